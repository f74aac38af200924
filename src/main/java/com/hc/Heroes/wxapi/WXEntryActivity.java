/*
 * WXLogin and this activity share the static api. WXLogin is called from the game's own activity
 * and must run first: it builds and registers the api and sends the auth request. When WeChat
 * later launches this activity, onCreate passes the incoming intent to that same api, which calls
 * onResp, and the activity closes itself there.
 */
package com.hc.Heroes.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zk.zksdk.MainActivity;
import com.zk.zksdk.ZKCallBack;

/**
 * WeChat login: WXLogin sends the auth request; WeChat starts this activity with its answer,
 * whose code (or "Error:<errCode>") goes to the game through ToUnityMsg.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	public static IWXAPI api;

	public static void WXLogin(String appId, Activity activity)
	{
		Log.i(MainActivity.ZKSDKTAG, "WXLogin " + appId);
		api = WXAPIFactory.createWXAPI(activity, appId, false);
		api.registerApp(appId);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		api.sendReq(req);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// api is null here unless WXLogin ran earlier in this process.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
		Log.i(MainActivity.ZKSDKTAG, "WXEntryActivity onResp " + resp.errCode);
		if(resp instanceof SendAuth.Resp)
		{
			// errCode 0 sends the bare auth code; any other value, e.g. -4, sends Error:-4.
			String msg = resp.errCode == 0 ? ((SendAuth.Resp) resp).code : "Error:" + resp.errCode;
			if(ZKCallBack.m_callBackListener != null)
			{
				ZKCallBack.m_callBackListener.ToUnityMsg(msg);
			}
		}
		finish();
	}
}
