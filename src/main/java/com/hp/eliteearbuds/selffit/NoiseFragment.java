/*
 * Shows the ambient noise step of self-fit. NoisePresenter drives the meter, the loud or OK
 * layout, the coloured status text and the button label through the NoiseView methods. Every view
 * reference is captured in bindViews, so those methods need bindViews to have run first. Next
 * hands off to the presenter, which opens the setup flow.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.application.ZoranApplication;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.view.NoiseMeter;

public class NoiseFragment extends BaseFragment<NoiseView, NoisePresenter> implements NoiseView, ScreenMarker, Injectable, FittingScreen {
	private NoiseMeter noiseMeter;
	private TextView statusText;
	private TextView levelText;
	private ImageView loudIcon;
	private TextView loudText;
	private Button nextButton;
	public static final InstanceProvider<NoiseFragment> FACTORY = NoiseFragment::new;

	private void onNextClicked(View v) {
		presenter.onNextStep();
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_NOISE_METER);
	}

	@Override
	public void setMeterPosition(int position) {
		noiseMeter.setPosition(position);
	}

	@Override
	protected void bindViews(View view) {
		if (getActivity() != null) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		nextButton = (Button) view.findViewById(R.id.earidNoiseNextButton);
		statusText = (TextView) view.findViewById(R.id.noise_status_tv);
		noiseMeter = (NoiseMeter) view.findViewById(R.id.noise_meter);
		// Matches the presenter's cut-off, where a report of 55 or more counts as too loud.
		noiseMeter.setThreshold(55);
		TextView subTitle = (TextView) view.findViewById(R.id.self_fit_noise_subtitle);
		levelText = view.findViewById(R.id.self_fit_noise_level);
		loudIcon = view.findViewById(R.id.earid_noise_loud_icon);
		loudText = view.findViewById(R.id.earid_noise_loud_text);

		nextButton.setOnClickListener(v -> onNextClicked(v));

		setStandardMenu(true);
	}

	@Override
	public void setLoud(boolean loud) {
		loudIcon.setVisibility(loud ? View.VISIBLE : View.INVISIBLE);
		levelText.setVisibility(loud ? View.INVISIBLE : View.VISIBLE);
		loudText.setVisibility(loud ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected NoisePresenter createPresenter() {
		return new NoisePresenter();
	}

	@Override
	public void showStatus(int resId, int resColor) {
		// Resolves the colour resource against the application context, so it does not depend on
		// the fragment still being attached.
		int color = ContextCompat.getColor(ZoranApplication.getInstance(), resColor);
		statusText.setTextColor(color);
		statusText.setText(resId);
	}

	@Override
	public void setButtonText(int resId) {
		// Only the OK state sets this, so after a loud report the button keeps whatever label it
		// last had.
		nextButton.setText(resId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_self_fit_noise;
	}

	@Override
	protected int getTitleRes() {
		return R.string.earid_noise_level_toolbar_title;
	}
}
