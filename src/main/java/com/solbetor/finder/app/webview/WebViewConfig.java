/*
 * Serializable description of one web view screen: its URL, title, display flags, command buttons,
 * optional request parameters, and the success and failure URL prefixes that AppWebView watches
 * for. The activity and listener fields are transient, so they do not survive serialization. They
 * must be set again through the setters before AppWebView is built from the config. getPageUrl
 * builds the URL that is actually loaded.
 */
package com.solbetor.finder.app.webview;

import android.net.Uri;

import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.unsorted.CommandButtonData;
import com.solbetor.finder.listeners.WebViewListener;
import com.solbetor.finder.screens.webviews.WebViewActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class WebViewConfig
  implements Serializable
{
  private String url;
  private String title;
  /**
   * Starts true, as backNavigation does; the other flags start false.
   */
  private boolean urlVisible = true;
  private boolean game;
  private boolean drawer;
  private boolean external;
  private boolean backNavigation = true;
  private List<CommandButtonData> commandButtons;
  private WebViewRequest request;
  private String successUrl;
  private String failureUrl;
  /**
   * Transient, so it is null after the config has been serialized, until setActivity is called.
   */
  private transient WebViewActivity activity;
  private transient WebViewListener listener;

  public String getUrl()
  {
    return this.url;
  }

  /**
   * With no request or no parameter map, the raw url comes back unchanged. Otherwise each entry is
   * appended as an encoded query parameter in map iteration order, e.g. url "page?a=1" with {b: "x
   * y"} gives "page?a=1&b=x%20y".
   */
  public String getPageUrl()
  {
    if ((this.request == null) || (this.request.getParameters() == null)) {
      return this.url;
    }
    Uri.Builder builder = Uri.parse(this.url).buildUpon();
    for (Map.Entry<String, String> parameter : this.request.getParameters().entrySet()) {
      builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
    }
    return builder.build().toString();
  }

  public String getTitle()
  {
    return this.title;
  }

  public boolean isUrlVisible()
  {
    return this.urlVisible;
  }

  public boolean isGame()
  {
    return this.game;
  }

  public boolean hasDrawer()
  {
    return this.drawer;
  }

  public boolean opensExternally()
  {
    return this.external;
  }

  public boolean allowsBackNavigation()
  {
    return this.backNavigation;
  }

  public List<CommandButtonData> getCommandButtons()
  {
    return this.commandButtons;
  }

  public WebViewRequest getRequest()
  {
    return this.request;
  }

  public void setRequest(WebViewRequest request)
  {
    this.request = request;
  }

  public String getSuccessUrl()
  {
    return this.successUrl;
  }

  public String getFailureUrl()
  {
    return this.failureUrl;
  }

  public WebViewActivity getActivity()
  {
    return this.activity;
  }

  public void setActivity(WebViewActivity activity)
  {
    this.activity = activity;
  }

  public WebViewListener getListener()
  {
    return this.listener;
  }

  public void setListener(WebViewListener listener)
  {
    this.listener = listener;
  }
}
