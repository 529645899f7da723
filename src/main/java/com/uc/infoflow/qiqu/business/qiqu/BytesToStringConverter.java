/*
 * Turns a raw response body into a string with the platform default charset and returns
 * QiquParser's parsed post list for it.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.infoflow.qiqu.business.qiqu.network.QiquParser;

final class BytesToStringConverter
  implements BytesConverter
{
  final QiquChannelUtil channelUtil;

  BytesToStringConverter(QiquChannelUtil channelUtil)
  {
    this.channelUtil = channelUtil;
  }

  @Override
  public final Object convert(byte[] data, int extra)
  {
    return QiquParser.parsePostList(new String(data));
  }
}
