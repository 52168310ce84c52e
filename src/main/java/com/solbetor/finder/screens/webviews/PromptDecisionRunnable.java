/*
 * Base for prompt answers. Only the exact string "true" runs the subclass's proceed; any other
 * answer, null included, clears the activity's exitPrompted flag.
 */
package com.solbetor.finder.screens.webviews;

abstract class PromptDecisionRunnable
  implements Runnable
{
  protected final WebViewActivity activity;
  private final String decision;

  PromptDecisionRunnable(WebViewActivity activity, String decision)
  {
    this.activity = activity;
    this.decision = decision;
  }

  @Override
  public void run()
  {
    if ("true".equals(this.decision)) {
      proceed();
    } else {
      // The comparison is case-sensitive, so "True" or "1" also lands here.
      this.activity.exitPrompted = false;
    }
  }

  protected abstract void proceed();
}
