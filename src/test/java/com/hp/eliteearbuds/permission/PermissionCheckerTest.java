/*
 * Checks PermissionChecker's decision on whether the location-permission screen can be skipped.
 * The checker shares the preference store the test writes to, so recording the permission as shown
 * changes the next answer. The answer is also false whenever the package manager says a rationale
 * should be shown.
 */
package com.hp.eliteearbuds.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.hp.eliteearbuds.storage.AppPreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash's rule for the location-permission screen. */
@RunWith(RobolectricTestRunner.class)
public class PermissionCheckerTest {

    @Test
    public void locationScreenIsSkippedOnlyOnceShownAndNoRationaleIsOffered() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferenceStore preferences = new AppPreferenceStore(app);
        PermissionChecker checker = new PermissionChecker(app, preferences);
        // A bare activity built and set up by Robolectric, passed to each check.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse("never shown", checker.checkLocationPermission(activity));
        preferences.setPermissionShown(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue("shown, no rationale", checker.checkLocationPermission(activity));
        // Sets the shadow package manager's answer for this permission, as for a user who denied
        // it once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        assertFalse("denied once, rationale offered", checker.checkLocationPermission(activity));
    }
}
