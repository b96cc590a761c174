package com.hp.eliteearbuds.ui.common.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.tabs.TabPagerAdapter;
import com.hp.eliteearbuds.ui.viewmodel.ConnectionStatusViewModel;

import dagger.android.support.AndroidSupportInjection;

/**
 * Covers the screen while the buds are away: two tabs show how to connect them again (the
 * connect-again clip and the swap clip) and a button asks the host to retry. Opened through the
 * setup graph with handleDisconnect, it watches the connection itself and leaves once the buds are
 * back; MainActivity adds and removes it on its own.
 */
public final class ConnectAgainOverlayFragment extends Fragment {

    /**
     * Implemented by the host that can retry the connection.
     */
    public interface RetryListener {
        void onPairingRequested();
    }

    ViewModelProvider.Factory viewModelFactory;
    private RetryListener retryListener;

    public ConnectAgainOverlayFragment() {
        super(R.layout.fragment_connect_again_overlay);
    }

    public static ConnectAgainOverlayFragment newInstance() {
        return new ConnectAgainOverlayFragment();
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        retryListener = context instanceof RetryListener ? (RetryListener) context : null;
    }

    @Override
    public void onDetach() {
        retryListener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager2 pager = view.findViewById(R.id.connectAgainPager);
        pager.setAdapter(new TabPagerAdapter(requireActivity(), 2));
        TabLayout tabs = view.findViewById(R.id.connectAgainTabs);
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(position == 0
                ? R.string.connect_again_tab_connect : R.string.connect_again_tab_swap)).attach();

        Button retryButton = view.findViewById(R.id.connectAgainRetryButton);
        retryButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onPairingRequested();
            }
        });

        ConnectAgainOverlayFragmentArgs args = ConnectAgainOverlayFragmentArgs.fromBundle(
                getArguments() != null ? getArguments() : new Bundle());
        if (args.getHandleDisconnect()) {
            ConnectionStatusViewModel viewModel = new ViewModelProvider(this, viewModelFactory)
                    .get(ConnectionStatusViewModel.class);
            viewModel.getConnectedStatus().observe(getViewLifecycleOwner(), connected -> {
                if (Boolean.TRUE.equals(connected)) {
                    NavHostFragment.findNavController(this).popBackStack();
                }
            });
        }
    }
}
