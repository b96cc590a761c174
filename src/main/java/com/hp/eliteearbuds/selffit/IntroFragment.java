/*
 * Runs the self-fit intro screen. Next asks the presenter to open the permission flow, and Later
 * acts as a back press on the activity. At bind time the "ignore_connect" argument is passed to
 * IntroPresenter.setAutoConnect. On each resume the presenter may hide the overview.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;

public class IntroFragment extends BaseFragment<ActivityHost, IntroPresenter> implements ActivityHost, FittingScreen, ScreenMarker, Injectable {

	/**
	 * Stays false when there are no arguments or the key is absent. The presenter's autoConnect is
	 * then set to false, replacing its default of true.
	 */
	private boolean ignoreConnect = false;
	public static final InstanceProvider<IntroFragment> FACTORY = IntroFragment::new;
	private void onNextClicked(View view) {
		presenter.onNextStep();
	}

	private void onLaterClicked(View view) {
		getActivity().onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not just the first. The overview is hidden only when the main
		// controller reports it is ready.
		presenter.setSkipIntro();
	}

	@Override
	protected void bindViews(View view) {
		if (getActivity() != null) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (getArguments() != null) {
			//check the connect flag
			ignoreConnect = getArguments().getBoolean("ignore_connect", false);
		}
		// The flag passes straight through as autoConnect: true here keeps
		// IntroPresenter.onConnected from showing connecting progress.
		presenter.setAutoConnect(ignoreConnect);

		Button nextButton = (Button) view.findViewById(R.id.earidIntroNextButton);
		Button illButton = (Button) view.findViewById(R.id.earidIntroLaterButton);
		nextButton.setOnClickListener(vi -> onNextClicked(vi));
		illButton.setOnClickListener(vi -> onLaterClicked(vi));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_self_fit_intro;
	}

	@Override
	protected int getTitleRes() {
		return R.string.self_fit_screen_name;
	}

	@Override
	protected IntroPresenter createPresenter() {
		return new IntroPresenter();
	}
}
