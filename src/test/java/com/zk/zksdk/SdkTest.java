/*
 * Drives the ZKSDK and ZKCallBack entry points under Robolectric and checks each call through
 * return values, Robolectric shadows or what the library classes log under their tags, read back
 * with TestSupport.logs. Each test builds a fresh game activity with game(). Tests that expect
 * callbacks install recorder() before the call, since the SDK reports only to the listener set at
 * that moment.
 */
package com.zk.zksdk;

import static com.zk.zksdk.TestSupport.awaitLog;
import static com.zk.zksdk.TestSupport.awaitToast;
import static com.zk.zksdk.TestSupport.calls;
import static com.zk.zksdk.TestSupport.game;
import static com.zk.zksdk.TestSupport.logs;
import static com.zk.zksdk.TestSupport.recorder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.hc.Heroes.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

/** WeChat, device and app information, ads and attribution. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest
{
	private static final String TAG = MainActivity.ZKSDKTAG;

	@Test
	public void startWXPayMakesTheApiOnceAndSendsThePayReq() throws Exception
	{
		String order = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"noncestr\":\"n1\","
				+ "\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}";
		ZKSDK.StartWXPay(order, game());
		// Each step waits on the WXAPI log instead of asserting at once, as the request is not
		// assumed to be sent when StartWXPay returns.
		awaitLog("WXAPI", "prepayId=pp1");
		IWXAPI api = WXPay.api;
		ZKSDK.StartWXPay(order.replace("wx1", "wx2"), game());
		awaitLog("WXAPI", "appId=wx2");
		// The second order is still sent with appId wx2, but it reuses the first api, and WXAPP_ID
		// stays wx1, so the first pay in the process fixes both.
		assertSame(api, WXPay.api);
		assertEquals("wx1", WXPay.WXAPP_ID);
		// A body that is not JSON is caught and logged under the json parse tag, not thrown.
		ZKSDK.StartWXPay("not json", game());
		awaitLog("json parse ", "异常：");
	}

	@Test
	public void wxLoginSendsTheAuthRequestAndPassesWeChatsAnswer()
	{
		ZKSDK.WXLogin("wxapp", game());
		// The auth request is already logged when WXLogin returns.
		assertTrue(logs("WXAPI").contains("sendReq Req scope=snsapi_userinfo"));
		// The listener must be set before the entry activity is built, since setup() runs onCreate
		// and onResp drops the message when no listener is set.
		ZKSDK.SetListenerCB(recorder());
		// WeChat's answer arrives as intent extras; errCode 0 with a code is a granted login.
		Intent answer = new Intent().putExtra("errCode", 0).putExtra("code", "C0DE");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
		assertEquals("ToUnityMsg[C0DE]", calls.poll());
		// The entry activity finishes itself after handing on the answer.
		assertTrue(entry.isFinishing());
		// A refusal, errCode -4 with no code, reaches the game as Error:-4.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", -4)).setup();
		assertEquals("ToUnityMsg[Error:-4]", calls.poll());
	}

	@Test
	public void deviceInformation()
	{
		Activity activity = game();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Android reads System's android_id from Secure; Robolectric keeps the tables apart.
		Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3");
		// The MAC is given through the WifiManager's connection info, and GetUniqueID returns it
		// as is.
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "860000000000001");
		assertEquals("a1b2c3", ZKSDK.GetAndroidId(activity));
		assertEquals("02:11:22:33:44:55", ZKSDK.GetUniqueID(activity));
		assertTrue(ZKSDK.VersionGreater6(activity));
		assertEquals("860000000000001", ZKSDK.getMachineImei(activity));
		// getTestDeviceInfo pairs the Android id and the MAC, in that order.
		assertArrayEquals(new String[] { "a1b2c3", "02:11:22:33:44:55" }, ZKSDK.getTestDeviceInfo(activity));
	}

	@Test
	public void signingCertificateSha1()
	{
		Activity activity = game();
		// The package gets one three-byte signature so that the digest has a known input.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		// Expected: the SHA-1 of those bytes as 40 uppercase hex digits with no separators.
		assertEquals("7037807198C22A7D2B0807371D763779A84FDFCF", ZKSDK.GetAppData(activity));
		assertEquals(ZKSDK.GetAppData(activity), ZKSDK.GetInfo1(activity));
		// GetInfos returns nothing to check, so only its log line is looked for.
		ZKSDK.GetInfos(activity, "key", "id");
		assertTrue(logs(TAG).contains("GetInfos ======="));
	}

	@Test
	public void activeInfoIsTheCheckSetting()
	{
		// Holds whichever value CHECK_ENABLE has in this build.
		assertEquals(ZKSDK.CHECK_ENABLE, ZKSDK.GetActiveInfo());
	}

	@Test
	public void oaidReachesTheUnityObjectOnlyWithAValidCertificate()
	{
		Activity activity = game();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// A string that is not a PEM certificate is refused: the Unity object gets an Error:
		// message instead of an id.
		ZKSDK.GetOAID(activity, "GameObj", "OnOAID", "not a certificate");
		assertTrue(logs("UnityPlayer").contains(" OnOAID Error:PEM验证失败"));
		ZKSDK.GetOAID(activity, "GameObj", "OnOAID", OAIDHelper.inst().Cer);
		// (?s) lets .* span the earlier log lines, and the final \n makes this the last message:
		// an id of 36 lowercase hex digits and dashes.
		assertTrue(logs("UnityPlayer").matches("(?s).*UnitySendMessage GameObj OnOAID [0-9a-f-]{36}\n"));
	}

	@Test
	public void packageConfigPermissionAndGrowMoreSettings()
	{
		Activity activity = game();
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.className = "com.example.game.GameApp";
		// The app's className is what InitConfig is expected to return.
		shadowOf(activity.getPackageManager()).installPackage(game);
		ComponentName launcher = new ComponentName(game.packageName, "com.example.game.Launcher");
		// InitPkg finds a launcher activity only when both the component and a MAIN/LAUNCHER
		// filter are registered.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
		assertEquals("com.example.game.GameApp", ZKCallBack.InitConfig(activity, game.packageName));
		assertEquals("com.example.game.Launcher", ZKCallBack.InitPkg(activity, game.packageName));
		// For an unknown package, both calls return an empty string instead of throwing.
		assertEquals("", ZKCallBack.InitConfig(activity, "com.example.absent"));
		assertEquals("", ZKCallBack.InitPkg(activity, "com.example.absent"));

		ZKCallBack.checkPermission(activity);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// checkPermission asks for READ_PHONE_STATE alone, with request code 102.
		assertEquals(102, request.requestCode);
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_STATE }, request.requestedPermissions);

		// With all four fields filled, InitGrowMoreAds logs the raw string; tooFewFieldsAreRefused
		// shows the refused case.
		ZKCallBack.InitGrowMoreAds("app1&oa&code1&key1", activity);
		assertTrue(logs(TAG).contains("InitGrowMoreAds info app1&oa&code1&key1\n"));
	}

	@Test
	public void byteDanceAdsInitWithTheParsedSettings()
	{
		// The four &-separated fields start with appId and appName; the expected line pins the
		// whole resulting configuration, including settings that no field sets.
		ZKSDK.InitByteDanceAds("5001&MyGame&0&1", game());
		assertEquals("init appId=5001 appName=MyGame titleBarTheme=1 allowShowNotify=false debug=true "
				+ "directDownloadNetworkType=[4, 3] supportMultiProcess=false\n", logs("TTAdSdk"));
	}

	@Test
	public void expressAdParametersAreParsed()
	{
		Activity activity = game();
		// NativeExpressCreateAD logs the whole string as iWidth and the second field as height.
		ZKSDK.NativeExpressCreateAD("600&300", activity);
		// LoadNativeExpressAds accepts a decimal height such as 300.5, which NativeExpressCreateAD
		// refuses with a NumberFormatException.
		ZKSDK.LoadNativeExpressAds("pos1&600&300.5", activity);
		ZKSDK.LoadInteractionExpressNannerAd("pos1&600&300", activity);
		ZKSDK.ShowNativeExpressAds(null, activity);
		String log = logs(TAG);
		assertTrue(log.contains("NativeExpressCreateAD info iWidth 600&300 height 300\n"));
		assertTrue(log.contains("LoadNativeExpressAds info iWidth pos1&600&300.5 height 300.5\n"));
		// count is the number of &-separated fields, 3 here.
		assertTrue(log.contains("LoadInteractionExpressNannerAd info pos1&600&300 count 3\n"));
		assertTrue(log.contains("ShowNativeExpressAds 1\n"));
	}

	@Test
	public void toutiaoCallsAreLogged()
	{
		Activity activity = game();
		// The app id must be an integer: 123 passes, while app1 throws in
		// nonIntegerAmountsThrowBeforeAnyReport.
		ZKSDK.toutiao_Init("123", "MyGame", "ch1", activity);
		ZKSDK.toutiao_Register("phone");
		ZKSDK.toutiao_Purchase("gem", "gem pack", "i1", "1", "alipay");
		ZKSDK.toutiao_OnResume(activity);
		ZKSDK.toutiao_OnPause(activity);
		// toutiao_Purchase logs none of its arguments, and the five calls appear in call order.
		assertTrue(logs(TAG).contains("toutiao_Init 123 MyGame ch1\ntoutiao_Register phone\ntoutiao_Purchase\n"
				+ "toutiao_OnResume\ntoutiao_OnPause\n"));
	}

	@Test
	public void byteDanceConversionEvents()
	{
		Activity activity = game();
		ZKSDK.TTADS_Init(activity, activity, "1");
		ZKSDK.TTADS_Register(activity, "phone");
		ZKSDK.TTADS_Purchase(activity, "o1", "gem", "i1", "6", "alipay", "0");
		// Only well-formed pairs survive: b=c=d has two '=' and e= has no value, so of four pairs
		// only level and role reach the JSON.
		ZKSDK.TTADS_CustomMsg(activity, "level=3&b=c=d&e=&role=mage");
		assertEquals("init enableLog=true\n", logs("BDConvert"));
		// The purchase report inserts ¥ and true before the last argument.
		assertEquals("onEventRegister phone true\nonEventPurchase [o1, gem, i1, 6, alipay, ¥, true, 0]\n"
				+ "onEventV3 custom_event {\"level\":\"3\",\"role\":\"mage\"}\n", logs("ConvertReportHelper"));
	}

	@Test
	public void uMengInit()
	{
		ZKSDK.UMengInit(game(), "ch1", "appkey1", "secret1");
		// deviceType 1 is logged, though no argument supplies it.
		assertEquals("init ch1 appkey1 deviceType 1\n", logs("UMU3DCommonSDK"));
	}

	@Test
	public void growthDispatcherSendsTheAttribution()
	{
		ZKSDK.GrowthDispatcher(game(), "com.example.game", "uid1", "imei1", "oaid1", "aid1", "csj");
		// time_ts is taken at send time, so only its digits are matched, and the endpoint after
		// "to" is not pinned.
		assertTrue(logs("AttributionClient").matches("sendAttributionData package=com.example.game time_ts=\\d+ "
				+ "ad_platform=csj unique_id=uid1 imei=imei1 android_id=aid1 oaid=oaid1 to https://.*\n"));
	}

	@Test
	public void kuaiShouEvents()
	{
		Activity activity = game();
		ZKSDK.KuaiShou_Init(activity, "k1", "MyGame", "sub1", "1");
		ZKSDK.KuaiShou_Register(activity);
		// The amount 6 is reported twice, by onPay and by onOrderPayed, both as 6.0. It is parsed
		// as an integer and then widened, so 6.00 throws.
		ZKSDK.KuaiShou_Purchase(activity, "6");
		ZKSDK.KuaiShou_CreateGameRole(activity, "mage");
		ZKSDK.KuaiShou_UpdateLevel(activity, "3");
		ZKSDK.KuaiShou_PageResume(activity);
		ZKSDK.KuaiShou_PagePause(activity);
		assertEquals("init appId=k1 appName=MyGame appChannel=sub1 enableDebug=true\nonRegister\nonPay 6.0\n"
				+ "onOrderPayed 6.0\nonGameCreateRole mage\nonGameUpgradeRole 3\nonPageResume\nonPagePause\n",
				logs("TurboAgent"));
	}

	@Test
	public void baiduPermissionDeniedToastsAndActionsAreLogged() throws Exception
	{
		ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = screen.get();
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
		// An interrupted request is answered with empty arrays.
		ZKSDK.Baidu_CheckPermission(activity);
		// The request is made from a fragment added to the activity; idling the main looper lets
		// that fragment transaction run.
		shadowOf(Looper.getMainLooper()).idle();
		// Answering the fragment directly plays Android's reply to its request code 1024.
		activity.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(1024, new String[0], new int[0]);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment removes itself once answered, even when the arrays are empty.
		assertTrue(activity.getFragmentManager().getFragments().isEmpty());

		ZKSDK.Baidu_CheckPermission(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// The screen is recreated, say on rotation, while the request is open.
		activity = screen.recreate().get();
		// The recreated activity holds the restored fragment, and its answer still reaches
		// BaiduAction and the toast.
		Fragment fragment = activity.getFragmentManager().getFragments().get(0);
		assertTrue(logs(TAG).contains("requestPermissions"));
		// Android answers the request: denied.
		fragment.onRequestPermissionsResult(1024, new String[] { Manifest.permission.READ_PHONE_STATE },
				new int[] { PackageManager.PERMISSION_DENIED });
		// Both answers reach BaiduAction unchanged, the empty one included.
		assertEquals("onRequestPermissionsResult 1024 [] []\n"
				+ "onRequestPermissionsResult 1024 [android.permission.READ_PHONE_STATE] [-1]\n", logs("BaiduAction"));
		awaitToast("应用缺少必要的权限！请点击\"电话权限\"，打开所需要的权限。");
		assertTrue(activity.getFragmentManager().getFragments().isEmpty());

		ZKSDK.BaiDu_Register(activity, "phone");
		// The amount 6 is sent as purchase_money 600, the value times 100.
		ZKSDK.BaiDu_Purchase(activity, "gem", "6");
		assertTrue(logs("BaiduAction").endsWith("logAction REGISTER {\"playerDevice\":\"phone\"}\n"
				+ "logAction PURCHASE {\"purchase_money\":600,\"item\":\"gem\"}\n"));
	}

	@Test
	public void tencentAdsEvents()
	{
		Activity activity = game();
		ZKSDK.TXADS_Init(activity, "set1", "key1");
		ZKSDK.TXADS_Start(activity);
		// TXADS_Start requests the permission with code 1024 while it is not granted;
		// tencentStartAsksNothingOnceGranted covers the granted case.
		assertEquals(1024, shadowOf(activity).getLastRequestedPermission().requestCode);
		ZKSDK.TXADS_OnResume(activity);
		// Click and channel ids are empty in this run.
		assertEquals("", ZKSDK.TXADS_getClickID(activity));
		assertEquals("", ZKSDK.TXADS_getChannelID(activity));
		assertEquals("init set1 key1\nstart\nlogAction START_APP\ngetClickID\ngetChannelID\n", logs("GDTAction"));
		ZKSDK.TXADS_Register(activity, "phone");
		ZKSDK.TXADS_onLogin(activity, "phone");
		// onCheckout adds a fixed text, CNY and a true flag to its arguments.
		ZKSDK.TXADS_onCheckout(activity, "o1", "gem", "i1", "6", true, "0");
		// The last argument must be an integer; "test" throws in
		// nonIntegerAmountsThrowBeforeAnyReport.
		ZKSDK.TXADS_Purchase(activity, "o1", "gem", "i1", "6", "alipay", "0");
		ZKSDK.TXADS_CreateGameRole(activity, "mage");
		ZKSDK.TXADS_UpdateLevel(activity, "3");
		assertEquals("onRegister phone true\nonLogin phone true\nonCheckout [o1, gem, i1, 6, true, 元宝, CNY, true]\n"
				+ "onPurchase [o1, gem, i1, 6, alipay, CNY, 0, true]\nonCreateRole mage\nonUpdateLevel 3\n",
				logs("ActionUtils"));
	}

	@Test
	public void tooFewFieldsAreRefused()
	{
		Activity activity = game();
		// Trailing empty fields count as missing, so both strings are refused with param error and
		// the ads library is never called.
		ZKSDK.InitByteDanceAds("5001&MyGame&&", activity);
		ZKCallBack.InitGrowMoreAds("app1&oa&code1&", activity);
		// Two fields are too few for LoadNativeExpressAds, which then logs nothing at all.
		ZKSDK.LoadNativeExpressAds("pos1&600", activity);
		assertEquals("", logs("TTAdSdk"));
		assertTrue(logs(TAG).contains("InitByteDanceAds param error"));
		assertTrue(logs(TAG).contains("InitGrowMoreAds param error"));
		assertFalse(logs(TAG).contains("LoadNativeExpressAds"));
		// NativeExpressCreateAD does not check its field count, so a single field throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> ZKSDK.NativeExpressCreateAD("600", activity));
	}

	@Test
	public void nonIntegerAmountsThrowBeforeAnyReport()
	{
		Activity activity = game();
		assertThrows(NumberFormatException.class, () -> ZKSDK.toutiao_Init("app1", "MyGame", "ch1", activity));
		assertThrows(NumberFormatException.class, () -> ZKSDK.NativeExpressCreateAD("6.5&300", activity));
		assertThrows(NumberFormatException.class, () -> ZKSDK.TTADS_Purchase(activity, "o1", "gem", "i1", "6.5", "alipay", "0"));
		assertThrows(NumberFormatException.class, () -> ZKSDK.KuaiShou_Purchase(activity, "6.00"));
		assertThrows(NumberFormatException.class, () -> ZKSDK.BaiDu_Purchase(activity, "gem", ""));
		assertThrows(NumberFormatException.class, () -> ZKSDK.TXADS_Purchase(activity, "o1", "gem", "i1", "6", "alipay", "test"));
		// Each call throws while parsing, before its library logs anything.
		assertEquals("", logs("ConvertReportHelper") + logs("TurboAgent") + logs("BaiduAction") + logs("ActionUtils"));
	}

	@Test
	public void tencentStartAsksNothingOnceGranted()
	{
		Activity activity = game();
		// With READ_PHONE_STATE granted, TXADS_Start makes no request.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ZKSDK.TXADS_Start(activity);
		assertNull(shadowOf(activity).getLastRequestedPermission());
	}
}
