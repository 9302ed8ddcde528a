/*
 * Holds a single int constant, layoutId, for other code to reference.
 */
package app.resources;

public final class LayoutIds {

    public static final int layoutId = 0x7f040343;
}
