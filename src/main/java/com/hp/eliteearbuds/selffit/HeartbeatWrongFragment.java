/*
 * Shows a single continue button, and its click asks the tip presenter to open the ear-ID flow.
 * While this screen is attached, that presenter has started the session device and is timing the
 * visit. The screen logs its analytics screen on each resume and keeps the display on.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;

/**
 * Screen shown when the heartbeat familiarisation step fails.
 */
public class HeartbeatWrongFragment extends BaseFragment<ActivityHost, TipPresenter>
                                    implements ScreenMarker, FittingScreen {
    public static final InstanceProvider<HeartbeatWrongFragment> FACTORY = HeartbeatWrongFragment::new;

    /**
     * The click goes to the presenter, which owns the navigation.
     */
    private void onNextClicked(View view){
        presenter.onContinue();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_FAMILIARISATION_FAIL);
    }


    @Override
    protected void bindViews(View view) {
        if (getActivity() != null) {
            // Keeps the display awake while this step is shown; skipped if the fragment has no
            // activity yet.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        Button next = view.findViewById(R.id.earidHeartbeatWrongNext);
        next.setOnClickListener(this::onNextClicked);
        setStandardMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_heatbeat_wrong;
    }

    @Override
    protected int getTitleRes() {
        return R.string.earid_pretest_toolbar_title;
    }

    @Override
    protected TipPresenter createPresenter() {
        return new TipPresenter();
    }
}
