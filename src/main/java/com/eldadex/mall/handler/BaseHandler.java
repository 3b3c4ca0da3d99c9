/*
 * Sends one POST request through HttpPostThread and turns the JSON reply into listener callbacks
 * on this Handler's thread. Start can show a progress dialog and checks connectivity. It then
 * sorts the parameters by name with getParamsNew and starts the thread. handleMessage treats a
 * message with what 0 as the reply body and passes it to onStart unless the Activity is destroyed.
 * onStart reads errCode: "0" delivers data, either as a raw string or as an object parsed by Gson
 * into the given class. Any other code, or a missing errCode, goes to onPushError.
 */
package com.eldadex.mall.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldadex.mall.R;
import com.eldadex.mall.app.App;
import com.eldadex.mall.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.webxh.common.net.HttpPostThread;
import com.webxh.common.tool.UtilHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHandler<T> extends Handler {

    /**
     * Replaced in Start by the sorted copy before the request is built.
     */
    List<NameValuePair> Params = null;
    App.WsMethod Method;
    protected Context mContext;
    public boolean showNoneMessage = true;
    /**
     * Must be set before Start for the loading dialog to appear.
     */
    public boolean showDialog = false;
    private Dialog dialog;
    /**
     * When true, a non-zero errCode reaches onPushError a second time, after the errorBack call.
     */
    private boolean EmptyPush = false;
    private boolean errorBack = true;
    public String hintInfo = "";
    /**
     * Null with the three-argument constructor, in which case data is delivered as a raw string.
     */
    private Class<T> tClass;

    public interface OnPushDataListener<T> {
        void onPushError(String errMsg, String errCode);

        void onPushDataEvent(T data, String errCode);
    }

    protected OnPushDataListener onPushDataListener;

    public BaseHandler(Context mContext, App.WsMethod method, List<NameValuePair> params) {
        this.mContext = mContext;
        Params = params;
        Method = method;
        this.hintInfo = "";
    }

    public BaseHandler(Context mContext, App.WsMethod method, List<NameValuePair> params, Class<T> tClass) {
        this.mContext = mContext;
        Params = params;
        Method = method;
        this.tClass = tClass;
        this.hintInfo = "";
    }

    public void Start() {
        if (showDialog) {
            dialog = new Dialog(mContext, R.style.dialogStyle);
            dialog.setContentView(R.layout.progress_dialog_view);
            dialog.show();
        }
        // With no connection the user sees only a toast; the listener gets no callback.
        if (!UtilHelper.IsHaveInternet(mContext)) {
            ToastUtil.showShortToast("您的网络不太畅通，请检查网络！");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else {
            HttpPostThread thread = new HttpPostThread(this);
            // Sorting happens before App.getUrl so the URL and the posted body use the same order.
            Params = this.getParamsNew();
            thread.doStart(mContext, App.getUrl(Method, Params), Params, hintInfo, 0);
        }
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Message codes other than 0 are ignored.
        switch (message.what) {
            case 0:
                // A reply for a screen that is already destroyed is dropped: its presenter has let
                // go of the view.
                if (mContext instanceof Activity && ((Activity) mContext).isDestroyed())
                    break;
                onStart(message);
                break;
        }
    }

    /**
     * The progress dialog is dismissed at the end on every path, including parse failures.
     */
    public void onStart(Message message) {
        String body = message.obj.toString();
        try {
            JSONObject jsonObj = new JSONObject(body);
            if (jsonObj != null) {
                try {
                    if (!jsonObj.isNull("errCode")) {
                        if (jsonObj.getString("errCode").equals("0")) {
                            if (onPushDataListener != null) {
                                // Without a class the data field is passed on as a string. If
                                // errCode is "0" but data is null, the listener gets onPushError
                                // instead.
                                if (tClass == null) {
                                    if (!jsonObj.isNull("data"))
                                        ((OnPushDataListener<String>) onPushDataListener).onPushDataEvent(jsonObj.getString("data"), jsonObj.getString("errCode"));
                                    else
                                        ((OnPushDataListener<String>) onPushDataListener).onPushError(jsonObj.getString("errMsg"), jsonObj.getString("errCode"));
                                } else {
                                    // A body that does not fit tClass throws JsonParseException,
                                    // which the catch below turns into a toast with no callback.
                                    Gson gson = new Gson();
                                    ((OnPushDataListener<T>) onPushDataListener).onPushDataEvent(gson.fromJson(jsonObj.getString("data"), tClass), jsonObj.getString("errCode"));
                                }
                            }
                        } else {
                            // errorBack is never changed from true in this class, so onPushError
                            // runs once here whichever way showNoneMessage is set.
                            if (showNoneMessage) {
                                if (errorBack) {
                                    List<JSONObject> list = new ArrayList<JSONObject>();
                                    list.add(jsonObj);
                                    if (onPushDataListener != null)
                                        ((OnPushDataListener<JSONObject>) onPushDataListener).onPushError(jsonObj.getString("errMsg"), jsonObj.getString("errCode"));
                                }
                            } else {
                                if (errorBack) {
                                    List<JSONObject> list = new ArrayList<JSONObject>();
                                    list.add(jsonObj);
                                    if (onPushDataListener != null)
                                        ((OnPushDataListener<JSONObject>) onPushDataListener).onPushError(jsonObj.getString("errMsg"), jsonObj.getString("errCode"));
                                }
                            }

                            if (EmptyPush) {
                                List<JSONObject> list = new ArrayList<JSONObject>();
                                list.add(jsonObj);
                                if (onPushDataListener != null)
                                    ((OnPushDataListener<JSONObject>) onPushDataListener).onPushError(jsonObj.getString("errMsg"), jsonObj.getString("errCode"));
                            }
                        }
                    } else {
                        // Without errCode the listener gets onPushError, unless reading errMsg or
                        // errCode throws, in which case only a toast appears.
                        List<JSONObject> list = new ArrayList<JSONObject>();
                        list.add(jsonObj);
                        if (onPushDataListener != null)
                            ((OnPushDataListener<JSONObject>) onPushDataListener).onPushError(jsonObj.getString("errMsg"), jsonObj.getString("errCode"));
                    }
                } catch (JSONException | JsonParseException e) {
                    // Parse errors show the exception message and do not reach the listener.
                    ToastUtil.showShortToast(e.getMessage());
                }
            }
        } catch (JSONException e) {
            ToastUtil.showShortToast(e.getMessage());
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Groups parameters by name in sorted order, keeping the original order within each name. For
     * example [(b,2), (a,1), (b,3)] becomes [(a,1), (b,2), (b,3)]. A null list gives an empty
     * list.
     */
    private List<NameValuePair> getParamsNew() {
        List<NameValuePair> ParamsNew = new ArrayList<NameValuePair>();
        if (Params != null) {
            NameValuePair valueName;
            String str = "";
            for (int i = 0; i < Params.size(); i++) {
                valueName = Params.get(i);
                str += valueName.getName() + ",";
            }
            // split drops trailing empty strings, so the final comma adds no key; a comma inside a
            // name would split that name apart.
            String[] keyArr = str.split(",");
            Arrays.sort(keyArr);
            for (int j = 0; j < keyArr.length; j++) {
                // Skipping repeated names keeps each group from being added more than once after
                // sorting.
                if (j > 0 && keyArr[j].equals(keyArr[j - 1]))
                    continue;
                for (int i = 0; i < Params.size(); i++) {
                    valueName = Params.get(i);
                    if (keyArr[j].toString().equals(valueName.getName())) {
                        ParamsNew.add(new BasicNameValuePair(valueName.getName(), valueName.getValue()));
                    }
                }
            }
        }
        return ParamsNew;
    }

    /**
     * Builds a query string in the same sorted order, e.g. ?a=1&b=2. Values are appended as they
     * are, without URL encoding. It returns an empty string when Params is null.
     */
    protected String getUrl() {
        if (Params == null)
            return "";
        NameValuePair valueName;
        String str = "";
        String url = "";
        for (int i = 0; i < Params.size(); i++) {
            valueName = Params.get(i);
            str += valueName.getName() + ",";
        }
        String[] keyArr = str.split(",");
        Arrays.sort(keyArr);
        for (int j = 0; j < keyArr.length; j++) {
            if (j > 0 && keyArr[j].equals(keyArr[j - 1]))
                continue;
            for (int i = 0; i < Params.size(); i++) {
                valueName = Params.get(i);
                if (keyArr[j].toString().equals(valueName.getName())) {
                    if (url == "") {
                        url += "?" + valueName.getName() + "=" + valueName.getValue();
                    } else {
                        url += "&" + valueName.getName() + "=" + valueName.getValue();
                    }
                }
            }
        }
        return url;
    }

    /**
     * The listener's type must match the constructor used: String when no class was given,
     * otherwise T.
     */
    public void setOnPushDataListener(OnPushDataListener onPushDataListener) {
        this.onPushDataListener = onPushDataListener;
    }
}
