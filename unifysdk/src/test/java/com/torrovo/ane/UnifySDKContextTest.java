/*
 * Drives the extension the way its host runtime does: AirHost loads the class named by EXT, each
 * test calls entries of the context's function map by name, and the test reads back the status
 * events the context dispatches. setUp starts a local CombineSdkServer and points the base URL at
 * it before the host starts. It also sets the channel's pay error code to 1, so every pay fails
 * until a test sets it to 0. The init and login helpers chain so that later steps begin from a
 * logged-in state, and channel-side effects are read through McSdkApiTest.guopanField.
 */
package com.torrovo.ane;

import static com.vallaria.mcsdk.McSdkApiTest.guopanField;
import static com.vallaria.mcsdk.McSdkApiTest.setGuopanField;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREObject;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.vallaria.api.IChannelSdk;
import com.vallaria.api.IChannelSpecialService;
import com.vallaria.mcsdk.McSdkApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import example.AirHost;
import stub.combinesdk.CombineSdkServer;

/**
 * The UnifySDK extension as AIR runs it: loaded by UnifySDKExtension, called through its
 * context's function map, on the Guopan channel against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifySDKContextTest {
    /**
     * Fully qualified name of the extension class the host loads; every call in this class goes
     * through it.
     */
    private static final String EXT = "com.torrovo.ane.UnifySDKExtension";
    /**
     * Pay argument as the extension receives it: each key names a PayParam setter and every value
     * is a string, including the price "600", which the channel receives as 6.0.
     */
    private static final String PAY = "{\"setPrice\":\"600\",\"setCount\":\"1\",\"setProductId\":\"7\","
            + "\"setProductName\":\"gems\",\"setRoleID\":\"r1\",\"setServerID\":\"s1\",\"setExtend\":\"ext1\"}";
    /**
     * Role argument in the same setter-name form; setType "levelUp" reaches the channel as
     * player-info type 101.
     */
    private static final String ROLE = "{\"setType\":\"levelUp\",\"setRoleId\":\"r1\",\"setRoleName\":\"hero\","
            + "\"setBalanceId\":\"1\",\"setPartyId\":\"0\",\"setRoleLevel\":\"12\",\"setServerId\":\"3\","
            + "\"setVipLevel\":\"2\",\"setPartyProfessionId\":\"0\",\"setProfessionId\":\"1\",\"setPower\":\"900\","
            + "\"setBalanceNum\":\"50\",\"setRoleCTime\":\"1700000000\",\"setRoleLevelUpTime\":\"1700000100\"}";

    private CombineSdkServer server;
    private AirHost host;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before its base URL is handed over, and the URL has to be
        // set before the host starts the extension.
        server = new CombineSdkServer().start();
        AirHost.pointBaseUrlAt(server.baseUrl());
        host = new AirHost().start();
        // Error code 1 makes the channel's pay fail; the pay test sets 0 for the paid case.
        setGuopanField("mPayErrCode", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the function's FREObject result at once; asynchronous outcomes arrive later as host
     * events, read with host.await.
     */
    private FREObject call(String function, FREObject... args) throws Exception {
        return host.call(EXT, function, args);
    }

    private static FREObject str(String value) {
        return FREObject.newObject(value);
    }

    /**
     * Runs every task queued on the Robolectric main looper, so anything posted there has run
     * before the test inspects events or the channel.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * initSDK answers asynchronously; success is an init_done event whose level is the empty
     * string.
     */
    private void init() throws Exception {
        call("initSDK");
        assertEquals("", host.await("init_done"));
    }

    /**
     * Needed before pay and logout: the server's login-check has to have answered, so login_done
     * is awaited.
     */
    private void login() throws Exception {
        init();
        call("login");
        host.await("login_done");
    }

    @Test
    public void initThenLoginGivesTheServersToken() throws Exception {
        init();
        // login returns null at once; its outcome comes later as the login_done event.
        assertNull(call("login"));
        String level = host.await("login_done");
        // The expected token is the one the server generated in its last login-check answer, read
        // from data.token of that response.
        String token = new JSONObject(server.last("account/login-check").response).getJSONObject("data").getString("token");
        // The event level wraps the token in a JSON object with a single token key.
        assertEquals("{\"token\":\"" + token + "\"}", level);
    }

    @Test
    public void payIsUnpaidUntilPaidAndAPriceNotAnIntegerIsAnEvent() throws Exception {
        login();
        // This first pay runs with error code 1, so the host sees pay_fail, but the channel has
        // still recorded the payment it was asked for.
        call("pay", str(PAY));
        host.await("pay_fail");
        GPSDKGamePayment payment = (GPSDKGamePayment) guopanField("mLastPayment");
        // Price 600 arrives as 6.0 (600 / 100); name and id pass through as strings.
        assertEquals(6f, payment.mItemPrice, 0.001f);
        assertEquals("gems", payment.mItemName);
        assertEquals("7", payment.mItemId);

        setGuopanField("mPayErrCode", 0);
        call("pay", str(PAY));
        host.await("pay_done");

        // Request count so far, so the next step can show that nothing more reaches the server.
        int orders = server.requests().size();
        // "6.00" is not an integer, so parsing fails before any order is created: the call returns
        // null, the parse error text arrives as a "pay" event, and the request count stays the
        // same.
        assertNull(call("pay", str(PAY.replace("\"600\"", "\"6.00\""))));
        assertEquals("For input string: \"6.00\"", host.await("pay"));
        assertEquals(orders, server.requests().size());
    }

    @Test
    public void logoutGivesLogoutDone() throws Exception {
        login();
        call("logout");
        host.await("logout_done");
        // Logout clears the channel's login token.
        assertNull(guopanField("mLoginToken"));
    }

    @Test
    public void setUserDataEchoesTheJsonAndGivesTheRoleToTheChannel() throws Exception {
        init();
        call("setUserData", str(ROLE));
        // setUserData first echoes its JSON argument unchanged as the event level.
        assertEquals(ROLE, host.await("setUserData"));
        GPSDKPlayerInfo info = (GPSDKPlayerInfo) guopanField("mPlayerInfo");
        assertEquals(101, info.mType);
        assertEquals("r1", info.mPlayerId);
        assertEquals("12", info.mGameLevel);

        // Cleared so that the next call's events are counted from zero.
        host.events.clear();
        // Without setPower the call still echoes its JSON, then gives a second setUserData event
        // whose level contains "null", and the channel keeps its earlier player info.
        String noPower = ROLE.replace("\"setPower\":\"900\",", "");
        call("setUserData", str(noPower));
        idle();
        assertEquals(Arrays.asList("setUserData", "setUserData"), host.codes());
        assertEquals(noPower, host.events.get(0)[2]);
        assertTrue(host.events.get(1)[2], host.events.get(1)[2].contains("null"));
        // An identity check, not an equality check: the channel got no new player info for the
        // incomplete role.
        assertTrue(info == guopanField("mPlayerInfo"));
    }

    @Test
    public void exitStartsTheHomeScreenAndEndsTheProcess() throws Exception {
        init();
        call("exit");
        // Runs the work queued by exit before the checks.
        idle();
        // The home intent is started from the host's activity; Robolectric records it instead of
        // launching it.
        Intent home = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Robolectric records the kill of the test's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    @Config(qualifiers = "mcc303")
    public void extendAndPermissionResultReachTheChannel() throws Exception {
        // Records each call on the proxy as its method name and argument array, in order; calls 0,
        // 1 and 2 are checked below.
        List<Object[]> calls = new ArrayList<>();
        // The proxy implements both channel interfaces so that extend can reach openGiftCenter;
        // every method returns null.
        Object channel = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IChannelSdk.class, IChannelSpecialService.class}, (proxy, method, args) -> {
                    calls.add(new Object[]{method.getName(), args});
                    return null;
                });
        // Installed on the McSdkApi singleton after the host started, so the calls below reach the
        // proxy instead of the real channel.
        ReflectionHelpers.setField(McSdkApi.getInstance(), "mChannelSdk", channel);
        call("extend");
        // The arguments are a request code, a permission name and a granted flag; the channel gets
        // a request code, a one-element permission array and a one-element result array.
        call("onPermissionResult", FREObject.newObject(1), str(Manifest.permission.READ_PHONE_STATE),
                FREObject.newObject(true));
        call("onPermissionResult", FREObject.newObject(2), str(Manifest.permission.CAMERA), FREObject.newObject(false));

        assertEquals("openGiftCenter", calls.get(0)[0]);
        // openGiftCenter receives the host's activity as its first argument.
        assertTrue(host.activity == ((Object[]) calls.get(0)[1])[0]);
        Object[] granted = (Object[]) calls.get(1)[1];
        assertEquals(1, granted[1]);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, (String[]) granted[2]);
        // true becomes 0 (PackageManager.PERMISSION_GRANTED); the false call becomes -1
        // (PERMISSION_DENIED).
        assertArrayEquals(new int[]{0}, (int[]) granted[3]);
        assertArrayEquals(new int[]{-1}, (int[]) ((Object[]) calls.get(2)[1])[3]);
    }

    @Test
    public void getDeviceIdAndGetOaididReturnTheDevicesValues() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getOaidid's value comes from ANDROID_ID here, as the assertion below shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-of-this-phone");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The slot-0 IMEI is readable only once READ_PHONE_STATE is granted.
        shadowOf(telephony).setImei(0, "860000000000002");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        init();
        // Both functions return their value synchronously as an FREObject string.
        assertEquals("860000000000002", call("getDeviceId").getAsString());
        assertEquals("oaid-of-this-phone", call("getOaidid").getAsString());
    }

    @Test
    public void adsGiveGuopansAnswerThatItHasNone() throws Exception {
        init();
        call("loadAd");
        // loadAd answers with an onAdLoadFailed event whose level is "errorCode -1" followed by
        // the channel's no-ads text; showAd gives that text alone as onAdFailed.
        assertEquals("errorCode -1果盘渠道没有广告", host.await("onAdLoadFailed"));
        call("showAd");
        assertEquals("果盘渠道没有广告", host.await("onAdFailed"));
        host.events.clear();
        // destroyAd returns null and, even after the looper is drained, dispatches no event.
        assertNull(call("destroyAd"));
        idle();
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void stateChangeAndActivityResultGiveEventsAndReachTheChannel() throws Exception {
        init();
        // The host's singleton wrapper; state changes sent to it reach the context that init
        // registered.
        AndroidActivityWrapper wrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
        wrapper.onStateChanged(AndroidActivityWrapper.ActivityState.PAUSED);
        // PAUSED arrives as event code "PAUSED:" with the context's name as level, and the channel
        // records onPause.
        assertEquals("UnifySDKContext", host.await("PAUSED:"));
        assertEquals("onPause", guopanField("mLastLifecycle"));
        // Request code 100 and result -1 (Activity.RESULT_OK) with no data intent; the channel
        // records onActivityResult.
        wrapper.onActivityResult(100, -1, null);
        assertEquals("UnifySDKContext", host.await("onActivityResult"));
        assertEquals("onActivityResult", guopanField("mLastLifecycle"));
    }
}
