/*
 * Null-tolerant emptiness test: a null collection and an empty one both count as empty.
 */
package com.solbetor.finder.util;

import java.util.Collection;

public final class CollectionUtils
{
  public static boolean isNullOrEmpty(Collection<?> collection)
  {
    return (collection == null) || (collection.isEmpty());
  }
}
