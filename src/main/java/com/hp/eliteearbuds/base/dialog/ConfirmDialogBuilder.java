/*
 * Collects a dialog's message, optional title and up to three button text resources, then packs
 * them into the Bundle that ConfirmDialogFragment reads back in onCreate.
 */
package com.hp.eliteearbuds.base.dialog;

import android.os.Bundle;

public class ConfirmDialogBuilder
{
  private String title;
  private String message;
  /**
   * -1 means the fragment adds no such button; any other value is handed to AlertDialog as a
   * string resource id.
   */
  private int positiveButtonTextRes = -1;
  private int negativeButtonTextRes = -1;
  private int neutralButtonTextRes = -1;

  public ConfirmDialogBuilder(final String message)
  {
    this.message = message;
  }

  public ConfirmDialogFragment build(String tag)
  {
    Bundle arguments = new Bundle();
    arguments.putInt("positive_button", positiveButtonTextRes);
    arguments.putInt("negative_button", negativeButtonTextRes);
    arguments.putInt("neutral_button", neutralButtonTextRes);
    arguments.putString("dialog_message", message);
    // The tag travels with the dialog so its host can pick the listener for clicks; these keys
    // must match readArguments.
    arguments.putString("dialog_tag", tag);
    arguments.putString("dialog_title", title);
    ConfirmDialogFragment dialog = new ConfirmDialogFragment();
    dialog.setArguments(arguments);

    return dialog;
  }

  public void setTitle(final String title)
  {
    this.title = title;
  }

  public void setPositiveButton(int textRes)
  {
    positiveButtonTextRes = textRes;
  }

  public void setNegativeButton(int textRes)
  {
    negativeButtonTextRes = textRes;
  }

  public void setNeutralButton(int textRes)
  {
    neutralButtonTextRes = textRes;
  }
}
