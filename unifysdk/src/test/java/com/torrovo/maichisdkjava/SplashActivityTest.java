/*
 * Drives SplashActivity's first-run consent by clicking views of its layout, finding views and
 * drawables by resource name. Consent is the "isFirst" flag in the "mc.db" preferences. A first
 * agree only switches to a second prompt; at that prompt either button saves consent, starts the
 * game's main activity by action and finishes. With consent already saved no dialog is inflated,
 * and a disagree at the first prompt starts the home screen and exits the process.
 */
package com.torrovo.maichisdkjava;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first-run consent screen, pressed through its layout's onClick wiring.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Action of the intent the splash starts once consent is saved.
     */
    private static final String MAIN_ACTION = "com.vallaria.mcsdkcom.entry.MainActivity";

    /**
     * Resolves the id by name at runtime; findViewById returns null when that view is not in the
     * current layout.
     */
    static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    static int drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Defaults to false, so a fresh install reads as no consent.
     */
    private static boolean consented() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mc.db", Context.MODE_PRIVATE)
                .getBoolean("isFirst", false);
    }

    /**
     * What every path that goes on must show: consent saved, dialog hidden, the main-action intent
     * started and the splash finishing.
     */
    private static void assertWentOn(Activity splash) {
        assertTrue(consented());
        assertEquals(View.GONE, view(splash, "rl_dialog").getVisibility());
        assertEquals(MAIN_ACTION, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    /** The first agree, after which agree and disagree both save consent and go on. */
    private static Activity secondPrompt() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(splash, "rl_dialog").getVisibility());
        view(splash, "btn_agree").performClick();
        // After the first agree, the dialog background, the text image and both button images come
        // from the second-prompt drawables, compared by the resource id each drawable was created
        // from.
        assertEquals(drawable(splash, "qxts"), shadowOf(view(splash, "rl_dialog").getBackground()).getCreatedFromResId());
        ImageView content = (ImageView) view(splash, "iv_content");
        assertEquals(drawable(splash, "wz_qxts"), shadowOf(content.getDrawable()).getCreatedFromResId());
        assertEquals(drawable(splash, "btn_yx"), shadowOf(view(splash, "btn_agree").getBackground()).getCreatedFromResId());
        assertEquals(drawable(splash, "btn_jz"), shadowOf(view(splash, "btn_disagree").getBackground()).getCreatedFromResId());
        // The agreement and privacy links are hidden at the second prompt.
        assertEquals(View.GONE, view(splash, "btn_agreement").getVisibility());
        assertEquals(View.GONE, view(splash, "btn_privacy").getVisibility());
        // Nothing is saved or started yet; only the second answer goes on.
        assertFalse(consented());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        return splash;
    }

    @Test
    public void agreeTwiceSavesConsentAndStartsTheGame() {
        Activity splash = secondPrompt();
        view(splash, "btn_agree").performClick();
        assertWentOn(splash);
    }

    @Test
    public void disagreeAtTheSecondPromptAlsoGoesOn() {
        Activity splash = secondPrompt();
        view(splash, "btn_disagree").performClick();
        assertWentOn(splash);
    }

    @Test
    public void aSecondRunGoesStraightOn() {
        // commit writes synchronously, so the flag is set before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("mc.db", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", true).commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No dialog view exists at all in this case, not merely a hidden one.
        assertNull(view(splash, "rl_dialog"));
        assertEquals(MAIN_ACTION, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void linksOpenThePageWithAndWithoutAgreement() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        view(splash, "btn_agreement").performClick();
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgreementAndPrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link passes name "Agreement"; the privacy link sends no extra, which the
        // page treats as privacy.
        assertEquals("Agreement", agreement.getStringExtra("name"));
        view(splash, "btn_privacy").performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgreementAndPrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertFalse(privacy.hasExtra("name"));
        assertFalse(consented());
    }

    /** Disagree at the first prompt goes home and ends the process; the exit is caught here. */
    @Test
    @SuppressWarnings("removal")
    public void disagreeAtTheFirstPromptGoesHomeAndExits() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Holds the exit code seen by checkExit; -1 means exit was never reached.
        int[] status = {-1};
        // Turns System.exit into a SecurityException so the test JVM survives; checkPermission
        // allows everything else, so installing the manager blocks nothing more.
        SecurityManager noExit = new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        };
        System.setSecurityManager(noExit);
        try {
            view(splash, "btn_disagree").performClick();
        } catch (IllegalStateException e) {
            assertTrue(e.getCause().getCause() instanceof SecurityException);
        } finally {
            // Reset in finally so the manager never outlives this test, even when the click
            // throws.
            System.setSecurityManager(null);
        }
        // The process exits with code 0.
        assertEquals(0, status[0]);
        // The home screen is started before the exit.
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(consented());
    }
}
