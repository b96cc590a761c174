/*
 * Collects the e-mail address and keeps Next enabled only while the trimmed text matches
 * Patterns.EMAIL_ADDRESS, checking once when the view is created and again after every edit. Next
 * passes the trimmed address to the mailing-list screen as a navigation argument. The view model
 * is created on the parent fragment with the injected factory, so MailingListFragment can fetch
 * the same instance without a factory. Each resume logs the register screen view.
 */
package com.hp.eliteearbuds.ui.setup.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.analytics.AnalyticsTracker;
import com.hp.eliteearbuds.analytics.ScreenName;
import com.hp.eliteearbuds.ui.devicename.RegistrationViewModel;

/**
 * First register screen: the e-mail address. Next is enabled for a well-formed address and
 * carries it to the mailing-list screen. The RegistrationViewModel is kept by the register nav
 * host, so the mailing-list screen finds the same one.
 */
public final class RegisterFragment extends Fragment {

    private final ViewModelProvider.Factory viewModelFactory;
    private final AnalyticsTracker analyticsTracker;

    public RegisterFragment(ViewModelProvider.Factory viewModelFactory, AnalyticsTracker analyticsTracker) {
        super(R.layout.fragment_register);
        this.viewModelFactory = viewModelFactory;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result is not kept; the call only makes sure the parent-scoped instance exists
        // before the next screen asks for it.
        new ViewModelProvider(requireParentFragment(), viewModelFactory).get(RegistrationViewModel.class);

        EditText emailInput = view.findViewById(R.id.registerEmailInput);
        Button nextButton = view.findViewById(R.id.registerNextButton);
        // The watcher fires only on later changes, so the text present now is checked here first.
        nextButton.setEnabled(isValidEmail(emailInput.getText().toString()));
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nextButton.setEnabled(isValidEmail(s.toString()));
            }
        });
        nextButton.setOnClickListener(v -> NavHostFragment.findNavController(this).navigate(
                RegisterFragmentDirections.actionRegisterFragmentToMailingListFragment(
                        emailInput.getText().toString().trim())));
    }

    @Override
    public void onResume() {
        super.onResume();
        analyticsTracker.logScreen(requireActivity(), this, ScreenName.FTS_REGISTER);
    }

    private static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
