/*
 * Account management row showing a change-avatar label and a round avatar image of a fixed themed
 * size; taps go through a click listener object. createMiddleViewLayoutParams places the image.
 * setAvatar turns any bitmap, or a default one when given null, into a round image of that size.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ImageUtil;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public final class AccountMgmtAvatarView extends AccountMgmtItemView {
    public static interface IAccountMgmtAvatarClickListener {
        public abstract void onAccountMgmtAvatarClick();
    }

    IAccountMgmtAvatarClickListener clickListener;
    private ImageView avatarImage;
    private int avatarSize;

    public AccountMgmtAvatarView(Context context) {
        super(context);
        Theme theme = ThemeManager.getInstance().mTheme;
        setLeftText(Theme.getString(R.string.account_mgmt_change_avatar));
        // Must be read before createMiddleViewLayoutParams runs below, because the image's width
        // and height come from it; at zero the image would have no size.
        avatarSize = ResTools.getDimenInt(R.dimen.account_mgmt_avatar_size);
        setOnClickListener(new AccountMgmtAvatarClickListener(this));
        if (avatarImage == null) {
            avatarImage = new ImageView(getContext());
        }
        addView(avatarImage, createMiddleViewLayoutParams());
        onThemeChange();
    }

    @Override
    protected final RelativeLayout.LayoutParams createMiddleViewLayoutParams() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        // Verb 0 is RelativeLayout.LEFT_OF, so the image sits left of the child with id 3, with a
        // themed right margin between them.
        layoutParams.addRule(0, 3);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_middle_view_right_margin);
        return layoutParams;
    }

    public final void setAvatar(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = ResTools.getBitmap("account_unknow_user.png");
        }
        bitmap = ImageUtil.getCroppedRoundBitmap(bitmap, avatarSize);
        // When cropping returns null, the previous image stays as it is.
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            ResTools.transformDrawable(bitmapDrawable);
            avatarImage.setImageDrawable(bitmapDrawable);
        }
    }
}
