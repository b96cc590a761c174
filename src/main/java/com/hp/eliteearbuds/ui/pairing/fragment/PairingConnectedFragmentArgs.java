/*
 * Reads the navigation arguments for the pairing-connected screen from a Bundle. Instances come
 * only from fromBundle, because the constructor is private. fromBundle insists on the
 * popupAppeared flag and stores it in the map, so the getter, equality and hash all read from that
 * one entry.
 */
package com.hp.eliteearbuds.ui.pairing.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PairingConnectedFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private PairingConnectedFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  public static PairingConnectedFragmentArgs fromBundle(Bundle bundle) {
    PairingConnectedFragmentArgs __result = new PairingConnectedFragmentArgs();
    // The class loader is set on the bundle before any values are read from it.
    bundle.setClassLoader(PairingConnectedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("popupAppeared")) {
      boolean popupAppeared = bundle.getBoolean("popupAppeared");
      __result.arguments.put("popupAppeared", popupAppeared);
    } else {
      // There is no default for popupAppeared, so a bundle without it fails here instead of
      // yielding an args object.
      throw new IllegalArgumentException("Required argument \"popupAppeared\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getPopupAppeared() {
    // The stored Boolean is unboxed here; fromBundle has always put the entry, so it is present.
    return (boolean) arguments.get("popupAppeared");
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PairingConnectedFragmentArgs that = (PairingConnectedFragmentArgs) object;
    // Presence is checked before value, so two instances count as equal only when both hold the
    // flag and the flags match.
    if (arguments.containsKey("popupAppeared") != that.arguments.containsKey("popupAppeared")) {
      return false;
    }
    if (getPopupAppeared() != that.getPopupAppeared()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // This starts from 1 and adds 1 for true, so the result is 32 for true and 31 for false.
    result = 31 * result + (getPopupAppeared() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PairingConnectedFragmentArgs{"
        + "popupAppeared=" + getPopupAppeared()
        + "}";
  }
}
