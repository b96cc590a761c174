/*
 * Reduces TextWatcher to one hook: after every text change, onTextEdited receives the TextView
 * given to the constructor rather than the Editable. The other two callbacks are final no-ops, so
 * subclasses cannot override them.
 */
package com.hp.eliteearbuds.base.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public abstract class TextViewWatcher implements TextWatcher
{
  private final TextView textView;

  protected TextViewWatcher(final TextView textView)
  {
    this.textView = textView;
  }

  protected abstract void onTextEdited(final TextView textView);

  @Override
  public final void afterTextChanged(Editable s)
  {
    onTextEdited(textView);
  }

  @Override
  public final void beforeTextChanged(CharSequence s,
      int start,
      int count,
      int after)
  {
    //do nothing
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {

  }
}
