/*
 * Handles a tap on a child card nested inside a top-level feature card. The adapter's view holder
 * creates one for each enabled child, passing the child and its index among its siblings.
 */
package com.hp.eliteearbuds.locationselector;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.List;

final class CardClickListener implements View.OnClickListener {
    final WorldFeatureAdapter.WorldFeatureViewHolder holder;
    final WorldFeature item;
    final int position;

    /**
     * The listener is told first. Then the list scrolls, the child becomes pending, and notifyDataSetChanged() runs.
     */
    public final void onClick(View view) {
        final Function2<Integer, Bundle, Unit> listener = holder.getAdapter().getClickListener();
        if (listener != null) {
            listener.invoke(item.getNavId(), item.getArguments());
        }
        holder.scrollToItem(item);
        // bindChildCards compares each child's index with pendingPosition, so after the rebind
        // this child is drawn bold and selected. bind also stops marking any top-level card
        // active, because pendingPosition is no longer -1.
        holder.getAdapter().pendingPosition = position;
        holder.getAdapter().notifyDataSetChanged();
    }

    CardClickListener(WorldFeature feature, int index, WorldFeatureAdapter.WorldFeatureViewHolder viewHolder, ViewGroup container, Context context, WorldFeature parent, List list) {
        item = feature;
        position = index;
        holder = viewHolder;
    }
}
