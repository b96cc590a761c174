/*
 * Models one category group. The category string is passed to ExpandableGroup as the group title
 * and is also kept in a field, and the child list is passed as the items and also stored here.
 * Equality, hashing and toString use only the category and the list, so two headers with the same
 * category and equal lists compare equal.
 */
package com.hp.eliteearbuds.support.search;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * A class holding data about support categories and related support items, which are grouped by
 * category.
 */
public final class SupportHeader extends ExpandableGroup<SupportChild> {

    private final String category;

    private ArrayList<SupportChild> supportList;

    public SupportHeader(String category, ArrayList<SupportChild> arrayList) {
        super(category, arrayList);
        this.category = category;
        this.supportList = arrayList;
    }

    public final String getCategory() {
        return category;
    }

    public final ArrayList<SupportChild> getSupportList() {
        return supportList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SupportHeader) {
                SupportHeader supportHeader = (SupportHeader) obj;
                if (!Intrinsics.areEqual(category, supportHeader.category) || !Intrinsics.areEqual(supportList, supportHeader.supportList)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the parts as 31 * hash(category) + hash(list), using 0 for a null part. For
        // example, a null category with an empty ArrayList hashes to 31 * 0 + 1 = 1.
        String name = category;
        int i = 0;
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        ArrayList<SupportChild> arrayList = supportList;
        if (arrayList != null) {
            i = arrayList.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        String description = "SupportHeader(category=" + category + ", supportList=" + supportList + ")";
        return description;
    }
}
