/*
 * Receives JPush broadcasts and acts on two actions, ignoring all others. For a received
 * notification it parses the alert text and the EXTRA JSON into a jPushEntity, then sends a
 * broadcast with action "com.eldadex.mall". For a tapped notification it parses EXTRA and starts
 * MainActivity when MainActivity.instance is null. Both paths read EXTRA with a "{}" default.
 */
package com.eldadex.mall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eldadex.mall.MainActivity;
import com.eldadex.mall.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends BroadcastReceiver{
    public static final String TAG = PushMessageService.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e("mmmmmm","收到推送");
            bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

            String message = bundle.getString("cn.jpush.android.ALERT");
            // A missing EXTRA becomes "{}", an empty object, so no field setter runs.
            String msg=bundle.getString("cn.jpush.android.EXTRA", "{}");
            jPushEntity mJPushEntity=new jPushEntity();
            mJPushEntity.setContent(message);
            try {
                JSONObject extra = new JSONObject(msg);
                // Each field is copied only when the key is present and not JSON null; isNull
                // covers both cases.
                if (!extra.isNull("rtype")) {
                    mJPushEntity.setRtype(extra.getString("rtype"));
                }
                if (!extra.isNull("title")) {
                    mJPushEntity.setTitle(extra.getString("title"));

                }
                if (!extra.isNull("msg_id")) {
                    mJPushEntity.setMsg_id(extra.getString("msg_id"));
                }
                if (!extra.isNull("url")) {
                    mJPushEntity.setUrl(extra.getString("url"));
                }
                if (!extra.isNull("order_id")) {
                    mJPushEntity.setOrder_id(extra.getString("order_id"));
                }
                if (!extra.isNull("order_type")) {
                    mJPushEntity.setOrder_type(extra.getString("order_type"));
                }
                if (!extra.isNull("to_user_id")) {
                    mJPushEntity.setTo_user_id(extra.getString("to_user_id"));

                }
                if (!extra.isNull("to_nick_name")) {
                    mJPushEntity.setTo_nick_name(extra.getString("to_nick_name"));
                }
                if (!extra.isNull("to_user_head")) {
                    mJPushEntity.setTo_user_head(extra.getString("to_user_head"));
                }
                if (!extra.isNull("lamp_num")) {
                    mJPushEntity.setLamp_num(extra.getString("lamp_num"));
                }

            } catch (JSONException e) {
                // The JSON error message appears as a short toast, and the broadcast below still
                // goes out because it follows the catch.
                ToastUtil.showShortToast(e.getMessage());
            }
            // The broadcast carries only its action and no extras. FLAG_INCLUDE_STOPPED_PACKAGES
            // lets it also reach receivers in apps that are in the stopped state.
            Intent pushIntent = new Intent("com.eldadex.mall");
            pushIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(pushIntent);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

            Log.e("mmmmmm","点击消息");
            Intent intentMsg = new Intent(context, MainActivity.class);
            intentMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no EXTRA, the "{}" default leaves rtype as the empty string.
            String msg = bundle.getString("cn.jpush.android.EXTRA", "{}");
            String rtype = "";
            try {
                // Malformed EXTRA throws here, and the catch prints the trace, so the MainActivity
                // launch below does not run.
                JSONObject extra = new JSONObject(msg);
                if (!extra.isNull("rtype")) {
                    rtype = extra.getString("rtype");
                }
                if (!extra.isNull("to_user_id")) {
                    extra.getString("to_user_id");

                }
                if (!extra.isNull("to_nick_name")) {
                    extra.getString("to_nick_name");
                }
                if (!extra.isNull("to_user_head")) {
                    extra.getString("to_user_head");
                }
                if (!extra.isNull("lamp_num")) {
                    extra.getString("lamp_num");
                }
                if(MainActivity.instance==null){//单例防止首页开启多个
                    Intent mIntent = new Intent(context, MainActivity.class);
                    // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required to start one from it.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);//上下文内开启app

                }
                switch (rtype) {
                    case "1":
                    case "2":
                    case "3":
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
