/*
 * Presenter setup is split across the lifecycle: attachView and initArguments run in onCreate,
 * bindHost waits for onViewCreated, and detachView runs in onDestroyView. The presenter therefore
 * belongs to the fragment rather than to one view. The fragment also sets the toolbar title on
 * resume, logs each start, and picks between two menu resources by which menu setter ran last.
 * Dialog listeners are served by tag, as in BaseActivity.
 */
package com.hp.eliteearbuds.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.hp.eliteearbuds.R;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogDismisser;
import com.hp.eliteearbuds.base.dialog.ConfirmDialogListener;
import com.hp.eliteearbuds.base.dialog.DialogListenerProvider;
import com.hp.eliteearbuds.log.Logger;

/**
 * Fragment counterpart of BaseActivity: the presenter is made in onCreate, bound to its host in onViewCreated, and
 * gets resume, pause, stop and destroy calls.
 */
public abstract class BaseFragment<V extends ActivityHost,P extends BasePresenter<V>>
        extends Fragment implements ActivityHost, DialogListenerProvider
{
    /**
     * Chooses the menu in onCreateOptionsMenu: true inflates menu_toolbar_recreate and false
     * inflates earid_exit.
     */
    private boolean recreateMenu = false;

    protected View rootView;

    protected abstract int getLayoutId();
    protected abstract void bindViews(View view);

    /**
     * A value of -1 means there is no title resource; setupToolbar then tries getTitle.
     */
    protected int getTitleRes(){
        return -1;
    }

    protected String getTitle(){ return null;}

    protected P presenter;
    protected abstract P createPresenter();

    private void initBaseContext(){
        // getActivity is non-null here because onCreate runs after the fragment is attached.
        new ContextInitializer(getActivity());
    }
    public Boolean shouldShowBackButton() {
        return true;
    }
    private void attachPresenter(){
        presenter=createPresenter();
        presenter.attachView((V) this);
        // The arguments may be null when the fragment was made without them.
        presenter.initArguments( getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseContext();
        attachPresenter();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView=inflater.inflate(getLayoutId(),container,false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupToolbar();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs through the error channel; for a class named SettingsFragment the text is
        // "Fragment: SettingsFragment Started".
        Logger.logErrorUntagged(this.getClass().getSimpleName(), getFragmentName() + " Started");
    }

    @Override
    public void onDestroy() {
        // onDestroy reaches the presenter before super.onDestroy. detachView comes later, in onDestroyView.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is released by super first, then the presenter drops its view reference.
        presenter.detachView();
    }



    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.bindHost(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater parameter is not used; the host activity's menu inflater supplies the menu.
        if(recreateMenu) {
            getActivity().getMenuInflater().inflate(R.menu.menu_toolbar_recreate, menu);
        } else {
          getActivity().getMenuInflater().inflate(R.menu.earid_exit, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item is not reported to the presenter; every other item calls
        // onMenuItemSelected before the default handling.
        if(item.getItemId() != android.R.id.home) {
            presenter.onMenuItemSelected();
        }
        return super.onOptionsItemSelected(item);
    }

    protected ConfirmDialogListener createDialogFragment(String tag){
        return null;
    }

    @Override
    public final ConfirmDialogListener getListener(String tag){
        if(tag.equals("message_dialog")){
            return new ConfirmDialogDismisser();
        }else{
            return createDialogFragment(tag);
        }
    }

    public String getFragmentName() {
        return "Fragment: " + this.getClass().getSimpleName();
    }

    public void setupToolbar() {
        // Requires an AppCompatActivity host, as the cast would fail otherwise.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // A title resource wins over getTitle; if both are absent, the bar's title is left as
            // it was.
            if (getTitleRes() != -1) {
                actionBar.setTitle(getTitleRes());
            } else if (getTitle() != null) {
                actionBar.setTitle(getTitle());
            }
        }
    }

    public void setStandardMenu(boolean standardMenuToolbar) {
        // The flag is set before setHasOptionsMenu, so the next menu build sees it.
        recreateMenu = false;
        setHasOptionsMenu(standardMenuToolbar);
    }

    public void setRecreateMenu(boolean recreateOnlyMenu) {
        // Example: setRecreateMenu(true) shows menu_toolbar_recreate, while setRecreateMenu(false)
        // sets the flag but hides the menu, since setHasOptionsMenu gets false.
        recreateMenu = true;

        setHasOptionsMenu(recreateOnlyMenu);
    }

}
