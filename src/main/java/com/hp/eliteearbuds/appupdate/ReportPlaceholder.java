/*
 * An empty class with no state, instantiated by PlaceholderProvider.
 */
package com.hp.eliteearbuds.appupdate;

public final class ReportPlaceholder {
}
