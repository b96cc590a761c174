/*
 * Callbacks for the three ConfirmDialogFragment buttons, each receiving the clicked dialog.
 */
package com.hp.eliteearbuds.base.dialog;

public interface ConfirmDialogListener
{
  void onPositiveClick(ConfirmDialogFragment dialog);
  void onNegativeClick(ConfirmDialogFragment dialog);
  void onNeutralClick(ConfirmDialogFragment dialog);
}
