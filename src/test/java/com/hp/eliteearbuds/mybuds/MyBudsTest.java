package com.hp.eliteearbuds.mybuds;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.VideoView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My buds from the bottom navigation: status, info, learn (manual and tips video). */
@RunWith(RobolectricTestRunner.class)
public class MyBudsTest {

    private static AppHost openMyBuds() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupDone = true;
        AppHost host = AppHost.start(settings);
        host.run(Duration.ofSeconds(5));
        host.click(R.id.nav_my_buds);
        host.run(Duration.ofSeconds(1));
        return host;
    }

    @Test
    public void learnOpensTheUserManualPageAndTheTipsVideo() {
        AppHost host = openMyBuds();
        host.tapText("Learn");
        host.tapText("User manual");
        WebView page = host.current().findViewById(R.id.webView);
        assertEquals(host.app().getString(R.string.user_manual_url), shadowOf(page).getLastLoadedUrl());

        host.current().onBackPressed();
        host.run(Duration.ofMillis(500));
        host.tapText("Changing the ear tips");
        VideoView video = host.current().findViewById(R.id.tipVideoView);
        ShadowVideoView player = shadowOf(video);
        Uri uri = Uri.parse(player.getVideoURIString());
        assertEquals("zoran_tip_changing",
                host.app().getResources().getResourceEntryName(Integer.parseInt(uri.getLastPathSegment())));
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }
}
