/*
 * Screen with an on/off switch for the self-fit profile, an overlay panel, and an arc graph of the
 * stored audiogram. The presenter drives it through setSwitchChecked, setOverlayVisible, drawGraph
 * and setGraphEnabled. User toggles of the switch go back through presenter.setEarIdMode. The
 * switch listener is removed in onPause and around programmatic setChecked calls, and installed
 * again in onResume and after each such call, so only real user changes reach the presenter. Both
 * switch handlers also drop events while the fragment is not both visible and resumed.
 */
package com.hp.eliteearbuds.selffit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.base.ActivityHost;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.view.MultipleArcs;

public class SelfFitOnOffFragment extends BaseFragment<SelfFitOnOffView, SelfFitOnOffPresenter> implements SelfFitOnOffView, ActivityHost, FittingScreen, ScreenMarker, Injectable {
    /**
     * Defaults to true; onCreateView replaces it with the "animateGraph" argument, which reads as
     * false when the key is absent.
     */
    private boolean animateGraph = true;

    private ViewGroup overlay;

    private SwitchCompat onOffSwitch;

    private MultipleArcs resultArcs;
    public static final InstanceProvider<SelfFitOnOffFragment> factory = SelfFitOnOffFragment::new;

    /**
     * Tapping the turn-on button only hides the overlay and sends nothing to the device.
     */
    private void hideOverlay(View view) {
        this.overlay.setVisibility(View.INVISIBLE);
    }

    private void handleSwitchToggled(CompoundButton button, boolean checked) {
        // Drops toggles made while the screen is hidden or not resumed.
        if (!isVisible() || !isResumed()) {
            return;
        }
        presenter.setEarIdMode(checked);
    }

    private void handleSwitchChanged(CompoundButton button, boolean checked) {
        if (!isVisible() || !isResumed()) {
            return;
        }
        presenter.setEarIdMode(checked);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_ON_OFF);
        // Re-installed on every resume because onPause removes it.
        onOffSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> this.handleSwitchChanged(buttonView, isChecked));
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        // Removing the listener first stops the programmatic setChecked from calling setEarIdMode
        // and sending the device back the state it just reported.
        onOffSwitch.setOnCheckedChangeListener(null);
        onOffSwitch.setChecked(checked);
        // Put back afterwards so that later user taps still reach the presenter.
        onOffSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> this.handleSwitchToggled(buttonView, isChecked));
    }

    @Override
    protected void bindViews(View view) {
        if (getActivity() != null) {
            // keep the screen on
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        resultArcs = view.findViewById(R.id.result_multiple_arcs);

        onOffSwitch = view.findViewById(R.id.self_fit_on_off_switch);
        overlay = view.findViewById(R.id.self_fit_on_off_overlay);
        ImageView overlayImageView = view.findViewById(R.id.self_fit_result_image);
        TextView overlayTextView = view.findViewById(R.id.earidResultsBottom);

        ImageButton onButton = view.findViewById(R.id.self_fit_on_off_turn_world_on);
        onButton.setOnClickListener(v -> hideOverlay(v));
        setRecreateMenu(true);
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        // The flag is read inverted: the overlay appears only when visible is false and the switch
        // is on, and every other case hides it. For example, visible false with the switch off
        // leaves it hidden.
        if (!visible && onOffSwitch.isChecked()) {
            overlay.setVisibility(View.VISIBLE);
        }
        else {
            overlay.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    protected SelfFitOnOffPresenter createPresenter() {
        return new SelfFitOnOffPresenter();
    }

    @Override
    public void updateOptionsMenu(boolean fittedEarbuds) {
        // invalidateOptionsMenu makes the activity rebuild its options menu; nothing happens while
        // the fragment is detached.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void drawGraph(int[] rightAudiogram, int[] leftAudiogram) {
        // Uses the animated sweep when the argument asked for it; otherwise it uses the overload
        // that takes an extra 0 argument and passes false for animation.
        if (animateGraph) {
            resultArcs.startSweep(rightAudiogram, leftAudiogram, true, null);
        } else {
            resultArcs.startSweep(rightAudiogram, leftAudiogram, false, null, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here, so the fragment has to be created with a Bundle. The
        // flag is read before super.onCreateView builds the view.
        animateGraph = getArguments().getBoolean("animateGraph");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Removed before super, so no switch change during the pause reaches the presenter.
        onOffSwitch.setOnCheckedChangeListener(null);
        super.onPause();
    }

    @Override
    public void setGraphEnabled(boolean enabled) {
        resultArcs.setEnabled(enabled);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_on_off;
    }

    @Override
    protected int getTitleRes() {
        return R.string.self_fit_screen_name;
    }
}
