/*
 * Declares the entry points into the ZKSDKJni native library and the static Java methods that
 * native code calls back with results. Requests go out through the Send* and CInterface* natives.
 * Replies come back through the Recv* methods, which first call the listener held in ZKCallBack
 * when one is set and then the matching activity. The static block loads the library the first
 * time the class is used, so it is in place before any native call or callback runs.
 */
package com.zk.jni;

import com.zk.zksdk.AliPay;
import com.zk.zksdk.MainActivity;
import com.zk.zksdk.ZKCallBack;
import com.zk.zksdk.ZKRegisterActivity;

public class ZKSDKJni 
{
	public native static void Native();
	
	public native static int Add(int numOne, int numTwo);
	
	public native static void CInterfaceSocketInit();
	
	public native static void CInterfaceSocketFree();
	
	public native static void CInterfaceSetSessionKey(long sessionKey);
	
	public native static void CInterfaceConnect(String ip, int port);
	
	public native static void CInterfaceConnectEx(String loginIP, int loginPort, String gateIP, int gatePort);
	
	public native static void CInterfaceClose();
	
	public native static int CInterfaceIsConnected();
	
	public native static int CInterfaceIsClosed();
	
	public native static int CInterfaceRecvMsg();
	
	public native static int CInterfaceSendMsg(String buf, int len);
	
	public native static int CInterfaceSendEncryptMsg(String buf, int len);
	
	public native static int SendPingMsg();
	
	public native static void SendRegisterMsg(String userName, String password);
	
	public native static void SendLoginMsg(String userName, String password);
	
	public native static void SendConsumerMsg(String time);
	
	public native static void SendReqOrderMsg(String data);
	
	public native static void CInterfaceSetLoginServerInfo(String ip, int port);
	
	public native static void CInterfaceSetGateServerInfo(String ip, int port);
	
	/**
	 * Loading here ties the library to class initialization; if the library cannot be found, first
	 * use of the class fails with UnsatisfiedLinkError.
	 */
	static
	{
		System.loadLibrary("ZKSDKJni");
	}
	
	public static void OnPing1(int result)
	{
		System.out.println("Add Result " + String.valueOf(result));
	}
	
	/**
	 * A ping reply is reported through the listener's onLogin hook. A result of 1 is logged as
	 * success and any other value as failure; isRegister is not read.
	 */
	public static void RecvPing(int result, int isRegister)
	{
		if(ZKCallBack.m_callBackListener != null)
		ZKCallBack.m_callBackListener.onLogin(result);
		if(result == 1) 
		System.out.println("OnPing Succeed");
		else
		System.out.println("OnPing Failed");
	}
	
	static void RecvRegister(int result)
	{
		if(ZKCallBack.m_callBackListener != null)
		ZKCallBack.m_callBackListener.onRegister(result);
		ZKRegisterActivity.OnRecvRegister(result);
	}
	
	static void RecvLogin(int result)
	{
		if(ZKCallBack.m_callBackListener != null)
		ZKCallBack.m_callBackListener.onLogin(result);
		MainActivity.OnRecvLogin(result);
	}
	
	/**
	 * Passes the order string straight to AliPay.AliPayV2 along with the activity AliPay saved in
	 * StartPayForSDK; isZKSDK is not read.
	 */
	static void RecvAliOrder(String info, int isZKSDK)
	{
		AliPay.AliPayV2(info, AliPay.m_Activity);
	}
	
	public static void RecvAliOrderResult(String info, int isZKSDK)
	{
		
	}
	
	/**
	 * The listener always receives 0 as its first argument and result as its second; info is not
	 * passed on.
	 */
	public static void RecvConsume(String info, int result)
	{
		if(ZKCallBack.m_callBackListener != null)
		ZKCallBack.m_callBackListener.OnConsume(0, result);
	}
}
