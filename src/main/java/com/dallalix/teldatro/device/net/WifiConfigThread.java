/*
 * Runs one exchange with the fixed gateway address. It opens a socket, sends a single Wi-Fi
 * configuration request built from the SSID, key and MAC given at construction, and reads one
 * reply. The reply goes to the Handler as MSG_SERVER_RESPONSE, and MSG_CONNECT_FAILED is posted
 * instead when the socket cannot be set up. There is no loop, so run ends after the first read.
 * shutdown only closes the streams and drops queued response messages.
 */
package com.dallalix.teldatro.device.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.teldatro.framework.util.LogUtils;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

public class WifiConfigThread extends Thread {

    private static final String TAG = WifiConfigThread.class.getSimpleName();
    private Handler handler = null;
    private Socket socket = null;

    private PrintWriter writer = null;
    private DataInputStream reader = null;

    private String lastMessage = null;

    private String ssid = null;
    private String wifiKey = null;
    private String macAddr = null;

    /**
     * The values are only stored here and are used when run builds the request.
     */
    public WifiConfigThread(Handler handler, String ssid, String wifi_key, String macAddr) {
        this.handler = handler;
        this.ssid = ssid;
        this.wifiKey = wifi_key;
        this.macAddr = macAddr;
    }

    /**
     * ConnectException and UnknownHostException are subclasses of IOException, so they must be
     * caught before it. All three post the same failure message, while a NumberFormatException
     * from the port string is only logged.
     */
    private void connect() {
        LogUtils.log(TAG, "initialized socket start");
        try {
            this.socket =
                    new Socket(PatrolCommands.GATEWAY_HOST, Integer.parseInt(PatrolCommands.GATEWAY_PORT));
            this.writer =
                    new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                            this.socket.getOutputStream())));
            this.reader = new DataInputStream(socket.getInputStream());
            sendWifiConfig();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ConnectException e) {
            e.printStackTrace();
            Message m = new Message();
            m.what = PatrolCommands.MSG_CONNECT_FAILED;
            handler.sendMessage(m);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Message m = new Message();
            m.what = PatrolCommands.MSG_CONNECT_FAILED;
            handler.sendMessage(m);
        } catch (IOException e) {
            e.printStackTrace();
            Message m = new Message();
            m.what = PatrolCommands.MSG_CONNECT_FAILED;
            handler.sendMessage(m);
        }
        LogUtils.log(TAG, "initialized socket end");
    }

    public void run() {

        LogUtils.log(TAG, "SignalThread is Running.");
        connect();
        // reader stays null when the connection failed, so run returns without reading.
        if (reader != null) {
            byte[] response = new byte[1024];
            try {
                // Only one read is made, and its byte count is ignored. If the stream is already
                // closed, the buffer stays all zeros, trims to "", and nothing is posted. A reply
                // over 1024 bytes is forwarded only in part.
                reader.read(response);
                lastMessage = new String(response, "UTF-8").trim();
                if (lastMessage != null && !TextUtils.isEmpty(lastMessage)) {
                    LogUtils.log(TAG, "serverMsg ----> " + lastMessage);
                    Message m = new Message();
                    m.what = PatrolCommands.MSG_SERVER_RESPONSE;
                    m.obj = lastMessage;
                    handler.sendMessage(m);
                }
                lastMessage = null;

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Only response messages are removed from the Handler; a queued MSG_CONNECT_FAILED stays.
     * Closing the reader during a blocked read makes that read throw, and run then ends.
     */
    public void shutdown() {

        if (handler != null) {
            handler.removeMessages(PatrolCommands.MSG_SERVER_RESPONSE);
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

  

    private void sendWifiConfig() {
        // Skipped silently when there is no writer or it is already in an error state.
        if (writer != null && !writer.checkError()) {
            String requestMsg = PatrolCommands.getInstance().buildWifiConfigRequest(ssid, wifiKey,macAddr);
            LogUtils.log(TAG, "Sending wifi config request.");
            writer.println(requestMsg);
            writer.flush();
            LogUtils.log(TAG, "Message send completed.");
        }
    }

}
