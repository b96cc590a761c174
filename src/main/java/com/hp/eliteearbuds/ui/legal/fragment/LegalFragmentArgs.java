/*
 * Holds the single show_acceptance flag read from a navigation Bundle. fromBundle is the only way
 * to build an instance, because the constructor is private. It always stores a value, so
 * getShowAcceptance never unboxes a missing entry.
 */
package com.hp.eliteearbuds.ui.legal.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LegalFragmentArgs implements NavArgs {
  private final HashMap values;

  private LegalFragmentArgs() {
    this.values = new HashMap();
  }

  @SuppressWarnings({"unchecked", "unused"})
  public static LegalFragmentArgs fromBundle(Bundle bundle) {
    LegalFragmentArgs __result = new LegalFragmentArgs();
    // Points the Bundle at this class's loader before any value is read from it.
    bundle.setClassLoader(LegalFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("show_acceptance")) {
      boolean showAcceptance = bundle.getBoolean("show_acceptance");
      __result.values.put("show_acceptance", showAcceptance);
    } else {
      // When the key is absent the flag defaults to true, so callers get the acceptance mode
      // unless they pass false explicitly.
      __result.values.put("show_acceptance", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  /**
   *  Default value: true
   */
  public boolean getShowAcceptance() {
    return (boolean) values.get("show_acceptance");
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
    LegalFragmentArgs that = (LegalFragmentArgs) object;
    // For instances built by fromBundle the key is always present on both sides, so the result
    // rests on the flag comparison below.
    if (values.containsKey("show_acceptance") != that.values.containsKey("show_acceptance")) {
      return false;
    }
    return getShowAcceptance() == that.getShowAcceptance();
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: true gives 31 * 1 + 1 = 32, and false gives 31.
    result = 31 * result + (getShowAcceptance() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LegalFragmentArgs{"
        + "showAcceptance=" + getShowAcceptance()
        + "}";
  }
}
