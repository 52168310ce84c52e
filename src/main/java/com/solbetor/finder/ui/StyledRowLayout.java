/*
 * Plain LinearLayout subclass that StyledViewFactory creates for rows.
 */
package com.solbetor.finder.ui;

import android.content.Context;
import android.widget.LinearLayout;

public class StyledRowLayout
  extends LinearLayout
{
  public StyledRowLayout(Context context)
  {
    super(context);
  }
}
