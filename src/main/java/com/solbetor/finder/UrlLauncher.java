package com.solbetor.finder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens URLs outside the app.
 */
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
