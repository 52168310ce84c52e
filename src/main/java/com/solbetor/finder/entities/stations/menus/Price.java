/*
 * Serializable price kept as a string, so its format is whatever the source supplies.
 */
package com.solbetor.finder.entities.stations.menus;

import java.io.Serializable;

public class Price
  implements Serializable
{
  private String price;

  public String getPrice()
  {
    return this.price;
  }
}
