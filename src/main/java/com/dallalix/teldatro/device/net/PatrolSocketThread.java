/*
 * Keeps one socket open to the device's gateway on a background thread. Right after connecting it
 * sends a getPosition request with action 2. It then reads the socket in a loop with a one-second
 * pause between reads. Each non-empty reply is forwarded as text to the Handler under message code
 * 1024. The loop ends when the stream closes, the connection fails, or shutdown clears the running
 * flag and closes the socket.
 */
package com.dallalix.teldatro.device.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallalix.teldatro.model.Device;
import com.teldatro.framework.util.LogUtils;

import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class PatrolSocketThread extends Thread {

    private static final String TAG =PatrolSocketThread.class.getSimpleName();
    private Handler handler = null;
    private Socket socket = null;
    private Device device = null;

    private PrintWriter writer = null;
    private DataInputStream reader = null;

    private String lastMessage = null;
    /**
     * Volatile because shutdown is called from another thread and the loop must see the cleared
     * flag.
     */
    private volatile boolean running;

    public PatrolSocketThread(Handler handler, Device device) {
        this.handler = handler;
        this.device = device;
        this.running = true;
    }

    /**
     * When the socket cannot be opened, running is cleared so that run skips the loop entirely.
     * Only IOException is caught, so a non-numeric gateway port ends the thread with a
     * NumberFormatException.
     */
    private void connect() {
        try {
            this.socket = new Socket(device.getGatewayServer(), Integer.parseInt(device
                    .getGatewayPort()));
            this.socket.setKeepAlive(true);
            this.writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
                    this.socket.getOutputStream())));
            this.reader = new DataInputStream(socket.getInputStream());
            sendCommand(PatrolCommands.CMD_GET_POSITION, device, 2);
        } catch (IOException e) {
            e.printStackTrace();
            running = false;
        }
    }

    @Override
    public void run() {

        connect();
        while (running) {

            if (reader != null) {
                byte[] response = new byte[1024];
                try {
                    // -1 means the peer closed the stream; continue returns to the loop test
                    // without the sleep.
                    if (reader.read(response) == -1) {
                        running = false;
                        continue;
                    }
                    lastMessage = new String(response, "UTF-8").trim();
                    if (lastMessage != null && !TextUtils.isEmpty(lastMessage)) {
                        LogUtils.log(TAG, "serverMsg ----> " + lastMessage);
                        Message m = new Message();
                        m.what = 1024;
                        m.obj = lastMessage;
                        handler.sendMessage(m);
                    }
                    lastMessage = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * The flag is cleared before the streams close, so the read that fails afterwards ends the
     * loop instead of being retried. Queued 1024 messages that have not been handled yet are
     * removed.
     */
    public void shutdown() {
        running = false;
        if (handler != null) {
            handler.removeMessages(1024);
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

    /**
     * 发送命令
     */
    private void sendCommand(String cmd, Device device,int action) {
        // Does nothing if there is no writer or the writer has already hit an error. println adds
        // a line separator after the request's own trailing CRLF.
        if (writer != null && !writer.checkError()) {
            String requestMsg = PatrolCommands.getInstance().buildPatrolRequest(cmd, device,action);
            LogUtils.log(TAG, "Sending " + cmd + " request.");
            writer.println(requestMsg);
            writer.flush();
            LogUtils.log(TAG, "Message send completed.");
        }
    }



}
