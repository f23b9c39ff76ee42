/*
 * Holds a name and account id; the constructor overwrites the empty-string defaults, even with
 * null.
 */
package com.dallalix.teldatro.model;

public class UserEasyEntity {

    public String name = "";
    public String accountId = "";

    public UserEasyEntity(String name, String accountId) {
        this.name = name;
        this.accountId = accountId;
    }
}
