/*
 * Bottom-anchored, full-width dialog shell whose constructor builds a vertical contentLayout and
 * styles the window. Subclasses append text, views and buttons to that layout through the abstract
 * add methods. Buttons carry the shared firstButtonId or secondButtonId and use the dialog itself
 * as their click and touch listener. Every button click therefore runs onClick, which asks
 * clickListener before deciding whether to dismiss.
 */
package com.uc.framework.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;

/**
 * Dialog基类
 */
public abstract class BaseButtonDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {
    protected Context mContext;
    public LinearLayout contentLayout;
    /**
     * Both ids are generated once, when the class loads, so every dialog instance and subclass
     * shares the same two ids; onClick relies on them to recognise button clicks.
     */
    public static final int firstButtonId = Utilities.generateID();
    public static final int secondButtonId = Utilities.generateID();
    /**
     * Returning true from onDialogClick keeps the dialog open after a button click.
     */
    public IDialogOnClickListener clickListener;
    private IDialogOnTouchListener touchListener;

    public BaseButtonDialog(Context context) {
        super(context, R.style.dialog_theme);
        mContext = context;
        contentLayout = new LinearLayout(mContext);
        int padding[] = {0, 0, 0, 0};
        contentLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentLayout, contentParams);
        Window window = getWindow();
        window.setWindowAnimations(R.style.dialog_pushpop);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;

        lp.horizontalMargin = 0f;
        // The 0.5 dim only takes effect together with FLAG_DIM_BEHIND, and the changed attributes
        // apply once setAttributes runs.
        lp.dimAmount = 0.5f;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        Drawable backgroundDrawable = createBackgroundDrawable();
        contentLayout.setBackgroundDrawable(backgroundDrawable);
    }

    /**
     * Builds a vertical gradient that starts with the theme's default_white at alpha 230 on top
     * and ends with the same RGB fully opaque at the bottom. The constructor calls it, so an
     * override runs before a subclass's own field initializers.
     */
    public Drawable createBackgroundDrawable() {
        int[] colorsBg = new int[2];
        colorsBg[0] = Color.argb(230, Color.red(ResTools.getColor("default_white")),
                Color.green(ResTools.getColor("default_white")), Color.blue(ResTools.getColor("default_white")));
        colorsBg[1] = Color.argb(255, Color.red(ResTools.getColor("default_white")),
                Color.green(ResTools.getColor("default_white")), Color.blue(ResTools.getColor("default_white")));
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colorsBg);
    }

    public abstract BaseButtonDialog addMessage(String message);

    public abstract BaseButtonDialog addDescription(String message);

    public abstract BaseButtonDialog addContentView(View rootView, LinearLayout.LayoutParams contentParams);

    /**
     * 设置dialog按钮
     * @param ok 按钮的显示内容
     * @param no 按钮的显示内容，为null则只显示一个按钮
     */
    public abstract BaseButtonDialog addButtons(String ok, String no);

    @Override
    public void onClick(View v) {
        boolean isSaveDialog = false;
        if (clickListener != null) {
            // The listener receives the view id as which, with null for both the dialog and the
            // data.
            isSaveDialog = clickListener.onDialogClick(null, v.getId(), null);
        }
        // Only the two button ids dismiss; any other view wired to this listener leaves the dialog
        // open.
        if (!isSaveDialog) {
            if (v.getId() == secondButtonId || v.getId() == firstButtonId) {
                dismiss();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchListener != null) {
            touchListener.onDialogTouch(null, v.getId(), event, null);
        }
        // Returning false leaves the touch unconsumed, so the normal click still reaches onClick.
        return false;
    }
}
