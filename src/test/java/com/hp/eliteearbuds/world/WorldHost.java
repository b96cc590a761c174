package com.hp.eliteearbuds.world;

import android.view.View;
import android.widget.TextView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.host.AppHost;
import com.hp.eliteearbuds.ui.common.customview.CircularSlider2;

import java.time.Duration;
import java.util.Objects;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** What the world tests do as a user: start with connected buds, tap, read the screen, wait. */
final class WorldHost {
    private WorldHost() {
    }

    /** A returning user's app with the buds connected (the audio center shows their battery). */
    static AppHost startConnected() {
        AppHost.Settings settings = new AppHost.Settings();
        settings.setupCompleted = true;
        AppHost host = AppHost.start(settings);
        expect(host, true, () -> host.visibleTexts().contains("80%"));
        // The app asks to register the new buds: not now
        expect(host, true, () -> host.visibleTexts().contains("New earbuds detected"));
        host.clickText("Not now");
        host.run(Duration.ofSeconds(1));
        return host;
    }

    static AppHost openWorld() {
        AppHost host = startConnected();
        host.click(R.id.nav_world);
        expect(host, true, () -> host.findByText("Change") != null);
        return host;
    }

    /** Runs the clock until the value is the expected one (AppHost.runUntil), then checks it. */
    static <T> void expect(AppHost host, T expected, Supplier<T> actual) {
        host.runUntil(() -> Objects.equals(expected, actual.get()));
        assertEquals(expected, actual.get());
    }

    static void tap(AppHost host, View view, float x, float y) {
        assertNotNull(host.describeScreen(), view);
        host.touch(view, Duration.ZERO, x, y);
    }

    static void tapText(AppHost host, String text) {
        tap(host, host.findByText(text), .5f, .5f);
    }

    /** The view with this id once the screen has it (a screen change may still be under way). */
    static View find(AppHost host, int id) {
        expect(host, true, () -> host.current().findViewById(id) != null);
        return host.current().findViewById(id);
    }

    /** A tap on a circular slider's ring, at the given angle (degrees clockwise from 3 o'clock). */
    static CircularSlider2 tapRing(AppHost host, int sliderId, double degrees) {
        CircularSlider2 ring = find(host, sliderId).findViewById(R.id.circularSlider);
        float r = .5f - ring.getPointerSize() / 2f / ring.getWidth();
        tap(host, ring, .5f + r * (float) Math.cos(Math.toRadians(degrees)),
                .5f + r * (float) Math.sin(Math.toRadians(degrees)));
        return ring;
    }

    /** The on/off switch in the middle of a circular slider. */
    static void tapSwitch(AppHost host, int sliderId) {
        find(host, sliderId).findViewById(R.id.circularSliderSwitch).performClick();
        host.run(Duration.ofMillis(300));
    }

    static String label(AppHost host, int id) {
        TextView view = (TextView) find(host, id);
        return view == null ? null : view.getText().toString();
    }

    /** The value a feature card shows under its title ("Off", or nothing while the feature is on). */
    static String card(AppHost host, String title) {
        View shown = host.findByText(title);
        if (shown == null) {
            return null;
        }
        TextView value = ((View) shown.getParent()).findViewById(R.id.worldFeatureValueTextView);
        return value.isShown() ? value.getText().toString() : "";
    }
}
