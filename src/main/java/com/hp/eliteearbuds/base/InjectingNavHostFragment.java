/*
 * Navigation host fragment that receives a FragmentInjectionFactory by injection in onAttach and
 * installs it on its child fragment manager. The destination fragments it creates therefore come
 * from that factory. It also passes AlertDialogFragment button clicks on to a settable listener.
 */
package com.hp.eliteearbuds.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.hp.eliteearbuds.viewmodel.FragmentInjectionFactory;
import com.hp.eliteearbuds.ui.common.fragment.AlertDialogFragment;

import dagger.android.support.AndroidSupportInjection;

import java.util.HashMap;

public final class InjectingNavHostFragment extends NavHostFragment implements AlertDialogFragment.ResultListener {
    /**
     * Set by InjectingNavHostFragmentMembersInjector during AndroidSupportInjection.inject.
     */
    protected FragmentInjectionFactory injectionFactory;
    private AlertDialogFragment.ResultListener dialogListener;
    private HashMap viewCache;

    @Override
    public void onAttach(Context context) {
        // Injects before the super call, so injectionFactory is already set when onCreate reads it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The factory is handed to the fragment manager before super.onCreate runs.
        fragmentManager.setFragmentFactory(injectionFactory);
        // super.onCreate restores child fragments, which need the factory to be set already.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onButtonClick(AlertDialogFragment.ButtonType buttonType) {
            // Read once into a local; with no listener set, the click is dropped.
            AlertDialogFragment.ResultListener resultListener = this.dialogListener;
            if (resultListener != null) {
                resultListener.onButtonClick(buttonType);
            }

    }

    public final AlertDialogFragment.ResultListener getDialogListener() {
        return this.dialogListener;
    }

    /**
     * Passing null stops the forwarding.
     */
    public final void setDialogListener(AlertDialogFragment.ResultListener listener) {
        this.dialogListener = listener;
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView.
        this.clearViewCache();
    }

}
