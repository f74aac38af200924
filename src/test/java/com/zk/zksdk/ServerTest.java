/*
 * Runs the login, register and pay screens and the raw ZKSDKJni calls against the ZKServer that
 * TestSupport.link() starts. link() also resets the native link and installs a recording listener.
 * Screen tests fill fields with type() and click, then wait both for the listener call recorded in
 * calls and for the toast; link tests wait for lines the server prints. The server and the network
 * thread outlive each test, so tests that talk to the server relink first and register fresh
 * names.
 */
package com.zk.zksdk;

import static com.zk.zksdk.TestSupport.await;
import static com.zk.zksdk.TestSupport.awaitToast;
import static com.zk.zksdk.TestSupport.calls;
import static com.zk.zksdk.TestSupport.game;
import static com.zk.zksdk.TestSupport.link;
import static com.zk.zksdk.TestSupport.newName;
import static com.zk.zksdk.TestSupport.printed;
import static com.zk.zksdk.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.zk.jni.ZKSDKJni;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ZKServer;

/** The screens and the game server, through libZKSDKJni and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest
{
	/** Fills in the register screen and taps register. */
	private static void register(ZKRegisterActivity screen, String name, String pswd, String confirm)
	{
		type(screen, R.id.editTextRegUsrName, name);
		type(screen, R.id.editTextRegPswd, pswd);
		type(screen, R.id.editRegCfmPswd, confirm);
		screen.findViewById(R.id.buttonRegisterMsg).performClick();
	}

	/** Registers a new name with the password pass1234 through the register screen. */
	private static String registered() throws Exception
	{
		// Waiting for onRegister[0] makes sure the server has stored the name before a caller logs
		// in with it.
		String name = newName();
		register(Robolectric.buildActivity(ZKRegisterActivity.class).setup().get(), name, "pass1234", "pass1234");
		await(calls, "onRegister[0]");
		return name;
	}

	@Test
	public void startZKSDKOpensTheLoginScreen()
	{
		Activity game = game();
		// StartZKSDK starts the network thread and launches the login screen from the game
		// activity.
		ZKSDK.StartZKSDK(game);
		assertTrue(MainActivity.netThread.isAlive());
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertNotNull(screen.findViewById(R.id.editTextLoginUsrName));
	}

	@Test
	public void loginScreenLogsInAndRefusesAWrongPassword() throws Exception
	{
		link();
		String name = registered();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		type(screen, R.id.editTextLoginUsrName, name);
		// wrong12 passes the local 6 to 20 character check, so the server, not the screen, refuses
		// it.
		type(screen, R.id.editTextLoginPswd, "wrong12");
		screen.findViewById(R.id.buttonLogin).performClick();
		await(calls, "onLogin[1]");
		awaitToast("登录失败");
		// A failed login leaves the screen open for another try.
		assertFalse(screen.isFinishing());

		type(screen, R.id.editTextLoginPswd, "pass1234");
		screen.findViewById(R.id.buttonLogin).performClick();
		await(calls, "onLogin[0]");
		awaitToast("登录成功");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void registerScreenRegistersOnceAName() throws Exception
	{
		link();
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		login.findViewById(R.id.buttonReg).performClick();
		// The register button starts the register screen, and its intent is reused for each screen
		// below.
		Intent intent = shadowOf(login).getNextStartedActivity();
		String name = newName();
		ZKRegisterActivity mismatched = Robolectric.buildActivity(ZKRegisterActivity.class, intent).setup().get();
		// A mismatched confirmation is refused on the screen itself.
		register(mismatched, name, "pass1234", "pass5678");
		awaitToast("密码不匹配");
		assertFalse(mismatched.isFinishing());
		// The same name is registered twice: the first attempt succeeds and closes the screen, the
		// second is refused as existing and leaves the screen open.
		for(String expected : new String[] { "注册成功", "帐号已存在" })
		{
			ZKRegisterActivity screen = Robolectric.buildActivity(ZKRegisterActivity.class, intent).setup().get();
			register(screen, name, "pass1234", "pass1234");
			await(calls, expected.equals("注册成功") ? "onRegister[0]" : "onRegister[1]");
			awaitToast(expected);
			assertEquals(expected.equals("注册成功"), screen.isFinishing());
		}
	}

	@Test
	public void testChargeButtonReachesPayTaskUnpaid() throws Exception
	{
		link();
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		screen.findViewById(R.id.buttonTestCharge).performClick();
		// The test button builds its own order with a fixed app_id, amount 0.01 and subject; the
		// server prints it followed by a tab and 1.
		assertTrue(await(printed, "> ALIORDER\tapp_id=1231231231&out_trade_no=").endsWith("&total_amount=0.01&subject=大乐透\t1"));
		// PayTask answers unpaid by default, so the callback carries an empty trade number and
		// false.
		await(calls, "OnSyncCharge[, 0, false]");
		awaitToast("支付失败");
	}

	@Test
	public void startAliPayPaysTheServersOrder() throws Exception
	{
		link();
		// The finally resets the flag because it is static and would otherwise make later tests
		// pay.
		PayTask.setPaid(true);
		try
		{
			ZKSDK.StartAliPay(game(), "2021", "user1", 7, "gem", 6f, "note", 0, "custom");
			String order = await(printed, "> ALIORDER");
			// The callback must carry the trade number that the server put in the order.
			String outTradeNo = order.replaceAll(".*out_trade_no=([0-9]+)&.*", "$1");
			await(calls, "OnSyncCharge[" + outTradeNo + ", 0, true]");
			awaitToast("支付成功");
		}
		finally
		{
			PayTask.setPaid(false);
		}
	}

	@Test
	public void startAliPayWithOrderPaysThatOrder() throws Exception
	{
		// With no link, the order string goes straight to PayTask, which pays and echoes
		// out_trade_no A42.
		ZKSDK.SetListenerCB(TestSupport.recorder());
		PayTask.setPaid(true);
		try
		{
			ZKSDK.StartAliPayWithOrder("app_id=2021&out_trade_no=A42&total_amount=6.00&subject=gem", game());
			await(calls, "OnSyncCharge[A42, 0, true]");
		}
		finally
		{
			PayTask.setPaid(false);
		}
	}

	@Test
	public void connectExMovesToTheGateServerAfterLogin() throws Exception
	{
		ZKServer server = link();
		// The login and gate addresses both point at the same ZKServer.
		ZKSDKJni.CInterfaceConnectEx(server.getHost(), server.getPort(), server.getHost(), server.getPort());
		assertEquals(1, ZKSDKJni.CInterfaceIsConnected());
		String name = registered();
		ZKSDKJni.SendLoginMsg(name, "pass1234");
		await(calls, "onLogin[0]");
		// After login the server sends a key line before the encrypted send.
		await(printed, "< KEY\t");
		// A length of 6 sends only "secret" out of "secret message".
		assertTrue(ZKSDKJni.CInterfaceSendEncryptMsg("secret message", 6) > 0);
		await(printed, "ENC secret");

		// Close sets the closed flag and a new Connect clears it; RecvMsg on a closed link returns
		// -1, and SocketFree leaves the link unconnected.
		ZKSDKJni.CInterfaceClose();
		assertEquals(0, ZKSDKJni.CInterfaceIsConnected());
		assertEquals(1, ZKSDKJni.CInterfaceIsClosed());
		assertEquals(-1, ZKSDKJni.CInterfaceRecvMsg());
		ZKSDKJni.CInterfaceConnect(server.getHost(), server.getPort());
		assertEquals(0, ZKSDKJni.CInterfaceIsClosed());
		ZKSDKJni.CInterfaceSocketFree();
		assertEquals(0, ZKSDKJni.CInterfaceIsConnected());
	}

	@Test
	public void pingAndConsumeAnswerTheListener() throws Exception
	{
		link();
		// The server answers a ping through onLogin with 1.
		assertTrue(ZKSDKJni.SendPingMsg() > 0);
		await(calls, "onLogin[1]");
		// A numeric time string gets OnConsume result 0, and "yesterday" gets 1.
		ZKSDKJni.SendConsumerMsg("1700000000");
		await(calls, "OnConsume[0, 0]");
		ZKSDKJni.SendConsumerMsg("yesterday");
		await(calls, "OnConsume[0, 1]");
	}

	@Test
	public void rawAndEncryptedMessagesReachTheServer() throws Exception
	{
		link();
		// Only the first 5 bytes are sent, so the server sees "hello".
		ZKSDKJni.CInterfaceSendMsg("hello world", 5);
		await(printed, "MSG hello");
		// The key's bytes are applied high byte first, 01 through 08.
		ZKSDKJni.CInterfaceSetSessionKey(0x0102030405060708L);
		ZKSDKJni.CInterfaceSendEncryptMsg("abcdefghi", 9);
		// 'a'..'h' XOR 01..08, then 'i' XOR 01 again
		assertEquals("< ENC\t6060606060606060" + "68", await(printed, "< ENC"));
	}

	@Test
	public void nativeSelfCheckCallsBack()
	{
		assertEquals(5, ZKSDKJni.Add(2, 3));
		PrintStream out = System.out;
		OutputStream captured = new ByteArrayOutputStream();
		// Native prints to System.out, so the output is captured through an autoflushing stream
		// and the original stream is restored in finally.
		System.setOut(new PrintStream(captured, true));
		try
		{
			ZKSDKJni.Native();
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("Add Result 3", captured.toString().trim());
	}

	@Test
	public void theLastListenerSetGetsTheCalls()
	{
		// This listener fails on any call; replacing it through ZKCallBack.SetListenerCB shows
		// that both setters fill one slot.
		ZKSDK.SetListenerCB((ZKCallBackListener) Proxy.newProxyInstance(ZKCallBackListener.class.getClassLoader(),
				new Class<?>[] { ZKCallBackListener.class }, (proxy, method, args) -> {
					throw new AssertionError("the replaced listener got " + method.getName());
				}));
		ZKCallBack.SetListenerCB(TestSupport.recorder());
		// RecvConsume's number comes through as OnConsume's second value, with 0 first.
		ZKSDKJni.RecvConsume("info", 3);
		assertEquals("OnConsume[0, 3]", calls.poll());
	}

	@Test
	public void checkNamePwdValidToastsEachFault()
	{
		Activity activity = game();
		// An empty name, an empty password and a 5-character password each give -1 with their own
		// toast; a 6-character password passes with 1.
		String[][] cases = { { "", "secret1", "请输入账户名" }, { "player", "", "请输入账密码" }, { "player", "12345", "请输入6-20位帐号密码" } };
		for(String[] c : cases)
		{
			assertEquals(-1, MainActivity.CheckNamePwdValid(activity, c[0], c[1]));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(1, MainActivity.CheckNamePwdValid(activity, "player", "123456"));
	}

	@Test
	public void startPayRefusesALongField() throws Exception
	{
		link();
		String itemName = "x".repeat(33);
		// A 33-character item name is refused with a toast, so 32 is the limit.
		AliPay.StartPay(game(), "2021", "user1", 7, itemName, 6f, "note", 0, "custom");
		assertEquals(itemName + "长度大于32", ShadowToast.getTextOfLatestToast());
		// RecvMsg still answers -1 as on the closed link, since the refused pay opened no link.
		assertEquals(-1, ZKSDKJni.CInterfaceRecvMsg());
	}

	@Test
	public void aLineSplitAcrossTwoReadsIsHandedOnOnce() throws Exception
	{
		link();
		// A loopback socket on a free port with backlog 1 lets the test write the server's bytes
		// by hand.
		try(ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
		{
			ZKSDKJni.CInterfaceConnect(fake.getInetAddress().getHostAddress(), fake.getLocalPort());
			try(Socket peer = fake.accept())
			{
				// Half a line with no newline must not reach the listener.
				peer.getOutputStream().write("CONSUME\t12".getBytes(StandardCharsets.UTF_8));
				Thread.sleep(200);
				assertTrue(calls.isEmpty());
				// The rest of the line, ending in a newline, delivers the whole line as one
				// OnConsume.
				peer.getOutputStream().write("\t0\n".getBytes(StandardCharsets.UTF_8));
				await(calls, "OnConsume[0, 0]");
			}
		}
		// Closing stops the network thread from reading the fake socket after it is gone.
		ZKSDKJni.CInterfaceClose();
	}
}
