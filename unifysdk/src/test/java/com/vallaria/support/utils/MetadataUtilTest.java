/*
 * Checks that MetadataUtil reads manifest meta-data through the package manager. String values
 * come back trimmed, booleans as stored, and a missing boolean key reads as false. The bundle is
 * injected through Robolectric's mutable package info.
 */
package com.vallaria.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MetadataUtilTest {

    @Test
    public void readsTrimmedStringsAndBooleans() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("appId", "  1001 ");
        meta.putBoolean("debug", true);
        // Replacing the whole bundle means only these two keys exist, so "release" is surely
        // absent.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("1001", MetadataUtil.getStringMeta(app, "appId"));
        assertTrue(MetadataUtil.getBooleanMeta(app, "debug"));
        assertFalse(MetadataUtil.getBooleanMeta(app, "release"));
    }
}
