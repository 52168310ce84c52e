/*
 * A plain LinearLayout subclass that StyledViewFactory creates for styled layout containers.
 */
package StyledViewObjects;

import android.content.Context;
import android.widget.LinearLayout;

public class StyledLinearLayout
  extends LinearLayout
{
  public StyledLinearLayout(Context context)
  {
    super(context);
  }
}
