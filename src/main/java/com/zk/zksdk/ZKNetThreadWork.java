/*
 * Polls the native link every 10 ms for as long as the process runs. As a daemon it never holds
 * the process open, and only an interrupt during the sleep ends the loop.
 */
package com.zk.zksdk;

import com.zk.jni.ZKSDKJni;

/**
 * Reads the game server's link while the process lives, so that its answers reach the
 * ZKSDKJni.Recv* callbacks. MainActivity.StartZKNetThread starts it once.
 */
public class ZKNetThreadWork extends Thread
{
	public ZKNetThreadWork()
	{
		super("ZKNetThreadWork");
		setDaemon(true);
	}

	@Override
	public void run()
	{
		while(true)
		{
			if(ZKSDKJni.CInterfaceIsConnected() == 1)
			{
				ZKSDKJni.CInterfaceRecvMsg();
			}
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
	}
}
