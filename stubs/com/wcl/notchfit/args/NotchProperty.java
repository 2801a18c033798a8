// Stand-in for the notchfit library's notch description (the library is not on Maven Central):
// what NotchFit.fit found on this window's display cutout.
package com.wcl.notchfit.args;

/**
 * Holds two immutable values fixed at construction; nothing here reads a cutout itself.
 */
public class NotchProperty {
    private final boolean notchEnable;
    private final int notchWidth;

    public NotchProperty(boolean notchEnable, int notchWidth) {
        this.notchEnable = notchEnable;
        this.notchWidth = notchWidth;
    }

    /** True when the window has a display cutout. */
    public boolean isNotchEnable() {
        return notchEnable;
    }

    /** How far, in pixels, the cutout reaches into the screen from its edge (0 without one). */
    public int getNotchWidth() {
        return notchWidth;
    }
}
