/*
 * Shows the side-selection step of the ear fitting: a three-position switch picks left, none or
 * right, and an image switcher cross-fades a head picture to match. Each switch change goes to the
 * presenter, which stores the position and calls back into updateEarImage. The Next button asks
 * the presenter to apply the stored side. The screen starts on the middle position, and the window
 * is kept awake while it is shown.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.view.MultiSwitch;

/**
 * Ear ID screen for selecting the side.
 */
public class EarSelectFragment extends BaseFragment<EarSelectView, EarSelectPresenter> implements
        EarSelectView, ScreenMarker, Injectable, FittingScreen {
    public static final InstanceProvider<EarSelectFragment> FACTORY = EarSelectFragment::new;

    /**
     * Set in bindViews and used by updateEarImage, so updateEarImage must not run before the views
     * are bound.
     */
    private ImageSwitcher earSwitcher;

    /**
     * Factory for the ImageSwitcher, which calls it for each of its two child views. Each child
     * fills the frame and scales the picture to fit.
     */
    private View createImageView(){
        ImageView view = new ImageView(getActivity());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                )
        );

        return view;
    }

    /**
     * The presenter maps the last stored switch position to a side and opens that side's settings.
     */
    private void onNextClicked(View v){
        presenter.applySide();
    }

    /**
     * Called by the switch with its new position (0, 1 or 2). The presenter stores it and redraws
     * the image through updateEarImage.
     */
    private void onEarSelected(int ear){
        presenter.selectEar(ear);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivity(),this, ScreenName.EAR_ID_EAR_SELECTION);
    }

    @Override
    protected void bindViews(View view) {
        // Keep this screen on while running.
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        Button nextButton = view.findViewById(R.id.next_btn);
        MultiSwitch multiSwitch = view.findViewById(R.id.ear_multi_switch);
        earSwitcher = view.findViewById(R.id.ear_image_switcher);
        earSwitcher.setFactory(this::createImageView);

        // Set before any in or out animation is attached, so this first image appears without a
        // fade.
        earSwitcher.setImageResource(R.drawable.ic_head_no);


        nextButton.setOnClickListener(this::onNextClicked);
        multiSwitch.setOnPointerChangeListener(this::onEarSelected);
        // Starts on the middle position, and the updateEarImage(1) call below sets the matching
        // picture directly.
        multiSwitch.setPosition(1, false);

        updateEarImage(1);

        setStandardMenu(true);
    }

    @Override
    protected EarSelectPresenter createPresenter() {
        return new EarSelectPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_ear_select;
    }

    @Override
    protected int getTitleRes() {
        return R.string.earid_ear_select_toolbar_title;
    }

    /**
     * Updates the current image based on the position of the multi switch.
     */
    @Override
    public void updateEarImage(int position){

        // Both fades last 200 ms, so an image swap fades the old picture out while the new one
        // fades in.
        Animation outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(200);
        Animation inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(200);

        // These must be in place before setImageResource below, because that call performs the
        // swap that runs them.
        earSwitcher.setOutAnimation(outAnimation);
        earSwitcher.setInAnimation(inAnimation);

        // Example: position 0 shows the left-ear head, 2 the right-ear head and 1 the neutral
        // head. Any other value leaves the current image as it is.
        if (position == 1){
            earSwitcher.setImageResource(R.drawable.ic_head_no);
        } else if(position == 0){
            earSwitcher.setImageResource(R.drawable.ic_head_left);
        } else if(position == 2){
            earSwitcher.setImageResource(R.drawable.ic_head_right);
        }
    }
}
