package com.hp.eliteearbuds.appupdate;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.r;

import com.google.android.play.core.install.InstallState;

/**
 * Wraps one update manager built from the given Context; callers watch getUpdateAvailable for the
 * result of checkForUpdate.
 */
public final class AppUpdateHelper {
    private final d.a.a.b.a.a.b_2 appUpdateManager;

    private final r<Boolean> updateLiveData;

    public AppUpdateHelper(Context context) {
        this.appUpdateManager = d.a.a.b.a.a.c_2.a(context);
        r<Boolean> liveData = new r<>();
        liveData.n(Boolean.FALSE);
        this.updateLiveData = liveData;
    }

    public final void checkForUpdate() {
        d.a.a.b.a.f.d_2 task = this.appUpdateManager.a();
        // A failed info request goes to the shared failure listener, which touches nothing here,
        // so the flag keeps its previous value.
        task.a(UpdateInfoFailureListener.INSTANCE);
        task.c(new d.a.a.b.a.f.b_2<d.a.a.b.a.a.a>() {
            @Override
            public final void b(d.a.a.b.a.a.a appUpdateInfo) {
                // 2: an update is available
                if (appUpdateInfo.r() == 2) {
                    AppUpdateHelper.this.updateLiveData.n(Boolean.TRUE);
                    m.a.a.a("App update available: " + appUpdateInfo.d());
                    m.a.a.a("Is Flexible App Update Allowed: " + appUpdateInfo.n(0));
                    m.a.a.a("Is Immediate App Update Allowed: " + appUpdateInfo.n(1));
                } else {
                    m.a.a.a("App update not available " + appUpdateInfo.d() + " " + appUpdateInfo.r());
                    AppUpdateHelper.this.updateLiveData.n(Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Returned as LiveData, which has no public setter, so outside code can observe the flag but
     * not write it.
     */
    public final LiveData<Boolean> getUpdateAvailable() {
        return this.updateLiveData;
    }

    public final void startFlexibleUpdate(final Activity activity) {
        d.a.a.b.a.f.d_2 task = this.appUpdateManager.a();

        // The install-state callback is registered before any listener is attached to the task, so
        // it is in place before the flow below can start.
        this.appUpdateManager.b(new com.google.android.play.core.install.b_2() {
            @Override
            public final void a(InstallState state) {
                int installStatus = state.d();
                switch (installStatus) {
                    case 1:
                        AppUpdateHelper.this.updateLiveData.n(Boolean.FALSE);
                        m.a.a.a("App install pending");
                        return;
                    case 5:
                        m.a.a.b("App install failed " + state.c());
                        return;
                    case 11:
                        AppUpdateHelper.this.appUpdateManager.d();
                        m.a.a.a("App install downloaded");
                        return;
                    case 4:
                        m.a.a.a("App installed");
                        return;
                    case 2:
                        m.a.a.a("App install downloading");
                        return;
                    default:
                        return;
                }
            }
        });
        // Failures here go to a listener separate from checkForUpdate's, so the two requests
        // report apart.
        task.a(InstallFailureListener.INSTANCE);
        task.c(new d.a.a.b.a.f.b_2<d.a.a.b.a.a.a>() {
            @Override
            public final void b(d.a.a.b.a.a.a appUpdateInfo) {
                // update available and update type 1 (immediate) allowed
                if (appUpdateInfo.r() == 2) {
                    // The flow starts only when r() is 2 and n(1) holds; otherwise nothing happens
                    // and the caller gets no result.
                    if (appUpdateInfo.n(1)) {
                        try {
                            // An exception from starting the flow is caught so it cannot escape
                            // this listener; the flag is left unchanged.
                            AppUpdateHelper.this.appUpdateManager.c(appUpdateInfo, 1, activity, 0);
                        } catch (Exception e) {
                            m.a.a.c(e);
                        }
                    }
                }
            }
        });
    }
}
