/*
 * Shows the app sections as a list dialog over the attached activity and navigates to the one
 * tapped. open builds the labels from AppSection.values() in declaration order. onClick maps the
 * tapped position back through the same array, so label and section line up.
 */
package com.solbetor.finder.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.solbetor.finder.app.AppSection;
import com.solbetor.finder.screens.StandardActivity;

public class NavigationDrawer
  implements DialogInterface.OnClickListener
{
  private StandardActivity activity;

  public void attach(StandardActivity activity)
  {
    this.activity = activity;
  }

  public void open()
  {
    AppSection[] sections = AppSection.values();
    String[] names = new String[sections.length];
    for (int index = 0; index < sections.length; index++) {
      names[index] = sections[index].name();
    }
    new AlertDialog.Builder(this.activity).setItems(names, this).show();
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // which is the tapped row index, e.g. 0 selects Games.
    this.activity.navigateTo(AppSection.values()[which]);
  }
}
