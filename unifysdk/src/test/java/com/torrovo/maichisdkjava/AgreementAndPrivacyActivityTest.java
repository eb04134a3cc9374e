/*
 * Opens AgreementAndPrivacyActivity with or without a "name" extra, then checks which page its web
 * view loaded and which title its header shows. "Agreement" selects the user agreement, and any
 * other case, including no extra, selects the privacy policy. Pressing back finishes the activity.
 */
package com.torrovo.maichisdkjava;

import static com.torrovo.maichisdkjava.SplashActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementAndPrivacyActivityTest {

    /**
     * Adds the extra only for a non-null name, so page(null) covers an intent without it; setup
     * runs the activity through resume.
     */
    private static Activity page(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementAndPrivacyActivity.class);
        if (name != null) {
            intent.putExtra("name", name);
        }
        return Robolectric.buildActivity(AgreementAndPrivacyActivity.class, intent).setup().get();
    }

    private static void assertShows(Activity page, String url, String title) {
        // Robolectric's WebView shadow records the last loaded URL without fetching it.
        assertEquals(url, shadowOf((WebView) view(page, "web")).getLastLoadedUrl());
        assertEquals(title, ((TextView) view(page, "mc_tv_title")).getText().toString());
    }

    @Test
    public void agreementLoadsTheUserAgreement() {
        assertShows(page("Agreement"), "https://sdk.example/agreement.html", "服务协议");
    }

    @Test
    public void anythingElseLoadsThePrivacyPolicy() {
        assertShows(page(null), "https://sdk.example/privacy.html", "隐私政策");
    }

    @Test
    public void backFinishes() {
        Activity page = page("Agreement");
        assertFalse(page.isFinishing());
        view(page, "mc_btn_back").performClick();
        assertTrue(page.isFinishing());
    }
}
