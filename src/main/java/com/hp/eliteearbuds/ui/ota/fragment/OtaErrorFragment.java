/*
 * Ends the OTA flow after a failure. It shows the failure's status code when the status view model
 * has one, and leaves the flow the same way whether the user presses Done or back. The view model
 * comes from the injected factory in onActivityCreated. The back callback is built once in the
 * constructor and registered against each view lifecycle, so it acts only while a view exists.
 * Each resume logs the error screen view.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.ui.status.BudsStatusViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

/**
 * {@link Fragment} shown when the OTA update could not start or failed. It shows the status code
 * of the failure and leaves the OTA flow through its button or back.
 */
public final class OtaErrorFragment extends Fragment {
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;
    private final OnBackPressedCallback backPressedCallback;
    private BudsStatusViewModel viewModel;

    public OtaErrorFragment(final ViewModelProvider.Factory viewModelFactory,
                            final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_error);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
        // The callback is enabled from the start, so back never returns to the earlier OTA step;
        // it takes the same exit as the Done button.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                OtaReconnectTimeoutErrorFragment.navigateAwayFromOta(OtaErrorFragment.this);
            }
        };
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_ERROR);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(BudsStatusViewModel.class);

        // The code of the last failure, when the updater has one.
        TextView codeTextView = requireView().findViewById(R.id.otaErrorCodeTextView);
        // With a null code the text view is hidden rather than showing an empty code; any other
        // value is passed as the format argument of ota_error_code.
        Integer statusCode = viewModel.getMappedStatusCode();
        if (statusCode != null) {
            codeTextView.setText(getString(R.string.ota_error_code, statusCode));
            codeTextView.setVisibility(View.VISIBLE);
        } else {
            codeTextView.setVisibility(View.GONE);
        }

        ((Button) requireView().findViewById(R.id.otaErrorDoneButton)).setOnClickListener(v -> {
            AnalyticsTracker.logActionParams$default(analytics,
                    UiEvent.IQ_BUDS_OTA_ERROR_CLICK, null, null, 6, null);
            OtaReconnectTimeoutErrorFragment.navigateAwayFromOta(this);
        });

        // Tied to the view lifecycle owner, so the callback stops handling back once this view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        // Without the up arrow, Done and back are the only ways out, and both go through
        // navigateAwayFromOta.
        FragmentUtilsKt.displayNavigateUp(this, false);
        FragmentUtilsKt.setTitle(this, R.string.ota_title);
    }
}
