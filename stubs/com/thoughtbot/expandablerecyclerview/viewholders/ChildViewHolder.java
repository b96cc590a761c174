// Stand-in for ExpandableRecyclerView's ChildViewHolder (com.thoughtbot.expandablerecyclerview),
// written for this project, with only the members the app calls.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of a child row, shown under its group while the group is expanded. */
public abstract class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
