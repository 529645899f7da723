package com.uc.framework.ui.widget;

import java.util.Comparator;

final class PositionComparator
  implements Comparator
{
  /**
   * Orders pages by ascending position; subtraction assumes positions stay far from int overflow.
   */
  public final int compare(Object paramObject1, Object paramObject2)
  {
    RecycleViewPager.PageInfo localPageInfo1 = (RecycleViewPager.PageInfo)paramObject1;
    RecycleViewPager.PageInfo localPageInfo2 = (RecycleViewPager.PageInfo)paramObject2;
    return localPageInfo1.position - localPageInfo2.position;
  }
}
