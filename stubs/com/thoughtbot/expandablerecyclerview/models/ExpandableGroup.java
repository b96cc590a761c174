// Stand-in for ExpandableRecyclerView's ExpandableGroup (com.thoughtbot.expandablerecyclerview),
// written for this project, with only the members the app calls.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/**
 * A group row of an {@link com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter}:
 * a title and the child items shown under it while the group is expanded.
 *
 * @param <T> type of the child items
 */
public class ExpandableGroup<T> {

    private final String title;

    private final List<T> items;

    /** Keeps the given list itself (not a copy), so later changes to it show in the adapter. */
    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    /** Number of children, 0 when the group has no item list. */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
