/*
 * Serializable button description: a label text and the command string it carries.
 */
package com.solbetor.finder.entities.unsorted;

import java.io.Serializable;

public class CommandButtonData
  implements Serializable
{
  private String text;
  private String command;

  public String getText()
  {
    return this.text;
  }

  public String getCommand()
  {
    return this.command;
  }
}
