/*
 * Singleton failure callback that checkForUpdate attaches to its update-info task; it only logs,
 * so the update flag keeps whatever value it had.
 */
package com.hp.eliteearbuds.appupdate;

import com.google.android.gms.tasks.OnFailureListener;

import timber.log.Timber;

final class UpdateInfoFailureListener implements OnFailureListener {
    public static final UpdateInfoFailureListener INSTANCE = new UpdateInfoFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        Timber.e(exc, "App update info failed to load");
    }
}
