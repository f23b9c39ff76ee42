package com.dallalix.teldatro.model.conversation;

import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

/**
 * 自定义消息
 *
 * A message whose first element is a custom element carrying JSON data.
 */
public abstract class CustomMessage extends Message {

    /**
     * The custom data sent or received.
     */
    protected String data;

    /**
     * 发送消息: subclasses build and add the custom element.
     */
    public CustomMessage() {
        message = new TIMMessage();
    }

    /**
     * 收到消息: the data of the first element is parsed by the subclass.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    /**
     * 构造发送的自定义元素
     */
    public abstract TIMCustomElem buildSendData();

    /**
     * 解析收到的自定义数据
     */
    public abstract void parse(byte[] data);
}
