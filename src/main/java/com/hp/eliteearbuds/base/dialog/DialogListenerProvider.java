/*
 * Lets a host return the ConfirmDialogListener for a dialog tag, or null.
 */
package com.hp.eliteearbuds.base.dialog;

public interface DialogListenerProvider
{
  ConfirmDialogListener getListener(String dialogTag);
}
