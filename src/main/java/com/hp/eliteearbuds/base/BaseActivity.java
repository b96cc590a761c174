/*
 * Abstract activity that locks portrait, sets the layout, creates a presenter and forwards start,
 * resume, pause, stop and destroy to it. It keeps paused and destroyed flags for isPaused and
 * isDestroyed, and serves dialog listeners by tag. Subclasses supply the layout, the presenter and
 * optional hooks for state and first creation.
 */
package com.hp.eliteearbuds.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogDismisser;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogListener;
import com.hp.eliteearbuds.base.dialog.DialogListenerProvider;
import com.hp.eliteearbuds.base.dialog.HostContext;

public abstract class BaseActivity<V extends ActivityHost,P extends BasePresenter<V>>
        extends AppCompatActivity implements ActivityHost, HostContext, DialogListenerProvider {

    protected P presenter;
    /**
     * True between onPause and the next onResume; isPaused returns it.
     */
    protected boolean paused;
    protected boolean destroyed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // always portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The layout is in place before the presenter is attached, so presenter setup can reach
        // the views.
        setContentView(getLayoutId());
        initContextHelper();
        // Runs before attachPresenter so that createPresenter can use restored state.
        onPrepareState(savedInstanceState);
        attachPresenter();
        // Skipped when the activity is recreated with saved state.
        if(savedInstanceState == null){
            onFirstCreate();
        }
        destroyed=false;
    }

    protected void onPrepareState(Bundle savedInstanceState){

    }

    protected abstract int getLayoutId();

    protected int getTitleRes(){
        return R.string.app_name;
    }

    protected void onFirstCreate(){

    }

    protected abstract P createPresenter();

    @Override
    protected void onDestroy() {
        // Set before presenter.onDestroy, so isDestroyed already returns true during presenter
        // cleanup.
        destroyed = true;
        presenter.onDestroy();
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        paused = true;
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is reapplied on each resume from getTitleRes, which defaults to the app name.
        setTitle(getTitleRes());
        paused=false;
        presenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    protected ConfirmDialogListener createDialogFragment(String tag){
        return null;
    }

    @Override
    public final ConfirmDialogListener getListener(String tag){
        // "message_dialog" always gets a new dismisser; any other tag goes to
        // createDialogFragment, which returns null unless overridden. The tag must not be null.
        if(tag.equals("message_dialog")){
            return new ConfirmDialogDismisser();
        }else{
            return createDialogFragment(tag);
        }
    }

    private void attachPresenter(){
        presenter=createPresenter();
        // The cast is unchecked, so a subclass must itself be a V.
        presenter.attachView((V) this);
        presenter.bindHost(this);
        presenter.initArguments(getIntent().getExtras());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        asBaseActivity();
        return this;
    }

    public BaseActivity asBaseActivity() {
        return this;
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    private void initContextHelper(){
        // The created object is not kept.
        new ContextInitializer(this);
    }
}
