package com.hp.eliteearbuds.ui.earid.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.b_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.d_2;
import androidx.fragment.app.l_2;
import androidx.fragment.app.t;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.BaseFragment;
import com.hp.eliteearbuds.base.InstanceProvider;
import com.hp.eliteearbuds.base.OnCloseListener;
import com.hp.eliteearbuds.nuhear.NuhearaConfiguration;
import com.hp.eliteearbuds.selffit.SelfFitIntroFragment;
import com.hp.eliteearbuds.selffit.SelfFitOnOffFragment;

import g.q.d.i_2;

import java.util.HashMap;

/**
 * Hosts one self-fit screen inside earIDFragmentLayout. Which screen is chosen depends on the
 * configuration passed in at construction.
 */
public final class EarIDFragment extends Fragment {


    private HashMap viewCache;
    private OnCloseListener listener;
    private final NuhearaConfiguration configuration;

    /**
     * Created with true, so it handles back events from the moment it is registered. Each back
     * event it receives is routed to w().
     */
    private final b_2 backCallback = new b_2(true) {
        @Override
        public void b() {
            androidx.navigation.fragment.a.a(EarIDFragment.this).w();
        }
    };

    public EarIDFragment(NuhearaConfiguration configuration) {
        super(R.layout.fragment_ear_id);
        i_2.f(configuration, "configuration");
        this.configuration = configuration;
    }

    /*
      Fragment lifecycle callbacks
     */

    @Override
    public void a1(Bundle bundle) {
        super.a1(bundle);

        ComponentActivity activity = f2();
        i_2.e(activity, "requireActivity()");
        activity.n().a(J0(), backCallback);

        Object fragment;
        // Mode 2 selects the intro screen. Any other mode, including unexpected values, falls
        // through to the on/off screen.
        if (configuration.getSelfFitProfileMode() == 2) {
            InstanceProvider<SelfFitIntroFragment> instanceProvider = SelfFitIntroFragment.CREATOR;
            i_2.e(instanceProvider, "com.hp.eliteearbuds.self\u2026fFitIntroFragment.CREATOR");
            fragment = instanceProvider.getInstance();
            i_2.e(fragment, "com.hp.eliteearbuds.self\u2026Fragment.CREATOR.instance");
        } else {
            InstanceProvider<SelfFitOnOffFragment> instanceProvider = SelfFitOnOffFragment.CREATOR;
            i_2.e(instanceProvider, "com.hp.eliteearbuds.self\u2026fFitOnOffFragment.CREATOR");
            fragment = instanceProvider.getInstance();
            i_2.e(fragment, "com.hp.eliteearbuds.self\u2026Fragment.CREATOR.instance");
        }
        // Each step here can yield null, and if any does, no child screen is placed and the layout
        // stays empty. Both candidates are cast to BaseFragment, so any new branch must also
        // produce a BaseFragment subclass.
        d_2 hostActivity = Y();
        if (hostActivity != null) {
            l_2 manager = hostActivity.Y0();
            if (manager != null) {
                t transaction = manager.j();
                if (transaction != null) {
                    // The same F0() value is passed to both calls, so they refer to the same
                    // entry.
                    transaction.s(R.id.earIDFragmentLayout, (Fragment) fragment, ((BaseFragment) fragment).F0());
                    transaction.i(((BaseFragment) fragment).F0());
                    transaction.j();
                }
            }
        }
    }

    @Override
    public void d1(Context context) {
        i_2.f(context, "context");
        super.d1(context);
        if (context instanceof OnCloseListener) {
            listener = (OnCloseListener) context;
        }
    }

    @Override
    public void n1() {
        super.n1();
        clearViewCache();
    }

    @Override
    public void o1() {
        super.o1();
    }

    @Override
    public void B1() {
        super.B1();
    }

    /*
        Helpers
    */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
