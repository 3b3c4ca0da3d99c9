/*
 * Parses the raw result map into a status, a result code and an auth code. A null map, or a
 * missing "result" entry, leaves the related fields null. Pairs without '=' are skipped, and only
 * the first '=' splits a pair, so a value may itself contain '='.
 */
package com.eldadex.mall.tool.alipay;

import java.util.Map;

/**
 * 支付宝授权结果：result 为 "key=value&key=value" 形式
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (result == null) {
            return;
        }
        for (String item : result.split("&")) {
            int index = item.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = item.substring(0, index);
            String value = item.substring(index + 1);
            // The length check stops a lone quote from being stripped. For example,
            // auth_code="abc" splits at index 9 into the key auth_code and the value "abc" with
            // its quotes, which then drops to abc.
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
