/*
 * Subclass base over DialogWrapper whose protected constructor passes null and byte zero.
 */
package com.uc.infoflow.qiqu.business.media;

import com.uc.framework.ui.widget.dialog.DialogWrapper;

public class BaseVideoDialog extends DialogWrapper {
    protected BaseVideoDialog() {
        super(null, (byte) 0);
    }
}
