/*
 * Produces NavDirections objects that a NavController uses to move from the legal screen to the
 * terms or privacy destination. Each factory method stores articleId and tracking in a HashMap.
 * getArguments copies those entries into a new Bundle under article_id and tracking, and
 * getActionId names the navigation action. equals, hashCode and toString work on those entries
 * plus the action id.
 */
package com.hp.eliteearbuds.ui.legal.fragment;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

/**
 * Builds the navigation actions leaving LegalFragment. Both action types carry the same two values
 * and differ only in the destination id that getActionId() returns.
 */
public class LegalFragmentDirections {
  /**
   * tracking may be null. It is stored as is and written to the Bundle as a null string.
   */
  public static ActionToTermsAndConditions actionToTermsAndConditions(long articleId,
      String tracking) {
    return new ActionToTermsAndConditions(articleId, tracking);
  }

  public static ActionToPrivacyPolicy actionToPrivacyPolicy(long articleId, String tracking) {
    return new ActionToPrivacyPolicy(articleId, tracking);
  }

  @SuppressWarnings("unused")
  public static class ActionToTermsAndConditions implements NavDirections {
    private final HashMap values;

    /**
     * Both keys are always put, so the containsKey checks in getArguments and equals hold for
     * every instance built here.
     */
    private ActionToTermsAndConditions(long articleId, String tracking) {
      this.values = new HashMap();
      this.values.put("article_id", articleId);
      this.values.put("tracking", tracking);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a caller that edits the result does not change
      // this object.
      Bundle __result = new Bundle();
      if (values.containsKey("article_id")) {
        long articleId = (long) values.get("article_id");
        __result.putLong("article_id", articleId);
      }
      if (values.containsKey("tracking")) {
        String tracking = (String) values.get("tracking");
        __result.putString("tracking", tracking);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_legalFragment_to_termsAndConditionsFragment;
    }

    @SuppressWarnings("unchecked")
    public long getArticleId() {
      // Unboxes the Long stored by the constructor.
      return (long) values.get("article_id");
    }

    @SuppressWarnings("unchecked")
    public String getTracking() {
      return (String) values.get("tracking");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToTermsAndConditions that = (ActionToTermsAndConditions) object;
      if (values.containsKey("article_id") != that.values.containsKey("article_id")) {
        return false;
      }
      if (getArticleId() != that.getArticleId()) {
        return false;
      }
      if (values.containsKey("tracking") != that.values.containsKey("tracking")) {
        return false;
      }
      // Null-safe comparison: two null tracking values are equal, while null against non-null is
      // not.
      if (getTracking() != null ? !getTracking().equals(that.getTracking()) : that.getTracking() != null) {
        return false;
      }
      // The action id is part of equality, so a terms action and a privacy action with the same
      // values would still differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      // Folds the 64-bit id into an int by XOR of its high and low halves. For articleId 5 the
      // high half is 0 and the term is 5. For 4294967297 both halves are 1 and the term is 0.
      result = 31 * result + (int) (getArticleId() ^ (getArticleId() >>> 32));
      result = 31 * result + (getTracking() != null ? getTracking().hashCode() : 0);
      // Including getActionId() keeps hashCode consistent with equals, which also compares it.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The label names the source and destination fragments, followed by the action id and both
      // stored values.
      return "ActionLegalFragmentToTermsAndConditionsFragment(actionId=" + getActionId() + "){"
          + "articleId=" + getArticleId()
          + ", tracking=" + getTracking()
          + "}";
    }
  }

  @SuppressWarnings("unused")
  public static class ActionToPrivacyPolicy implements NavDirections {
    private final HashMap values;

    /**
     * Same layout as ActionToTermsAndConditions; only getActionId() differs, so both keys are always present
     * here too.
     */
    private ActionToPrivacyPolicy(long articleId, String tracking) {
      this.values = new HashMap();
      this.values.put("article_id", articleId);
      this.values.put("tracking", tracking);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // Same copying as the terms action: each stored entry goes into a new Bundle under the same
      // key.
      Bundle __result = new Bundle();
      if (values.containsKey("article_id")) {
        long articleId = (long) values.get("article_id");
        __result.putLong("article_id", articleId);
      }
      if (values.containsKey("tracking")) {
        String tracking = (String) values.get("tracking");
        __result.putString("tracking", tracking);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_legalFragment_to_privacyPolicyFragment;
    }

    @SuppressWarnings("unchecked")
    public long getArticleId() {
      return (long) values.get("article_id");
    }

    @SuppressWarnings("unchecked")
    public String getTracking() {
      return (String) values.get("tracking");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionToPrivacyPolicy that = (ActionToPrivacyPolicy) object;
      if (values.containsKey("article_id") != that.values.containsKey("article_id")) {
        return false;
      }
      if (getArticleId() != that.getArticleId()) {
        return false;
      }
      if (values.containsKey("tracking") != that.values.containsKey("tracking")) {
        return false;
      }
      // A null tracking value equals only another null, matching the terms action's rule.
      if (getTracking() != null ? !getTracking().equals(that.getTracking()) : that.getTracking() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      // Same 64-bit fold as the terms action, so equal ids hash equally across both types before
      // the action id term.
      result = 31 * result + (int) (getArticleId() ^ (getArticleId() >>> 32));
      result = 31 * result + (getTracking() != null ? getTracking().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLegalFragmentToPrivacyPolicyFragment(actionId=" + getActionId() + "){"
          + "articleId=" + getArticleId()
          + ", tracking=" + getTracking()
          + "}";
    }
  }
}
