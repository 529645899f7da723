/*
 * Records novel-tab click statistics through WaEntry under the "noveltab" category. The holder
 * eagerly creates one shared instance, although both report methods are static.
 */
package com.uc.infoflow.qiqu.business.novel.stats;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class NovelEventReporter
{
  public static final class SingletonHolder
  {
    private static NovelEventReporter instance = new NovelEventReporter((byte)0);

    public static NovelEventReporter getInstance()
    {
      return instance;
    }
  }

  /**
   * The byte argument is ignored. This constructor only delegates to the private no-argument one.
   */
  NovelEventReporter(byte paramByte)
  {
    this();
  }

  private NovelEventReporter()
  {
  }

  public static void reportBookshelfClick(String clickType)
  {
    // Each call counts one bookshelf click event and records the given click type as "shelf_ck".
    WaEntry.recordStat("noveltab", new WaEntryBuilder().addParam("ev_ct", "open_bookshelf").addParam("ev_ac", "bs_ck").addParam("shelf_ck", clickType).incrementEventCountDeprecated(), new String[0]);
  }

  public static void reportNovelReadClick(String menuItem)
  {
    WaEntry.recordStat("noveltab", new WaEntryBuilder().addParam("ev_ct", "open_novelread").addParam("ev_ac", "novel_rd").addParam("menu_ck", menuItem).incrementEventCountDeprecated(), new String[0]);
  }
}
