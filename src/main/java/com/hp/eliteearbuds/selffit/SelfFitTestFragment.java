/*
 * Passive view for the tone test: it forwards next, pause and test-button clicks to TestPresenter.
 * It exposes methods the presenter calls to change the header, progress and button label, and to
 * switch between the running and finished layouts. All view references are bound in bindViews, so
 * every view method assumes binding has already happened. Binding also keeps the screen on and
 * sets the window to resize for the soft keyboard.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.view.TestButton;

/**
 * Fragment to perform the test
 */
public class SelfFitTestFragment  extends BaseFragment<TestView, TestPresenter>
                                  implements TestView, ScreenMarker, FittingScreen {
    public static final InstanceProvider<SelfFitTestFragment> FACTORY = SelfFitTestFragment::new;
    private TestButton testButton;

    private TextView headerInitial;
    private TextView headerBottom;
    private TextView headerSubtext;
    private TextView blurbText;

    private TextView headerText;
    private Button nextButton;

    private Button pauseButton;

    /**
     * Next leads to startTest, which prepares the session and opens self fit.
     */
    private void onNextClicked(View view) {
        presenter.startTest();
    }

    private void onPauseClicked(View view) {
        presenter.onPauseClicked();
    }

    /**
     * The presenter decides the meaning: the first click starts the test and later clicks count as
     * threshold taps.
     */
    private void onTestButtonClicked(View view) {
        presenter.onTestButtonClicked();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_TEST_START);
    }

    @Override
    public void showNextButton() {
        nextButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTestUi() {
        // Hides the in-test instructions and the pause button.
        headerSubtext.setVisibility(View.INVISIBLE);
        blurbText.setVisibility(View.INVISIBLE);
        headerBottom.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        // Dropping the click listener stops any further taps from reaching the presenter once the
        // test is done.
        testButton.finish();
        testButton.setOnClickListener(null);

    }

    @Override
    public void showPreTest(boolean preTest) {
        // The initial header and the blurb are always hidden. With preTest false the pause button
        // and subtext use GONE rather than INVISIBLE.
        headerInitial.setVisibility(View.INVISIBLE);
        headerText.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(preTest ? View.VISIBLE : View.GONE);
        headerBottom.setText(R.string.self_fit_test_blurb);
        headerSubtext.setVisibility(preTest ? View.VISIBLE : View.GONE);
        blurbText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setButtonLabel(String label, boolean preTest) {
        testButton.setLabel(label, preTest);
    }

    @Override
    public void setProgress(float progress) {
        testButton.setProgress(progress, true);
    }

    @Override
    public void setHeader(CharSequence label, int flags) {
        // A null typeface with a style applies that style to the default font family.
        headerText.setTypeface(null, flags);
        // setHeader also makes the header visible, so it undoes an earlier
        // setHeaderVisible(false).
        headerText.setText(label);
        headerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        headerText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindViews(View view) {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Lets the window resize rather than pan when the soft keyboard shows.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        nextButton = view.findViewById(R.id.next_btn);
        testButton = view.findViewById(R.id.test_button);
        pauseButton = view.findViewById(R.id.selt_fit_pause_test_btn);

        headerText = view.findViewById(R.id.self_fit_test_header);
        headerInitial = view.findViewById(R.id.self_fit_test_header_initial);
        headerBottom = view.findViewById(R.id.self_fit_test_header_bottom);
        headerSubtext = view.findViewById(R.id.self_fit_test_header_subtext);
        blurbText = view.findViewById(R.id.self_fit_test_blurb);

        nextButton.setOnClickListener(this::onNextClicked);
        pauseButton.setOnClickListener(this::onPauseClicked);
        testButton.setOnClickListener(this::onTestButtonClicked);
        // Switches the test button to its large marked-circle drawing for this screen.
        testButton.setDrawBigCircleWithMarkings(true);

        setStandardMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_test;
    }

    @Override
    protected int getTitleRes() {
        return R.string.earid_test_toolbar_title;
    }

    @Override
    protected TestPresenter createPresenter() {
        return new TestPresenter();
    }
}
