/*
 * Orders RecycleViewPager.PageInfo objects by ascending position; for example, positions 2 and 5
 * give -3, so 2 sorts first.
 */
package com.uc.framework.ui.widget;

import java.util.Comparator;

final class PositionComparator
  implements Comparator
{
  public final int compare(Object first, Object second)
  {
    RecycleViewPager.PageInfo firstPage = (RecycleViewPager.PageInfo)first;
    RecycleViewPager.PageInfo secondPage = (RecycleViewPager.PageInfo)second;
    return firstPage.position - secondPage.position;
  }
}
