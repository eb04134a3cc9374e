// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.a;

import com.vivo.unionsdk.utils.j;

/**
 * 向 vivo 服务器校验渠道信息：此处校验通过，以 0 和所给信息作答。
 * listener 是程序中 ChannelInfoManager.ChannelResultListener，按名调用。
 */
public class f {
    public static void 驶(String packageName, String channelInfo, Object listener) {
        j.始("ChannelInfoVerify", "verify " + packageName + ": " + channelInfo);
        try {
            listener.getClass().getInterfaces()[0].getMethod("onResult", int.class, String.class)
                    .invoke(listener, 0, channelInfo);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
