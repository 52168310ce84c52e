/*
 * Reads app settings from the default shared preferences. When a key was never stored, it falls
 * back to the default held in the app's resources. Each call fetches the preferences again, so a
 * changed value shows up on the next read.
 */
package com.solbetor.finder.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.FastEddy.finder.R;

public class AppConfig
{
  private final Context context;

  /**
   * Package-private; AppState.getConfig creates instances.
   */
  AppConfig(Context context)
  {
    this.context = context;
  }

  private SharedPreferences getPreferences()
  {
    return PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  public boolean isBackgroundImageEnabled()
  {
    return getPreferences().getBoolean("background_image_enabled", this.context.getResources().getBoolean(R.bool.background_image_enabled));
  }

  public String getImageBaseUrl()
  {
    return getPreferences().getString("image_base_url", this.context.getString(R.string.image_base_url));
  }
}
