package com.solbetor.finder.screens.webviews;

import android.content.DialogInterface;

/**
 * Retry: the page loads again in a fresh web view.
 */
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
