/*
 * Describes one node of a navigable feature tree. A title resource and a navigation id are fixed
 * at construction. The other state is mutable display state: expanded, enabled, hidden, checked,
 * badge, selected child index, arguments and child features. Equality, hashing and toString depend
 * only on the two ids, so features can be matched and kept in hash-based collections while their
 * other state changes.
 */
package com.hp.eliteearbuds.locationselector;

import android.os.Bundle;

import java.util.List;

public final class WorldFeature {

    private boolean expanded;
    private Bundle arguments;
    private List<WorldFeature> children;
    private Integer selectedIndex;
    private boolean enabled;
    private final int titleId;
    private final int navId;
    private Boolean checked;
    private boolean hidden;
    private Integer badge;

    public WorldFeature(int titleId, int navId) {
        super();
        this.titleId = titleId;
        this.navId = navId;
        // enabled starts true. The other booleans start false and the nullable fields start null;
        // arguments has no setter in this class.
        this.enabled = true;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final Bundle getArguments() {
        return this.arguments;
    }

    public final List<WorldFeature> getChildren() {
        return this.children;
    }

    public final Integer getSelectedIndex() {
        return this.selectedIndex;
    }

    public final int getNavId() {
        return this.navId;
    }

    public final int getTitleId() {
        return this.titleId;
    }

    public final Integer getBadge() {
        return this.badge;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Boolean getChecked() {
        return this.checked;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public final void setChildren(List<WorldFeature> children) {
        this.children = children;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setBadge(Integer badge) {
        this.badge = badge;
    }

    @Override
    public String toString() {
        return "WorldFeature(titleId=" + this.titleId + ", navId=" + this.navId + ')';
    }

    @Override
    public int hashCode() {
        // Example: titleId 2 and navId 5 give 2*31+5 = 67. This agrees with equals because both
        // use only the two ids.
        return this.titleId * 31 + this.navId;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once. Otherwise the object is equal only to another
        // WorldFeature with matching titleId and navId, whatever its children, flags or badge.
        if (this != other) {
            if (other instanceof WorldFeature) {
                WorldFeature feature = (WorldFeature) other;
                if (this.titleId == feature.titleId && this.navId == feature.navId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
