/*
 * Drives the ChannelInfoManager singleton through the verify_mode and channel_info values kept in
 * the vivo_union preferences, and through requests made before any info is read. Answers arrive
 * through callbacks that the test gathers while idling the main looper. Because the singleton
 * outlives each test, every test rewrites the preferences or resets state before calling init
 * again.
 */
package com.vivo.unionsdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Looper;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.m;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ChannelInfoManager manager = ChannelInfoManager.getInstance();
    private final List<String> answers = new ArrayList<>();

    /**
     * Polls for up to 10 s and fails with whatever arrived, so a missing answer ends the test
     * instead of hanging it.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            // Answers posted to the main looper run only when the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives the manager's other threads time to finish their work between idles.
            Thread.sleep(10);
        }
        if (answers.size() < count) {
            fail("answers: " + answers);
        }
    }

    @Test
    public void storedInfoIsVerifiedInModeZeroAndAnsweredUnverifiedInModeOne() throws Exception {
        app.getSharedPreferences("vivo_union", Context.MODE_PRIVATE).edit()
                .putString("channel_info", "cp_channel=stored").putInt("verify_mode", 0).commit();
        manager.init(app);
        manager.requestChannelInfo(answers::add);
        awaitAnswers(1);
        assertEquals("cp_channel=stored", answers.get(0));

        // Only the mode changes, yet the expected answer becomes null while the same info stays
        // stored.
        app.getSharedPreferences("vivo_union", Context.MODE_PRIVATE).edit().putInt("verify_mode", 1).commit();
        // The manager reads the preferences on init, so it must run again to pick up mode 1.
        manager.init(app);
        manager.requestChannelInfo(answers::add);
        awaitAnswers(2);
        assertNull(answers.get(1));
    }

    @Test
    public void aRequestFromAnotherThreadWhileAnswersGoOutIsAnsweredToo() throws Exception {
        app.getSharedPreferences("vivo_union", Context.MODE_PRIVATE).edit()
                .putString("channel_info", "cp_channel=stored").putInt("verify_mode", 0).commit();
        manager.init(app);
        // The second request comes from another thread while this callback is still delivering the
        // first answer.
        manager.requestChannelInfo(info -> {
            answers.add(info);
            Thread caller = new Thread(() -> manager.requestChannelInfo(answers::add));
            caller.start();
            try {
                // The join is capped at 500 ms because the second answer may need the main looper
                // that this callback holds. awaitAnswers then idles until that answer lands.
                caller.join(500);
            } catch (InterruptedException e) {
                // The callback cannot throw the checked exception, so it is rethrown unchecked.
                throw new AssertionError(e);
            }
        });
        awaitAnswers(2);
        assertEquals("[cp_channel=stored, cp_channel=stored]", answers.toString());
    }

    @Test
    public void withNoneStoredRequestsWaitForTheReadThenInfoIsStoredSentAndAnswered() throws Exception {
        // Earlier inits leave the singleton ready, so channelReady is cleared to make the requests
        // wait.
        ReflectionHelpers.setField(manager, "channelReady", false);
        List<?> sent = ReflectionHelpers.getField(CommandClient.getInstance(), "mSent");
        // Taking the count first lets the test see that exactly one command is added.
        int sentBefore = sent.size();
        manager.requestChannelInfo(answers::add);
        manager.requestChannelInfo(answers::add);
        // Both requests stay pending, because nothing has been read yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers.size());

        // the app as packaging left it: channel info in its assets
        File apk = File.createTempFile("packaged", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/vivo_channel_info"));
            zip.write("cp_channel=mcsdk\n".getBytes(StandardCharsets.UTF_8));
        }
        // A fresh AssetManager is made to read the temporary zip, so the assets entry is found
        // there.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath",
                ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
        manager.init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // The wrapper returns itself as the application context, so these assets are used
                // either way.
                return this;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        awaitAnswers(2);
        // Both waiting requests get the packaged text, with its trailing newline gone.
        assertEquals("[cp_channel=mcsdk, cp_channel=mcsdk]", answers.toString());
        assertEquals("cp_channel=mcsdk", m.驶(app).始());
        // The info is sent exactly once, with the info as its parameters, even though two requests
        // waited.
        assertEquals(sentBefore + 1, sent.size());
        assertEquals("cp_channel=mcsdk", ReflectionHelpers.getField(sent.get(sentBefore), "mParams"));
    }
}
