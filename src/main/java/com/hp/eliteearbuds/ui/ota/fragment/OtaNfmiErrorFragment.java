/*
 * Ends the OTA flow after the buds lost the link between them; unlike the general error screen,
 * there is no status code to show. Done and back both leave through
 * OtaReconnectTimeoutErrorFragment.navigateAwayFromOta. The back callback is built once in the
 * constructor and registered per view lifecycle in onActivityCreated. Each resume logs the same
 * screen name as the general error screen.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.analytics.UiEvent;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

/**
 * {@link Fragment} shown when the OTA update failed because the two buds lost the link between
 * them. It leaves the OTA flow through its button or back.
 */
public final class OtaNfmiErrorFragment extends Fragment {
    private final AnalyticsTracker analytics;
    private final OnBackPressedCallback backPressedCallback;

    public OtaNfmiErrorFragment(final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_nfmi_error);
        this.analytics = analytics;
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                OtaReconnectTimeoutErrorFragment.navigateAwayFromOta(OtaNfmiErrorFragment.this);
            }
        };
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Shares IQ_BUDS_OTA_ERROR with OtaErrorFragment, so the screen name alone does not tell
        // the two failures apart in analytics.
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_ERROR);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((Button) requireView().findViewById(R.id.otaNfmiErrorDoneButton)).setOnClickListener(v -> {
            AnalyticsTracker.logActionParams$default(analytics,
                    UiEvent.IQ_BUDS_OTA_ERROR_CLICK, null, null, 6, null);
            OtaReconnectTimeoutErrorFragment.navigateAwayFromOta(this);
        });
        // Registered against the view lifecycle, so the callback handles back only while this view
        // exists.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressedCallback);
        FragmentUtilsKt.displayNavigateUp(this, false);
        FragmentUtilsKt.setTitle(this, R.string.ota_title);
    }
}
