/*
 * Tests PermissionUtil.requestPermission under Robolectric. When the permission is already
 * granted, the listener answers at once and no activity starts. Otherwise PermissionActivity is
 * started, it requests the permission, and it passes the answer to the listener before finishing.
 * The listener appends "granted X" or "denied X" to results, so a test can check the order of
 * answers.
 */
package link.enjoy.admediation.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request, granted at once or through PermissionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * A single permission, so permissions[0] in the listener always names it.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        public void onPermissionGranted(String[] permissions) {
            results.add("granted " + permissions[0]);
        }

        public void onPermissionDenied(String[] deniedPermissions) {
            results.add("denied " + deniedPermissions[0]);
        }
    };

    @Test
    public void grantedPermissionAnswersAtOnce() {
        shadowOf(app).grantPermissions(CAMERA);
        PermissionUtil.requestPermission(app, listener, CAMERA);
        assertEquals("granted " + CAMERA[0], results.get(0));
        // No PermissionActivity is started when the permission is already held.
        assertNull(shadowOf(app).getNextStartedActivity());
        // An empty permission array counts as not granted.
        assertFalse(PermissionUtil.hasPermission(app, new String[0]));
    }

    /**
     * The activity asks; the answer to its request decides, together with a fresh check.
     */
    private PermissionActivity answer(int result) {
        PermissionUtil.requestPermission(app, listener, CAMERA);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the exact intent that was started, so it carries the request
        // made above.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only the granted case changes the app's permission state, so a check made after the
        // answer agrees with it. In the denied case CAMERA stays ungranted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(CAMERA);
        }
        // The request code the activity itself sent is passed back, so the answer matches its own
        // request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, CAMERA, new int[] {result});
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void permissionActivityReportsDeniedThenGranted() {
        // The same listener handles both rounds, so results holds the denial first and the grant
        // second.
        answer(PackageManager.PERMISSION_DENIED);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("denied " + CAMERA[0], results.get(0));
        assertEquals("granted " + CAMERA[0], results.get(1));
    }
}
