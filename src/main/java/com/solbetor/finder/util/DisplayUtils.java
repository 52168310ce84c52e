/*
 * Returns the current display width in pixels from the context's resources.
 */
package com.solbetor.finder.util;

import android.content.Context;

public final class DisplayUtils
{
  public static int getScreenWidth(Context context)
  {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
}
