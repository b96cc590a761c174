/*
 * Feeds an expandable RecyclerView list in which each group is a SupportHeader category row and
 * each child is a SupportChild item row. The create methods inflate the header or child layout,
 * and the bind methods pass the typed group or item to the holder's own bind. A child's type
 * decides its look and what a tap does: nothing, report the item through the child click listener,
 * or start loading more articles through the more-articles listener. Both listeners are plain
 * fields that the owner sets. They are read only when a tap happens, so they can be set or
 * replaced after rows are bound.
 */
package com.hp.eliteearbuds.support.search;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hp.eliteearbuds.R;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Adapter presenting support items grouped under expandable category headers.
 */
public final class SupportAdapter extends ExpandableRecyclerViewAdapter<SupportAdapter.HeaderViewHolder, SupportAdapter.SupportChildViewHolder> {

    /**
     * Called with a type-2 child's id when that row is tapped. If it is null, the row still
     * switches to its loading look but no one is told.
     */
    private Function1<? super Long, Unit> moreArticlesListener;

    /**
     * Called with the id of a tapped child whose type is neither 0 nor 2, including a null type.
     * If it is null, the tap is ignored.
     */
    private Function1<? super Long, Unit> childClickListener;

    public SupportAdapter(List<? extends ExpandableGroup<?>> list) {
        super(list);
    }

    /**
     * Narrows the stored wildcard type so callers can invoke it with a Long. The holders fetch
     * listeners through these getters at click time, not at bind time.
     */
    public final Function1<Long, Unit> getChildClickListener() {
        return (Function1<Long, Unit>) childClickListener;
    }

    public final Function1<Long, Unit> getMoreArticlesListener() {
        return (Function1<Long, Unit>) moreArticlesListener;
    }

    @Override
    public SupportChildViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself. Every
        // child type shares this layout and the view type i is ignored, so each row's look is set
        // in bind.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_support_child, viewGroup, false);
        return new SupportChildViewHolder(inflate);
    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_support_header, viewGroup, false);
        return new HeaderViewHolder(inflate);
    }

    public final void setChildClickListener(Function1<? super Long, Unit> listener) {
        childClickListener = listener;
    }

    public final void setMoreArticlesListener(Function1<? super Long, Unit> listener) {
        moreArticlesListener = listener;
    }

    @Override
    public void onBindChildViewHolder(SupportChildViewHolder childViewHolder, int i, ExpandableGroup<?> group, int childIndex) {
        List list;
        // A null group or item list leaves item null, so the bind below is skipped; childIndex is the
        // child's index within its group.
        Parcelable item = (group == null || (list = group.getItems()) == null) ? null : (Parcelable) list.get(childIndex);
        // Only a SupportChild inside a SupportHeader is bound. Any other combination leaves the
        // holder showing whatever it held before.
        if ((item instanceof SupportChild) && (group instanceof SupportHeader) && childViewHolder != null) {
            childViewHolder.bind((SupportChild) item);
        }
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int i, ExpandableGroup<?> group) {
        // Groups that are not SupportHeader instances are left unbound.
        if ((group instanceof SupportHeader) && holder != null) {
            holder.bind((SupportHeader) group);
        }
    }

    /**
     * Holder for one item row. Its bind first resets shared state and then styles the row by type.
     * It is an inner class so its click handlers can reach the adapter's listener getters.
     */
    public final class SupportChildViewHolder extends ChildViewHolder {
        private final Context context;

        private final TextView textView;

        private final ProgressBar progressBar;

        public SupportChildViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.supportChildTextView);
            progressBar = (ProgressBar) view.findViewById(R.id.supportChildProgressBar);
            // Kept so bind can resolve colours and drawables.
            context = view.getContext();
        }

        public final void bind(SupportChild child) {
            // Text, enabled state and spinner are reset first because holders are recycled. A row
            // last used for a tapped more-articles item would otherwise stay disabled, blank and
            // spinning.
            TextView textView = this.textView;
            if (textView != null) {
                textView.setText(child.getText());
            }
            TextView textView2 = this.textView;
            if (textView2 != null) {
                textView2.setEnabled(true);
            }
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            Integer type = child.getType();
            // Type 0 is a plain transparent label with black text. Its click listener is cleared
            // so a recycled clickable row stops reacting.
            if (type != null && type.intValue() == 0) {
                TextView textView3 = this.textView;
                if (textView3 != null) {
                    textView3.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                }
                TextView textView4 = this.textView;
                if (textView4 != null) {
                    textView4.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                }
                TextView textView5 = this.textView;
                if (textView5 != null) {
                    textView5.setOnClickListener(null);
                }
            }
            else if (type != null && type.intValue() == 2) {
                // Type 2 is a more-articles row drawn with its own selector background and black
                // text.
                TextView textView6 = this.textView;
                if (textView6 != null) {
                    textView6.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_support_more_articles));
                }
                TextView textView7 = this.textView;
                if (textView7 != null) {
                    textView7.setTextColor(ContextCompat.getColor(context, android.R.color.black));
                }
                TextView textView8 = this.textView;
                if (textView8 != null) {
                    textView8.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // The first tap removes the handler, blanks the text, shows the
                            // spinner and disables the row, so a second tap cannot fire the
                            // request again. The row stays that way until the holder is bound
                            // again.
                            textView.setOnClickListener(null);
                            textView.setText(null);
                            ProgressBar bar = progressBar;
                            if (bar != null) {
                                bar.setVisibility(View.VISIBLE);
                            }
                            textView.setEnabled(false);
                            // A null id stops here, after the row is already in its loading state,
                            // and no listener is called.
                            Long id = child.getId();
                            if (id != null) {
                                long longValue = id.longValue();
                                Function1<Long, Unit> moreArticlesListener = getMoreArticlesListener();
                                if (moreArticlesListener != null) {
                                    moreArticlesListener.invoke(longValue);
                                }
                            }
                        }
                    });
                }
            }
            else {
                // Every other type, a null type included, is a clickable row with white text on
                // the touch selector background.
                TextView textView9 = this.textView;
                if (textView9 != null) {
                    textView9.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_tap_touch_side_option));
                }
                TextView textView10 = this.textView;
                if (textView10 != null) {
                    textView10.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                }
                TextView textView11 = this.textView;
                if (textView11 != null) {
                    textView11.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // A tap reports the child's id to the child click listener. A null id
                            // or an unset listener makes the tap do nothing.
                            Long id = child.getId();
                            if (id != null) {
                                long longValue = id.longValue();
                                Function1<Long, Unit> listener = getChildClickListener();
                                if (listener != null) {
                                    listener.invoke(longValue);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Holder for one category row. Its bind sets the title text, the title's gravity and an arrow
     * drawable.
     */
    public final class HeaderViewHolder extends GroupViewHolder {
        private final TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.supportHeaderTextView);
        }

        public final void bind(SupportHeader header) {
            TextView textView = this.titleView;
            if (textView != null) {
                textView.setText(header.getCategory());
            }
            TextView textView2 = this.titleView;
            if (textView2 != null) {
                textView2.setGravity(8388611);
            }
            TextView textView3 = this.titleView;
            if (textView3 != null) {
                // Zeros clear the start, top and bottom slots, leaving only the arrow at the end
                // side. Every bind sets the closed arrow, whatever the group's expanded state.
                textView3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down_arrow_closed,
                        0);
            }
        }
    }
}
