/*
 * A fragment for the register screen that hides the up arrow and sets the register title when
 * created, inflates fragment_register_nav, and passes refresh requests on to a RefreshListener it
 * finds when attached. The listener is looked up in onAttach and dropped in onDetach, so onRefresh
 * does nothing while detached or when no host implements the interface. A companion object offers
 * a no-argument factory, and the view cache is cleared once the view is destroyed.
 */
package com.hp.eliteearbuds.ui.setup.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.PresenterFragment;
import com.hp.eliteearbuds.base.ScreenMarker;
import com.hp.eliteearbuds.base.ToolbarMarker;
import com.hp.eliteearbuds.util.FragmentUtilsKt;
import com.hp.eliteearbuds.ui.refresh.RefreshListener;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterNavFragment extends PresenterFragment implements ScreenMarker, ToolbarMarker,
        RefreshListener {

    public static final Companion Companion = new Companion(null);

    private RefreshListener callbacks;
    private HashMap viewCache;

    /**
     * Title and up-arrow state are set in onCreate, before any view exists, so they are in place
     * when the screen first shows.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentUtilsKt.displayNavigateUp(this, false);
        FragmentUtilsKt.setTitle(this, R.string.register_title);
    }

    /**
     * Looks for a RefreshListener in this order: the host context, then the result of getParentFragment(), then
     * that result's getParentFragment(). If none matches, callbacks ends up null.
     */
    @Override public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        Object listener = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(listener, "requireContext()");
        if (!(listener instanceof RefreshListener)) {
            Fragment parent = this.getParentFragment();
            listener = parent;
            // A null parent leaves listener null; every branch ends with listener either a
            // RefreshListener or null, so the cast below cannot fail.
            if (parent != null && !(parent instanceof RefreshListener)) {
                listener = parent.getParentFragment();
                if (!(listener instanceof RefreshListener)) {
                    listener = null;
                }
            }
        }
        this.callbacks = (RefreshListener) listener;
    }

    @Override public void onDetach() {
        // Dropping the reference keeps onRefresh from calling a host that no longer holds this
        // fragment.
        this.callbacks = null;
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        RefreshListener listener = this.callbacks;
        // With no listener found or after detach, a refresh is silently ignored.
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public static final RegisterNavFragment newInstance() {
        return Companion.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_nav;
    }

    @Override
    public void clearViewCache() {
        // A null cache is skipped; otherwise all cached entries are removed.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is torn down keeps cached entries from outliving the view
        // hierarchy.
        clearViewCache();
    }

    public static final class Companion {
        public final RegisterNavFragment newInstance() {
            return new RegisterNavFragment();
        }

        private Companion() {
        }

        /**
         * The public constructor takes an ignored marker argument so the static Companion field
         * can be created while the no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
