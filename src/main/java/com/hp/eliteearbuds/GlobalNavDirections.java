/*
 * Builds the arguments for two global navigation actions as immutable NavDirections objects,
 * created only through the static factory methods because their constructors are private. Each
 * object keeps its arguments in a raw HashMap keyed by argument name. getArguments copies them
 * into a Bundle under the same keys, substituting a default for each optional key that is absent.
 * equals, hashCode and toString all read values through the getters, equals also compares which
 * keys are present, and getActionId ties each object to a fixed navigation action resource id.
 */
package com.hp.eliteearbuds;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class GlobalNavDirections {
  /**
   * The returned object starts with an empty map, so both values come from the defaults:
   * handleDisconnect true, popToImmediate false.
   */
  public static GlobalConnectAgainOverlayAction actionGlobalConnectAgainOverlayFragment() {
    return new GlobalConnectAgainOverlayAction();
  }

  @SuppressWarnings("WeakerAccess")
  public static class GlobalConnectAgainOverlayAction implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private GlobalConnectAgainOverlayAction() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Both keys are always written, so the receiving side sees a value even when none was set:
      // an empty map yields handleDisconnect=true and popToImmediate=false.
      if (arguments.containsKey("handleDisconnect")) {
        boolean handleDisconnect = (boolean) arguments.get("handleDisconnect");
        __result.putBoolean("handleDisconnect", handleDisconnect);
      } else {
        __result.putBoolean("handleDisconnect", true);
      }
      if (arguments.containsKey("popToImmediate")) {
        boolean popToImmediate = (boolean) arguments.get("popToImmediate");
        __result.putBoolean("popToImmediate", popToImmediate);
      } else {
        __result.putBoolean("popToImmediate", false);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getHandleDisconnect() {
      // Unset arguments fall back to the same default as getArguments()
      if (!arguments.containsKey("handleDisconnect")) {
        return true;
      }
      return (boolean) arguments.get("handleDisconnect");
    }

    @SuppressWarnings("unchecked")
    public boolean getPopToImmediate() {
      if (!arguments.containsKey("popToImmediate")) {
        return false;
      }
      return (boolean) arguments.get("popToImmediate");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || GlobalConnectAgainOverlayAction.class != object.getClass()) {
          return false;
      }
      GlobalConnectAgainOverlayAction that = (GlobalConnectAgainOverlayAction) object;
      // Key presence is compared before values, so an action holding an explicit
      // handleDisconnect=true is not equal to one without the key, although both getters return
      // true; hashCode uses only getter values, so the two still share a hash, which the
      // equals/hashCode contract allows.
      if (arguments.containsKey("handleDisconnect") != that.arguments.containsKey("handleDisconnect")) {
        return false;
      }
      if (getHandleDisconnect() != that.getHandleDisconnect()) {
        return false;
      }
      if (arguments.containsKey("popToImmediate") != that.arguments.containsKey("popToImmediate")) {
        return false;
      }
      if (getPopToImmediate() != that.getPopToImmediate()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Worked example with the defaults: 31*1+1 = 32, then 31*32+0 = 992, then 31*992+actionId =
      // 30752+actionId; int arithmetic wraps on overflow, which only changes the hash value.
      result = 31 * result + (getHandleDisconnect() ? 1 : 0);
      result = 31 * result + (getPopToImmediate() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionGlobalConnectAgainOverlayFragment(actionId=" + getActionId() + "){"
          + "handleDisconnect=" + getHandleDisconnect()
          + ", popToImmediate=" + getPopToImmediate()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_connectAgainOverlayFragment;
    }
  }

  /**
   * Here the only argument is required, so the factory takes it and the constructor stores it at
   * once.
   */
  public static GlobalPairingConnectedAction actionGlobalPairingConnectedFragment(
      boolean popupAppeared) {
    return new GlobalPairingConnectedAction(popupAppeared);
  }

  @SuppressWarnings("WeakerAccess")
  public static class GlobalPairingConnectedAction implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private GlobalPairingConnectedAction(boolean popupAppeared) {
      this.arguments.put("popupAppeared", popupAppeared);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores popupAppeared, so this branch is taken for every object made
      // by the factory, and there is no default branch.
      if (arguments.containsKey("popupAppeared")) {
        boolean popupAppeared = (boolean) arguments.get("popupAppeared");
        __result.putBoolean("popupAppeared", popupAppeared);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getPopupAppeared() {
      // No containsKey check is needed because the constructor always puts the key; the cast
      // unboxes the stored Boolean.
      return (boolean) arguments.get("popupAppeared");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || GlobalPairingConnectedAction.class != object.getClass()) {
          return false;
      }
      GlobalPairingConnectedAction that = (GlobalPairingConnectedAction) object;
      if (arguments.containsKey("popupAppeared") != that.arguments.containsKey("popupAppeared")) {
        return false;
      }
      if (getPopupAppeared() != that.getPopupAppeared()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // With popupAppeared true: 31*1+1 = 32, then 31*32+actionId = 992+actionId; false gives 31,
      // then 961+actionId.
      result = 31 * result + (getPopupAppeared() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionGlobalPairingConnectedFragment(actionId=" + getActionId() + "){"
          + "popupAppeared=" + getPopupAppeared()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_global_pairingConnectedFragment;
    }
  }
}
