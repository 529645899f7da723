/*
 * Builds an image-and-text card whose content lives inside a HumorousCardView2 footer. initViews
 * creates the footer and places an 86dp square image beside a vertical title/summary column. bind
 * fills those views from an Article and sets the like and share counts, while onThemeChanged
 * recolours everything. bind and onThemeChanged both dereference views that initViews creates, so
 * initViews must have run first. Actions 432 and 433 are forwarded with the card's article
 * attached, and every other action goes to the superclass unchanged.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.VoteInfo;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.fontsize.InfoFlowTextView;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

/**
 * 图文卡片
 *      左侧为图片，右侧自上而下分别为标题和摘要
 *      内容放在HumorousCardView2中
 */
public final class HumorousCardView3 extends HumorousCard {
    /**
     * Horizontal row holding the image and the text column; it is the view handed to the footer as
     * its content.
     */
    private LinearLayout imageContainer;
    private InfoFlowTextView titleView;
    private TextView summaryView;
    private NetImageWrapper imageView;
    /**
     * Read state of the bound article. Both bind and onThemeChanged use it to pick the title
     * colour, so a theme change keeps the read/unread shade.
     */
    private boolean isSelected;
    private LinearLayout textContainer;

    public HumorousCardView3(Context context) {
        super(context);
        // -1 is MATCH_PARENT: the divider spans the full width at a dimen height and is pinned to
        // the bottom edge.
        setDividerLayoutParams(new FrameLayout.LayoutParams(-1, (int) ResTools.getDimen(R.dimen.infoflow_item_humorous_btm_divider_height), Gravity.BOTTOM));
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        footer.onThemeChange();
        // Rebuilt on every theme change so the gradient and border use the current theme's
        // colours.
        this.imageContainer.setBackgroundDrawable(CustomizedUiUtils.getGradientDrawable(ResTools.getColor("constant_black10"), ResTools.getColor("default_gray10"), ResTools.dpToPxI(0.5f), ResTools.dpToPxI(2.0f)));
        this.titleView.setTextColor(ResTools.getColor(this.isSelected ? "default_gray75" : "default_grayblue"));
        this.summaryView.setTextColor(ResTools.getColor("default_gray50"));
        this.textContainer.setBackgroundColor(ResTools.getColor("default_gray10"));
        this.imageView.onThemeChange();
    }

    @Override
    public final void initViews(Context context) {
        this.footer = new HumorousCardView2(context, this);
        addView(this.footer);

        this.imageContainer = new LinearLayout(getContext());
        this.imageView = new NetImageWrapper(getContext());
        int imgWidthInt = ResTools.dpToPxI(86.0f);
        int imgHeightInt = ResTools.dpToPxI(86.0f);
        this.imageView.setBitmapSize(imgWidthInt, imgHeightInt);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(imgWidthInt, imgHeightInt);
        // The same 1dp margin is applied to all four sides of the image inside its container.
        int paddingInt = ResTools.dpToPxI(1.0f);
        imgLp.topMargin = paddingInt;
        imgLp.bottomMargin = paddingInt;
        imgLp.rightMargin = paddingInt;
        imgLp.leftMargin = paddingInt;
        this.imageContainer.addView(this.imageView, imgLp);

        this.textContainer = new LinearLayout(getContext());
        this.textContainer.setOrientation(LinearLayout.VERTICAL);
        this.titleView = new InfoFlowTextView(getContext());
        this.textContainer.addView(this.titleView);
        this.summaryView = new TextView(getContext());
        // -2 is WRAP_CONTENT; the 2dp top margin separates the summary from the title above it.
        LinearLayout.LayoutParams tryheight = new LinearLayout.LayoutParams(-2, -2);
        tryheight.topMargin = ResTools.dpToPxI(2.0f);
        this.textContainer.addView(this.summaryView, tryheight);
        LinearLayout.LayoutParams textlp = new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 lets the text column take whatever width is left after the fixed 86dp image
        // plus margins.
        textlp.weight = 1.0f;
        textlp.gravity = Gravity.CENTER_VERTICAL;
        textlp.leftMargin = ResTools.dpToPxI(8.0f);
        textlp.rightMargin = ResTools.dpToPxI(5.0f);
        this.imageContainer.addView(this.textContainer, textlp);

        this.footer.addContentView(this.imageContainer);
    }

    @Override
    public void bind(int position, BaseChannelArticle data) {
        // Fail fast: null data or any other card type throws a RuntimeException naming both types,
        // for example "Invalid card data. DataType:null CardType:" followed by the expected
        // constant.
        if (data == null || CardTypes.HUMOROUS_IMAGE_TEXT != data.getCardType()) {
            StringBuilder stringBuilder = new StringBuilder("Invalid card data. DataType:");
            stringBuilder.append(data == null ? "null" : String.valueOf(data.getCardType()));
            stringBuilder.append(" CardType:");
            stringBuilder.append(CardTypes.HUMOROUS_IMAGE_TEXT);
            throw new RuntimeException(stringBuilder.toString());
        }
        Article article = (Article) data;
        this.footer.bind(article);
        this.isSelected = article.isRead();
        this.titleView.setTextColor(ResTools.getColor(this.isSelected ? "default_gray75" : "default_grayblue"));
        this.titleView.setText(article.getContent().title);
        this.summaryView.setText(article.getInfo().summary);
        // An article whose info has no first image gets a null URL instead of the previous one
        // being left in place.
        if (Article.getFirstImage(article.getInfo()) != null) {
            this.imageView.setImageUrl(Article.getFirstImage(article.getInfo()).url);
        } else {
            this.imageView.setImageUrl(null);
        }
        // 8 is View.GONE, which hides the footer header's own title for this card.
        this.footer.headerView.titleView.setVisibility(8);

        int likeCount = 0;
        int diaoCount = 0;
        // Local subscription record for this article id, looked up with key 2; its level2 and
        // level3 fields compete with the server vote counts below.
        GeneralData generalInfo = SubscribeRecordStore.getInstance().getEntry(2, article.getId());
        VoteInfo voteInfo = article.getInfo().voteInfo;
        if (voteInfo != null) {
            // Likes are the sum of three vote fields and qiquVoteKeng alone becomes the share
            // count. Example: 3+1+2 gives 6 likes, and keng 4 gives 4 shares. Without vote info,
            // both stay 0.
            likeCount = voteInfo.qiquVoteAi + voteInfo.qiquVoteDiao + voteInfo.qiquVoteJian;
            diaoCount = voteInfo.qiquVoteKeng;
        }
        // With a local record, each count shows the larger of the two values. Example: likes
        // max(6, level2=9) = 9, and shares max(4, level3=2) = 4.
        if (generalInfo != null) {
            this.footer.setLikeCount(Math.max(likeCount, generalInfo.level2));
            this.footer.setShareCount(Math.max(diaoCount, generalInfo.level3));
        } else {
            this.footer.setLikeCount(likeCount);
            this.footer.setShareCount(diaoCount);
        }
    }

    @Override
    public void unbind() {
    }

    @Override
    public int getCardType() {
        return CardTypes.HUMOROUS_IMAGE_TEXT;
    }

    @Override
    public boolean handleAction(int actionId, ActionParams args, ActionParams rets) {
        // For 432 and 433 the caller's args are replaced, not merged, by a fresh params object
        // carrying only the card's article under KEY_CARD_DATA.
        if (!(432 == actionId || 433 == actionId)) {
            return super.handleAction(actionId, args, rets);
        }
        ActionParams obtain = ActionParams.obtain();
        obtain.put(ParamKeys.KEY_CARD_DATA, article);
        boolean action = super.handleAction(actionId, obtain, rets);
        return action;
    }
}
