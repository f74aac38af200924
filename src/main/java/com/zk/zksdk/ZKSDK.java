/*
 * Static entry points that forward calls from a host app to payment, login, ad-conversion and
 * analytics libraries, usually after parsing string arguments. Several methods take one packed
 * string split on '&' into positional fields, and numeric fields arrive as text for
 * Integer.parseInt or Float.parseFloat, so malformed numbers throw NumberFormatException back to
 * the caller. Each library has an init method here that configures it, and its register, purchase
 * or level methods then forward events to it. Device identifier helpers (Android ID, Wi-Fi MAC,
 * IMEI by reflection, signing-certificate hash) return values a caller can pass on, for example to
 * GrowthDispatcher. The static methods keep no state of their own between calls.
 */
package com.zk.zksdk;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alipay.sdk.app.AlipayApi;
import com.baidu.mobads.action.BaiduAction;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hc.Heroes.wxapi.WXEntryActivity;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.pangrowth.exception.PangrowthException;
import com.pangrowth.util.AttributionClient;
import com.pangrowth.util.AttributionData;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.umeng.commonsdk.UMU3DCommonSDK;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.zk.zksdk.cker.Chcker;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ZKSDK {

    public static final boolean CHECK_ENABLE = false;
    public static ZKSDK _inst;
    String cbGameObject = "";
    String cbFunc = "";

    public ZKSDK()
    {

    }
    /**
     * The network thread is started before the activity is launched, so it is already running when
     * MainActivity comes up. No FLAG_ACTIVITY_NEW_TASK is set, so on Android a non-Activity
     * context here makes startActivity throw; pass an Activity.
     */
    public static void StartZKSDK(final Context context){
        MainActivity.StartZKNetThread();
        Intent intent=new Intent(context,MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only delegates to ZKCallBack, which holds the listener.
     */
    public static void SetListenerCB(ZKCallBackListener listener)
    {
        ZKCallBack.SetListenerCB(listener);
    }

    /**
     * Forwards all order fields unchanged to AliPay.StartPay.
     */
    public static void StartAliPay(Activity activity,String productID,String productName,int quanity,String PurchaseTime,float fPrice,
                                   String ExchangeRate,int VitualPrice,String callbackURL)
    {
        AliPay.StartPay(activity,productID,productName,  quanity,  PurchaseTime,  fPrice,
                ExchangeRate,  VitualPrice,  callbackURL);
    }

    public static void RegisterApp(Context context,String app_id)
    {
        AlipayApi.registerApp(context,app_id);
    }

    /**
     * orderInfo is passed through as is; this variant takes a ready order string instead of
     * separate product fields.
     */
    public static void StartAliPayWithOrder(String orderInfo, Activity activity)
    {
        AliPay.AliPayV2(orderInfo,activity);
    }

    public static void StartWXPay(String request,Activity activity)
    {
        WXPay.StartPay(activity,request);
    }

    public static void StartWXPay(Activity activity,String productID,String productName,int quanity,String PurchaseTime,float fPrice,
                                  String ExchangeRate,int VitualPrice,String callbackURL)
    {
    }

    public static void WXLogin(String strData,Activity activity)
    {
        WXEntryActivity.WXLogin(strData,activity);
    }

    /**
     * Params is "appId&appName&allowShowNotify&debug", e.g. "123&Game&1&0" gives appId "123", name
     * "Game", notifications allowed, debug off. Any flag text other than exactly "0" counts as
     * true. String.split drops trailing empty fields, so "123&Game&1&" yields only 3 fields and
     * takes the error branch.
     */
    static public  void InitByteDanceAds(String Params,Context activity)
    {
        String[] list = Params.split("&");
        int iCount = list.length;
        Log.i(MainActivity.ZKSDKTAG,"InitByteDanceAds info "+ Params + " count "+iCount);
        if (iCount>=4)
        {
            String strApp = list[0];
            String strAppName = list[1];
            String strAllowShowNotify = list[2];
            String strDebug = list[3];
            // Comparing "0".equals(x) first keeps this from throwing even if a field were null.
            boolean bAllowShowNotify = !"0".equals(strAllowShowNotify);
            boolean bDebug = !"0".equals(strDebug);
            Log.i(MainActivity.ZKSDKTAG,"InitByteDanceAds info "+ Params);
            TTAdSdk.init(activity,
                    new TTAdConfig.Builder()
                            .appId(strApp)
                            .appName(strAppName)
                            .titleBarTheme(1)
                            .allowShowNotify(bAllowShowNotify)
                            .debug(bDebug)
                            .directDownloadNetworkType(4, 3)
                            .supportMultiProcess(false)
                            .build());
        }
        else{
            Log.e(MainActivity.ZKSDKTAG,"InitByteDanceAds param error ");
        }

    }

    /**
     * Params is "width&height"; fewer than two fields throws ArrayIndexOutOfBoundsException, and
     * non-integer text throws NumberFormatException. The parsed sizes are only logged.
     */
    public static void NativeExpressCreateAD(  String Params,
                                               Context activity)
    {
        String[] list = Params.split("&");
        int iCount = list.length;
        String width = list[0];
        String height = list[1];
        int iWidth =  Integer.parseInt(width);
        int iHeight = Integer.parseInt(height);

        Log.i(MainActivity.ZKSDKTAG,"NativeExpressCreateAD info iWidth "+ Params + " height "+iHeight);
    }

    public static void CloseExpressCreateAD(Context context)
    {
    }

    /**
     * Params is "pos&width&height" with decimal sizes, e.g. "top&320&50.5"; with fewer than 3
     * fields the method does nothing, and non-numeric sizes throw NumberFormatException.
     */
    public static void LoadNativeExpressAds(  String Params,
                                              Context activity)
    {
        String[] list = Params.split("&");
        int iCount = list.length;
        if (iCount>=3)
        {
            String strPos = list[0];
            String strWidth = list[1];
            String strHeight = list[2];
            float fWidth =  Float.parseFloat(strWidth);
            float fHeight = Float.parseFloat(strHeight);

            Log.i(MainActivity.ZKSDKTAG,"LoadNativeExpressAds info iWidth "+ Params + " height "+fHeight);
        }
    }

    public static void DestroyNativeExpressAds()
    {
    }


    /**
     * Same "pos&width&height" format as LoadNativeExpressAds; the field count is logged before the
     * check, so short input still leaves a log line.
     */
    public static void LoadInteractionExpressNannerAd(  String Params, Context activity)
    {
        String[] list = Params.split("&");
        int iCount = list.length;

        Log.i(MainActivity.ZKSDKTAG,"LoadInteractionExpressNannerAd info "+ Params + " count "+iCount);

        if (iCount>=3)
        {
            String strPos = list[0];
            String szWidth = list[1];
            String szHeight = list[2];
            float fWidth = Float.parseFloat(szWidth);
            float fHeight = Float.parseFloat(szHeight);
        }

    }

    public static void ShowNativeExpressAds(Object adObj,Context activity)
    {
        Log.i(MainActivity.ZKSDKTAG,"ShowNativeExpressAds");
        Log.i(MainActivity.ZKSDKTAG,"ShowNativeExpressAds 1");
    }

    /**
     * The parse result is discarded, so its only effect is that a non-numeric appId throws
     * NumberFormatException before anything is logged.
     */
    public static void toutiao_Init(String appId, String appName, String channel, Activity activity)
    {
        Integer.parseInt(appId);
        Log.i(MainActivity.ZKSDKTAG,"toutiao_Init "+ appId + " " + appName + " " + channel);
    }

    public static void toutiao_Register(String method)
    {
        Log.i(MainActivity.ZKSDKTAG,"toutiao_Register "+ method);
    }

    public static void toutiao_Purchase(String type, String name, String id, String num, String channel)
    {
        Log.i(MainActivity.ZKSDKTAG,"toutiao_Purchase");
    }

    public static void toutiao_OnResume(Activity activity)
    {
        Log.i(MainActivity.ZKSDKTAG,"toutiao_OnResume");
    }

    public static void toutiao_OnPause(Activity activity)
    {
        Log.i(MainActivity.ZKSDKTAG,"toutiao_OnPause");
    }

    /**
     * debug must be numeric text: "1" turns on BDConvert logging, any other number turns it off,
     * and non-numeric text throws before BDConvert is initialised.
     */
    public static void TTADS_Init(Activity activity,Context context,String debug)
    {
        BDConvertConfig bdConvertConfig = new BDConvertConfig();

        if (Integer.parseInt(debug) == 1)
        {
            bdConvertConfig.setEnableLog(true);
        }
        else
        {
            bdConvertConfig.setEnableLog(false);
        }

        Log.i(MainActivity.ZKSDKTAG,"TTADS_Init log:"+debug);

        BDConvert.INSTANCE.init(context, bdConvertConfig, activity);

    }
    public static void  TTADS_Register(Activity activity, String method){

        ConvertReportHelper.onEventRegister(
                method,
                true
        );


        Log.i(MainActivity.ZKSDKTAG,"TTADS_Register Platform "+method);
    }

    /**
     * payAmount must be whole-number text, e.g. "6"; "6.00" throws NumberFormatException before
     * anything is reported. testFlag is parsed the same way, and the currency symbol is fixed to
     * "¥".
     */
    public static void  TTADS_Purchase(Activity activity, String orderId, String product_name, String itemId, String payAmount, String payType, String testFlag){
        ConvertReportHelper.onEventPurchase(
                orderId,
                product_name,
                itemId,
                Integer.parseInt(payAmount),
                payType,
                "¥",
                true,
                Integer.parseInt(testFlag)
        );

        Log.i(MainActivity.ZKSDKTAG,"TTADS_Purchase"+product_name);

    }


    /**
     * Builds a flat JSON object of string values, e.g. "a=1&b=2" becomes {"a":"1","b":"2"}.
     */
    public static void  TTADS_CustomMsg(Activity activity, String customJson){

        JSONObject jsonObject = new JSONObject();

        // 输入格式为 key1=value1&key2=value2
        String[] list = customJson.split("&");
        for (int i = 0; i < list.length; i++) {
            String[] list_json = list[i].split("=");
            // Pieces without exactly one '=' are skipped, so "c" and "c=1=2" are dropped. A
            // repeated key keeps the last value because put overwrites.
            if (list_json.length == 2) {
                try {
                    jsonObject.put(list_json[0],list_json[1]);
                } catch (JSONException e) {

                }
            }
        }

        // The event name is always "custom_event", whatever the keys are.
        ConvertReportHelper.onEventV3("custom_event", jsonObject);
        Log.i(MainActivity.ZKSDKTAG,"TTADS_CustomMsg"+customJson);
    }

    /**
     * pushSecret goes in as the third argument and the app key last, matching
     * UMU3DCommonSDK.init's parameter order.
     */
    public static void UMengInit(Activity activity, String uMengChannel,String uMengAppKey,String pushSecret){

        Log.i(MainActivity.ZKSDKTAG,"UMengInit "+ uMengChannel+" "+uMengAppKey);
        UMU3DCommonSDK.init(activity,uMengChannel,pushSecret,1,uMengAppKey);
    }

    /**
     * Returns a two-slot array {deviceId, mac}; both stay null when context is null or when
     * DeviceConfig throws, since the exception is swallowed.
     */
    public static String[] getTestDeviceInfo(Context context){
        String[] deviceInfo = new String[2];
        if (context != null){
            try {
                deviceInfo[0] = DeviceConfig.getDeviceId(context);
                deviceInfo[1] = DeviceConfig.getMac(context);

                Log.i(MainActivity.ZKSDKTAG," deviceID "+deviceInfo[0]+" getMac "+deviceInfo[1] );

            } catch (Exception e){
            }
        }
        return deviceInfo;
    }

    public static boolean GetActiveInfo()
    {
        return Chcker.inst().GetActiveInfo();
    }

    /**
     * Reads the ANDROID_ID value through the activity's content resolver.
     */
    public static String GetAndroidId(Activity activity)
    {
        return Settings.System.getString(activity.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * Returns the MAC address reported in the current Wi-Fi connection info.
     */
    public static String GetUniqueID(Activity activity)
    {
        WifiManager wifiMan = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        return wifiMan.getConnectionInfo().getMacAddress();

    }

    /**
     * True on API level 23 (Marshmallow) and above, where runtime permissions apply.
     */
    public static boolean VersionGreater6(Activity activity)
    {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * TelephonyManager.getImei(int) is looked up by reflection on the runtime class and called
     * with slot 0. Any failure, including a missing method or missing permission, is logged and
     * turned into "", while a successful call may still return null.
     */
    public static String getMachineImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class c = tm.getClass();
        Method getImei;
        try {
            getImei = c.getDeclaredMethod("getImei", int.class);
            getImei.setAccessible(true);
            imei = (String) getImei.invoke(tm, 0);
        }catch (Exception e){
            Log.e(MainActivity.ZKSDKTAG,e.getMessage());
            imei = "";
        }
        return imei;
    }

    /**
     * Builds one attribution record stamped with the current time in milliseconds and sends it
     * through AttributionClient in the calling thread. Failures are printed and not rethrown, so
     * the caller cannot tell whether the send succeeded.
     */
    public static void GrowthDispatcher(Activity activity,String appId, String Uniqueid,String imei,String oaid,String androidID,String adPlatform)
    {
        long curTime = System.currentTimeMillis();
        AttributionData appData;
        String secret_id = "YOUR_SECRET_ID";
        /**请根据所在站点填写对应的callback_url**/
        String callback_url = "https://www.csjplatform.com/growth_dispatcher/api/attribution_callback_self_built/YOUR_APP_UUID/android?pg_site_id=YOUR_SITE_ID&signature=${请用相关方式生成}";
        appData = AttributionData.builder()
                .Package(appId)         // 包名
                .TimeTs(curTime)        // 激活时间戳，毫秒
                .AdPlatform(adPlatform) // 广告商标识
                .UniqueId(Uniqueid)           // 设备ID
                .Imei(imei)                // IMEI号
                .AndroidId(androidID)              // 安卓ID
                .Oaid(oaid)              // 匿名设备标识符
                .build();

        Log.i(MainActivity.ZKSDKTAG,"GrowthDispatcher appName:"+appId + " curTime:"+curTime+" adPlatform:"+adPlatform
        + " unique_id:"+Uniqueid+" imei:"+imei+" oaid:"+oaid + " androidID:"+androidID);

        // The IMEI is read again here only for the log line; the record keeps the imei argument.
        String imei1 = getMachineImei(activity);
        Log.i(MainActivity.ZKSDKTAG,"GrowthDispatcher imei:"+imei+" imei1:"+imei1);

        try {
            AttributionClient client = new AttributionClient();
            client.sendAttributionData(appData, secret_id, callback_url);
            System.out.println("successfully send the data");
        } catch (PangrowthException e) {
            System.out.println("failed to send the data, please check exception details");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("failed to send the data, because of IOException");
            e.printStackTrace();
        }
    }

    /**
     * Delegates to OAIDHelper.inst(), passing the identifiers already gathered.
     */
    public static void GetOAID(Activity activity,String deviceID,String imei,String androidID)
    {
        OAIDHelper.inst().GetDeviceID(activity,deviceID,imei,androidID);
    }

    /**
     * sdkFlag "1" enables TurboAgent debug mode, other numbers disable it, and non-numeric text
     * throws before init.
     */
    public static void KuaiShou_Init(Activity activity,String kv_appid,String appname,String kv_subAppid,String sdkFlag)
    {
        boolean bSDK = Integer.parseInt(sdkFlag) == 1;
        TurboAgent.init(
                TurboConfig.TurboConfigBuilder.create(activity)
                        .setAppId(kv_appid)
                        .setAppName(appname)      //app名称
                        .setAppChannel(kv_subAppid)
                        .setEnableDebug(bSDK)           //是否开启调试模式
                        .build()
        );
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_Init "+ kv_appid+appname);

    }
    public static void KuaiShou_Register(Activity activity)
    {
        TurboAgent.onRegister();
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_Register ");
    }

    /**
     * PayMoney must be integer text; "30" becomes 30.0, while "30.5" throws NumberFormatException.
     * The same amount is reported as both a pay event and an order-paid event.
     */
    public static void KuaiShou_Purchase(Activity activity,String PayMoney)
    {
        double iPayMoney = Integer.parseInt(PayMoney);
        TurboAgent.onPay(iPayMoney);
        TurboAgent.onOrderPayed(iPayMoney);
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_Pay"+PayMoney);
    }

    public static void KuaiShou_CreateGameRole(Activity activity,String AppsRole)
    {
        TurboAgent.onGameCreateRole(AppsRole);
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_CreateGameRole "+AppsRole);
    }

    /**
     * lastLevel must be integer text or NumberFormatException is thrown before anything is
     * reported.
     */
    public static void KuaiShou_UpdateLevel(Activity activity, String lastLevel)
    {
        TurboAgent.onGameUpgradeRole(Integer.parseInt(lastLevel));
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_UpdateLevel "+ lastLevel);

    }

    public static void KuaiShou_PageResume(Activity activity)
    {
        TurboAgent.onPageResume();
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_PageResume ");

    }

    public static void KuaiShou_PagePause(Activity activity)
    {
        TurboAgent.onPagePause();
        Log.i(MainActivity.ZKSDKTAG,"KuaiShou_PagePause ");
    }

    /**
     * Below API 23 nothing happens. Otherwise an InnerFragement is added with container id 0, so
     * it attaches to the activity without being placed in any view.
     */
    static void Baidu_CheckPermission(Activity activity)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            FragmentManager fm = activity.getFragmentManager();
            InnerFragement fragment = new InnerFragement(fm);
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(0, fragment);
            transaction.commit();
        }
    }

    public static void BaiDu_Register(Activity activity,String method)
    {
        try {
            JSONObject params = new JSONObject();
            // "REGISTER"注册转化类型，使用您在后台申请的ID替代此处的字符串“REGISTER”
            params.put("playerDevice", method);
            BaiduAction.logAction("REGISTER", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(MainActivity.ZKSDKTAG,"BaiDu_Register "+ method);
    }

    /**
     * orderMoney is integer text multiplied by 100 before sending, e.g. "6" gives purchase_money
     * 600. Values above 21474836 overflow int and wrap around, and decimal text throws
     * NumberFormatException.
     */
    public static void BaiDu_Purchase(Activity activity,String product_name,String orderMoney)
    {
        int iPurMoney = Integer.parseInt(orderMoney) * 100;

        try {
            JSONObject params = new JSONObject();
            // "PURCHASE"购买转化类型，使用您在后台申请的ID替代此处的字符串“PURCHASE”

            params.put("purchase_money", iPurMoney);
            params.put("item", product_name);
            BaiduAction.logAction("PURCHASE", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(MainActivity.ZKSDKTAG,"BaiDu_Purchase"+product_name);

    }

    /**
     * Returns the SHA-1 of the app's first signing certificate as uppercase hex, two characters
     * per byte, so 40 characters for the 20-byte digest; errors in lookup or hashing give "".
     */
    public static String GetAppData(Activity activity)
    {

        String appId = activity.getPackageName();
        try {
            Signature[] signs = activity.getPackageManager().getPackageInfo(appId,
                    PackageManager.GET_SIGNATURES).signatures;
            Signature sign = signs[0];

            byte[] btarr = sign.toByteArray();

            byte[] af = MessageDigest.getInstance("SHA1").digest(btarr);

            StringBuffer sb = new StringBuffer();
            for(int i=0;i<af.length;i++){
                // Masking with 0xFF keeps negative bytes from becoming eight-character hex, e.g.
                // byte -1 gives "FF", not "FFFFFFFF".
                String s = Integer.toHexString(af[i]&0xFF).toUpperCase(Locale.US);
                // Single-digit values get a leading zero, e.g. 0x0A gives "0A", so every byte has
                // a fixed width.
                if(s.length()==1){
                    sb.append("0");
                }
                sb.append(s);
            }

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(MainActivity.ZKSDKTAG,"get error 0");
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Log.i(MainActivity.ZKSDKTAG,"get error 1");
            e.printStackTrace();
        }
        return "";
    }



    public static String GetInfo1(Activity activity)
    {
        return GetAppData(activity);
    }


    public static void GetInfos(Activity activity, String appkey, String appid)
    {
        Log.i(MainActivity.ZKSDKTAG,"GetInfos =======");
    }

    public static void TXADS_Init(Activity activity,String info1,String  info2)
    {
        /**初始化SDK**/
        GDTAction.init(activity.getApplicationContext(), info1, info2);
    }

    /**
     * Reports activation first, then on API 23+ asks for READ_PHONE_STATE if it is not granted.
     * The result arrives in the activity's onRequestPermissionsResult under request code 1024.
     */
    public static void TXADS_Start(Activity activity)
    {
        /**上报应用激活事件**/
        GDTAction.start();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();

            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            // The list is built so more permissions can be checked the same way; only a non-empty
            // list triggers the request.
            if (permissions.size() != 0) {
                //有未授权的权限即去申请
                activity.requestPermissions(permissions.toArray(new String[permissions.size()]),
                        1024);
                Log.i(MainActivity.ZKSDKTAG,"TXADS_Init 请求 READ_PHONE_STATE 权限");
            }

        }

    }

    /**
     * Logs a "START_APP" action on every call, so calling it from each onResume reports each
     * return to the app.
     */
    public static void TXADS_OnResume(Activity activity)
    {
        GDTAction.logAction("START_APP");

        Log.i(MainActivity.ZKSDKTAG,"TXADS_OnResume START_APP");
    }

    public static String TXADS_getClickID(Activity activity)
    {
        return GDTAction.getClickID(activity);
    }

    public static String TXADS_getChannelID(Activity activity)
    {
        return GDTAction.getChannelID(activity);
    }

    public static void  TXADS_Register(Activity activity, String method){

        ActionUtils.onRegister(method,true);

        Log.i(MainActivity.ZKSDKTAG,"TXADS_Register Platform "+method);
    }

    public static void  TXADS_onLogin(Activity activity, String method){

        ActionUtils.onLogin(method,true);

        Log.i(MainActivity.ZKSDKTAG,"TXADS_onLogin Platform "+method);
    }

    /**
     * payAmount must be integer text. The payType and testFlag arguments are not forwarded; fixed
     * values are passed in their place, with currency "CNY".
     */
    public static void  TXADS_onCheckout(Activity activity, String orderId, String product_name, String itemId, String payAmount, boolean payType, String testFlag){
        ActionUtils.onCheckout(
                orderId,
                product_name,
                itemId,
                Integer.parseInt(payAmount),
                true,
                "元宝",
                "CNY",
                true
        );

        Log.i(MainActivity.ZKSDKTAG,"TXADS_Purchase"+product_name);

    }

    /**
     * Both payAmount and testFlag must be integer text, and the currency is fixed to "CNY".
     */
    public static void  TXADS_Purchase(Activity activity, String orderId, String product_name, String itemId, String payAmount, String payType, String testFlag){
        ActionUtils.onPurchase(
                orderId,
                product_name,
                itemId,
                Integer.parseInt(payAmount),
                payType,
                "CNY",
                Integer.parseInt(testFlag),
                true
        );

        Log.i(MainActivity.ZKSDKTAG,"TXADS_Purchase"+product_name);

    }

    public static void  TXADS_CustomMsg(Activity activity, String customJson){
    }



    public static void TXADS_CreateGameRole(Activity activity,String info){
        ActionUtils.onCreateRole(info);

        Log.i(MainActivity.ZKSDKTAG,"TXADS_CreateGameRole "+ info);
    }

    /**
     * level must be integer text or NumberFormatException is thrown before the update is reported.
     */
    public static void TXADS_UpdateLevel(Activity activity, String level)
    {
        ActionUtils.onUpdateLevel(Integer.parseInt(level));
        Log.i(MainActivity.ZKSDKTAG,"TTADS_UpdateLevel "+ level);
    }



}
