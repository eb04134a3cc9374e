/*
 * Exercises two NotchUtil classes with the same method names on one activity, this package's and
 * the one in com.vallaria.support.utils. Display cutouts are faked by planting WindowInsets in the
 * view root's last insets. Each getNotchInfo then reports through a callback that appends to
 * calls, and idling the main looper lets posted work finish before the assertions. With a cutout
 * both return the first bounding rect. Without one, this package's class reports a failure message
 * while the support class only logs. An older SDK level is simulated to reach the per-brand path.
 */
package com.vallaria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Both copies of NotchUtil (com.vallaria.utils and com.vallaria.support.utils) on API 35.
 */
@RunWith(RobolectricTestRunner.class)
public class NotchUtilTest {
    /**
     * Bounding rects for a top and a bottom cutout; the tests expect only TOP back, the first
     * rect.
     */
    private static final Rect TOP = new Rect(400, 0, 680, 80);
    private static final Rect BOTTOM = new Rect(500, 1840, 580, 1920);

    private Activity activity;
    /**
     * Callbacks append what they received, so list equality checks both which callback fired and
     * how often.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs work queued during setup before each test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the window the insets a device with this cutout (or none) reports. */
    private void cutout(DisplayCutout cutout) {
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        Object root = activity.getWindow().getDecorView().getViewRootImpl();
        // Overwrites the insets the view root last received, so code reading the decor view's root
        // insets sees this cutout without a real display.
        ReflectionHelpers.setField(root, "mLastWindowInsets", insets);
    }

    private static DisplayCutout topAndBottom() {
        // Safe insets of 80 pixels at top and bottom; the rects go left, top, right, bottom, so
        // TOP is 680 - 400 = 280 wide and 80 tall.
        return new DisplayCutout(Insets.of(0, 80, 0, 80), null, TOP, null, BOTTOM);
    }

    private void utilsNotchInfo() {
        NotchUtil.getNotchInfo(activity, new NotchUtil.NotchInfoCallBack() {
            @Override
            public void onGetRectAboveP(Rect rect) {
                calls.add(rect);
            }

            @Override
            public void onGetWidthAndHeightAboutP(int width, int height, String from) {
                calls.add(from);
            }

            @Override
            public void onFail(String msg) {
                calls.add(msg);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void supportNotchInfo() {
        com.vallaria.support.utils.NotchUtil.getNotchInfo(activity,
                new com.vallaria.support.utils.NotchUtil.NotchInfoCallBack() {
                    @Override
                    public void onGetRectAboveP(Rect rect) {
                        calls.add(rect);
                    }

                    @Override
                    public void onGetWidthAndHeightAboutP(int offset, int leftRightOfset, String brand) {
                        calls.add(brand);
                    }

                    @Override
                    public void onFail(String msg) {
                        calls.add(msg);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void utilsGivesTheFirstCutoutRect() {
        assertTrue(NotchUtil.isNotch(activity));
        cutout(topAndBottom());
        utilsNotchInfo();
        assertEquals(List.of(TOP), calls);
    }

    @Test
    public void utilsReportsNoCutoutAsNullRects() {
        // A null cutout means the insets report none, which this class turns into the "null rects"
        // failure.
        cutout(null);
        utilsNotchInfo();
        assertEquals(List.of("null rects"), calls);
    }

    @Test
    public void utilsBeforeApi28GivesTheBrandsSizeOnly() {
        int sdk = Build.VERSION.SDK_INT;
        // API 27 sends getNotchInfo down the pre-P path, which reports for the static brand; both
        // statics are restored in finally so they cannot leak into later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        ReflectionHelpers.setStaticField(NotchUtil.class, "brand", "oppo");
        try {
            utilsNotchInfo();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(NotchUtil.class, "brand", "unknown");
        }
        assertEquals(List.of("oppo"), calls);
    }

    @Test
    public void supportGivesTheFirstCutoutRect() {
        assertTrue(com.vallaria.support.utils.NotchUtil.isNotch(activity));
        cutout(topAndBottom());
        supportNotchInfo();
        assertEquals(List.of(TOP), calls);
    }

    @Test
    public void supportReportsNothingWithoutCutout() {
        cutout(null);
        supportNotchInfo();
        // No callback fires at all here; the only trace is a log line, checked below.
        assertEquals(List.of(), calls);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= item.msg.equals("getDisplayCutout null");
        }
        assertTrue(logged);
    }
}
