/*
 * Lists the sections NavigationDrawer offers; each name becomes part of an intent action in
 * StandardActivity.navigateTo.
 */
package com.solbetor.finder.app;

public enum AppSection
{
  Games;
}
