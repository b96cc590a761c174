/*
 * Shows the tap-and-touch help screen from its layout, which the super constructor inflates. Once
 * the activity is created, it retrieves a BudsBaseViewModel through the injected factory and sets
 * the screen title.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.viewmodel2.BudsBaseViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AboutTapTouchFragment extends Fragment {
    private HashMap _$_findViewCache;

    private final ViewModelProvider.Factory viewModelFactory;

    public AboutTapTouchFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.about_tap_touch_fragment);
        // A null factory throws here before the field is set.
        Intrinsics.checkNotNullParameter(viewModelFactory, "viewModelFactory");
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The provider is keyed to this fragment, so the view model is created on the first
        // retrieval and reused while the fragment lives.
        ViewModel viewModelBase = new ViewModelProvider(this, this.viewModelFactory).get(BudsBaseViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModelBase, "ViewModelProvider(this, \u2026uchViewModel::class.java)");
        BudsBaseViewModel budsBaseViewModel = (BudsBaseViewModel) viewModelBase;
        FragmentUtilsKt.setTitle(this, R.string.about_help_tap_touch);
    }


    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops any views held for the destroyed hierarchy.
        clearViewCache();
    }
}
