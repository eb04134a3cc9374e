/*
 * Exercises the zip extension end to end through an AirHost. Each test calls an extension function
 * by name with FREObject arguments, waits for the status event that reports the outcome, and then
 * checks the files written under out. zip() builds fixture archives in the activity's files
 * directory. host.events is cleared before a second run in the same test, so later checks only see
 * that run's events.
 */
package com.talvotia.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREObject;
import com.talvotia.ane.func.UnZip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import example.AirHost;

/**
 * The zip extension as AIR runs it: loaded by ZipExtension, called through its context's
 * function map.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipExtensionTest {
    private static final String EXT = "com.talvotia.ane.ZipExtension";

    private AirHost host;
    private File out;

    @Before
    public void setUp() {
        host = new AirHost().start();
        out = new File(host.activity.getFilesDir(), "out");
    }

    /**
     * Arguments go in the order destination, source, fromAssets flag, override flag; source is an
     * asset name when fromAssets is true and a file path otherwise.
     */
    private FREObject unZip(String source, boolean fromAssets, boolean override) throws Exception {
        return host.call(EXT, "unZip", FREObject.newObject(out.getPath()), FREObject.newObject(source),
                FREObject.newObject(fromAssets), FREObject.newObject(override));
    }

    /**
     * Takes alternating entry names and texts, so an odd count throws
     * ArrayIndexOutOfBoundsException. Every call overwrites the same update.zip, and names ending
     * in "/" become directory entries.
     */
    private File zip(String... namesAndTexts) throws Exception {
        File zip = new File(host.activity.getFilesDir(), "update.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(namesAndTexts[i]));
                z.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return zip;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unZipFromAPathKeepsOrReplacesExistingFilesAndDeletesTheZip() throws Exception {
        // "d/" and "d/e/" are directory entries with empty text; "../escaped.txt" tries to land
        // beside out instead of inside it.
        String[] entries = {"a.txt", "new a", "d/", "", "d/e/", "", "d/e/b.txt", "new b", "../escaped.txt", "x"};
        out.mkdirs();
        Files.write(new File(out, "a.txt").toPath(), "old a".getBytes(StandardCharsets.UTF_8));
        File zip = zip(entries);
        // First run without override: the existing a.txt must keep "old a", and the "not
        // overwritten" status code must appear.
        unZip(zip.getPath(), false, false);
        assertEquals(out.getPath(), host.await("unZipComplete"));
        assertTrue(host.codes().contains("-- 文件存在不覆盖----"));
        assertEquals("old a", read(new File(out, "a.txt")));
        assertEquals("new b", read(new File(out, "d/e/b.txt")));
        // The traversal entry must not be written to out's parent.
        assertFalse(new File(out.getParentFile(), "escaped.txt").exists());
        // A successful extraction from a path deletes the source zip.
        assertFalse(zip.exists());

        host.events.clear();
        // A fresh zip is needed because the first one was deleted; with override on, the old a.txt
        // is replaced.
        unZip(zip(entries).getPath(), false, true);
        host.await("unZipComplete");
        assertTrue(host.codes().contains("--文件存在覆盖----"));
        assertEquals("new a", read(new File(out, "a.txt")));
    }

    @Test
    public void unZipFromAssetsReportsRisingProgressThenComplete() throws Exception {
        unZip("game.zip", true, true);
        assertEquals(out.getPath(), host.await("unZipComplete"));
        List<String[]> events = host.events;
        int last = 0;
        int i = 0;
        // await has already seen unZipComplete, so this scan stops there. Each unProgress level
        // before it must be strictly higher than the last one seen, starting above 0, and the
        // final one must be 100.
        while (!events.get(i)[1].equals("unZipComplete")) {
            if (events.get(i)[1].equals("unProgress")) {
                int progress = Integer.parseInt(events.get(i)[2]);
                assertTrue(progress > last);
                last = progress;
            }
            i++;
        }
        assertEquals(100, last);
        assertEquals(24000, new File(out, "data/maps/map1.bin").length());
        assertEquals("level data\n", read(new File(out, "data/readme.txt")));
    }

    @Test
    public void aMissingZipGivesItsFailureEvent() throws Exception {
        unZip("missing.zip", true, false);
        // The two routes report failure with different levels: the asset route gives the failure
        // text itself, and the path route gives "zippath=".
        assertEquals("解压失败", host.await("解压失败"));
        host.events.clear();
        unZip(new File(out, "missing.zip").getPath(), false, false);
        assertEquals("zippath=", host.await("解压失败"));
    }

    @Test
    public void aZipListingNoDirectoriesExtractsByEveryRoute() throws Exception {
        // These archives list only files, so extraction must create parent directories such as d/e
        // and f/g itself.
        unZip("nested.zip", true, true);
        host.await("unZipComplete");
        assertEquals("nested b\n", read(new File(out, "d/e/b.txt")));

        host.events.clear();
        File zip = zip("f/g/c.txt", "path c");
        unZip(zip.getPath(), false, true);
        host.await("unZipComplete");
        assertEquals("path c", read(new File(out, "f/g/c.txt")));
        assertFalse(zip.exists());

        // Calls UnZip directly; the check right after it relies on unZipAssets finishing before it
        // returns.
        new UnZip().unZipAssets(host.activity, "nested.zip", new File(out, "again").getPath());
        assertEquals("nested b\n", read(new File(out, "again/d/e/b.txt")));
    }

    @Test
    public void aBrokenZipFromAPathIsKeptAndReportedFailed() throws Exception {
        StringBuilder text = new StringBuilder();
        Random random = new Random(1);
        // A seeded Random gives the same 4000 letters on every run, and the compressed entry is
        // far larger than the headers. Halving the archive therefore cuts into the entry data and
        // drops the central directory.
        for (int i = 0; i < 4000; i++) {
            text.append((char) ('a' + random.nextInt(26)));
        }
        for (String name : new String[]{"update.zip", "assets_patch.zip"}) {
            File zip = new File(host.activity.getFilesDir(), name);
            byte[] whole = Files.readAllBytes(zip("a.txt", text.toString()).toPath());
            // zip() first writes a whole update.zip; the truncated copy is then written under the
            // loop's name, which on the first pass replaces that same file.
            Files.write(zip.toPath(), Arrays.copyOf(whole, whole.length / 2));
            host.events.clear();
            unZip(zip.getPath(), false, true);
            assertEquals("zippath=", host.await("解压失败"));
            // Waiting a little longer lets any late unZipComplete arrive before asserting that
            // none came; a failed extraction must leave the zip in place.
            host.settle(200);
            assertFalse(host.codes().contains("unZipComplete"));
            assertTrue(zip.exists());
        }
    }

    @Test
    public void getImeiGivesTheDeviceIdWithReadPhoneState() throws Exception {
        TelephonyManager telephony = (TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("860000000000003");
        // Granting READ_PHONE_STATE lets the extension's permission check pass, so the shadow's
        // device id comes back unchanged.
        shadowOf(host.activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("860000000000003", host.call(EXT, "getImei").getAsString());
    }
}
