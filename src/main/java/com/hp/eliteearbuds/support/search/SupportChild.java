/*
 * Carries one support row's text, display type and id, and can be written to and read from a
 * Parcel so it can sit in an ExpandableGroup's item list. The Parcel constructor must read text,
 * type and id in the same order that writeToParcel writes them. The static CREATOR is what the
 * platform calls to rebuild instances.
 */
package com.hp.eliteearbuds.support.search;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Holds data about a support item presented in the list.
 */
public final class SupportChild implements Parcelable {

    private Long id;

    private String text;

    private Integer type;

    public SupportChild() {
    }

    /**
     * Fills all three fields. The int type is boxed, so a child built here always has a non-null
     * type.
     */
    public SupportChild(String name, int i, Long l) {
        this();
        text = name;
        type = i;
        id = l;
    }

    // Default-arguments constructor: bit 4 of the mask leaves the id out.
    public SupportChild(String name, int i, Long l, int mask, DefaultConstructorMarker marker) {
        this(name, i, (mask & 4) != 0 ? null : l);
    }

    public SupportChild(Parcel parcel) {
        this();
        text = parcel.readString();
        type = parcel.readInt();
        id = parcel.readLong();
    }

    public final Long getId() {
        return id;
    }

    public final String getText() {
        return text;
    }

    public final Integer getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(text);
        Integer num = type;
        // A null type or id is written as 0, so after a round trip it reads back as type 0 or id 0
        // instead of null. For example, a null-type child is drawn as a clickable row but comes
        // back as a plain type-0 row.
        parcel.writeInt(num != null ? num.intValue() : 0);
        Long id = this.id;
        parcel.writeLong(id != null ? id.longValue() : 0L);
    }

    public static final class Creator implements Parcelable.Creator<SupportChild> {
        private Creator() {
        }

        @Override
        public SupportChild createFromParcel(Parcel parcel) {
            return new SupportChild(parcel);
        }

        @Override
        public SupportChild[] newArray(int i) {
            return new SupportChild[i];
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Creator CREATOR = new Creator((DefaultConstructorMarker) null);
}
