/*
 * True only when the drawable exists and holds a bitmap; null at either level gives false.
 */
package com.solbetor.finder.util;

import android.graphics.drawable.BitmapDrawable;

public final class DrawableUtils
{
  public static boolean isValidDrawable(BitmapDrawable drawable)
  {
    return (drawable != null) && (drawable.getBitmap() != null);
  }
}
