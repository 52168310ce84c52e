/*
 * Builds a javascript: URL that tells a bridge object whether a named page function exists, e.g.
 * ("B", "m", "f") gives javascript:B.m('f', typeof f === 'function').
 */
package com.solbetor.finder.util;

public final class JavascriptUtils
{
  public static String buildFunctionCallUrl(String bridge, String method, String function)
  {
    return "javascript:" + bridge + "." + method + "('" + function + "', typeof " + function + " === 'function')";
  }
}
