/*
 * A ConfirmDialogListener for dialogs that need no action: the positive, negative and neutral
 * buttons all simply dismiss the clicked dialog.
 */
package com.hp.eliteearbuds.base.dialog;

public class ConfirmDialogDismisser implements ConfirmDialogListener
{
  @Override
  public void onNeutralClick(final ConfirmDialogFragment dialog)
  {
    dialog.dismiss();
  }

  @Override
  public void onNegativeClick(final ConfirmDialogFragment dialog)
  {
    dialog.dismiss();
  }

  @Override
  public void onPositiveClick(final ConfirmDialogFragment dialog)
  {
    dialog.dismiss();
  }
}
