/*
 * Updates theme style from two floats and a change type, which is one of the three CHANGE_
 * constants.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

public abstract interface IVideoThemeAdapter
{
  public static final int CHANGE_DARK = 1;
  public static final int CHANGE_NOTHING = 0;
  public static final int CHANGE_WHITE = 2;

  public abstract void updateThemeStyle(float first, float second, int changeType);
}
