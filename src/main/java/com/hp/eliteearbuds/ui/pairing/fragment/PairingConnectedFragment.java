/*
 * Plays a looping connected-state video during pairing and leaves the screen once the view model
 * reports the buds both connected and out of the case. Two LiveData observers keep local copies of
 * the in-case and connected flags. When a change makes both conditions true, a check is posted
 * three seconds later, and that check re-reads the view model before navigating. Where navigation
 * goes depends on the stored setup-complete flag and the popupAppeared argument, and one branch
 * hands off to a BudsControl found during attach. Views are looked up through a per-id cache that
 * is emptied when the view is destroyed.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.storage.AppPreferenceStore;
import com.hp.eliteearbuds.ui.control.BudsControl;
import com.hp.eliteearbuds.ui.viewmodel.InCaseViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;
import com.yqritc.scalablevideoview.ScalableVideoView;

import kotlin.jvm.internal.Reflection;

import java.util.HashMap;

/**
 * Fragment that shows the connected state during pairing and moves on once the buds are
 * connected and out of the case.
 */
public final class PairingConnectedFragment extends Fragment {

    /**
     * Set before each navigateNext call, so delayed checks posted by either observer do not
     * navigate again after the first navigation.
     */
    private boolean navigated;
    private boolean connected;
    /**
     * Starts true so the connected observer schedules nothing until the real value is read from
     * the view model in onActivityCreated.
     */
    private boolean inCase = true;
    /**
     * Delay before re-checking. For example, if the buds leave the case while connected and go
     * back in within three seconds, the posted check sees isInCase true and does nothing.
     */
    private final long connectedDelayMs = 3000;
    /**
     * Copied from the popupAppeared navigation argument. It only matters once setup is complete,
     * where it chooses the legal screen over a direct connect.
     */
    private boolean launchedFromSetup;
    /**
     * Resolved in onAttach from the context or up to two levels of parent fragments, and cleared
     * in onDetach. It may be null.
     */
    private BudsControl pairingListener;

    private final AnalyticsTracker analytics;
    private final ViewModelProvider.Factory viewModelFactory;
    private final AppPreferenceStore preferencesManager;
    private InCaseViewModel viewModel;

    public PairingConnectedFragment(AnalyticsTracker analytics, ViewModelProvider.Factory viewModelFactory,
                                    AppPreferenceStore preferencesManager) {
        super(R.layout.fragment_pairing_connected);
        this.analytics = analytics;
        this.viewModelFactory = viewModelFactory;
        this.preferencesManager = preferencesManager;
    }

    private PairingConnectedFragmentArgs getNavArgs() {
        return (PairingConnectedFragmentArgs) navArgs.getValue();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reading here triggers the lazy argument lookup, which throws IllegalStateException if
        // the fragment has no arguments.
        launchedFromSetup = getNavArgs().getPopupAppeared();
    }

    /**
     * Created at construction, but the arguments are read only on the first getValue, through
     * FragmentArgumentsGetter.
     */
    private final NavArgsLazy<PairingConnectedFragmentArgs> navArgs = new NavArgsLazy<PairingConnectedFragmentArgs>(Reflection.getOrCreateKotlinClass(PairingConnectedFragmentArgs.class), new FragmentArgumentsGetter(this));

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment and built by the injected factory.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(InCaseViewModel.class);

        FragmentUtilsKt.blockBackButton(this);

        setupVideo();

        // Seeds the local flags from the view model's current state before observing, so the
        // observers' conditions start from real values.
        inCase = viewModel.isInCase();
        connected = viewModel.isConnected();

		/*
		 * If already removed from the case, just move on.
		 */
        if (!inCase) {
            navigated = true;
            navigateNext();
        }

        viewModel.getInCaseStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean inCase) {
                // Always stores the latest value. Only a change to out-of-case while already
                // connected schedules a check.
                PairingConnectedFragment.this.inCase = inCase;

                if (!inCase && connected) {
                    /*
                     * Check again after a short delay whether to move on.
                     */
                    View view = getView();
                    // With no view, for example after the view is destroyed, no check is posted.
                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // Re-reads the view model instead of the captured flags, since
                                // either state may have changed during the delay.
                                navigateIfReady();
                            }
                        }, connectedDelayMs);
                    }
                }
            }
        });
        viewModel.getConnectedStatus().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                PairingConnectedFragment.this.connected = connected;

                // Mirrors the in-case observer: connecting while already out of the case schedules
                // the same delayed check.
                if(connected && !inCase) {
                    /*
                     * Check again after a short delay whether to move on.
                     */
                    View view = getView();
                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                navigateIfReady();
                            }
                        }, connectedDelayMs);
                    }
                }
            }
        });
    }

    private final void setupVideo() {
        // Each lookup goes through getCachedView, so the calls below get the same cached view.
        // Null means there is no view root yet.
        ScalableVideoView videoView = (ScalableVideoView) getCachedView(R.id.connectedVideoView);
        if (videoView != null) {
            videoView.setRawData(R.raw.zoran_fts_connected);
        }

        ScalableVideoView videoView2 = (ScalableVideoView) getCachedView(R.id.connectedVideoView);
        if (videoView2 != null) {
            videoView2.setLooping(true);
        }

        ScalableVideoView videoView3 = (ScalableVideoView) getCachedView(R.id.connectedVideoView);
        if (videoView3 != null) {
            // Playback starts only after the media player finishes preparing asynchronously.
            videoView3.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer it) {
                    ScalableVideoView videoView = (ScalableVideoView) getCachedView(R.id.connectedVideoView);
                    if (videoView != null) {
                        videoView.start();
                    }
                }

            });
        }

    }

    private final void navigateIfReady() {
        // Both conditions come from the view model when the check runs. The navigated flag blocks
        // a second navigation when both observers have posted checks.
        if(viewModel.isConnected() && !viewModel.isInCase() &&
                !navigated) {
            navigated = true;
            navigateNext();
        }
    }

    private final void navigateNext() {
        // There are three outcomes. If setup is incomplete, it goes to the legal screen. If setup
        // is complete and launchedFromSetup is set, it also goes there. Otherwise it calls connect
        // on the listener, or does nothing if no listener was found.
        if(preferencesManager.isSetupComplete()) {
            if (launchedFromSetup) {
                // Setup is done and the popup appeared: go to the legal screen.
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(PairingConnectedFragmentDirections.toAcceptLegalFragment());
            }
            else {
                // Else connect like normal.
                if(pairingListener != null) pairingListener.connect();
            }
        } else {
            androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(PairingConnectedFragmentDirections.toAcceptLegalFragment());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        ((ScalableVideoView) getCachedView(R.id.connectedVideoView)).start();
        // Restarts the video that onPause paused, and logs the screen on each resume.
        analytics.logScreen(requireActivity(), this, ScreenName.FTS_CONNECTED);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Look for the listener in the context, the parent fragment and its parent.
        Object listener = requireContext();
        if (!(listener instanceof BudsControl)) {
            Fragment parent = getParentFragment();
            listener = parent;
            if (parent != null && !(parent instanceof BudsControl)) {
                listener = parent.getParentFragment();
                if (!(listener instanceof BudsControl)) {
                    listener = null;
                }
            }
        }
        pairingListener = (BudsControl) listener;
    }

    @Override
    public void onDetach() {
        // Dropped so the fragment holds no reference to the host after detach.
        pairingListener = (BudsControl) null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ScalableVideoView) getCachedView(R.id.connectedVideoView)).pause();
    }

    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Finds the view under the root view on first use and caches it. Returns null while the
     * fragment has no view. A missing id caches null, so it is looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops later calls from returning views of the destroyed hierarchy.
        _$_clearFindViewByIdCache();
    }

}
