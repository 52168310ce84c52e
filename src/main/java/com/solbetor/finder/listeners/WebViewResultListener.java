/*
 * Outcome callbacks that AppWebView fires when a page starts at the configured success or failure
 * URL prefix.
 */
package com.solbetor.finder.listeners;

public interface WebViewResultListener
{
  void onWebViewSuccess();

  void onWebViewFailure();
}
