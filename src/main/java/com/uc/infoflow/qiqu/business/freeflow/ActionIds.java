/*
 * Hands out sequential action ids from a static counter, so ACTION_UPDATE, ACTION_OPEN and
 * ACTION_CLOSE get 1, 2 and 3 in declaration order. nextId must stay declared above them so that
 * it is already 1 when they initialize.
 */
package com.uc.infoflow.qiqu.business.freeflow;

public final class ActionIds
{
  private static int nextId = 1;
  public static final int ACTION_UPDATE = allocateId();
  public static final int ACTION_OPEN = allocateId();
  public static final int ACTION_CLOSE = allocateId();
  
  private static int allocateId()
  {
    int i = nextId;
    nextId = i + 1;
    return i;
  }
}
