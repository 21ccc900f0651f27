/*
 * Mutable pair of user name and password, with plain getters and setters and no checks on either
 * value.
 */
package com.telvavio.ship.sdk.bean;

/**
 * 本地保存的账号
 */
public class ShipUserBean {
    private String userName;
    private String pwd;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
