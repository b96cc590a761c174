// Stand-in for ExpandableRecyclerView's ExpandableRecyclerViewAdapter
// (com.thoughtbot.expandablerecyclerview, 1.4 API on AndroidX RecyclerView), written for this
// project, with only the members the app calls.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * A RecyclerView adapter over a list of groups. Its rows, by "flat position", are every group in
 * list order, each followed by its children while it is expanded. All groups start collapsed.
 *
 * <p>The group list is kept as given (not copied): the caller may change it in place and then call
 * {@code notifyDataSetChanged()}. Expanded state belongs to the group objects themselves, so a
 * group replaced by a new object shows collapsed. Each group object should be in the list once.
 *
 * <p>Clicking a group row calls {@link #onGroupClick(int)}, which toggles the group unless a
 * subclass overrides it.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of a child row. */
    private static final int CHILD = 1;

    /** View type of a group row. */
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup<?>> groups;

    private final Set<ExpandableGroup<?>> expandedGroups = Collections.newSetFromMap(new IdentityHashMap<>());

    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup<?>> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup<?> group);

    /** @param childIndex index of the child within its group */
    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup<?> group, int childIndex);

    /** The list given to the constructor. */
    public List<? extends ExpandableGroup<?>> getGroups() {
        return groups;
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groupCount(); i++) {
            count += rowsOf(groups.get(i));
        }
        return count;
    }

    /** 2 for a group row, 1 for a child row. */
    @Override
    public int getItemViewType(int flatPosition) {
        return childIndexAt(flatPosition) < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.itemView.setOnClickListener(view -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onGroupClick(position);
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        ExpandableGroup<?> group = groups.get(groupIndexAt(flatPosition));
        int childIndex = childIndexAt(flatPosition);
        if (childIndex < 0) {
            onBindGroupViewHolder((GVH) holder, flatPosition, group);
        } else {
            onBindChildViewHolder((CVH) holder, flatPosition, group, childIndex);
        }
    }

    /**
     * Called when the group row at {@code flatPosition} is clicked. Toggles that group.
     *
     * @return whether the group is expanded afterwards
     */
    public boolean onGroupClick(int flatPosition) {
        return toggleGroup(flatPosition);
    }

    /**
     * Whether the group at this flat position is expanded; for a child row, whether its group is
     * (always true).
     */
    public boolean isGroupExpanded(int flatPosition) {
        return expandedGroups.contains(groups.get(groupIndexAt(flatPosition)));
    }

    /** Whether this group (the same object, or else the first equal one in the list) is expanded. */
    public boolean isGroupExpanded(ExpandableGroup<?> group) {
        int index = indexOfGroup(group);
        return index >= 0 && expandedGroups.contains(groups.get(index));
    }

    /**
     * Expands or collapses the group at this flat position (for a child row, the child's group).
     *
     * @return whether the group is expanded afterwards
     * @throws IndexOutOfBoundsException if there is no row at that position
     */
    public boolean toggleGroup(int flatPosition) {
        return toggleGroupAt(groupIndexAt(flatPosition));
    }

    /**
     * Expands or collapses this group (the same object, or else the first equal one in the list).
     *
     * @return whether the group is expanded afterwards
     * @throws IllegalArgumentException if the group is not in the list
     */
    public boolean toggleGroup(ExpandableGroup<?> group) {
        int index = indexOfGroup(group);
        if (index < 0) {
            throw new IllegalArgumentException("Group not in this adapter: " + group);
        }
        return toggleGroupAt(index);
    }

    /**
     * Called right after a group was expanded, its children now at flat positions
     * {@code positionStart} to {@code positionStart + itemCount - 1} (the group row is at
     * {@code positionStart - 1}). Notifies the RecyclerView and then the expand/collapse listener;
     * an override must call super.
     */
    public void onGroupExpanded(int positionStart, int itemCount) {
        int groupPosition = positionStart - 1;
        ExpandableGroup<?> group = groups.get(groupIndexAt(groupPosition));
        notifyItemChanged(groupPosition);
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
            notifyRowsMovedFrom(positionStart + itemCount);
        }
        if (expandCollapseListener != null) {
            expandCollapseListener.onGroupExpanded(group);
        }
    }

    /** Counterpart of {@link #onGroupExpanded} after a collapse; the children are gone already. */
    private void groupCollapsed(ExpandableGroup<?> group, int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
            notifyRowsMovedFrom(positionStart);
        }
        if (expandCollapseListener != null) {
            expandCollapseListener.onGroupCollapsed(group);
        }
    }

    /**
     * Rows from {@code flatPosition} on have moved; they are rebound so that anything a bind kept
     * about its own position (such as a click handler capturing the flat position) is current.
     */
    private void notifyRowsMovedFrom(int flatPosition) {
        int count = getItemCount() - flatPosition;
        if (count > 0) {
            notifyItemRangeChanged(flatPosition, count);
        }
    }

    private boolean toggleGroupAt(int groupIndex) {
        dropRemovedGroups();
        ExpandableGroup<?> group = groups.get(groupIndex);
        int childStart = flatPositionOfGroup(groupIndex) + 1;
        if (expandedGroups.remove(group)) {
            groupCollapsed(group, childStart, group.getItemCount());
            return false;
        }
        expandedGroups.add(group);
        onGroupExpanded(childStart, group.getItemCount());
        return true;
    }

    /** Forgets the expanded state of group objects no longer in the list. */
    private void dropRemovedGroups() {
        Set<ExpandableGroup<?>> present = Collections.newSetFromMap(new IdentityHashMap<>());
        for (int i = 0; i < groupCount(); i++) {
            present.add(groups.get(i));
        }
        expandedGroups.retainAll(present);
    }

    private int groupCount() {
        return groups == null ? 0 : groups.size();
    }

    /** Rows a group takes: itself, plus its children while expanded. */
    private int rowsOf(ExpandableGroup<?> group) {
        return expandedGroups.contains(group) ? 1 + group.getItemCount() : 1;
    }

    private int flatPositionOfGroup(int groupIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += rowsOf(groups.get(i));
        }
        return position;
    }

    /** Index in the group list of the group that the row at this flat position belongs to. */
    private int groupIndexAt(int flatPosition) {
        int start = 0;
        for (int i = 0; i < groupCount() && flatPosition >= 0; i++) {
            int rows = rowsOf(groups.get(i));
            if (flatPosition < start + rows) {
                return i;
            }
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at flat position " + flatPosition + ", item count " + getItemCount());
    }

    /** Index within its group of the child row at this flat position, or -1 for a group row. */
    private int childIndexAt(int flatPosition) {
        int groupIndex = groupIndexAt(flatPosition);
        return flatPosition - flatPositionOfGroup(groupIndex) - 1;
    }

    private int indexOfGroup(ExpandableGroup<?> group) {
        for (int i = 0; i < groupCount(); i++) {
            if (groups.get(i) == group) {
                return i;
            }
        }
        return groups == null ? -1 : groups.indexOf(group);
    }
}
