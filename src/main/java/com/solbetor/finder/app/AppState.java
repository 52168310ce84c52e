/*
 * Application subclass that returns a new AppConfig, bound to the application, on every call.
 */
package com.solbetor.finder.app;

import android.app.Application;

public class AppState
  extends Application
{
  public AppConfig getConfig()
  {
    return new AppConfig(this);
  }
}
