/*
 * Orders RecycleViewPager.PageInfo objects by descending position; for example, positions 2 and 5
 * give 3, so 5 sorts first.
 */
package com.uc.framework.ui.widget;

import java.util.Comparator;

final class ReversePositionComparator
  implements Comparator
{
  public final int compare(Object first, Object second)
  {
    RecycleViewPager.PageInfo firstPage = (RecycleViewPager.PageInfo)first;
    RecycleViewPager.PageInfo secondPage = (RecycleViewPager.PageInfo)second;
    return secondPage.position - firstPage.position;
  }
}
