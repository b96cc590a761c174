package com.hp.eliteearbuds.ui.legal.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import com.hp.eliteearbuds.base.PresenterFragment;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.legal.LegalCallback;
import com.hp.eliteearbuds.util.FragmentUtilsKt;

import g.q.d.i_2;

import java.util.HashMap;

/**
 * Hosts the legal navigation graph in legalHostNavFragment and forwards onDismissed to its own
 * listener.
 */
public final class LegalNavFragment extends PresenterFragment implements ScreenMarker, ToolbarMarker, LegalCallback {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;
    private LegalCallback listener;
    /**
     * On the legalFragment destination, back events are consumed with no action, so back cannot
     * leave the legal screen. On any other destination, or when none is set, u() is called.
     */
    private final androidx.activity.b_2 backCallback = new androidx.activity.b_2(true) {
        @Override
        public void b() {
            androidx.navigation.p currentDestination = androidx.navigation.fragment.a.a(LegalNavFragment.this).i();
            if(currentDestination == null || currentDestination.i() != com.hp.eliteearbuds.R.id.legalFragment) {
                androidx.navigation.fragment.a.a(LegalNavFragment.this).u();
            }
        }
    };

    public static final LegalNavFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return com.hp.eliteearbuds.R.layout.fragment_legal_nav;
    }

    @Override
    public void a1(Bundle savedInstanceState) {
        super.a1(savedInstanceState);
        FragmentUtilsKt.setViewNavController(this, com.hp.eliteearbuds.R.id.legalHostNavFragment);
        androidx.navigation.fragment.a.a(this).a(new NavController.b_2() {
            @Override
            public final void a(NavController controller, androidx.navigation.p destination, Bundle arguments) {
                i_2.f(controller, "<anonymous parameter 0>");
                i_2.f(destination, "destination");
                // Navigate-up is shown on every destination except the legal screen itself,
                // matching the back handling above.
                boolean isLegalDest = destination.i() == com.hp.eliteearbuds.R.id.legalFragment;
                FragmentUtilsKt.displayNavigateUp((Fragment) LegalNavFragment.this, !isLegalDest);
            }
        });
        ComponentActivity activity = this.f2();
        i_2.e(activity, "requireActivity()");
        activity.n().a(this, this.backCallback);
    }

    @Override
    public void d1(Context context) {
        i_2.f(context, "context");
        super.d1(context);
        // Listener is the context, the parent fragment or the grandparent fragment
        Object candidate = this.h2();
        i_2.e(candidate, "requireContext()");
        if(!(candidate instanceof LegalCallback)) {
            Fragment parent = this.o0();
            candidate = parent;
            if(!(parent instanceof LegalCallback)) {
                candidate = parent != null ? parent.o0() : null;
                if(!(candidate instanceof LegalCallback)) {
                    candidate = null;
                }
            }
        }

        // Null when none is found; onDismissed then does nothing.
        this.listener = (LegalCallback)candidate;
    }

    @Override
    public void o1() {
        // Released so no reference to the found owner outlives this point.
        this.listener = null;
        super.o1();
    }

    @Override
    public void onDismissed() {
        LegalCallback callback = this.listener;
        if(callback != null) {
            callback.onDismissed();
        }

    }

    @Override
    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void n1() {
        super.n1();
        this.clearViewCache();
    }

    public static final class Companion {
        public final LegalNavFragment newInstance() {
            return new LegalNavFragment();
        }

        private Companion() {
        }

        /**
         * The argument is ignored; this constructor only delegates to the private one.
         */
        public Companion(g.q.d.g_2 marker) {
            this();
        }
    }
}
