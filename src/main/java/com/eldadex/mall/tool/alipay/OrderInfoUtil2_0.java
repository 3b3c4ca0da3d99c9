/*
 * Builds the parameters of an app-pay order, turns them into a query string and signs them with an
 * RSA private key. buildOrderParam and getSign sort the keys the same way. The first URL-encodes
 * the values, while the text that gets signed uses them raw.
 */
package com.eldadex.mall.tool.alipay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付宝 App 支付订单串：参数表、参数串与签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 构造支付订单参数表（签名方式 RSA2）
     */
    public static Map<String, String> buildOrderParamMap(String app_id, String biz_content, String timestamp, String notifyurl) {
        Map<String, String> keyValues = new HashMap<>();
        keyValues.put("app_id", app_id);
        keyValues.put("biz_content", biz_content);
        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", "RSA2");
        keyValues.put("timestamp", timestamp);
        keyValues.put("version", "1.0");
        // notify_url sorts between method and sign_type, since join orders by key and not by
        // insertion.
        keyValues.put("notify_url", notifyurl);
        return keyValues;
    }

    /**
     * 按 key 排序拼成 "k=v&k=v"，value 做 URL 编码
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * 对按 key 排序的 "k=v&k=v"（不编码）签名，返回 "sign=编码后的签名"
     *
     * @param rsaKey Base64 的 PKCS8 私钥
     * @param rsa2   true 用 SHA256withRSA，false 用 SHA1withRSA
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        String sign = "";
        try {
            // The key text is Base64-decoded into PKCS8 bytes; a malformed key throws here and
            // falls into the catch, which leaves the signature empty.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT));
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(privateKey);
            signature.update(join(map, false).getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Base64 signature is URL-encoded too, because '+', '/' and '=' would otherwise break
        // the query string.
        return "sign=" + encode(sign);
    }

    private static String join(Map<String, String> map, boolean isEncode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting makes the output independent of HashMap order, so the signed text and the sent
        // text list the pairs alike.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = map.get(key);
            // No '&' goes before the first pair: the map {a=1, b=2} gives a=1&b=2.
            if (i > 0) {
                sb.append("&");
            }
            sb.append(key).append("=").append(isEncode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this fallback is not expected to run.
            return value;
        }
    }
}
