/*
 * Shows a centered placeholder for an empty comment list: an icon above a single-line message that
 * ends in an ellipsis when too long. The icon drawable and the message color are set only in
 * onThemeChanged, which the constructor does not call. The owner must therefore call it before the
 * view is shown and again on each theme change.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;

public final class CommentEmptyView extends FrameLayout
{
    private ImageView iconView;
    private TextView messageView;

    public CommentEmptyView(Context context)
    {
        super(context);

        LinearLayout containerView = new LinearLayout(getContext());
        containerView.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(containerView, layoutParams);

        // 图片
        iconView = new ImageView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        containerView.addView(iconView, params);

        // 描述
        messageView = new TextView(getContext());
        messageView.setSingleLine();
        messageView.setText(ResTools.getUCString(R.string.comment_empty));
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        // The 14dp size is converted to pixels and passed with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(14));
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerView.addView(messageView, params);
    }

    /**
     * Reloads the icon and the message color from the current theme resources.
     */
    public final void onThemeChanged()
    {
        ResTools.setImageViewDrawable(iconView, ResTools.getDrawable("comment_empty.png"));
        messageView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
