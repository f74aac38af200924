// Stand-in for Alipay's PayTask (a billing service, not rebuilt here): it answers unpaid
// (resultStatus 6001) unless a test's own call of setPaid(true) makes it pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String TAG = "PayTask";
    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Only a test's own call sets this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Alipay's payV2 runs the payment with the user, but this stub returns at once, ignoring
     * showLoading and the activity.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i(TAG, "payV2 " + orderInfo + " showLoading " + showLoading);
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            return result;
        }
        String outTradeNo = "";
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) {
                outTradeNo = pair.substring("out_trade_no=".length());
            }
        }
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"msg\":\"Success\",\"out_trade_no\":"
                + JSONObject.quote(outTradeNo) + "}}");
        return result;
    }
}
