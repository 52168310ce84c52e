/*
 * Empty event whose type alone carries its meaning.
 */
package com.solbetor.finder.app.webview.events;

public class WebViewReloadEvent {}
