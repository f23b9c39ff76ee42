// Stand-in for shuyu textUtilsLib (not served on Maven Central): a user mentioned as "@name" in a RichEditText.
package com.shuyu.textutillib.model;

public class UserModel {

    private final String userName;
    private final String userId;

    public UserModel(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUser_id() {
        return userId;
    }
}
