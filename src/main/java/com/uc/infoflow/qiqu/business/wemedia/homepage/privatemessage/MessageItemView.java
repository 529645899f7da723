/*
 * Base row for one private message in a vertical layout: a centered time label on top, plus an
 * avatar container, a round avatar with the default head image, a content frame and a content
 * text, of which only the label is added to the layout here. The constructor fills the time and
 * the read flag from the message. updateMessage rebinds a reused row and either shows or collapses
 * the time label. onThemeChange recolors the label and is first called at the end of construction.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.grid.TimeFormatter;

public abstract class MessageItemView extends LinearLayout {
    protected LinearLayout.LayoutParams titleLayoutParams;
    protected TextView titleView;
    protected RelativeLayout avatarContainer;
    protected CircleImageView avatarView;
    protected FrameLayout contentFrame;
    protected TextView contentView;
    protected IUiObserver observer;
    protected boolean isRead;

    public MessageItemView(Context context, IUiObserver uiObserver, PrivateMessage privateMessage) {
        super(context);
        this.observer = uiObserver;
        setOrientation(VERTICAL);
        this.titleView = new TextView(getContext());
        this.titleView.setText(new TimeFormatter().formatTime(privateMessage.createTime));
        this.titleView.setId(2);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dip value already converted to pixels is
        // used as is.
        this.titleView.setTextSize(0, (int) Utilities.convertDipToPixels(getContext(), 12.0F));
        this.titleView.setClickable(false);
        this.titleView.setEnabled(false);
        // -2 is WRAP_CONTENT; the 15dp height and 12dp margin set here are the ones updateMessage
        // restores when a timestamp is shown.
        this.titleLayoutParams = new LinearLayout.LayoutParams(-2, (int) Utilities.convertDipToPixels(getContext(), 15.0F));
        this.titleLayoutParams.gravity = Gravity.CENTER;
        this.titleLayoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 12.0F);
        addView(this.titleView, this.titleLayoutParams);
        this.avatarContainer = new RelativeLayout(getContext());
        this.avatarView = new CircleImageView(getContext());
        this.avatarView.setImageDrawable(ResTools.getDrawable("chat_default_head.png"));
        this.avatarView.setId(1);
        this.contentFrame = new FrameLayout(getContext());
        this.contentView = new TextView(getContext());
        this.contentView.setId(3);
        this.contentView.setTextSize(0, (int) Utilities.convertDipToPixels(getContext(), 15.0F));
        this.contentView.setGravity(Gravity.CENTER_VERTICAL);
        // isRead mirrors the message flag; updateMessage refreshes it for reused rows.
        this.isRead = privateMessage.isFlagged();
        // This overridable hook is called during construction, so a subclass override runs before
        // that subclass's own field initializers have run.
        onThemeChange();
    }

    public final CircleImageView getAvatar() {
        return this.avatarView;
    }

    /**
     * Rebinds this row to another message by refreshing the time text, the content text and the
     * read flag; hasTimestamp picks which of the two layouts below is applied.
     */
    public void updateMessage(PrivateMessage message, boolean hasTimestamp, String avatarUrl, String placeHolderUrl) {
        this.titleView.setText(new TimeFormatter().formatTime(message.createTime));
        this.contentView.setText(message.getContent(PrivateMessage.ContentType.NONE));
        this.isRead = message.isFlagged();
        // Without a timestamp the label stays in the layout but gets zero height and a bottom
        // margin of 8 raw pixels (not dip), and the row gets only 12dp of bottom padding.
        if (!hasTimestamp) {
            this.titleView.setVisibility(INVISIBLE);
            this.titleLayoutParams.height = 0;
            this.titleLayoutParams.bottomMargin = 8;
            setPadding(0, 0, 0, (int) Utilities.convertDipToPixels(getContext(), 12.0F));
            return;
        }
        // With a timestamp the row gets back the constructor's 15dp height and 12dp margin, and is
        // padded 12dp on top and bottom.
        this.titleLayoutParams.height = (int) Utilities.convertDipToPixels(getContext(), 15.0F);
        this.titleLayoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 12.0F);
        this.titleView.setVisibility(VISIBLE);
        setPadding(0, (int) Utilities.convertDipToPixels(getContext(), 12.0F), 0, (int) Utilities.convertDipToPixels(getContext(), 12.0F));
    }

    protected void onThemeChange() {
        this.titleView.setTextColor(ResTools.getColor("default_gray50"));
    }
}
