/*
 * Runs a command string by opening it as a URL through UrlLauncher on the given activity.
 */
package com.solbetor.finder.actions.helpers;

import android.app.Activity;

import com.solbetor.finder.UrlLauncher;

public final class CommandExecutor
{
  public static void execute(String command, Activity activity)
  {
    new UrlLauncher(activity).openUrl(command);
  }
}
