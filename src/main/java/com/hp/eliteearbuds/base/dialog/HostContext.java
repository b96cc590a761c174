/*
 * Interface for a host that supplies a Context and reports whether it is paused.
 */
package com.hp.eliteearbuds.base.dialog;

import android.content.Context;

public interface HostContext
{
  Context getContext();
  boolean isPaused();
}
