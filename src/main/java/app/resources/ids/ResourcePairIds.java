/*
 * Holds two fixed int identifiers as compile-time constants for other classes.
 */
package app.resources.ids;

public final class ResourcePairIds {

    public static final int secondLayoutResId = 2131361817;
    public static final int firstLayoutResId = 2131361794;
}
