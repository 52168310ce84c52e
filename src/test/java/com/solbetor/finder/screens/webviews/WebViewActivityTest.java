/*
 * Robolectric tests for WebViewActivity. Each test starts it through Launch.start with a JSON
 * config built around one fixed page and its success and failure URLs. They act as the page by
 * calling the activity's bridge methods directly, in the order the page would answer the
 * javascript: URLs it sends. They read what the WebView was last asked to load from its shadow,
 * after idling the main looper. The controller field always holds the most recent start, so
 * lifecycle steps act on that activity.
 */
package com.solbetor.finder.screens.webviews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.FastEddy.finder.R;
import com.solbetor.finder.Launch;
import com.solbetor.finder.app.webview.events.WebViewReloadEvent;
import com.solbetor.finder.screens.webviews.views.AppWebView;
import com.solbetor.finder.util.DisplayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest
{
  private static final String PAGE = "https://shop.test/cart";
  /**
   * Replaced by every start, so pause, resume and stop target the activity started last.
   */
  private ActivityController<WebViewActivity> controller;

  private WebViewActivity start(String config)
  {
    // The config text is spliced into the JSON object, so it must be empty or begin with a comma.
    this.controller = Launch.start(WebViewActivity.class, "{url: '" + PAGE + "', successUrl: 'https://shop.test/ok', failureUrl: 'https://shop.test/no'" + config + "}", 0, 0);
    return this.controller.get();
  }

  private static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static String asked(WebViewActivity activity)
  {
    // Loads may be posted to the main looper, so it is idled before the last URL is read.
    idle();
    return shadowOf(activity.webView).getLastLoadedUrl();
  }

  private static WebViewClient client(WebViewActivity activity)
  {
    return shadowOf(activity.webView).getWebViewClient();
  }

  private static void history(WebViewActivity activity)
  {
    // With two entries the view can go back exactly once. After one back step the history is used
    // up.
    shadowOf(activity.webView).pushEntryToHistory(PAGE);
    shadowOf(activity.webView).pushEntryToHistory(PAGE + "/2");
  }

  @Test
  public void opensThePageWithItsQueryAndBridge()
  {
    WebViewActivity activity = start(", title: 'Cart', request: {parameters: {item: '42'}}");
    // Request parameters become the query string: item '42' gives "?item=42".
    assertEquals(PAGE + "?item=42", asked(activity));
    assertEquals(DisplayUtils.getScreenWidth(activity), activity.webView.getLayoutParams().width);
    assertNotNull(shadowOf(activity.webView).getJavascriptInterface("OpenStoreAndroid"));
    assertEquals("Cart", activity.getTitle());
    // Without a title the activity is titled "WebView".
    assertEquals("WebView", start("").getTitle());
  }

  @Test
  public void hiddenUrlFillsTheScreenAndLoadsInANewSession()
  {
    CookieManager.getInstance().setCookie(PAGE, "session=1");
    WebViewActivity activity = start(", urlVisible: false");
    // A cookie set before the start is gone afterwards.
    assertNull(CookieManager.getInstance().getCookie(PAGE));
    // With the URL hidden the WebView sits straight in the content view.
    assertEquals(android.R.id.content, ((View)activity.webView.getParent()).getId());
    // A loading dialog stays up until the client reports that the page finished.
    android.app.Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue(loading.isShowing());
    client(activity).onPageFinished(activity.webView, PAGE);
    assertFalse(loading.isShowing());
  }

  @Test
  public void externalPageOpensOutsideAndCloses()
  {
    WebViewActivity activity = start(", external: true");
    // An external page is handed to a VIEW intent, and the activity closes itself.
    Intent opened = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals(PAGE, opened.getDataString());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backAsksThePageFirst()
  {
    WebViewActivity activity = start("");
    history(activity);
    activity.onBackPressed();
    // Back first asks whether the page defines its prompt function. The answer comes back through
    // javascriptFunctionExists.
    assertTrue(asked(activity).startsWith("javascript:OpenStoreAndroid.javascriptFunctionExists('promptToGoBackMessage', "));
    activity.javascriptFunctionExists("promptToGoBackMessage", true);
    assertEquals("javascript:OpenStoreAndroid.promptToGoBackCallback(String(promptToGoBackMessage()))", asked(activity));
    // "false" keeps the history. "true" goes back one step and does not close the activity.
    activity.promptToGoBackCallback("false");
    idle();
    assertTrue(activity.webView.canGoBack());
    activity.promptToGoBackCallback("true");
    idle();
    assertFalse(activity.webView.canGoBack());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void backGoesOnWithoutAPromptOrAnAnswer() throws Exception
  {
    WebViewActivity activity = start("");
    history(activity);
    activity.onBackPressed();
    // When the page has no prompt function, back goes straight back a step.
    activity.javascriptFunctionExists("promptToGoBackMessage", false);
    idle();
    assertFalse(activity.webView.canGoBack());
    activity.onBackPressed();
    // A back press with no history finishes the activity only after a delay, which the sleep of
    // 3.3 seconds outlasts.
    Thread.sleep(3300);
    idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backLeavesWhenBackNavigationIsOff()
  {
    WebViewActivity activity = start(", backNavigation: false");
    history(activity);
    activity.onBackPressed();
    // With backNavigation off, back closes the activity even with history left.
    activity.promptToGoBackCallback("true");
    idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void homeClosesWithThePagesConsent()
  {
    WebViewActivity activity = start("");
    // The home item asks for the page's exit prompt and closes only on a "true" answer.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    activity.javascriptFunctionExists("promptToExitMessage", true);
    assertEquals("javascript:OpenStoreAndroid.promptToExitCallback(String(promptToExitMessage()))", asked(activity));
    activity.promptToExitCallback("true");
    idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void drawerOpensWithThePagesConsentAndNavigates()
  {
    WebViewActivity activity = start(", drawer: true");
    activity.onDrawerToggle();
    activity.javascriptFunctionExists("promptToExitMessage", true);
    // The drawer asks the same exit prompt but takes the answer through its own callback.
    assertEquals("javascript:OpenStoreAndroid.promptToOpenDrawerCallback(String(promptToExitMessage()))", asked(activity));
    activity.promptToOpenDrawerCallback("true");
    idle();
    ShadowAlertDialog drawer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    // After consent the drawer is a list dialog whose first entry starts the Games action.
    assertEquals("Games", drawer.getItems()[0]);
    drawer.clickOnItem(0);
    assertEquals("com.FastEddy.finder.Games", shadowOf(activity).getNextStartedActivity().getAction());

    AlertDialog opened = ShadowAlertDialog.getLatestAlertDialog();
    activity = start("");
    activity.onDrawerToggle();
    // When the page has no exit prompt the drawer does not open, so the latest dialog is still the
    // earlier one.
    activity.javascriptFunctionExists("promptToExitMessage", false);
    idle();
    assertSame(opened, ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void optionsMenuFollowsTheHistoryAndRunsCommands()
  {
    WebViewActivity activity = start(", commandButtons: [{text: 'Help', command: 'https://shop.test/help'}]");
    RoboMenu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    history(activity);
    // A finished page load refreshes the back and forward items from the history. At the second of
    // two entries, back is on and forward is off.
    client(activity).onPageFinished(activity.webView, PAGE + "/2");
    assertTrue(menu.findItem(R.id.menu_back).isEnabled());
    assertFalse(menu.findItem(R.id.menu_forward).isEnabled());
    // The first command button is the menu item with id 40000. Selecting it opens its command URL
    // in a new activity.
    activity.onOptionsItemSelected(menu.findItem(40000));
    assertEquals("https://shop.test/help", shadowOf(activity).getNextStartedActivity().getDataString());

    // Game, external and backNavigation-off screens show no back item.
    for (String config : new String[] { ", game: true", ", external: true", ", backNavigation: false" }) {
      menu = new RoboMenu(activity);
      start(config).onCreateOptionsMenu(menu);
      assertNull(menu.findItem(R.id.menu_back));
    }
  }

  @Test
  public void successAndFailureUrlsEndTheScreen()
  {
    for (boolean success : new boolean[] { true, false }) {
      WebViewActivity activity = start("");
      // A URL that begins with the success URL counts as success even with a query added. Either
      // outcome sets the result code and the webview_success extra, and closes the activity.
      client(activity).onPageStarted(activity.webView, success ? "https://shop.test/ok?id=1" : "https://shop.test/no", null);
      assertEquals(45646511, shadowOf(activity).getResultCode());
      // The default is the opposite of the expected value, so a missing extra fails the check.
      assertEquals(success, shadowOf(activity).getResultIntent().getBooleanExtra("webview_success", !success));
      assertTrue(activity.isFinishing());
    }
  }

  @Test
  public void loadErrorOffersARetry()
  {
    WebViewActivity activity = start("");
    AppWebView failed = activity.webView;
    // The dialog shows the error description. Retry builds a new WebView and loads the page again.
    client(activity).onReceivedError(failed, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(dialog).getMessage());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals(PAGE, asked(activity));
    assertNotSame(failed, activity.webView);

    client(activity).onReceivedError(activity.webView, -2, "net::ERR_FAILED", PAGE);
    // Declining the retry sets a result with webview_success false.
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("webview_success", true));
  }

  @Test
  public void gameScreenClosesOtherGamesAndReturnsToGames()
  {
    // Starting a second game screen closes the first one.
    WebViewActivity first = start(", game: true");
    WebViewActivity second = start(", game: true");
    assertTrue(first.isFinishing());
    assertFalse(second.isFinishing());
    // Stopping a game screen sets its result code and starts the Games action.
    this.controller.pause().stop();
    assertEquals(13371337, shadowOf(second).getResultCode());
    assertEquals("com.FastEddy.finder.Games", shadowOf(second).getNextStartedActivity().getAction());
  }

  @Test
  public void reloadEventReloadsOnceOnResume()
  {
    WebViewActivity activity = start("");
    AppWebView before = activity.webView;
    // A reload event posted while paused is applied on resume, and only once. A later pause and
    // resume keep the same view.
    this.controller.pause();
    EventBus.getDefault().post(new WebViewReloadEvent());
    this.controller.resume();
    AppWebView reloaded = activity.webView;
    assertNotSame(before, reloaded);
    assertEquals(PAGE, asked(activity));
    this.controller.pause().resume();
    assertSame(reloaded, activity.webView);
  }

  @Test
  public void fileChooserHandsThePickedFileToThePage()
  {
    WebViewActivity activity = start("");
    final List<Uri[]> picked = new ArrayList<Uri[]>();
    ValueCallback<Uri[]> page = new ValueCallback<Uri[]>() {
      @Override
      public void onReceiveValue(Uri[] files)
      {
        picked.add(files);
      }
    };
    WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    // The chooser is started for a result with request code 11010. A picked file reaches the
    // page's callback as a one-element array.
    chrome.onShowFileChooser(activity.webView, page, null);
    ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(11010, chooser.requestCode);
    assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
    chrome.onShowFileChooser(activity.webView, page, null);
    // A cancelled pick delivers null, so the page is not left waiting.
    shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
    assertEquals("content://files/1", picked.get(0)[0].toString());
    assertNull(picked.get(1));
  }

  @Test
  public void pauseTurnsJavaScriptOffAndClosingBlanksThePage()
  {
    WebViewActivity activity = start("");
    AppWebView view = activity.webView;
    // JavaScript is off while paused and back on after resume.
    this.controller.pause();
    assertFalse(view.getSettings().getJavaScriptEnabled());
    this.controller.resume();
    assertTrue(view.getSettings().getJavaScriptEnabled());
    // Closing removes the bridge and blanks the page.
    activity.finish();
    assertNull(shadowOf(view).getJavascriptInterface("OpenStoreAndroid"));
    assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
  }

  @Test
  public void closesWithoutConfig()
  {
    // Without a config the activity finishes during create.
    assertTrue(Robolectric.buildActivity(WebViewActivity.class).create().get().isFinishing());
  }
}
