/*
 * Backs a RecyclerView list of locations where the user picks a location by tapping its card,
 * marks favourites with a button in each row, and reorders rows by dragging. setItems installs the
 * list and counts its favourites. onBindViewHolder hands each option to the holder's bind, which
 * reads the adapter's selectedLocation, favouriteHidden, favouriteCount and cardSelected state.
 * Clicks in a row change that shared state, report to a caller-set listener, and rebind every row
 * through notifyDataSetChanged. moveItem reorders the backing list, then tells the reorder
 * listener and the RecyclerView.
 */
package com.hp.eliteearbuds.locationselector;

import android.content.Context;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.hp.eliteearbuds.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class LocationSelectorAdapter extends RecyclerView.Adapter<LocationSelectorAdapter.LocationSelectorViewHolder> {

    /**
     * Name of the location to highlight. bind compares it with each option's name, so it must
     * equal getName exactly; only the caller sets it.
     */
    private String selectedLocation;
    /**
     * Backing list. setItems replaces it with the caller's own list object, and moveItem and the
     * favourite toggle change its contents in place.
     */
    private ArrayList<LocationSelectorOption> items = new ArrayList<>();
    /**
     * Called with an option's name and its new favourite state after the row's favourite button is
     * toggled.
     */
    private Function2<? super String, ? super Boolean, Unit> selectionListener;
    /**
     * Called with the option's name when its card is tapped.
     */
    private Function1<? super String, Unit> locationClickListener;
    /**
     * Called with the from and to positions on every moveItem, before the RecyclerView is told of
     * the move.
     */
    private Function2<? super Integer, ? super Integer, Unit> reorderListener;
    /**
     * When true, rows hide the favourite button and show the selection highlight only after a card
     * has been tapped.
     */
    private boolean favouriteHidden;
    /**
     * Number of options flagged as favourite. setItems recounts it, each favourite toggle moves it
     * by one, and bind compares it with the limit of four.
     */
    private int favouriteCount;
    /**
     * Set to true by a card tap. While favourites are hidden, bind applies the selection highlight
     * only once this is true.
     */
    private boolean cardSelected;

    /**
     * Static accessors that the row holder's bind code and click listeners use to read and write
     * the private count and flag.
     */
    public static final int access$getFavouriteCount$p(LocationSelectorAdapter adapter) {
        return adapter.favouriteCount;
    }

    public static final boolean access$isCardSelected$p(LocationSelectorAdapter adapter) {
        return adapter.cardSelected;
    }

    public static final void access$setFavouriteCount$p(LocationSelectorAdapter adapter, int favouriteCount) {
        adapter.favouriteCount = favouriteCount;
    }

    public static final void access$setCardSelected$p(LocationSelectorAdapter adapter, boolean cardSelected) {
        adapter.cardSelected = cardSelected;
    }

    public final String getSelectedLocation() {
        return this.selectedLocation;
    }

    public final Function2<String, Boolean, Unit> getSelectionListener() {
        return (Function2<String, Boolean, Unit>) this.selectionListener;
    }

    public final Function1<String, Unit> getLocationClickListener() {
        return (Function1<String, Unit>) this.locationClickListener;
    }

    public final boolean isFavouriteHidden() {
        return this.favouriteHidden;
    }

    @Override
    public void onBindViewHolder(LocationSelectorAdapter.LocationSelectorViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // get throws for a position outside the list; a null entry is skipped and the row is not
        // rebound.
        LocationSelectorOption option = this.items.get(position);
        if (option != null) {
            holder.bind(option);
        }

    }

    @Override
    public LocationSelectorAdapter.LocationSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Context context = parent.getContext();
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_selector, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new LocationSelectorAdapter.LocationSelectorViewHolder(view);
    }

    /**
     * Moves the item at from to position to by swapping it with one neighbour at a time, which
     * shifts the items in between by one place. Example: [A,B,C,D] from 0 to 2 swaps 0/1 then 1/2,
     * giving [B,C,A,D].
     */
    public void moveItem(int from, int to) {
        int limit;
        int index;
        if (from < to) {
            index = from;

            for (limit = to; index < limit; ++index) {
                Collections.swap(this.items, index, index + 1);
            }
        } else {
            index = from;

            for (limit = to + 1; index >= limit; --index) {
                Collections.swap(this.items, index, index - 1);
            }
        }

        Function2<? super Integer, ? super Integer, Unit> listener = this.reorderListener;
        if (listener != null) {
            Unit result = (Unit) listener.invoke(from, to);
        }

        // notifyItemMoved animates the row without rebinding, so the holders keep the options they
        // were bound to.
        this.notifyItemMoved(from, to);
    }

    public final void setSelectedLocation(String selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    /**
     * Stores the caller's list itself, then counts its favourites. The check after ++count calls
     * throwCountOverflow if the count wraps past Integer.MAX_VALUE.
     */
    public final void setItems(ArrayList<LocationSelectorOption> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.items = value;
        Iterable<LocationSelectorOption> options = value;
        int count = 0;
        Iterator<LocationSelectorOption> iterator = options.iterator();

        while (iterator.hasNext()) {
            if (iterator.next().isFavourite() && ++count < 0) {
                CollectionsKt.throwCountOverflow();
            }
        }

        this.favouriteCount = count;
        // Full refresh, so every row rebinds with the new list and favourite count.
        this.notifyDataSetChanged();
    }

    public final void setSelectionListener(Function2<? super String, ? super Boolean, Unit> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public final void setReorderListener(Function2<? super Integer, ? super Integer, Unit> reorderListener) {
        this.reorderListener = reorderListener;
    }

    public final void setLocationClickListener(Function1<? super String, Unit> locationClickListener) {
        this.locationClickListener = locationClickListener;
    }

    /**
     * Rebinds all rows, because each bind reads this flag to show or hide its button.
     */
    public final void setFavouriteHidden(boolean favouriteHidden) {
        this.favouriteHidden = favouriteHidden;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Holds one row's views. Its bind reads the outer adapter's state directly, so a holder works
     * only with the adapter instance that created it.
     */
    public final class LocationSelectorViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private CardView cardView;
        private final ImageView iconView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final ImageButton favouriteButton;
        private final View itemView;

        public LocationSelectorViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.itemView = view;
            // Any of these lookups returns null if the layout lacks the id, which is why every use
            // below is null-checked.
            this.cardView = (CardView) this.itemView.findViewById(R.id.locationSelectorItemCardView);
            this.iconView = (ImageView) this.itemView.findViewById(R.id.locationSelectorItemIcon);
            this.titleView = (TextView) this.itemView.findViewById(R.id.locationSelectorItemTitle);
            this.descriptionView = (TextView) this.itemView.findViewById(R.id.locationSelectorItemDescription);
            this.favouriteButton = (ImageButton) this.itemView.findViewById(R.id.locationSelectorItemFavouriteButton);
            this.context = this.itemView.getContext();
        }

        /**
         * Card, title and description switch their selected state together, so their
         * selected-state drawables and text colours change as one.
         */
        private final void setSelectedState(boolean selected) {
            if (this.cardView != null) {
                this.cardView.setSelected(selected);
            }

            if (this.titleView != null) {
                this.titleView.setSelected(selected);
            }

            if (this.descriptionView != null) {
                this.descriptionView.setSelected(selected);
            }

        }

        /**
         * Null icon or description ids leave those views as they were. The title is set straight
         * from the name string.
         */
        public final void bind(LocationSelectorOption locationSelectorOption) {
            Intrinsics.checkNotNullParameter(locationSelectorOption, "locationSelectorOption");
            Number iconId = locationSelectorOption.getIconResId();
            if (iconId != null) {
                int iconResId = iconId.intValue();
                if (this.iconView != null) {
                    this.iconView.setImageResource(iconResId);
                }
            }

            if (this.titleView != null) {
                this.titleView.setText((CharSequence) locationSelectorOption.getName());
            }

            Number descriptionId = locationSelectorOption.getDescriptionResId();
            if (descriptionId != null) {
                int descriptionResId = descriptionId.intValue();
                if (this.descriptionView != null) {
                    // The description is a string resource id, resolved through the row's context.
                    this.descriptionView.setText((CharSequence) this.context.getString(descriptionResId));
                }
            }

            boolean selected;
            // INVISIBLE keeps the button's space, so hidden and shown rows have the same layout.
            if (LocationSelectorAdapter.this.isFavouriteHidden()) {
                if (this.favouriteButton != null) {
                    this.favouriteButton.setVisibility(View.INVISIBLE);
                }

                if (LocationSelectorAdapter.access$isCardSelected$p(LocationSelectorAdapter.this)) {
                    selected = Intrinsics.areEqual(LocationSelectorAdapter.this.getSelectedLocation(), locationSelectorOption.getName());
                    this.setSelectedState(selected);
                }
            } else {
                // With favourites shown, the highlight follows selectedLocation at once, whether
                // or not a card was tapped.
                selected = Intrinsics.areEqual(LocationSelectorAdapter.this.getSelectedLocation(), locationSelectorOption.getName());
                this.setSelectedState(selected);
                boolean enabled = false;
                if (this.favouriteButton != null) {
                    this.favouriteButton.setVisibility(View.VISIBLE);
                }

                if (this.favouriteButton != null) {
                    this.favouriteButton.setSelected(locationSelectorOption.isFavourite());
                }

                if (this.favouriteButton != null) {
                    // At most four favourites; an already selected one can always be removed
                    if (this.favouriteButton != null && this.favouriteButton.isSelected()) {
                        enabled = true;
                    } else if (LocationSelectorAdapter.access$getFavouriteCount$p(LocationSelectorAdapter.this) < 4) {
                        enabled = true;
                    }

                    // Example: with favouriteCount at 4, an unselected button is disabled and a
                    // selected one stays enabled so it can be cleared; at 3, both are enabled.
                    this.favouriteButton.setEnabled(enabled);
                }

                if (this.favouriteButton != null) {
                    this.favouriteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View button) {
                            Intrinsics.checkNotNullExpressionValue(button, "button");
                            // The button's own selected state is flipped first, then read back as
                            // the new favourite value.
                            button.setSelected(!button.isSelected());
                            String nameValue = locationSelectorOption.getName();
                            // With a null name only the button's look changes; the listener, the
                            // option and the count stay as they were.
                            if (nameValue != null) {
                                boolean isSelected = button.isSelected();
                                Function2<String, Boolean, Unit> listener = LocationSelectorAdapter.this.getSelectionListener();
                                if (listener != null) {
                                    Unit result = (Unit) listener.invoke(nameValue, isSelected);
                                }

                                locationSelectorOption.setFavourite(isSelected);
                                if (isSelected) {
                                    // The count moves by one per toggle rather than being
                                    // recounted, so it matches the list only while favourites
                                    // change through this listener or setItems.
                                    LocationSelectorAdapter.access$setFavouriteCount$p(LocationSelectorAdapter.this, LocationSelectorAdapter.access$getFavouriteCount$p(LocationSelectorAdapter.this) + 1);
                                } else {
                                    LocationSelectorAdapter.access$setFavouriteCount$p(LocationSelectorAdapter.this, LocationSelectorAdapter.access$getFavouriteCount$p(LocationSelectorAdapter.this) - 1);
                                }

                                // Rebinds every row so the other buttons pick up the new count.
                                // For example, reaching four disables the remaining unselected
                                // buttons.
                                LocationSelectorAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            if (this.cardView != null) {
                this.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        view.performHapticFeedback(1, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        String name = locationSelectorOption.getName();
                        if (name != null) {
                            // Records that a card was tapped, which turns on the highlight for
                            // rows bound while favourites are hidden.
                            LocationSelectorAdapter.access$setCardSelected$p(LocationSelectorAdapter.this, true);
                            Function1<String, Unit> listener = LocationSelectorAdapter.this.getLocationClickListener();
                            if (listener != null) {
                                Unit result = (Unit) listener.invoke(name);
                            }

                            // selectedLocation is not changed here; rows are rebound with whatever
                            // value it holds after the listener returns.
                            LocationSelectorAdapter.this.notifyDataSetChanged();
                        }

                    }
                });
            }

        }
    }
}
