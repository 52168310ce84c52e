/*
 * Runnable that refreshes the activity's navigation buttons when run, e.g. after a post to the UI
 * thread.
 */
package com.solbetor.finder.screens.webviews;

class ResponseLoadedRunnable
  implements Runnable
{
  private final WebViewActivity activity;

  ResponseLoadedRunnable(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.updateNavigationButtons();
  }
}
