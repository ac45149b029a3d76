/*
 * Asks for the runtime permissions handed to it in an intent extra and reports the outcome to the
 * starting activity through setResult. Callers start it with the static startActivityForResult,
 * passing their own request code and the permission names. onResume checks the permissions and
 * asks only if some are missing. onRequestPermissionsResult then either finishes with
 * PERMISSIONS_GRANTED or shows a dialog whose buttons finish with PERMISSIONS_DENIED or open the
 * app's system settings page. The isRequireCheck flag ties these together.
 */
package com.example.a53kf.android53.module.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.example.a53kf.android53.util.PermissionsChecker;

/**
 * Transparent screen that asks for the runtime permissions it is started with and returns
 * PERMISSIONS_GRANTED or PERMISSIONS_DENIED to the caller. When a permission is refused it
 * explains why and offers the app's system settings page.
 */
public class PermissionsActivity extends Activity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    /**
     * Only links requestPermissions to onRequestPermissionsResult; the caller's request code is
     * separate.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private static final String EXTRA_PERMISSIONS = "com.example.a53kf.android53.extra_permissions";

    private PermissionsChecker mChecker;
    /**
     * False while the explanation dialog is up, so that coming back from the settings page checks
     * again instead of asking at once.
     */
    private boolean isRequireCheck;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        // The varargs arrive as a String array, which getPermissions reads back.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChecker = new PermissionsChecker(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace of a refusal: the system prompt returns and onRequestPermissionsResult sets the
        // flag false and shows the help dialog, then the next onResume only resets the flag. After
        // the user comes back from settings, the following onResume checks again and either asks
        // once more or finishes with success.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (mChecker.lacksPermissions(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            } else {
                allPermissionsGranted();
            }
        } else {
            isRequireCheck = true;
        }
    }

    private String[] getPermissions() {
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra becomes an empty array, so the checker is never handed null.
        return permissions == null ? new String[0] : permissions;
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code or any denial leads to the help dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result, as when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showMissingPermissionDialog() {
        // Not cancelable, so back or an outside tap cannot dismiss it; only its two buttons close
        // it.
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限(电话、存储)，无法正常登录。\n\n请点击\"设置\"-\"权限\"，打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("退出", (dialog, which) -> {
                    setResult(PERMISSIONS_DENIED);
                    finish();
                })
                .setPositiveButton("设置", (dialog, which) -> startAppSettings())
                .show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
