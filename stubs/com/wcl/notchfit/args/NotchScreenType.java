// Stand-in for the notchfit library's screen type (the library is not on Maven Central): how the
// game's window is laid out around a display cutout.
package com.wcl.notchfit.args;

public enum NotchScreenType {
    /** No status bar; the content may reach into the cutout area. */
    FULL_SCREEN
}
