/*
 * Runs on the UI thread with the result of a check for a page prompt function.
 * PromptTimeoutRunnable posts it with exists false. It calls cancelExitTimeout first, then picks
 * the callback name. It then either asks the page through the OpenStoreAndroid bridge or applies
 * the default decision itself.
 */
package com.solbetor.finder.screens.webviews;

/**
 * Answers javascriptFunctionExists: the page's prompt function, when it has one, decides and its
 * answer goes to the matching callback; without one the screen goes on as if it answered "true".
 */
class FunctionExistsRunnable
  implements Runnable
{
  private final WebViewActivity activity;
  private final String name;
  private final boolean exists;

  FunctionExistsRunnable(WebViewActivity activity, String name, boolean exists)
  {
    this.activity = activity;
    this.name = name;
    this.exists = exists;
  }

  @Override
  public void run()
  {
    this.activity.cancelExitTimeout();
    // The back prompt always answers to promptToGoBackCallback; any other name answers to the
    // callback stored in the activity's promptCallbackName.
    String callback = "promptToGoBackMessage".equals(this.name) ? "promptToGoBackCallback" : this.activity.promptCallbackName;

    if (this.exists) {
      // The function's return value is wrapped in String(), so the bridge always gets a string;
      // e.g. a returned true arrives as "true".
      this.activity.webView.loadUrl("javascript:OpenStoreAndroid." + callback + "(String(" + this.name + "()))");
    } else if ("promptToGoBackCallback".equals(callback)) {
      new GoBackPromptRunnable(this.activity, "true").run();
    } else if ("promptToOpenDrawerCallback".equals(callback)) {
      new OpenDrawerPromptRunnable(this.activity, "true").run();
    } else {
      new ExitPromptRunnable(this.activity, "true").run();
    }
  }
}
