// Stand-in for ByteDance's ConvertReportHelper (an ad-attribution service, not rebuilt here): logs
// each event it is handed.
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class ConvertReportHelper {
    private static final String TAG = "ConvertReportHelper";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String orderId, String productName, String itemId, int amount,
                                       String payType, String currency, boolean isSuccess, int testFlag) {
        Log.i(TAG, "onEventPurchase " + Arrays.asList(orderId, productName, itemId, amount, payType, currency,
                isSuccess, testFlag));
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }
}
