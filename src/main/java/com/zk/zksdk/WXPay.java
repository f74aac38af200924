/*
 * Starts a WeChat Pay request from a JSON order string. StartPay stores the calling activity and
 * creates and registers the shared IWXAPI on first use. It then builds a PayReq on a new thread
 * and sends it through that shared api. The api and WXAPP_ID are set only once, so later orders
 * with a different appid still go through the first registration.
 */
package com.zk.zksdk;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPay {
    //微信支付相关
    public static String  WXAPP_ID = "";
    public static Activity wxPayActivity;
    public static IWXAPI api;
    public static void StartPay(Activity context, final String strData)
    {
        try {
            // Invalid JSON or a missing appid is caught below and skips setup, but the payment
            // thread is still started.
            JSONObject json = new JSONObject(strData);
            String wxapp_id = json.getString("appid");

            Log.i(MainActivity.ZKSDKTAG, "StartPay ");
            wxPayActivity = context;

            if(null == api) {
                WXAPP_ID = wxapp_id;
                Log.i(MainActivity.ZKSDKTAG, "registerApp WXAPI ");
                api = WXAPIFactory.createWXAPI(wxPayActivity, wxapp_id, false);
                api.registerApp(wxapp_id);
                Log.i(MainActivity.ZKSDKTAG, "Create WX API ");
                api = WXAPIFactory.createWXAPI(wxPayActivity, wxapp_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Log.i(MainActivity.ZKSDKTAG, "WX Req Pay");

                try {
                    // All seven keys must be present: a missing one throws, the exception is
                    // logged below, and no request is sent.
                    JSONObject json = new JSONObject(strData);

                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data";

                    Log.i(MainActivity.ZKSDKTAG, "WX Send Req ");
                    api.sendReq(req);
                } catch (Exception e) {
                    Log.e("json parse ",
                            "异常：" + e.getMessage());
                }
            }
        };

        // 在新线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
