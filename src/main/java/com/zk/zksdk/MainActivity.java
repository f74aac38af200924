/*
 * A login screen that also holds the SDK's shared runtime: the single network thread, the static
 * toast handler and the m_Activity reference that other classes call back into. onCreate stores
 * the activity, builds messageHandler, starts the network thread and wires up the buttons. Login
 * replies from native code arrive through OnRecvLogin, which shows a toast through displayMessage
 * and closes the screen on success. Register opens ZKRegisterActivity, and the test-charge button
 * sends a fixed AliPay.StartPay request.
 */
package com.zk.zksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zk.jni.ZKSDKJni;

public class MainActivity extends Activity
{
	public static String ZKSDKTAG = "ZKSDK";
	/**
	 * Created once by StartZKNetThread. While it is non-null, later calls neither start a second
	 * thread nor initialize the socket again.
	 */
	static ZKNetThreadWork netThread;
	
	public static Activity m_Activity = null;
	
	private static Handler messageHandler;
	private static final int MSG_SHOW_TOAST = 1;
	/**
	 * Called from onCreate and from AliPay.StartPayForSDK. CInterfaceSocketInit runs before the
	 * thread starts, and only on the first call.
	 */
	public static void StartZKNetThread()
	{
		if(netThread == null)
		{
		    ZKSDKJni.CInterfaceSocketInit();
			netThread = new ZKNetThreadWork();
			netThread.start();
		}
	}
	

	/**
	 * Posts the text to messageHandler so the toast can be requested from any thread.
	 * messageHandler is set in onCreate, so onCreate must have run first.
	 */
	static void displayMessage(String message)
	{
		Message msg = new Message();
		msg.what = MSG_SHOW_TOAST;
		msg.obj = message;
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * Clearing m_Activity after finish makes later OnRecvLogin calls return early.
	 */
	public static void CloseActivity()
	{
		if(m_Activity != null)
		{
			m_Activity.finish();
			m_Activity = null;
		}
	}
	
	/**
	 * A result of 0 shows a success toast and closes the screen, 1 shows a failure toast, and any
	 * other value does nothing. Nothing happens once the activity has been closed.
	 */
	public static void OnRecvLogin(int result) 
	{
		if(m_Activity == null)
		{
			return ;
		}
		if(result == 0) 
		{
			displayMessage("登录成功");
			CloseActivity();
		}
		else if(result == 1)
		{
			displayMessage("登录失败");
		}
	}

	/**
	 * Returns 1 when both fields are non-empty and each has at least 6 characters; otherwise it
	 * shows a toast and returns -1. For example, a 5-character name with a valid password fails.
	 * Only the lower bound of 6 is checked.
	 */
	public static int CheckNamePwdValid(Context context, String userName, String pwd)
	{
		if("".equals(userName))
		{
			Toast.makeText(context, "请输入账户名", Toast.LENGTH_SHORT).show();
			return -1;
		}
		if("".equals(pwd))
		{
			Toast.makeText(context, "请输入账密码", Toast.LENGTH_SHORT).show();
			return -1;
		}
		if(userName.length() >= 6 && pwd.length() >= 6)
		{
			return 1;
		}
		else
		{
			Toast.makeText(context, "请输入6-20位帐号密码", Toast.LENGTH_SHORT).show();
			return -1;
		}
	}

	/**
	 * Returns true when getPackageInfo finds the package. A NameNotFoundException leaves pi null,
	 * so the result is false.
	 */
	private boolean isPkgInstalled(String pkgName)
	{
		PackageInfo pi = null;
        try 
        {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(pkgName, 0);
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
            e.printStackTrace();
        }
        return pi != null;
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		m_Activity = this;
		// Created in onCreate, so it is bound to the UI thread's Looper. It replaces any handler
		// left by an earlier instance of the activity.
		messageHandler = new Handler()
		{
			@Override
            public void handleMessage(Message msg) 
            {
                if (msg.what == MSG_SHOW_TOAST) 
                {
                    String sMsg = (String)msg.obj;
                    Toast.makeText(getApplicationContext(), sMsg, Toast.LENGTH_SHORT).show();
                }
            }
		};
		StartZKNetThread();
		
		Button welButton = (Button)findViewById(R.id.buttonLogin);
		// The other buttons are looked up only inside this block, so they are wired only when the
		// login button exists.
		if(welButton != null)
		{
			welButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) 
				{
					String usrNameStr = ((EditText)findViewById(R.id.editTextLoginUsrName)).getText().toString();
					String pswdStr = ((EditText)findViewById(R.id.editTextLoginPswd)).getText().toString();
					if(CheckNamePwdValid(m_Activity, usrNameStr, pswdStr) == 1)
					{
						Log.i(MainActivity.ZKSDKTAG, "SendLoginMsg 0");
						ZKSDKJni.SendLoginMsg(usrNameStr, pswdStr);
						Log.i(MainActivity.ZKSDKTAG, "SendLoginMsg 1");
					}
				}
			});
			welButton = (Button)findViewById(R.id.buttonReg);
			if(welButton != null)
			{
				welButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
						Log.i(MainActivity.ZKSDKTAG, "RegisterButton 1");    					
						Intent intent = new Intent();
						intent.setClass(m_Activity, ZKRegisterActivity.class);
						Log.i(MainActivity.ZKSDKTAG, "RegisterButton 2");    					
						m_Activity.startActivity(intent);
						Log.i(MainActivity.ZKSDKTAG, "RegisterButton 3");    					
					}
				});
			}
			welButton = (Button)findViewById(R.id.buttonTestCharge);
			if(welButton != null)
			{
				welButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
						// Sends fixed test values; the two-decimal formatting turns 0.0121f into
						// 0.01.
						AliPay.StartPay(MainActivity.this, "1231231231", "useid123", 4323, "大乐透", 0.0121f, "充值测试", 0, "测试终止是否正常");
					}
				});
			}
			welButton = (Button)findViewById(R.id.buttonWXPay);
			if(welButton != null)
			{
				welButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{
					}
				});
			}
		}
	}
}
