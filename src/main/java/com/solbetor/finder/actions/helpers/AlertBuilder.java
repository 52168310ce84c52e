/*
 * Fluent wrapper around AlertDialog.Builder. with() creates one, each setter passes its value to
 * the builder and returns the same wrapper for chaining, and show() builds and displays the
 * dialog. The buttons always use the platform's OK and Cancel labels, and only the click listeners
 * vary.
 */
package com.solbetor.finder.actions.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertBuilder
{
  private final AlertDialog.Builder builder;

  /**
   * Private, so instances come only from with().
   */
  private AlertBuilder(Context context)
  {
    this.builder = new AlertDialog.Builder(context);
  }

  public static AlertBuilder with(Context context)
  {
    return new AlertBuilder(context);
  }

  public AlertBuilder setMessage(String message)
  {
    this.builder.setMessage(message);
    return this;
  }

  public AlertBuilder setCancelable(boolean cancelable)
  {
    this.builder.setCancelable(cancelable);
    return this;
  }

  public AlertBuilder setPositiveListener(DialogInterface.OnClickListener listener)
  {
    this.builder.setPositiveButton(android.R.string.ok, listener);
    return this;
  }

  public AlertBuilder setNegativeListener(DialogInterface.OnClickListener listener)
  {
    this.builder.setNegativeButton(android.R.string.cancel, listener);
    return this;
  }

  public AlertDialog show()
  {
    return this.builder.show();
  }
}
