/*
 * Shows the result of the ear fitting. After attach, the presenter starts a video and fade-ins;
 * four seconds later it asks for the arcs to sweep both sides' values, and the end of that sweep
 * marks the test finished. A switch lets the user turn the fitted profile on or off through the
 * presenter, and a Done button returns home. stopAnimations undoes what startResultAnimations
 * scheduled when the test is cancelled or an error dialog shows.
 */
package com.hp.eliteearbuds.selffit;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.appupdate.ReportBuilder;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.main.MainActivity;
import com.hp.eliteearbuds.analytics.AnalyticsScreen;
import com.hp.eliteearbuds.util2.AnimationEndListener;
import com.hp.eliteearbuds.view.MultipleArcs;

import dagger.android.support.AndroidSupportInjection;

public class SelfFitResultFragment extends BaseFragment<SelfFitResultView, SelfFitResultPresenter> implements
        SelfFitResultView, ScreenMarker, FittingScreen, AnalyticsScreen {
    /**
     * Built once from the app's package name and loaded into the VideoView by
     * startResultAnimations.
     */
    private static final Uri VIDEO_URI = Uri.parse("android.resource://"
            + "com.hp.eliteearbuds" + "/" + 2131820548);
    // Texts
    private TextView bottomText;
    private TextView topText;

    // Layouts
    private ConstraintLayout graphLayout;
    private ConstraintLayout enableDisableLayout;
    private VideoView videoView;
    private MultipleArcs arcs;
    private Button onOffDoneButton;
    private SwitchCompat onOffSwitch;

    // Animations
    private AlphaAnimation fadeAnimation;
    /**
     * Created in startResultAnimations and null until then, which is why stopAnimations checks it.
     */
    private Handler handler;
    /**
     * Kept so stopAnimations can remove the delayed showResults post.
     */
    private Runnable showResultTask;
    /**
     * Clears the splash-coloured backdrop once the video has begun.
     */
    private Runnable clearBackgroundTask;

    public static final InstanceProvider<SelfFitResultFragment> FACTORY = SelfFitResultFragment::new;
    /**
     * Filled by injection in onAttach. playSound calls its submitReport.
     */
    ReportBuilder soundPlayer;

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, so soundPlayer is set before the base attach
        // logic runs.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    /**
     * Uses the presenter's controller, which exists only once the presenter has been attached.
     */
    private void onDoneClicked(View v){
        presenter.mainController.showHomeScreen();
    }

    /**
     * A command is sent only when both isVisible() and isResumed() hold. Otherwise the switch moves on screen
     * but nothing reaches the buds.
     */
    private void onSwitchChecked(CompoundButton button, boolean isChecked){
        if (isVisible() && isResumed()) {
            presenter.setSelfFitProfileMode2(isChecked);
        }
    }

    private void clearVideoBackground(){
        videoView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Runs when the video is prepared. It plays once, and the splash background stays for 100 ms
     * after playback starts before it turns transparent.
     */
    private void startVideo(MediaPlayer mediaPlayer){
        mediaPlayer.setLooping(false);
        videoView.start();
        videoView.postDelayed(clearBackgroundTask, 100);
    }

    private void showResults(){
        presenter.showResult();
    }

    @Override
    protected void bindViews(View view) {
        if (getActivity() != null) {
            // Set Keep-Screen-on option.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        videoView = view.findViewById(R.id.self_fit_result_videoView);
        onOffDoneButton = view.findViewById(R.id.earidOnOffFTSDoneButton);
        bottomText = view.findViewById(R.id.earidResultsBottom);
        topText = view.findViewById(R.id.resultTopText);
        graphLayout = view.findViewById(R.id.graphLayout);
        enableDisableLayout = view.findViewById(R.id.enableDisableLayout);
        onOffSwitch = view.findViewById(R.id.self_fit_on_off_switch);

        onOffDoneButton.setOnClickListener(this::onDoneClicked);
        // Checked before the listener is attached, so setting this initial state sends no command.
        onOffSwitch.setChecked(true);
        onOffSwitch.setOnCheckedChangeListener(this::onSwitchChecked);

        arcs = view.findViewById(R.id.result_multiple_arcs);

        // Shared fade-in: it waits 4000 ms after starting, runs for 2000 ms and then holds full
        // opacity. The views that use it therefore appear between 4 s and 6 s.
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f) ;
        fadeAnimation.setDuration(2000);
        fadeAnimation.setStartOffset(4000);
        fadeAnimation.setFillEnabled(true);
        fadeAnimation.setFillAfter(true);
    }

    @Override
    public void hideResultViews() {
        arcs.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
    }

    @Override
    protected SelfFitResultPresenter createPresenter() {
        return new SelfFitResultPresenter();
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showResultArcs(){
        arcs.setVisibility(View.VISIBLE);
        arcs.setAlpha(1.0f);
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        // When the value changes, this goes through the same listener as a user tap.
        onOffSwitch.setChecked(checked);
    }

    @Override
    public void hideVideo() {
        videoView.setVisibility(View.GONE);
    }

    /**
     * The pending showResults post is removed whether or not the video is playing.
     */
    @Override
    public void stopAnimations() {
        // The one fade object is started on several views, so cancelling it affects all of them.
        arcs.cancelAnimations();
        fadeAnimation.cancel();
        if (handler != null) {
            handler.removeCallbacks(showResultTask);
        }
        if (videoView.isPlaying()){
            videoView.pause();
        }
    }

    @Override
    public void playSound() {
        soundPlayer.submitReport();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_result;
    }

    @Override
    protected int getTitleRes() {
        return R.string.self_fit_screen_name;
    }

    @Override
    public void showArcs(int[] leftArcProgress, int[] rightArcProgress) {
        ((MainActivity) getActivity()).getHostController().setResumed(true);
        // Sweeps for 5000 ms, and when it ends the presenter finishes the test. This is the normal
        // route to finishTest.
        arcs.startSweep(leftArcProgress,rightArcProgress,true,new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                presenter.finishTest();
            }
        }, 5000);
    }

    @Override
    public void startResultAnimations() {
        // The splash colour covers the empty VideoView until startVideo clears it.
        videoView.setBackgroundColor(ContextCompat.getColor(ZoranApplication.getInstance(),
                R.color.splash_background));
        videoView.setVideoURI(VIDEO_URI);

        arcs.startAnimation(fadeAnimation);
        topText.startAnimation(fadeAnimation);
        graphLayout.startAnimation(fadeAnimation);
        enableDisableLayout.startAnimation(fadeAnimation);

        // While the test runs in first-use setup, the Done button fades in and the bottom text is
        // hidden. Otherwise the bottom text fades in and the button stays invisible.
        if (presenter.isTestRunning()) {
            onOffDoneButton.startAnimation(fadeAnimation);
            bottomText.setVisibility(View.INVISIBLE);
            onOffDoneButton.setVisibility(View.VISIBLE);
            setRecreateMenu(false);
        } else {
            bottomText.startAnimation(fadeAnimation);
            onOffDoneButton.setVisibility(View.INVISIBLE);
            bottomText.setVisibility(View.VISIBLE);
            setRecreateMenu(true);
        }

        // Assigned before the prepared listener is set, so startVideo has a task to post.
        clearBackgroundTask = () -> {
            clearVideoBackground();
        };

        videoView.setOnPreparedListener(this::startVideo);

        handler = new Handler(Looper.getMainLooper());
        // Shows the arcs at the 4000 ms mark, the same moment the fades begin. The runnable is
        // kept in showResultTask so it can be removed.
        handler.postDelayed(showResultTask = SelfFitResultFragment.this::showResults, 4000);
    }

    @Override
    public void showArcsTimed(int[] leftArcProgress, int[] rightArcProgress, int duration) {
        ((MainActivity) getActivity()).getHostController().setResumed(true);
        // Replays the arcs for the given duration with no end listener, so finishTest is not
        // triggered again. The video is hidden but keeps its layout space.
        videoView.setVisibility(View.INVISIBLE);
        arcs.startSweep(leftArcProgress,rightArcProgress,true,null,duration);
    }
}
