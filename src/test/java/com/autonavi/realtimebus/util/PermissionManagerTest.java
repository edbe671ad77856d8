package com.autonavi.realtimebus.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.autonavi.realtimebus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    /** Base permissions are asked in one batch; a denied one is explained and asked again alone. */
    @Test
    public void deniedBasePermissionIsExplainedAndAskedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPageHelper.setLastActivity(activity);
        final boolean[] granted = {false};
        PermissionManager manager = PermissionManager.requestBasePermission(activity, new GrantSuccessCallback() {
            @Override
            public void onGrantSuccess() {
                granted[0] = true;
            }
        });

        ShadowActivity.PermissionsRequest batch = shadowOf(activity).getLastRequestedPermission();
        String[] all = {COARSE, FINE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        assertArrayEquals(all, batch.requestedPermissions);

        int g = PackageManager.PERMISSION_GRANTED;
        int d = PackageManager.PERMISSION_DENIED;
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(COARSE, true);
        manager.onRequestPermissionsResult(batch.requestCode, all, new int[]{d, d, g, g, g});
        assertFalse(granted[0]);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_explain_location),
                shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.PermissionsRequest single = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{COARSE, FINE}, single.requestedPermissions);
        manager.onRequestPermissionsResult(single.requestCode, single.requestedPermissions, new int[]{g, g});
        assertTrue(granted[0]);
    }
}
