/*
 * Dialog click listener that forces a reload through reloadWebView(true) on the activity.
 */
package com.solbetor.finder.screens.webviews;

import android.content.DialogInterface;

class PositiveClickListener
  implements DialogInterface.OnClickListener
{
  private final WebViewActivity activity;

  PositiveClickListener(WebViewActivity activity, int responseCode)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.reloadWebView(true);
  }
}
