/*
 * Fetches one page of a list from the server and passes the parsed items, page count and record
 * count to its own listener. Start posts the parameters unsorted, with no connectivity check and
 * no progress dialog. onStart expects data to hold a datalist array, each element parsed with Gson
 * into tClass, plus a page object whose tp, tr and cp fill PageTotal, RecordTotal and PageCurrent.
 * Keys already present in dataMap are filled from the same data object. Code "0" delivers the
 * list, "-1" with data delivers it and then also reports an error, and every other code only
 * reports an error.
 */
package com.eldadex.mall.handler;

import android.content.Context;
import android.os.Message;

import com.eldadex.mall.app.App;
import com.eldadex.mall.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.webxh.common.net.HttpPostThread;
import com.webxh.common.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListHandler<T> extends BaseHandler {

    /**
     * Replaced with a new list on each reply that carries data.
     */
    public List<T> list;

    /**
     * Defaults until a reply arrives. If page parsing fails, PageTotal becomes 1 and RecordTotal
     * 0, while PageCurrent keeps its previous value.
     */
    public int RecordTotal = 1;
    public int PageTotal = 1;
    public int PageCurrent = 1;
    /**
     * Separate from BaseHandler's listener field, and onStart here calls only this one. It must be
     * set before a reply arrives, since every path calls it without a null check.
     */
    private OnPushDataListener onPushDataListener;
    /**
     * The caller supplies the keys, and onStart overwrites each value in place with the matching
     * field from data.
     */
    private Map<String, String> dataMap = null;
    private Class<T> tClass;

    public interface OnPushDataListener<T> {
        void onPushError(String errMsg, String errCode);

        void onPushDataEvent(T data, int pageTotal, int recordTotal, String errCode);
    }

    public BaseListHandler(Context mContext, App.WsMethod ws, List params, Class tClass) {
        super(mContext, ws, params, tClass);
        this.mContext = mContext;
        Params = params;
        this.tClass = tClass;
    }

    public BaseListHandler(Context mContext, App.WsMethod ws, List<NameValuePair> params, Class<T> tClass, Map<String, String> map) {
        super(mContext, ws, params, tClass);
        this.mContext = mContext;
        Params = params;
        this.tClass = tClass;
        dataMap = map;
    }

    /**
     * Unlike the parent, this sends the parameters in caller order with an empty hint and skips
     * the dialog and network check.
     */
    @Override
    public void Start() {
        HttpPostThread thread = new HttpPostThread(this);
        thread.doStart(mContext, App.getUrl(Method, Params), Params, "", 0);
    }

    public void onStart(Message message) {
        String body = message.obj.toString();
        try {
            JSONObject jsonObj = new JSONObject(body);
            if (jsonObj.getString("errCode").equals("0")) {
                // The data field is read as a string and parsed again as an object.
                JSONObject data = new JSONObject(jsonObj.getString("data"));
                JSONArray array = data.getJSONArray("datalist");

                list = new ArrayList<T>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    try {
                        // A bad element is skipped and reported through onPushError, and the loop
                        // continues. The success callback still fires afterwards with the
                        // remaining items.
                        list.add(new Gson().fromJson(o.toString(), tClass));
                    } catch (JsonSyntaxException e) {
                        this.onPushDataListener.onPushError("json解析错误", jsonObj.getString("errCode"));
                    }
                }

                try {
                    JSONObject page = new JSONObject(new JSONObject(jsonObj.getString("data")).getString("page"));
                    this.PageTotal = Integer.parseInt(page.getString("tp"));
                    this.RecordTotal = Integer.parseInt(page.getString("tr"));
                    this.PageCurrent = Integer.parseInt(page.getString("cp"));
                } catch (Exception e) {
                    this.PageTotal = 1;
                    this.RecordTotal = 0;
                }
                // A missing key throws and stops the loop at that key; keys already visited keep
                // their new values. Updating existing keys during iteration does not change the
                // map's structure.
                try {
                    if (dataMap != null) {
                        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                            String value = StringUtil.getString(new JSONObject(jsonObj.getString("data")).getString(entry.getKey()));
                            dataMap.put(entry.getKey(), value);
                        }
                    }
                } catch (Exception e) {

                }

                this.onPushDataListener.onPushDataEvent(list, PageTotal, RecordTotal, jsonObj.getString("errCode"));
            } else {
                // Code "-1" can still carry a page of data. That page is delivered first, and the
                // onPushError below follows it.
                if (jsonObj.getString("errCode").equals("-1") && !jsonObj.isNull("data")) {
                    JSONObject data = new JSONObject(jsonObj.getString("data"));
                    JSONArray array = data.getJSONArray("datalist");

                    list = new ArrayList<T>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        try {
                            list.add(new Gson().fromJson(o.toString(), tClass));
                        } catch (JsonSyntaxException e) {
                            this.onPushDataListener.onPushError("json解析错误", jsonObj.getString("errCode"));
                        }
                    }

                    try {
                        JSONObject page = new JSONObject(new JSONObject(jsonObj.getString("data")).getString("page"));
                        this.PageTotal = Integer.parseInt(page.getString("tp"));
                        this.RecordTotal = Integer.parseInt(page.getString("tr"));
                        this.PageCurrent = Integer.parseInt(page.getString("cp"));
                    } catch (Exception e) {
                        this.PageTotal = 1;
                        this.RecordTotal = 0;
                    }
                    try {
                        if (dataMap != null) {
                            for (Map.Entry<String, String> entry : dataMap.entrySet()) {
                                String value = StringUtil.getString(new JSONObject(jsonObj.getString("data")).getString(entry.getKey()));
                                dataMap.put(entry.getKey(), value);
                            }
                        }
                    } catch (Exception e) {

                    }

                    this.onPushDataListener.onPushDataEvent(list, PageTotal, RecordTotal, jsonObj.getString("errCode"));
                }
                // Code "2" also shows the server message as a toast.
                if (jsonObj.getString("errCode").equals("2")) {
                    ToastUtil.showShortToast(jsonObj.getString("errMsg"));
                }
                // Every non-zero code ends in onPushError, including the "-1" case that already
                // delivered data.
                this.onPushDataListener.onPushError(jsonObj.getString("errMsg"), jsonObj.getString("errCode"));
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or lacks a required field, shows a toast and reports
            // code "-1".
            ToastUtil.showShortToast(e.getMessage());
            this.onPushDataListener.onPushError(e.getMessage(), "-1");
        }
    }

    public void setOnPushDataListener(OnPushDataListener onPushDataListener) {
        this.onPushDataListener = onPushDataListener;
    }
}
