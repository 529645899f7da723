/*
 * Turns negative connection error codes and connection-exception types into numeric codes,
 * returning 0 for any value not listed.
 */
package com.uc.infoflow.qiqu.base.download.net;

public final class HttpErrorMapper
{
  /**
   * -1, -10 and -11 all give 605, -8 falls through to 908, and values not listed, such as 0 or -3,
   * give 0.
   */
  public static final int convertErrorCode(short errorCode)
  {
    switch (errorCode)
    {
    default:
      return 0;
    case -6:
      return 9017;
    case -12:
      return 909;
    case -66:
      return 9016;
    case -65:
      return 9015;
    case -64:
      return 9014;
    case -63:
      return 9013;
    case -62:
      return 9012;
    case -61:
      return 9011;
    case -127:
      return 904;
    case -11:
      return 605;
    case -10:
      return 605;
    case -1:
      return 605;
    case -2:
      return 902;
    case -4:
      return 903;
    case -5:
      return 606;
    case -7:
      return 907;
    case -8:
    }
    return 908;
  }

  /**
   * Reads HttpConnectionException.mType values: -1 gives 999, 2 gives 901, 3 gives 905, 1 gives
   * 815, and anything else gives 0.
   */
  public static final int mapConnectionType(int type)
  {
    int i;
    if (type == -1)
      i = 999;
    else if (type == 2)
      i = 901;
    else if (type == 3)
      i = 905;
    else if (type == 1)
      i = 815;
    else
      i = 0;
    return i;
  }
}
