/*
 * Supplies the navigation directions the OTA progress screen can follow. Three of them are
 * argument-free actions to the error, reconnect-timeout error and success destinations; the fourth
 * goes to the cancel dialog and carries arguments. The dialog action keeps its values in a private
 * map that only its constructor fills. getArguments, the getters, equals, hashCode and toString
 * all read that map and substitute default string resources for any key it lacks. Because only
 * hideNavigation is ever written, the four text ids always resolve to their defaults.
 */
package com.hp.eliteearbuds.ui.ota.fragment;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

// Navigation actions available from the OTA progress screen
public class OtaProgressFragmentDirections {
  /**
   * ActionOnlyNavDirections carries just the action id, so the destination gets no arguments from
   * this call.
   */
  public static NavDirections actionOtaProgressFragmentToOtaErrorFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaProgressFragment_to_otaErrorFragment);
  }

  /**
   * Argument-free like the error action above; only the target action id differs.
   */
  public static NavDirections actionOtaProgressFragmentToOtaReconnectTimeoutErrorFragment(
      ) {
    return new ActionOnlyNavDirections(R.id.action_otaProgressFragment_to_otaReconnectTimoutErrorFragment);
  }

  public static NavDirections actionOtaProgressFragmentToOtaSuccessFragment() {
    return new ActionOnlyNavDirections(R.id.action_otaProgressFragment_to_otaSuccessFragment);
  }

  /**
   * The only way to build the dialog action, since its constructor is private; the flag becomes
   * its hideNavigation argument.
   */
  public static ActionOtaProgressFragmentToOtaCancelAlertDialog actionOtaProgressFragmentToOtaCancelAlertDialog(
      boolean hideNavigation) {
    return new ActionOtaProgressFragmentToOtaCancelAlertDialog(hideNavigation);
  }

  public static class ActionOtaProgressFragmentToOtaCancelAlertDialog implements NavDirections {
    /**
     * These keys double as the Bundle keys that getArguments() writes. Values are stored boxed, so each
     * getter unboxes on read.
     */
    private final HashMap arguments = new HashMap();

    private ActionOtaProgressFragmentToOtaCancelAlertDialog(boolean hideNavigation) {
      // The constructor always stores this key, so the hideNavigation check in getArguments() always passes
      // and the flag is always copied.
      arguments.put("hideNavigation", hideNavigation);
    }

    @Override
    public int getActionId() {
      return R.id.action_otaProgressFragment_to_otaCancelAlertDialog;
    }

    // Builds the argument bundle, falling back to the default dialog texts
    @Override
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes a caller makes to it never reach this
      // action's map.
      Bundle __outResult = new Bundle();
      if (arguments.containsKey("hideNavigation")) {
        // The cast unboxes the Boolean the constructor stored.
        boolean hideNavigation = (boolean) arguments.get("hideNavigation");
        __outResult.putBoolean("hideNavigation", hideNavigation);
      }
      // title_id is never put into the map in this class, so this always takes the else branch
      // with ota_cancel_title; the same holds for the three ids below.
      if (arguments.containsKey("title_id")) {
        int titleId = (int) arguments.get("title_id");
        __outResult.putInt("title_id", titleId);
      } else {
        __outResult.putInt("title_id", R.string.ota_cancel_title);
      }
      if (arguments.containsKey("message_id")) {
        int messageId = (int) arguments.get("message_id");
        __outResult.putInt("message_id", messageId);
      } else {
        __outResult.putInt("message_id", R.string.ota_cancel_message);
      }
      if (arguments.containsKey("positive_button_id")) {
        int positiveButtonId = (int) arguments.get("positive_button_id");
        __outResult.putInt("positive_button_id", positiveButtonId);
      } else {
        __outResult.putInt("positive_button_id", R.string.ota_cancel_yes_button);
      }
      if (arguments.containsKey("negative_button_id")) {
        int negativeButtonId = (int) arguments.get("negative_button_id");
        __outResult.putInt("negative_button_id", negativeButtonId);
      } else {
        __outResult.putInt("negative_button_id", R.string.ota_cancel_no_button);
      }
      return __outResult;
    }

    /**
     * Unlike the other getters there is no fallback here; the value is present because the
     * constructor always stores it.
     */
    public boolean getHideNavigation() {
      return (boolean) arguments.get("hideNavigation");
    }

    public int getTitleId() {
      // Falls back to the same default getArguments writes, so the getter and the bundle agree.
      return arguments.containsKey("title_id") ? (int) arguments.get("title_id") : R.string.ota_cancel_title;
    }

    public int getMessageId() {
      return arguments.containsKey("message_id") ? (int) arguments.get("message_id") : R.string.ota_cancel_message;
    }

    public int getPositiveButtonId() {
      return arguments.containsKey("positive_button_id") ? (int) arguments.get("positive_button_id") : R.string.ota_cancel_yes_button;
    }

    public int getNegativeButtonId() {
      return arguments.containsKey("negative_button_id") ? (int) arguments.get("negative_button_id") : R.string.ota_cancel_no_button;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Exact class comparison rather than instanceof, so only this class matches.
      if (object != null && ActionOtaProgressFragmentToOtaCancelAlertDialog.class == object.getClass()) {
        ActionOtaProgressFragmentToOtaCancelAlertDialog that = (ActionOtaProgressFragmentToOtaCancelAlertDialog) object;
        // Presence is compared before value, so an explicitly stored id equal to its default would
        // still not match an absent one.
        if (arguments.containsKey("hideNavigation") != that.arguments.containsKey("hideNavigation")) {
          return false;
        }
        if (getHideNavigation() != that.getHideNavigation()) {
          return false;
        }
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
        // getActionId returns one constant for this class, so this check never fails between two
        // instances of it.
        if (getActionId() != that.getActionId()) {
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Combines the same values equals compares, each step multiplying by 31: with hideNavigation
      // true the first step gives 31*1+1 = 32, with false 31, and each id is then added after
      // another multiplication.
      int result = 1;
      result = 31 * result + (getHideNavigation() ? 1 : 0);
      result = 31 * result + getTitleId();
      result = 31 * result + getMessageId();
      result = 31 * result + getPositiveButtonId();
      result = 31 * result + getNegativeButtonId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Built from the getters, so defaulted ids print as their default values.
      return "ActionOtaProgressFragmentToOtaCancelAlertDialog(actionId=" + getActionId() + "){"
          + "hideNavigation=" + getHideNavigation()
          + ", titleId=" + getTitleId()
          + ", messageId=" + getMessageId()
          + ", positiveButtonId=" + getPositiveButtonId()
          + ", negativeButtonId=" + getNegativeButtonId()
          + "}";
    }
  }
}
