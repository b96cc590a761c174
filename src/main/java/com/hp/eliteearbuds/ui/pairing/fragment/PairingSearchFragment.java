package com.hp.eliteearbuds.ui.pairing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.hp.eliteearbuds.GlobalNavDirections;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.ui.control.BudsControl;
import com.hp.eliteearbuds.ui.viewmodel.PairingViewModel;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.util.Arrays;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Represents the "Searching…" screen in the pairing flow
 */
public final class PairingSearchFragment extends Fragment {

    /**
     * Represents the current stage in the pairing flow
     */
    private enum PairingStage {
        /**
         * The search for the headphones is in progress
         */
        SEARCHING,

        /**
         * The pairing step is in progress
         */
        PAIRING,

        /**
         * The close-lid step
         */
        CLOSE_LID
    }

    /**
     * Factory used to create the view model of this fragment
     */
    private final ViewModelProvider.Factory viewModelFactory;

    /**
     * The view model for this fragment
     */
    private PairingViewModel viewModel;

    /**
     * Caches views by their IDs
     */
    private HashMap viewsById;

    /**
     * Listener for when the layout has completed being calculated
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * The context or parent fragment implementing BudsControl, null if there is none
     */
    private BudsControl callbacks;

    /**
     * The currently displayed dialog, null if there is no dialog
     */
    private androidx.appcompat.app.AlertDialog dialog;

    /**
     * Whether a pairing request was shown for the found device
     */
    private boolean hasPaired;

    /**
     * The video shown in the close-lid step
     */
    private final Uri pairingVideoUri = Uri.parse("android.resource://com.hp.eliteearbuds/2131820550");

    /**
     * Receives the pair button callback from the pairing request dialog
     */
    private final DialogInterface.OnClickListener pairingOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            Timber.d("Pair");
            // The dialog is dismissed before pairing starts, so it is no longer showing when the
            // progress overlay appears.
            dialogInterface.dismiss();
            viewModel.startPairing();
            // Only the PAIRING stage shows the progress overlay.
            updateStage(PairingStage.PAIRING);
        }
    };

    /**
     * Receives the cancel button callback from the pairing request dialog
     */
    private final DialogInterface.OnClickListener cancelPairingOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialogInterface, int which) {
            Timber.d("Cancel");
            dialogInterface.dismiss();
            // Cancel restarts the scan, so a later scan result can open the request dialog again.
            viewModel.startScan();
        }
    };

    /**
     * The layout goes to the superclass; the factory is kept until the view model is created in
     * onActivityCreated.
     */
    public PairingSearchFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.fragment_pairing_search);
        this.viewModelFactory = viewModelFactory;
    }

    /**
     * Looks up the callbacks in the context, the parent fragment or the parent's parent
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Object host = this.requireContext();
        // Checks requireContext() first, then getParentFragment(), then getParentFragment() of that parent; the first that implements
        // BudsControl is kept. If getParentFragment() returns null, host ends as null.
        if (!(host instanceof BudsControl)) {
            Fragment parent = this.getParentFragment();
            host = parent;
            if (parent != null && !(parent instanceof BudsControl)) {
                host = parent.getParentFragment();
                if (!(host instanceof BudsControl)) {
                    host = null;
                }
            }
        }

        // This cast cannot fail, because host is either a BudsControl or null at this point.
        this.callbacks = (BudsControl) host;
    }

    @Override
    public void onResume() {
        // Requires the view to exist, because the casts and calls below do not check for null.
        super.onResume();

        ((ScalableVideoView) this.getViewById(R.id.pairingSearchVideoView)).start();

        ((VideoView) this.getViewById(R.id.pairingCloseLidVideoView)).start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();

        ((ScalableVideoView) this.getViewById(R.id.pairingSearchVideoView)).pause();

        ((VideoView) this.getViewById(R.id.pairingCloseLidVideoView)).pause();
    }

    /**
     * Looks up each view once and caches it by ID. Returns null, without caching, while getView() has
     * no root. A null from findViewById is cached, but null entries count as misses, so that
     * lookup is retried on the next call.
     */
    public View getViewById(int id) {
        if (this.viewsById == null) {
            this.viewsById = new HashMap();
        }

        View view = (View) this.viewsById.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewsById.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        // Emptying the cache makes later lookups go through the current root view rather than a
        // previous one.
        this.clearViews();
    }

    /**
     * Dismisses the dialog and leaves the pairing search
     */
    private void navigateBack() {

        // The open dialog is dismissed first so it is not left showing after navigation.
        if (this.dialog != null) {
            dialog.dismiss();
        }
        Navigation.findNavController(this.requireView()).navigate(PairingSearchFragmentDirections.toBluetoothSettingsFragment());
    }

    /**
     * Navigates to the PairingConnectedFragment
     */
    private void navigateToPairingConnected() {
        if (this.dialog != null) {
            dialog.dismiss();
        }

        // hasPaired tells the next screen whether a pairing request dialog was shown during this
        // search. A device that is already bonded arrives here with false, unless a dialog was
        // shown earlier.
        GlobalNavDirections.GlobalPairingConnectedAction action = PairingSearchFragmentDirections.toBluetoothState(hasPaired);
        Navigation.findNavController(this.requireView()).navigate(action);
    }

    /**
     * Observes all of the view model's LiveData objects
     */
    private void observeViewModel() {
        // Runs only from the one-shot layout listener in onActivityCreated, so these observers attach once per
        // registration.
        this.viewModel.getConnectedStatus().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean connected) {
                if (connected) {
                    navigateToPairingConnected();
                }
            }
        });
        // onActivityCreated also observes this status and navigates away when it is false, so both observers run
        // on each change.
        this.viewModel.getBluetoothEnabledStatus().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isEnabled) {
                if (isEnabled) {
                    viewModel.startScan();
                } else {
                    // When Bluetooth goes off, scanning stops and any open request dialog is
                    // dismissed.
                    viewModel.stopScan();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        this.viewModel.getScanStatus().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean isFound) {
                String deviceName = (String) viewModel.getDeviceName().getValue();
                // A found result is ignored until the device name is known, because the dialog
                // message needs it.
                if (isFound && deviceName != null) {
                    // Scanning stops before either branch, so later results do not trigger this
                    // again.
                    viewModel.stopScan();
                    if (viewModel.isBonded()) {
                        navigateToPairingConnected();
                    } else {
                        showPairingRequestDialog(deviceName);
                        // hasPaired becomes true as soon as the dialog is shown, whichever button
                        // is pressed afterwards.
                        hasPaired = true;
                    }
                }
            }
        });
        this.viewModel.getTimeoutStatus().observe(this.getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean hasTimedOut) {
                if (hasTimedOut) {
                    // On timeout, the flow goes to the disabled screen if location is off, and
                    // back to Bluetooth settings if it is on.
                    if (!viewModel.isLocationEnabled()) {
                        NavDestination destination = androidx.navigation.fragment.NavHostFragment.findNavController(PairingSearchFragment.this).getCurrentDestination();
                        boolean switchResult;
                        // Navigation happens only when the destination's getId() equals
                        // R.id.pairingSearchFragment, so the action is not issued from another
                        // destination.
                        if (destination != null && destination.getId() == R.id.pairingSearchFragment) {
                            switchResult = true;
                        } else {
                            switchResult = false;
                        }

                        if (switchResult) {
                            androidx.navigation.fragment.NavHostFragment.findNavController(PairingSearchFragment.this).navigate(PairingSearchFragmentDirections.toPairingBluetoothDisabledFragment());
                        }
                    } else {
                        navigateBack();
                    }
                }
            }
        });
        // A result other than 0 (PERMISSION_GRANTED) means fine location is not granted. The flow
        // then leaves for the disabled screen unless the device is already connected.
        if (this.requireActivity().checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0) {
            if (!Boolean.TRUE.equals(this.viewModel.getConnectedStatus().getValue())) {
                NavDestination destination = androidx.navigation.fragment.NavHostFragment.findNavController(this).getCurrentDestination();
                if (destination != null && destination.getId() == R.id.pairingSearchFragment) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(PairingSearchFragmentDirections.toPairingBluetoothDisabledFragment());
                }
            }
        }
    }

    /**
     * Sets up the search video view
     */
    private void setupSearchVideo() {
        ScalableVideoView searchVideoView = (ScalableVideoView) this.getViewById(R.id.pairingSearchVideoView);
        if (searchVideoView != null) {
            searchVideoView.setRawData(R.raw.zoran_fts_search);
        }
        ((ScalableVideoView) this.getViewById(R.id.pairingSearchVideoView)).setLooping(true);
        ScalableVideoView preparedVideoView = (ScalableVideoView) this.getViewById(R.id.pairingSearchVideoView);
        if (preparedVideoView != null) {
            // The callback runs after the raw video is prepared, so the view is looked up again at
            // that time.
            preparedVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                @Override
                public final void onPrepared(MediaPlayer it) {
                    ScalableVideoView viewById = (ScalableVideoView) PairingSearchFragment.this.getViewById(R.id.pairingSearchVideoView);
                    if (viewById != null) {
                        viewById.start();
                    }
                }
            });
        }
    }

    /**
     * Shows a dialog to the user asking to approve pairing request
     *
     * @param deviceName the name of the device to pair with
     */
    private void showPairingRequestDialog(String deviceName) {

        // The message takes one argument, the device name. For example, a format of "Pair with
        // %s?" and the name "Buds" gives "Pair with Buds?".
        String format = getString(R.string.pairing_request_message);
        format = String.format(format, Arrays.copyOf(new Object[]{deviceName}, 1));
        String message = (String) format;

        // The dialog is kept in a field so that navigation and the Bluetooth-off handler can
        // dismiss it.
        this.dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(this.requireContext()).setTitle(R.string.pairing_request_title).setMessage(message).setPositiveButton(R.string.pairing_request_pair_button, this.pairingOnClickListener).setNegativeButton(R.string.pairing_request_cancel_button, this.cancelPairingOnClickListener).setCancelable(false).create();

        if (this.dialog != null) {
            dialog.show();
        }
    }

    /**
     * Updates the UI to display the current stage in the pairing flow
     */
    private void updateStage(PairingStage stage) {
        boolean isPairingOverlayVisible;
        // SEARCHING and CLOSE_LID both hide the overlay. INVISIBLE, unlike GONE, keeps its space
        // in the layout.
        isPairingOverlayVisible = (stage == PairingSearchFragment.PairingStage.PAIRING);

        if (isPairingOverlayVisible) {
            ((ConstraintLayout) this.getViewById(R.id.pairingProgressLayout)).setVisibility(View.VISIBLE);
        } else {
            ((ConstraintLayout) this.getViewById(R.id.pairingProgressLayout)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the search content for the close-lid content. Hidden views use INVISIBLE so the layout
     * does not shift. This method does not change the stage.
     */
    public final void showCloseLidStep() {
        ((VideoView) this.getViewById(R.id.pairingCloseLidVideoView)).setVideoURI(pairingVideoUri);
        ((VideoView) this.getViewById(R.id.pairingCloseLidVideoView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public final void onPrepared(MediaPlayer mediaPlayer) {
                // The close-lid video plays once and starts as soon as it is prepared.
                mediaPlayer.setLooping(false);
                ((VideoView) PairingSearchFragment.this.getViewById(R.id.pairingCloseLidVideoView)).start();
            }
        });
        TextView textView = (TextView) this.getViewById(R.id.pairingDescriptionTextView);
        textView.setVisibility(View.INVISIBLE);
        Button button = (Button) this.getViewById(R.id.pairingSearchSupportButton);
        button.setVisibility(View.INVISIBLE);
        TextureView searchVideoView = (TextureView) this.getViewById(R.id.pairingSearchVideoView);
        searchVideoView.setVisibility(View.INVISIBLE);
        textView = (TextView) this.getViewById(R.id.pairingCloseLidDescriptionTextView);
        textView.setVisibility(View.VISIBLE);
        VideoView closeLidVideoView = (VideoView) this.getViewById(R.id.pairingCloseLidVideoView);
        closeLidVideoView.setVisibility(View.VISIBLE);
        button = (Button) this.getViewById(R.id.pairingCloseLidSupportButton);
        button.setVisibility(View.VISIBLE);
        textView = (TextView) this.getViewById(R.id.pairingCloseLidBlurbTextView);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The view model is created here, before any observer or status call below uses it.
        androidx.lifecycle.ViewModel model = (new ViewModelProvider(this, this.viewModelFactory)).get(PairingViewModel.class);
        this.viewModel = (PairingViewModel) model;
        ((Button) this.getViewById(R.id.pairingSearchSupportButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PairingSearchFragment.this.showCloseLidStep();
            }
        });
        ((Button) this.getViewById(R.id.pairingCloseLidSupportButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Opens the support URL string resource with a VIEW intent.
                Intent supportIntent = (new Intent("android.intent.action.VIEW")).setData(Uri.parse(PairingSearchFragment.this.getString(R.string.hp_support_url)));
                PairingSearchFragment.this.startActivity(supportIntent);
            }
        });
        Observer<Boolean> bluetoothObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isBluetoothEnabled) {
                if (!isBluetoothEnabled.booleanValue()) {
                    androidx.navigation.fragment.NavHostFragment.findNavController(PairingSearchFragment.this).navigate(PairingSearchFragmentDirections.toPairingBluetoothDisabledFragment());
                }
            }
        };
        this.viewModel.getBluetoothEnabledStatus().observe(this.getViewLifecycleOwner(), bluetoothObserver);
        // The flow starts in SEARCHING, so the overlay is hidden and only the search video is
        // visible.
        this.updateStage(PairingSearchFragment.PairingStage.SEARCHING);

        this.setupSearchVideo();

        TextureView searchVideoView = (TextureView) this.getViewById(R.id.pairingSearchVideoView);
        searchVideoView.setVisibility(View.VISIBLE);

        VideoView closeLidVideoView = (VideoView) this.getViewById(R.id.pairingCloseLidVideoView);
        closeLidVideoView.setVisibility(View.INVISIBLE);

        // Observers attach only after the first layout pass. The listener removes itself so
        // observeViewModel runs once.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Nothing happens if getView() is null by the time layout completes.
                if (PairingSearchFragment.this.getView() != null) {
                    View root = PairingSearchFragment.this.getView();
                    ViewTreeObserver observer = null;
                    if (root != null) {
                        observer = root.getViewTreeObserver();
                    }

                    if (observer != null) {
                        observer.removeOnGlobalLayoutListener(layoutListener);
                    }

                    observeViewModel();
                }
            }
        };
        View root = this.getView();
        if (root != null) {
            ViewTreeObserver observer = root.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(this.layoutListener);
            }
        }

        // Status listening starts now, but the observers in observeViewModel only attach after the
        // first layout.
        this.viewModel.startStatusListening();
    }

    public void clearViews() {
        if (this.viewsById != null) {
            this.viewsById.clear();
        }

    }

}
