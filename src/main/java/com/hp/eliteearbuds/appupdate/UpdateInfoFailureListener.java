package com.hp.eliteearbuds.appupdate;

/**
 * Stateless, so one shared INSTANCE serves every checkForUpdate request.
 */
final class UpdateInfoFailureListener implements d.a.a.b.a.f.a {
    public static final UpdateInfoFailureListener INSTANCE = new UpdateInfoFailureListener();

    @Override
    public final void a(Exception exc) {
        m.a.a.d(exc, "App update info failed to load");
    }
}
