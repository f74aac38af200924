// Stand-in for ByteDance's TTAdSdk (an ad service, not rebuilt here): logs the settings it is handed.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init " + config);
    }
}
