/*
 * Carries the data of one purchase order as strings: goods id, order serial, timestamp, server and
 * role details, notify URL, sign, game ids, amount, description and two free extra fields. Every
 * field is public, so callers can read or write it either directly or through the matching getter
 * and setter. Nothing is checked or converted on the way in. The only derived value is the amount
 * as a float, and implementing Serializable lets the whole object go through Java serialization as
 * one unit.
 */
package com.telvavio.ship.sdk.bean;

import java.io.Serializable;

public class ShipPsyBean implements Serializable {
    /**
     * All fields start as null and stay so until set; no accessor fills a default.
     */
    public String goodsId;// 购买的商品ID
    public String purchaseSerial;//购买订单号
    public String timeStamp; //时间戳
    public String serverId; //服务器id
    public String notifyUrl;//回调地址
    public String roleId; //角色id
    public String roleName;//玩家角色名
    /**
     * Stored as supplied; nothing in this class computes or checks it.
     */
    public String sign;//签名
    public String serverName;//服务器名
    public String roleLevel;//角色等级
    public String gameId;
    public String gameOrderId;
    public String zfType;
    public String appUserId;
    /**
     * appExt1 and appExt2 are passed through as opaque strings with no rule on their content.
     */
    public String appExt2;
    public String appExt1;
    /**
     * Kept as text so the caller's formatting survives; getLaAmount is the only place it is turned
     * into a number.
     */
    public String amount;
    public String description;

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setPurchaseSerial(String purchaseSerial) {
        this.purchaseSerial = purchaseSerial;
    }

    public String getPurchaseSerial() {
        return purchaseSerial;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAppExt2() {
        return appExt2;
    }

    public void setAppExt2(String appExt2) {
        this.appExt2 = appExt2;
    }

    public String getAppExt1() {
        return appExt1;
    }

    public void setAppExt1(String appExt1) {
        this.appExt1 = appExt1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Parses the stored text on each call, so "9.99" gives 9.99f. A null amount throws
     * NullPointerException and non-numeric text such as "" throws NumberFormatException, with
     * neither caught here.
     */
    public float getLaAmount() {
        return Float.parseFloat(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getZfType() {
        return zfType;
    }

    public void setZfType(String zfType) {
        this.zfType = zfType;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

}
