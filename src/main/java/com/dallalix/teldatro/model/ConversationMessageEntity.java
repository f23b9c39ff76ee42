package com.dallalix.teldatro.model;

import com.dallalix.teldatro.model.conversation.Conversation;

/**
 * A conversation shown as a row of the message list.
 */
public class ConversationMessageEntity extends ConversationAndMsgBaseEntity {

    public Conversation conversation;

    public ConversationMessageEntity(Conversation conversation) {
        this.conversation = conversation;
    }
}
