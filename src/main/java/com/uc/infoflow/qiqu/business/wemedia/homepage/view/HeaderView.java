/*
 * Builds the content of a title bar: a clickable horizontal panel holding a circular avatar and a
 * one-line title, placed after a left offset. The avatar shows a default head image until
 * loadAvatar fetches one through a lazily created image loader. setBadgeVisibility adds a small
 * dot after the title on its first call. onThemeChange recolours the title and avatar, and the
 * constructor also runs it once.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.customview.widget.CircleImageView;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.wemedia.grid.WemediaImageLoader;

public final class HeaderView extends BaseTitleBar {
    public CircleImageView avatarView;
    /**
     * Created on the first loadAvatar call and reused after that.
     */
    private WemediaImageLoader imageLoader;
    public TextView titleView;
    private View badgeView;

    public HeaderView(Context context) {
        super(context);

        // onThemeChange dereferences titleView and avatarView, which in this class only
        // onCreateContentView assigns, so the content must already be built when the base
        // constructor returns.
        onThemeChange();
    }

    public final void loadAvatar(String url) {
        if (this.imageLoader == null)
            this.imageLoader = new WemediaImageLoader();
        // The loader gets the same size as the avatar's layout box in onCreateContentView.
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_top_length);
        this.imageLoader.display(url, this.avatarView, dimenInt);
    }

    /** Shows (0, VISIBLE) or hides (8, GONE) the follow badge after the title. */
    public final void setBadgeVisibility(int visibility) {
        // Built on the first call only; later calls just change visibility. titleView must already
        // exist, since the dot is added to its parent, the info panel, right after the title.
        if (this.badgeView == null) {
            int size = ResTools.dpToPxI(6.0f);
            this.badgeView = new View(getContext());
            // A 6 dp circle in default_grayblue; the colour is read only here, when the dot is
            // created.
            this.badgeView.setBackgroundDrawable(CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_grayblue"), size, size, true));
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(size, size);
            badgeParams.gravity = Gravity.CENTER_VERTICAL;
            ((ViewGroup) this.titleView.getParent()).addView(this.badgeView, badgeParams);
        }
        this.badgeView.setVisibility(visibility);
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }

    public final void onThemeChange() {
        super.onThemeChange();
        this.titleView.setTextColor(ResTools.getColor("default_grayblue"));
        this.avatarView.onThemeChanged();
    }

    protected final View onCreateContentView() {
        LinearLayout wemediaInfoPanel = new LinearLayout(getContext());
        wemediaInfoPanel.setOrientation(LinearLayout.HORIZONTAL);
        wemediaInfoPanel.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
        lp.gravity = 19;
        // The panel starts after the sum of the title bar item width, the action item padding and
        // the title bar left margin dimensions.
        lp.leftMargin = (ResTools.getDimenInt(R.dimen.infoflow_titlebar_item_width) + ResTools.getDimenInt(R.dimen.titlebar_action_item_padding) + ResTools.getDimenInt(R.dimen.infoflow_titlebar_left_margin));
        addView(wemediaInfoPanel, lp);

        wemediaInfoPanel.setOnClickListener(new TitleBarClickListener(this));

        this.avatarView = new CircleImageView(getContext());
        // Placeholder shown until loadAvatar replaces it.
        this.avatarView.setImageDrawable(ResTools.getDrawable("chat_default_head.png"));
        int dimenInt = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_top_length);
        LinearLayout.LayoutParams avatarImageViewLayout = new LinearLayout.LayoutParams(dimenInt, dimenInt);
        avatarImageViewLayout.gravity = Gravity.CENTER_VERTICAL;
        wemediaInfoPanel.addView(this.avatarView, avatarImageViewLayout);

        this.titleView = new TextView(getContext());
        this.titleView.setTextSize(0, ResTools.getDimen(R.dimen.wemedia_subscribe_list_title_text_size));
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        int hp = (int) Utilities.convertDipToPixels(getContext(), 6.0F);
        LinearLayout.LayoutParams nameLP = new LinearLayout.LayoutParams(-2, -2);
        nameLP.gravity = Gravity.CENTER_VERTICAL;
        // The 6 dp margin on the right also separates the title from the badge that
        // setBadgeVisibility may add later.
        nameLP.setMargins(hp, 0, hp, 0);
        wemediaInfoPanel.addView(this.titleView, nameLP);
        return wemediaInfoPanel;
    }

}
