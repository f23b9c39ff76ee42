/*
 * Sends and receives a custom element whose JSON holds action code 14 and a fixed `actionParam`
 * string. The no-argument constructor builds the outgoing element. `parse` keeps only the received
 * `actionParam`. It draws nothing, its summary is null, and save and copy do nothing.
 */
package com.dallalix.teldatro.model.conversation;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.ui.adapter.ChatMessageAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入状态消息
 */
public class CustomTypingMsg extends CustomMessage {

    public CustomTypingMsg(TIMMessage message) {
        super(message);
    }

    public CustomTypingMsg() {
        TIMCustomElem elem = buildSendData();
        message.addElement(elem);
    }

    @Override
    public TIMCustomElem buildSendData() {
        JSONObject json = new JSONObject();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // The payload is fixed; every instance built for sending carries these same two
            // fields.
            json.put("userAction", 14);
            json.put("actionParam", "EIMAMSG_InputStatus_Ing");
            this.data = json.toString();
            elem.setData(this.data.getBytes());
        } catch (JSONException e) {
            Logger.e("generate json error");
        }
        return elem;
    }

    @Override
    public void parse(byte[] data) {
        try {
            String jsonStr = new String(data, "UTF-8");
            JSONObject json = new JSONObject(jsonStr);
            // `data` holds only the `actionParam` value, whereas `buildSendData` stores the whole
            // JSON string there.
            this.data = json.getString("actionParam");
        } catch (IOException | JSONException e) {
            Logger.e("parse json error");
        }
    }

    @Override
    public void showMessage(ChatMessageAdapter.ChatViewHolder viewHolder, Context context) {

    }

    @Override
    public String getSummary() {
        // Returns null rather than an empty string.
        return null;
    }

    @Override
    public void save() {

    }

    @Override
    public void copy() {

    }
}
