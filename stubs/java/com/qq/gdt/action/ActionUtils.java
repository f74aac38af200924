// Stand-in for Tencent's ActionUtils (an ad-attribution service, not rebuilt here): logs each event
// it is handed.
package com.qq.gdt.action;

import android.util.Log;

import java.util.Arrays;

public class ActionUtils {
    private static final String TAG = "ActionUtils";

    public static void onRegister(String method, boolean isSuccess) {
        Log.i(TAG, "onRegister " + method + " " + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(TAG, "onLogin " + method + " " + isSuccess);
    }

    public static void onCheckout(String orderId, String productName, String itemId, int amount, boolean isVirtual,
                                  String virtualCurrency, String currency, boolean isSuccess) {
        Log.i(TAG, "onCheckout " + Arrays.asList(orderId, productName, itemId, amount, isVirtual, virtualCurrency,
                currency, isSuccess));
    }

    public static void onPurchase(String orderId, String productName, String itemId, int amount, String payType,
                                  String currency, int testFlag, boolean isSuccess) {
        Log.i(TAG, "onPurchase " + Arrays.asList(orderId, productName, itemId, amount, payType, currency, testFlag,
                isSuccess));
    }

    public static void onCreateRole(String role) {
        Log.i(TAG, "onCreateRole " + role);
    }

    public static void onUpdateLevel(int level) {
        Log.i(TAG, "onUpdateLevel " + level);
    }
}
