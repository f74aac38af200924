// Stand-in for Tencent's GDTAction (an ad-attribution service, not rebuilt here): logs each call;
// it knows no click or channel, so those ids are empty.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId + " " + appSecretKey);
    }

    public static void start() {
        Log.i(TAG, "start");
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }

    public static String getClickID(Context context) {
        Log.i(TAG, "getClickID");
        return "";
    }

    public static String getChannelID(Context context) {
        Log.i(TAG, "getChannelID");
        return "";
    }
}
