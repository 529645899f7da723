package com.uc.infoflow.qiqu.business.freeflow;

import com.uc.base.util.endecode.Md5Utils;

import java.util.Random;

public final class TokenSigner
{
  Random random = new Random();
  
  // MD5 of the first five parts joined without separators
  static String buildToken(String... parts)
  {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < 5; i++) {
      builder.append(parts[i]);
    }
    return Md5Utils.getMD5(builder.toString());
  }
}
