/*
 * Verifies that AutoUtils refuses to adapt an activity before init. It then checks that init
 * rewrites the application's display density from a design size, and that setAutoDestentry copies
 * that density onto an activity. The static targetDensity is reset first so an earlier test's init
 * cannot leak in.
 */
package com.vallaria.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AutoUtilsTest {

    @Test
    public void initSetsTheDensityThatActivitiesThenGet() throws Exception {
        // With zero here the call below is expected to throw with a message naming
        // initApplication; a value left over from another test would let it pass silently.
        ReflectionHelpers.setStaticField(AutoUtils.class, "targetDensity", 0f);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            AutoUtils.setAutoDestentry(activity);
            fail("no init, no density");
        } catch (Exception e) {
            assertTrue(e.getMessage().contains("initApplication"));
        }

        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // 强制横屏：屏幕的短边对应设计稿的高 720
        float expected = 3f * Math.min(metrics.widthPixels, metrics.heightPixels) / 720;
        AutoUtils.init(app, 1280, 720, 3f);
        assertEquals(expected, metrics.density, 0.0001f);
        assertEquals((int) (160 * expected), metrics.densityDpi);

        DisplayMetrics own = activity.getResources().getDisplayMetrics();
        // Set to baseline values so the assertions below can only pass if setAutoDestentry
        // overwrote them.
        own.density = 1f;
        own.densityDpi = 160;
        AutoUtils.setAutoDestentry(activity);
        assertEquals(expected, own.density, 0.0001f);
        assertEquals((int) (160 * expected), own.densityDpi);
    }
}
