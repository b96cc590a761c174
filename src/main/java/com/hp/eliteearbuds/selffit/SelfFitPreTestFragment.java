/*
 * Familiarisation screen where the user taps a large test button for one ear. The ear comes from
 * the "bundle_side_value" argument and defaults to the right side's code; the presenter reads it
 * through getSide when the test starts. The test button forwards every tap to
 * presenter.onNextPressed, which both starts familiarisation and registers trial taps. The
 * separate next button appears only after a successful trial tap and calls presenter.restartTest.
 * The remaining methods only change the texts and visibility of the header, prompt and buttons as
 * the presenter asks.
 */
package com.hp.eliteearbuds.selffit;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.view.TestButton;

import hearing.fitting.FittingSession;

public class SelfFitPreTestFragment extends BaseFragment<SelfFitPreTestView, SelfFitPreTestPresenter> implements SelfFitPreTestView, ScreenMarker, Injectable, FittingScreen {

    private TestButton testButton;
    private Button nextButton;
    private TextView headerText;
    private TextView headerInitialText;
    private TextView headerSubtitleText;
    private TextView contentText;
    private TextView subtitleText;
    /**
     * Holds a FittingSession side code rather than the enum; bindViews may overwrite it from the
     * arguments.
     */
    private int side = FittingSession.Side.SIDE_RIGHT.getCode();
    /**
     * Mirrors the presenter's started state; set through setTestInProgress and exposed by
     * isTestInProgress.
     */
    private boolean testInProgress;
    public static final InstanceProvider<SelfFitPreTestFragment> factory = SelfFitPreTestFragment::new;

    /**
     * presenter.restartTest clears the started flag and advances the controller to its next step.
     */
    private void onNextClick(View v) {
        presenter.restartTest();
    }

    private void onTestButtonClick(View v) {
        presenter.onNextPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_FAMILIARISATION_START);
    }

    @Override
    protected void bindViews(View view) {
        Bundle bundle = getArguments();
        // The containsKey check keeps the right-side default when the argument is missing; getInt
        // would otherwise return 0.
        if (bundle != null && bundle.containsKey("bundle_side_value")) {
            side = bundle.getInt("bundle_side_value");
        }

        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        nextButton = view.findViewById(R.id.earid_pretest_next);
        testButton = view.findViewById(R.id.pre_test_button);
        headerText = view.findViewById(R.id.self_fit_pre_test_header);
        headerInitialText = view.findViewById(R.id.self_fit_pre_test_header_initial);
        headerSubtitleText = view.findViewById(R.id.self_fit_pre_test_header_subtitle);
        contentText = view.findViewById(R.id.self_fit_pre_test_content);
        subtitleText = view.findViewById(R.id.self_fit_pre_test_subtitle);

        nextButton.setOnClickListener(v -> onNextClick(v));
        testButton.setOnClickListener(v -> onTestButtonClick(v));

        setStandardMenu(true);
    }

    @NonNull
    @Override
    protected SelfFitPreTestPresenter createPresenter() {
        return new SelfFitPreTestPresenter();
    }

    public boolean isTestInProgress() {
        return testInProgress;
    }

    @Override
    public void showTapPrompt(boolean visible) {
        contentText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The text is set even when hiding, so a later show displays the tap prompt.
        contentText.setText(R.string.self_fit_pre_test_header_tap);
        subtitleText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setNextEnabled(boolean enabled) {
    }

    @Override
    public void showNextButton() {
        headerSubtitleText.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void resetTestButton() {
        // Removing the click listener stops further taps from reaching onNextPressed after
        // completion.
        testButton.reset();
        testButton.setOnClickListener(null);
    }

    @Override
    public void setButtonText(String text, boolean enabled) {
        testButton.setLabel(text, enabled);
    }

    @Override
    public int getSide() {
        return side;
    }

    @Override
    public void showHeader(CharSequence title, @Nullable CharSequence subtitle, int step) {
        headerText.setText(title);
        headerInitialText.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.VISIBLE);
        headerSubtitleText.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTestInProgress(boolean testInProgress) {
        this.testInProgress = testInProgress;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_pre_test;
    }

    @Override
    protected int getTitleRes() {
        return R.string.earid_pretest_toolbar_title;
    }
}
