package com.dallalix.teldatro.model;

import com.dallalix.teldatro.model.handover.HandoverBookBo;

import java.io.Serializable;

/**
 * A user shown in the chat profile, with the latest handover book and the score.
 */
public class User4Im implements Serializable {

    public User user;

    public HandoverBookBo handoverBookBo;

    public String score;
}
