/*
 * Creates the NavDirections object for the action with id action_splash_to_permissionFragment,
 * carrying one required permission string. The factory passes the string to a private constructor
 * that rejects null and stores it in a HashMap. getArguments copies it into a Bundle under the key
 * "permission". equals, hashCode and toString read it back through getPermission together with the
 * fixed action id.
 */
package com.hp.eliteearbuds;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

public class PermissionNavDirections {
  public static SplashToPermissionAction actionSplashToPermissionFragment(String permission) {
    return new SplashToPermissionAction(permission);
  }

  @SuppressWarnings("WeakerAccess")
  public static class SplashToPermissionAction implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    private SplashToPermissionAction(String permission) {
      // Null is rejected at construction, so every object built by the factory holds a non-null
      // string; an empty string is accepted.
      if (permission == null) {
        throw new IllegalArgumentException("Argument \"permission\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("permission", permission);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("permission")) {
        String permission = (String) arguments.get("permission");
        __result.putString("permission", permission);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public String getPermission() {
      return (String) arguments.get("permission");
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || SplashToPermissionAction.class != object.getClass()) {
          return false;
      }
      SplashToPermissionAction that = (SplashToPermissionAction) object;
      if (arguments.containsKey("permission") != that.arguments.containsKey("permission")) {
        return false;
      }
      // Strings are compared by value with equals; the null branches only matter if the stored
      // value were null, and the constructor never stores null.
      if (getPermission() != null ? !getPermission().equals(that.getPermission()) : that.getPermission() != null) {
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
      // Example: with h = permission.hashCode(), 31*1+h = 31+h, then 31*(31+h)+actionId =
      // 961+31*h+actionId, wrapping on int overflow.
      result = 31 * result + (getPermission() != null ? getPermission().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionSplashToPermissionFragment(actionId=" + getActionId() + "){"
          + "permission=" + getPermission()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_splash_to_permissionFragment;
    }
  }
}
