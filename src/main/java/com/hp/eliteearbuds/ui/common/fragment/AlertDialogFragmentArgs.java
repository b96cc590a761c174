/*
 * Holds the five navigation arguments of an alert dialog (title, message and two button string
 * resource ids, plus a hideNavigation flag), which fromBundle reads from a Bundle into a private
 * map. fromBundle is the only way to build an instance, and it stores a value for every key. When
 * the Bundle lacks a key, it stores the matching ota_cancel string or false. The getters unbox
 * straight from that map, and equals, hashCode and toString all read through the getters.
 */
package com.hp.eliteearbuds.ui.common.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import com.hp.eliteearbuds.R;

import java.util.HashMap;

public class AlertDialogFragmentArgs
  implements NavArgs
{
  /**
   * Raw map from Bundle key to boxed value. Because fromBundle fills all five keys, each getter's
   * cast and unboxing always finds a value.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Private, so instances come only from fromBundle and always hold a fully populated map.
   */
  private AlertDialogFragmentArgs() {}

  /**
   * A null Bundle fails at the first call with a NullPointerException. Each key is copied when
   * present, otherwise a default is stored. For example, a Bundle holding only message_id yields
   * that id, the ota_cancel title and button strings, and hideNavigation false.
   */
  public static AlertDialogFragmentArgs fromBundle(Bundle paramBundle)
  {
    AlertDialogFragmentArgs localAlertDialogFragmentArgs = new AlertDialogFragmentArgs();
    // Sets the class loader the Bundle uses when it unparcels its contents, before any key is
    // read.
    paramBundle.setClassLoader(AlertDialogFragmentArgs.class.getClassLoader());
    int j;
    if (paramBundle.containsKey("title_id"))
    {
      j = paramBundle.getInt("title_id");
      localAlertDialogFragmentArgs.arguments.put("title_id", Integer.valueOf(j));
    }
    else
    {
      localAlertDialogFragmentArgs.arguments.put("title_id", Integer.valueOf(R.string.ota_cancel_title));
    }
    int i = 0;
    if (paramBundle.containsKey("message_id"))
    {
      i = paramBundle.getInt("message_id");
      localAlertDialogFragmentArgs.arguments.put("message_id", Integer.valueOf(i));
    }
    else
    {
      localAlertDialogFragmentArgs.arguments.put("message_id", Integer.valueOf(R.string.ota_cancel_message));
    }
    if (paramBundle.containsKey("positive_button_id"))
    {
      i = paramBundle.getInt("positive_button_id");
      localAlertDialogFragmentArgs.arguments.put("positive_button_id", Integer.valueOf(i));
    }
    else
    {
      localAlertDialogFragmentArgs.arguments.put("positive_button_id", Integer.valueOf(R.string.ota_cancel_yes_button));
    }
    if (paramBundle.containsKey("negative_button_id"))
    {
      i = paramBundle.getInt("negative_button_id");
      localAlertDialogFragmentArgs.arguments.put("negative_button_id", Integer.valueOf(i));
    }
    else
    {
      localAlertDialogFragmentArgs.arguments.put("negative_button_id", Integer.valueOf(R.string.ota_cancel_no_button));
    }
    if (paramBundle.containsKey("hideNavigation"))
    {
      boolean bool = paramBundle.getBoolean("hideNavigation");
      localAlertDialogFragmentArgs.arguments.put("hideNavigation", Boolean.valueOf(bool));
    }
    else
    {
      localAlertDialogFragmentArgs.arguments.put("hideNavigation", Boolean.valueOf(false));
    }
    return localAlertDialogFragmentArgs;
  }

  public boolean getHideNavigation()
  {
    return ((Boolean)arguments.get("hideNavigation")).booleanValue();
  }

  public int getMessageId()
  {
    return ((Integer)arguments.get("message_id")).intValue();
  }

  public int getNegativeButtonId()
  {
    return ((Integer)arguments.get("negative_button_id")).intValue();
  }

  public int getPositiveButtonId()
  {
    return ((Integer)arguments.get("positive_button_id")).intValue();
  }

  public int getTitleId()
  {
    return ((Integer)arguments.get("title_id")).intValue();
  }

  /**
   * Only an object of exactly this class can be equal, so a subclass never is. Key presence is
   * compared before each value, but fromBundle stores every key on both sides, so the result rests
   * on the five values.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if ((paramObject != null) && (AlertDialogFragmentArgs.class == paramObject.getClass()))
    {
      AlertDialogFragmentArgs localAlertDialogFragmentArgs = (AlertDialogFragmentArgs)paramObject;
      if (arguments.containsKey("title_id") != localAlertDialogFragmentArgs.arguments.containsKey("title_id")) {
        return false;
      }
      if (getTitleId() != localAlertDialogFragmentArgs.getTitleId()) {
        return false;
      }
      if (arguments.containsKey("message_id") != localAlertDialogFragmentArgs.arguments.containsKey("message_id")) {
        return false;
      }
      if (getMessageId() != localAlertDialogFragmentArgs.getMessageId()) {
        return false;
      }
      if (arguments.containsKey("positive_button_id") != localAlertDialogFragmentArgs.arguments.containsKey("positive_button_id")) {
        return false;
      }
      if (getPositiveButtonId() != localAlertDialogFragmentArgs.getPositiveButtonId()) {
        return false;
      }
      if (arguments.containsKey("negative_button_id") != localAlertDialogFragmentArgs.arguments.containsKey("negative_button_id")) {
        return false;
      }
      if (getNegativeButtonId() != localAlertDialogFragmentArgs.getNegativeButtonId()) {
        return false;
      }
      if (arguments.containsKey("hideNavigation") != localAlertDialogFragmentArgs.arguments.containsKey("hideNavigation")) {
        return false;
      }
      return getHideNavigation() == localAlertDialogFragmentArgs.getHideNavigation();
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Folds the values with multiplier 31, counting true as 1. Example: ids 1, 2, 3, 4 and true
    // give 31*(1+31)=992, 994*31=30814, 30817*31=955327, 955331*31=29615261, plus 1 = 29615262.
    // Real resource ids are large, so the int arithmetic wraps.
    return 31 * (31 * (31 * (31 * (getTitleId() + 31) + getMessageId()) + getPositiveButtonId()) + getNegativeButtonId()) + (getHideNavigation() ? 1 : 0);
  }

  @Override
  public String toString()
  {
    // Built from the getters, so it shows the defaults fromBundle filled in as well as the values
    // the Bundle held.
    return new StringBuilder().append("AlertDialogFragmentArgs{titleId=").append(getTitleId()).append(", messageId=").append(getMessageId()).append(", positiveButtonId=").append(getPositiveButtonId()).append(", negativeButtonId=").append(getNegativeButtonId()).append(", hideNavigation=").append(getHideNavigation()).append("}").toString();
  }
}
