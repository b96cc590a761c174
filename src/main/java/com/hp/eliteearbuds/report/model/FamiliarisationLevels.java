/*
 * Pairs the left and right lists of familiarisation levels; the setters keep the caller's list
 * objects, so later changes to those lists show up here.
 */
package com.hp.eliteearbuds.report.model;

import java.util.List;

/**
 * The familiarisation levels of both ears.
 */
public final class FamiliarisationLevels {
    private List<LeftFamiliarisationLevel> left;
    private List<RightFamiliarisationLevel> right;

    public void setLeft(List<LeftFamiliarisationLevel> left) {
        this.left = left;
    }

    public void setRight(List<RightFamiliarisationLevel> right) {
        this.right = right;
    }
}
