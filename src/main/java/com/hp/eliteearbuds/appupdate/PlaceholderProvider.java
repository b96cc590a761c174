/*
 * Supplies ReportPlaceholder objects for injection. The provider itself is a lazily created
 * singleton kept in a nested holder class, while get builds a new placeholder on every call.
 */
package com.hp.eliteearbuds.appupdate;

import javax.inject.Provider;

public final class PlaceholderProvider implements Provider<ReportPlaceholder> {
    public static PlaceholderProvider create() {
        return InstanceHolder.INSTANCE;
    }

    public static ReportPlaceholder newInstance() {
        return new ReportPlaceholder();
    }

    @Override
    public ReportPlaceholder get() {
        return newInstance();
    }

    private static final class InstanceHolder {
        private static final PlaceholderProvider INSTANCE = new PlaceholderProvider();
    }
}
