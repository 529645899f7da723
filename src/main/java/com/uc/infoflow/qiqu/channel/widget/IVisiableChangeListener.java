/*
 * Declares a single callback that receives a boolean visibility flag.
 */
package com.uc.infoflow.qiqu.channel.widget;

public interface IVisiableChangeListener {
    void onVisiableChange(boolean visible);
}
