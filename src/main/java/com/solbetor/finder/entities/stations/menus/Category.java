/*
 * Serializable category that holds only a name; MenuSection keeps a list of them.
 */
package com.solbetor.finder.entities.stations.menus;

import java.io.Serializable;

public class Category
  implements Serializable
{
  private String name;

  public String getName()
  {
    return this.name;
  }
}
