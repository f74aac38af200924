/*
 * Checks a purchase request, builds it into one ampersand-joined key=value string and sends it to
 * the server through the native SendReqOrderMsg. The server's order string comes back through
 * ZKSDKJni.RecvAliOrder into AliPayV2. AliPayV2 runs the Alipay PayTask on a worker thread,
 * reports the parsed outcome to the ZKCallBack listener, and posts the raw result to mHandler,
 * which shows a toast. m_Activity is shared state: StartPayForSDK sets it, the PayTask and the
 * handler read it, and AliPayV2 fills it in only while it is still null.
 */
package com.zk.zksdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.PayResult;
import com.zk.jni.ZKSDKJni;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPay 
{
	public static Activity m_Activity = null;
	
	public static String GetDeviceID(Activity activity)
	{
		TelephonyManager telephonyManager = (TelephonyManager)activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        return  telephonyManager.getDeviceId();
	}
	
	/**
	 * Returns false for null or for a string longer than length; a string of exactly length
	 * passes. Only the over-length case shows a toast, for example a 25-character appId against
	 * the 24 limit.
	 */
	static boolean CheckLength(String str, int length, Context context)
	{
		if( str == null )
		{
			return false;
		}
		if( str.length() > length)
		{
			Toast.makeText(context, str + "长度大于" + String.valueOf(length), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	public static final String APPID = "";

	public static final String PID = "";

	public static final String TARGET_ID = "";

	public static final String RSA_PRIVATE = "";

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Created when the class loads, so it uses the Looper of the thread that was current then.
	 * Only SDK_PAY_FLAG messages are handled.
	 */
	private static Handler mHandler = new Handler() 
	{
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) 
		{
			switch (msg.what)
			{
			case SDK_PAY_FLAG: 
			{
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) 
				{
					Toast.makeText(m_Activity, "支付成功", Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					Toast.makeText(m_Activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * This public path always passes 1 as forSdk.
	 */
	public static void StartPay(Activity activity, String appId, String userID, int itemID, String itemName, float moneyAmount, String notifyUrl, int payType, String customData)
	{
		StartPayForSDK(activity, appId, userID, itemID, itemName, moneyAmount, notifyUrl, payType, customData, 1);
	}
	
	static void StartPayForSDK(Activity activity, String appId, String userID, int itemID, String itemName, float moneyAmount, String notifyUrl, int payType, String customData, int forSdk)
	{
		// When any check fails, the method returns and nothing is sent; the only sign is the toast
		// from CheckLength.
		if(!CheckLength(appId, 24, activity))
		return ;
		if(!CheckLength(itemName, 32, activity))
		return ;
		if(!CheckLength(userID, 64, activity))
		return ;
		if(!CheckLength(notifyUrl, 64, activity))
		return ;
		if(!CheckLength(customData, 64, activity))
		return ;
		GetDeviceID(activity);
		
		// Starts the network thread first, which happens only once, so the native socket is
		// initialized before the send. The activity is saved so the later order reply can use it.
		MainActivity.StartZKNetThread();
		AliPay.m_Activity = activity;
		
		StringBuilder sb = new StringBuilder();
		sb.append("ZKAPPId=");
		sb.append(appId);
		sb.append("&");
		sb.append("ZKUserID=");
		sb.append(userID);
		sb.append("&");
		sb.append("ZKItemID=");
		sb.append(itemID);
		sb.append("&");
		sb.append("ZKItemName=");
		sb.append(itemName);
		sb.append("&");
		sb.append("ZKMoney=");
		// Formats the amount to two decimals using the default locale; for example, 0.0121f
		// becomes 0.01.
		sb.append(String.format("%.2f", moneyAmount));
		sb.append("&");
		sb.append("ZKSubject=");
		sb.append(notifyUrl);
		sb.append("&");
		sb.append("ZKPayType=");
		sb.append(String.valueOf(payType));
		sb.append("&");
		sb.append("ZKCustomData=");
		sb.append(customData);
		sb.append("&");
		sb.append("ZKForSDK=");
		sb.append(String.valueOf(forSdk));
		// The 1024 limit applies to the whole built string. A longer request is logged and
		// dropped.
		if(sb.length() >= 1024)
		{
			Log.e(MainActivity.ZKSDKTAG, "消息长度超过1024字节");
			return ;
		}
		ZKSDKJni.SendReqOrderMsg(sb.toString());
	}
	
	/**
	 * payV2 blocks until the payment flow ends, so it runs on a new thread instead of the
	 * caller's.
	 */
	public static void AliPayV2(String info, Activity activity)
	{
		if(m_Activity == null)
		m_Activity = activity;
		final String orderInfo = info;
		Runnable payRunnable = new Runnable() 
		{
			@Override
			public void run() 
			{
			// 构造PayTask 对象
			PayTask alipay = new PayTask(m_Activity);
			// 调用支付接口，获取支付结果
			Map<String, String> result = alipay.payV2(orderInfo, true);
			Log.i(MainActivity.ZKSDKTAG, result.toString());
			
			String resultStatus = result.get("resultStatus");
			Log.i(MainActivity.ZKSDKTAG, "resultStatus " + resultStatus);
			// If resultStatus is missing or not a number, parseInt throws, which ends the thread
			// before the listener or the handler is called.
			int resultStatusInt = Integer.parseInt(resultStatus);
			
			String resultStr = result.get("result");
			Log.i(MainActivity.ZKSDKTAG, " result " + resultStr);

			String outTradeNo = "";
			String msMsg = "";
			// The result JSON holds a second JSON string under alipay_trade_app_pay_response. On
			// any parse failure, msMsg and outTradeNo stay empty, so isSucceed stays false and the
			// listener gets an empty trade number.
			try
			{
				JSONObject object = new JSONObject(resultStr);
				resultStr = object.getString("alipay_trade_app_pay_response");
				object = new JSONObject(resultStr);
				msMsg = object.getString("msg");
			    outTradeNo = object.getString("out_trade_no");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			//resultStatus 为“9000”且msg为“Success”则代表支付成功
			boolean isSucceed = false;
			if(resultStatusInt == 9000 && msMsg.equals("Success"))
			{
				isSucceed = true;
			}
			if(ZKCallBack.m_callBackListener != null)
			{
				ZKCallBack.m_callBackListener.OnSyncCharge(outTradeNo, 0, isSucceed);
			}
			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
