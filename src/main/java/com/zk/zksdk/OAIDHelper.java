/*
 * Fetches the device's OAID through the MdidSdkHelper identifier SDK and hands it to a Unity
 * GameObject method as a string via UnitySendMessage. A single shared instance comes from inst(),
 * which also loads the SDK's native library on first use. GetDeviceID validates the certificate
 * once, records the Unity target in cbGameObject and cbFunc, then starts the SDK with this object
 * as its listener. onSupport later reads those two fields to deliver the OAID or an "Error:"
 * message. So GetDeviceID must run before onSupport can reach Unity, and each call retargets where
 * later results go.
 */
package com.zk.zksdk;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.unity3d.player.UnityPlayer;

public class OAIDHelper implements IIdentifierListener {
    String Cer = "-----BEGIN CERTIFICATE-----\r\n" +
            "MIIFfDCCA2SgAwIBAgICA/EwDQYJKoZIhvcNAQELBQAwgYAxCzAJBgNVBAYTAkNO\r\n" +
            "MRAwDgYDVQQIDAdCZWlqaW5nMQwwCgYDVQQKDANNU0ExETAPBgNVBAsMCE9BSURf\r\n" +
            "U0RLMR4wHAYDVQQDDBVjb20uYnVuLm1paXRtZGlkLnNpZ24xHjAcBgkqhkiG9w0B\r\n" +
            "CQEWD21zYUBjYWljdC5hYy5jbjAgFw0yMTA2MDgxODA2MDNaGA8yMTc2MDUwMjE4\r\n" +
            "MDYwM1owbTELMAkGA1UEBhMCQ04xEDAOBgNVBAgMB0JlaWppbmcxEDAOBgNVBAcM\r\n" +
            "B0JlaWppbmcxCTAHBgNVBAoMADEeMBwGA1UEAwwVY29tLmV4YW1wbGUub2FpZHRl\r\n" +
            "c3QyMQ8wDQYJKoZIhvcNAQkBFgAwggIiMA0GCSqGSIb3DQEBAQUAA4ICDwAwggIK\r\n" +
            "AoICAQCyGC9T3GW4BSsvnVNqb8+HlnjJAQvTPd7H13m1f945uUsUYYMaaZuICYjb\r\n" +
            "4qefZUyQgyxBUTYfBOTpE7ccdcNoZgCp05RTng30zvkc4pjawJIkNeIC2NGlN7Rq\r\n" +
            "uO4Ka/06LSuq5N+bfL78E0MwZAinoxSswf/yNY5R1LJ2b3I7BnW7rVSb7KbB0Q4z\r\n" +
            "5KmuJ04hPVl7BtSdfVnvnRVTBDRm/cMgyupEl+CCGW8HUejzPHdHeHRK1rx7fuwQ\r\n" +
            "I+5jgMmDYRNXZD4AmJ0vClurQR5avN2xOuxB8HbtB+lQitsNnQCvYY1Xp4s7Ftfm\r\n" +
            "T6JzDNQ//vRgXxYrOaVFfoY/ugrO+SfZtqej+mdKR3KgOaAA75t8zcJfM6WGrbPJ\r\n" +
            "l3xHc2bhD4kGwRkTAcHJ7WQOIrWz85CPCfIoYh8nZlBlsCNamJJh6Pl2nAtmnfMt\r\n" +
            "DuYZJo/2QK6J/KFtywsYIekU6fiRsJaaunBf5sD9IxbvJcRRB+HRCsySKYEg8z7X\r\n" +
            "lh90fHimfUgT0Gt44/o+nzPh7Cq9Ay6dWtMxYFx78Z1epapOJdUNpZWIET8wQHri\r\n" +
            "JmbJ18TlidGRAW85kW2ka2cr4u6Ed68JQa+nN+kbS0dDeuvOBGOsiqqCy5aeA0oz\r\n" +
            "88HRWWIga02PLTZbEs4PdYrNzHWCISjnk34KpwwxYJUn6Zpy1wIDAQABoxAwDjAM\r\n" +
            "BgNVHRMBAf8EAjAAMA0GCSqGSIb3DQEBCwUAA4ICAQCEhPUIc+6sNQkVFCA/+ZvO\r\n" +
            "LO5P/DEJ/WVJODF+HIWiwcilwLUGJuWV3b4jO4VAJiDvrNJH60BVhmV/jt7eYOHF\r\n" +
            "99hOucbZRo+q4TrloXVZN/rVXzKqfHjv6y8Ss/YN45KanE/IeOxByRsMpKYollcs\r\n" +
            "DYOrF82uPHeurBuIqIVxYZO7qIM8y8G2TaMGL+//IpT8CnQBPCmI4OxHu3l0bnRp\r\n" +
            "FBHQQQSrEZHhbD+sbKkTQL5BJJJkx4gnxB24t42wYdYgaluj76l6fvspveEiURVk\r\n" +
            "J2Ag0oo8XWXC+kjK/+BedrLJ0b5fyGck/B+emgWPXNmkN26F3dgcDjx3ILpWGqI/\r\n" +
            "amoyR4IA726IYXFQ1WBm/nOAiq7DZYbKhuNk2ZhS50+eLu030MqsuxMNeAjSXCvC\r\n" +
            "AQowuHMANLgSxHWJDKuEIpQYErGHS2QmeOyEA7sdmemVhZ+EgiB2QzaP2E13LDfd\r\n" +
            "xc0n+0IOYxdr3bT6HTvdhT02+H7Fl8aS3mp9adhAJ0IT1Xnh4o4rKuxlYH5fM+RG\r\n" +
            "4R4RaAB52tYxF6gOsud2KHWdQrt3gewP76FTzfizwJ8jkqBsIMAncQUHMyJwkLeg\r\n" +
            "KEDOuPr+54bK8jJbo+g3VBQ760f7WGRdNZYcb2ml6+rbVKb8twd52ZNLdM51CA0Z\r\n" +
            "mW2UsdCR0FgdAloOLI3KHQ==\r\n" +
            "-----END CERTIFICATE-----\r\n";


    public final static String TAG = "ZKSDK";

    public static OAIDHelper _inst = null;

    /**
     * Set only by a successful InitCert; while it is false, every GetDeviceID call retries
     * certificate validation.
     */
    private boolean isCertInit;

    private boolean isSupported;

    private boolean isLimited;

    private boolean isSupportRequestOAIDPermission;

    public boolean isSDKLogOn = true;

    /**
     * Unity target for results. Both must be non-empty for onSupport to send anything, and they
     * stay empty until a GetDeviceID call gets past the certificate step.
     */
    String cbGameObject = "";
    String cbFunc = "";

    public static long startTimeMillis = 0;
    public static long endTimeMillis = 0;

    /**
     * Lazily creates the single instance. System.loadLibrary runs only on that first creation, so
     * the native library is loaded before any SDK call made through the returned object.
     */
    public static OAIDHelper inst()
    {
        if (_inst == null)
        {
            _inst = new OAIDHelper();
            System.loadLibrary("msaoaidsec");

        }
        return _inst;
    }

    /**
     * Returns the SDK's init code, or -1 when the certificate fails. For each code logged as an
     * error, it sends "Error:<code>" to Unity and then calls onSupport with a new IdSupplierImpl,
     * so the same callback can receive a second message. For the sync and async codes nothing is
     * sent here and the result is left to the listener. An unknown code sends nothing and is only
     * logged.
     */
    public int GetDeviceID(Context context, String gameObjectName, String callback, String sCert) {

        if (false == isCertInit) {
            try {
                startTimeMillis = System.nanoTime();
                // Any java.lang.Error thrown by InitCert is caught and leaves isCertInit false, so
                // control falls into the failure branch below.
                isCertInit = MdidSdkHelper.InitCert(context, sCert);
            } catch (java.lang.Error e) {
                e.printStackTrace();
            }
            if (!isCertInit) {
                String errMsg = "Error:PEM验证失败";
                // Uses gameObjectName directly because cbGameObject has not been updated yet on
                // this path.
                UnityPlayer.UnitySendMessage(gameObjectName, callback, errMsg);

                Log.e(TAG, "getDeviceIds: cert init failed");
                return -1;
            }
        }

        // Stored before InitSdk so that a listener callback fired during or after initialization
        // reaches this call's target.
        cbGameObject = gameObjectName;
        cbFunc = callback;

        //第一步：初始化
        int errCode = MdidSdkHelper.InitSdk(context, true, this);
        IdSupplierImpl _supplier = new IdSupplierImpl();
        if (errCode == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else if (errCode == 1008614) {
            Log.i(TAG, "result delay (async)");
        } else if (errCode == 1008611) {
            UnityPlayer.UnitySendMessage(cbGameObject, callback,"Error:" + String.valueOf(errCode));
            Log.w(TAG, "manufacturer not supported");

            //不支持的设备厂商
            onSupport(_supplier);
        } else if (errCode == 1008612) {
            UnityPlayer.UnitySendMessage(cbGameObject, callback,"Error:" + String.valueOf(errCode));
            Log.w(TAG, "device not supported");
            //不支持的设备型号
            onSupport(_supplier);
        } else if (errCode == 1008613) {
            UnityPlayer.UnitySendMessage(cbGameObject, callback,"Error:" + String.valueOf(errCode));
            Log.w(TAG, "failed to load config file");

            //获取配置文件失败
            onSupport(_supplier);
        } else if (errCode == 1008616) {
            UnityPlayer.UnitySendMessage(cbGameObject, callback,"Error:" + String.valueOf(errCode));
            Log.w(TAG, "cert not init or check not pass");
            //无检查证书
            onSupport(_supplier);
        } else if (errCode == 1008615) {
            UnityPlayer.UnitySendMessage(cbGameObject, callback,"Error:" + String.valueOf(errCode));
            Log.w(TAG, "sdk call error");
            //调用出错
            onSupport(_supplier);
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
        }
        return errCode;
    }

    //获取OAID
    @Override
    public void onSupport(IdSupplier _supplier) {
        // Serves both as the listener callback and as the fallback after init errors. A null
        // supplier reports "Error:OnSupport IdSupplier null"; otherwise the OAID is sent, with
        // null turned into an empty string so Unity never receives null.
        if (_supplier == null) {
            Log.i(MainActivity.ZKSDKTAG, "OnSupport IdSupplier null");
            if (!cbGameObject.isEmpty() && !cbFunc.isEmpty()) {
                String errMsg = "Error:OnSupport IdSupplier null";
                UnityPlayer.UnitySendMessage(cbGameObject, cbFunc,errMsg);
            }
            return;
        }

        String oaid = _supplier.getOAID();

        if (!cbGameObject.isEmpty() && !cbFunc.isEmpty()) {
            UnityPlayer.UnitySendMessage(cbGameObject, cbFunc,oaid != null ? oaid : "");
        }
        Log.i(MainActivity.ZKSDKTAG, "OnSupport id: " + (oaid != null ? oaid : ""));

    }

}
