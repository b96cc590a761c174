/*
 * Mutable holder for one row of the location list: a name, optional icon and description resource
 * ids, and a favourite flag. The adapter uses the name as the key for selection and favourite
 * reports, skips the icon or description when its id is null, and writes the favourite flag when
 * the row's button is toggled.
 */
package com.hp.eliteearbuds.locationselector;

public final class LocationSelectorOption {

    private Integer iconResId;
    private String name;
    private boolean favourite;
    private Integer descriptionResId;

    public final Integer getDescriptionResId() {
        return this.descriptionResId;
    }

    public final Integer getIconResId() {
        return this.iconResId;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isFavourite() {
        return this.favourite;
    }

    public final void setDescriptionResId(Integer descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    public final void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public final void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
