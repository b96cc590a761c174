package com.hp.eliteearbuds.ui.ota.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.base.InjectingNavHostFragment;
import com.hp.eliteearbuds.nuhear.OtaUpdater;
import com.hp.eliteearbuds.ui.common.fragment.AlertDialogFragment;
import com.hp.eliteearbuds.ui.status.OtaProgressViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import java.util.HashMap;

/**
 * {@link Fragment} which monitors local {@link OtaProgressViewModel} to update the UI as OTA
 * firmware updates progress.
 */
public final class OtaProgressFragment extends Fragment implements
        AlertDialogFragment.ResultListener {
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private final OnBackPressedCallback backPressedCallback;
    private OtaProgressViewModel viewModel;
    /**
     * Cleared once progress reaches 99 and never set back to true in this class. It drops the
     * toolbar cancel item and makes cancelOta do nothing.
     */
    private boolean cancelAllowed = true;
    /**
     * Maps view ids to looked-up views. It is created lazily by findCachedViewById and emptied in
     * onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Default constructor for an {@link OtaProgressFragment}, allowing view model creation on
     * demand.
     */
    public OtaProgressFragment(final ViewModelProvider.Factory viewModelFactory, final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_progress);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
        // Enabled from construction, so back always asks for confirmation instead of leaving. It
        // only receives presses once onActivityCreated registers it.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showCancelDialog();
            }
        };
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_PROGRESS);
    }

    /**
     * Sets up the view model observers, the buttons, the back press handling and the title.
     *
     * @param savedInstanceState contains saved instance if it exists
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(OtaProgressViewModel.class);
        FragmentUtilsKt.displayActionBar(this, true);
        FragmentUtilsKt.displayNavigateUp(this, false);

        // The check is an exact match, so the lock applies only when the value 99 itself is
        // emitted.
        viewModel.getProgress().observe(getViewLifecycleOwner(), progress -> {
            // At 99% the update can no longer be cancelled
            if (progress != null && progress == 99) {
                Button cancelButton = (Button) findCachedViewById(R.id.otaProgressCancelButton);
                cancelButton.setVisibility(View.INVISIBLE);
                cancelAllowed = false;
                // Rebuilds the options menu so that onCreateOptionsMenu sees cancelAllowed as
                // false and leaves out the cancel item.
                requireActivity().invalidateOptionsMenu();
            }
            updateProgress(progress, true);
        });

        ((Button) findCachedViewById(R.id.otaProgressCancelButton))
                .setOnClickListener(v -> showCancelDialog());

        // On success the bar is set to 100 before leaving, so it reads 100 even if no progress
        // value of 100 arrived.
        viewModel.getSuccess().observe(getViewLifecycleOwner(), isSuccess -> {
            if (isSuccess) {
                updateProgress(100, true);
                androidx.navigation.fragment.NavHostFragment.findNavController(OtaProgressFragment.this).navigate(
                        OtaProgressFragmentDirections.actionOtaProgressFragmentToOtaSuccessFragment()
                );
            } else {
                // A failure stops further success events, so this screen navigates to an error
                // destination only once.
                viewModel.getSuccess().removeObservers(getViewLifecycleOwner());
                Integer statusCode = viewModel.getMappedStatusCode();
                NavDirections navDirections;
                // Only the reconnect-timeout status gets its own screen. A null or any other
                // mapped code goes to the generic error screen.
                if (statusCode != null && statusCode == OtaUpdater.OtaStatus.RECONNECT_TIMEOUT.getStatus()) {
                    navDirections = OtaProgressFragmentDirections.actionOtaProgressFragmentToOtaReconnectTimeoutErrorFragment();
                } else {
                    navDirections = OtaProgressFragmentDirections.actionOtaProgressFragmentToOtaErrorFragment();
                }
                androidx.navigation.fragment.NavHostFragment.findNavController(OtaProgressFragment.this).navigate(
                        navDirections
                );
            }
        });

        // Resets the bar and the percent text to 0 without animation; only the observers above
        // animate.
        updateProgress(0, false);
        // Each lookup is null-checked because findCachedViewById returns null when there is no
        // view root.
        Button nextButton = (Button) findCachedViewById(R.id.otaProgressNextButton);
        if (nextButton != null) {
            nextButton.setVisibility(View.GONE);
        }
        TextView updateProgressTextView = (TextView) findCachedViewById(R.id.otaUpdateProgressTextView);
        if (updateProgressTextView != null) {
            updateProgressTextView.setVisibility(View.VISIBLE);
        }
        TextView notificationTextView = (TextView) findCachedViewById(R.id.otaProgressNotificationTextView);
        if (notificationTextView != null) {
            notificationTextView.setVisibility(View.VISIBLE);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(v -> androidx.navigation.fragment.NavHostFragment.findNavController(OtaProgressFragment.this).navigate(
                    OtaProgressFragmentDirections.actionOtaProgressFragmentToOtaSuccessFragment()
            ));
        }

        setHasOptionsMenu(true);
        ComponentActivity activity = requireActivity();
        // Registered against the view lifecycle owner, so the callback goes away with the view and
        // is added again on the next onActivityCreated.
        activity.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);

        FragmentUtilsKt.setTitle(this, R.string.ota_title);
    }

    /**
     * Registers this fragment as the dialog listener of the parent nav host.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Only a parent that is an InjectingNavHostFragment receives this fragment as dialog
        // listener; any other parent is ignored.
        Fragment fragment = getParentFragment();
        if (fragment instanceof InjectingNavHostFragment) {
            ((InjectingNavHostFragment) fragment).setDialogListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The cancel item is omitted once cancelAllowed is false.
        if (cancelAllowed) {
            inflater.inflate(R.menu.menu_toolbar_cancel, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Removes this fragment as the dialog listener of the parent nav host.
     */
    @Override
    public void onDetach() {
        // Clears the listener set in onAttach so the host keeps no reference to this fragment.
        Fragment fragment = getParentFragment();
        if (fragment instanceof InjectingNavHostFragment) {
            ((InjectingNavHostFragment) fragment).setDialogListener(null);
        }
        super.onDetach();
    }

    /**
     * Called when the Cancel dialog has completed.
     *
     * @param buttonType a value from {@link AlertDialogFragment.ButtonType} indicating what type
     *                   of button was clicked by the user.
     */
    @Override
    public void onButtonClick(AlertDialogFragment.ButtonType buttonType) {
        // Only the positive button cancels; any other button leaves the update running.
        if (buttonType == AlertDialogFragment.ButtonType.POSITIVE) {
            cancelOta();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cancel item is handled here and is still passed to the superclass, whose result is
        // returned.
        if (item.getItemId() == R.id.menuToolbarCancel) {
            showCancelDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancel the OTA process and navigate back to the about/help screen, or to the audio center
     * when the about/help screen is not on the back stack.
     */
    private void cancelOta() {
        // Checked again here because the confirmation dialog may have been opened before progress
        // reached 99.
        if (cancelAllowed) {
            analytics.logAction(UiEvent.IQ_BUDS_OTA_CANCEL_CLICK);
            viewModel.cancelUpdate();
            // If either call throws IllegalArgumentException, the audio center destination is used
            // instead. The update has already been cancelled by then.
            try {
                androidx.navigation.fragment.NavHostFragment.findNavController(this).getBackStackEntry(R.id.aboutHelpFragment);
                androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack(R.id.aboutHelpFragment, false);
            } catch (IllegalArgumentException e) {
                androidx.navigation.fragment.NavHostFragment.findNavController(this).popBackStack(R.id.audioCenterFragment, false);
            }
        }
    }

    /**
     * Update the UI in response to a new progress value sent by the view model.
     *
     * @param progress the updated value to be reflected in the UI.
     * @param animate  whether the progress bar animates to the new value.
     */
    private void updateProgress(int progress, boolean animate) {
        String completedString = getString(R.string.ota_progress_completed);
        TextView percentTextView = (TextView) findCachedViewById(R.id.otaProgressPercentTextView);
        if (percentTextView != null) {
            // Example: progress 42 gives "42" directly followed by the completed string, with no
            // separator.
            percentTextView.setText(String.format("%d%s", progress, completedString));
        }
        // The animate flag only has an effect on API 24 (N) and above. Older devices jump straight
        // to the value.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.otaProgressBar);
            if (progressBar != null) {
                progressBar.setProgress(progress, animate);
            }
        } else {
            ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.otaProgressBar);
            if (progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Show a cancel dialog for confirmation.
     */
    private void showCancelDialog() {
        androidx.navigation.fragment.NavHostFragment
                .findNavController(this).navigate(OtaProgressFragmentDirections
                .actionOtaProgressFragmentToOtaCancelAlertDialog(
                        true));
    }

    /**
     * Clears the cache of looked up views.
     */
    public void clearFindViewByIdCache() {
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Returns the view with the given id from the fragment's view, caching the result.
     */
    public View findCachedViewById(int id) {
        // A null result is stored but counts as a miss, so that id is looked up again next time.
        // When getView returns null, nothing is cached and null is returned.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied after the superclass call so later lookups query the view again instead of
        // returning old entries.
        clearFindViewByIdCache();
    }
}
