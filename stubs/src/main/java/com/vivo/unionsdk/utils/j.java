// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.utils;

import android.util.Log;

/**
 * 日志
 */
public class j {
    public static void 始(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void 驶(String tag, String msg) {
        Log.i(tag, msg);
    }
}
