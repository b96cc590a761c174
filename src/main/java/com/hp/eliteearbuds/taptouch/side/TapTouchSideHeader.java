/*
 * Holds one expandable group: its action string, which also serves as the group title, its
 * options, and a mutable icon and button text set from outside. equals, hashCode and toString use
 * only action and optionsList. Changing the icon or the button text therefore leaves equality
 * unchanged, which keeps the adapter's index lookup stable when a choice changes.
 */
package com.hp.eliteearbuds.taptouch.side;

import android.graphics.drawable.Drawable;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TapTouchSideHeader extends ExpandableGroup<TapTouchSideOption> {

    private final String action;

    private final List<TapTouchSideOption> optionsList;

    private Drawable icon;

    /**
     * Null until set; holds the chosen option's text, which the adapter compares against each
     * option to mark the selected one.
     */
    private String buttonText;

    public TapTouchSideHeader(final String action, final List<TapTouchSideOption> optionsList) {
        super(action, optionsList);

        this.action = action;
        this.optionsList = optionsList;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Equal when both action and option list are equal, each compared null-safely; icon and button
     * text play no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TapTouchSideHeader) {
                TapTouchSideHeader other = (TapTouchSideHeader)obj;
                if (Intrinsics.areEqual(this.action, other.action)
                        && Intrinsics.areEqual(this.optionsList, other.optionsList)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String action = this.action;
        int optionsHash = 0;
        int actionHash = action != null ? action.hashCode() : 0;
        List<TapTouchSideOption> optionsList = this.optionsList;
        if (optionsList != null) {
            optionsHash = optionsList.hashCode();
        }

        // Action "A" (hash 65) with an empty list (hash 1) gives 65 * 31 + 1 = 2016; a null field
        // contributes 0.
        return actionHash * 31 + optionsHash;
    }

    @Override
    public String toString() {
        return "TapTouchSideHeader(action=" + this.action + ", optionsList=" + this.optionsList + ")";
    }
}
