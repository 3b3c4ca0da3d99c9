// Plain stand-in for the Sobot customer-service SDK (not rebuilt; it lets the code run): the chat
// settings the app fills in before SobotApi.startSobotChat.
package com.sobot.chat.api.model;

public class Information {
    private String appkey;
    private String uname;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
