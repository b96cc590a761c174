/*
 * Shows TapTouchSideHeader groups as expandable rows whose TapTouchSideOption children are the
 * choices for that group. Each header row shows its title, its icon and the current choice as
 * button text; its button toggles the group, and expanding one group collapses any other open one.
 * Tapping an option reports the group's index, the old choice and the new one to onOptionSelected.
 * It then stores the new choice on the header and rebinds all rows, which moves the tick.
 * startAligned fixes the layout direction for the adapter's lifetime, and disabled switches the
 * header controls off.
 */
package com.hp.eliteearbuds.taptouch.side;

import android.content.Context;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TapTouchSideAdapter extends ExpandableRecyclerViewAdapter<TapTouchSideAdapter.HeaderViewHolder, TapTouchSideAdapter.OptionViewHolder> {

    /**
     * true gives START gravity, the arrow at the end of the button text and the icon at the start
     * of the label; false mirrors all three.
     */
    private final boolean startAligned;

    /**
     * Read only when binding headers: it enables or disables the header button and its text, while
     * option rows keep their click listeners.
     */
    private boolean disabled;

    /**
     * Null means option taps are not reported. The arguments are group index, previous button text
     * and chosen option text, in that order.
     */
    private Function3<? super Integer, ? super String, ? super String, Unit> onOptionSelected;

    public final boolean isStartAligned() {
        return this.startAligned;
    }

    public final boolean isDisabled() {
        return this.disabled;
    }

    /**
     * notifyDataSetChanged rebinds the visible headers so setEnabled picks up the new flag;
     * without it the change would appear only as rows happen to be rebound.
     */
    public final void setDisabled(boolean disabled) {
        this.disabled = disabled;
        this.notifyDataSetChanged();
    }

    /**
     * Narrows the stored wildcard type for callers; the value is whatever was passed to
     * setOnOptionSelected, or null.
     */
    @SuppressWarnings("unchecked")
    public final Function3<Integer, String, String, Unit> getOnOptionSelected() {
        return (Function3<Integer, String, String, Unit>) this.onOptionSelected;
    }

    public final void setOnOptionSelected(Function3<? super Integer, ? super String, ? super String, Unit> listener) {
        this.onOptionSelected = listener;
    }

    /**
     * Reports the current state and calls no toggleGroup. In this class a group therefore changes
     * only from the header button listener or from the collapse loop in onGroupExpanded.
     */
    @Override
    public boolean onGroupClick(int position) {
        return this.isGroupExpanded(position);
    }

    /**
     * positionStart is the flat position of the first new child row, so positionStart - 1 is the
     * header that just opened, and the loop leaves that row alone.
     */
    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        super.onGroupExpanded(positionStart, itemCount);

        // Collapse every other expanded group
        for (int i = this.getItemCount() - 1; i >= 0; --i) {
            // Walking from the end down means a collapse removes only rows after i, which the loop
            // has already passed. Example: A is open with two children and then C opens. Rows are
            // A 0, its children 1–2, B 3, C 4 and C's children 5–6, so positionStart is 5. Row 4
            // is skipped and only row 0 is collapsed.
            if (i <= this.getItemCount() && i != positionStart - 1
                    && this.getItemViewType(i) == 2 && this.isGroupExpanded(i))
                this.toggleGroup(i);
        }

    }

    /**
     * Binds only when the group is a TapTouchSideHeader and the item a TapTouchSideOption; for
     * other types the holder is left as it was.
     */
    @Override
    public void onBindChildViewHolder(final TapTouchSideAdapter.OptionViewHolder holder, int flatPosition, ExpandableGroup<?> group, int relativeChildIndex) {
        final Parcelable child = (Parcelable) group.getItems().get(relativeChildIndex);
        if (child instanceof TapTouchSideOption && group instanceof TapTouchSideHeader) {
            holder.bindOption((TapTouchSideHeader) group, (TapTouchSideOption) child, relativeChildIndex);
        }

    }

    @Override
    public void onBindGroupViewHolder(final TapTouchSideAdapter.HeaderViewHolder holder, int flatPosition, ExpandableGroup<?> group) {
        if (group instanceof TapTouchSideHeader) {
            holder.bindHeader((TapTouchSideHeader) group, flatPosition);
        }

    }

    @Override
    public TapTouchSideAdapter.OptionViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view itself; the parent is
        // still passed so the row gets its layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tap_touch_side_option, parent, false);
        return new TapTouchSideAdapter.OptionViewHolder(view);
    }

    @Override
    public TapTouchSideAdapter.HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tap_touch_side_header, parent, false);
        return new TapTouchSideAdapter.HeaderViewHolder(view);
    }

    /**
     * groups goes to the base class; the option click later finds a group's index in getGroups().
     */
    public TapTouchSideAdapter(final boolean startAligned, final List<? extends ExpandableGroup<?>> groups) {
        super(groups);
        this.startAligned = startAligned;
    }

    public final class HeaderViewHolder extends GroupViewHolder {

        private final TextView headerLabel;

        private final CardView headerButton;

        private final TextView headerButtonText;

        public HeaderViewHolder(View view) {
            super(view);
            // Any of these may be null if the layout lacks that id, which is why each use below is
            // null-checked.
            this.headerLabel = (TextView)view.findViewById(R.id.tapTouchSideHeaderLabel);
            this.headerButton = (CardView)view.findViewById(R.id.tapTouchSideHeaderButton);
            this.headerButtonText = (TextView)view.findViewById(R.id.tapTouchSideHeaderButtonText);
        }

        public final void bindHeader(TapTouchSideHeader header, final int position) {
            final TextView headerButtonText = this.headerButtonText;
            final TextView headerLabel = this.headerLabel;
            // CardView extends FrameLayout, so this widening cast succeeds, and only FrameLayout
            // methods are used below.
            final FrameLayout headerButton = (FrameLayout)this.headerButton;

            if (headerLabel != null) {
                headerLabel.setText(header.getTitle());
            }

            if (isStartAligned()) {
                if (headerButtonText != null) {
                    headerButtonText.setGravity(Gravity.START);
                }

                if (headerButtonText != null) {
                    // The four arguments are start, top, end and bottom, so here the arrow sits at
                    // the end of the button text.
                    headerButtonText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.selector_drop_down_arrow_closed, 0);
                }

                if (headerLabel != null) {
                    headerLabel.setGravity(Gravity.START);
                }

                if (headerLabel != null) {
                    // Icon before the label text; the else branch puts the arrow and the icon on
                    // the opposite sides.
                    headerLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(header.getIcon(), null, null, null);
                }
            } else {
                if (headerButtonText != null) {
                    headerButtonText.setGravity(Gravity.END);
                }

                if (headerButtonText != null) {
                    headerButtonText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.selector_drop_down_arrow_closed, 0, 0, 0);
                }

                if (headerLabel != null) {
                    headerLabel.setGravity(Gravity.END);
                }

                if (headerLabel != null) {
                    headerLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, header.getIcon(), null);
                }
            }

            if (headerButtonText != null) {
                // The button text holds the chosen option's text, and bindOption compares against
                // it to tick the matching option.
                headerButtonText.setText(header.getButtonText());
            }

            if (headerButtonText != null) {
                headerButtonText.setEnabled(!isDisabled());
            }

            if (headerButton != null) {
                headerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View ignored) {
                        // The flat position is looked up again at click time, as rows may have
                        // shifted since this row was bound.
                        final int current = HeaderViewHolder.this.getAdapterPosition();
                        if (current != RecyclerView.NO_POSITION) {
                            TapTouchSideAdapter.this.toggleGroup(current);
                        }
                    }
                });
            }

            if (headerButton != null) {
                // A disabled view does not deliver clicks, so while the adapter is disabled this
                // button cannot toggle its group.
                headerButton.setEnabled(!isDisabled());
            }
        }
    }

    /**
     * The context is taken once from the row view and used to load the two background drawables.
     */
    public final class OptionViewHolder extends ChildViewHolder {

        private final TextView optionLabel;

        private final Context context;

        public OptionViewHolder(View view) {
            super(view);
            this.optionLabel = (TextView)view.findViewById(R.id.tapTouchSideOptionLabel);
            this.context = view.getContext();
        }

        public final void bindOption(TapTouchSideHeader group, TapTouchSideOption option, final int relativeChildIndex) {
            // True only when relativeChildIndex equals group.getItemCount() - 1. For example, with getItemCount()
            // returning 3, only index 2 gets the bottom background.
            final boolean lastItem = group.getItemCount() - 1 == relativeChildIndex;
            final TextView optionLabel = this.optionLabel;
            final Context context = this.context;

            if (optionLabel != null) {
                optionLabel.setText(option.getText());
            }

            if (context != null) {
                if (optionLabel != null) {
                    optionLabel.setBackground(lastItem ?
                            context.getDrawable(R.drawable.selector_tap_touch_side_option_bottom) : context.getDrawable(R.drawable.selector_tap_touch_side_option));
                }
            }

            if (optionLabel != null) {
                // Selected when the option text equals the header's button text, with nulls
                // compared safely. A selected label gets the tick at its end; any other label has
                // all its compound drawables cleared.
                optionLabel.setSelected(Intrinsics.areEqual(group.getButtonText(), option.getText()));
                if (this.optionLabel.isSelected()) {
                    this.optionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_white_tick, 0);
                } else {
                    this.optionLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The listener captures this bind's group and option, and a rebind replaces it, so
                // it always acts on the row as last bound.
                this.optionLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View ignored) {
                        final String optionText = option.getText();
                        final String groupText = group.getButtonText();
                        // A tap is ignored until both the header's button text and the option's
                        // text are non-null.
                        if (optionText != null && groupText != null) {
                            final List<?> groups = TapTouchSideAdapter.this.getGroups();
                            // indexOf relies on TapTouchSideHeader.equals, which compares action
                            // and option list, so it reports the first equal header's index, or -1
                            // if none matches.
                            final int relativeGroupIndex = CollectionsKt.indexOf(groups, group);
                            final Function3<? super Integer, ? super String, ? super String, Unit> listener = getOnOptionSelected();
                            if (listener != null)
                                listener.invoke(relativeGroupIndex, groupText, optionText);

                            // The listener has already received the old button text. Storing the
                            // new text and rebinding every row then updates the header and moves
                            // the tick.
                            group.setButtonText(optionText);
                            TapTouchSideAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
