/*
 * Keeps at most one pending login timeout on the main looper. timeout replaces any earlier
 * runnable, over cancels it, and both are synchronized on the one shared instance.
 */
package com.vallaria.mcsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vallaria.support.utils.LogUtil;

/**
 * 登录超时处理
 */
public class TimeOutHandler {
    /** 登录超时时间 60秒 */
    private static final long LOGIN_TIMEOUT_MILLIS = 60 * 1000;

    public static final TimeOutHandler instance = new TimeOutHandler();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPending;

    private TimeOutHandler() {
    }

    /**
     * 超时后在主线程执行runnable，替换还没执行的那个
     */
    public synchronized void timeout(Activity activity, Runnable runnable) {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
        }
        mPending = runnable;
        // Runs on the main thread after 60 seconds unless over or a newer timeout call removes it
        // first. mPending is not cleared when it fires, so a later over only removes an
        // already-run callback and logs.
        mHandler.postDelayed(runnable, LOGIN_TIMEOUT_MILLIS);
    }

    /**
     * 取消超时
     */
    public synchronized void over() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
            LogUtil.i("登录超时已取消");
        }
    }
}
