/*
 * Gathers the amount and the parameters of both payment channels in one object; every field is a
 * String with only a getter.
 */
package com.eldadex.mall.entitys;

// Payment order data: the amount to pay plus the Alipay and WeChat pay parameters.
public class PayEntity {
    private String amount;
    private String app_id;
    /**
     * Only stored and returned as given; this class does no signing or checking.
     */
    private String privateKey;
    private String biz_content;
    private String timestamp;
    private String notifyurl;
    private String partner;
    private String prepay_id;
    private String nonce_str;
    /**
     * Returned exactly as received; nothing here recomputes or checks it.
     */
    private String sign;

    public String getAmount() {
        return amount;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNotifyurl() {
        return notifyurl;
    }

    public String getPartner() {
        return partner;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getSign() {
        return sign;
    }
}
