/*
 * Screen that asks for the user's age in whole years and hands it to its presenter, which turns it
 * into a date of birth for the fitting session. Input is accepted only when it parses to a number
 * from 1 to 149. The next button is shown only in that case, and the keyboard Done action does the
 * same work as the button only then. Both paths hide the keyboard, store the age, and then ask the
 * presenter to move on. Keyboard visibility follows focus changes on the age field, and
 * hideKeyboard works by clearing that focus.
 */
package com.hp.eliteearbuds.selffit;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.base.text.TextViewWatcher;

public class SelfFitAgeFragment extends BaseFragment<SelfFitAgeView, SelfFitAgePresenter> implements SelfFitAgeView, ToolbarMarker, ScreenMarker, FittingScreen {

    private EditText ageEditText;

    private boolean keyboardHiding = false;

    static {
        InstanceProvider<SelfFitAgeFragment> provider = SelfFitAgeFragment::new;
    }

    /**
     * Valid means non-empty and strictly between 0 and 150: "0" and "150" fail, while "1" and
     * "149" pass. Blank text is rejected before any parse.
     */
    private boolean isAgeValid() {
        return !TextUtils.isEmpty(ageEditText.getText()) && Integer.parseInt(ageEditText.getText().toString()) > 0 && Integer.parseInt(ageEditText.getText().toString()) < 150;
    }

    /**
     * toggleSoftInput flips the keyboard between shown and hidden. Gaining focus shows it unless
     * keyboardHiding is set, and losing focus sets keyboardHiding and toggles the keyboard away.
     * As a result, the first focus gain after a loss only clears the flag and does not show the
     * keyboard.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus && !keyboardHiding) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        // Cleared only after the check above, so a focus gain right after a loss uses up the flag
        // without toggling.
        if (keyboardHiding) {
            keyboardHiding = false;
        }
        if (!hasFocus) {
            keyboardHiding = true;
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Reached only while the button is visible, which the text watcher allows only for a valid
     * age, so the parse here sees a value from 1 to 149.
     */
    private void onNextClicked(View v) {
        hideKeyboard();
        presenter.setAgeYears(Integer.parseInt(ageEditText.getText().toString()));
        presenter.onNextPressed();
    }

    /**
     * Returns true in every case, so Done with an invalid age is consumed and does nothing else.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_DONE) && isAgeValid()) {
            hideKeyboard();
            presenter.setAgeYears(Integer.parseInt(ageEditText.getText().toString()));
            presenter.onNextPressed();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void bindViews(View view) {
        if (getActivity() != null) {
            // The flag is added to the activity's window and is not cleared here, so it stays
            // after this fragment is gone.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        final Button nextButton = view.findViewById(R.id.next_btn);
        ageEditText = view.findViewById(R.id.age_edit_text);

        ageEditText.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));
        nextButton.setOnClickListener(v -> onNextClicked(v));
        // Starts hidden; the watcher below shows it once the text is a valid age.
        nextButton.setVisibility(View.GONE);

        ageEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        ageEditText.addTextChangedListener(new TextViewWatcher(ageEditText) {
            @Override
            protected void onTextEdited(@NonNull TextView view) {
                if (isAgeValid()) {
                    nextButton.setVisibility(View.VISIBLE);
                }
                else {
                    nextButton.setVisibility(View.GONE);
                }
            }
        });

        // Requesting focus runs onFocusChanged with hasFocus true, which is what brings up the
        // keyboard on entry.
        ageEditText.requestFocus();
        setStandardMenu(true);
    }

    @NonNull
    @Override
    protected SelfFitAgePresenter createPresenter() {
        return new SelfFitAgePresenter();
    }

    /**
     * Clearing focus fires onFocusChanged with hasFocus false, which toggles the keyboard away.
     */
    @Override
    public void hideKeyboard() {
        ageEditText.clearFocus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called after super, so leaving the screen also drops focus and the keyboard.
        hideKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_fit_age;
    }

    @Override
    protected int getTitleRes() {
        return R.string.earid_about_toolbar_title;
    }
}
