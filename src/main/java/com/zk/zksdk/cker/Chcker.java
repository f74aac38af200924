/*
 * inst() makes the single instance lazily on its first call; GetActiveInfo keeps no state of its
 * own.
 */
package com.zk.zksdk.cker;

import com.zk.zksdk.ZKSDK;

/**
 * Tells the game whether the SDK's check is on; ZKSDK.CHECK_ENABLE holds it.
 */
public class Chcker
{
	private static Chcker _inst = null;

	public static Chcker inst()
	{
		if(_inst == null)
		{
			_inst = new Chcker();
		}
		return _inst;
	}

	public boolean GetActiveInfo()
	{
		return ZKSDK.CHECK_ENABLE;
	}
}
