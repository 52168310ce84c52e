/*
 * Base screen that the activities here extend. onCreate builds a vertical root layout with a
 * content layout filling it, then reads the intent extras. Only if the subclass has not finished
 * by then does it set the title, create the drawer when enabled and call initializeViews.
 * Subclasses supply the extras reading, the screen name, the style id and the views. They may
 * override the menu resource, the extra menu items, drawer enablement and home handling. The home
 * button opens the drawer when there is one and otherwise finishes the screen. A progress dialog,
 * created on first use, serves as the loading indicator.
 */
package com.solbetor.finder.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.FastEddy.finder.R;
import com.solbetor.finder.app.AppSection;
import com.solbetor.finder.app.AppState;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.ui.NavigationDrawer;

public abstract class StandardActivity
  extends Activity
{
  /**
   * Static, so one value is shared by every screen in the process rather than held per activity.
   */
  protected static boolean javascriptSuspended;
  protected Context context;
  protected Resources resources;
  protected DisplayMetrics displayMetrics;
  protected AppState appState;
  protected LinearLayout rootLayout;
  protected LinearLayout contentLayout;
  protected View mainView;
  protected Menu optionsMenu;
  protected NavigationDrawer drawer;
  private ProgressDialog loadingIndicator;
  /**
   * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  private String pageUrl;

  @Override
  protected void onCreate(Bundle savedState)
  {
    super.onCreate(savedState);
    this.context = this;
    this.resources = getResources();
    this.displayMetrics = this.resources.getDisplayMetrics();
    this.appState = (AppState)getApplication();

    this.rootLayout = new LinearLayout(this);
    this.rootLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout = new LinearLayout(this);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    // -1 is MATCH_PARENT for both width and height, so the content layout fills the root.
    this.rootLayout.addView(this.contentLayout, new LinearLayout.LayoutParams(-1, -1));
    setContentView(this.rootLayout);

    // Extras are read before the title and views are set up, so a subclass can call finish() on
    // bad input; the isFinishing check then skips the rest of the setup.
    readExtras(getIntent().getExtras());
    if (!isFinishing()) {
      setTitle(getScreenName());
      if (isDrawerEnabled()) {
        // attach must be given this activity before open is called, because open builds its dialog
        // from that activity.
        this.drawer = new NavigationDrawer();
      }
      initializeViews(savedState);
    }
  }

  protected abstract void initializeViews(Bundle savedState);

  protected abstract void readExtras(Bundle bundle);

  protected abstract String getScreenName();

  public abstract String getStyleId();

  protected AppState getAppState()
  {
    return this.appState;
  }

  protected Drawable getScreenBackground()
  {
    return this.resources.getDrawable(R.drawable.screen_background);
  }

  protected Context getAppContext()
  {
    return getApplicationContext();
  }

  protected Handler getHandler()
  {
    return this.handler;
  }

  /**
   * Created on first use and reused afterwards; until then hideLoading has nothing to dismiss.
   */
  protected ProgressDialog getLoadingIndicator()
  {
    if (this.loadingIndicator == null) {
      this.loadingIndicator = new ProgressDialog(this);
    }
    return this.loadingIndicator;
  }

  public void hideLoading()
  {
    if (this.loadingIndicator != null) {
      this.loadingIndicator.dismiss();
    }
  }

  /**
   * Subclasses that override this should call super so the loading indicator is still dismissed.
   */
  protected void onResponse(BaseResponse<? extends BasePayload> response, boolean isCached)
  {
    hideLoading();
  }

  protected void setPageUrl(String pageUrl)
  {
    this.pageUrl = pageUrl;
  }

  public String getCurrentUrl()
  {
    return this.pageUrl;
  }

  /**
   * The target is found by intent action: the package name, a dot and the enum name, e.g. Games
   * gives "<package>.Games". Some activity must declare that action, or startActivity throws
   * ActivityNotFoundException.
   */
  public void navigateTo(AppSection section)
  {
    startActivity(new Intent(getPackageName() + "." + section.name()));
  }

  protected boolean isDrawerEnabled()
  {
    return false;
  }

  /**
   * After this call, the home button finishes the screen instead of opening the drawer.
   */
  protected void disableDrawer()
  {
    this.drawer = null;
  }

  public void onDrawerToggle()
  {
    openDrawer();
  }

  public void openDrawer()
  {
    if (this.drawer != null) {
      this.drawer.open();
    }
  }

  public void onHomeSelected()
  {
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Only the home item is handled here; every other item goes to the framework.
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    if (this.drawer != null) {
      onDrawerToggle();
    } else {
      onHomeSelected();
    }
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    this.optionsMenu = menu;
    // -2 marks "no menu resource" and is what getMenuResource returns unless a subclass overrides
    // it.
    if (getMenuResource() != -2) {
      getMenuInflater().inflate(getMenuResource(), menu);
    }
    // Runs after inflation, so addMenuItems can add to or change the inflated items.
    addMenuItems(menu);
    // Returning true always shows the menu, even when it is empty.
    return true;
  }

  protected int getMenuResource()
  {
    return -2;
  }

  protected void addMenuItems(Menu menu) {}
}
