/*
 * Serializable menu item with a name, a numeric price, optional extra prices and nested sub-items
 * of the same type. Items can therefore form a tree of any depth.
 */
package com.solbetor.finder.entities.stations.menus;

import java.io.Serializable;
import java.util.List;

public class SectionItem
  implements Serializable
{
  private String itemName;
  /**
   * A primitive double, so a price missing from the source reads as 0.0 rather than null.
   */
  private double itemPrice;
  private List<Price> prices;
  private List<SectionItem> subItems;

  public String getItemName()
  {
    return this.itemName;
  }

  public double getItemPrice()
  {
    return this.itemPrice;
  }

  public List<Price> getPrices()
  {
    return this.prices;
  }

  public List<SectionItem> getSubItems()
  {
    return this.subItems;
  }
}
