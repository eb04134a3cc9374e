// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.

package com.flamingo.sdk.access;

import android.app.Activity;

public class GPApiFactory {

    private static final IGPApi sApi = new GPApiImpl();

    /**
     * 返回同一个 IGPApi 实例，调用返回前即回调。
     */
    public static void getGPApiForMarshmellow(Activity activity, Callback callback) {
        callback.onCallBack(sApi);
    }
}
