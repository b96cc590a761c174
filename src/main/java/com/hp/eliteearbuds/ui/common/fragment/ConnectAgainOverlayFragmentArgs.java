/*
 * Reads the handleDisconnect and popToImmediate flags from a Bundle into a private map, storing
 * false for any flag the Bundle lacks. Getters unbox them, and equals, hashCode and toString are
 * built on those getters.
 */
package com.hp.eliteearbuds.ui.common.fragment;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConnectAgainOverlayFragmentArgs
  implements NavArgs
{
  /**
   * Holds both flags boxed. fromBundle always stores both, so the getters' unboxing always finds a
   * value.
   */
  private final HashMap arguments = new HashMap();

  private ConnectAgainOverlayFragmentArgs() {}

  /**
   * A null Bundle fails with a NullPointerException at the first call, and an empty Bundle yields
   * both flags false.
   */
  public static ConnectAgainOverlayFragmentArgs fromBundle(Bundle paramBundle)
  {
    ConnectAgainOverlayFragmentArgs localConnectAgainOverlayFragmentArgs = new ConnectAgainOverlayFragmentArgs();
    paramBundle.setClassLoader(ConnectAgainOverlayFragmentArgs.class.getClassLoader());
    if (paramBundle.containsKey("handleDisconnect"))
    {
      boolean bool2 = paramBundle.getBoolean("handleDisconnect");
      localConnectAgainOverlayFragmentArgs.arguments.put("handleDisconnect", Boolean.valueOf(bool2));
    }
    else
    {
      localConnectAgainOverlayFragmentArgs.arguments.put("handleDisconnect", Boolean.valueOf(false));
    }
    if (paramBundle.containsKey("popToImmediate"))
    {
      boolean bool1 = paramBundle.getBoolean("popToImmediate");
      localConnectAgainOverlayFragmentArgs.arguments.put("popToImmediate", Boolean.valueOf(bool1));
    }
    else
    {
      localConnectAgainOverlayFragmentArgs.arguments.put("popToImmediate", Boolean.valueOf(false));
    }
    return localConnectAgainOverlayFragmentArgs;
  }

  public boolean getHandleDisconnect()
  {
    return ((Boolean)arguments.get("handleDisconnect")).booleanValue();
  }

  public boolean getPopToImmediate()
  {
    return ((Boolean)arguments.get("popToImmediate")).booleanValue();
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    // Only an object of exactly this class can be equal. Each key's presence is compared before
    // its value, and both keys are always present in instances built by fromBundle.
    if ((paramObject != null) && (ConnectAgainOverlayFragmentArgs.class == paramObject.getClass()))
    {
      ConnectAgainOverlayFragmentArgs localConnectAgainOverlayFragmentArgs = (ConnectAgainOverlayFragmentArgs)paramObject;
      if (arguments.containsKey("handleDisconnect") != localConnectAgainOverlayFragmentArgs.arguments.containsKey("handleDisconnect")) {
        return false;
      }
      if (getHandleDisconnect() != localConnectAgainOverlayFragmentArgs.getHandleDisconnect()) {
        return false;
      }
      if (arguments.containsKey("popToImmediate") != localConnectAgainOverlayFragmentArgs.arguments.containsKey("popToImmediate")) {
        return false;
      }
      return getPopToImmediate() == localConnectAgainOverlayFragmentArgs.getPopToImmediate();
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // Both flags false give 31*31 = 961. handleDisconnect alone gives 31*32 = 992, popToImmediate
    // alone gives 962, and both give 993, so the four combinations never collide.
    return 31 * ((getHandleDisconnect() ? 1 : 0) + 31) + (getPopToImmediate() ? 1 : 0);
  }

  @Override
  public String toString()
  {
    return new StringBuilder().append("ConnectAgainOverlayFragmentArgs{handleDisconnect=").append(getHandleDisconnect()).append(", popToImmediate=").append(getPopToImmediate()).append("}").toString();
  }
}
