package com.hp.eliteearbuds.ui.common.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.util.FragmentUtilsKt;

/**
 * Alert dialog destination of the navigation graphs: title, message and two buttons come from
 * AlertDialogFragmentArgs. The clicked button goes to the parent fragment (the nav host) when it
 * is a ResultListener.
 */
public final class AlertDialogFragment extends DialogFragment {

    public enum ButtonType {
        POSITIVE,
        NEGATIVE
    }

    public interface ResultListener {
        void onButtonClick(ButtonType buttonType);
    }

    private AlertDialogFragmentArgs args;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        args = AlertDialogFragmentArgs.fromBundle(getArguments() != null ? getArguments() : new Bundle());
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getTitleId())
                .setMessage(args.getMessageId())
                .setPositiveButton(args.getPositiveButtonId(), (dialog, which) -> sendResult(ButtonType.POSITIVE))
                .setNegativeButton(args.getNegativeButtonId(), (dialog, which) -> sendResult(ButtonType.NEGATIVE))
                .create();
    }

    /**
     * With hideNavigation the up arrow stays hidden while the dialog is shown, as on the screen
     * it was opened from.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (args != null && args.getHideNavigation()) {
            FragmentUtilsKt.displayNavigateUp(this, false);
        }
    }

    private void sendResult(ButtonType buttonType) {
        Fragment parent = getParentFragment();
        if (parent instanceof ResultListener) {
            ((ResultListener) parent).onButtonClick(buttonType);
        }
    }
}
