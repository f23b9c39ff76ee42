package com.dallalix.teldatro.im.listener;

import java.util.Observable;

/**
 * Notifies observers of changes to the chat relations of the current IM user (friend requests,
 * messages read, friends added). MessagePresenter hides its loading state on ADD_REQ, READ_MSG
 * and ADD.
 */
public class ChatCache extends Observable {

    private static ChatCache instance = new ChatCache();

    private ChatCache() {}

    public static ChatCache getInstance() {
        return instance;
    }

    /**
     * Drops the observers left from an earlier IM login or screen.
     */
    public void clear() {
        deleteObservers();
    }

    public enum ActionType {
        ADD,
        ADD_REQ,
        READ_MSG
    }

    public class ConversationAction {
        public final ActionType action;

        ConversationAction(ActionType action) {
            this.action = action;
        }
    }
}
