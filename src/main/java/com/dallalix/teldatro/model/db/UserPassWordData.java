package com.dallalix.teldatro.model.db;

import com.teldatro.framework.xutils.db.annotation.Column;
import com.teldatro.framework.xutils.db.annotation.Table;

/**
 * An account remembered on the login screen.
 */
@Table(name = "Teldatro_UserPassWord")
public class UserPassWordData {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "user")
    private String user;

    @Column(name = "passWord")
    private String passWord;

    public UserPassWordData() {
    }

    public UserPassWordData(String user, String passWord) {
        this.user = user;
        this.passWord = passWord;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
