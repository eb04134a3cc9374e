// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.f;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 的管理者：创建时把 HookThread（程序中的类，按名创建）注册为 JVM 关闭钩子，并记下交来的退出报告
 */
public class l {
    final String 藛;
    final Thread hook;
    final List<String> exitReports = new ArrayList<>();

    public l(String appId) {
        藛 = appId;
        Thread thread = null;
        try {
            Runnable runnable = (Runnable) Class.forName("com.vivo.unionsdk.f.HookThread")
                    .getDeclaredConstructor(l.class).newInstance(this);
            thread = new Thread(runnable);
            Runtime.getRuntime().addShutdownHook(thread);
        } catch (ReflectiveOperationException e) {
            Log.e("UnionManager", "HookThread", e);
        }
        hook = thread;
    }

    static void access$7600(l manager, String appId, long delay, String reason) {
        synchronized (manager.exitReports) {
            manager.exitReports.add(appId + " " + delay + " " + reason);
        }
    }
}
