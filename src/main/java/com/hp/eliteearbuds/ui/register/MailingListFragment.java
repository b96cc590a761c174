/*
 * When Done is pressed, the mailing-list choice is sent along with the address from the arguments,
 * and then the listener found on attach is told to refresh. onAttach looks up the fragment tree
 * for a RefreshListener and onDetach clears it, so a click after detach only registers. The view
 * model is looked up on the parent fragment, where RegisterFragment created it with its factory.
 */
package com.hp.eliteearbuds.ui.register;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ui.devicename.RegistrationViewModel;
import com.hp.eliteearbuds.ui.refresh.RefreshListener;

/**
 * Second register screen: the e-mail from the first one and the mailing-list choice. Done
 * registers both through the RegistrationViewModel that RegisterFragment made on the nav host,
 * then tells the RefreshListener (the parent, grandparent or context) that registration is over.
 */
public final class MailingListFragment extends Fragment {

    private RefreshListener listener;

    public MailingListFragment() {
        super(R.layout.fragment_mailing_list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Search order: the parent if it listens, otherwise the grandparent, otherwise the
        // context. For example, a nav host that does not listen, sitting inside a fragment that
        // does, gives the grandparent. With no parent at all, the candidate starts as null and the
        // context is tried.
        Fragment parent = getParentFragment();
        Object candidate = parent;
        if (parent != null && !(parent instanceof RefreshListener)) {
            candidate = parent.getParentFragment();
        }
        if (!(candidate instanceof RefreshListener)) {
            candidate = context;
        }
        listener = candidate instanceof RefreshListener ? (RefreshListener) candidate : null;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments at all; a bundle without the
        // "email" key gives a null address.
        String email = requireArguments().getString("email");
        RegistrationViewModel viewModel =
                new ViewModelProvider(requireParentFragment()).get(RegistrationViewModel.class);

        ((TextView) view.findViewById(R.id.mailingListEmailText)).setText(email);
        CheckBox mailingListCheckBox = view.findViewById(R.id.mailingListCheckBox);
        Button doneButton = view.findViewById(R.id.mailingListDoneButton);
        doneButton.setOnClickListener(v -> {
            viewModel.register(email, mailingListCheckBox.isChecked());
            if (listener != null) {
                listener.onRefresh();
            }
        });
    }
}
