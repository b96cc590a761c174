/*
 * Gender step of the fitting flow, where four check-box buttons act as a single-choice group.
 * Checking one box unchecks the other three and records a numeric gender code. The next button is
 * shown only while some box is checked. A click on it asks the presenter to save, and the
 * presenter reads the code back through getGender. Binding also keeps the screen on while this
 * screen is shown.
 */
package com.hp.eliteearbuds.selffit;

import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.Injectable;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.analytics.AnalyticsLogger;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.view.CheckBoxButton;

public class GenderFragment extends BaseFragment<GenderView, GenderPresenter>
                            implements GenderView, ToolbarMarker, ScreenMarker, Injectable, FittingScreen {
    public static final InstanceProvider<GenderFragment> FACTORY = GenderFragment::new;
    private CheckBoxButton genderMaleBox;
    private CheckBoxButton genderFemaleBox;
    private CheckBoxButton genderOtherBox;
    private CheckBoxButton genderNoneBox;

    private Button nextButton;

    /**
     * Code read by the presenter: 1 for male, 2 for female, 0 for other or none. It is also 0
     * before anything is picked.
     */
    private int gender;
    /**
     * With no box checked the button becomes GONE, so it also stops taking layout space.
     */
    private void updateNextButton() {
        if (genderMaleBox.isChecked() || genderFemaleBox.isChecked() || genderOtherBox.isChecked() || genderNoneBox.isChecked()){
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }
    /**
     * Unchecking a box leaves gender at its last value; only the next button's visibility changes,
     * which keeps a stale code from being saved.
     */
    private void selectMale(boolean selected){
        if (selected){
            gender = 1;
            genderFemaleBox.setChecked(false);
            genderOtherBox.setChecked(false);
            genderNoneBox.setChecked(false);

        }
        updateNextButton();
    }
    private void selectFemale(boolean selected){
        if (selected){
            gender = 2;
            genderMaleBox.setChecked(false);
            genderOtherBox.setChecked(false);
            genderNoneBox.setChecked(false);
        }
        updateNextButton();
    }
    private void selectOther(boolean selected){
        if (selected){
            // Other and none both give 0, so the saved session cannot tell them apart, nor from no
            // choice.
            gender = 0;
            genderMaleBox.setChecked(false);
            genderFemaleBox.setChecked(false);
            genderNoneBox.setChecked(false);
        }
        updateNextButton();
    }
    private void selectNone(boolean selected){
        if (selected){
            gender = 0;
            genderMaleBox.setChecked(false);
            genderFemaleBox.setChecked(false);
            genderOtherBox.setChecked(false);
        }
        updateNextButton();
    }

    /**
     * The presenter pulls the code through getGender rather than receiving it here.
     */
    private void onNextClicked(View view) {
        presenter.saveGender();

    }
    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, not just the first display.
        AnalyticsLogger.logScreen(getActivity(), this, ScreenName.EAR_ID_GENDER);
    }

    @Override
    protected void bindViews(View view) {
        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        genderMaleBox = view.findViewById(R.id.genderMaleCheckBoxBtn);
        genderFemaleBox = view.findViewById(R.id.genderFemaleCheckBoxBtn);
        genderOtherBox = view.findViewById(R.id.genderOtherCheckBoxBtn);
        genderNoneBox = view.findViewById(R.id.genderNoneCheckBoxBtn);
        nextButton = view.findViewById(R.id.earidGenderNextButton);
        // Starts INVISIBLE; after the first check change it switches between VISIBLE and GONE.
        nextButton.setVisibility(View.INVISIBLE);

        genderMaleBox.setOnCheckedChangeListener(isChecked -> {
          selectMale(isChecked);
        });
        genderFemaleBox.setOnCheckedChangeListener(isChecked -> {
            selectFemale(isChecked);
        });
        genderOtherBox.setOnCheckedChangeListener(isChecked -> {
            selectOther(isChecked);
        });
        genderNoneBox.setOnCheckedChangeListener(isChecked -> {
            selectNone(isChecked);
        });

        nextButton.setOnClickListener(this::onNextClicked);

        setStandardMenu(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_gender;
    }

    @Override
    protected int getTitleRes() {
        return R.string.earid_about_toolbar_title;
    }

    @Override
    protected GenderPresenter createPresenter() {
        return new GenderPresenter();
    }

    @Override
    public int getGender() {
        return gender;
    }
}
