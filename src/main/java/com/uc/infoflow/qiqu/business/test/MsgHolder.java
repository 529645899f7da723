/*
 * Carries one MsgDispatcher reference in a public, mutable field.
 */
package com.uc.infoflow.qiqu.business.test;

import com.uc.framework.core.MsgDispatcher;

public final class MsgHolder {
    public MsgDispatcher dispatcher;
}
