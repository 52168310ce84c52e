/*
 * Clears all cookies from the shared WebView cookie store; passing null asks for no completion
 * callback.
 */
package com.solbetor.finder.util;

import android.content.Context;
import android.webkit.CookieManager;

public final class WebUtils
{
  public static void clearSession(Context context)
  {
    CookieManager.getInstance().removeAllCookies(null);
  }
}
