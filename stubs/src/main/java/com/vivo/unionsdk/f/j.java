// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.f;

/**
 * SDK 状态；示() 的标志未设置时为 false
 */
public class j {
    private static final j INSTANCE = new j();

    private boolean mFlag;

    public static j 驶() {
        return INSTANCE;
    }

    public boolean 示() {
        return mFlag;
    }
}
