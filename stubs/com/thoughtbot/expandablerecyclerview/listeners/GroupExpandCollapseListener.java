// Stand-in for ExpandableRecyclerView's GroupExpandCollapseListener
// (com.thoughtbot.expandablerecyclerview), written for this project, with only the members the
// app calls.
package com.thoughtbot.expandablerecyclerview.listeners;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

/**
 * Told by the adapter after a group has been expanded or collapsed; the adapter's state already
 * shows the change when these run.
 */
public interface GroupExpandCollapseListener {

    void onGroupExpanded(ExpandableGroup<?> group);

    void onGroupCollapsed(ExpandableGroup<?> group);
}
