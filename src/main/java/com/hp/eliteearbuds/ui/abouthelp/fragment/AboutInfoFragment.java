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

import g.q.d.i_2;

import java.util.HashMap;

/**
 * Read-only screen that binds the firmware version and serial number of each bud to its own text
 * field.
 */
public final class AboutInfoFragment extends Fragment {
    private HashMap _$_findViewCache;

    private final ViewModelProvider.Factory viewModelFactory;

    private BudsInfoViewModel viewModel;

    public AboutInfoFragment(ViewModelProvider.Factory viewModelFactory) {
        super(R.layout.about_info_fragment);
        i_2.f(viewModelFactory, "viewModelFactory");
        this.viewModelFactory = viewModelFactory;
    }

    @Override
    public void a1(Bundle bundle) {
        super.a1(bundle);
        // Same fragment-scoped lookup as the help screen, so an existing BudsInfoViewModel in this
        // fragment's store is reused.
        ViewModel viewModelBase = new ViewModelProvider(this, this.viewModelFactory).get(BudsInfoViewModel.class);
        i_2.e(viewModelBase, "ViewModelProvider(this, \u2026nfoViewModel::class.java)");
        this.viewModel = (BudsInfoViewModel) viewModelBase;

        BudsInfoViewModel budsInfoViewModel = this.viewModel;

        // The registrations are nested null checks on viewModel. If any check fails, setup ends by
        // throwing and the title is never set.
        if (budsInfoViewModel != null) {
            budsInfoViewModel.getLeftFirmwareVersion().g(J0(), new Observer<String>() {
                @Override
                public final void onChanged(String str) {
                    TextView aboutLeftFirmwareValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(ResourceIds.aboutLeftFirmwareValue);
                    i_2.e(aboutLeftFirmwareValue, "aboutLeftFirmwareValue");
                    // A null value from the view model shows as empty text.
                    aboutLeftFirmwareValue.setText(str);
                }
            });
            BudsInfoViewModel budsInfoViewModel2 = this.viewModel;
            if (budsInfoViewModel2 != null) {
                budsInfoViewModel2.getRightFirmwareVersion().g(J0(), new Observer<String>() {
                    @Override
                    public final void onChanged(String str) {
                        TextView aboutRightFirmwareValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(ResourceIds.aboutRightFirmwareValue);
                        i_2.e(aboutRightFirmwareValue, "aboutRightFirmwareValue");
                        aboutRightFirmwareValue.setText(str);
                    }
                });
                BudsInfoViewModel budsInfoViewModel3 = this.viewModel;
                if (budsInfoViewModel3 != null) {
                    budsInfoViewModel3.getLeftSerialNumber().g(J0(), new Observer<String>() {
                        @Override
                        public final void onChanged(String str) {
                            TextView aboutLeftSerialValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(ResourceIds.aboutLeftSerialValue);
                            i_2.e(aboutLeftSerialValue, "aboutLeftSerialValue");
                            aboutLeftSerialValue.setText(str);
                        }
                    });
                    BudsInfoViewModel budsInfoViewModel4 = this.viewModel;
                    if (budsInfoViewModel4 != null) {
                        budsInfoViewModel4.getRightSerialNumber().g(J0(), new Observer<String>() {
                            @Override
                            public final void onChanged(String str) {
                                TextView aboutRightSerialValue = (TextView) AboutInfoFragment.this._$_findCachedViewById(ResourceIds.aboutRightSerialValue);
                                i_2.e(aboutRightSerialValue, "aboutRightSerialValue");
                                aboutRightSerialValue.setText(str);
                            }
                        });
                        FragmentUtilsKt.setTitle(this, R.string.about_help_earbuds_info);
                        return;
                    }
                    i_2.q("viewModel");
                    throw null;
                }
                i_2.q("viewModel");
                throw null;
            }
            i_2.q("viewModel");
            throw null;
        }
        i_2.q("viewModel");
        throw null;
    }

    public void clearViewCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Cached lookup by id. Returns null without caching when there is no root view, and an id that
     * is not found is searched again on the next call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View rootView = I0();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void n1() {
        // Dropping the cache after the superclass call keeps views from an earlier hierarchy from
        // being returned later.
        super.n1();
        clearViewCache();
    }
}
