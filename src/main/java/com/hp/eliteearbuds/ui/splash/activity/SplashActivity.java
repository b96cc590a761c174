/*
 * Shows a splash layout for 1.5 seconds, then checks location permission: if granted it opens
 * MainActivity when setup is complete or SetupActivity otherwise, and if not it sends the embedded
 * navigation host to a permission screen for ACCESS_FINE_LOCATION. That screen reports back
 * through onAction, which records the permission as shown and continues to the next screen. The
 * splashTimer field doubles as state: navigateToNextScreen cancels and nulls it, and onResume
 * moves on as soon as it finds it null. A saved splash_elapsed flag keeps a recreated activity
 * from starting the timer again, and back presses are ignored.
 */
package com.hp.eliteearbuds.ui.splash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import com.hp.eliteearbuds.PermissionNavDirections;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.main.MainActivity;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.ui.listener.ActionListener;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.ui.setup.activity.SetupActivity;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends AppCompatActivity implements ActionListener, HasAndroidInjector {
    public PermissionChecker permissionManager;
    public AppPreferenceStore preferencesManager;
    public ZoranApplication application;
    public DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Total time and tick interval are both 1500 ms and onTick is empty, so only onFinish matters.
     */
    private CountDownTimer splashTimer = new CountDownTimer(1500L, 1500L) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // The flag is set before moving on so that a state save after the timeout keeps a
            // recreated activity from restarting the timer.
            splashElapsed = true;
            onSplashTimeout(SplashActivity.this);
        }
    };

    private boolean splashElapsed;

    public SplashActivity() {
        super(R.layout.activity_splash); // Inflate in super()
    }

    public static final void onSplashTimeout(SplashActivity activity) {
        activity.checkLocationPermission();
    }

    private void checkLocationPermission() {
        PermissionChecker permissionManager = this.permissionManager;
        if (permissionManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("permissionManager");
        }
        if (permissionManager.checkLocationPermission(this)) {
            this.navigateToNextScreen();
        } else {
            this.navigateToPermissionRequest();
        }

    }

    private void navigateToPermissionRequest() {
        try {
            // The permission string travels as the destination's argument, so the permission
            // screen knows which permission to request.
            PermissionNavDirections.SplashToPermissionAction directions = PermissionNavDirections.actionSplashToPermissionFragment("android.permission.ACCESS_FINE_LOCATION");
            Intrinsics.checkNotNullExpressionValue(directions, "SplashDirections.actionS…ion.ACCESS_FINE_LOCATION)");
            Navigation.findNavController(this, R.id.splashFragmentContainerView).navigate(directions);
        } catch (IllegalStateException ignored) {
        }
    }

    private void navigateToNextScreen() {
        CountDownTimer timer = this.splashTimer;
        if (timer != null) {
            timer.cancel();
        }

        // A null timer marks navigation as done: onResume treats it as the cue to navigate, and
        // onDestroy and startSplashTimer skip a null timer.
        this.splashTimer = (CountDownTimer) null;
        AppPreferenceStore preferencesManager = this.preferencesManager;
        if (preferencesManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesManager");
        }
        // Example: permission granted and setup not yet complete leads to SetupActivity; once
        // setup is complete, the same path opens MainActivity.
        Intent intent = preferencesManager.isSetupComplete() ? MainActivity.newIntent(this) : SetupActivity.Companion.createIntent(this);
        this.startActivity(intent);
        this.finish();
    }

    private void startSplashTimer() {
        // When a launcher MAIN intent reaches an activity that is not the task root, the app
        // already has a running task, so this instance finishes at once without starting the
        // timer.
        if (!this.isTaskRoot() && this.getIntent().hasCategory("android.intent.category.LAUNCHER")) {
            Intent intent = this.getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            String action = intent.getAction();
            if (action != null) {
                intent = this.getIntent();
                Intrinsics.checkNotNullExpressionValue(intent, "intent");
                if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.MAIN")) {
                    this.finish();
                    return;
                }
            }
        }

        CountDownTimer timer = this.splashTimer;
        if (timer != null) {
            timer.start();
        }

    }

    @Override
    public void onAction() {
        AppPreferenceStore preferencesManager = this.preferencesManager;
        if (preferencesManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesManager");
        }
        // The permission screen is recorded as shown before leaving, whatever the user chose
        // there.
        preferencesManager.setPermissionShown("android.permission.ACCESS_FINE_LOCATION");
        this.navigateToNextScreen();
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // The timer starts unless an earlier instance already let it run out.
        this.splashElapsed = savedInstanceState != null && savedInstanceState.getBoolean("splash_elapsed");
        if (!this.splashElapsed) {
            this.startSplashTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag lets onCreate skip the timer when the activity is recreated after the
        // timeout.
        outState.putBoolean("splash_elapsed", this.splashElapsed);
    }

    @Override
    protected void onDestroy() {
        CountDownTimer timer = this.splashTimer;
        if (timer != null) {
            // Cancelling keeps onFinish from firing after the activity is destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CountDownTimer timer = this.splashTimer;
        // The timer is null only after navigateToNextScreen has already run in this instance, so
        // resuming then repeats that navigation.
        if (timer == null) {
            this.navigateToNextScreen();
        }
    }

    @Override
    public DispatchingAndroidInjector<Object> androidInjector() {
        DispatchingAndroidInjector<Object> injector = this.androidInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("androidInjector");
        }

        return injector;
    }
}
