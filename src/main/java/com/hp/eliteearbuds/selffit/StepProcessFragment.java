/*
 * Instruction step before the fitting result. The Next button starts the test unless the battery
 * reads below 10, in which case a battery dialog is queued instead. The window is kept awake, and
 * the screen logs itself to analytics on each resume.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;

public class StepProcessFragment extends BaseFragment<ActivityHost, StepProcessPresenter>
        implements ScreenMarker, Injectable, FittingScreen {
    public static final InstanceProvider<StepProcessFragment> FACTORY = StepProcessFragment::new;

    private void onStepNext(Button nextButton, View v){
        // With low battery the button is disabled and nothing here enables it again, so it stays
        // off for this view.
        if(ZoranApplication.getInstance().getDeviceSettings().getBatteryLevel()<10){
            presenter.mainController.getDialogQueue().enqueueBatteryDialog();
            nextButton.setEnabled(false);
        } else {
                presenter.startTest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivity(),this, ScreenName.EAR_ID_STEP_PROCESS);
    }

    @Override
    protected void bindViews(View view) {
        // Keep this screen on while running.
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        Button nextButton = view.findViewById(R.id.earidStepNextButton);
        nextButton.setOnClickListener((v)->onStepNext(nextButton,v));

        setStandardMenu(true);
    }

    @Override
    protected StepProcessPresenter createPresenter() {
        return new StepProcessPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_step_process;
    }

    @Override
    protected int getTitleRes() {
        return R.string.self_fit_screen_name;
    }
}
