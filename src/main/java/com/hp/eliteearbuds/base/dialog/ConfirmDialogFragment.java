/*
 * Shows an AlertDialog described by arguments from ConfirmDialogBuilder and forwards button clicks
 * to a listener chosen by the dialog's tag. onAttach finds the host activity if it implements
 * DialogListenerProvider, onCreate reads the arguments, and onCreateDialog builds the AlertDialog
 * from them, so the fields are filled before buildDialog runs. On each click the listener is
 * looked up afresh from the host, which lets a recreated activity supply new listeners.
 */
package com.hp.eliteearbuds.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ConfirmDialogFragment extends DialogFragment
{
  /**
   * Null when the activity does not implement DialogListenerProvider; clicks then reach no
   * listener and only the AlertDialog's own dismissal on a button click happens.
   */
  private DialogListenerProvider host;
  private String tag;
  private String message;
  private String title;
  private int positiveButtonTextRes;
  private int negativeButtonTextRes;
  private int neutralButtonTextRes;

  private void addNegativeButton(final AlertDialog.Builder builder)
  {
    if (negativeButtonTextRes != -1)
    {
      builder.setNegativeButton(negativeButtonTextRes, (dialog, which) -> {
        onNegativeClicked(dialog, which);
      });
    }
  }

  private void addNeutralButton(final AlertDialog.Builder builder)
  {
    if (neutralButtonTextRes != -1)
    {
      builder.setNeutralButton(neutralButtonTextRes, (dialog, which) -> {
        onNeutralClicked(dialog, which);
      });
    }
  }

  private void addPositiveButton(final AlertDialog.Builder builder)
  {
    if (positiveButtonTextRes != -1)
    {
      builder.setPositiveButton(positiveButtonTextRes, (dialog, which) -> {
        onPositiveClicked(dialog, which);
      });
    }
  }

  private DialogListenerProvider asHost(final Activity activity)
  {
    return activity instanceof DialogListenerProvider ?
        (DialogListenerProvider) activity : null;
  }

  /**
   * The three click handlers share one path: a null host, or a null listener for this tag, makes
   * the click do nothing here.
   */
  private void onNegativeClicked(final DialogInterface dialog, final int which)
  {
    if (host != null)
    {
      ConfirmDialogListener listener = host.getListener(tag);
      if (listener != null)
      {
        listener.onNegativeClick(this);
      }
    }
  }

  private void onNeutralClicked(final DialogInterface dialog, final int which)
  {
    if (host != null)
    {
      ConfirmDialogListener listener = host.getListener(tag);
      if (listener != null)
      {
        listener.onNeutralClick(this);
      }
    }
  }

  private void onPositiveClicked(final DialogInterface dialog, final int which)
  {
    if (host != null)
    {
      ConfirmDialogListener listener = host.getListener(tag);
      if (listener != null)
      {
        listener.onPositiveClick(this);
      }
    }
  }

  private AlertDialog.Builder buildDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(message);
    // A null or empty title leaves the dialog untitled; the builder stores null when setTitle was
    // never called.
    if (title != null && (!title.isEmpty()))
    {
      builder.setTitle(title);
    }
    addNegativeButton(builder);
    addPositiveButton(builder);
    addNeutralButton(builder);
    return builder;
  }

  private void readArguments(Bundle args)
  {
    // Keys must match those written in ConfirmDialogBuilder.build, and getArguments() must be
    // non-null, so create the fragment through that builder.
    positiveButtonTextRes = args.getInt("positive_button");
    negativeButtonTextRes = args.getInt("negative_button");
    neutralButtonTextRes = args.getInt("neutral_button");
    message = args.getString("dialog_message");
    tag = args.getString("dialog_tag");
    title = args.getString("dialog_title");
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    AlertDialog.Builder builder = buildDialog();
    return builder.create();
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    host = asHost(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    readArguments(getArguments());
  }
}
