/*
 * Mutable holder of an integer amount and an order id. Until the setters run, these are 0 and
 * null.
 */
package com.dj.tools.manager;

/**
 * 游戏的订单：金额以分为单位。
 */
public class DJ_PayParams {
    private int amount;
    private String orderId;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
