/*
 * Account, server and role fields, all strings, passed to ship_upRole.
 */
package com.telvavio.ship.sdk.bean;

/**
 * 角色信息
 */
public class ShipRoleBean {
    public String uId;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVip;
}
