// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的渠道信息与校验方式
 */
public class m {
    private static final String FILE = "vivo_union";
    private static final String KEY_CHANNEL_INFO = "channel_info";
    private static final String KEY_VERIFY_MODE = "verify_mode";

    private final SharedPreferences mPrefs;

    private m(Context context) {
        mPrefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static m 驶(Context context) {
        return new m(context);
    }

    // 渠道信息，未保存时为 null
    public String 始() {
        return mPrefs.getString(KEY_CHANNEL_INFO, null);
    }

    public void 始(String channelInfo) {
        mPrefs.edit().putString(KEY_CHANNEL_INFO, channelInfo).apply();
    }

    // 校验方式：0 向服务器校验，1 不校验
    public int 式() {
        return mPrefs.getInt(KEY_VERIFY_MODE, 0);
    }
}
