package com.uc.framework.ui.widget;

import java.util.Comparator;

final class ReversePositionComparator
  implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    RecycleViewPager.PageInfo localPageInfo1 = (RecycleViewPager.PageInfo)paramObject1;
    RecycleViewPager.PageInfo localPageInfo2 = (RecycleViewPager.PageInfo)paramObject2;
    // Orders pages by descending position, the reverse of PositionComparator.
    return localPageInfo2.position - localPageInfo1.position;
  }
}
