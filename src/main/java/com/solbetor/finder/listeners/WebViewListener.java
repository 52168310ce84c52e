/*
 * Adds three calls that AppWebView makes to the result callbacks: refresh the navigation buttons
 * when a page finishes, reload, and offer a retry after a load error.
 */
package com.solbetor.finder.listeners;

public interface WebViewListener
  extends WebViewResultListener
{
  void updateNavigationButtons();

  void reloadWebView(boolean forceReload);

  void showRetryDialog(String message, int responseCode);
}
