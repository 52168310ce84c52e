/*
 * WebView built from a WebViewConfig. The config's activity is the view's context and its listener
 * receives the page events, so both transient fields must be set before construction. load() opens
 * the config's page URL with the request parameters appended. PageClient reports success or
 * failure when a page starts at a configured URL prefix. It also hides loading and refreshes
 * navigation when a page finishes, and asks for a retry on load errors. ChooserClient answers
 * file-input requests with a system chooser and keeps the page's callback on the activity until a
 * file is picked.
 */
package com.solbetor.finder.screens.webviews.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solbetor.finder.app.webview.WebViewConfig;

public class AppWebView
  extends WebView
{
  private final WebViewConfig config;

  public AppWebView(WebViewConfig config)
  {
    super(config.getActivity());
    this.config = config;
    // JavaScript is switched on here, so supportsPrompts returns true unless the setting is
    // changed later.
    getSettings().setJavaScriptEnabled(true);
    setWebViewClient(new PageClient());
    setWebChromeClient(new ChooserClient());
  }

  public void load()
  {
    loadUrl(this.config.getPageUrl());
  }

  public boolean supportsPrompts()
  {
    return getSettings().getJavaScriptEnabled();
  }

  private static boolean startsWith(String url, String prefix)
  {
    // A null on either side counts as no match, so an unset success or failure URL never fires.
    return (url != null) && (prefix != null) && (url.startsWith(prefix));
  }

  private class PageClient
    extends WebViewClient
  {
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      // Success is checked first, so a URL that matches both prefixes counts only as success.
      if (startsWith(url, AppWebView.this.config.getSuccessUrl())) {
        AppWebView.this.config.getListener().onWebViewSuccess();
      } else if (startsWith(url, AppWebView.this.config.getFailureUrl())) {
        AppWebView.this.config.getListener().onWebViewFailure();
      }
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      AppWebView.this.config.getActivity().hideLoading();
      AppWebView.this.config.getListener().updateNavigationButtons();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      // Passes the error description as the message and errorCode as the responseCode.
      AppWebView.this.config.getListener().showRetryDialog(description, errorCode);
    }
  }

  private class ChooserClient
    extends WebChromeClient
  {
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params)
    {
      // Stored on the activity so the result of request 11010 can be handed back; a single picked
      // Uri is wrapped into the array the page expects.
      AppWebView.this.config.getActivity().filePathCallback = new SingleFileCallback(callback);
      Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
      AppWebView.this.config.getActivity().startActivityForResult(Intent.createChooser(pick, null), 11010);
      // Returning true takes over the request, so the WebView waits on the callback instead of
      // cancelling the file input.
      return true;
    }
  }

  private static class SingleFileCallback
    implements ValueCallback<Uri>
  {
    private final ValueCallback<Uri[]> callback;

    SingleFileCallback(ValueCallback<Uri[]> callback)
    {
      this.callback = callback;
    }

    @Override
    public void onReceiveValue(Uri uri)
    {
      // A null Uri is passed on as null, not as an empty array.
      this.callback.onReceiveValue(uri == null ? null : new Uri[] { uri });
    }
  }
}
