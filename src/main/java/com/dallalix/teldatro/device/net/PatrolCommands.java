/*
 * Builds the text requests sent to the device gateway over a socket and parses the gateway's
 * replies. Each request builder first forms a URL-style parameter body. It then wraps the body in
 * a header block: a POST line, a Host line with host and port, Content-Length, and an
 * Authentication header, followed by a blank line and the body. The reply helpers take the last
 * CRLF-separated line of a response and read from it either a key's value or the integer after
 * '='. The object holds no per-request state, and callers reach it through the lazily created
 * singleton.
 */
package com.dallalix.teldatro.device.net;

import android.text.TextUtils;

import com.dallalix.teldatro.model.Device;

import java.nio.charset.Charset;
import java.text.MessageFormat;

public class PatrolCommands {

    /**
     * Fixed value placed after "Basic " in the Authentication header of both request kinds.
     */
    public static final String AUTH_CREDENTIALS = "RGP8sOCtRjAjMAIqyS34VUQ8mMVzOqVjDJErlC1uGIPd";

    /**
     * Fixed gateway address and port for the Wi-Fi configuration request; WifiConfigThread parses
     * the port string with Integer.parseInt when it opens its socket.
     */
    public static final String  GATEWAY_HOST        = "192.168.0.1";
    public static final String  GATEWAY_PORT        = "28500";
    public static final String  CMD_GET_POSITION    = "getPosition";
    public static final String  CMD_WIFI_CONFIG     = "wifiConfig";
    /**
     * Handler message codes used by WifiConfigThread: a reply carries its text in obj, and a
     * failed connection carries nothing.
     */
    public static final int     MSG_SERVER_RESPONSE = 0x2001;
    public static final int     MSG_CONNECT_FAILED  = 0x3001;
    private static volatile PatrolCommands   instance            = null;


    private PatrolCommands() {

    }

    /**
     * Double-checked locking; the volatile field makes sure a second thread never sees a partly
     * constructed instance.
     */
    public static PatrolCommands getInstance() {

        if (instance == null) {
            synchronized (PatrolCommands.class) {
                if (instance == null) {
                    instance = new PatrolCommands();
                }
            }
        }

        return instance;
    }


    /**
     * The device supplies host, port and Session-Id, and its MAC becomes devsn. For MAC "AA:BB"
     * and action 2 the body is "devsn=AA:BB&action=2", so Content-Length is 20, counted in
     * characters.
     */
    public String buildPatrolRequest(String cmd, Device device, int action) {
        String patrolParams = buildPatrolParams(device.getMac(),action);
        int contentLength = patrolParams.length();
        
        String msgContent = MessageFormat.format(
                "POST /patrol/{0} RS/1.0\r\n" + "Host: {1}:{2}\r\n" + "Content-Length: {3}\r\n"
                        + "Session-Id: {4}\r\n" + "Authentication: Basic {5}\r\n\r\n" + "{6}\r\n",
                cmd, device.getGatewayServer(), device.getGatewayPort(), contentLength, device.getId(),
                AUTH_CREDENTIALS, patrolParams);
        return msgContent;
    }

    /**
     * Unlike the patrol request, Content-Length here counts UTF-8 bytes. An SSID "café" therefore
     * adds 5 to the length, not 4, because é takes two bytes.
     */
    public String buildWifiConfigRequest(String ssid, String wifi_key,String macAddr) {

        String params = buildWifiParams(ssid, wifi_key,macAddr);
        int length = params.getBytes(Charset.forName("UTF-8")).length;

        String msgContent = MessageFormat.format(
                "POST {0} RS/1.0\r\n" + "Host: {1}:{2}\r\n" + "Content-Length: {3}\r\n"
                        + "Authentication: Basic {4}\r\n\r\n" + "{5}\r\n",
                CMD_WIFI_CONFIG, GATEWAY_HOST, GATEWAY_PORT, length, AUTH_CREDENTIALS, params);
        return msgContent;
    }

    /**
     * Values are appended exactly as given, so a null becomes the text "null". The final trim only
     * strips whitespace at the two ends of the whole body.
     */
    private String buildWifiParams(String ssid, String wifi_key,String macAddr) {
        StringBuffer sb = new StringBuffer();
        sb.append("essid=");
        sb.append(ssid);
        sb.append("&wifi_key=");
        sb.append(wifi_key);
        sb.append("&mac=");
        sb.append(macAddr);
        return sb.toString().trim();
    }
    
    /**
     * buildPatrolRequest passes the device MAC as devSn.
     */
    private String buildPatrolParams(String devSn, int action) {
        StringBuffer sb = new StringBuffer();
        sb.append("devsn=");
        sb.append(devSn);
        sb.append("&action=");
        sb.append(action);
        return sb.toString().trim();
    }

    /**
     * String.split drops trailing empty pieces, so a reply ending in "\r\n" still yields its last
     * non-empty line. Input made only of "\r\n" splits to an empty array, and then src itself is
     * returned.
     */
    public String lastLine(String src) {
        String split[] = src.split("\r\n");
        if (split.length > 0) {
            return split[split.length - 1];
        }
        return src;

    }

    /**
     * The loop does not stop at the first match, so "a=1&a=2" with key "a" gives "2". A value
     * containing '=' is cut at it: "k=x=y" gives "x". A missing key, or "k" with no '=', gives "".
     */
    public String getValue(String src, String key) {

        String value = "";
        String array[] = src.split("&");
        if (array != null && array.length > 0) {
            for (String str : array) {
                String entry[] = str.split("=");
                if (entry[0].equals(key)) {
                    value = entry.length > 1 ? entry[1] : "";
                }
            }
        }
        return value;

    }

    /**
     * Reads the number after the first '=' on the last line, so a reply ending in "result=0" gives
     * 0. The result is -1 when the reply is null or empty, the line has no '=', or the text after
     * '=' is not an integer.
     */
    public int parseResultCode(String response) {

        if (response != null && !TextUtils.isEmpty(response)) {
            String lastLine = lastLine(response);
            if (lastLine != null && !TextUtils.isEmpty(lastLine)) {
                String[] split = lastLine.split("=");
                try {
                    return Integer.parseInt(split[1]);
                } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;

    }

}
