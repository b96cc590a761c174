/*
 * Wraps the Play Core in-app update API for two jobs: checking whether an update exists, and
 * launching the update flow. checkForUpdate asks the store for update info and publishes the
 * result as a Boolean through a LiveData that starts as false. startFlexibleUpdate registers one
 * install-state listener and then launches the store's update flow for the given activity. Each
 * method starts its own getAppUpdateInfo task and acts only in that task's success callback.
 * Failures are only logged, by the shared singleton listeners. The LiveData becomes true after a
 * check finds an update, and false after a check finds none or once an install reaches the pending
 * status.
 */
package com.hp.eliteearbuds.appupdate;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import timber.log.Timber;

/**
 * Needs an Android Context only at construction; the AppUpdateManager created there is reused for
 * every later call.
 */
public final class AppUpdateHelper {
    private final AppUpdateManager appUpdateManager;

    private final MutableLiveData<Boolean> updateLiveData;

    /**
     * Holds the most recent listener registered by startFlexibleUpdate, so a repeat call can
     * unregister it first and at most one listener from this helper stays registered.
     */
    private InstallStateUpdatedListener installStateListener;

    public AppUpdateHelper(Context context) {
        this.appUpdateManager = AppUpdateManagerFactory.create(context);
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // Starting at FALSE means observers see no update until a check succeeds with availability
        // 2.
        liveData.setValue(Boolean.FALSE);
        this.updateLiveData = liveData;
    }

    public final void checkForUpdate() {
        Task task = this.appUpdateManager.getAppUpdateInfo();
        // A failed lookup is only logged, so the LiveData keeps its previous value.
        task.addOnFailureListener(UpdateInfoFailureListener.INSTANCE);
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo appUpdateInfo) {
                // 2: an update is available
                if (appUpdateInfo.updateAvailability() == 2) {
                    AppUpdateHelper.this.updateLiveData.setValue(Boolean.TRUE);
                    Timber.d("App update available: " + appUpdateInfo.availableVersionCode());
                    // 0 and 1 are Play Core's flexible and immediate update types, matching the
                    // log text.
                    Timber.d("Is Flexible App Update Allowed: " + appUpdateInfo.isUpdateTypeAllowed(0));
                    Timber.d("Is Immediate App Update Allowed: " + appUpdateInfo.isUpdateTypeAllowed(1));
                } else {
                    Timber.d("App update not available " + appUpdateInfo.availableVersionCode() + " " + appUpdateInfo.updateAvailability());
                    AppUpdateHelper.this.updateLiveData.setValue(Boolean.FALSE);
                }
            }
        });
    }

    public final LiveData<Boolean> getUpdateAvailable() {
        return this.updateLiveData;
    }

    public final void startFlexibleUpdate(final Activity activity) {
        Task task = this.appUpdateManager.getAppUpdateInfo();

        // Unregistering first stops repeated calls from stacking listeners that would each react;
        // for example, completeUpdate would otherwise run once per listener on status 11.
        if (this.installStateListener != null) {
            this.appUpdateManager.unregisterListener(this.installStateListener);
        }
        // The flow can only start in the task's success callback, which runs after this
        // registration, so no state change from that flow is missed.
        this.appUpdateManager.registerListener(this.installStateListener = new InstallStateUpdatedListener() {
            @Override
            public final void onStateUpdate(InstallState state) {
                int installStatus = state.installStatus();
                switch (installStatus) {
                    case 1:
                        // Pending (1) clears the update flag, so UI bound to getUpdateAvailable
                        // stops offering the update once an install is queued.
                        AppUpdateHelper.this.updateLiveData.setValue(Boolean.FALSE);
                        Timber.d("App install pending");
                        return;
                    case 5:
                        Timber.e("App install failed " + state.installErrorCode());
                        // Failed (5) and installed (4) end the flow, so the listener removes
                        // itself.
                        AppUpdateHelper.this.appUpdateManager.unregisterListener(this);
                        return;
                    case 11:
                        // Downloaded (11) means the package is ready, and completeUpdate asks Play
                        // Core to install it.
                        AppUpdateHelper.this.appUpdateManager.completeUpdate();
                        Timber.d("App install downloaded");
                        return;
                    case 4:
                        Timber.d("App installed");
                        AppUpdateHelper.this.appUpdateManager.unregisterListener(this);
                        return;
                    case 2:
                        Timber.d("App install downloading");
                        return;
                    // Other statuses are ignored.
                    default:
                        return;
                }
            }
        });
        // Lookup failures here are logged with a different message from the one checkForUpdate
        // uses.
        task.addOnFailureListener(InstallFailureListener.INSTANCE);
        task.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public final void onSuccess(AppUpdateInfo appUpdateInfo) {
                // update available and update type 1 (immediate) allowed
                if (appUpdateInfo.updateAvailability() == 2) {
                    // The flow starts only when updateAvailability() is 2 and isUpdateTypeAllowed(1) holds; otherwise nothing happens
                    // and the caller gets no result.
                    if (appUpdateInfo.isUpdateTypeAllowed(1)) {
                        try {
                            // Request code 0 is the code the activity receives in its result
                            // callback for this flow.
                            AppUpdateHelper.this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, activity, 0);
                        } catch (Exception e) {
                            // startUpdateFlowForResult can throw; the exception is logged and no
                            // flow starts.
                            Timber.e(e);
                        }
                    }
                }
            }
        });
    }
}
