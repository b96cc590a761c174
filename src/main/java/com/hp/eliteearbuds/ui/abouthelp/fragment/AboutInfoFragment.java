/*
 * Shows each bud's firmware version and serial number as plain text. Once the activity is created
 * it retrieves a fragment-scoped BudsInfoViewModel through the injected factory and binds four of
 * its live values to four text views under the view lifecycle. Lookups go through an id-keyed view
 * cache, which onDestroyView empties so that a recreated view is searched afresh.
 */
package com.hp.eliteearbuds.ui.abouthelp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.ResourceIds;
import com.hp.eliteearbuds.viewmodel2.BudsInfoViewModel;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class AboutInfoFragment extends Fragment {
    /**
     * Maps view ids to found views. It is created on the first lookup and cleared when the view is
     * destroyed.
     */
    private HashMap _$_findViewCache;

    private final ViewModelProvider.Factory viewModelFactory;

    /**
     * Null until onActivityCreated assigns it.
     */
    private BudsInfoViewModel viewModel;

    public AboutInfoFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.about_info_fragment);
        // A null factory throws before the field is set.
        Intrinsics.checkNotNullParameter(viewModelFactory, "viewModelFactory");
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The provider is keyed to this fragment, so the first retrieval creates the view model
        // through the factory and later retrievals while the fragment lives return the same one.
        ViewModel viewModelBase = new ViewModelProvider(this, this.viewModelFactory).get(BudsInfoViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModelBase, "ViewModelProvider(this, \u2026nfoViewModel::class.java)");
        this.viewModel = (BudsInfoViewModel) viewModelBase;

        BudsInfoViewModel budsInfoViewModel = this.viewModel;

        // The value was checked non-null at retrieval, so this check and the nested ones below
        // pass, and their throw branches are reached only if the field were null.
        if (budsInfoViewModel != null) {
            // Each value is written to its text view as received, with no sentinel handling.
            // Observation stops when the view lifecycle ends, so no callback reaches a destroyed
            // view.
            budsInfoViewModel.getLeftFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public final void onChanged(String firmware) {
                    // The check on the next line throws if the layout has no view with this id.
                    TextView aboutLeftFirmwareValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(R.id.aboutLeftFirmwareValue);
                    Intrinsics.checkNotNullExpressionValue(aboutLeftFirmwareValue, "aboutLeftFirmwareValue");
                    aboutLeftFirmwareValue.setText(firmware);
                }
            });
            BudsInfoViewModel budsInfoViewModel2 = this.viewModel;
            if (budsInfoViewModel2 != null) {
                budsInfoViewModel2.getRightFirmwareVersion().observe(getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public final void onChanged(String firmware) {
                        TextView aboutRightFirmwareValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(R.id.aboutRightFirmwareValue);
                        Intrinsics.checkNotNullExpressionValue(aboutRightFirmwareValue, "aboutRightFirmwareValue");
                        aboutRightFirmwareValue.setText(firmware);
                    }
                });
                BudsInfoViewModel budsInfoViewModel3 = this.viewModel;
                if (budsInfoViewModel3 != null) {
                    budsInfoViewModel3.getLeftSerialNumber().observe(getViewLifecycleOwner(), new Observer<String>() {
                        @Override
                        public final void onChanged(String serial) {
                            TextView aboutLeftSerialValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(R.id.aboutLeftSerialValue);
                            Intrinsics.checkNotNullExpressionValue(aboutLeftSerialValue, "aboutLeftSerialValue");
                            aboutLeftSerialValue.setText(serial);
                        }
                    });
                    BudsInfoViewModel budsInfoViewModel4 = this.viewModel;
                    if (budsInfoViewModel4 != null) {
                        budsInfoViewModel4.getRightSerialNumber().observe(getViewLifecycleOwner(), new Observer<String>() {
                            @Override
                            public final void onChanged(String serial) {
                                TextView aboutRightSerialValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(R.id.aboutRightSerialValue);
                                Intrinsics.checkNotNullExpressionValue(aboutRightSerialValue, "aboutRightSerialValue");
                                aboutRightSerialValue.setText(serial);
                            }
                        });
                        // Set after all four observers are registered, when the view already
                        // exists.
                        FragmentUtilsKt.setTitle(this, R.string.about_help_earbuds_info);
                        return;
                    }
                    // The Kotlin helper always throws UninitializedPropertyAccessException, so
                    // throw null is never reached and only ends the branch for Java's flow rules.
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns a stored view for the id or searches under getView() and stores the result. A stored
     * null causes a fresh search on the next call. It returns null without storing anything when
     * there is no view.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a recreated view from being served views of the destroyed hierarchy.
        clearViewCache();
    }
}
