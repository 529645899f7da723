package com.uc.infoflow.qiqu.business.test;

import com.uc.framework.core.MsgDispatcher;

/**
 * Holds the message dispatcher that the test tools send their commands through; the main window
 * handler hands it over when it starts.
 */
public final class TestManager {
    public MsgDispatcher mDispatcher;
}
