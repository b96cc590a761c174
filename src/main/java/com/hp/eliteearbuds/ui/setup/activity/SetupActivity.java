/*
 * Hosts the first-run setup flow: after injection it forces night mode, shows activity_setup, adds
 * a SetupNavFragment to the container only when none is there yet, and hides the toolbar. As
 * BudsControl, connect opens MainActivity and disconnect opens it with the startFtsExtra flag set
 * true; both slide the screen left and finish this activity. reset marks setup complete in the
 * stored preferences, while setEnabled and isEnabled only hold a flag. Any toolbar menu item acts
 * like connect. The injected fields must be set before reset or androidInjector runs, or an
 * uninitialized-property exception is thrown.
 */
package com.hp.eliteearbuds.ui.setup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.FragmentNavigator;
import com.hp.eliteearbuds.main.MainActivity;
import com.hp.eliteearbuds.ui.control.BudsControl;
import com.hp.eliteearbuds.ui.setupnav.SetupNavFragment;
import com.hp.eliteearbuds.storage.AppPreferenceStore;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SetupActivity extends AppCompatActivity implements HasAndroidInjector, BudsControl {
    public static final Companion Companion = new Companion(null);
    public DispatchingAndroidInjector<Object> androidInjector;
    public AppPreferenceStore preferencesManager;
    /**
     * Holds only the value last passed to setEnabled; isEnabled returns it unchanged, and it
     * starts false.
     */
    private boolean setupSkipped;

    @Override public void connect() {
        Intent intent = MainActivity.newIntent(this);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
        // Finishing removes setup from the back stack, so pressing back in MainActivity does not
        // return here.
        this.finish();
    }

    @Override
    public void disconnect() {
        Intent mainActivityIntent = MainActivity.newIntent(this);
        mainActivityIntent.putExtra(MainActivity.startFtsExtra, true);
        this.startActivity(mainActivityIntent);
        this.overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
        this.finish();
    }

    @Override
    public void reset() {
        AppPreferenceStore preferencesManager = this.preferencesManager;
        // A missing injection fails loudly here instead of with a NullPointerException on the next
        // line.
        if (preferencesManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferencesManager");
        }
        preferencesManager.setSetupComplete();
    }

    @Override
    public void setEnabled(boolean enabled) {
        setupSkipped = enabled;
    }

    @Override
    public boolean isEnabled() {
        return setupSkipped;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the fields are in place when fragments restored
        // by super ask for injection through androidInjector.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // 2 is AppCompatDelegate.MODE_NIGHT_YES; the setting is process-wide, and applyDayNight
        // makes this activity use it at once.
        AppCompatDelegate.setDefaultNightMode(2);
        this.getDelegate().applyDayNight();
        this.setContentView(R.layout.activity_setup);
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding only when the container is empty avoids stacking a second SetupNavFragment.
        if(this.getSupportFragmentManager().findFragmentById(R.id.setupFragmentContainer) == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
            FragmentNavigator.addFragment(fragmentManager, R.id.setupFragmentContainer, SetupNavFragment.Companion.newInstance());
        }

        this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.menu_toolbar_skip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The item id is not checked, so every menu item, not only the skip entry, leaves setup
        // through connect.
        this.connect();
        return true;
    }

    @Override
    public DispatchingAndroidInjector<Object> androidInjector() {
        DispatchingAndroidInjector<Object> injector = this.androidInjector;
        if(injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("androidInjector");
        }

        return injector;
    }

    public static final class Companion {
        /**
         * Plain explicit intent with no extras; callers such as the splash screen start it to
         * enter setup.
         */
        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, SetupActivity.class);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
