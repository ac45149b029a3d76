/*
 * Checks both answers to the permission request. With none of the three permissions granted, the
 * login button starts PermissionsActivity for a result; ask builds that activity from the started
 * intent and passes it one answer for all three permissions. Granting finishes the screen with
 * PERMISSIONS_GRANTED and leaves login open. Denying shows a dialog whose negative button finishes
 * it with PERMISSIONS_DENIED.
 */
package com.example.a53kf.android53.module.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.example.a53kf.android53.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The permission screen the login screen opens while phone or storage permissions are missing. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Order matters here, because assertArrayEquals compares the requested array element by
     * element.
     */
    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private loginActivity login;

    /** Taps login without the permissions, opens the permission screen and answers the system's question. */
    private PermissionsActivity ask(boolean grant) {
        login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(ASKED, request.requestedPermissions);
        int answer = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // The grant is also applied to the application, so later permission checks agree with the
        // answer passed in.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        }
        // The result callback is called directly, with the request's own code and one answer per
        // permission.
        screen.onRequestPermissionsResult(request.requestCode, ASKED, new int[]{answer, answer, answer});
        return screen;
    }

    @Test
    public void grantedReturnsToTheLogin() {
        PermissionsActivity screen = ask(true);
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(screen).getResultCode());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deniedShowsWhyAndExitReportsIt() {
        PermissionsActivity screen = ask(false);
        AlertDialog why = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(why).getMessage().toString().contains("缺少必要权限"));
        assertFalse(screen.isFinishing());
        why.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click queued before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(screen).getResultCode());
    }
}
