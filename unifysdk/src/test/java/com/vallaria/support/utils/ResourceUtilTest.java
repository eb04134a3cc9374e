/*
 * Tests ResourceUtil's lookups of layouts, view ids, drawables and strings by name against the
 * test app's resources. It also covers the renaming table loaded by init and the reading of
 * application and activity meta-data. Found ids are checked by turning them back into entry names;
 * missing names give 0, or an empty string for text. init fills static state, so tearDown clears
 * isReviseRes and idsMap after each test to keep the renames out of later tests.
 */
package com.vallaria.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.torrovo.maichisdkjava.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(ResourceUtil.class, "isReviseRes", false);
        ReflectionHelpers.setStaticField(ResourceUtil.class, "idsMap", new HashMap<String, String>());
    }

    private String entry(int id) {
        // Maps an id back to its resource name, so assertions do not depend on generated id
        // numbers.
        return app.getResources().getResourceEntryName(id);
    }

    @Test
    public void findsIdsAndStringsByName() {
        assertEquals("activity_splash", entry(ResourceUtil.findLayoutIdByName(app, "activity_splash")));
        assertEquals("btn_agree", entry(ResourceUtil.findViewIdByName(app, "btn_agree")));
        assertEquals("qxts", entry(ResourceUtil.findDrawableIdByName(app, "qxts")));
        assertEquals("https://sdk.example/agreement.html", ResourceUtil.findStringByName(app, "userAgreement"));
        // Unknown names give 0 rather than throwing, and findStringByName turns that into an empty
        // string.
        assertEquals(0, ResourceUtil.findDrawableIdByName(app, "no_such_art"));
        assertEquals(0, ResourceUtil.findStringIdByName(app, "no_such_text"));
        assertEquals("", ResourceUtil.findStringByName(app, "no_such_text"));
    }

    @Test
    public void initRenamesLayoutsAndDrawablesFromAddreso() {
        // Before init the old name resolves to nothing, so the later match can only come from the
        // renaming table.
        assertEquals(0, ResourceUtil.findLayoutIdByName(app, "activity_old"));
        ResourceUtil.init(app);
        // Addreso.txt: activity_old->activity_splash, drawable/old_art->drawable/qxts
        assertEquals(ResourceUtil.findLayoutIdByName(app, "activity_splash"), ResourceUtil.findLayoutIdByName(app, "activity_old"));
        assertEquals("qxts", entry(ResourceUtil.findDrawableIdByName(app, "old_art")));
        // The drawable rename is tied to its type, so looking up the same old name as a view id
        // still finds nothing.
        assertEquals(0, ResourceUtil.findViewIdByName(app, "old_art"));
    }

    @Test
    public void readsMetaData() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("base_url", "http://127.0.0.1:8080/");
        info.applicationInfo.metaData.putInt("channel", 20);
        assertEquals("http://127.0.0.1:8080/", ResourceUtil.getApplicationMetaData(app, "base_url"));
        // With several keys the result is a JSONObject that holds the string entry but not the
        // integer channel entry.
        JSONObject both = ResourceUtil.getApplicationMetaData(app, "base_url", "channel");
        assertEquals("http://127.0.0.1:8080/", both.getString("base_url"));
        assertFalse(both.has("channel"));

        // Only the SplashActivity entry gets meta-data, so a lookup for any other class finds none
        // and returns null.
        for (ActivityInfo activity : info.activities) {
            if (activity.name.equals(SplashActivity.class.getName())) {
                activity.metaData = new Bundle();
                activity.metaData.putString("orientation", "landscape");
            }
        }
        assertEquals("landscape", ResourceUtil.getActivityMetaData(app, "orientation", SplashActivity.class));
        assertNull(ResourceUtil.getActivityMetaData(app, "orientation", ResourceUtilTest.class));
    }

    @Test
    public void readsNoMetaDataAsAbsent() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With no bundles at all, single lookups return null and multi-key lookups return an empty
        // JSONObject instead of failing.
        info.applicationInfo.metaData = null;
        for (ActivityInfo activity : info.activities) {
            activity.metaData = null;
        }
        assertNull(ResourceUtil.getApplicationMetaData(app, "base_url"));
        assertEquals(0, ResourceUtil.getApplicationMetaData(app, "base_url", "channel").length());
        assertNull(ResourceUtil.getActivityMetaData(app, "orientation", SplashActivity.class));
        // An activity that is only built, not created, is enough for the activity overloads.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).get();
        assertNull(ResourceUtil.getActivityMetaData(splash, "orientation"));
        assertEquals(0, ResourceUtil.getActivityMetaData(splash, "orientation", "theme").length());
    }
}
