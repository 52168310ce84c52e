/*
 * Serializable menu section read only through getters: a title, an image URL, a descriptionBefore
 * text, its items and its categories. When Gson builds it, as Launch does, any field missing from
 * the JSON stays null. Callers must check each field before use.
 */
package com.solbetor.finder.entities.stations.menus;

import java.io.Serializable;
import java.util.List;

public class MenuSection
  implements Serializable
{
  private String sectionTitle;
  private String imageUrl;
  private String descriptionBefore;
  private List<SectionItem> menuItems;
  private List<Category> categories;

  public String getSectionTitle()
  {
    return this.sectionTitle;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public String getDescriptionBefore()
  {
    return this.descriptionBefore;
  }

  public List<SectionItem> getMenuItems()
  {
    return this.menuItems;
  }

  public List<Category> getCategories()
  {
    return this.categories;
  }
}
