// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), written from the calls of VivoSdk,
// VivoSign and VivoUnionHelper. Sign-in logs in a made-up user without a screen; billing answers
// unpaid.

package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.unionsdk.f.l;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class VivoUnionSDK {

    private static final String TAG = "VivoUnionSDK";
    private static final int PAY_PAID = 0;
    private static final int PAY_UNKNOWN = -100;   // 已扣款，结果未送达
    private static final int PAY_FAILED = -2;      // 未支付

    private static String sAppId;
    private static l sManager;
    private static VivoAccountCallback sAccountCallback;
    // 当前登录的用户
    private static String sOpenId;
    private static String sAuthToken;
    private static int sAge;
    private static int sPayResult = PAY_FAILED;
    private static VivoPayInfo sPayInfo;
    // 已支付、尚未上报完成的订单
    private static final List<OrderResultInfo> sMissOrders = new ArrayList<>();
    private static VivoRoleInfo sRoleInfo;

    public static void initSdk(Context context, String appId, boolean debug) {
        sAppId = appId;
        Log.d(TAG, "initSdk: " + appId);
        if (sManager == null) {
            sManager = new l(appId);
        }
        // 如同 SDK 本身，启动渠道信息的读取（该类在程序中，按名调用）
        try {
            Class<?> clazz = Class.forName("com.vivo.unionsdk.a.ChannelInfoManager");
            Object manager = clazz.getMethod("getInstance").invoke(null);
            clazz.getMethod("init", Context.class).invoke(manager, context);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "ChannelInfoManager", e);
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        // 无界面登录：每次登录生成新用户
        final String userName = "vivo_" + ThreadLocalRandom.current().nextInt(100000, 1000000);
        final String openId = UUID.randomUUID().toString().replace("-", "");
        final String authToken = UUID.randomUUID().toString();
        sOpenId = openId;
        sAuthToken = authToken;
        sAge = ThreadLocalRandom.current().nextInt(8, 60);
        Log.d(TAG, "login: " + userName);
        final VivoAccountCallback callback = sAccountCallback;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoAccountLogin(userName, openId, authToken);
            }
        });
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        final String authToken = sAuthToken;
        final int age = sAge;
        post(new Runnable() {
            @Override
            public void run() {
                if (authToken == null) {
                    callback.onGetRealNameInfoFailed();
                } else {
                    callback.onGetRealNameInfoSucc(true, age);
                }
            }
        });
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        sPayInfo = payInfo;
        final int result = sPayResult;
        String transNo = null;
        if (result == PAY_PAID || result == PAY_UNKNOWN) {
            transNo = UUID.randomUUID().toString().replace("-", "");
        }
        final OrderResultInfo info = new OrderResultInfo(payInfo.cpOrderNumber, transNo);
        if (transNo != null) {
            synchronized (sMissOrders) {
                sMissOrders.add(info);
            }
        }
        Log.d(TAG, "payV2: " + result + " " + info);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoPayResult(result, info);
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos) {
        Log.d(TAG, "reportOrderComplete: " + transNos);
        synchronized (sMissOrders) {
            Iterator<OrderResultInfo> it = sMissOrders.iterator();
            while (it.hasNext()) {
                if (transNos.contains(it.next().getTransNo())) {
                    it.remove();
                }
            }
        }
    }

    public static void registerMissOrderEventHandler(Context context, final MissOrderEventHandler handler) {
        final List<OrderResultInfo> orders;
        synchronized (sMissOrders) {
            orders = new ArrayList<>(sMissOrders);
        }
        post(new Runnable() {
            @Override
            public void run() {
                handler.process(orders);
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        sRoleInfo = roleInfo;
        Log.d(TAG, "reportRoleInfo: " + roleInfo.roleId);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm(); // 玩家确认退出
            }
        });
    }

    // 回调在调用返回之后于主线程执行，如同 SDK 的界面
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
