/*
 * Declares a callback that takes a scroll delta and returns an int.
 */
package com.uc.infoflow.qiqu.channel.util;

public final class FlingHelper {

    public static interface IFlingListener {
        public abstract int onFlingScrollChange(int deltaY);
    }
}
