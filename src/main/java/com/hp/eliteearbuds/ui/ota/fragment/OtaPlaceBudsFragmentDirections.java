/*
 * Builds the navigation actions that leave the place-buds screen. Three of them are plain actions
 * with no arguments. The cancel-confirmation action carries five dialog arguments. It keeps any
 * overrides in a private map, and for keys missing from the map it falls back to the OTA cancel
 * strings and to hideNavigation false. getArguments, the getters, equals, hashCode and toString
 * all read through that same fallback.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

public class OtaPlaceBudsFragmentDirections {
  /**
   * Each call returns a new instance whose map starts empty, so every argument reads as its
   * default.
   */
  public static ActionToOtaCancelAlertDialog actionToOtaCancelAlertDialog() {
    return new ActionToOtaCancelAlertDialog();
  }

  public static NavDirections actionToOtaProgressFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaPlaceBudsFragment_to_otaProgressFragment);
  }

  public static NavDirections actionToOtaReconnectTimeoutErrorFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaPlaceBudsFragment_to_otaReconnectTimoutErrorFragment);
  }

  public static NavDirections actionToOtaErrorFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaPlaceBudsFragment_to_otaErrorFragment);
  }

  public static class ActionToOtaCancelAlertDialog implements NavDirections {
    /**
     * This is a raw map keyed by the same strings used as Bundle keys. Values are read back with
     * casts, so title, message and button entries must be Integer and hideNavigation must be
     * Boolean, or a ClassCastException is thrown. A key mapped to null throws NullPointerException
     * on unboxing.
     */
    private final HashMap arguments = new HashMap();

    /**
     * The constructor is private, so instances come only from actionToOtaCancelAlertDialog.
     */
    private ActionToOtaCancelAlertDialog() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on every call and always receives all five keys, so the dialog never
      // has to check whether an argument is present.
      Bundle result = new Bundle();
      if (arguments.containsKey("title_id")) {
        int titleId = (Integer) arguments.get("title_id");
        result.putInt("title_id", titleId);
      } else {
        // This is the fallback when there is no title override. The message and button branches
        // below follow the same pattern, each with its own cancel string.
        result.putInt("title_id", R.string.ota_cancel_title);
      }
      if (arguments.containsKey("message_id")) {
        int messageId = (Integer) arguments.get("message_id");
        result.putInt("message_id", messageId);
      } else {
        result.putInt("message_id", R.string.ota_cancel_message);
      }
      if (arguments.containsKey("positive_button_id")) {
        int positiveButtonId = (Integer) arguments.get("positive_button_id");
        result.putInt("positive_button_id", positiveButtonId);
      } else {
        result.putInt("positive_button_id", R.string.ota_cancel_yes_button);
      }
      if (arguments.containsKey("negative_button_id")) {
        int negativeButtonId = (Integer) arguments.get("negative_button_id");
        result.putInt("negative_button_id", negativeButtonId);
      } else {
        result.putInt("negative_button_id", R.string.ota_cancel_no_button);
      }
      if (arguments.containsKey("hideNavigation")) {
        boolean hideNavigation = (Boolean) arguments.get("hideNavigation");
        result.putBoolean("hideNavigation", hideNavigation);
      } else {
        result.putBoolean("hideNavigation", false);
      }
      return result;
    }

    @Override
    public int getActionId() {
      // The constant action id selects the place-buds-to-cancel-dialog edge of the navigation
      // graph.
      return R.id.action_otaPlaceBudsFragment_to_otaCancelAlertDialog;
    }

    /**
     * The getters read the arguments map and fall back to the same defaults as getArguments.
     */
    public int getTitleId() {
      return arguments.containsKey("title_id") ? (Integer) arguments.get("title_id") : R.string.ota_cancel_title;
    }

    @SuppressWarnings("unchecked")
    public int getMessageId() {
      return arguments.containsKey("message_id") ? (Integer) arguments.get("message_id") : R.string.ota_cancel_message;
    }

    @SuppressWarnings("unchecked")
    public int getPositiveButtonId() {
      return arguments.containsKey("positive_button_id") ? (Integer) arguments.get("positive_button_id") : R.string.ota_cancel_yes_button;
    }

    @SuppressWarnings("unchecked")
    public int getNegativeButtonId() {
      return arguments.containsKey("negative_button_id") ? (Integer) arguments.get("negative_button_id") : R.string.ota_cancel_no_button;
    }

    @SuppressWarnings("unchecked")
    public boolean getHideNavigation() {
      return arguments.containsKey("hideNavigation") ? (Boolean) arguments.get("hideNavigation") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionToOtaCancelAlertDialog that = (ActionToOtaCancelAlertDialog) object;
      // Presence is compared before value. An instance whose map holds title_id set to
      // R.string.ota_cancel_title is therefore not equal to one without that key, even though both
      // produce identical Bundles. All five arguments are checked this way.
      if (arguments.containsKey("title_id") != that.arguments.containsKey("title_id")) {
        return false;
      }
      if (getTitleId() != that.getTitleId()) {
        return false;
      }
      if (arguments.containsKey("message_id") != that.arguments.containsKey("message_id")) {
        return false;
      }
      if (getMessageId() != that.getMessageId()) {
        return false;
      }
      if (arguments.containsKey("positive_button_id") != that.arguments.containsKey("positive_button_id")) {
        return false;
      }
      if (getPositiveButtonId() != that.getPositiveButtonId()) {
        return false;
      }
      if (arguments.containsKey("negative_button_id") != that.arguments.containsKey("negative_button_id")) {
        return false;
      }
      if (getNegativeButtonId() != that.getNegativeButtonId()) {
        return false;
      }
      if (arguments.containsKey("hideNavigation") != that.arguments.containsKey("hideNavigation")) {
        return false;
      }
      if (getHideNavigation() != that.getHideNavigation()) {
        return false;
      }
      // getActionId returns a constant, so this check always passes for two instances of this
      // class.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // The hash uses resolved values only, not key presence, so instances that equals tells apart
      // by presence alone still share a hash. Starting from 1, each step computes result * 31 +
      // value, with hideNavigation counted as 1 for true and 0 for false.
      int result = 1;
      result = 31 * result + getTitleId();
      result = 31 * result + getMessageId();
      result = 31 * result + getPositiveButtonId();
      result = 31 * result + getNegativeButtonId();
      result = 31 * result + (getHideNavigation() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The output shows resolved values with defaults filled in, so it cannot tell an explicit
      // argument from a default one.
      return "ActionOtaPlaceBudsFragmentToOtaCancelAlertDialog(actionId=" + getActionId() + "){"
          + "titleId=" + getTitleId()
          + ", messageId=" + getMessageId()
          + ", positiveButtonId=" + getPositiveButtonId()
          + ", negativeButtonId=" + getNegativeButtonId()
          + ", hideNavigation=" + getHideNavigation()
          + "}";
    }
  }
}
