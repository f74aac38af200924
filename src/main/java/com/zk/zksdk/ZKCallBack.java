/*
 * Static bridge helpers for the engine side. They hold the single ZKCallBackListener that SDK
 * events go to, check an ad-init string, request the phone-state permission, and look up class
 * names of installed packages through PackageManager.
 */
package com.zk.zksdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class ZKCallBack{
    /**
     * Replaced by each SetListenerCB call; stays null until the first one.
     */
    public static ZKCallBackListener m_callBackListener;
    public static void SetListenerCB(ZKCallBackListener InListener)
    {
        Log.i(MainActivity.ZKSDKTAG, "ZKSDKJni SetListenerCB");
        m_callBackListener = InListener;
    }

     public static void InitGrowMoreAds(String info, Context context){
        // Expects at least four '&'-separated fields. Example: "id&oa&code&key" gives count 4.
        // "id&oa&code&" gives 3, because split drops trailing empty strings, so it takes the error
        // branch.
        String[] tmpstr = info.split("&");
        int count = tmpstr.length;
        Log.i(MainActivity.ZKSDKTAG, "InitGrowMoreAds info " + info + " count " + count);
        if( count >=4 ) {
            String appid = tmpstr[0];
            String oainfo = tmpstr[1];
            String codeId = tmpstr[2];
            String key = tmpstr[3];
            Log.i(MainActivity.ZKSDKTAG, "InitGrowMoreAds info " + info);
        }else{
            Log.e(MainActivity.ZKSDKTAG, "InitGrowMoreAds param error ");
        }

    }

    public static void requestPermissionIfNecessary(Context context) {
    }

    public static void OpenGrowMoreAdsDebugTool(Context context){
    }

    /**
     * The context must be an Activity or the cast throws. From API 23 the permission is always
     * requested, and the answer comes back to that activity with request code 102.
     */
    public static void checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 102);
        }
    }

    /**
     * Returns the Application class name the package declares. Returns an empty string for a null
     * name or a package that is not installed.
     */
    public static String InitConfig(Activity act,String packageName)
    {
        if(packageName == null || packageName == "")
            return "";
        try {
            PackageManager pm = act.getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo(packageName, 0);
            if(appinfo != null)
            {
                return appinfo.className;
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Finds the package's launcher activity by resolving ACTION_MAIN with CATEGORY_LAUNCHER,
     * limited to that package, and taking the first match. Returns an empty string when nothing
     * matches or the package is not installed.
     */
    public static String InitPkg(Activity act,String packageName)
    {
        if(packageName == null || packageName == "")
            return "";
        try {
            PackageManager pm = act.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            if(pkgInfo != null)
            {
                Intent launchIntent= new Intent(Intent.ACTION_MAIN, null);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setPackage(pkgInfo.packageName);
                List<ResolveInfo> infos = pm.queryIntentActivities(launchIntent, 0);
                ResolveInfo info = infos.isEmpty() ? null : infos.get(0);
                if (info != null) {
                    return info.activityInfo.name;
                }
                return "";
            }
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return "";
    }
}
