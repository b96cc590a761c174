/*
 * Shows sound situation options as rows with an icon and an optional label, and tracks which
 * single row is selected. onBindViewHolder marks a row's view as selected when its position equals
 * selectedPosition. ViewHolder.bind then reads that flag to choose the active or inactive icon and
 * label state. When a finger lifts off a row, the adapter stores that row's position, rebinds
 * every row through notifyDataSetChanged and passes the row's label text to the optional listener.
 * The showLabels flag is fixed at construction and decides whether labels are removed from the
 * layout or switched between visible and invisible.
 */
package com.hp.eliteearbuds.situation;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SituationAdapter extends RecyclerView.Adapter<SituationAdapter.ViewHolder> {
    /**
     * Receives the touched row's label text; while it is null, touches still change the selection
     * but report nothing.
     */
    private Function1<? super String, Unit> onItemSelectedListener;
    private final ArrayList<SoundSituationOption> situations;
    private final boolean showLabels;
    /**
     * -1 matches no bound position, because positions start at 0, so no row looks selected until a
     * touch or a setSelectedPosition call.
     */
    private int selectedPosition;

    public SituationAdapter(ArrayList<SoundSituationOption> situationSelectorList, boolean showLabels) {
        Intrinsics.checkNotNullParameter(situationSelectorList, "situationSelectorList");
        // The caller's list is stored as given, not copied, so later changes to it appear after a
        // notify call.
        this.situations = situationSelectorList;
        this.showLabels = showLabels;
        this.selectedPosition = -1;
    }

    /**
     * Static accessor that the inner ViewHolder uses to read the label setting.
     */
    public static final boolean shouldShowLabels(SituationAdapter adapter) {
        return adapter.showLabels;
    }

    /**
     * Only stores the position; setSelectedPosition also calls notifyDataSetChanged() after storing.
     */
    public static final void setSelectedPositionOf(SituationAdapter adapter, int position) {
        adapter.selectedPosition = position;
    }

    public final Function1<String, Unit> getOnItemSelectedListener() {
        return (Function1<String, Unit>) this.onItemSelectedListener;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.situations.get(i);
        Intrinsics.checkNotNullExpressionValue(item, "situationSelectorList[position]");
        SoundSituationOption option = (SoundSituationOption) item;
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // Must run before bind, because bind picks active or inactive styling from
        // itemView.isSelected(); otherwise a recycled view would keep the previous row's state.
        itemView.setSelected(this.selectedPosition == i);
        holder.bind(option);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sound_situation, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    /**
     * Passing null stops label reporting, but touches still move the selection.
     */
    public final void setOnItemSelectedListener(Function1<? super String, Unit> listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Stores the new position and then calls notifyDataSetChanged(); the old position is not kept.
     */
    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.situations.size();
    }

    /**
     * Holds one row's label and icon views; either lookup may return null, so every use is
     * null-checked.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView labelView;
        private final ImageView iconView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.itemView = view;
            this.labelView = (TextView) view.findViewById(R.id.itemSoundSituationTextView);
            this.iconView = (ImageView) view.findViewById(R.id.itemSoundSituationImageView);
            // Runs once per holder; with showLabels false the label stays GONE for good, since
            // bind changes visibility only when showLabels is true.
            if (!SituationAdapter.shouldShowLabels(SituationAdapter.this) && this.labelView != null) {
                this.labelView.setVisibility(View.GONE);
            }
            this.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    Intrinsics.checkNotNullExpressionValue(event, "motionEvent");
                    // Action 1 is MotionEvent.ACTION_UP; because every action returns true, the
                    // whole gesture is consumed and only the lift selects a row.
                    if (event.getAction() == 1) {
                        view.performClick();
                        // Store the touched position, refresh the list, then report the label
                        SituationAdapter.setSelectedPositionOf(SituationAdapter.this, ViewHolder.this.getAdapterPosition());
                        Intrinsics.checkNotNullExpressionValue(view, "view");
                        // Updates this row immediately, before the full rebind; if
                        // getAdapterPosition returned RecyclerView.NO_POSITION (-1), the stored
                        // position matches no row.
                        view.setSelected(getLayoutPosition() == SituationAdapter.this.getSelectedPosition());
                        SituationAdapter.this.notifyDataSetChanged();
                        Function1<String, Unit> listener = SituationAdapter.this.getOnItemSelectedListener();
                        if (listener != null) {
                            TextView label = ViewHolder.this.labelView;
                            // The text is sent even when the label is GONE, since bind always sets
                            // it; with no label view in the layout, String.valueOf gives the text
                            // "null".
                            listener.invoke(String.valueOf(label != null ? label.getText() : null));
                        }
                    }
                    return true;
                }
            });
        }

        public final void bind(SoundSituationOption option) {
            Intrinsics.checkNotNullParameter(option, "option");
            TextView label = this.labelView;
            if (label != null) {
                label.setText(option.getName());
            }
            // The flag was set by onBindViewHolder just before this call, and the branch copies it
            // onto the label and icon so their selectors match.
            if (this.itemView.isSelected()) {
                TextView labelState = this.labelView;
                if (labelState != null) {
                    labelState.setSelected(true);
                }
                ImageView iconState = this.iconView;
                if (iconState != null) {
                    iconState.setSelected(true);
                }
                this.itemView.setSelected(true);
                if (SituationAdapter.shouldShowLabels(SituationAdapter.this)) {
                    TextView labelVisibility = this.labelView;
                    if (labelVisibility != null) {
                        labelVisibility.setVisibility(View.VISIBLE);
                    }
                }
                // A resource id of 0 falls back to a default drawable; for example, an option
                // built with activeIconRes 0 shows situation_home_active when selected.
                int iconRes = option.getActiveIconRes() != 0 ? option.getActiveIconRes() : R.drawable.situation_home_active;
                ImageView iconImage = this.iconView;
                if (iconImage != null) {
                    iconImage.setImageResource(iconRes);
                }
            } else {
                TextView labelState = this.labelView;
                if (labelState != null) {
                    labelState.setSelected(false);
                }
                ImageView iconState = this.iconView;
                if (iconState != null) {
                    iconState.setSelected(false);
                }
                this.itemView.setSelected(false);
                if (SituationAdapter.shouldShowLabels(SituationAdapter.this)) {
                    TextView labelVisibility = this.labelView;
                    if (labelVisibility != null) {
                        // INVISIBLE, unlike GONE, keeps the label's space, so the row keeps its
                        // size when the selection moves away.
                        labelVisibility.setVisibility(View.INVISIBLE);
                    }
                }
                int iconRes = option.getInactiveIconRes() != 0 ? option.getInactiveIconRes() : R.drawable.situation_home;
                ImageView iconImage = this.iconView;
                if (iconImage != null) {
                    iconImage.setImageResource(iconRes);
                }
            }
        }
    }
}
