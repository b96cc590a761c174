/*
 * Connects ItemTouchHelper drag gestures to LocationSelectorAdapter. Each time a dragged row
 * passes another, onMove passes both adapter positions to moveItem, which reorders the list and
 * reports the move. Swiping is off, and the other callbacks keep the base behaviour.
 */
package com.hp.eliteearbuds.locationselector;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class LocationSelectorDragCallback extends ItemTouchHelper.SimpleCallback {

    private final LocationSelectorAdapter adapter;

    public LocationSelectorDragCallback(LocationSelectorAdapter adapter) {
        // The first argument sets the drag directions. The second, 0, gives no swipe directions,
        // so onSwiped is not triggered and can stay empty.
        super(3, 0);
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        this.adapter.moveItem(from, to);
        // Returning true tells ItemTouchHelper the move took place, so it keeps tracking the
        // dragged row at its new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        super.clearView(recyclerView, viewHolder);
    }
}
