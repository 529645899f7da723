/*
 * Supplies one shared InstanceHolder, built when the nested Holder class is first used; the byte
 * constructor only chains to the private one.
 */
package com.uc.infoflow.qiqu.base.jsinject;

public final class InstanceHolder
{
  InstanceHolder(byte paramByte)
  {
    this();
  }

  private InstanceHolder()
  {
  }

  public static final class Holder
  {
    private static final InstanceHolder INSTANCE = new InstanceHolder((byte)0);

    public static InstanceHolder getInstance()
    {
      return INSTANCE;
    }
  }
}
