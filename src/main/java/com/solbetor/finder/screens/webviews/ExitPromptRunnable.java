/*
 * Prompt decision that calls the activity's closeActivity when the answer is "true".
 */
package com.solbetor.finder.screens.webviews;

class ExitPromptRunnable
  extends PromptDecisionRunnable
{
  ExitPromptRunnable(WebViewActivity activity, String decision)
  {
    super(activity, decision);
  }

  @Override
  protected void proceed()
  {
    this.activity.closeActivity();
  }
}
