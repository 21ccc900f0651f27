/*
 * Carries the app id and channel that MainActivity hands to ship_Init.
 */
package com.telvavio.ship.sdk.bean;

/**
 * 初始化参数
 */
public class ShipInitBean {
    public String AppId;
    public String AppChannel;
}
