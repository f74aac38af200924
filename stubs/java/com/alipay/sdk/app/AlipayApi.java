// Stand-in for Alipay's AlipayApi (a billing service, not rebuilt here): logs the registration.
package com.alipay.sdk.app;

import android.content.Context;
import android.util.Log;

public class AlipayApi {
    public static void registerApp(Context context, String appId) {
        Log.i("AlipayApi", "registerApp " + appId);
    }
}
