/*
 * Shows a page described by a WebViewConfig read from the extras. It either hands the page URL to
 * an external launcher and closes, or builds an AppWebView whose page can call this activity
 * through the OpenStoreAndroid bridge. readExtras must run before initializeViews, which creates
 * the view through loadRequest and then places it full screen or inside the root layout. Back,
 * home and drawer actions load a script into the page and schedule a three-second timeout on a
 * single-thread executor. Bridge callbacks are posted back to the view. EventBus events close
 * other game views when one opens, and mark the view for a rebuild on the next resume.
 */
package com.solbetor.finder.screens.webviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import com.FastEddy.finder.R;
import com.solbetor.finder.UrlLauncher;
import com.solbetor.finder.actions.helpers.AlertBuilder;
import com.solbetor.finder.actions.helpers.CommandExecutor;
import com.solbetor.finder.app.AppSection;
import com.solbetor.finder.app.webview.WebViewConfig;
import com.solbetor.finder.app.webview.events.WebViewOpenedEvent;
import com.solbetor.finder.app.webview.events.WebViewReloadEvent;
import com.solbetor.finder.entities.queries.requests.WebViewRequest;
import com.solbetor.finder.entities.queries.responses.BaseResponse;
import com.solbetor.finder.entities.queries.responses.payloads.BasePayload;
import com.solbetor.finder.entities.unsorted.CommandButtonData;
import com.solbetor.finder.listeners.WebViewListener;
import com.solbetor.finder.listeners.WebViewResultListener;
import com.solbetor.finder.screens.StandardActivity;
import com.solbetor.finder.screens.webviews.views.AppWebView;
import com.solbetor.finder.util.DisplayUtils;
import com.solbetor.finder.util.JavascriptUtils;
import com.solbetor.finder.util.LogUtils;
import com.solbetor.finder.util.StringUtils;
import com.solbetor.finder.util.WebUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WebViewActivity
  extends StandardActivity
  implements WebViewListener, WebViewResultListener
{
  protected WebViewRequest request;
  /**
   * Set by WebViewReloadEvent and used up in onResume, which then rebuilds the view instead of
   * resuming it.
   */
  private boolean reloadOnResume = false;
  protected String url;
  private String title;
  private WebViewConfig webViewData;
  /**
   * Runs only the exit-prompt timeout, and is shut down in onDestroy.
   */
  private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

  /**
   * Set when a back prompt starts and cleared by goBackOrFinish.
   */
  boolean exitPrompted = false;
  /**
   * Name of a bridge callback, set to the exit or open-drawer callback before home and drawer
   * prompts.
   */
  String promptCallbackName = "promptToExitCallback";
  private ScheduledFuture<?> exitTimeoutFuture;
  AppWebView webView;
  /**
   * Pending answer for a file chooser; handleFileChooserResult answers it once and clears it.
   */
  public ValueCallback<Uri> filePathCallback;

  @Override
  protected void initializeViews(Bundle bundle)
  {
    // Uses the request field, so a reload passes the same request again. It does nothing if a view
    // already exists.
    loadRequest(this.request);

    setPageUrl(this.url);

    if (!this.webViewData.hasDrawer())
    {
      disableDrawer();
    }

    // External pages never get a view, because loadRequest skips building one. Their URL goes to
    // the launcher instead.
    if (this.webViewData.opensExternally()) {
      handOffAndFinish();
    } else {
      // An empty URL makes the view replace the whole content view. Otherwise it replaces
      // contentLayout inside rootLayout.
      if (StringUtils.isNullOrEmpty(this.url)) {
        showFullScreenWebView();
      }
      else {
        addWebViewToLayout();
      }

      showProgressIfNoUrl();

      this.mainView = this.webView;

      LogUtils.debug(getClass().getSimpleName(), this.webViewData.getPageUrl());

      // Tell other open game web views to close
      if (this.webViewData.isGame()) {
        EventBus.getDefault().post(new WebViewOpenedEvent(this));
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    if ((this.drawer != null) && (this.webViewData != null) && (this.webViewData.hasDrawer())) {
      this.drawer.attach(this);
    }

    // A reload replaces the view entirely, so the resume and JavaScript re-enable below apply only
    // to an existing view.
    if (this.reloadOnResume) {
      this.reloadOnResume = false;
      reloadWebView(true);
    } else if (this.webView != null) {
      this.webView.onResume();

      // JavaScript is turned back on here because onPause turns it off.
      if (!javascriptSuspended) {
        this.webView.getSettings().setJavaScriptEnabled(true);
      }
    }
  }

  @Override
  protected void onPause() {
    // Without a view there is nothing to pause, and the activity closes.
    if (this.webView == null) {
      finish();
      super.onPause();
    }
    else {
      this.webView.onPause();
      // Stops page scripts while the activity is in the background.
      this.webView.getSettings().setJavaScriptEnabled(false);
      super.onPause();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

    // A game view reports 13371337 and sends the app to the Games section whenever it stops.
    if (this.webViewData.isGame()) {
      setResult(13371337);
      navigateTo(AppSection.Games);
    }
  }

  @Override
  protected void onDestroy() {
    // Drops the subscription made in readExtras and interrupts any pending exit timeout before the
    // view is torn down.
    EventBus.getDefault().unregister(this);
    this.scheduler.shutdownNow();
    destroyWebView();
    super.onDestroy();
  }

  /**
   * Called from finish(), onDestroy() and reloadWebView(). The null check makes a second call do nothing.
   */
  public void destroyWebView() {
    if (this.webView != null) {
      if (this.webView.getParent() != null) {
        ((ViewGroup)this.webView.getParent()).removeView(this.webView);
      }

      this.webView.removeJavascriptInterface("OpenStoreAndroid");
      // Blanks the page before the reference is dropped.
      this.webView.loadUrl("about:blank");
      this.webView = null;
    }
  }

  @Override
  public void finish()
  {
    destroyWebView();
    super.finish();
  }

  @Override
  protected void readExtras(Bundle bundle) {
    if ((bundle != null) && (bundle.containsKey("webview"))) {
      this.webViewData = ((WebViewConfig)bundle.getSerializable("webview"));
      this.webViewData.setActivity(this);
      this.webViewData.setListener(this);

      this.request = this.webViewData.getRequest();
      this.url = this.webViewData.getUrl();
      this.title = this.webViewData.getTitle();

      // A hidden URL clears url, which later makes the view fill the whole content view and shows
      // the loading indicator. The web session is cleared as well.
      if (!this.webViewData.isUrlVisible()) {
        this.url = null;
        WebUtils.clearSession(getAppContext());
      }

      if (this.webViewData.isGame()) {
        setResult(13371337);
      }
      // Registered only when a config was read; onDestroy unregisters it.
      EventBus.getDefault().register(this);
    } else {
      finish();
    }
  }

  private void handOffAndFinish() {
    new UrlLauncher(this).openUrl(this.webViewData.getPageUrl());
    finish();
  }

  private void showFullScreenWebView() {
    setContentView(this.webView);
  }

  private void addWebViewToLayout() {
    this.rootLayout.removeView(this.contentLayout);

    if (this.webView.getParent() != null) {
      this.rootLayout.removeView(this.webView);
    }

    // Full screen width and parent height, with weight 1.
    this.rootLayout.addView(this.webView, new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(this.context),
      LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
  }

  private void showProgressIfNoUrl() {
    if (this.url == null) {
      getLoadingIndicator().show();
    }
  }

  private void loadRequest(WebViewRequest request)
  {
    if ((this.webView == null) && (!this.webViewData.opensExternally())) {
      if (request != null) {
        this.webViewData.setRequest(request);
      }

      this.webView = new AppWebView(this.webViewData);
      // The bridge is added before the first load, so the page can call it from the start.
      this.webView.addJavascriptInterface(this, "OpenStoreAndroid");
      this.webView.load();
    }
  }

  public void closeActivity()
  {
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // 11010 marks file chooser results; any other request code goes to the superclass.
    if (requestCode == 11010) {
      handleFileChooserResult(resultCode, data);
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onResponse(BaseResponse<? extends BasePayload> resp, boolean isCached)
  {
    hideLoading();

    getHandler().post(new ResponseLoadedRunnable(this));

    // Passes false to the superclass whatever isCached was.
    super.onResponse(resp, false);
  }

  private void handleFileChooserResult(int resultCode, Intent data) {
    if (this.filePathCallback != null)
    {
      // A canceled chooser or missing data delivers null. The callback is cleared
      // so it is answered only once.
      Uri result = ((data != null) && (resultCode == RESULT_OK)) ? data.getData() : null;

      this.filePathCallback.onReceiveValue(result);
      this.filePathCallback = null;
    }
  }

  public void onEvent(WebViewOpenedEvent event)
  {
    // Only a game view reacts, and never to its own event, so the newest game view stays open.
    if ((this.webViewData.isGame()) && (event.getSource() != this))
    {
      finish();
    }
  }

  public void onEvent(WebViewReloadEvent event)
  {
    // The rebuild waits until the next onResume.
    this.reloadOnResume = true;
  }

  @Override
  public void onBackPressed()
  {
    // Without a view, a config or prompt support, default back handling runs at once.
    if ((this.webView == null) || (this.webViewData == null) || (!this.webView.supportsPrompts())) {
      super.onBackPressed();
    } else {
      this.exitPrompted = true;

      // Ask the page whether it wants to confirm going back
      scheduleExitTimeout();
      // Loads a javascript URL built from the bridge name, the javascriptFunctionExists callback
      // and the promptToGoBackMessage name.
      this.webView.loadUrl(JavascriptUtils.buildFunctionCallUrl("OpenStoreAndroid"
        , "javascriptFunctionExists", "promptToGoBackMessage"));
    }
  }

  public void goBackOrFinish() {
    this.exitPrompted = false;
    // Web history is used only when the config allows back navigation and the view has a page to
    // go back to.
    if (canNavigateBack()) {
      this.webView.goBack();
      updateNavigationButtons();
    } else {
      if (!isFinishing()) {
        // If default back handling throws IllegalStateException, the activity is finished
        // directly.
        try {
          super.onBackPressed();
        } catch (IllegalStateException e) {
          finish();
        }
      }
    }
  }

  @JavascriptInterface
  public void javascriptFunctionExists(String name, boolean exists) {
    // Bridge methods are called off the UI thread, so each one posts its work to the view's
    // thread.
    this.webView.post(new FunctionExistsRunnable(this, name, exists));
  }

  @JavascriptInterface
  public void promptToGoBackCallback(String decision)
  {
    this.webView.post(new GoBackPromptRunnable(this, decision));
  }

  @JavascriptInterface
  public void promptToExitCallback(String decision)
  {
    this.webView.post(new ExitPromptRunnable(this, decision));
  }

  @JavascriptInterface
  public void promptToOpenDrawerCallback(String decision)
  {
    this.webView.post(new OpenDrawerPromptRunnable(this, decision));
  }

  @Override
  public void onWebViewSuccess() {
    // Success and failure both report result code 45646511 and then close. They differ only in the
    // webview_success extra.
    Intent webviewResultIntent = new Intent();
    webviewResultIntent.putExtra("webview_success", true);
    setResult(45646511, webviewResultIntent);
    finish();
  }

  @Override
  public void onWebViewFailure() {
    Intent webviewResultIntent = new Intent();
    webviewResultIntent.putExtra("webview_success", false);
    setResult(45646511, webviewResultIntent);
    finish();
  }

  @Override
  public void updateNavigationButtons()
  {
    // Each item is looked up by id and skipped if absent. Its enabled state follows the view's
    // history.
    if ((this.optionsMenu != null) && (this.webView != null)) {
      MenuItem back = this.optionsMenu.findItem(R.id.menu_back);
      MenuItem forward = this.optionsMenu.findItem(R.id.menu_forward);

      if (back != null) {
        back.setEnabled(this.webView.canGoBack());
      }

      if (forward != null) {
        forward.setEnabled(this.webView.canGoForward());
      }
    }
  }

  @Override
  public void reloadWebView(boolean forceReload)
  {
    // Detaches, unbridges, blanks and drops the view so initializeViews builds a fresh one.
    destroyWebView();

    // A null bundle is fine here because initializeViews reads only fields set earlier in
    // readExtras.
    initializeViews(null);
  }

  private void scheduleExitTimeout() {
    // Returns at once; PromptTimeoutRunnable runs on the scheduler thread after three seconds
    // unless cancelExitTimeout stops it first.
    this.exitTimeoutFuture = this.scheduler.schedule(new PromptTimeoutRunnable(this), 3L, TimeUnit.SECONDS);
  }

  void cancelExitTimeout() {
    if (this.exitTimeoutFuture != null) {
      // cancel(true) also interrupts the task if it has started; cancelling a finished task has no
      // effect.
      this.exitTimeoutFuture.cancel(true);
    }
  }

  private boolean canNavigateBack() {
    return (this.webView != null) && (this.webViewData != null) &&
      (this.webViewData.allowsBackNavigation()) && (this.webView.canGoBack());
  }

  public void showRetryDialog(String message, int responseCode) {
    AlertBuilder.with(this)
      .setMessage(message)
      .setCancelable(false)
      .setPositiveListener(new PositiveClickListener(this, responseCode))
      .setNegativeListener(new NegativeClickListener(this, responseCode))
      .show();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      // Home returns at once, while back and forward go on to the command-button check and the
      // superclass.
      this.promptCallbackName = "promptToExitCallback";
      requestExit();
      return true;
    case R.id.menu_back:
      onBackPressed();
      break;
    case R.id.menu_forward:
      this.webView.goForward();
    }

    // Command buttons are added with item ids starting at 40000
    int commandButtonId = item.getItemId() - 40000;

    // Example: item id 40002 gives index 2, which runs the third command button if the list holds
    // at least three.
    if ((this.webViewData.getCommandButtons() != null) && (commandButtonId >= 0) && (commandButtonId < this.webViewData.getCommandButtons().size()))
    {
      CommandExecutor.execute(this.webViewData.getCommandButtons().get(commandButtonId).getCommand(), this);
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onHomeSelected()
  {
    this.promptCallbackName = "promptToExitCallback";
    // Unlike requestExit, this does not check for prompt support before prompting.
    promptExit();
  }

  @Override
  public void onDrawerToggle()
  {
    if (this.webView.supportsPrompts()) {
      this.promptCallbackName = "promptToOpenDrawerCallback";
      requestExit();
    }
  }

  public void requestExit()
  {
    if ((this.webView != null) && (this.webViewData != null) && (this.webView.supportsPrompts())) {
      promptExit();
    }
    else {
      // Without prompt support the request falls back to default back handling.
      super.onBackPressed();
    }
  }

  private void promptExit() {
    scheduleExitTimeout();
    this.webView.loadUrl(JavascriptUtils.buildFunctionCallUrl("OpenStoreAndroid"
      , "javascriptFunctionExists", "promptToExitMessage"));
  }

  @Override
  protected void addMenuItems(Menu menu)
  {
    if ((this.webViewData.getCommandButtons() != null) && (this.webViewData.getCommandButtons().size() >= 1)) {
      for (int index = 0; index < this.webViewData.getCommandButtons().size(); index++) {
        CommandButtonData button = this.webViewData.getCommandButtons().get(index);

        // Item ids of 40000 plus the index let onOptionsItemSelected map a click back to its
        // button.
        menu.add(Menu.NONE, 40000 + index, 1, button.getText());
      }
    }
  }

  @Override
  protected int getMenuResource()
  {
    // Gives -2 instead of the menu resource for external, non-back-navigable or game pages.
    return (this.webViewData.opensExternally()) || (!this.webViewData.allowsBackNavigation()) || (this.webViewData.isGame()) ? -2 : R.menu.webview_menu;
  }

  @Override
  public String getStyleId()
  {
    return "CancellingWebviewActivity";
  }

  @Override
  protected String getScreenName()
  {
    return !StringUtils.isNullOrEmpty(this.title) ? this.title : "WebView";
  }

  @Override
  public String getCurrentUrl()
  {
    return this.webViewData.getPageUrl();
  }

  @Override
  protected boolean isDrawerEnabled() {
    return this.webViewData.hasDrawer();
  }
}
