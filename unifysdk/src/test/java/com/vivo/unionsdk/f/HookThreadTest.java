/*
 * Expects the object built with an app id to have registered its hook with the runtime. Running
 * that hook by hand should record a single JVM Exit report.
 */
package com.vivo.unionsdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HookThreadTest {

    @Test
    public void managerRegistersHookWhoseRunHandsItTheJvmExitReport() {
        l manager = new l("vivo-app-id");
        // The call returns true only if the hook was registered, and removing it keeps it from
        // running again when the JVM exits.
        assertTrue(Runtime.getRuntime().removeShutdownHook(manager.hook));
        manager.hook.run();
        assertEquals("[vivo-app-id 0 [JVM Exit]]", manager.exitReports.toString());
    }
}
