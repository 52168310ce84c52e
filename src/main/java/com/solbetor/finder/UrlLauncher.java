/*
 * Opens a URL by giving the held activity a view intent for it, so the system picks the app that
 * handles it.
 */
package com.solbetor.finder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UrlLauncher
{
  private final Activity activity;

  public UrlLauncher(Activity activity)
  {
    this.activity = activity;
  }

  public void openUrl(String url)
  {
    this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
