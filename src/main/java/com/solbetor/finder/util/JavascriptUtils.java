package com.solbetor.finder.util;

public final class JavascriptUtils
{
  /**
   * A javascript: URL that calls bridge.method('function', exists), where exists tells whether
   * the page defines that function.
   */
  public static String buildFunctionCallUrl(String bridge, String method, String function)
  {
    return "javascript:" + bridge + "." + method + "('" + function + "', typeof " + function + " === 'function')";
  }
}
