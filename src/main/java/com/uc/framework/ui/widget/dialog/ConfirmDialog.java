/*
 * Creates a confirm-style dialog wrapper; the private constructor sets the title type to Confirm,
 * and create, the only way to build one, adds msg as text content.
 */
package com.uc.framework.ui.widget.dialog;

import android.content.Context;

/**
 * ClassName: com.uc.framework.ui.widget.dialog.ConfirmDialog
 * 确定取消的弹出框实现
 */
public final class ConfirmDialog extends DialogWrapper {

    private ConfirmDialog(Context context) {
        super(context, (byte) 0);
        // 设置标题为Confirm类型
        dialog.setTitleType(DialogTitle.DialogTitleType.Confirm);
    }

    /* 
     * 创建confirm弹出框，内容是msg的内容
     * 参数:
     * context - 父环境参数
     * msg - 弹出框内容部分的文字
     */
    public static ConfirmDialog create(Context context, CharSequence msg) {
        ConfirmDialog confirmdialog = new ConfirmDialog(context);
        confirmdialog.setMessage(msg);
        return confirmdialog;
    }

}
