/*
 * Lays out an avatar icon with the user's name to its right, 20 dp apart. bindUserInfo copies an
 * AccountInfo into both views, using mUid when the nickname is empty. onThemeChanged reapplies the
 * name color and the icon's theme.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;

/**
 * 用户信息UI<br>
 * 组成：用户头像 + 用户名
 */
public final class AccountUserInfoView extends RelativeLayout {

    /**
     * This initializer runs right after super(context), so getContext() already returns the view's
     * context.
     */
    public AccountUserIconView iconView = new AccountUserIconView(getContext());
    public TextView nameView;

    public interface IAccountUserInfoListener extends AccountUserIconView.IAccountUserIconListener {
        void onUserNameClick();
    }

    public AccountUserInfoView(Context context) {
        super(context);
        // The ids are there for RelativeLayout rules; the name view is placed RIGHT_OF the icon's
        // id.
        final int ID_ICON = 1001;
        final int ID_NAME = 1002;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setId(ID_ICON);
        addView(iconView, lp);

        nameView = new TextView(getContext());
        // 24 dp is converted to pixels and set in pixel units, so the size follows screen density
        // and not the user's font scale.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.dpToPxI(24));
        nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextColor(ResTools.getColor("default_grayblue"));
        nameView.setId(ID_NAME);

        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        lp.leftMargin = ResTools.dpToPxI(20);
        addView(nameView, lp);

        onThemeChanged();
    }

    /**
     * accountInfo must not be null; its nickname is read without a check.
     */
    public final void bindUserInfo(AccountInfo accountInfo) {
        String nickName = accountInfo.nickname;
        // Shows the nickname, or mUid when that is empty.
        if (StringUtils.isEmpty(nickName)){
            nickName = accountInfo.mUid;
        }
        nameView.setText(nickName);
        // A one-element array read back after getAvatar as the default-avatar flag. It starts
        // false, so unless getAvatar sets it, only a null bitmap makes setUserIcon treat the
        // avatar as the default.
        Boolean[] boolUseDefaultIcon = {new Boolean(false)};
        Bitmap bitmap = accountInfo.getAvatar(boolUseDefaultIcon);
        iconView.setUserIcon(bitmap, boolUseDefaultIcon[0]);
    }

    public final void onThemeChanged() {
        nameView.setTextColor(ResTools.getColor("default_grayblue"));
        iconView.onThemeChange();
    }
}
