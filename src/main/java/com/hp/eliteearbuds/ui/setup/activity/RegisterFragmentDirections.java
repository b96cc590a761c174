/*
 * Builds the navigation action that moves from the register screen to the mailing-list screen,
 * carrying one required string argument named "email". The static factory wraps the string in an
 * action object, which keeps it in a private map and copies it into a Bundle when the navigation
 * library asks for arguments. Equality, hash code and text form all come from the email plus the
 * fixed action id, so two actions built with the same email compare equal.
 */
package com.hp.eliteearbuds.ui.setup.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

public class RegisterFragmentDirections {
  @NonNull
  public static ActionRegisterFragmentToMailingListFragment actionRegisterFragmentToMailingListFragment(
      @NonNull String email) {
    return new ActionRegisterFragmentToMailingListFragment(email);
  }

  public static class ActionRegisterFragmentToMailingListFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionRegisterFragmentToMailingListFragment(@NonNull String email) {
      // @NonNull is only an annotation, so null is checked here at runtime; a null email throws
      // before the object exists, which means the map always holds a non-null "email" entry
      // afterwards.
      if (email == null) {
        throw new IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("email", email);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so a caller that changes it does not change the
      // stored map.
      Bundle __result = new Bundle();
      // The constructor always stores "email", so this branch always runs for objects made through
      // the factory.
      if (arguments.containsKey("email")) {
        String email = (String) arguments.get("email");
        __result.putString("email", email);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_registerFragment_to_mailingListFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getEmail() {
      return (String) arguments.get("email");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionRegisterFragmentToMailingListFragment that = (ActionRegisterFragmentToMailingListFragment) object;
      if (arguments.containsKey("email") != that.arguments.containsKey("email")) {
        return false;
      }
      // Null-safe comparison: two null emails count as equal, and a null email never equals a
      // non-null one.
      if (getEmail() != null ? !getEmail().equals(that.getEmail()) : that.getEmail() != null) {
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
      // Example: with an email hash h and action id a, the result is 31 * (31 * 1 + h) + a,
      // matching the fields that equals compares.
      result = 31 * result + (getEmail() != null ? getEmail().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRegisterFragmentToMailingListFragment(actionId=" + getActionId() + "){"
          + "email=" + getEmail()
          + "}";
    }
  }
}
