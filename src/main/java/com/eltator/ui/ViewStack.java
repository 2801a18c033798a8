/*
 * Keeps entries in a list and uses currentIndex as the top. pop only lowers the index and leaves
 * the entry in the list until the next push trims it. Because of that, entries can be longer than
 * the visible stack, and readers have to bound by currentIndex.
 */
package com.eltator.ui;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The login dialog's pages, bottom first. The current index points at the top page; a push lands
 * just above it and drops whatever lay above, so moving the index down and pushing cuts the stack
 * there. When full, the bottom page is dropped.
 */
public class ViewStack {

    /**
     * Package-visible so that ViewStackUtils can scan it. Entries above currentIndex are leftovers
     * from a pop.
     */
    final List<Entry<FrameLayout>> entries = new ArrayList<>();
    private final int capacity;
    /**
     * -1 means empty.
     */
    private int currentIndex = -1;

    public ViewStack(int capacity) {
        this.capacity = capacity;
    }

    public void push(Entry<FrameLayout> entry) {
        // With [A,B,C] and the index at 0, pushing D gives [A,D].
        while (entries.size() > currentIndex + 1) {
            entries.remove(entries.size() - 1);
        }
        entries.add(entry);
        if (entries.size() > capacity) {
            // With capacity 3, [A,B,C] plus D gives [B,C,D] at index 2. With capacity 0, the new
            // entry is dropped at once, the list stays empty and the index is -1.
            entries.remove(0);
        }
        currentIndex = entries.size() - 1;
    }

    /** Takes the top page off and gives it, or null when empty. */
    public Entry<FrameLayout> pop() {
        Entry<FrameLayout> entry = peek();
        if (entry != null) {
            currentIndex--;
        }
        return entry;
    }

    public Entry<FrameLayout> peek() {
        return isEmpty() ? null : entries.get(currentIndex);
    }

    public boolean isEmpty() {
        return currentIndex < 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        // There is no range check. The index must stay between -1 and entries.size() - 1, or peek
        // throws.
        currentIndex = index;
    }

    /**
     * A page on the stack: its name, the title it was shown with, its view and the tag it is
     * found by.
     */
    public static class Entry<T extends View> {
        private final String name;
        private String title;
        private final T view;
        private String tag;

        @SuppressWarnings("unchecked")
        public Entry(String name, View view) {
            this.name = name;
            // The cast is unchecked, so a view of the wrong type fails only where getView's result
            // is used as a T.
            this.view = (T) view;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public T getView() {
            return view;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
