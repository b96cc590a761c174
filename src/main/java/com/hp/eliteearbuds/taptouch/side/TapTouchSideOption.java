/*
 * Wraps one nullable option text and lets it travel through a Parcel, serving as the child items
 * of TapTouchSideHeader groups.
 */
package com.hp.eliteearbuds.taptouch.side;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * There is no equals override, so two options with the same text still differ under equality
 * checks, including the header's option-list comparison.
 */
public final class TapTouchSideOption implements Parcelable {

    public static final Creator CREATOR = new Creator(null);

    private String text;

    public TapTouchSideOption() {
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The Parcel constructor reads back exactly this one string, so the write and read order
        // must stay matched if fields are added.
        parcel.writeString(this.text);
    }

    public TapTouchSideOption(Parcel parcel) {
        this();
        this.text = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is written.
        return 0;
    }

    public static final class Creator implements android.os.Parcelable.Creator<TapTouchSideOption> {

        private Creator() {
        }

        @Override
        public TapTouchSideOption createFromParcel(Parcel parcel) {
            return new TapTouchSideOption(parcel);
        }

        @Override
        public TapTouchSideOption[] newArray(int size) {
            return new TapTouchSideOption[size];
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
