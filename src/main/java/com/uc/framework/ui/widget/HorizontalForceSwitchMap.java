/*
 * Maps each HorizontalForce ordinal to a fixed case number (left 1, right 2, middle 3) so that
 * switches can run on stable ints; any other ordinal stays 0. Each entry is guarded by
 * NoSuchFieldError, so a missing constant leaves its slot at 0 instead of failing class
 * initialisation.
 */
package com.uc.framework.ui.widget;

final class HorizontalForceSwitchMap
{
  static final int[] CASE_BY_HORIZONTAL_FORCE = new int[AutoNextLineLayout.HorizontalForce.values().length];

  static
  {
    try
    {
      CASE_BY_HORIZONTAL_FORCE[AutoNextLineLayout.HorizontalForce.left.ordinal()] = 1;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      CASE_BY_HORIZONTAL_FORCE[AutoNextLineLayout.HorizontalForce.right.ordinal()] = 2;
    }
    catch (NoSuchFieldError ignored)
    {
    }
    try
    {
      CASE_BY_HORIZONTAL_FORCE[AutoNextLineLayout.HorizontalForce.middle.ordinal()] = 3;
    }
    catch (NoSuchFieldError ignored)
    {
    }
  }
}
