package com.solbetor.finder.util;

import android.content.Context;
import android.webkit.CookieManager;

public final class WebUtils
{
  /**
   * Ends the web session by clearing its cookies.
   */
  public static void clearSession(Context context)
  {
    CookieManager.getInstance().removeAllCookies(null);
  }
}
