// Stand-in for ExpandableRecyclerView's GroupViewHolder (com.thoughtbot.expandablerecyclerview),
// written for this project, with only the members the app calls.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a group row. The adapter makes a click on its item view call
 * {@code onGroupClick(position)}.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder {

    public GroupViewHolder(View itemView) {
        super(itemView);
    }
}
