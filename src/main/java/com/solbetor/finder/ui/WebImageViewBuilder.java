/*
 * Collects a context, a URL and an optional listener; build() creates the WebImageView and starts
 * its load at once, so setListener must come first.
 */
package com.solbetor.finder.ui;

import android.content.Context;

import com.solbetor.finder.listeners.ImageLoadListener;

public class WebImageViewBuilder
{
  private final Context context;
  private final String url;
  private ImageLoadListener listener;

  public WebImageViewBuilder(Context context, String url)
  {
    this.context = context;
    this.url = url;
  }

  public WebImageViewBuilder setListener(ImageLoadListener listener)
  {
    this.listener = listener;
    return this;
  }

  public WebImageView build()
  {
    WebImageView view = new WebImageView(this.context, this.url, this.listener);
    // The load starts before the view is returned, but results arrive through a post to the main
    // thread, so the caller can still add the view to a layout first.
    view.load();
    return view;
  }
}
