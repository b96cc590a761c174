/*
 * Feeds a horizontal RecyclerView of feature cards, where each top-level card can carry child
 * cards drawn inside its own container. onCreateViewHolder remembers the parent group for later
 * scrolling. bind sizes the card from the display width, styles it by selection state, and then
 * has adjustChildViews and bindChildCards inflate, style and position the children. Selection
 * lives in two shared fields, activePosition for a top-level card and pendingPosition for a child
 * index; click handlers set one, reset the other, scroll the list and rebind all rows. Width and
 * translation changes run through 200 ms ValueAnimators, and one shared colour animator pulses a
 * card after a disabled top-level card finishes expanding.
 */
package com.hp.eliteearbuds.locationselector;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewGroupKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Iterator;
import java.util.List;

public final class WorldFeatureAdapter extends RecyclerView.Adapter<WorldFeatureAdapter.WorldFeatureViewHolder> {
    /**
     * Top-level features, one per row. Children are not rows of their own; they are drawn inside
     * their parent's row.
     */
    private List<WorldFeature> items = CollectionsKt.emptyList();
    /**
     * Receives a feature's navigation id and argument Bundle on every card click, and also from
     * setItems when the selection is reset to the first item.
     */
    private Function2<? super Integer, ? super Bundle, Unit> clickListener;
    /**
     * Told whether the first card is hidden. It gets the new state after that card is toggled, and
     * false when another card is clicked or when the first card binds while enabled.
     */
    private Function1<? super Boolean, Unit> selectionListener;
    /**
     * When false, the colour pulse never starts after an expand animation ends.
     */
    private boolean autoExpandEnabled = true;
    /**
     * Colours are reloaded from resources on every bind. The state list restores a card's
     * background after the pulse, while selectedColor and fadeColor are the pulse's endpoints.
     */
    private ColorStateList cardColorList;
    private Integer selectedColor;
    /**
     * Set in onCreateViewHolder. scrollToItem scrolls only when this group is a RecyclerView.
     */
    private ViewGroup parentGroup;
    private Integer fadeColor;
    /**
     * Compared with getLayoutPosition() in bind. While pendingPosition is -1, the top-level card
     * whose getLayoutPosition() equals this value is drawn bold and selected.
     */
    private int activePosition;
    /**
     * The single pulse animator shared by all rows. Starting a new pulse or binding any card
     * cancels it, so at most one card pulses at a time.
     */
    private ValueAnimator colorAnimator;
    /**
     * Index of the selected child within its parent's children, or -1 when a top-level card is
     * selected. Only the child's index is compared, for every parent that is bound.
     */
    int pendingPosition = -1;

    /**
     * Pulses the card from selectedColor to fadeColor and back every 2000 ms, repeating until
     * cancelled. Any earlier pulse is cancelled first, so colorAnimator holds the only running
     * one.
     */
    private void startCardColorLoop(CardView cardView) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), selectedColor, fadeColor, selectedColor);
        if (colorAnimator != null) {
            colorAnimator.addUpdateListener(new CardColorUpdateListener(cardView));
        }
        if (colorAnimator != null) {
            colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (colorAnimator != null) {
            colorAnimator.setDuration(2000L);
        }
        if (colorAnimator != null) {
            colorAnimator.start();
        }
    }

    /**
     * Slides a view's X translation between the two values over 200 ms.
     */
    private void animateTranslationX(final View view, final float from, final float to) {
        final ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new TranslationUpdateListener(view));
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * Animates a view's layout width over 200 ms, then runs the callback, which may be null, when
     * the animator ends. Android also delivers the end event when an animator is cancelled.
     */
    private void animateWidthWithCallback(final View view, final int from, final int to, Function0<Unit> callback) {
        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new WidthUpdateListener(view));
        animator.setDuration(200L);
        animator.addListener(new AnimationEndCallback(callback));
        animator.start();

    }

    // Counts the top-level features plus all of their children.
    private int countAllItems() {
        int count = items.size();
        for (WorldFeature item : items) {
            List<WorldFeature> children = item.getChildren();
            // Null children count as zero. For example, three top-level items, one of which has
            // two children, give 5; bind uses this total to decide whether the cards overflow the
            // screen.
            count += children != null ? children.size() : 0;
        }
        return count;
    }

    // Index in the top-level list; for a child, its index plus its parent's index plus one.
    private int findFlatPosition(WorldFeature feature) {
        // indexOf depends on WorldFeature equality. -1 is returned when the feature is found at
        // neither level.
        int position = items.indexOf(feature);
        if (position == -1) {
            int iteratorIndex = 0;
            for (WorldFeature item : items) {
                int index = iteratorIndex++;
                List<WorldFeature> children = item.getChildren();
                int childIndex = children != null ? children.indexOf(feature) : -1;
                if (childIndex > -1) {
                    // Example: child 1 of the item at index 2 gives 1 + 2 + 1 = 4. scrollToItem
                    // multiplies this number by one full card slot.
                    return childIndex + index + 1;
                }
            }
        }
        return position;
    }

    /**
     * The Integer is used as a drawable resource id. Without one, the icon is set INVISIBLE, so it
     * still takes up its space in the layout.
     */
    private void setIconResource(ImageView iconView, Integer selectedIndex) {
        if (selectedIndex != null) {
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
            if (iconView != null) {
                iconView.setImageResource(selectedIndex);
            }
        } else {
            if (iconView != null) {
                iconView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * A badge string takes precedence over the checked flag. Checked false shows the "off" string
     * and checked true hides the text. When both are null, the view keeps whatever text and
     * visibility an earlier bind left on the recycled view.
     */
    private void bindValueText(Context context, TextView textView, WorldFeature item) {
        final Integer checkedBadge = item != null ? item.getBadge() : null;
        final Boolean checked = item != null ? item.getChecked() : null;
        if (checkedBadge != null) {
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
            }
            if (textView != null) {
                textView.setText(context.getString(checkedBadge));
            }
        } else if (checked != null) {
            if (Intrinsics.areEqual(checked, false)) {
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setText(context.getString(R.string.world_feature_off));
                }
            } else {
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Stops the pulse and puts back the selector colour list, so the card's background follows its
     * view state again.
     */
    private void cancelCardAnimation(CardView cardView) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        colorAnimator = null;
        cardView.setCardBackgroundColor(cardColorList);
    }

    public final Function2<Integer, Bundle, Unit> getClickListener() {
        return (Function2<Integer, Bundle, Unit>) clickListener;
    }

    public final Function1<Boolean, Unit> getSelectionListener() {
        return (Function1<Boolean, Unit>) selectionListener;
    }

    public final boolean isAutoExpandEnabled() {
        return autoExpandEnabled;
    }

    public final List<WorldFeature> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(WorldFeatureViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null entry leaves the recycled row showing its previous content.
        WorldFeature item = items.get(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public WorldFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Stored for scrollToItem; every holder uses whichever parent was passed in last.
        parentGroup = parent;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_world_feature, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new WorldFeatureViewHolder(view);
    }

    public final void setClickListener(Function2<? super Integer, ? super Bundle, Unit> listener) {
        clickListener = listener;
    }

    public final void setSelectionListener(Function1<? super Boolean, Unit> listener) {
        selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setAutoExpandEnabled(boolean value) {
        autoExpandEnabled = value;
    }

    /**
     * Replaces the list. If a top-level card other than the first, or any child, was selected and
     * the new first item is disabled, the code collapses that item, moves the selection back to it
     * and reports it to clickListener as if it had been clicked.
     */
    public final void setItems(List<WorldFeature> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        items = value;
        final int activePosition = this.activePosition;
        // Example: activePosition 2 and pendingPosition -1 with a disabled first item resets
        // activePosition to 0. activePosition 0 with pendingPosition -1 leaves the selection as it
        // is. An empty list skips the reset.
        if ((activePosition != 0 || pendingPosition > -1) && !value.isEmpty()) {
            WorldFeature item = value.get(0);
            if (!item.isEnabled()) {
                item.setExpanded(false);
                this.activePosition = 0;
                pendingPosition = -1;
                final Function2<? super Integer, ? super Bundle, Unit> clickListener = this.clickListener;
                if (clickListener != null) {
                    clickListener.invoke(item.getNavId(), item.getArguments());
                }
            }
        }
        // notifyDataSetChanged() is called on every update, whether or not the selection was reset.
        notifyDataSetChanged();
    }

    /**
     * Holds one top-level card and the container of its child cards. adjustChildViews treats the
     * container's first view as the parent card and every later view as a child card.
     */
    public final class WorldFeatureViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView valueView;
        private final ImageView iconView;
        private final RelativeLayout cardContainer;
        private final CardView cardView;
        /**
         * Horizontal step between child cards while they are not spread out.
         */
        private final int collapseOffset;
        private final int cardWidth;
        private final int cardMargin;
        private final int smallPadding;
        /**
         * Starts at cardWidth and can drop to 90% of it in bind; nothing in this holder raises it
         * again.
         */
        private int currentWidth;
        /**
         * Display width minus smallPadding. It is set in bind and used by scrollToItem as the
         * visible width.
         */
        private int availableWidth;
        private final View rootView;

        public WorldFeatureViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            rootView = view;
            this.titleView = (TextView) view.findViewById(R.id.worldFeatureTitleTextView);
            this.valueView = (TextView) view.findViewById(R.id.worldFeatureValueTextView);
            this.iconView = (ImageView) view.findViewById(R.id.worldFeatureImageView);
            this.cardView = (CardView) view.findViewById(R.id.worldFeatureCardView);
            this.cardContainer = (RelativeLayout) view.findViewById(R.id.worldFeatureCardViewContainer);

            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            this.collapseOffset = context.getResources().getDimensionPixelSize(R.dimen.world_card_collapse_offset);
            this.cardWidth = context.getResources().getDimensionPixelSize(R.dimen.world_card_width);
            this.currentWidth = cardWidth;
            this.cardMargin = context.getResources().getDimensionPixelSize(R.dimen.world_card_margin);
            this.smallPadding = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
        }

        /**
         * Makes the container hold exactly one view per child after its first view. Extra views
         * are removed from the end; missing ones are inflated and inserted at index 1. Example: 4
         * container views and 1 child remove 2 views starting at index 2.
         */
        private void adjustChildViews(List<WorldFeature> children, ViewGroup cardContainer, Context context) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final int visibleChildren = cardContainer.getChildCount() - 1;
            final int availableChildren = children.size();
            if (visibleChildren > availableChildren) {
                cardContainer.removeViews(availableChildren + 1, visibleChildren - availableChildren);
            } else if (availableChildren > visibleChildren) {
                int count = availableChildren - visibleChildren;
                for (int index = 0; index < count; ++index) {
                    // attachToRoot is false, so the view is attached only once, by addView. Each
                    // new view goes in at index 1, right after the parent card.
                    final View childView = inflater != null ? inflater.inflate(R.layout.item_world_feature, this.cardContainer, false) : null;
                    cardContainer.addView(childView, 1);
                }
            }
        }

        /**
         * Used when the parent is hidden. It lays every view after the first side by side, each
         * overlapping its neighbour by collapseOffset, and animates the container to the width
         * that fits them.
         */
        private void layoutStackedCards(ViewGroup cardContainer) {
            if (cardContainer != null) {
                final Sequence<View> siblings = ViewGroupKt.getChildren(cardContainer);
                if (siblings != null) {
                    if (SequencesKt.count(siblings) > 1) {
                        final int count = SequencesKt.count(siblings) - 1;
                        // Example: 3 views, currentWidth 100, margin 8 and collapseOffset 20 give
                        // 3*100 + 16 - 2*20 = 276.
                        final int collapsedWidth = (count + 1) * currentWidth + cardMargin * 2 - count * collapseOffset;
                        int iteratorIndex = 0;
                        for (Iterator<View> iterator = siblings.iterator(); iterator.hasNext();) {
                            final View child = iterator.next();
                            final int index = iteratorIndex++;
                            final int remaining = SequencesKt.count(siblings) - index;
                            // This skips index 0, the parent card. Because bindChildCards puts
                            // child k in view childCount-1-k, child k ends at (k+1)*(currentWidth
                            // - collapseOffset); with the numbers above, that is 80 for child 0
                            // and 160 for child 1.
                            if (remaining <= count) {
                                final float to = remaining * currentWidth - remaining * collapseOffset;
                                WorldFeatureAdapter.this.animateTranslationX(child, child.getTranslationX(), to);
                            }
                        }
                        // No callback is passed, so a hidden layout never starts the pulse.
                        WorldFeatureAdapter.this.animateWidthWithCallback(cardContainer, cardContainer.getWidth(), collapsedWidth,null);
                    }
                }
            }
        }

        /**
         * Styles each child view, then positions the children. A hidden parent gets the
         * side-by-side layout; otherwise children are offset and the container is sized for the
         * parent's enabled and expanded state.
         */
        private void bindChildCards(final WorldFeature parent, List<WorldFeature> children, ViewGroup cardContainer, final Context context) {
            int iteratorIndex = 0;
            for (WorldFeature child : children) {
                final int index = iteratorIndex++;
                // Children map to container views from the end. With 3 children in a 4-view
                // container, child 0 uses view 3 and child 2 uses view 1.
                final View view = cardContainer.getChildAt((cardContainer.getChildCount() - 1) - index);
                final TextView childTitleView = view != null ? (TextView) view.findViewById(R.id.worldFeatureTitleTextView) : null;
                final FrameLayout childCardView = view != null ? (CardView) view.findViewById(R.id.worldFeatureCardView) : null;
                final ImageView childIconView = view != null ? (ImageView) view.findViewById(R.id.worldFeatureImageView) : null;
                final TextView childValueView = view != null ? (TextView) view.findViewById(R.id.worldFeatureValueTextView) : null;
                // Bold and selected when this child's index equals pendingPosition, which a
                // CardClickListener sets.
                final boolean isActive = index == pendingPosition;
                final Typeface typeface = isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                if (childCardView != null) {
                    ViewGroup.LayoutParams params = childCardView.getLayoutParams();
                    if (params != null) {
                        params.width = currentWidth;
                    }
                }
                if (childCardView != null) {
                    childCardView.requestLayout();
                }
                if (childCardView != null) {
                    childCardView.setSelected(isActive);
                }
                // Disabled children get no click listener and are disabled, so they cannot change
                // the selection.
                if (!child.isEnabled()) {
                    if (childCardView != null) {
                        childCardView.setOnClickListener(null);
                    }
                    if (childCardView != null) {
                        childCardView.setEnabled(false);
                    }
                } else {
                    if (childCardView != null) {
                        childCardView.setOnClickListener(new CardClickListener(child, index, this, cardContainer, context, parent, children));
                    }
                    if (childCardView != null) {
                        childCardView.setEnabled(true);
                    }
                }
                bindValueText(context, childValueView, child);
                if (childValueView != null) {
                    childValueView.setTypeface(typeface);
                }
                setIconResource(childIconView, child.getSelectedIndex());
                if (childTitleView != null) {
                    childTitleView.setText(context.getString(child.getTitleId()));
                }
                if (childTitleView != null) {
                    childTitleView.setTypeface(typeface);
                }
                // Hidden parents skip the per-child offsets, because layoutStackedCards sets all
                // of them afterwards.
                if (!parent.isHidden()) {
                    animateChildOffset(index, view, children.size(), parent.isEnabled(), parent.isExpanded());
                }
            }
            if (parent.isHidden()) {
                layoutStackedCards(cardContainer);
            } else {
                // Example: currentWidth 100, 2 children, collapseOffset 20 and margin 8 give
                // collapsedWidth 100 + 40 + 16 = 156 and enabledWidth 3 * 116 = 348.
                final int collapsedWidth = currentWidth + children.size() * collapseOffset + cardMargin * 2;
                final int enabledWidth = (children.size() + 1) * (currentWidth + cardMargin * 2);
                // A parent that is not expanded gets its width at once. An expanded parent
                // animates from its current width, and the pulse may start when that animation
                // ends.
                if (!parent.isExpanded()) {
                    final ViewGroup.LayoutParams params = cardContainer.getLayoutParams();
                    if (params != null) {
                        params.width = parent.isEnabled() ? enabledWidth : collapsedWidth;
                    }
                    cardContainer.requestLayout();
                } else {
                    final int to = parent.isEnabled() ? enabledWidth : collapsedWidth;
                    animateWidthWithCallback(cardContainer, cardContainer.getWidth(), to, new Function0<Unit>() {
                        public final void collapseIfIdle() {
                            // Pulses this holder's own top-level card only when the parent is
                            // disabled, auto-expand is on and the first top-level card is the
                            // active one.
                            if (!parent.isEnabled() && isAutoExpandEnabled() && activePosition == 0 && cardView != null) {
                                startCardColorLoop(cardView);
                            }
                        }

                        @Override
                        public Unit invoke() {
                            collapseIfIdle();
                            return Unit.INSTANCE;
                        }
                    }
                    );
                }
            }

        }

        /**
         * Child index i goes to (i+1) collapse offsets when the parent is disabled, or (i+1) full
         * card slots when it is enabled. Example: index 1, collapseOffset 20, width 100 and margin
         * 8 give 40 or 232. Expanded parents animate to that spot; others jump there.
         */
        private void animateChildOffset(int index, View view, int size, boolean enabled, boolean isExpanded) {
            if (view != null) {
                final float collapsedOffset = (index + 1) * collapseOffset;
                final float enabledOffset = (index + 1) * (currentWidth + cardMargin * 2);
                final float targetOffset = enabled ? enabledOffset : collapsedOffset;
                if (isExpanded) {
                    if (size > 0) {
                        animateTranslationX(view, view.getTranslationX(), targetOffset);
                    }
                } else {
                    view.setTranslationX(targetOffset);
                }
            }
        }

        // Scrolls the list so that the card of the given feature is fully on screen.
        void scrollToItem(WorldFeature item) {
            final ViewGroup group = parentGroup;
            if (group instanceof RecyclerView) {
                int position = findFlatPosition(item);
                if (position > -1) {
                    // Every flat position is treated as one full card slot wide. Example: position
                    // 3 with a 116 slot and smallPadding 4 gives itemLeft 344 and itemRight 460.
                    int itemLeft = position * (currentWidth + cardMargin * 2) - smallPadding;
                    int itemRight = itemLeft + currentWidth + cardMargin * 2;
                    final RecyclerView recyclerView = (RecyclerView) group;
                    final int offset = recyclerView.computeHorizontalScrollOffset();
                    final int scrollRight = offset + availableWidth;
                    // Overflow past the right edge. With offset 0 and availableWidth 300, the
                    // example gives 460 - 296 = 164, which is passed to smoothScrollBy.
                    itemRight -= scrollRight - smallPadding;
                    if (itemRight > 0) {
                        recyclerView.smoothScrollBy(itemRight, 0);
                    }
                    // Overflow past the left edge. With offset 400 and itemLeft 344, this gives
                    // 400 - 344 - 4 = 52, and then 52 - 4 = 48 is scrolled to the left.
                    itemLeft = offset - itemLeft - smallPadding;
                    if (itemLeft > 0) {
                        recyclerView.smoothScrollBy(-(itemLeft -= smallPadding), 0);
                    }
                }

            }

        }

        /**
         * Recomputes the card width and resets the pulse. It then styles the top-level card by
         * selection and enabled state, wires its click handler and rebuilds its child cards.
         */
        public final void bind(final WorldFeature item) {
            final Context context = rootView.getContext();
            final int fullItemWidth = cardWidth + cardMargin * 2;
            Intrinsics.checkNotNullExpressionValue(context, "context");
            Resources resource = context.getResources();
            Intrinsics.checkNotNullExpressionValue(resource, "context.resources");
            int displayWidth = resource.getDisplayMetrics().widthPixels;
            availableWidth = (displayWidth - smallPadding);
            // The number of whole card slots that fit across the display.
            int itemCount = availableWidth / fullItemWidth;
            int totalItemCount = countAllItems();
            // Narrows the cards when the last visible card would be cut almost at its start or its end.
            if (itemCount < totalItemCount) {
                final int usedWidth = itemCount * fullItemWidth;
                // Example: cardWidth 100 and margin 8 give a 116 slot. With availableWidth 1050, 9
                // slots use 1044 and the leftover is 6/116 ≈ 0.05, below 0.1, so the cards narrow.
                double leftoverRatio = (float) (availableWidth - usedWidth) / fullItemWidth;
                if (leftoverRatio < 0.1 || leftoverRatio > 0.9) {
                    // Truncated to an int: a cardWidth of 100 becomes 90.
                    currentWidth = (int) ((double) cardWidth - (double) cardWidth * 0.1);
                }
            }
            selectedColor = ContextCompat.getColor(context, R.color.world_feature_card_selected);
            fadeColor = ContextCompat.getColor(context, R.color.world_feature_card_fade);
            cardColorList = ContextCompat.getColorStateList(context, R.color.selector_world_feature_card);
            CardView cardView = this.cardView;
            if (cardView != null) {
                cardView.getLayoutParams().width = currentWidth;
                cardView.requestLayout();
                // Every bind cancels the shared pulse and restores this card's background. A pulse
                // therefore lasts only until the next row binds or an expand animation restarts
                // it.
                cancelCardAnimation(cardView);
            }
            if (item != null) {
                final boolean isActive = activePosition == getLayoutPosition() && pendingPosition == -1;
                final Typeface typeface = isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                if (cardView != null) {
                    cardView.setSelected(isActive);
                }
                if (titleView != null) {
                    titleView.setText(context.getString(item.getTitleId()));
                }
                if (titleView != null) {
                    titleView.setTypeface(typeface);
                }
                if (valueView != null) {
                    valueView.setTypeface(typeface);
                }
                bindValueText(context, valueView, item);
                setIconResource(iconView, item.getSelectedIndex());
                // The card at getLayoutPosition() 0 stays clickable even when disabled. All other disabled cards
                // lose their listener.
                if (item.isEnabled() || getLayoutPosition() == 0) {
                    // Binding an enabled first card reports false to selectionListener.
                    if (getLayoutPosition() == 0 && item.isEnabled()) {
                        final Function1<Boolean, Unit> listener = getSelectionListener();
                        if (listener != null) {
                            listener.invoke(false);
                        }
                    }
                    if (cardView != null) {
                        cardView.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View view) {
                                // Tapping the first card while it is active and disabled toggles
                                // its hidden state and reports the new value. Any other tap
                                // unhides the first item and reports false.
                                if (activePosition == 0 && getLayoutPosition() == 0 && !item.isEnabled()) {
                                    item.setHidden(!item.isHidden());
                                    Function1<Boolean, Unit> listener = getSelectionListener();
                                    if (listener != null) {
                                        listener.invoke(item.isHidden());
                                    }
                                } else if (!getItems().isEmpty()) {
                                    getItems().get(0).setHidden(false);
                                    Function1<Boolean, Unit> listener = getSelectionListener();
                                    if (listener != null) {
                                        listener.invoke(false);
                                    }
                                }

                                final Function2<Integer, Bundle, Unit> clickListener = getClickListener();
                                if (clickListener != null) {
                                    clickListener.invoke(item.getNavId(), item.getArguments());
                                }
                                // The layout position is read at tap time. Clearing
                                // pendingPosition means no child stays selected after a top-level
                                // tap.
                                getAdapter().activePosition = getLayoutPosition();
                                getAdapter().pendingPosition = -1;
                                scrollToItem(item);
                                WorldFeatureAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                    if (cardView != null) {
                        cardView.setEnabled(true);
                    }
                } else {
                    if (cardView != null) {
                        cardView.setOnClickListener(null);
                    }
                    if (cardView != null) {
                        cardView.setEnabled(false);
                    }
                }
                List<WorldFeature> children = item.getChildren();
                // With null children, the child views in the container are removed and nothing is bound.
                if (cardContainer != null) {
                    adjustChildViews(children != null ? children : CollectionsKt.<WorldFeature>emptyList(), cardContainer, context);
                }
                if (children != null && cardContainer != null) {
                    bindChildCards(item, children, cardContainer, context);
                }
            }
        }

        /**
         * Lets CardClickListener reach the adapter's listener and pendingPosition from a child
         * card.
         */
        final WorldFeatureAdapter getAdapter() {
            return WorldFeatureAdapter.this;
        }
    }
}
