/*
 * Runs McSdkApi on the VivoSdk channel, which is chosen under the mcc460 qualifier, against a
 * local CombineSdkServer. Outcomes are read two ways: from the game's callback events through
 * GameEvents, and from static fields of VivoUnionSDK read or set by reflection. sPayResult decides
 * how the next pay ends; setUp sets it to -2, an unpaid failure, and each test picks its outcome
 * before paying.
 */
package com.vallaria.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.mcsdk.GameEvents;
import com.vallaria.mcsdk.McSdkApi;
import com.vallaria.mcsdk.McSdkApiTest;
import com.vallaria.support.utils.MD5Util;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import example.AirHost;
import stub.combinesdk.CombineSdkServer;

/**
 * McSdkApi on the vivo channel (channelId 4 under the mcc460 qualifier), against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mcc460")
public class VivoSdkTest {
    private CombineSdkServer server;
    private Activity activity;
    /**
     * The McSdkApi singleton, whose channel was picked at application startup under this class's
     * qualifier.
     */
    private final McSdkApi api = McSdkApi.getInstance();
    private final GameEvents game = new GameEvents();

    @Before
    public void setUp() throws Exception {
        server = new CombineSdkServer().start();
        AirHost.pointBaseUrlAt(server.baseUrl());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // -2 makes pay fail with that code; tests set 0, -1 or -100 for paid, cancelled and
        // unknown outcomes.
        setPayResult(-2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setPayResult(int result) {
        ReflectionHelpers.setStaticField(VivoUnionSDK.class, "sPayResult", result);
    }

    /**
     * Unchecked generic read, so the caller's variable type decides the cast.
     */
    private static <T> T sdk(String field) {
        return ReflectionHelpers.getStaticField(VivoUnionSDK.class, field);
    }

    /**
     * Counts log lines whose message equals msg exactly.
     */
    private static long logs(String msg) {
        return ShadowLog.getLogs().stream().filter(item -> msg.equals(item.msg)).count();
    }

    private LoginResult initAndLogin() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        api.login(activity);
        return (LoginResult) game.await("onLoginSuccess");
    }

    /** Pays 600 for gems and waits until VivoSdk.pay has run. */
    private void pay() throws InterruptedException {
        // pay runs asynchronously and one case gives the game no callback, so completion is taken
        // as a rise in this log count rather than as a game event.
        long before = logs("VIVO支付");
        api.pay(activity, new PayParam().setPrice(600).setCount(1).setProductId(7).setProductName("gems")
                .setProductDesc("60 gems").setRoleID("r1").setRoleName("hero").setServerID("s1")
                .setServerName("S1").setExtend("ext1"));
        game.await("VivoSdk.pay", () -> logs("VIVO支付") > before);
    }

    @Test
    public void initApplicationGivesVivoAppIdAndInitEndsAfterServer() throws Exception {
        assertTrue(ReflectionHelpers.getField(api, "mChannelSdk") instanceof VivoSdk);
        assertEquals("vivo-app-id", sdk("sAppId"));
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        // masterId 4 is this channel's id as sent in account/init.
        assertEquals("4", server.last("account/init").json().getJSONObject("data").getString("masterId"));
    }

    @Test
    public void loginSendsAuthTokenAndCancelOrAccountLogoutReachGame() throws Exception {
        LoginResult result = initAndLogin();
        CombineSdkServer.Request request = server.last("account/login-check");
        // channelData is a JSON string nested in data, so it is parsed a second time.
        JSONObject channelData = new JSONObject(request.json().getJSONObject("data").getString("channelData"));
        assertEquals(sdk("sAuthToken"), channelData.getString("authtoken"));
        assertEquals(new JSONObject(request.response).getJSONObject("data").getString("token"), result.getToken());
        VivoAccountCallback account = sdk("sAccountCallback");
        // A cancel reaches the game as onLoginFail with the cancel text; an account logout reaches
        // it as onLogout(false).
        account.onVivoAccountLoginCancel();
        assertEquals("登录取消", game.await("onLoginFail"));
        account.onVivoAccountLogout(0);
        assertEquals(false, game.await("onLogout"));
    }

    @Test
    public void payUnpaidFailsWithCodeAndPaidIsReportedComplete() throws Exception {
        initAndLogin();
        pay();
        // Result -2 arrives as the string "-2".
        assertEquals("-2", game.await("onPayFail"));
        VivoPayInfo info = sdk("sPayInfo");
        String orderId = new JSONObject(server.last("order/create-order").response).getJSONObject("data")
                .getString("orderId");
        // The pay info carries the server's order id as the CP order number and the openId from
        // login.
        assertEquals(orderId, info.cpOrderNumber);
        assertEquals(sdk("sOpenId"), info.openId);
        assertEquals("hero", info.roleName);
        // Signature input: the fields sorted by name as name=value joined with &, then the app key
        // after a final &, hashed with MD5Util.MD5.
        String signed = "appId=vivo-app-id&cpOrderNumber=" + orderId + "&notifyUrl=" + info.notifyUrl
                + "&orderAmount=600&productDesc=60 gems&productName=gems&vivo-app-key";
        assertEquals(MD5Util.MD5(signed), info.vivoSignature);

        setPayResult(0);
        pay();
        game.await("onPaySuccess");
        // A paid order leaves the missed-order list empty.
        assertTrue(((List<?>) sdk("sMissOrders")).isEmpty());
    }

    @Test
    public void payCancelFailsUnknownReportsMissedOrdersAndBadPreSignFailsSendingNothing() throws Exception {
        initAndLogin();
        setPayResult(-1);
        pay();
        // -1 is reported as a cancel both to the game and as a toast.
        assertEquals("取消支付", game.await("onPayFail"));
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        setPayResult(-100);
        pay();
        // -100 shows the unknown-status toast; the wait ends when the missed-order list is empty.
        game.await("missed order reported", () -> ((List<?>) sdk("sMissOrders")).isEmpty());
        assertEquals("未知状态，请查询订单", ShadowToast.getTextOfLatestToast());

        // Local server answering every request with an order whose preSignData is not JSON; the
        // base URL points at it until the test switches it again.
        HttpServer preSign = McSdkApiTest.answering(
                "{\"statusCode\":1,\"msg\":\"ok\",\"data\":{\"orderId\":\"o1\",\"preSignData\":\"not json\"}}");
        try {
            // Cleared so that a non-null value afterwards would show the channel was asked to pay.
            ReflectionHelpers.setStaticField(VivoUnionSDK.class, "sPayInfo", null);
            pay();
            // The bad preSignData ends the pay before the channel is called.
            assertNull(sdk("sPayInfo"));
        } finally {
            preSign.stop(0);
        }
        // Over this test's three pays there is no success and there are exactly two onPayFail
        // events.
        assertFalse(game.names().toString(), game.names().contains("onPaySuccess"));
        assertEquals(2, Collections.frequency(game.names(), "onPayFail"));
    }

    @Test
    public void setUserDataReportsRoleAndExitAndAdsReachGame() throws Exception {
        api.init(activity, game.callback);
        game.await("onInitSuccess");
        api.setUserData(activity, new RoleParam().setRoleId("r7").setRoleName("hero").setRoleLevel(3)
                .setServerId(9).setServerName("S9"));
        VivoRoleInfo role = sdk("sRoleInfo");
        // The five role fields are joined by spaces so one assertion checks them all; level 3 and
        // server 9 arrive as the numbers given.
        assertEquals("r7 3 hero 9 S9", role.roleId + " " + role.roleLevel + " " + role.roleName + " "
                + role.serviceAreaId + " " + role.serviceAreaName);
        api.exit(activity);
        game.await("onChannelExit");
        api.loadAd(activity);
        api.showAd(activity);
        api.destroyAd();
        // loadAd gives -1 as onAdLoadFailed and showAd gives the channel's no-ads text as
        // onAdFailed.
        assertEquals(-1, game.await("onAdLoadFailed"));
        assertEquals("vivo渠道没有广告", game.await("onAdFailed"));
    }
}
