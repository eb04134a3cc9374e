/*
 * Exercises McSdkApi against a local CombineSdkServer, with the channel chosen at application
 * startup (GuopanSdk, id 20, by default). Each request body is checked against a signature rebuilt
 * here: the data fields sorted by name, each written as name=value with no separator, then the app
 * key KEY, MD5-hashed to lowercase hex. setUp puts OAID in ANDROID_ID, which the SDK sends as
 * advertiseID, and sets the channel's pay error code to 1 so pays fail until a test sets 0. Other
 * test classes share the static helpers guopanField, setGuopanField and answering.
 */
package com.vallaria.mcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.sun.net.httpserver.HttpServer;
import com.vallaria.api.IChannelSdk;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.bean.TencentBalance;
import com.vallaria.channel.GuopanSdk;
import com.vallaria.network.RequestController;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.utils.SaveUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import example.AirHost;
import stub.combinesdk.CombineSdkServer;

/**
 * McSdkApi as McApplication joins it, on the Guopan channel, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class McSdkApiTest {
    /**
     * App key appended to every signature string; it has to match the key the SDK signs with.
     */
    private static final String KEY = "mcsdk-app-key";
    private static final String OAID = "oaid-of-this-device";
    /**
     * Slot-0 IMEI, returned only once READ_PHONE_STATE is granted.
     */
    private static final String IMEI = "860000000000001";

    private CombineSdkServer server;
    private Activity activity;
    private McSdkApi api;
    /**
     * Collects every callback the game receives; each test awaits its events here.
     */
    private final GameEvents game = new GameEvents();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK reads this value as the device's OAID, so it becomes advertiseID in request
        // bodies.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, OAID);
        server = new CombineSdkServer().start();
        AirHost.pointBaseUrlAt(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = McSdkApi.getInstance();
        // Code 1 makes GuopanSdk report a failed pay; tests set 0 for a paid one.
        setGuopanField("mPayErrCode", 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A field of the Guopan SDK stand-in that the channel uses. */
    public static Object guopanField(String name) {
        // Reads through the singleton's current channel, so this works only while that channel is
        // a GuopanSdk holding an mIGPApi field.
        Object channel = ReflectionHelpers.getField(McSdkApi.getInstance(), "mChannelSdk");
        Object gpApi = ReflectionHelpers.getField(channel, "mIGPApi");
        return ReflectionHelpers.getField(gpApi, name);
    }

    public static void setGuopanField(String name, Object value) {
        // The factory hands its API object to the callback, which writes the field by reflection;
        // no activity is passed.
        GPApiFactory.getGPApiForMarshmellow(null,
                gpApi -> ReflectionHelpers.setField(gpApi, name, value));
    }

    /** A server that gives every request this answer, with base_url pointed at it. */
    public static HttpServer answering(String json) throws IOException {
        // Port 0 takes a free loopback port; backlog 0 leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same 200 answer, with its length taken from the UTF-8 bytes, and the
        // exchange is then closed.
        server.createContext("/", exchange -> {
            byte[] out = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // Moves the SDK's base URL away from the CombineSdkServer; the caller has to stop the
        // returned server.
        AirHost.pointBaseUrlAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /**
     * Each step waits for the game's callback before the next, because login needs a finished
     * init.
     */
    private LoginResult initAndLogin() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        api.login(activity);
        return (LoginResult) game.await("onLoginSuccess");
    }

    /**
     * Price 600, count 1, product 7, with every field set that the order signature covers.
     */
    private static PayParam gems() {
        return new PayParam().setPrice(600).setCount(1).setProductId(7).setProductName("gems")
                .setProductDesc("60 gems").setRoleID("r1").setRoleName("hero").setServerID("s1")
                .setServerName("S1").setExtend("ext1");
    }

    @Test
    public void channelTwentyLoadsGuopan() {
        // Under the default qualifier the channel id is 20 and the channel is GuopanSdk.
        assertTrue(ReflectionHelpers.getField(api, "mChannelSdk") instanceof GuopanSdk);
        assertEquals(20, api.getChannelId(activity));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void unknownChannelIdIsLoggedAndLeavesNoChannel() {
        // Clears the singleton so getInstance builds a fresh McSdkApi under mcc999;
        // initApplication finds no channel class for that id, leaves mChannelSdk null and logs the
        // not-found text checked below.
        ReflectionHelpers.setStaticField(McSdkApi.class, "mcSdkApi", null);
        McSdkApi.getInstance().initApplication(RuntimeEnvironment.getApplication());
        assertNull(ReflectionHelpers.getField(McSdkApi.getInstance(), "mChannelSdk"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.contains("找不到渠道类");
        }
        assertTrue(logged);
    }

    @Test
    public void initRunsChannelThenServerWithSignedBody() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        JSONObject body = server.last("account/init").json();
        JSONObject data = body.getJSONObject("data");
        assertEquals(OAID, data.getString("advertiseID"));
        assertEquals("1001", data.getString("appId"));
        assertEquals("20", data.getString("masterId"));
        // Keys in name order (advertiseID, appId, diviceId, masterId), each as name=value with no
        // separator, then KEY; for example, appId contributes "appId=1001".
        String signed = "advertiseID=" + OAID + "appId=1001diviceId=" + data.getString("diviceId")
                + "masterId=20" + KEY;
        assertEquals(md5(signed), body.getString("sign"));
        // getOaidId returns the same ANDROID_ID value that init sent.
        assertEquals(OAID, api.getOaidId(activity));
    }

    @Test
    public void serverRefusingInitGivesOnInitFailWithItsMsg() throws Exception {
        // statusCode 0 means refused: its msg becomes the onInitFail argument and onInitSuccess
        // never comes.
        HttpServer refusing = answering("{\"statusCode\":0,\"msg\":\"app closed\"}");
        try {
            api.init(activity, game.callback);
            assertEquals("app closed", game.await("onInitFail"));
            assertFalse(game.names().contains("onInitSuccess"));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void initWithNoAnswerGivesOnInitFailWithTheFailureText() throws Exception {
        int port;
        // Binds a free loopback port and closes it at once, so connections to that port are
        // refused and init gets no answer.
        try (ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        AirHost.pointBaseUrlAt("http://127.0.0.1:" + port + "/");
        api.init(activity, game.callback);
        // A failed connection gives onInitFail with the SDK's own failure text rather than a
        // server msg.
        assertEquals("初始化异常，请稍后再试", game.await("onInitFail"));
    }

    @Test
    public void loginSendsGuopanTokenAndGivesGameTheServersToken() throws Exception {
        LoginResult result = initAndLogin();
        CombineSdkServer.Request request = server.last("account/login-check");
        JSONObject body = request.json();
        JSONObject data = body.getJSONObject("data");
        JSONObject channelData = new JSONObject(data.getString("channelData"));
        // channelData carries GuopanSdk's login token as token and its uin as game_uin.
        assertEquals(guopanField("mLoginToken"), channelData.getString("token"));
        assertEquals(guopanField("mLoginUin"), channelData.getString("game_uin"));
        // channelData is signed as the JSON string that was sent, between appId and diviceId in
        // name order.
        String signed = "advertiseID=" + OAID + "appId=1001channelData=" + data.getString("channelData")
                + "diviceId=" + data.getString("diviceId") + "masterId=20" + KEY;
        assertEquals(md5(signed), body.getString("sign"));

        String serverToken = new JSONObject(request.response).getJSONObject("data").getString("token");
        assertEquals(serverToken, result.getToken());
        // The server's token is given to the game and also saved, readable via
        // SaveUtil.getMcToken.
        assertEquals(serverToken, SaveUtil.getMcToken(activity));
    }

    @Test
    public void loginWithoutOaidSendsTheSlotZeroImeiAsAdvertiseId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no ANDROID_ID the SDK falls back to the slot-0 IMEI, which then fills both
        // advertiseID and diviceId.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei(0, IMEI);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        initAndLogin();
        JSONObject body = server.last("account/login-check").json();
        JSONObject data = body.getJSONObject("data");
        assertEquals(IMEI, data.getString("advertiseID"));
        String signed = "advertiseID=" + IMEI + "appId=1001channelData=" + data.getString("channelData")
                + "diviceId=" + IMEI + "masterId=20" + KEY;
        assertEquals(md5(signed), body.getString("sign"));
    }

    @Test
    public void loginThatNeverAnswersIsAskedAgainAfterTimeout() {
        AtomicInteger logins = new AtomicInteger();
        // A channel that counts login calls and never answers, so the login timeout alone decides
        // what happens next.
        IChannelSdk silent = (IChannelSdk) Proxy.newProxyInstance(IChannelSdk.class.getClassLoader(),
                new Class<?>[]{IChannelSdk.class}, (proxy, method, args) -> {
                    if (method.getName().equals("login")) {
                        logins.incrementAndGet();
                    }
                    return null;
                });
        ReflectionHelpers.setField(api, "mChannelSdk", silent);
        api.login(activity);
        assertEquals(1, logins.get());
        // Still one login after 30 s of virtual time and two after 61 s in total, so the timeout
        // falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, logins.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(2, logins.get());
        TimeOutHandler.instance.over();
    }

    @Test
    public void payCreatesSignedOrderAndChannelAnswersUnpaidOrPaid() throws Exception {
        LoginResult login = initAndLogin();
        api.pay(activity, gems());
        String error = (String) game.await("onPayFail");
        // With error code 1, the failure text includes that code.
        assertTrue(error, error.contains("1"));

        CombineSdkServer.Request request = server.last("order/create-order");
        // The order request carries the login's server token in its authorization header.
        assertEquals(login.getToken(), request.headers.get("authorization"));
        JSONObject body = request.json();
        // Order fields in name order, extension through version, with money 600 and version 1.0,
        // then KEY.
        String signed = "extension=ext1money=600productDesc=60 gemsproductId=7productName=gemsroleId=r1"
                + "roleName=heroserverId=s1serverName=S1version=1.0" + KEY;
        assertEquals(md5(signed), body.getString("sign"));
        String orderId = new JSONObject(request.response).getJSONObject("data").getString("orderId");
        GPSDKGamePayment payment = (GPSDKGamePayment) guopanField("mLastPayment");
        // The channel's payment uses the server's orderId as its serial number and turns price 600
        // into 6.0.
        assertEquals(orderId, payment.mSerialNumber);
        assertEquals(6f, payment.mItemPrice, 0.001f);

        setGuopanField("mPayErrCode", 0);
        api.pay(activity, gems());
        game.await("onPaySuccess");
    }

    @Test
    public void payBeforeLoginIsRefusedByServer() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        // Cleared so that a payment appearing afterwards would show the channel was called.
        setGuopanField("mLastPayment", null);
        api.pay(activity, gems());
        String msg = (String) game.await("onPayFail");
        JSONObject answer = new JSONObject(server.last("order/create-order").response);
        // Without a login the server answers statusCode 0; its msg goes to onPayFail and the
        // channel is never asked to pay.
        assertEquals(0, answer.getInt("statusCode"));
        assertEquals(answer.getString("msg"), msg);
        assertNull(guopanField("mLastPayment"));
    }

    @Test
    public void setUserDataReportsTypeToGuopanAndSavesRole() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        String[] types = {RoleParam.TYPE_CREATE_ROLE, RoleParam.TYPE_LEVEL_UP, RoleParam.TYPE_ENTER_SERVER};
        // Expected player-info types, index for index: create-role 102, level-up 101, enter-server
        // 100.
        int[] guopanTypes = {102, 101, 100};
        for (int i = 0; i < types.length; i++) {
            api.setUserData(activity, new RoleParam().setType(types[i]).setRoleId("r" + i).setRoleName("hero")
                    .setRoleLevel(3).setServerId(9));
            GPSDKPlayerInfo info = (GPSDKPlayerInfo) guopanField("mPlayerInfo");
            assertEquals(guopanTypes[i], info.mType);
            assertEquals("r" + i, info.mPlayerId);
        }
        // Each call saves the role as JSON under roleParam in mc_save and the last call wins, so
        // roleId is r2.
        String saved = activity.getSharedPreferences("mc_save", Context.MODE_PRIVATE).getString("roleParam", "");
        assertEquals("r2", new JSONObject(saved).getString("roleId"));
    }

    @Test
    public void logoutAndExitReachTheGame() throws Exception {
        initAndLogin();
        api.logout(activity);
        // Logout reaches the game as onLogout(false) and clears the channel's token; exit reaches
        // it as onChannelExit.
        assertEquals(false, game.await("onLogout"));
        assertNull(guopanField("mLoginToken"));
        api.exit(activity);
        game.await("onChannelExit");
    }

    @Test
    public void getDeviceIdGivesImeiWhenPermitted() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei(0, IMEI);
        // Without READ_PHONE_STATE the IMEI is not read and the empty string comes back.
        assertEquals("", api.getDeviceId(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(IMEI, api.getDeviceId(activity));
    }

    @Test
    public void payVerifySendsTheJsonSignedOnFourFieldsAndSendsNothingWhenOneIsMissing() throws Exception {
        JSONObject paid = new JSONObject().put("errMsg", "ok").put("paymentData", "pd1")
                .put("paymentSignature", "ps1").put("returnCode", "0").put("orderId", "o1");
        RequestController.getInstance().payVerify(activity, paid, game.hear(OnRequestListener.class));
        game.await("onSuccess");
        JSONObject body = server.last("order/pay-verify").json();
        assertEquals(paid.toString(), body.getJSONObject("data").toString());
        // Only errMsg, paymentData, paymentSignature and returnCode are signed, in that name
        // order, then KEY.
        assertEquals(md5("errMsg=okpaymentData=pd1paymentSignature=ps1returnCode=0" + KEY), body.getString("sign"));

        int sent = server.requests().size();
        // With one of the four fields missing, payVerify sends nothing and logs a single line
        // instead.
        paid.remove("paymentSignature");
        RequestController.getInstance().payVerify(activity, paid, game.hear(OnRequestListener.class));
        assertEquals(sent, server.requests().size());
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.msg.equals("payVerify: kais")).count());
    }

    @Test
    public void notifyResultSendsTheSignedBalance() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        RequestController.getInstance().notifyResult(activity, new TencentBalance(), game.hear(OnRequestListener.class));
        game.await("onSuccess");
        JSONObject body = server.last("order/tencent/balance").json();
        // An empty balance sends empty data, so the sign is the MD5 of KEY alone.
        assertEquals(0, body.getJSONObject("data").length());
        assertEquals(md5(KEY), body.getString("sign"));
    }

    @Test
    public void requestsShareOnePoolOfThreads() throws Exception {
        // Threads alive beforehand, so that only threads started by these requests are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 6; i++) {
            RequestController.getInstance().notifyResult(activity, new TencentBalance(), game.hear(OnRequestListener.class));
        }
        // Waits for all six listener callbacks, whatever their outcome.
        game.await("six answers", () -> game.names().size() == 6);
        long started = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("HttpRequestAsyncTask")).count();
        // Six requests start at most four new HttpRequestAsyncTask threads, so the requests reuse
        // a bounded pool.
        assertTrue("threads started: " + started, started <= 4);
    }

    private static String md5(String text) throws Exception {
        // Hex-encodes each byte as two lowercase digits, giving a 32-character result.
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
