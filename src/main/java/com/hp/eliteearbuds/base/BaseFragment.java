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
 * Fragment counterpart of BaseActivity: the presenter is made in g1, bound to its host in F1, and
 * gets resume, pause, stop and destroy calls.
 */
public abstract class BaseFragment<V extends ActivityHost,P extends BasePresenter<V>>
        extends Fragment implements ActivityHost, DialogListenerProvider
{
    private boolean recreateMenu = false;

    protected View rootView;

    protected abstract int getLayoutId();
    protected abstract void bindViews(View view);

    protected int getTitleRes(){
        // -1 means no title resource, so setupToolbar falls back to getTitle.
        return -1;
    }

    protected String getTitle(){ return null;}

    protected P presenter;
    protected abstract P createPresenter();

    private void initBaseContext(){
        new ContextInitializer(Y());
    }
    public Boolean shouldShowBackButton() {
        return true;
    }
    private void attachPresenter(){
        presenter=createPresenter();
        presenter.attachView((V) K());
        presenter.initArguments( H());
    }

    @Override
    public void g1(Bundle savedInstanceState) {
        // The presenter exists only from here on. The overrides below call it without null checks.
        super.g1(savedInstanceState);
        initBaseContext();
        attachPresenter();
    }



    @Override
    public View k1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(getLayoutId(),container,false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void B1() {
        super.B1();
        setupToolbar();
        // The toolbar is set up before the presenter hears onResume.
        presenter.onResume();
    }

    @Override
    public void D1() {
        super.D1();
        // Logs, for example, "Fragment: HomeFragment Started".
        Logger.logErrorUntagged(this.getClass().getSimpleName(), getFragmentName() + " Started");
    }

    @Override
    public void l1() {
        // onDestroy reaches the presenter before super.l1. detachView comes later, in n1.
        presenter.onDestroy();
        super.l1();
    }

    @Override
    public void n1() {
        super.n1();
        presenter.detachView();
    }



    @Override
    public void w1() {
        presenter.onPause();
        super.w1();
    }

    @Override
    public void E1() {
        presenter.onStop();
        super.E1();
    }

    @Override
    public void F1(View view, Bundle savedInstanceState) {
        super.F1(view, savedInstanceState);
        presenter.bindHost(this);
    }

    @Override
    public void j1(Menu menu, MenuInflater inflater) {
        // recreateMenu picks one of two menu resources. Only setStandardMenu and setRecreateMenu
        // change it.
        if(recreateMenu) {
            Y().getMenuInflater().inflate(R.menu.menu_toolbar_recreate, menu);
        } else {
          Y().getMenuInflater().inflate(R.menu.earid_exit, menu);
        }
        super.j1(menu, inflater);
    }

    @Override
    public boolean u1(MenuItem item) {
        // The home/up item does not notify the presenter.
        if(item.getItemId() != android.R.id.home) {
            presenter.onMenuItemSelected();
        }
        return super.u1(item);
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
        ActionBar actionBar = ((AppCompatActivity) Y()).i1();
        if (actionBar != null) {
            // The title resource wins over getTitle. If neither is set, the title is left as it
            // was.
            if (getTitleRes() != -1) {
                actionBar.v(getTitleRes());
            } else if (getTitle() != null) {
                actionBar.w(getTitle());
            }
        }
    }

    public void setStandardMenu(boolean standardMenuToolbar) {
        // The flag is set before o2, so the next menu build sees it.
        recreateMenu = false;
        o2(standardMenuToolbar);
    }

    public void setRecreateMenu(boolean recreateOnlyMenu) {
        recreateMenu = true;

        o2(recreateOnlyMenu);
    }

}
