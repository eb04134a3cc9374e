/*
 * Tests LocalUtil's device id handling. ensureUUidCreate stores an id in a file under the app's
 * files directory, and createYoyoUUidFromIdfa returns it. Clearing the static cache stands in for
 * a restart, so the value must come back from disk. The idfa static is blanked before each test so
 * one test's id does not carry into the next. Plain file write and read, and getYoyoUUid with
 * mounted storage, are also covered.
 */
package com.vallaria.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        newProcess();
        ReflectionHelpers.setStaticField(LocalUtil.class, "idfa", "");
    }

    /** A new process knows only what the files keep. */
    private static void newProcess() {
        // Dropping the cached id forces the next lookup to read the stored file.
        ReflectionHelpers.setStaticField(LocalUtil.class, "yoyo_uuid", null);
    }

    @Test
    public void theUuidItCreatesIsReadBackLater() throws Exception {
        // "short" has only five characters, so it is not used as the id and a 36-character UUID is
        // made instead.
        LocalUtil.ensureUUidCreate(context, "short");
        String uuid = LocalUtil.createYoyoUUidFromIdfa(context);
        assertEquals(36, uuid.length());
        assertNotEquals("short", uuid);
        String file = context.getFilesDir() + "/yoyo/yoyodata-uuid.txt";
        assertEquals(uuid, LocalUtil.readFile(file));
        // After the simulated restart the same id must come back, which shows it was read from the
        // file.
        newProcess();
        assertEquals(uuid, LocalUtil.createYoyoUUidFromIdfa(context));
    }

    @Test
    public void anIdfaLongerThanFiveCharactersIsTheUuid() {
        // Nine characters is over the limit, so the idfa itself becomes the stored id.
        LocalUtil.ensureUUidCreate(context, "idfa-0001");
        newProcess();
        assertEquals("idfa-0001", LocalUtil.createYoyoUUidFromIdfa(context));
    }

    @Test
    public void writtenDataIsReadBack() throws Exception {
        File file = new File(context.getCacheDir(), "data.txt");
        assertTrue(LocalUtil.writeFileData(context, file.getPath(), "数据 data-1"));
        assertEquals("数据 data-1", LocalUtil.readFile(file.getPath()));
    }

    @Test
    public void getYoyoUUidKeepsTheIdInTheAppsFilesWhenStorageIsMounted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's files lie on the data volume, as on a device
        File data = Environment.getDataDirectory();
        ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", context.getFilesDir().getParentFile());
        try {
            String uuid = LocalUtil.getYoyoUUid(context);
            assertEquals(36, uuid.length());
            assertEquals(uuid, LocalUtil.readFile(context.getFilesDir() + "/yoyo/yoyodata-uuid.txt"));
        } finally {
            // Restored in finally so later tests see the original data directory even if an
            // assertion fails.
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data);
        }
    }
}
