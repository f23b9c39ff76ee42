/*
 * Converts IposTicket and ListNumberGoodsEx lists into TicketModel lists through the matching
 * TicketModel constructors. It also turns TicketModels into Device lists, each device with status
 * 1. Each method builds and returns a new list.
 */
package com.dallalix.teldatro.util;

import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.IposTicket;
import com.dallalix.teldatro.model.ListNumberGoodsEx;
import com.dallalix.teldatro.model.TicketModel;

import java.util.ArrayList;
import java.util.List;

public class TicketConverter {

    public static List<TicketModel> fromIposTickets(List<IposTicket> tickets) {
        List<TicketModel> ticketModels = new ArrayList<>();
        for (IposTicket ticket : tickets) {
            ticketModels.add(new TicketModel(ticket));
        }

        return ticketModels;
    }

    public static List<TicketModel> fromListNumberGoods(List<ListNumberGoodsEx> tickets) {
        List<TicketModel> ticketModels = new ArrayList<>();
        for (ListNumberGoodsEx ticket : tickets) {
            ticketModels.add(new TicketModel(ticket));
        }
        return ticketModels;
    }

    /**
     * Each device takes its id from the model's deptId, one device per ticket.
     */
    public static List<Device> toDevices(List<TicketModel> ticketModels) {
        List<Device> deviceList = new ArrayList<>();
        for (TicketModel ticketModel : ticketModels) {
            Device device = new Device();
            device.setId(ticketModel.getDeptId());
            device.setStatus(1);
            deviceList.add(device);
        }
        return deviceList;
    }

    public static List<Device> toDevice(TicketModel ticketModel) {
        List<Device> deviceList = new ArrayList<>();
        Device device = new Device();
        // Here the id comes from deviceId instead. The play start time is the ticket time moved
        // back five seconds by DateUtils.addSeconds.
        device.setId(String.valueOf(ticketModel.getDeviceId()));
        device.setStatus(1);
        device.setPlayStartTime(DateUtils.addSeconds(ticketModel.getTicketTime(), -5));
        deviceList.add(device);

        return deviceList;
    }
}
