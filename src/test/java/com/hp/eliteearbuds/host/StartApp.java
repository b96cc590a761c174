package com.hp.eliteearbuds.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The start command (README): runs the app under Robolectric from its launcher activity with the
 * host settings given as -D properties (see AppHost.Settings), lets the clock run for -Dseconds
 * (default 5), then prints the screen shown and writes a picture of it to -Dscreen
 * (default target/screen.png). Not part of the test run: the "start" Maven profile selects it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start(AppHost.Settings.fromSystemProperties());
        host.run(Duration.ofSeconds(Integer.getInteger("seconds", 5)));
        System.out.println("\n==== screen shown ====\n" + host.describeScreen() + "\n======================");
        File png = new File(System.getProperty("screen", "target/screen.png"));
        host.savePng(png);
        if (png.exists()) {
            System.out.println("picture: " + png.getAbsolutePath());
        }
    }
}
