/*
 * Searches a ViewStack's entries from the bottom up to its current index.
 */
package com.eltator.ui;

/**
 * Look-ups on a ViewStack.
 */
public class ViewStackUtils {

    /** The index of the lowest page at or below the current index carrying tag, or -1. */
    public static int findIndexByTag(ViewStack stack, String tag) {
        // The bound is currentIndex, so entries left above it by pop are never matched.
        for (int i = 0; i <= stack.getCurrentIndex() && i < stack.entries.size(); i++) {
            // tag must be non-null. Entries whose tag is null never match.
            if (tag.equals(stack.entries.get(i).getTag())) {
                return i;
            }
        }
        return -1;
    }
}
