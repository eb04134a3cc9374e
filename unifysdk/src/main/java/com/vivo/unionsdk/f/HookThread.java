/*
 * Runnable that, when run, logs a system-exit message and calls l.access$7600 with its manager,
 * manager.藛, zero and "[JVM Exit]".
 */
package com.vivo.unionsdk.f;

class HookThread implements Runnable
{
    final l manager;

    HookThread(l manager)
    {
        this.manager = manager;
    }

    @Override
    public void run()
    {
        com.vivo.unionsdk.utils.j.驶("UnionManager", "HookThread: system exit!");
        l.access$7600(manager, manager.藛, 0L, "[JVM Exit]");
    }
}
