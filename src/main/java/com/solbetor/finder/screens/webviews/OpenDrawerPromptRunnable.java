/*
 * Prompt decision that calls the activity's openDrawer when the answer is "true".
 */
package com.solbetor.finder.screens.webviews;

class OpenDrawerPromptRunnable
  extends PromptDecisionRunnable
{
  OpenDrawerPromptRunnable(WebViewActivity activity, String decision)
  {
    super(activity, decision);
  }

  @Override
  protected void proceed()
  {
    this.activity.openDrawer();
  }
}
