/*
 * Test harness with a single test. It reads a JSON file, starts the chosen screen with that data,
 * and drains the main looper. It then prints the title, the view tree, the options menu, the
 * finish state with its result, and any activity the screen started. start is public, so other
 * tests can reuse it. show walks the view tree recursively.
 */
package com.solbetor.finder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solbetor.finder.app.webview.WebViewConfig;
import com.solbetor.finder.entities.queries.responses.payloads.MenuPayload;
import com.solbetor.finder.screens.station.food.MenuScreen;
import com.solbetor.finder.screens.webviews.WebViewActivity;
import com.solbetor.finder.ui.WebImageView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * The start: runs one screen under Robolectric, its host here, as the calling screen would, and
 * prints what it shows. mvn test -Dtest=Launch -Dscreen=menu|webview -Dinput=FILE [-Dpage=N -Dbrand=N]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
  @Test
  public void launch() throws Exception
  {
    // The input property must name a readable file; the text is decoded as UTF-8 explicitly, so
    // the platform default does not matter.
    String json = new String(Files.readAllBytes(Paths.get(System.getProperty("input"))), "UTF-8");
    // Any screen value other than "menu", including none, starts WebViewActivity.
    Class<? extends Activity> screen = "menu".equals(System.getProperty("screen")) ? MenuScreen.class : WebViewActivity.class;
    Activity activity = start(screen, json, Integer.getInteger("page", 0), Integer.getInteger("brand", 0)).get();
    // Twenty rounds of a 100 ms sleep followed by idle() give background threads, such as
    // WebImageView downloads, about two seconds to post results for the main looper to run.
    for (int wait = 0; wait < 20; wait++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    System.out.println("title: " + activity.getTitle());
    // A screen that finished during setup has no view tree to print, so only its outcome is shown.
    if (!activity.isFinishing()) {
      show(activity.findViewById(android.R.id.content));
      // onCreateOptionsMenu is called directly on a new RoboMenu, so the printed items are the
      // ones the screen inflates and adds.
      Menu menu = new RoboMenu(activity);
      activity.onCreateOptionsMenu(menu);
      for (int index = 0; index < menu.size(); index++) {
        System.out.println("menu item: " + menu.getItem(index).getTitle() + (menu.getItem(index).isEnabled() ? "" : " (disabled)"));
      }
    }
    Intent result = shadowOf(activity).getResultIntent();
    System.out.println("finished: " + activity.isFinishing() + ", result " + shadowOf(activity).getResultCode()
      + (result == null ? "" : " " + result.getExtras()));
    // getNextStartedActivity takes one intent from the queue, so only the first started activity
    // is printed.
    Intent started = shadowOf(activity).getNextStartedActivity();
    if (started != null) {
      System.out.println("started: " + started);
    }
  }

  /**
   * Starts a screen with the extras its caller gives: a MenuPayload as "menu" with "page" and
   * "brand", or a WebViewConfig as "webview", built with Gson from the JSON.
   */
  public static <T extends Activity> ActivityController<T> start(Class<T> screen, String json, int page, int brand)
  {
    Intent intent = new Intent();
    if (screen == MenuScreen.class) {
      // Gson fills fields by name, so the JSON keys must match the field names, e.g. sectionTitle.
      intent.putExtra("menu", new Gson().fromJson(json, MenuPayload.class)).putExtra("page", page).putExtra("brand", brand);
    } else {
      // Gson skips transient fields, so the config's activity and listener stay null here.
      intent.putExtra("webview", new Gson().fromJson(json, WebViewConfig.class));
    }
    // create() runs onCreate; if the screen finished there, the remaining lifecycle steps are
    // skipped.
    ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
    if (!controller.get().isFinishing()) {
      controller.start().postCreate(null).resume().visible();
    }
    return controller;
  }

  private static void show(View view)
  {
    if (view instanceof WebView) {
      System.out.println("web view: " + shadowOf((WebView)view).getLastLoadedUrl()
        + (shadowOf((WebView)view).getJavascriptInterface("OpenStoreAndroid") != null ? ", bridge OpenStoreAndroid" : ""));
    } else if (view instanceof TextView) {
      System.out.println(((TextView)view).getText());
    } else if (view instanceof ImageView) {
      System.out.println(view instanceof WebImageView ? "(image loading)" : "(image)");
    } else {
      // A horizontal row prints on one line; its first cell holds the item's indent.
      boolean row = (view instanceof LinearLayout) && (((LinearLayout)view).getOrientation() == LinearLayout.HORIZONTAL);
      StringBuilder line = new StringBuilder();
      for (int index = 0; index < ((ViewGroup)view).getChildCount(); index++) {
        if (row) {
          // Each cell of a horizontal row must be a TextView, or the cast throws; cells are joined
          // with two spaces.
          line.append(((TextView)((ViewGroup)view).getChildAt(index)).getText()).append("  ");
        } else {
          show(((ViewGroup)view).getChildAt(index));
        }
      }
      if (row) {
        System.out.println(line);
      }
    }
  }
}
