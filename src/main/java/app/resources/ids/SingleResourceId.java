/*
 * Holds one fixed int identifier as a compile-time constant for callers.
 */
package app.resources.ids;

public final class SingleResourceId {

    public static final int someResource = 2131755008;
}
