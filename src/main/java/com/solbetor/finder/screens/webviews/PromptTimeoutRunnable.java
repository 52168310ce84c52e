/*
 * Stands in for the page's answer after a delay. It picks the function name from exitPrompted and
 * posts a FunctionExistsRunnable with exists false to the UI thread, which then applies the
 * default "true" decision.
 */
package com.solbetor.finder.screens.webviews;

/**
 * Runs when the page has not answered a prompt in time: on the UI thread, the screen goes on as if
 * the page had no prompt function. An outstanding back prompt is marked by exitPrompted.
 */
class PromptTimeoutRunnable
  implements Runnable
{
  private final WebViewActivity activity;

  PromptTimeoutRunnable(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // When exitPrompted is true, the back prompt name is used, which FunctionExistsRunnable turns
    // into GoBackPromptRunnable. Otherwise the exit prompt name is used, and its callback comes
    // from promptCallbackName.
    String name = this.activity.exitPrompted ? "promptToGoBackMessage" : "promptToExitMessage";
    this.activity.runOnUiThread(new FunctionExistsRunnable(this.activity, name, false));
  }
}
