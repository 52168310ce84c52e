/*
 * Serializable holder for the query parameters that WebViewConfig.getPageUrl appends; a null map
 * means none.
 */
package com.solbetor.finder.entities.queries.requests;

import java.io.Serializable;
import java.util.Map;

public class WebViewRequest
  implements Serializable
{
  private Map<String, String> parameters;

  public Map<String, String> getParameters()
  {
    return this.parameters;
  }
}
