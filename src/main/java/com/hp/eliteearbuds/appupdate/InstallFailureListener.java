/*
 * Singleton failure callback that startFlexibleUpdate attaches to its update-info task; it logs
 * the exception both as the throwable and inside the message.
 */
package com.hp.eliteearbuds.appupdate;

import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

final class InstallFailureListener implements OnFailureListener {
    public static final InstallFailureListener INSTANCE = new InstallFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        Timber.e(exc, "App update failed to load: " + exc);
    }
}
