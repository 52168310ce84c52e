/*
 * Robolectric tests that start MenuScreen with a JSON menu through Launch.start, then walk down
 * from the content view to the first StyledLinearLayout and read each row as the strings of its
 * TextView children. They check which section is shown, price formatting and indents, the shared
 * column width of priced tables, the rebuild after rotation, image loading from a local HTTP
 * server, and the window background setting. Some tests write to the default shared preferences,
 * and those values stay in place for the rest of that test.
 */
package com.solbetor.finder.screens.station.food;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import StyledViewObjects.StyledLinearLayout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbetor.finder.Launch;
import com.solbetor.finder.ui.WebImageView;
import com.solbetor.finder.util.DisplayUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest
{
  /**
   * The empty first section shows that index 1 picks the second section. Prices are formatted to
   * two places, with a leading zero dropped: 3.5 becomes "3.50", 0.99 becomes ".99" and 2 becomes
   * "2.00". The -1 price is expected to show as an empty string.
   */
  private static final String MENU = "{sections: [{sectionTitle: 'Other', menuItems: []}, {sectionTitle: 'Breakfast', descriptionBefore: 'Until 11', menuItems: ["
    + "{itemName: 'Eggs', itemPrice: 3.5, subItems: [{itemName: 'Yolk', itemPrice: 0.99}, {itemName: 'Shell', itemPrice: -1}]}, {itemName: 'Toast', itemPrice: 2}]}]}";
  /**
   * Each item here carries one price per category. The name repeated 80 times is far wider than
   * the screen, which tests that the title column stays bounded. The '-1' price is expected to
   * show as "---".
   */
  private static final String TABLE = "{sections: [{sectionTitle: 'Drinks', categories: [{name: 'Small'}, {name: 'Large'}], menuItems: ["
    + "{itemName: 'Coffee', prices: [{price: '1.50'}, {price: '2.50'}]}, {itemName: '" + "Juice ".repeat(80) + "', prices: [{price: '2'}, {price: '-1'}]}]}]}";

  private static ViewGroup menuLayout(String json)
  {
    // Shows section 0 of the given JSON.
    return menuLayout(Launch.start(MenuScreen.class, json, 0, 0).get());
  }

  private static ViewGroup menuLayout(Activity activity)
  {
    ViewGroup view = activity.findViewById(android.R.id.content);
    // Each level above the menu must be a ViewGroup whose first child leads down to it. If not,
    // the cast throws before the loop can end.
    while (!(view instanceof StyledLinearLayout)) {
      view = (ViewGroup)view.getChildAt(0);
    }
    return view;
  }

  private static List<String> texts(View row)
  {
    List<String> texts = new ArrayList<String>();
    // Every child of the row must be a TextView, or the cast throws.
    for (int index = 0; index < ((ViewGroup)row).getChildCount(); index++) {
      texts.add(((TextView)((ViewGroup)row).getChildAt(index)).getText().toString());
    }
    return texts;
  }

  @Test
  public void showsTheSectionThatPagePicks()
  {
    ViewGroup menu = menuLayout(Launch.start(MenuScreen.class, MENU, 1, 0).get());
    // With index 1 the 'Other' section is skipped, so the title and its description are the first
    // two children.
    assertEquals("Breakfast", ((TextView)menu.getChildAt(0)).getText().toString());
    assertEquals("Until 11", ((TextView)menu.getChildAt(1)).getText().toString());
    assertTrue(menu.getChildAt(1).getBackground() instanceof BitmapDrawable);
    // The first column is an indent: empty for top-level items and a single space for sub-items.
    assertEquals(asList("", "Eggs", "3.50"), texts(menu.getChildAt(2)));
    assertEquals(asList(" ", "Yolk", ".99"), texts(menu.getChildAt(3)));
    assertEquals(asList(" ", "Shell", ""), texts(menu.getChildAt(4)));
    assertEquals(asList("", "Toast", "2.00"), texts(menu.getChildAt(5)));
    // Only rows after the first item get top padding. Eggs has none and Toast has some.
    assertEquals(0, menu.getChildAt(2).getPaddingTop());
    assertTrue(menu.getChildAt(5).getPaddingTop() > 0);

    TextView top = (TextView)((ViewGroup)menu.getChildAt(5)).getChildAt(2);
    TextView nested = (TextView)((ViewGroup)menu.getChildAt(4)).getChildAt(2);
    // The top-level price is 1.25 times the size of a sub-item price and bold. A nested size of 16
    // px gives 20 px.
    assertEquals(nested.getTextSize() * 1.25F, top.getTextSize(), 0.01F);
    assertEquals(Typeface.BOLD, top.getTypeface().getStyle());
  }

  @Test
  public void pricedItemsFormATableUnderOneHeader()
  {
    ActivityController<MenuScreen> controller = Launch.start(MenuScreen.class, TABLE, 0, 0);
    ViewGroup menu = menuLayout(controller.get());
    // The children are the section title, the category header and the two priced rows.
    assertEquals(4, menu.getChildCount());
    assertEquals(asList("", "Small", "Large"), texts(menu.getChildAt(1)));
    assertEquals(asList("Coffee", "1.50", "2.50"), texts(menu.getChildAt(2)));
    assertEquals("---", texts(menu.getChildAt(3)).get(2));

    // The title column is shared by the header and every priced row, and leaves the category columns room.
    TextView header = (TextView)((ViewGroup)menu.getChildAt(1)).getChildAt(1);
    // Each category column is measured with one extra "W" as slack.
    int categories = (int)header.getPaint().measureText("SmallW") + (int)header.getPaint().measureText("LargeW");
    int width = ((ViewGroup)menu.getChildAt(1)).getChildAt(0).getLayoutParams().width;
    assertEquals(width, ((ViewGroup)menu.getChildAt(3)).getChildAt(0).getLayoutParams().width);
    // The title column gets at most the screen width minus 20 and the two category widths.
    assertTrue(width <= DisplayUtils.getScreenWidth(controller.get()) - 20 - categories);

    // Turning the device rebuilds the same screen's menu once.
    MenuScreen screen = controller.get();
    // Switching to landscape keeps the same activity, which replaces its single menu layout with a
    // newly built one of the same size.
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
    assertSame(screen, controller.get());
    assertEquals(1, ((ViewGroup)menuLayout(screen).getParent()).getChildCount());
    assertEquals(4, menuLayout(screen).getChildCount());
    assertNotSame(menu, menuLayout(screen));
  }

  @Test
  public void sectionImageReplacesItsPlaceholderOnceLoaded() throws Exception
  {
    // A real PNG from the app's resources is served, so the image view gets a drawable it can
    // decode.
    final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/screen_background.png"));
    // Port 0 lets the system choose a free port, which is read back when the base URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/images/ok.png", new HttpHandler() {
      @Override
      public void handle(HttpExchange exchange) throws IOException
      {
        exchange.sendResponseHeaders(200, png.length);
        exchange.getResponseBody().write(png);
        exchange.close();
      }
    });
    server.start();
    // Only ok.png has a handler, so the request for no.png gets an error response from the server.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
      .putString("image_base_url", "http://localhost:" + server.getAddress().getPort() + "/images").commit();
    // Turned while loading: one image, not two.
    ActivityController<MenuScreen> turned = Launch.start(MenuScreen.class, "{sections: [{sectionTitle: 'A', imageUrl: 'ok.png', menuItems: []}]}", 0, 0);
    // Until the download ends, the placeholder WebImageView is the section's first child.
    assertTrue(menuLayout(turned.get()).getChildAt(0) instanceof WebImageView);
    turned.configurationChange();
    ViewGroup loaded = menuLayout(turned.get());
    ViewGroup failed = menuLayout("{sections: [{sectionTitle: 'A', imageUrl: 'no.png', menuItems: []}]}");
    // This polls for at most 50 rounds of 100 ms, about 5 seconds. Idling the main looper each
    // round runs the callbacks the loader posts.
    for (int wait = 0; (wait < 50) && (loaded.getChildAt(0) instanceof WebImageView); wait++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // The extra wait lets the failed request finish before the server stops.
    Thread.sleep(500);
    shadowOf(Looper.getMainLooper()).idle();
    server.stop(0);
    assertFalse(loaded.getChildAt(0) instanceof WebImageView);
    assertNotNull(((ImageView)loaded.getChildAt(0)).getDrawable());
    // Two children, image and title, show that the image replaced the placeholder and did not add
    // to it.
    assertEquals(2, loaded.getChildCount());
    // After a failed load the placeholder stays in place.
    assertTrue(failed.getChildAt(0) instanceof WebImageView);
    assertEquals(2, failed.getChildCount());
  }

  @Test
  public void backgroundImageSettingPicksTheWindow()
  {
    // The view that takes the window background is the grandparent of the menu layout.
    View root = (View)menuLayout(MENU).getParent().getParent();
    assertTrue(root.getBackground() instanceof BitmapDrawable);
    // The image background is drawn on a hardware layer. The plain white background uses no layer.
    assertEquals(View.LAYER_TYPE_HARDWARE, root.getLayerType());

    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("background_image_enabled", false).commit();
    root = (View)menuLayout(MENU).getParent().getParent();
    assertEquals(Color.WHITE, ((ColorDrawable)root.getBackground()).getColor());
    assertEquals(View.LAYER_TYPE_NONE, root.getLayerType());
  }

  @Test
  public void closesWithoutExtras()
  {
    // With no extras the screen finishes during create.
    assertTrue(Robolectric.buildActivity(MenuScreen.class).create().get().isFinishing());
  }
}
