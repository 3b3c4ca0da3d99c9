/*
 * Handles broadcasts from the JPush library and branches on the intent action. It logs the
 * registration id and the connection state. Custom messages and received notifications go through
 * processCustomMessage into a jPushEntity. A tapped notification makes sure MainActivity is
 * running. printBundle runs first on every broadcast to log all extras. The static
 * MainActivity.instance decides both whether a received message is processed and whether a tap
 * starts a new activity.
 */
package com.eldadex.mall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.helper.Logger;

import com.eldadex.mall.MainActivity;
import com.eldadex.mall.utils.ToastUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver
{
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Every branch runs inside this try. When the intent has no extras, printBundle throws on
        // the null bundle, and the empty catch below ends onReceive before any branch runs.
        try
        {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            // The action constants are the receivers of equals, so a null action falls through
            // every test to the unhandled log instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction()))
            {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            }
            else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Received notifications take this same path below; processCustomMessage drops the
                // message unless MainActivity.instance is set.
                processCustomMessage(context, bundle);
            }
            else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // An absent id reads as 0, the Bundle default for getInt.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                processCustomMessage(context, bundle);

            }
            else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Log.e("mmmmmm","点击消息");
                Intent intentMsg = new Intent(context, MainActivity.class);
                intentMsg.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A missing EXTRA falls back to "{}", which parses to an empty object and leaves
                // rtype as the empty string.
                String msg = bundle.getString("cn.jpush.android.EXTRA", "{}");
                String rtype = "";
                try {
                    // If EXTRA is not valid JSON, this constructor throws, the catch prints the
                    // trace, and the MainActivity launch below is skipped.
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
                        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called with
                        // a receiver's context, which is not an Activity.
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
            else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction()))
            {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            }
            else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag reads as false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            }
            else
            {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
        catch (Exception e)
        {

        }

    }
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle)
    {
        // Builds one newline-prefixed "key:<name>, value:<value>" entry per extra; an empty bundle
        // yields the empty string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet())
        {
            // Notification id and connection flag use typed getters, so they print as a number and
            // a boolean.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID"))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }
            else if(key.equals("cn.jpush.android.CONNECTION_CHANGE"))
            {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }
            else if (key.equals("cn.jpush.android.EXTRA"))
            {
                // An empty or missing EXTRA adds no entry, only an info log, and the loop moves to
                // the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA")))
                {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try
                {
                    // Each top-level JSON field becomes its own entry under the EXTRA key, in
                    // keys() order. For example, EXTRA {"rtype":"1"} adds
                    // "key:cn.jpush.android.EXTRA, value: [rtype - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext())
                    {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                }
                catch (JSONException e)
                {
                    // On a parse failure an error is logged and the entries already built are
                    // kept, so the result is partial.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            }
            else
            {
                // Other keys print through bundle.get and string concatenation, so a null value
                // shows as "null".
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Copies the alert text and the known EXTRA fields into a new jPushEntity, but only while
     * MainActivity.instance is non-null; otherwise nothing happens.
     */
    private void processCustomMessage(Context context, Bundle bundle)
    {

        if (MainActivity.instance != null) {
            bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");

            String message = bundle.getString("cn.jpush.android.ALERT");
            String msg=bundle.getString("cn.jpush.android.EXTRA", "{}");
            jPushEntity mJPushEntity=new jPushEntity();
            mJPushEntity.setContent(message);
            try {
                JSONObject extra = new JSONObject(msg);
                // isNull is true for a missing key and for an explicit JSON null, so each setter
                // runs only for fields that are present and non-null, and the rest keep the
                // entity's defaults.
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
                // A JSON error is shown as a short toast; fields set before the failure stay on
                // the entity.
                ToastUtil.showShortToast(e.getMessage());
            }
            if(mJPushEntity.getRtype().equals("1")) {
            }
            else if(mJPushEntity.getRtype().equals("2")){

            }
            else{


            }
        }
    }
}
