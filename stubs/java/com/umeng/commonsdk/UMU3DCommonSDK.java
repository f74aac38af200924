// Stand-in for UMeng's UMU3DCommonSDK (an analytics service, not rebuilt here): logs its start.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMU3DCommonSDK {
    public static void init(Context context, String channel, String pushSecret, int deviceType, String appKey) {
        Log.i("UMU3DCommonSDK", "init " + channel + " " + appKey + " deviceType " + deviceType);
    }
}
