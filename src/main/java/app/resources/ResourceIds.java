/*
 * Holds three int constants, firstResId through thirdResId, with consecutive values.
 */
package app.resources;

public final class ResourceIds {

    public static final int firstResId = 0x7f07039b;

    public static final int secondResId = 0x7f07039c;

    public static final int thirdResId = 0x7f07039d;
}
