/*
 * Lays out a horizontal news-card row made of a network image and a CardTitleBar holding the
 * title, subtitle and bottom bar. The constructor flag picks the order: image then text, or text
 * then image, each with its own margins. Setters pass article, URL, titles, item data and
 * callbacks on to the image or the bar. Subclasses supply getCardParent, which the title bar
 * reports as its container parent. The appear and disappear hooks show or hide the inner delete
 * button when that inner bar exists.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleViewInfo;

public abstract class ImageAndTextCard extends LinearLayout {
    protected TitleAndBottomBar bottomBar;
    protected LinearLayout.LayoutParams bottomBarParams;
    protected NetImageWrapper imageView;

    /**
     * Returned through CardTitleBar.getContainerParent, so it decides which parent the title bar
     * treats as its container.
     */
    protected abstract ViewParent getCardParent();

    public ImageAndTextCard(Context context, boolean isLeftImage) {
        super(context);
        // Because the constructor calls init, an overriding init runs before the subclass's own
        // field initializers.
        init(context, isLeftImage);
    }

    protected void init(Context context, boolean isLeftImage) {
        // Orientation 0 is horizontal and gravity 16 centers the children vertically.
        setOrientation(0);
        setGravity(16);
        int sideMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_12);
        int verticalMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_text_margin_10);
        setPadding(0, 0, 0, ResTools.getDimenInt(R.dimen.infoflow_item_divider_height));
        this.imageView = new NetImageWrapper(context);
        int itemImageWidth = InfoFlowUtils.getItemImageWidth();
        // The height is about five sixths of the width, so a 240 px wide image is 200 px tall; the
        // title bar uses this same height.
        int imageHeight = (int) (itemImageWidth * 0.8333333f);
        this.imageView.setBitmapSize(itemImageWidth, imageHeight);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(itemImageWidth, imageHeight);
        this.bottomBar = new CardTitleBar(this, context);
        // Zero width with weight 1 makes the bar fill all width the image leaves over.
        this.bottomBarParams = new LinearLayout.LayoutParams(0, imageHeight, 1.0f);
        // Children are added in display order, so the image goes first only for a left image.
        // Gravity 48 pins the bar to the top in both cases.
        if (isLeftImage) {
            imageParams.rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_general_image_left_margin);
            imageParams.leftMargin = sideMargin;
            imageParams.topMargin = verticalMargin;
            imageParams.bottomMargin = verticalMargin;
            this.bottomBarParams.topMargin = sideMargin;
            this.bottomBarParams.rightMargin = sideMargin;
            this.bottomBarParams.gravity = 48;
            addView(this.imageView, imageParams);
            addView(this.bottomBar, this.bottomBarParams);
        } else {
            imageParams.leftMargin = sideMargin;
            imageParams.rightMargin = sideMargin;
            imageParams.topMargin = verticalMargin;
            imageParams.bottomMargin = verticalMargin;
            int barTopMargin = ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_14);
            this.bottomBarParams.topMargin = barTopMargin;
            this.bottomBarParams.leftMargin = sideMargin;
            this.bottomBarParams.gravity = 48;
            addView(this.bottomBar, this.bottomBarParams);
            addView(this.imageView, imageParams);
        }
        // Runs last so both children exist when their theme colors are applied.
        onThemeChanged();
    }

    public final void setBottomBarCallback(TitleAndBottomBar.IBottomBarCallback iBottomBarCallback) {
        this.bottomBar.bottomBarCallback = iBottomBarCallback;
    }

    public final void setArticle(Article article) {
        this.imageView.setArticle(article);
    }

    public final void setTitleAndSubtitle(String title, String subtitle, boolean grayTitle) {
        this.bottomBar.setTitles(title, subtitle, grayTitle);
    }

    public final void bindData(ArticleViewInfo item) {
        this.bottomBar.setItem(item);
    }

    public final void setImageUrl(String str) {
        this.imageView.setImageUrl(str);
    }

    public final void onThemeChanged() {
        this.bottomBar.onThemeChanged();
        this.imageView.onThemeChange();
    }

    public final void setBottomBarClickListener(View.OnClickListener onClickListener) {
        // The inner bar may be absent, so each delete-button call checks both levels for null
        // first.
        if (this.bottomBar != null && this.bottomBar.bottomBar != null) {
            this.bottomBar.bottomBar.deleteClickListener = onClickListener;
        }
    }

    public final void onAppear() {
        if (this.bottomBar != null && this.bottomBar.bottomBar != null) {
            this.bottomBar.bottomBar.showDeleteButton();
        }
    }

    public final void onDisappear() {
        if (this.bottomBar != null && this.bottomBar.bottomBar != null) {
            this.bottomBar.bottomBar.hideDeleteButton();
        }
    }
}
