/*
 * Unit-tests ViewStack, the index-based page stack the login dialog keeps, and
 * ViewStackUtils.findIndexByTag, which returns an entry's position or -1 when absent. Entries
 * carry no view, so only indexes, tags and names are checked.
 */
package com.eltator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login dialog's page stack and its look-up by tag. */
@RunWith(RobolectricTestRunner.class)
public class ViewStackTest {

    static ViewStack.Entry<FrameLayout> entry(String tag) {
        // Name and tag are set separately; both get the same string, so either getter can be
        // asserted.
        ViewStack.Entry<FrameLayout> entry = new ViewStack.Entry<>(tag, null);
        entry.setTag(tag);
        return entry;
    }

    @Test
    public void pushPopPeekAndCut() {
        ViewStack stack = new ViewStack(15);
        assertTrue(stack.isEmpty());
        assertNull(stack.pop());
        assertEquals(-1, ViewStackUtils.findIndexByTag(stack, "a"));
        stack.push(entry("a"));
        stack.push(entry("b"));
        stack.push(entry("c"));
        assertEquals(2, stack.getCurrentIndex());
        assertEquals(1, ViewStackUtils.findIndexByTag(stack, "b"));
        assertEquals(-1, ViewStackUtils.findIndexByTag(stack, "x"));

        assertEquals("c", stack.pop().getTag());
        assertEquals("b", stack.peek().getName());
        assertEquals(-1, ViewStackUtils.findIndexByTag(stack, "c"));

        // Moving the index down and pushing cuts what lay above.
        stack.setCurrentIndex(0);
        stack.push(entry("d"));
        assertEquals(1, stack.getCurrentIndex());
        assertEquals(-1, ViewStackUtils.findIndexByTag(stack, "b"));
        // An index of -1 leaves the stack empty.
        stack.setCurrentIndex(-1);
        assertTrue(stack.isEmpty());
    }

    @Test
    public void fullStackDropsItsBottom() {
        // Capacity 2: the third push drops the bottom entry and shifts the rest down, so b moves
        // from 1 to 0 and c sits at 1.
        ViewStack stack = new ViewStack(2);
        stack.push(entry("a"));
        stack.push(entry("b"));
        stack.push(entry("c"));
        assertEquals(1, stack.getCurrentIndex());
        assertEquals(-1, ViewStackUtils.findIndexByTag(stack, "a"));
        assertEquals(0, ViewStackUtils.findIndexByTag(stack, "b"));
        assertEquals("c", stack.peek().getTag());
    }
}
