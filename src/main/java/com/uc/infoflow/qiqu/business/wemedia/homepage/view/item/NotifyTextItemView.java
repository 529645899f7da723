/*
 * Lays out a text notification entry as a vertical stack: a header row holding an icon and a fixed
 * title, with the message body below it. initViews builds the views once. onThemeChange then sets
 * the padding, the colours and the icon drawable, so the icon stays empty until a theme change has
 * been applied. Callers fill in the body through the public contentText.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.widget.TextView;

/**
 * 文本通知类列表项
 */
public class NotifyTextItemView extends BaseItemView {
    /**
     * Public so the owner can set the notification body directly; this class gives it no text of
     * its own.
     */
    public TextView contentText;
    private ImageView iconView;
    private TextView titleText;

    public NotifyTextItemView(Context context) {
        super(context);
    }

    @Override // com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView
    protected final void initViews() {
        super.initViews();
        // The header row sits above the body text.
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout llFirstLine = new LinearLayout(getContext());
        // The icon and title sit side by side.
        llFirstLine.setOrientation(LinearLayout.HORIZONTAL);
        llFirstLine.setGravity(Gravity.CENTER_VERTICAL);
        // Full width (-1 is MATCH_PARENT) and wrapping height, with 13dp above the header row and
        // 14dp below it.
        LinearLayout.LayoutParams paramsFirstLine = new LinearLayout.LayoutParams(-1, -2);
        paramsFirstLine.setMargins(0, (int) Utilities.convertDipToPixels(getContext(), 13.0f), 0, (int) Utilities.convertDipToPixels(getContext(), 14.0f));
        addView(llFirstLine, paramsFirstLine);
        this.iconView = new ImageView(getContext());
        llFirstLine.addView(this.iconView, -2, -2);
        this.titleText = new TextView(getContext());
        this.titleText.setText("文本消息");
        applyTextSize(this.titleText, 11.0f);
        LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(-2, -2);
        // A 6dp left margin separates the title from the icon.
        paramsTitle.setMargins((int) Utilities.convertDipToPixels(getContext(), 6.0f), 0, 0, 0);
        llFirstLine.addView(this.titleText, paramsTitle);
        this.contentText = new TextView(getContext());
        // Adds 7dp of extra spacing between lines with a multiplier of 1, so a multi-line body
        // opens up without scaling.
        this.contentText.setLineSpacing(Utilities.convertDipToPixels(getContext(), 7.0f), 1.0f);
        applyTextSize(this.contentText, 15.0f);
        LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(-1, -2);
        // Only a bottom margin of 18dp is set; the space above the body comes from the header
        // row's 14dp bottom margin.
        paramsContent.setMargins(0, 0, 0, (int) Utilities.convertDipToPixels(getContext(), 18.0f));
        addView(this.contentText, paramsContent);
    }

    @Override // com.uc.infoflow.qiqu.business.wemedia.homepage.view.item.BaseItemView
    protected final void onThemeChange() {
        // Padding is reapplied here along with the colours, so it follows the current theme.
        applyPadding();
        this.contentText.setTextColor(ResTools.getColor("default_gray50"));
        this.titleText.setTextColor(ResTools.getColor("default_grayblue"));
        this.iconView.setImageDrawable(ResTools.getDrawableSmart("icon_fonts.svg"));
    }
}
