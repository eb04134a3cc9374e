// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.a;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.j;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读取打包时写入应用的渠道信息（此处为应用 assets 中的 vivo_channel_info），在子线程回调
 */
public class e {
    static final String ASSET = "vivo_channel_info";

    public static void 驶(final Context context, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String info = null;
                try (InputStream in = context.getAssets().open(ASSET)) {
                    info = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                } catch (IOException ex) {
                    j.始("ChannelInfoReader", "no channel info: " + ex.getMessage());
                }
                callback.onReadResult(info);
            }
        }).start();
    }
}
