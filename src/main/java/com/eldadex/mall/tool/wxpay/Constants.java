/*
 * Holds the app id that AppRegister passes to the WeChat SDK.
 */
package com.eldadex.mall.tool.wxpay;

public class Constants {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信appid
}
