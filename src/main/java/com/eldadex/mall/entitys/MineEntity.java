/*
 * Holds the values shown on the mine tab; every field is a read-only String, so the counts below
 * must be parsed before any arithmetic.
 */
package com.eldadex.mall.entitys;

// The mine tab menu: avatar, name, service phone, integral and order badge counts.
public class MineEntity {
    private String head_portrait;
    private String nickname;
    private String service_tel;
    /**
     * integral, obligation, wait_delivery, wait_receiving, order_count and sale_return are numbers
     * kept as Strings, so an empty or missing value has to be handled before it is parsed.
     */
    private String integral;
    private String obligation;
    private String wait_delivery;
    private String wait_receiving;
    private String order_count;
    private String sale_return;

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public String getService_tel() {
        return service_tel;
    }

    public String getIntegral() {
        return integral;
    }

    public String getObligation() {
        return obligation;
    }

    public String getWait_delivery() {
        return wait_delivery;
    }

    public String getWait_receiving() {
        return wait_receiving;
    }

    public String getOrder_count() {
        return order_count;
    }

    public String getSale_return() {
        return sale_return;
    }
}
