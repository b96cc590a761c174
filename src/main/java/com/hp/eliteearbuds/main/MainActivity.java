/*
 * Hosts the earbuds app's main screen: a toolbar, a bottom navigation bar and three containers
 * (main, overlay and overview), with most screen swaps going through replaceMainFragment on the
 * main container. Navigation requests come from the bottom bar, from the MainPresenter and dialog
 * helpers built in createPresenter, and from fragments through the many callback interfaces. Each
 * request picks the next fragment and its slide direction. Back presses go through onBackPressed
 * and dispatchBack, which route by the type of the current main fragment. Device state from the
 * injected DeviceController drives the connect-again overlay, the startup commands and the badge
 * on the about/help tab.
 */
package com.hp.eliteearbuds.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.appupdate.AppUpdateHelper;
import com.hp.eliteearbuds.appupdate.LegalAcceptanceTracker;
import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.appupdate.ReportPlaceholder;
import com.hp.eliteearbuds.appupdate.ReportSender;
import com.hp.eliteearbuds.base.ActionCallback;
import com.hp.eliteearbuds.base.BackPressHandler;
import com.hp.eliteearbuds.base.BaseActivity;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.FragmentNavigator;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.LoadingView;
import com.hp.eliteearbuds.base.NavigationMarker;
import com.hp.eliteearbuds.base.OnCloseListener;
import com.hp.eliteearbuds.base.PauseAware;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogListener;
import com.hp.eliteearbuds.nuhear.DeviceController;
import com.hp.eliteearbuds.legal.LegalCallback;
import com.hp.eliteearbuds.permission.PermissionChecker;
import com.hp.eliteearbuds.selffit.EarSelectFragment;
import com.hp.eliteearbuds.selffit.GenderFragment;
import com.hp.eliteearbuds.selffit.HeartbeatFragment;
import com.hp.eliteearbuds.selffit.HeartbeatWrongFragment;
import com.hp.eliteearbuds.selffit.IntroFragment;
import com.hp.eliteearbuds.selffit.ConnectedIntroFragment;
import com.hp.eliteearbuds.selffit.NoiseFragment;
import com.hp.eliteearbuds.selffit.SelfFitAgeFragment;
import com.hp.eliteearbuds.selffit.SelfFitOnOffFragment;
import com.hp.eliteearbuds.selffit.SelfFitPreTestFragment;
import com.hp.eliteearbuds.selffit.SelfFitResultFragment;
import com.hp.eliteearbuds.selffit.SelfFitTestFragment;
import com.hp.eliteearbuds.selffit.StepProcessFragment;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.ui.abouthelp.fragment.AboutHelpFragment2;
import com.hp.eliteearbuds.ui.audiocenter.fragment.AudioCenterNavFragment;
import com.hp.eliteearbuds.ui.callback.Callback;
import com.hp.eliteearbuds.ui.common.fragment.ConnectAgainOverlayFragment;
import com.hp.eliteearbuds.ui.earid.fragment.EarIDFragment;
import com.hp.eliteearbuds.ui.legal.fragment.LegalNavFragment;
import com.hp.eliteearbuds.ui.listener.ActionListener;
import com.hp.eliteearbuds.ui.mybuds.fragment.MyBudsNavFragment;
import com.hp.eliteearbuds.ui.permission.fragment.PermissionFragment;
import com.hp.eliteearbuds.ui.refresh.RefreshListener;
import com.hp.eliteearbuds.ui.setup.activity.RegisterNavFragment;
import com.hp.eliteearbuds.ui.world.fragment.WorldNavFragment;
import com.hp.eliteearbuds.util2.FragmentAnimations;
import com.hp.eliteearbuds.util2.SlideDirection;
import com.hp.eliteearbuds.util2.VersionComparator;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

/**
 * Acts as the single callback target for its presenter, its dialog helpers and its hosted
 * fragments. Each interface method below maps a request to a fragment change, a dialog action or a
 * stored callback.
 */
public class MainActivity extends BaseActivity<MainView, MainPresenter> implements HasAndroidInjector,
        BottomNavigationView.OnNavigationItemSelectedListener, MainView, MainScreen, ConnectAgainOverlayFragment.RetryListener,
        Callback, BackPressHandler, LoadingView, OnCloseListener, LegalCallback, RefreshListener,
        ActionCallback, ActionListener {
    /**
     * Intent extra key. A true value starts setup mode in onFirstCreate, but only while a
     * device is connected.
     */
    public static String startFtsExtra = "FTS";
    /**
     * Static, so the value outlives a single activity instance. onPrepareState resets it to false when
     * a new instance finds it set.
     */
    private static boolean nfmiConnected;
    private BottomNavigationView bottomNav;
    /**
     * Overview layer. It consumes all touches (set in onPrepareState) and is hidden only through
     * hideOverviewDelayed.
     */
    private FrameLayout overviewContainer;
    /**
     * Overlay layer for the connect-again screen. Its touch listener switches between consuming
     * every touch while the overlay is up and passing touches through once it is removed. It also
     * serves as the handler for posted and delayed runnables.
     */
    private FrameLayout overlayContainer;
    private Toolbar toolbar;
    /**
     * Returned by androidInjector, so fragments hosted here get their dependencies injected.
     */
    @Inject
    DispatchingAndroidInjector<Object> dataSource;

    @Inject
    DeviceController deviceRepository;
    @Inject
    ReportSender reportSender;
    @Inject
    ReportBuilder sensorHelper;
    @Inject
    ReportPlaceholder reportPlaceholder;
    @Inject
    AppUpdateHelper appUpdateHelper;
    @Inject
    LegalAcceptanceTracker legalAcceptanceTracker;
    /**
     * Preference store. It records that the phone-state permission screen was shown, and its
     * home-overview flag drives isReady.
     */
    @Inject
    AppPreferenceStore permissionRequester;
    @Inject
    PermissionChecker permissionChecker;
    /**
     * Set in createPresenter, or created lazily by getDialogQueue if still null.
     */
    private DialogQueue dialogQueue;
    /**
     * Created in createPresenter. Most methods use it without a null check, so createPresenter
     * must have run before them.
     */
    private DialogManager fragmentController;
    /**
     * Created in createPresenter with the action bar and bottomNav as they are at that moment.
     */
    private FragmentVisibilityHandler transitionHelper;
    /**
     * Set only by onFirstCreate for the FTS extra and cleared by showAudioCenter. It selects the
     * setup branch in showAudioCenterOrOverview and onAction, and isTestRunning reports it.
     */
    private boolean isSetupMode = false;
    /**
     * Stored by setOnConfirm, setOnBackPressed, setOnDismiss and setOnCancel. If set, each is run
     * by openSettings, showProgressStopping, resetTest and showRetakePrompt respectively.
     */
    private ConfirmAction confirmCallback;
    private DismissAction fitCheckCallback;
    private Action skipCallback;
    private CancelAction connectCallback;
    /**
     * Reset to false by showFitResult, so the next onFitCheckResult counts as a first attempt.
     */
    private boolean fitCheckDone = false;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity in the task
     * instead of stacking another copy on top.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Keeps the static flag and the visibility handler's transitioning state in step. The handler
     * is skipped if createPresenter has not set it yet.
     */
    private void setConnected(Boolean it) {
        nfmiConnected = it;
        if (transitionHelper != null) {
            transitionHelper.setTransitioning(it);
        }
    }

    // Pops the back stack down to its first entry; with immediate the first entry goes too.
    private void popBackStackInternal(boolean immediate) {
        FragmentManager fm = getSupportFragmentManager();
        // Nothing happens on an empty back stack or when fm.isStateSaved() is true. A failed pop is
        // swallowed and leaves the stack as it was.
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(0);
            try {
                // Popped by id, since untagged entries have no name. The flag decides whether
                // entry 0 is popped as well or kept as the bottom of the stack.
                fm.popBackStack(entry.getId(), immediate ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
            } catch (IllegalStateException ignore) {
            }
        }
    }

    /**
     * The fragment currently in the overlay container, or null when none is there.
     */
    private Fragment getOverlayFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.overlay_fragment);
    }

    @Override
    public MainActivity getActivity() {
        return this;
    }

    /**
     * Back handling for fragments outside the top-level screens, chosen by type in this order. An
     * open overview is hidden first. The self-fit test, age and heartbeat-wrong screens swallow
     * back. The intro and self-fit on/off and result screens return to the audio center. Other
     * Injectable or audio-center fragments pop normally, except StepProcessFragment. Anything else
     * goes home. Order matters because a fragment matching an earlier check never reaches a later
     * one.
     */
    private void dispatchBack(Fragment fragment) {
        if (overviewContainer.getVisibility() == View.VISIBLE) {
            hideOverviewDelayed();
        } else if (fragment instanceof SelfFitTestFragment
                || fragment instanceof SelfFitAgeFragment
                || fragment instanceof HeartbeatWrongFragment) {
            return;
        } else if (fragment instanceof ConnectedIntroFragment) {
            showAudioCenter();
        } else if (fragment instanceof IntroFragment) {
            showAudioCenter();
        } else if (fragment instanceof SelfFitOnOffFragment || fragment instanceof SelfFitResultFragment) {
            showAudioCenter();
        } else if (fragment instanceof SelfFitPreTestFragment) {
            if (((SelfFitPreTestFragment) fragment).isTestInProgress()) {
                return;
            }
            // super.onBackPressed skips this class's override, so the default pop runs without
            // coming back into dispatchBack.
            super.onBackPressed();
        } else if (fragment instanceof AboutHelpFragment2) {
            showAboutHelpTab();
        } else if (fragment instanceof Injectable || fragment instanceof AudioCenterNavFragment) {
            // A step-process screen goes back through showAudioCenterOrOverview(true). That shows
            // the connected intro, or in setup mode rechecks the permission and shows the setup
            // intro.
            if (fragment instanceof StepProcessFragment) {
                showAudioCenterOrOverview(true);
            } else {
                // The toolbar is re-applied from the fragment still in place before the pop.
                resetFragmentState();
                super.onBackPressed();
            }
        } else {
            showHomeScreen();
        }
    }

    private void onSkipClicked(View view) {
        hideOverviewDelayed();
    }

    /**
     * Registered in onPrepareState. Keeps transitionHelper in step with main_fragment after every
     * back-stack change. replaceMainFragment notifies it directly for changes that skip the back
     * stack.
     */
    private void onBackStackChanged() {
        Fragment fragment = getMainFragment();
        transitionHelper.onFragmentChanged(fragment);
    }

    /**
     * Observer registered in onPrepareState. LiveData also delivers the current value when
     * observation starts, so the presenter gets the state once at startup as well as on each
     * change.
     */
    private void onNfmiConnectedChanged(Boolean connected) {
        presenter.requestStartupCommands(connected);
    }

    /**
     * Posted by showBatteryPrompt. Once the device reports connected, it removes the overlay and
     * restores the normal UI: the toolbar is shown, touches pass through, the audio center tab is
     * selected and the bottom bar is visible. It does nothing while disconnected or when the
     * overlay container is empty.
     */
    private void showOverlayAnimated() {
        if (isDeviceConnected()) {
            // The overlay that showConnectAgainOverlay committed just before is in place first.
            getSupportFragmentManager().executePendingTransactions();
            Fragment fragment = getOverlayFragment();
            if (fragment != null) {
                // fm.popBackStackImmediate() runs first, then the overlay is looked up again, because the fragment in
                // overlay_fragment may differ afterwards.
                if (fragment instanceof Injectable) {
                    getSupportFragmentManager().popBackStackImmediate();
                    fragment = getSupportFragmentManager().findFragmentById(R.id.overlay_fragment);
                }
                // commitAllowingStateLoss lets the removal go ahead even if state has been saved
                // by the time this posted runnable runs.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.remove(fragment);
                transaction.commitAllowingStateLoss();
                getSupportActionBar().show();
                // Returning false lets touches reach the views beneath the overlay again.
                overlayContainer.setOnTouchListener((v, event) -> false);
                resetFragmentState();
                showAudioCenterTab();
                showLoading();
            }
        }
    }

    /**
     * Runs 1000 ms after showLegalScreen. The dialog controller starts only on the audio center,
     * and its queue is cleared everywhere else.
     */
    private void refreshMenuState() {
        if (getMainFragment() instanceof AudioCenterNavFragment) {
            fragmentController.start();
        } else {
            fragmentController.resetQueue();
        }
    }

    /**
     * Not shown while the about/help, audio center or my buds fragment is on its OTA screen, so an update
     * flow is not covered.
     */
    private void showConnectAgainOverlay() {
        if (getMainFragment() instanceof AboutHelpFragment2
                && ((AboutHelpFragment2) getMainFragment()).isOtaDestination()) {
            return;
        }

        if (getMainFragment() instanceof AudioCenterNavFragment
                && ((AudioCenterNavFragment) getMainFragment()).isOtaScreen()) {
            return;
        }

        if (getMainFragment() instanceof MyBudsNavFragment
                && ((MyBudsNavFragment) getMainFragment()).isOtaScreen()) {
            return;
        }

        // Equivalent to: the overlay is a ConnectAgainOverlayFragment and its isVisible() is true.
        if (getOverlayFragment() instanceof ConnectAgainOverlayFragment
                && !(getOverlayFragment() instanceof ConnectAgainOverlayFragment && !getOverlayFragment().isVisible())) {
            return;
        }

        // The overlay transaction is skipped when isDestroyed() is true. The toolbar, touch and bottom-nav
        // changes below still apply.
        if (!getSupportFragmentManager().isDestroyed()) {
            // Uses the same fade animations as the removal in showOverlayAnimated.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.overlay_fragment, ConnectAgainOverlayFragment.newInstance());
            transaction.commit();
        }
        // The toolbar is hidden, and its title is set to the audio center title, the screen shown
        // once the overlay is removed again.
        getSupportActionBar().hide();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.audio_center_title);
        resetFragmentState();
        dismissDialogs();
        // Returning true consumes every touch on the overlay container, so the screens beneath
        // can't be used while the overlay is up.
        overlayContainer.setOnTouchListener((v, event) -> true);
        // hideLoading hides the bottom navigation bar.
        hideLoading();
    }

    /**
     * Returns true when the phone-state permission is already granted. Otherwise it pushes a
     * PermissionFragment onto the back stack and returns false, so the caller stops. onAction
     * records this same permission as shown, clears the back stack and retries the setup or
     * permission path.
     */
    private boolean checkPermission() {
        // The retake count is reset on every check, whatever the permission result.
        if (dialogQueue != null) {
            dialogQueue.resetRetakeCount();
        }

        if (!permissionChecker.checkPhoneStatePermission(this)) {
            Fragment permissionFragment = PermissionFragment.newInstance(
                    "android.permission.READ_PHONE_STATE",
                    R.string.self_fit_screen_name
            );
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_fragment, permissionFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            return false;
        }
        return true;
    }

    /**
     * Always returns true, so the tapped item is shown as selected. Unknown item ids change
     * nothing else.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_audio_center:
                showAudioCenterTab();
                break;
            case R.id.nav_about_help:
                showAboutHelp();
                break;
            case R.id.nav_my_buds:
                // My buds and world get a new fragment on every selection. Audio center and
                // about/help instead reuse a tagged instance when one exists.
                showFragment(new MyBudsNavFragment(), MyBudsNavFragment.class.getName(), true, null);
                break;
            case R.id.nav_world:
                showFragment(new WorldNavFragment(), WorldNavFragment.class.getName(), true, null);
                break;
        }

        return true;
    }

    /**
     * Reuses the instance held under the full class-name tag, so its state survives tab switches.
     * Otherwise it creates one and pushes it with that tag.
     */
    private void showAboutHelp() {
        String aboutHelpFragmentTag = AboutHelpFragment2.class.getName();
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(aboutHelpFragmentTag);
        // Pending dialogs are cleared on leaving for about/help, as refreshMenuState does for
        // every screen other than the audio center.
        fragmentController.resetQueue();
        if (newFragment == null) {
            newFragment = AboutHelpFragment2.newInstance();
            showFragment(newFragment, aboutHelpFragmentTag, true, null);
        } else {
            // An existing instance is re-placed only while it is not already the main fragment.
            // Otherwise only the tab check changes.
            if (!(getMainFragment() instanceof AboutHelpFragment2)) {
                FragmentNavigator.replaceFragment(getSupportFragmentManager(), R.id.main_fragment, newFragment);
            }
        }

        // setChecked only changes the highlighted tab; it does not fire onNavigationItemSelected
        // again.
        bottomNav.getMenu().findItem(R.id.nav_about_help).setChecked(true);
    }

    /**
     * Returns to the audio center. It trims the back stack, leaves setup mode, then either creates
     * the audio center fragment or brings back the existing tagged instance.
     */
    private void showAudioCenter() {
        // The back stack is trimmed to its first entry unless the main fragment is tagged as
        // about/help. An untagged main fragment always trims, and with no main fragment nothing is
        // popped.
        if (getMainFragment() != null && (getMainFragment().getTag() == null
                || !getMainFragment().getTag().equals(AboutHelpFragment2.class.getName()))) {
            popBackStackInternal(false);
        }

        isSetupMode = false;
        // The self-fit screens keep the screen on; every way out of them comes here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        String audioCenterFragmentTag = AudioCenterNavFragment.class.getName();
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(audioCenterFragmentTag);
        // No instance yet, so a fresh one is pushed under the full class-name tag.
        if (newFragment == null) {
            showFragment(AudioCenterNavFragment.newInstance(), audioCenterFragmentTag, true, null);
        } else {
            Fragment currentFragment = getMainFragment();
            if (currentFragment != null && !(currentFragment instanceof AudioCenterNavFragment)) {
                FragmentNavigator.replaceFragment(getSupportFragmentManager(), R.id.main_fragment, newFragment);
                updateOverlayVisibility(newFragment);
            } else if (currentFragment instanceof AudioCenterNavFragment) {
                AudioCenterNavFragment audioCenterFragment = (AudioCenterNavFragment) getMainFragment();
                if (audioCenterFragment.isSoundSituationShown()) {
                    audioCenterFragment.navigateBack();
                    updateOverlayVisibility(newFragment);
                }
            }
        }

        showLoading();
        // Checks menu index 0, the same item showHomeScreen checks.
        bottomNav.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Called from showProgressStopping, so the badge is refreshed every time that callback fires.
     */
    private void updateAboutHelpTab() {
        // The badge is hidden first, then shown again only for firmware older than "1.2.0".
        bottomNav.getOrCreateBadge(R.id.nav_about_help).setVisible(false);
        if (VersionComparator.INSTANCE.isNewerThan((String)(deviceRepository
                .getFirmwareVersion().getValue()), "1.2.0")) {
            BadgeDrawable item = bottomNav.getOrCreateBadge(R.id.nav_about_help);
            item.setBackgroundColor(getColor(R.color.color_control_normal));
            item.setBadgeTextColor(getColor(R.color.color_text_primary));
            item.setVisible(true);
            item.setNumber(1);
        }
    }

    /**
     * connected picks the connected intro, pushed onto the back stack with a slide from the left.
     * Otherwise the plain intro replaces the main fragment with no back-stack entry and no custom
     * animation. withTest is passed both as the fragment's "ignore_connect" argument and as
     * ignorePause, so the setup path still swaps fragments while the activity is paused.
     */
    private void showEarSetup(boolean connected, boolean withTest) {
        Fragment fragment = (Fragment) (connected ? ConnectedIntroFragment.FACTORY2 : IntroFragment.FACTORY).getInstance();
        // The toolbar is shown and the bottom bar hidden for the intro screens.
        getSupportActionBar().show();
        hideLoading();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ignore_connect", withTest);
        fragment.setArguments(bundle);
        replaceMainFragment(fragment, null, connected,
                connected ? SlideDirection.ENTER_FROM_LEFT : null, withTest);
    }

    /**
     * ToolbarMarker fragments hide the overlay container and show the bottom bar. Any other
     * fragment makes the overlay container visible and hides the bottom bar. The action bar is
     * hidden for NavigationMarker fragments, shown again when the overlay is gone, and otherwise
     * left as it is.
     */
    private void updateOverlayVisibility(Fragment fragment) {
        int visibility = fragment instanceof ToolbarMarker
                ? View.GONE : View.VISIBLE;
        overlayContainer.setVisibility(visibility);

        if (getSupportActionBar() != null) {
            if (fragment instanceof NavigationMarker) {
                getSupportActionBar().hide();
            } else if (overlayContainer.getVisibility() != View.VISIBLE) {
                getSupportActionBar().show();
            }
        }

        if (visibility == View.VISIBLE) {
            hideLoading();
        } else {
            showLoading();
        }
    }

    /**
     * Lets the current main fragment re-apply its toolbar setup. Fragments that are not a
     * BaseFragment, or a missing action bar, leave the toolbar untouched.
     */
    private void resetFragmentState() {
        if (getMainFragment() instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) getMainFragment();
            if (getSupportActionBar() != null) {
                fragment.setupToolbar();
            }
        }
    }

    /**
     * Shows the self-fit on/off screen, reusing an instance found under its simple-name tag (the
     * tab fragments use full class names). For example, when the result screen is current,
     * needAnimation is false: the graph argument is false and the direction is DISABLE, so
     * animations are cleared. The screen gets no back-stack entry, so replaceMainFragment notifies
     * the visibility handler directly.
     */
    @Override
    public void showResultScreen() {
        String selfFitFragmentTag = SelfFitOnOffFragment.class.getSimpleName();
        Fragment selfFitFragment = getSupportFragmentManager()
                .findFragmentByTag(SelfFitOnOffFragment.class.getSimpleName());
        if (selfFitFragment == null) {
            selfFitFragment = SelfFitOnOffFragment.factory.getInstance();
        }
        boolean needAnimation = (!(getMainFragment() instanceof SelfFitResultFragment));
        hideLoading();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("animateGraph", needAnimation);
        selfFitFragment.setArguments(bundle);
        showFragment(selfFitFragment, selfFitFragmentTag,
                false, needAnimation ? null : SlideDirection.DISABLE);
    }

    /**
     * Clears the fit-check state, turns off the tone and pushes the noise screen.
     */
    @Override
    public void showFitResult() {
        fitCheckDone = false;
        presenter.disableTone();

        showFragmentAnimated(NoiseFragment.FACTORY.getInstance(), true,
                SlideDirection.ENTER_FROM_RIGHT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getTitleRes() {
        return R.string.home_activity_name;
    }

    /**
     * Dialog fragments for a tag come from DialogManager, so createPresenter must have run first.
     */
    @Override
    protected ConfirmDialogListener createDialogFragment(String tag) {
        return fragmentController.createDialogFor(tag);
    }

    /**
     * Builds the presenter together with the helpers that depend on it or on this activity: the
     * dialog queue, the dialog manager and the visibility handler. The visibility handler captures
     * the action bar and bottomNav as they are at this point.
     */
    @Override
    protected MainPresenter createPresenter() {
        MainPresenter presenter = new MainPresenter();
        dialogQueue = new DialogQueue(this, presenter);
        fragmentController = new DialogManager(this);
        transitionHelper = new FragmentVisibilityHandler(fragmentController, getSupportActionBar(), bottomNav);
        return presenter;
    }

    /**
     * Creates the queue lazily if createPresenter has not set it, using whatever presenter is
     * assigned at that time.
     */
    @Override
    public DialogQueue getDialogQueue() {
        if (dialogQueue == null) {
            dialogQueue = new DialogQueue(this, presenter);
        }
        return dialogQueue;
    }

    /**
     * Night mode is forced before super.onCreate so the layout inflates with dark resources.
     * Injection comes before super.onCreate, as dagger-android requires for activities, so the
     * injected fields are set when the base class's creation steps run. The update check runs on
     * every creation, including recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        getDelegate().applyDayNight();
        appUpdateHelper.checkForUpdate();
    }

    /**
     * Binds the views and listeners. The back-stack listener and the NFMI observer registered here
     * last for the activity's lifetime.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onPrepareState(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bottomNav = findViewById(R.id.bottomNavigationView);
        bottomNav.setOnNavigationItemSelectedListener(this);
        overlayContainer = findViewById(R.id.overlay_fragment);
        overviewContainer = findViewById(R.id.overview_fragment);
        // Consuming all touches keeps the screens under the overview from reacting while it is
        // shown.
        overviewContainer.setOnTouchListener((v, event) -> true);
        ((Button) findViewById(R.id.overview_skip_button)).setOnClickListener(this::onSkipClicked);

        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);

        // A flag left true by an earlier instance is cleared, and the visibility handler is told
        // that transitioning has ended.
        if (hasPendingDialog()) {
            setConnected(false);
        }
        deviceRepository.getNfmiConnected().observe(this, this::onNfmiConnectedChanged);
    }

    /**
     * Proceeds only when checkPermission passes. The step-process screen is pushed with
     * ignorePause true, so it appears even if the activity is paused.
     */
    @Override
    public void showPermissionFlow() {
        if (checkPermission()) {
            replaceMainFragment(StepProcessFragment.FACTORY.getInstance(), null,
                    true, SlideDirection.ENTER_FROM_RIGHT, true);
        }
    }

    @Override
    public void onComplete() {
        startActivityForResult(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS), 0);
    }

    public void openRegister() {
        showFragmentAnimated(RegisterNavFragment.newInstance(), true, SlideDirection.ENTER_FROM_RIGHT);
    }

    public void requestFitCheck() {
        reportSender.sendReport(null, null, false);
    }

    /**
     * Dialogs are enabled only in setup mode. One second later, refreshMenuState acts on whichever
     * screen is showing by then.
     */
    @Override
    public void showLegalScreen() {
        fragmentController.setDialogsEnabled(isSetupMode);
        overlayContainer.postDelayed(this::refreshMenuState, 1000);
    }

    /**
     * Null until a fragment has been placed in main_fragment.
     */
    protected Fragment getMainFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /**
     * Same as replaceMainFragment, except the call is dropped while the activity is paused.
     */
    public void showFragment(Fragment fragment, String tag,
                             boolean addToBackStack, SlideDirection direction) {
        replaceMainFragment(fragment, tag, addToBackStack, direction, false);
    }

    /**
     * Central fragment swap for main_fragment. The tag is used both to find the fragment later and
     * as the name of its back-stack entry.
     */
    public void replaceMainFragment(Fragment fragment, String tag, boolean addToBackStack,
                                    SlideDirection direction, boolean ignorePause) {
        // A paused activity drops the swap unless ignorePause is set, so a call made in the
        // background is lost rather than queued.
        if (isPaused() && !ignorePause) {
            return;
        }

        // Without a back-stack entry, onBackStackChanged won't fire, so the handler is told about
        // the new fragment before the swap.
        if (!addToBackStack) {
            transitionHelper.onFragmentChanged(fragment);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // DISABLE clears animations with (0, 0). Null keeps the transaction's default. Any other
        // direction gets its slide animation from FragmentAnimations.
        if (direction == SlideDirection.DISABLE) {
            transaction.setCustomAnimations(0, 0);
        } else if (direction != null) {
            FragmentAnimations.applyFragmentTransition(transaction, direction);
        }
        if (tag == null) {
            transaction.replace(R.id.main_fragment, fragment);
        } else {
            transaction.replace(R.id.main_fragment, fragment, tag);
        }

        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.commit();
        // Running pending transactions here means getMainFragment returns the new fragment as soon
        // as this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Untagged variant, so fragments pushed this way can't be found by tag later.
     */
    public void showFragmentAnimated(Fragment fragment, boolean addToBackStack,
                                     SlideDirection direction) {
        showFragment(fragment, null, addToBackStack, direction);
    }

    /**
     * Top-level screens (tabs, legal, register, ear ID) take the default back behavior directly.
     * That list is checked first, so such a screen never reaches the pause check. A PauseAware
     * fragment has its toolbar reset and then ignores back while it reports itself paused. Every
     * other fragment goes through dispatchBack.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getMainFragment();
        if (fragment instanceof MyBudsNavFragment
                || fragment instanceof WorldNavFragment
                || fragment instanceof AudioCenterNavFragment
                || fragment instanceof LegalNavFragment
                || fragment instanceof RegisterNavFragment
                || fragment instanceof AboutHelpFragment2
                || fragment instanceof EarIDFragment) {
            super.onBackPressed();
            return;
        }

        if (fragment instanceof PauseAware) {
            boolean paused = ((PauseAware) fragment).isPaused();
            resetFragmentState();
            if (!paused) {
                dispatchBack(fragment);
            }
        } else {
            dispatchBack(fragment);
        }
    }

    /**
     * Pops the back stack down to and including its first entry, then lets the default back
     * handling run.
     */
    @Override
    public void onClose() {
        popBackStackInternal(true);
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow is handled like a back press, and the superclass still receives the
     * item afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every resume resends the current main fragment to the visibility handler. The null checks
     * skip this when there is no fragment yet or the handler is missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Fragment fragment = getMainFragment();
        if (fragment != null && transitionHelper != null) {
            transitionHelper.onFragmentChanged(fragment);
        }
    }

    @Override
    public void openSetupFlow() {
        showFragmentAnimated(EarSelectFragment.FACTORY.getInstance(), true, SlideDirection.ENTER_FROM_RIGHT);
    }

    public void openAudioSettings() {
        showFragmentAnimated(GenderFragment.FACTORY.getInstance(), true, SlideDirection.ENTER_FROM_RIGHT);
    }

    @Override
    public void openSetupFromOverview() {
        openAudioSettings();
    }

    /**
     * The side value reaches the pre-test screen as the "bundle_side_value" argument; its range is
     * not checked here.
     */
    @Override
    public void openSideSettings(int side) {
        Fragment newFragment = SelfFitPreTestFragment.factory.getInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_side_value", side);
        newFragment.setArguments(bundle);
        showFragmentAnimated(newFragment, true, SlideDirection.ENTER_FROM_RIGHT);
    }

    /**
     * Reports the static nfmiConnected flag, which onPrepareState uses to decide whether to clear
     * it.
     */
    @Override
    public boolean hasPendingDialog() {
        return nfmiConnected;
    }

    /**
     * Pushed with animations cleared.
     */
    @Override
    public void openSelfFit() {
        showFragmentAnimated(SelfFitResultFragment.FACTORY.getInstance(), true, SlideDirection.DISABLE);
    }

    @Override
    public void openEarIdFlow() {
        showFragmentAnimated(HeartbeatFragment.FACTORY.getInstance(), true, SlideDirection.ENTER_FROM_RIGHT);
    }

    @Override
    public void updateSettings() {
        deviceRepository.updateSettings();
    }

    /**
     * Only the audio center and about/help screens react; any other main fragment leaves this a
     * no-op.
     */
    public void showFirmwarePrompt() {
        if (getMainFragment() instanceof AudioCenterNavFragment) {
            ((AudioCenterNavFragment) getMainFragment()).navigateToSoundSituation();
        } else if (getMainFragment() instanceof AboutHelpFragment2) {
            ((AboutHelpFragment2) getMainFragment()).navigateToHelp();
        }
    }

    public void showAboutHelpTab() {
        showAboutHelp();
        bottomNav.getMenu().findItem(R.id.nav_about_help).setChecked(true);
    }

    /**
     * Also the fallback in dispatchBack for fragments of no known type.
     */
    @Override
    public void showHomeScreen() {
        showAudioCenterTab();
        bottomNav.getMenu().getItem(0).setChecked(true);
    }

    public void openLegal() {
        showFragmentAnimated(LegalNavFragment.newInstance(), true, SlideDirection.ENTER_FROM_RIGHT);
    }

    /**
     * Setup mode is set before showAudioCenterOrOverview, so that call takes its setup branch: a
     * permission check, then the plain intro with ignorePause. A missing extra, a false extra or a
     * disconnected device leads to the audio center tab.
     */
    @Override
    protected void onFirstCreate() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (isDeviceConnected() && extras != null && extras.containsKey(startFtsExtra)
                && extras.getBoolean(startFtsExtra)) {
            isSetupMode = true;
            showAudioCenterOrOverview(false);
        } else {
            showAudioCenterTab();
        }
    }

    /**
     * Worked sequence after showFitResult. The first result, of any value, logs the fail event,
     * sets fitCheckDone and pushes the heartbeat-wrong screen. A later failed result enqueues the
     * default dialog instead. A later passed result pushes the heartbeat-wrong screen again. The
     * usage count goes up on every call.
     */
    @Override
    public void onFitCheckResult(boolean passed) {
        if (!fitCheckDone) {
            AnalyticsLogger.logAction(UiEvent.EAR_ID_FIT_CHECK_FAIL);
        }

        if (fitCheckDone && !passed) {
            dialogQueue.enqueueDefaultDialog();
        } else {
            fitCheckDone = true;
            showFragmentAnimated(HeartbeatWrongFragment.FACTORY.getInstance(),
                    true, SlideDirection.ENTER_FROM_RIGHT);
        }
        presenter.incrementUsageCount();
    }

    @Override
    public boolean isTestRunning() {
        return isSetupMode;
    }

    /**
     * Marks the phone-state permission screen as shown. popBackStack with a null name and
     * INCLUSIVE removes every entry. It then resumes: setup mode goes to the plain intro, and
     * otherwise showPermissionFlow checks the permission again.
     */
    @Override
    public void onAction() {
        permissionRequester.setPermissionShown("android.permission.READ_PHONE_STATE");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportActionBar().show();

        if (isSetupMode) {
            showEarSetup(false, true);
        } else {
            showPermissionFlow();
        }
    }

    @Override
    public void onAction2() {
        fragmentController.setDialogsEnabled(false);
    }

    @Override
    public void showRetakePrompt() {
        if (connectCallback != null) {
            connectCallback.run();
        }
    }

    @Override
    public void openSettings() {
        if (confirmCallback != null) {
            confirmCallback.run();
        }

        if (deviceRepository != null) {
            deviceRepository.updateSettings();
        }
    }

    @Override
    public void setOnConfirm(ConfirmAction callback) {
        confirmCallback = callback;
    }

    @Override
    public void setOnBackPressed(DismissAction callback) {
        fitCheckCallback = callback;
    }

    /**
     * Also refreshes the about/help badge from the current firmware version.
     */
    @Override
    public void showProgressStopping() {
        if (fitCheckCallback != null) {
            fitCheckCallback.run();
        }

        updateAboutHelpTab();
    }

    /**
     * The overview is hidden 200 ms later through overlayContainer's handler, while the visibility
     * handler's resumed state is cleared at once.
     */
    public void hideOverviewDelayed() {
        overlayContainer.postDelayed(this::hideOverview, 200);
        transitionHelper.setResumed(false);
    }

    private void hideOverview() {
        overviewContainer.setVisibility(View.GONE);
    }

    /**
     * Posted rather than run directly, so the overlay removal happens on a later main-thread pass.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void showBatteryPrompt() {
        overlayContainer.post(this::showOverlayAnimated);
    }

    /**
     * Self-fit mode goes to the on/off screen; otherwise the plain intro is shown, or the setup
     * path in setup mode.
     */
    @Override
    public void showConnectingProgress() {
        if (presenter.isSelfFitModeOn()) {
            showResultScreen();
        } else {
            showAudioCenterOrOverview(false);
        }
    }

    /**
     * In setup mode the parameter is ignored: after a passing permission check, the plain intro is
     * shown with withTest true. Otherwise showOverview picks the connected intro (pushed, sliding
     * from the left) or the plain intro (not pushed).
     */
    @Override
    public void showAudioCenterOrOverview(boolean showOverview) {
        if (isSetupMode) {
            if (checkPermission()) {
                showEarSetup(false, true);
            }
        } else {
            showEarSetup(showOverview, false);
        }
    }

    /**
     * Posted, so the overlay commit runs after the current main-thread work.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void showDefaultDialog() {
        overlayContainer.post(this::showConnectAgainOverlay);
    }

    /**
     * Only makes the bottom navigation bar visible, with hideLoading as its counterpart. Both skip
     * the call while bottomNav is not yet bound.
     */
    @Override
    public void showLoading() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ready while the home-overview preference is false.
     */
    @Override
    public boolean isReady() {
        return !permissionRequester.getShowHomeOverview();
    }

    public boolean isDeviceConnected() {
        // The value is unboxed, so getValue() must hold a Boolean, not null, when this runs.
        return (Boolean) deviceRepository.isConnected().getValue();
    }

    @Override
    public void startNextStep() {
        showFragmentAnimated(SelfFitTestFragment.FACTORY.getInstance(), true, SlideDirection.ENTER_FROM_RIGHT);
    }

    @Override
    public void showRetryPrompt() {
        sensorHelper.submitReport();
    }

    /**
     * Trims the back stack to its first entry and keeps that entry. onDismissed and onRefresh also
     * go through here.
     */
    @Override
    public void navigateBack() {
        popBackStackInternal(false);
    }

    @Override
    public void hideLoading() {
        if (bottomNav != null) {
            bottomNav.setVisibility(View.GONE);
        }
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dataSource;
    }

    @Override
    public void showAudioCenterTab() {
        this.showAudioCenter();
    }

    @Override
    public void onPairingRequested() {
        presenter.retryConnectIfNeeded();
    }

    @Override
    public void dismissDialogs() {
        fragmentController.onDialogsReady();
    }

    @Override
    public void onDismissed() {
        popBackStackInternal(false);
    }

    @Override
    public void resetTest() {
        if (skipCallback != null) {
            skipCallback.run();
        }

    }

    @Override
    public void setOnCancel(CancelAction callback) {
        connectCallback = callback;
    }

    @Override
    public void setOnDismiss(Action callback) {
        skipCallback = callback;
    }

    @Override
    public DialogManager getFragmentController() {
        return fragmentController;
    }

    public FragmentVisibilityHandler getHostController() {
        return transitionHelper;
    }

    /**
     * Goes through getDialogQueue, so the queue exists even if createPresenter did not set it.
     */
    @Override
    public void hideProgress() {
        getDialogQueue().hideProgressAndDismiss();
    }

    /**
     * Registration is done: back to the screen it was opened from.
     */
    @Override
    public void onRefresh() {
        navigateBack();
    }
}
