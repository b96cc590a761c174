/*
 * The constructor applies spinner style and disables cancelation, so callers only create and show
 * it.
 */
package com.hp.eliteearbuds.base.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/*
 * Non-cancelable progress dialog showing a spinner.
 */
public class ProgressSpinnerDialog extends ProgressDialog
{
  public ProgressSpinnerDialog(Context context)
  {
    super(context);

    configure();
  }

  private void configure()
  {
    setProgressStyle(ProgressDialog.STYLE_SPINNER);
    // Back press or outside touch cannot close it; the owner must dismiss it.
    setCancelable(false);
  }
}
