package com.hp.eliteearbuds.appupdate;

/**
 * Stateless; one shared INSTANCE serves every startFlexibleUpdate info request.
 */
final class InstallFailureListener implements d.a.a.b.a.f.a {
    public static final InstallFailureListener INSTANCE = new InstallFailureListener();

    @Override
    public final void a(Exception exc) {
        m.a.a.d(exc, "App update failed to load: " + exc);
    }
}
