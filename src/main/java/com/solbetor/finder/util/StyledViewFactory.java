/*
 * Builds styled views, adds each to a given parent and returns it for further setup. createLayout
 * first clears the parent, so the new layout becomes its only child, and then sets gravity.
 * createChildLayout only appends. Rows and text views are appended with the parent's default
 * layout params.
 */
package com.solbetor.finder.util;

import StyledViewObjects.StyledLinearLayout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solbetor.finder.ui.StandardTextView;
import com.solbetor.finder.ui.StyledRowLayout;

public final class StyledViewFactory
{
  public static StyledLinearLayout createLayout(boolean horizontal, String styleId, int brandId, ViewGroup parent, LinearLayout.LayoutParams params, int gravity, Context context)
  {
    // Removes every existing child, so calling createLayout twice on one parent leaves only the
    // second layout.
    parent.removeAllViews();
    StyledLinearLayout layout = createChildLayout(horizontal, styleId, brandId, parent, params, context);
    layout.setGravity(gravity);
    return layout;
  }

  public static StyledLinearLayout createChildLayout(boolean horizontal, String styleId, int brandId, ViewGroup parent, LinearLayout.LayoutParams params, Context context)
  {
    StyledLinearLayout layout = new StyledLinearLayout(context);
    layout.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    // The caller's params decide the layout's size within the parent.
    parent.addView(layout, params);
    return layout;
  }

  public static StyledRowLayout createRowLayout(boolean horizontal, String styleId, int brandId, ViewGroup parent, Context context)
  {
    StyledRowLayout row = new StyledRowLayout(context);
    row.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    // No params are given, so addView uses the parent's generated default params.
    parent.addView(row);
    return row;
  }

  public static StandardTextView createTextView(String text, String styleId, int brandId, ViewGroup parent, Context context)
  {
    // The style id ends up as the view's tag.
    StandardTextView view = new StandardTextView(styleId, brandId, context);
    view.setDefaultText(text);
    parent.addView(view);
    return view;
  }
}
