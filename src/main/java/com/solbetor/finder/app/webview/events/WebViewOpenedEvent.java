/*
 * Immutable event that carries whatever object the poster passes as its source, possibly null.
 */
package com.solbetor.finder.app.webview.events;

public class WebViewOpenedEvent
{
  private final Object source;

  public WebViewOpenedEvent(Object source)
  {
    this.source = source;
  }

  public Object getSource()
  {
    return this.source;
  }
}
