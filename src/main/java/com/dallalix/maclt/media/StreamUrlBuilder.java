/*
 * Builds the HTTP stream address for a device from its media server IP and port, puid, channel,
 * video id and name. The resolution argument chooses between the main and the sub channel id.
 */
package com.dallalix.maclt.media;

import com.dallalix.teldatro.model.Device;

/**
 * Describe: 拼接码流地址
 */
public class StreamUrlBuilder {
    public static final int SLAVE_RESOLUTION = 0;
    public static final int MAIN_RESOLUTION = 1;

    /**
     * 按分辨率拼接码流地址
     * @param resolution 0 副码流，1 主码流
     */
    public static String buildStreamUrl(Device device , int resolution) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://");
        sb.append(device.getMediaServerIp());
        sb.append(":");
        sb.append(device.getMediaServerPort());
        sb.append("/mvcs/ver=201406&");
        sb.append("puc=");
        sb.append(device.getPuid());
        sb.append("-");
        // A value other than 0 or 1 appends no channel, leaving "puc=<puid>-&vsc=".
        if (resolution == MAIN_RESOLUTION) {
            sb.append(device.getChannel_id());
        } else if (resolution == SLAVE_RESOLUTION) {
            sb.append(device.getSlaveChannelId());
        }
        sb.append("&vsc=");
        sb.append(device.getVideo_id());
        sb.append("&name=");
        // The device name is appended without any encoding.
        sb.append(device.getName());
        sb.append("&mda=3&tsf=2&cac=0");
        return sb.toString().trim();

    }
}
