// Plain stand-in for the Alipay SDK's PayTask (billing; not rebuilt): no payment can be made
// here, so every order stays unpaid. payV2 always answers resultStatus "6001" (cancelled), never
// "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        return result;
    }
}
