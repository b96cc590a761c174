/*
 * The step between the benefits screen and placing the buds. It only asks for the charging case to
 * be plugged in, and Next moves on to OtaPlaceBudsFragment. It logs the same charge-case screen
 * name as the place-buds step.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

/**
 * {@link Fragment} of the OTA flow that asks for the charging case to be plugged in before the
 * buds go into it.
 */
public final class OtaPlugInCaseFragment extends Fragment {
    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analytics;

    public OtaPlugInCaseFragment(final ViewModelProvider.Factory viewModelFactory,
                                 final AnalyticsTracker analytics) {
        super(R.layout.fragment_ota_plug_in_case);
        this.viewModelFactory = viewModelFactory;
        this.analytics = analytics;
    }

    /**
     * Logs the analytics screen view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // OtaPlaceBudsFragment logs this same name, so both steps count as one screen in
        // analytics.
        analytics.logScreen(requireActivity(), this, ScreenName.IQ_BUDS_OTA_CHARGE_CASE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The listener is attached here because requireView throws until the view has been
        // created.
        super.onActivityCreated(savedInstanceState);
        ((Button) requireView().findViewById(R.id.otaPlugInCaseNextButton)).setOnClickListener(v ->
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(
                        OtaPlugInCaseFragmentDirections.actionToOtaPlaceBudsFragment()));
        FragmentUtilsKt.setTitle(this, R.string.ota_title);
    }
}
