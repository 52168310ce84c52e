/*
 * Prompt decision that calls goBackOrFinish on the activity when the answer is "true".
 */
package com.solbetor.finder.screens.webviews;

class GoBackPromptRunnable
  extends PromptDecisionRunnable
{
  GoBackPromptRunnable(WebViewActivity activity, String decision)
  {
    super(activity, decision);
  }

  @Override
  protected void proceed()
  {
    this.activity.goBackOrFinish();
  }
}
