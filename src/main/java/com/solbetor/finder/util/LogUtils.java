/*
 * Thin wrapper that sends debug messages to the Android log under the given tag.
 */
package com.solbetor.finder.util;

import android.util.Log;

public final class LogUtils
{
  public static void debug(String tag, String message)
  {
    Log.d(tag, message);
  }
}
