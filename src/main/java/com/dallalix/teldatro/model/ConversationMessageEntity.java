package com.dallalix.teldatro.model;

import com.dallalix.teldatro.model.conversation.Conversation;

/**
 * A conversation shown as a row of the message list.
 */
public class ConversationMessageEntity extends ConversationAndMsgBaseEntity {

    public Conversation conversation;

    /**
     * The time of the last message of the conversation orders the row among the others; like
     * WdzMessageListEntity it is kept in seconds.
     */
    public ConversationMessageEntity(Conversation conversation) {
        this.conversation = conversation;
        setLastMsgTimeMills(conversation.getLastMessageTime());
    }
}
