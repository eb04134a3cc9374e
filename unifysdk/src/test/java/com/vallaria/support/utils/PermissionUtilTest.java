/*
 * Drives PermissionUtil against a Robolectric activity. checkAndroidRequestPermissions asks only
 * for permissions not yet held, and onRequestPermissionsResult turns the system's answer into a
 * callback or a dialog. Each result is fed for request code 7 with the phone and storage
 * permissions, the main looper is idled so posted work runs, and the latest dialog is inspected.
 * The tests show that onGranted fires at once on a full grant, while a denial waits for a button
 * press. Rationale flags decide whether the dialog asks again or sends the user to the app's
 * settings.
 */
package com.vallaria.support.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    /**
     * Records each callback by name so tests can assert both which one fired and how many times.
     */
    private final PermissionUtil.PermissionCallback callback = new PermissionUtil.PermissionCallback() {
        @Override
        public void onDeny() {
            calls.add("deny");
        }

        @Override
        public void onGranted() {
            calls.add("granted");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Hands the activity's result for code 7 to PermissionUtil; returns the dialog it shows, if any. */
    private AlertDialog answer(int... results) {
        // Six-argument overload; the seven-argument one in
        // customDenyButtonCallsOnDenyOnceWhenTapped also takes a label for the negative button.
        PermissionUtil.onRequestPermissionsResult(activity, 7, new String[]{PHONE, STORAGE}, results, null, callback);
        // Runs any work posted to the main thread before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog was shown, which allGrantedCallsOnGranted relies on.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the body text through the platform's standard message view id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestsOnlyWhatIsNotGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // Phone is already held, so false means a request was still needed, and it must contain
        // storage only.
        assertFalse(PermissionUtil.checkAndroidRequestPermissions(activity, new String[]{PHONE, STORAGE}, 7));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        assertEquals(7, request.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With both held no request is made, so the last recorded request keeps code 7 rather than
        // 8.
        assertTrue(PermissionUtil.requestPermissions_PHONE_STORAGE(activity, 8));
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void allGrantedCallsOnGranted() {
        assertNull(answer(GRANTED, GRANTED));
        assertEquals(List.of("granted"), calls);
    }

    @Test
    public void deniedWithRationaleAsksAgainWithTheSameCode() {
        // Rationale on the denied storage permission selects the ask-again dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        AlertDialog dialog = answer(GRANTED, DENIED);
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        String text = message(dialog);
        // Here McSdk appears only at the start of the message, unlike the settings variant where
        // it appears again later.
        assertTrue(text, text.startsWith("McSdk") && text.indexOf("McSdk", 1) < 0);
        assertEquals("重新申请", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(calls.isEmpty());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        // The repeat request asks for the full original list, including the granted one, under the
        // original code.
        assertArrayEquals(new String[]{PHONE, STORAGE}, request.requestedPermissions);
    }

    @Test
    public void deniedWithoutRationaleOpensTheAppsSettings() {
        // Storage gets no rationale; one denied permission without it is enough to select the
        // settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        AlertDialog dialog = answer(DENIED, DENIED);
        String text = message(dialog);
        assertTrue(text, text.startsWith("McSdk") && text.indexOf("McSdk", 1) > 0);
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.vallaria.mcsdk", settings.getDataString());
        // Going to settings must not also request permissions again.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A second denial shows a fresh dialog; its negative button reports onDeny once and closes
        // the dialog.
        dialog = answer(DENIED, DENIED);
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("deny"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void interruptedRequestIsNotGranted() {
        // Empty results, as the platform gives when the request is interrupted, count as not
        // granted: a dialog shows and no callback fires yet.
        AlertDialog dialog = answer();
        assertTrue(calls.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void customDenyButtonCallsOnDenyOnceWhenTapped() {
        // The extra argument sets the negative button's label; onDeny must wait for the tap and
        // then fire exactly once.
        PermissionUtil.onRequestPermissionsResult(activity, 7, new String[]{PHONE, STORAGE},
                new int[]{DENIED, DENIED}, null, "稍后", callback);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(calls.isEmpty());
        assertEquals("稍后", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("deny"), calls);
    }
}
