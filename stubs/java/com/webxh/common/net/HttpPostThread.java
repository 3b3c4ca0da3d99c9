// Working replacement for com.webxh.common's HttpPostThread, written from its callers: posts the
// params form-urlencoded (UTF-8) to the URL on a worker thread and hands the response body to the
// Handler as a Message (what, obj = body). An IO error is handed back as an error envelope.
package com.webxh.common.net;

import android.content.Context;
import android.os.Handler;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class HttpPostThread {
    private final Handler handler;

    public HttpPostThread(Handler handler) {
        this.handler = handler;
    }

    public void doStart(Context context, final String url, final List<NameValuePair> params, String hint, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, params);
                } catch (IOException e) {
                    body = error(e);
                }
                handler.sendMessage(handler.obtainMessage(what, body));
            }
        }).start();
    }

    private static String post(String url, List<NameValuePair> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        byte[] data = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String error(IOException e) {
        return "{\"errCode\":\"-1\",\"errMsg\":" + JSONObject.quote(String.valueOf(e.getMessage())) + ",\"data\":null}";
    }
}
