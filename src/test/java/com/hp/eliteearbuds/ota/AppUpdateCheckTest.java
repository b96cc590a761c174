package com.hp.eliteearbuds.ota;

import android.view.View;

import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app-update check, run by the Play app-update library when the main screen opens. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Test
    public void checkRunsAndWithoutThePlayStoreOffersNoUpdate() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        AppHost host = AppHost.start(settings);
        // The app has read the buds once it asks to register them.
        host.waitFor(() -> host.visibleTexts().contains("New earbuds detected"));
        assertTrue(host.current() instanceof MainActivity);

        // The library asked the Play Store, which this phone lacks; the failure listener took it.
        String noPlayStore = InstallException.class.getName() + ": " + InstallErrorCode.ERROR_PLAY_STORE_NOT_FOUND;
        assertTrue(ShadowLog.getLogsForTag("UpdateInfoFailureListener").stream().anyMatch(log ->
                log.msg.startsWith(noPlayStore)));

        host.click(R.id.nav_my_buds);
        host.run(Duration.ofSeconds(1));
        View updateRow = host.current().findViewById(R.id.appUpdateLayout);
        View version = host.current().findViewById(R.id.appVersionText);
        assertFalse(updateRow.isShown());
        assertTrue(version.isShown());
        assertTrue(host.visibleTexts().toString(), host.visibleTexts().contains("App version 1.1.0 (228)"));
    }
}
