/*
 * TextView that keeps its style id in the view tag; setDefaultText sets the shown text.
 */
package com.solbetor.finder.ui;

import android.content.Context;
import android.widget.TextView;

public class StandardTextView
  extends TextView
{
  public StandardTextView(String styleId, int brandId, Context context)
  {
    super(context);
    setTag(styleId);
  }

  public void setDefaultText(String text)
  {
    setText(text);
  }
}
