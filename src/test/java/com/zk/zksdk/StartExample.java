/*
 * Points the SDK's login server at the host:port given in zk.server and installs a listener that
 * prints every callback. StartZKSDK then launches its first screen, which this test opens under
 * Robolectric.
 */
package com.zk.zksdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zk.jni.ZKSDKJni;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the Unity game's part and no more, under Robolectric. The default test run skips it;
 * the README says how to start the server stand-in and then this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start() throws Exception
	{
		String server = System.getProperty("zk.server");
		if(server == null)
		{
			// Fails at once without the property instead of trying some default server.
			throw new IllegalStateException("set the game server with -Dzk.server=host:port");
		}
		ZKSDK.SetListenerCB((ZKCallBackListener) Proxy.newProxyInstance(ZKCallBackListener.class.getClassLoader(),
				new Class<?>[] { ZKCallBackListener.class }, (proxy, method, args) -> {
					System.out.println("callback " + method.getName() + Arrays.toString(args));
					return null;
				}));
		// Splitting at the last colon lets the host itself contain colons: ::1:9000 gives host ::1
		// and port 9000.
		int colon = server.lastIndexOf(':');
		ZKSDKJni.CInterfaceSetLoginServerInfo(server.substring(0, colon), Integer.parseInt(server.substring(colon + 1)));

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		ZKSDK.StartZKSDK(game);
		Intent intent = shadowOf(game).getNextStartedActivity();
		// The screen class is taken from the started intent, so this opens whatever StartZKSDK
		// launches.
		Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		System.out.println("screen opened: " + screen.getClass().getName() + ", login server " + server);
	}
}
