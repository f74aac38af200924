/*
 * Keeps two queues filled from other threads, the lines ZKServer prints and the listener calls. It
 * waits on them, on tag logs and on toasts, each with a 10-second deadline. link() must run before
 * any test that talks to the server: it starts the server once per process and resets the native
 * link on every call.
 */
package com.zk.zksdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.zk.jni.ZKSDKJni;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ZKServer;

/** The server stand-in, a listener that records the game's callbacks, and waits for both. */
final class TestSupport
{
	/**
	 * Every line the server prints; await consumes them.
	 */
	static final BlockingQueue<String> printed = new LinkedBlockingQueue<>();
	/**
	 * Each listener call as name[args]; recorder() empties it.
	 */
	static final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
	private static ZKServer server;

	/** Starts the server stand-in once, links the SDK to it and sets a recording listener. */
	static ZKServer link() throws Exception
	{
		if(server == null)
		{
			// Port 0 lets the system pick a free port.
			server = new ZKServer(0)
			{
				@Override
				protected void print(String line)
				{
					super.print(line);
					// The line is also queued so that a test can wait for it.
					printed.add(line);
				}
			};
			Thread thread = new Thread(server);
			// The thread is a daemon so that the endless server loop never keeps the test process
			// alive.
			thread.setDaemon(true);
			thread.start();
		}
		// Runs on every link, so whichever test links first starts the reader.
		MainActivity.StartZKNetThread();
		// Closes any earlier link and clears the gate address, so the next connect goes to the
		// login server.
		ZKSDKJni.CInterfaceClose();
		ZKSDKJni.CInterfaceSetGateServerInfo("", 0);
		ZKSDKJni.CInterfaceSetLoginServerInfo(server.getHost(), server.getPort());
		// Cleared after closing so that no line from an earlier test matches an await.
		printed.clear();
		ZKSDK.SetListenerCB(recorder());
		return server;
	}

	/** Records each callback as name[args]. */
	static ZKCallBackListener recorder()
	{
		calls.clear();
		return (ZKCallBackListener) Proxy.newProxyInstance(ZKCallBackListener.class.getClassLoader(),
				new Class<?>[] { ZKCallBackListener.class },
				(proxy, method, args) -> {
					calls.add(method.getName() + Arrays.toString(args));
					return null;
				});
	}

	/** Waits for an entry that starts with prefix and returns it. */
	static String await(BlockingQueue<String> queue, String prefix) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while(System.currentTimeMillis() < end)
		{
			// Entries that don't match the prefix are dropped while waiting.
			String entry = queue.poll(50, TimeUnit.MILLISECONDS);
			if(entry != null && entry.startsWith(prefix))
			{
				return entry;
			}
		}
		fail("no " + prefix + " in time");
		// Never reached, since fail throws.
		return null;
	}

	static void awaitToast(String text) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while(System.currentTimeMillis() < end)
		{
			// Idling the main looper runs posted work, so toasts shown from other threads appear.
			shadowOf(Looper.getMainLooper()).idle();
			if(text.equals(ShadowToast.getTextOfLatestToast()))
			{
				return;
			}
			Thread.sleep(20);
		}
		fail("no toast " + text + ", latest: " + ShadowToast.getTextOfLatestToast());
	}

	static Activity game()
	{
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** What a tag has logged, a line each. */
	static String logs(String tag)
	{
		StringBuilder text = new StringBuilder();
		for(ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	static void awaitLog(String tag, String text) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10000;
		while(!logs(tag).contains(text))
		{
			if(System.currentTimeMillis() > end)
			{
				fail("no log " + text + " in " + logs(tag));
			}
			Thread.sleep(20);
		}
	}

	static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String newName()
	{
		// nanoTime keeps names distinct within one process, so a registration is never refused as
		// taken.
		return "user" + System.nanoTime();
	}
}
