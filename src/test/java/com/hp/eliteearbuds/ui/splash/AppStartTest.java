/*
 * Launches the app through AppHost with location not yet granted and follows it screen by screen,
 * reading the shown fragment from describeScreen. The first test goes from the splash to the
 * permission screen, then through Allow and a granted request into SetupActivity, and checks that
 * the permission really holds. The second recreates the activity during the splash and still
 * expects the permission screen.
 */
package com.hp.eliteearbuds.ui.splash;

import android.Manifest;
import android.content.pm.PackageManager;

import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.ui.setup.activity.SetupActivity;
import com.hp.eliteearbuds.ui.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start from its launcher: the splash, the location-permission screen, then setup. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void freshInstallShowsSplashThenPermissionScreenAndGrantingMovesToSetup() {
        AppHost.Settings settings = new AppHost.Settings();
        // Leaving location ungranted is what puts the permission screen after the splash.
        settings.locationGranted = false;
        AppHost host = AppHost.start(settings);
        assertTrue(host.current() instanceof SplashActivity);
        assertTrue(host.describeScreen(), host.describeScreen().contains("Fragments: SplashFragment"));

        host.run(Duration.ofSeconds(2));
        assertTrue(host.describeScreen(), host.describeScreen().contains("Fragments: PermissionFragment"));
        assertTrue(host.visibleTexts().contains("Allow location access"));

        host.clickText("Allow");
        // Clicking Allow only raises the system request; this answers it with a grant.
        host.answerPermissionRequest(true);
        host.run(Duration.ofSeconds(2));
        assertTrue(host.describeScreen(), host.current() instanceof SetupActivity);
        assertEquals(PackageManager.PERMISSION_GRANTED, host.app().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void turningThePhoneDuringTheSplashStillMovesOn() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.locationGranted = false;
        AppHost host = AppHost.start(settings);
        host.run(Duration.ofMillis(500));
        // Recreated half a second in, before the splash has moved on; the two seconds after must
        // still reach the permission screen.
        host.recreate();
        host.run(Duration.ofSeconds(2));
        assertTrue(host.describeScreen(), host.describeScreen().contains("Fragments: PermissionFragment"));
    }
}
