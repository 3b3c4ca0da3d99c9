// Plain stand-in for the Sobot customer-service SDK (not rebuilt; it lets the code run): the chat
// settings the app fills in before SobotApi.startSobotChat.
package com.sobot.chat.api.model;

public class Information {
    public void setAppkey(String appkey) {
    }

    public void setUname(String uname) {
    }
}
