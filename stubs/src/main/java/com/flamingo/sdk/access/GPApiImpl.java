// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.
// Sign-in logs in a made-up user without a screen; billing answers unpaid.

package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

class GPApiImpl implements IGPApi {

    private static final String TAG = "GPApiImpl";
    private static final int INIT_ERR_PARAM = 2;     // appId 或 appKey 为空
    private static final int PAY_ERR_NOT_PAID = 1;   // 未支付

    private String mLoginToken;
    private String mLoginUin;
    private int mPayErrCode = PAY_ERR_NOT_PAID;
    private GPSDKGamePayment mLastPayment;
    private GPSDKPlayerInfo mPlayerInfo;
    private String mLastLifecycle;

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        GPSDKInitResult result = new GPSDKInitResult();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.mInitErrCode = INIT_ERR_PARAM;
        }
        Log.d(TAG, "initSdk: " + result.mInitErrCode);
        obsv.onInitFinish(result);
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        // 替身没有内部事件要通知
    }

    @Override
    public void login(Context context, final IGPUserObsv obsv) {
        // 无界面登录：每次登录生成新用户
        mLoginToken = UUID.randomUUID().toString();
        mLoginUin = String.valueOf(ThreadLocalRandom.current().nextInt(1, Integer.MAX_VALUE));
        Log.d(TAG, "login: uin " + mLoginUin);
        post(new Runnable() {
            @Override
            public void run() {
                obsv.onFinish(new GPUserResult());
            }
        });
    }

    @Override
    public String getLoginToken() {
        return mLoginToken;
    }

    @Override
    public String getLoginUin() {
        return mLoginUin;
    }

    @Override
    public void logout() {
        mLoginToken = null;
        mLoginUin = null;
    }

    @Override
    public void buy(GPSDKGamePayment payment, final IGPPayObsv obsv) {
        mLastPayment = payment;
        final GPPayResult result = new GPPayResult();
        result.mErrCode = mPayErrCode;
        result.mErrMsg = mPayErrCode == 0 ? "paid" : "not paid";
        Log.d(TAG, "buy: " + payment.mSerialNumber + " " + result);
        post(new Runnable() {
            @Override
            public void run() {
                obsv.onPayFinish(result);
            }
        });
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo playerInfo, final IGPUploadPlayerInfoObsv obsv) {
        mPlayerInfo = playerInfo;
        post(new Runnable() {
            @Override
            public void run() {
                obsv.onUploadFinish(new GPUploadPlayerInfoResult());
            }
        });
    }

    @Override
    public void exit(final IGPExitObsv obsv) {
        final GPExitResult result = new GPExitResult();
        result.mResultCode = 1; // 玩家确认退出
        post(new Runnable() {
            @Override
            public void run() {
                obsv.onExitFinish(result);
            }
        });
    }

    // 回调在调用返回之后于主线程执行，如同登录、支付界面
    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onCreate(Activity activity) {
        mLastLifecycle = "onCreate";
    }

    @Override
    public void onStart(Activity activity) {
        mLastLifecycle = "onStart";
    }

    @Override
    public void onRestart(Activity activity) {
        mLastLifecycle = "onRestart";
    }

    @Override
    public void onResume(Activity activity) {
        mLastLifecycle = "onResume";
    }

    @Override
    public void onPause(Activity activity) {
        mLastLifecycle = "onPause";
    }

    @Override
    public void onStop(Activity activity) {
        mLastLifecycle = "onStop";
    }

    @Override
    public void onDestroy(Activity activity) {
        mLastLifecycle = "onDestroy";
    }

    @Override
    public void onNewIntent(Activity activity) {
        mLastLifecycle = "onNewIntent";
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mLastLifecycle = "onActivityResult";
    }
}
