/*
 * Maps each ImmersionData.StatLoadStatus ordinal to a case number from 1 to 6, so a switch over
 * the status can branch on a plain int. Slots that are never assigned stay 0. Each assignment sits
 * in its own try, so a NoSuchFieldError for a constant missing from the enum skips only that entry
 * and does not fail class initialization.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.infoflow.qiqu.channel.widget.immersion.ImmersionData;

final class StatLoadStatusSwitchMap
{
  /**
   * Sized from the enum's value count at class load, so every ordinal has a slot.
   */
  static final int[] $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus = new int[ImmersionData.StatLoadStatus.values().length];

  static
  {
    // The case numbers follow assignment order: ANIMATION 1, ANIMATION_UP 2, ANIMATION_DOWN 3,
    // AUTO_PLAY 4, CLICK 5, DEF 6.
    try
    {
      $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus[ImmersionData.StatLoadStatus.ANIMATION.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus[ImmersionData.StatLoadStatus.ANIMATION_UP.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus[ImmersionData.StatLoadStatus.ANIMATION_DOWN.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus[ImmersionData.StatLoadStatus.AUTO_PLAY.ordinal()] = 4;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus[ImmersionData.StatLoadStatus.CLICK.ordinal()] = 5;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$uc$infoflow$qiqu$channel$widget$immersion$ImmersionData$StatLoadStatus[ImmersionData.StatLoadStatus.DEF.ordinal()] = 6;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
