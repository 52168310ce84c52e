/*
 * Payload that holds the menu's list of sections; Launch builds it from JSON with Gson and passes
 * it to MenuScreen as the "menu" extra.
 */
package com.solbetor.finder.entities.queries.responses.payloads;

import com.solbetor.finder.entities.stations.menus.MenuSection;

import java.util.List;

public class MenuPayload
  extends BasePayload
{
  private List<MenuSection> sections;

  public List<MenuSection> getSections()
  {
    return this.sections;
  }
}
