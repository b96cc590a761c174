/*
 * Runs the heartbeat step of self-fit: two earbud images, one marked active, with the active one
 * pulsing in size. A tap on either image button or a move of the MultiSwitch pointer goes to
 * HeartbeatPresenter.setSide, which calls back showSide to swap the images and forwards the side
 * to the fitting session. The pulse is a Handler loop started once per view in bindViews and
 * cancelled in onDestroyView. The Next button hands off to the presenter's fitCheck.
 */
package com.hp.eliteearbuds.selffit;

import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.view.MultiSwitch;

public class HeartbeatFragment extends BaseFragment<HeartbeatView, HeartbeatPresenter> implements HeartbeatView, ScreenMarker, Injectable, FittingScreen {

	private Button leftButton, rightButton;
	/**
	 * Side whose image pulses: 0 is left and 1 is right. showSide sets it; any other value leaves
	 * both images at their current scale.
	 */
	public int activeSide = 1;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the fragment, so pulse
	 * ticks run on that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Counts 0 to 10 and back. pulseGrowing picks the direction, flipping at each end, so one full
	 * grow-and-shrink takes 20 ticks.
	 */
	private int pulseStep = 0;
	private boolean pulseGrowing = false;
	private ImageSwitcher leftSwitcher, rightSwitcher;
	private boolean pulseStarted = false;
	public static final InstanceProvider<HeartbeatFragment> FACTORY = HeartbeatFragment::new;

	/**
	 * Sets the presenter side first, then moves the switch with animation so the pointer matches
	 * the tapped image.
	 */
	private void selectLeft(MultiSwitch switcher, View view) {
		presenter.setSide(0);
		switcher.setPosition(0, true);
	}

	private void selectRight(MultiSwitch switcher, View view) {
		presenter.setSide(1);
		switcher.setPosition(1, true);
	}

	/**
	 * ImageSwitcher calls its factory for each of its two child views, so both children fill the
	 * switcher and scale the image to fit.
	 */
	private View createLeftView() {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		//will use parent size
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	private View createRightView() {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		//will use parent size
		imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	private void onNextClicked(View v) {
		presenter.fitCheck();
	}

	private void onPointerChanged(int side) {
		presenter.setSide(side);
	}

	// grows the active side's image over 10 steps, then shrinks it back
	private void animatePulse() {
		// From step 0 while growing, ticks give 1, 2, …, 10; reaching 10 flips direction, and the
		// next ticks give 9 down to 0.
		if (pulseGrowing == false) {
			pulseStep++;
			if (pulseStep == 10) {
				pulseGrowing = true;
			}
		}
		else {
			pulseStep--;
			if (pulseStep == 0) {
				pulseGrowing = false;
			}
		}

		// Scale runs linearly from 1.0 at step 0 to 1.2 at step 10, e.g. step 5 gives 1.1.
		// showSide resets the scale to 1 but not pulseStep, so the next tick restores the step's
		// scale.
		double scale = pulseStep * 0.02 + 1;
		if (activeSide == 0) {
			leftSwitcher.setScaleX((float)scale);
			leftSwitcher.setScaleY((float)scale);
		}
		else if (activeSide == 1) {
			rightSwitcher.setScaleX((float)scale);
			rightSwitcher.setScaleY((float)scale);
		}
	}

	/**
	 * Reschedules itself every 100 ms until removeCallbacks cancels it.
	 */
	private Runnable pulseRunnable = new Runnable() {
		@Override
		public void run() {
			animatePulse();
			handler.postDelayed(this, 100);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_HEARTBEAT);
	}

	@Override
	public void onDestroyView() {
		// Cancelling before the view goes keeps the loop from scaling switchers of a destroyed
		// view. Clearing the flag lets the next bindViews start a fresh loop.
		handler.removeCallbacks(pulseRunnable);
		pulseStarted = false;
		super.onDestroyView();
	}

	@Override
	protected void bindViews(View view) {
		if (getActivity() != null) {
			// Keeps the display awake while this step is showing.
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		Button nextButton = view.findViewById(R.id.earidHeartbeatNext);
		MultiSwitch multiSwitch = view.findViewById(R.id.ear_multi_switch);
		leftSwitcher = view.findViewById(R.id.ear_image_switcher0);
		rightSwitcher = view.findViewById(R.id.ear_image_switcher1);

		leftButton = view.findViewById(R.id.imageSwitcher0Button);
		rightButton = view.findViewById(R.id.imageSwitcher1Button);

		leftButton.setOnClickListener(v -> selectLeft(multiSwitch, v));
		rightButton.setOnClickListener(v -> selectRight(multiSwitch, v));

		leftSwitcher.setFactory(this::createLeftView);
		rightSwitcher.setFactory(this::createRightView);
		ZoranApplication.getInstance().getDeviceSettings();
		leftSwitcher.setImageResource(R.drawable.ic_buds_heartbeat_left_active);
		rightSwitcher.setImageResource(R.drawable.ic_buds_heartbeat_right_inactive);

		nextButton.setOnClickListener(this::onNextClicked);

		multiSwitch.setOnPointerChangeListener(this::onPointerChanged);

		multiSwitch.setPosition(0, false);
		// Starts every bind on the left side, with the switch moved without animation.
		showSide(0);

		// The flag stops a second post of the same runnable, which would double the tick rate.
		if (!pulseStarted) {
			pulseStarted = true;
			handler.post(pulseRunnable);
		}
		setStandardMenu(true);
	}

	@Override
	protected HeartbeatPresenter createPresenter() {
		return new HeartbeatPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_self_fit_heartbeat;
	}

	@Override
	protected int getTitleRes() {
		return R.string.earid_pretest_toolbar_title;
	}

	@Override
	public void showSide(int side) {

		// One 200 ms fade-out and one fade-in are shared by both switchers, so the change
		// crossfades both images.
		AlphaAnimation outAnimation = new AlphaAnimation(1.0f, 0.0f);
		outAnimation.setDuration(200);
		AlphaAnimation inAnimation = new AlphaAnimation(0.0f, 1.0f);
		inAnimation.setDuration(200);

		leftSwitcher.setOutAnimation(outAnimation);
		leftSwitcher.setInAnimation(inAnimation);
		rightSwitcher.setOutAnimation(outAnimation);
		rightSwitcher.setInAnimation(inAnimation);

		if (side == 0) {
			leftSwitcher.setImageResource(R.drawable.ic_buds_heartbeat_left_active);
			rightSwitcher.setImageResource(R.drawable.ic_buds_heartbeat_right_inactive);
		}
		else if (side == 1) {
			leftSwitcher.setImageResource(R.drawable.ic_buds_heartbeat_left_inactive);
			rightSwitcher.setImageResource(R.drawable.ic_buds_heartbeat_right_active);
		}
		// All scales go back to 1 so an image that was pulsing does not stay enlarged after it
		// becomes inactive.
		leftSwitcher.setScaleX(1f);
		leftSwitcher.setScaleY(1f);
		rightSwitcher.setScaleX(1f);
		rightSwitcher.setScaleY(1f);
		activeSide = side;
	}
}
