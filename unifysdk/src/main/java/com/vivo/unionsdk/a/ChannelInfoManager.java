/*
 * Holds the app's channel info string in a process-wide singleton and answers requestChannelInfo
 * callers once it is known. init takes channelInfo from m.驶(context).始(); if that is empty it
 * passes this manager to e.驶 and leaves channelReady false until onReadResult arrives.
 * onReadResult stores the value through m, sends it on through callbackToApk and queries it when
 * callers are waiting. Queued callbacks are answered together on the main thread and then cleared.
 */
package com.vivo.unionsdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.m;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.j;

import java.util.List;
import java.util.Vector;

/**
 * 获取 cp渠道商信息
 *
 */
public class ChannelInfoManager implements ChannelInfoCallback {

    public interface ChannelResultListener {
        /**
         * 渠道信息查询结果回调
         *
         * @param retCode
         *            结果码
         * @param resultInfo
         *            结果信息
         */
        void onResult(int retCode, String resultInfo);
    }

    Context context;
    String channelInfo;
    /**
     * Taken from m in init only when channelInfo is non-empty; 1 makes requestChannelInfo answer
     * from pendingResult instead of querying.
     */
    int verifyMode = 0;
    private boolean channelReady; // 本地渠道读取完成
    private String pendingResult = null;
    /**
     * Main-looper handler, so callbacks run on the UI thread whatever thread delivers the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Vector synchronizes add on the list itself, the same lock notifyCallbacks holds while
     * iterating and clearing.
     */
    List<ChannelInfoCallback> callbacks = new Vector<ChannelInfoCallback>();

    /**
     * The instance is built on the first getInstance call, and class initialization makes that
     * happen once.
     */
    private static class SingletonHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
    }

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context so the long-lived singleton holds no Activity.
        this.context = context.getApplicationContext();
        channelInfo = m.驶(this.context).始();
        if(TextUtils.isEmpty(channelInfo)) {
            e.驶(this.context, this);
        }else {
            channelReady = true;
            verifyMode = m.驶(this.context).式();
        }
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void requestChannelInfo(ChannelInfoCallback callback) {
        // Queued in every case; before the channel is ready it waits until onReadResult runs a
        // query.
        callbacks.add(callback);
        if(channelReady) {
            if(verifyMode == 1) {
                notifyCallbacks(pendingResult);
            }else {
                queryChannelInfo();
            }
        }else {
            j.始("ChannelInfoManager", "getCpChannelInfo, wait for channel read result");
        }
    }

    @Override
    public void onReadResult(String channelInfo) {
        j.始("ChannelInfoManager", "onReadResult, need verify="+callbacks.size());
        // Marks ready even for null or empty info; a later query then answers callers with null.
        channelReady = true;
        this.channelInfo = channelInfo;
        m.驶(this.context).始(channelInfo);
        // Sent before the query; skipped when info is empty or com.vivo.unionsdk.f.j.驶().示() is
        // true.
        callbackToApk();
        // 有等待中的回调时再查询
        if(callbacks.size() > 0) {
            queryChannelInfo();
        }
    }

    /**
     * 通过命令把渠道信息发送给服务端
     */
    private void callbackToApk() {
        if(!TextUtils.isEmpty(channelInfo) && !com.vivo.unionsdk.f.j.驶().示()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), command);
            j.始("ChannelInfoManager", "callbackToApk, channelInfo="+channelInfo);
        }
    }

    private void queryChannelInfo() {
        // 空的不查询
        if(TextUtils.isEmpty(channelInfo)) {
            // Waiting callers still receive null, and the queue is cleared.
            notifyCallbacks(null);
            return;
        }
        // Only resultInfo reaches the queued callbacks; retCode is not passed on.
        f.驶(context.getPackageName(), channelInfo,new ChannelResultListener() {
            @Override
            public void onResult(int retCode, String resultInfo) {
                notifyCallbacks(resultInfo);
            }
        });
    }

    /**
     * With no callbacks the result is dropped. Callbacks added after the post but before it runs
     * also get this result, and then all are cleared; an add waits while they are answered.
     */
    private void notifyCallbacks(final String result) {
        if(callbacks.size() == 0) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (callbacks) {
                    for(ChannelInfoCallback callback : callbacks) {
                        callback.onReadResult(result);
                    }
                    callbacks.clear();
                }
            }
        });
    }
}
