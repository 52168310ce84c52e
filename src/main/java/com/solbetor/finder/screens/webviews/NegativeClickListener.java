/*
 * Dialog click listener that reports failure to the activity through onWebViewFailure.
 * PositiveClickListener is the matching listener that reloads instead.
 */
package com.solbetor.finder.screens.webviews;

import android.content.DialogInterface;

class NegativeClickListener
  implements DialogInterface.OnClickListener
{
  private final WebViewActivity activity;

  NegativeClickListener(WebViewActivity activity, int responseCode)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.activity.onWebViewFailure();
  }
}
