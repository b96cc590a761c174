package com.hp.eliteearbuds.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of every presenter. BaseActivity and BaseFragment attach the view when the presenter is
 * made, bind their host once its views exist, and pass their lifecycle calls on. Subclasses
 * override the hooks (onBind, onViewAttached, onViewResumed, onLeave, onStopped, onDetach,
 * onBackPressed) rather than the lifecycle calls where they can.
 */
public abstract class BasePresenter<V extends ActivityHost> {

    /**
     * The attached view; null before attachView and after detachView.
     */
    protected V view;
    /**
     * The host activity of the view, kept after detach for work that only needs a context.
     */
    protected Context context;
    protected Bundle arguments;

    protected void attachView(V view) {
        this.view = view;
        this.context = view.getActivity();
    }

    protected void detachView() {
        release();
    }

    /**
     * Lets the presenter go of its view: onDetach runs while the view is still set.
     */
    protected void release() {
        onDetach();
        view = null;
    }

    /**
     * Called once the host's views exist (activity content set, fragment view created), again
     * after a fragment's view is created anew.
     */
    @SuppressWarnings("unchecked")
    protected void bindHost(ActivityHost host) {
        view = (V) host;
        if (context == null) {
            context = host.getActivity();
        }
        onBind(view);
    }

    protected void initArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    protected void onBind(V view) {
        onViewAttached(view);
    }

    protected void onViewAttached(V view) {
    }

    protected void onDetach() {
    }

    protected void onStart() {
    }

    protected void onResume() {
        onViewResumed();
    }

    protected void onViewResumed() {
    }

    protected void onPause() {
        onLeave();
    }

    protected void onLeave() {
    }

    protected void onStop() {
        onStopped();
    }

    protected void onStopped() {
    }

    protected void onDestroy() {
    }

    /**
     * A toolbar menu item other than home; the screens' menus hold only an exit item, which
     * leaves the screen as back does.
     */
    protected void onMenuItemSelected() {
        onBackPressed();
    }

    protected void onBackPressed() {
    }
}
