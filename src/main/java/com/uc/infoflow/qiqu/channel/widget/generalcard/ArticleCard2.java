/*
 * Binds an Article to a single-image card whose views live in a BaseCardLayout built once in the
 * constructor. bind checks the card type, fills the title, subtitle and author name, and sizes the
 * image to the screen width while keeping its aspect ratio. It then sets the avatar and wires the
 * toolbar's share, favorite and comment buttons to the article. The avatar side chosen at
 * construction fixes getCardType, so an instance accepts only data of the matching type.
 * processCommand later refreshes the toolbar's favorite mark using the id that bind stored on the
 * toolbar, so bind must run before it.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.uc.application.infoflow.model.bean.card.ArticleLink;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.core.INotify;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteModel;
import com.uc.infoflow.qiqu.channel.widget.base.AvatarNameView;
import com.uc.infoflow.qiqu.channel.widget.base.BaseCardLayout;
import com.uc.infoflow.qiqu.channel.widget.base.CommentClickListener;
import com.uc.infoflow.qiqu.channel.widget.base.FavoriteClickListener;
import com.uc.infoflow.qiqu.channel.widget.base.ShareClickListener;
import com.uc.infoflow.qiqu.channel.widget.base.VideoToolbar;

public final class ArticleCard2 extends BaseDownloadCard implements INotify {

    private BaseCardLayout widgets;

    /**
     * Fixed at construction: it picks LEFT_AVATAR_CARD or TOP_AVATAR_CARD in getCardType and is
     * passed to the layout, so the views and the accepted data type agree.
     */
    private boolean leftAvatar;

    /** Source shown for the bound article. */
    private String sourceName;

    public ArticleCard2(Context context, boolean isLeftAvatar) {
        super(context);
        leftAvatar = isLeftAvatar;
        // The layout gets this card as its owner plus the avatar side; it is appended once and
        // reused by every later bind.
        widgets = new OwnedParentTextView(this, context, leftAvatar);
        appendView(widgets);
    }

    @Override
    public final void onThemeChanged() {
        super.onThemeChanged();

        if (widgets != null) {
            widgets.onThemeChanged();
        }
    }

    /**
     * Empty because every view is created in the constructor.
     */
    @Override
    public final void initViews(Context context) {
    }

    @Override
    public final void bind(int position, BaseChannelArticle data) {
        // Rejects null data and data whose card type differs from this card's layout, e.g. a
        // TOP_AVATAR_CARD article given to a left-avatar card; the message carries both types so a
        // mismatch can be told apart from null data.
        if (widgets == null || data == null || getCardType() != data.getCardType()) {
            throw new RuntimeException("Invalid card data or article widget is null." + " DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:"
                                       + getCardType());
        }

        // The base class bind runs first, then this card fills its own views from the article's
        // secondary info.
        super.bind(position, data);
        
        Article article = (Article) data;
        sourceName = article.getSecondaryInfo().sourceName;

        //数据部分
        String title = article.getSecondaryInfo().title;
        String subtitle = article.getSecondaryInfo().subhead;
    	boolean isHighlighted = article.isHighlighted();
        // The marker title, compared ignoring case, hides the title block and subtitle and shows a
        // compact toolbar with top padding instead; title must be non-null here or
        // equalsIgnoreCase throws.
        if (title.equalsIgnoreCase("UCDailyMoment-Tag")) {
            if (widgets.titleContainer != null) {
                widgets.titleContainer.setVisibility(View.GONE);
            }
            widgets.subtitleView.setVisibility(View.GONE);
            widgets.toolBar.setVisibility(View.VISIBLE);
            widgets.toolBar.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_padding),
                    ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12),
                    ResTools.getDimenInt(R.dimen.infoflow_item_padding), 0);
            widgets.toolBar.setFullMode(false);
        } else {
            if (widgets.titleContainer != null) {
                widgets.titleContainer.setVisibility(View.VISIBLE);
            }
            // Only the article with this exact id gets a full-mode toolbar with no top padding and
            // a subtitle of up to ten lines; for other articles nothing here resets those
            // settings, so the reused views keep what they last held.
            if (article.id == 27882911L) {
                widgets.toolBar.setPadding(ResTools.getDimenInt(R.dimen.infoflow_item_padding), 0,
                        ResTools.getDimenInt(R.dimen.infoflow_item_padding), 0);
                widgets.subtitleView.setMaxLines(10);
                widgets.toolBar.setVisibility(View.VISIBLE);
                widgets.toolBar.setFullMode(true);
            }
            widgets.titleView.setText(title);
            widgets.highlighted = isHighlighted;
            // Highlighted titles use default_gray75 and all others default_grayblue; an empty
            // subtitle hides its view instead of showing blank space.
            widgets.titleView.setTextColor(ResTools.getColor(widgets.highlighted ? "default_gray75" : "default_grayblue"));
            if (StringUtils.isEmpty(subtitle)) {
                widgets.subtitleView.setVisibility(View.GONE);
            } else {
                widgets.subtitleView.setVisibility(View.VISIBLE);
                widgets.subtitleView.setText(subtitle);
            }
        }
        String authorName = article.getSecondaryInfo().editorNickname;
        AvatarNameView avatarNameView = widgets.avatarBar;
        // A null or empty editor nickname hides the name view; otherwise the nickname is shown.
        if (StringUtils.isEmpty(authorName)) {
            avatarNameView.nameView.setVisibility(View.GONE);
        } else {
            avatarNameView.nameView.setVisibility(View.VISIBLE);
            avatarNameView.nameView.setText(authorName);
        }
        // A new click listener is built from this data on each bind, replacing the one made for
        // the previous article.
        widgets.clickListener = createClickListener(data);
        widgets.imageWrapper.setArticle(article);
        if (widgets.toolBar != null) {
            VideoToolbar toolbar = widgets.toolBar;
            // The toolbar keeps the article id; processCommand reads it later to re-check the
            // favorite state, and the comment count is shown as its decimal string.
            toolbar.mVideoId = article.getId();
            toolbar.commentCount = article.getInfo().commentCount;
            FavoriteModel.getInstance();
            toolbar.setCollected(FavoriteModel.isFavorite(toolbar.mVideoId));
            if (toolbar.mCommentButton != null) {
                toolbar.mCommentButton.setCommentCount(String.valueOf(toolbar.commentCount));
            }
            // displayMode is 0 for the marker title and 1 otherwise, matching the branch chosen at
            // the top of bind.
            if (article.getSecondaryInfo().title.equalsIgnoreCase("UCDailyMoment-Tag")) {
                toolbar.displayMode = 0;
            } else {
                toolbar.displayMode = 1;
            }
        }

        //图片部分
        ArticleLink firstImage = Article.getFirstImage(article.getInfo());
        // The image spans the screen width minus two side margins and keeps the source aspect
        // ratio, capped at two thirds of the screen height. Example: a 1080 wide screen with 36px
        // margins gives 1008; an 800x600 image gives 600*1008/800 = 756, kept because it is below
        // 1920*2/3 = 1280. With no first image, or a zero or negative dimension, the small-image
        // default height is used.
        int childMaxWidth = HardwareUtil.screenWidth- 2 * ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12);
        int imageHeight = (int)ResTools.getDimen(R.dimen.infoflow_item_small_image_height);
        int maxImageHeight = (int) (HardwareUtil.screenHeight*2/3f);
        if (firstImage != null) {
        	if (firstImage.width > 0 &&  firstImage.height > 0) {
                imageHeight = (int) (firstImage.height * childMaxWidth / (float) firstImage.width);
                imageHeight = Math.min(imageHeight, maxImageHeight);
        	}
            
        }
        widgets.imageParams.width = childMaxWidth;
        widgets.imageParams.height = imageHeight;
        widgets.imageWrapper.setLayoutParams(widgets.imageParams);
        widgets.imageWrapper.setBitmapSize(childMaxWidth, imageHeight);
        String imgUrl ;
        if (firstImage != null) {
            imgUrl = firstImage.url;
            
        } else {
            imgUrl = "";
        }
        widgets.imageWrapper.setImageUrl(imgUrl);
        String headImgUrl = article.getSecondaryInfo().editorIcon;
        int avatarSize;
        // Avatar size comes from infoflow_item_avatar_image_length when the layout has a cover,
        // else from infoflow_item_avatar_image_top_length; it is applied to both the layout params
        // and the bitmap size.
        if (widgets.hasCover) {
            avatarSize = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_length);
        } else {
            avatarSize = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_top_length);
        }
        AvatarNameView avatarView = widgets.avatarBar;
        avatarView.avatarParams.width = avatarSize;
        avatarView.avatarParams.height = avatarSize;
        avatarView.avatarWrapper.setLayoutParams(avatarView.avatarParams);
        avatarView.avatarWrapper.setBitmapSize(avatarSize, avatarSize);
        // A missing editor icon hides the whole avatar bar, including the name view set above.
        if (StringUtils.isEmpty(headImgUrl)) {
            widgets.avatarBar.setVisibility(View.GONE);
        } else {
            widgets.avatarBar.setVisibility(View.VISIBLE);
            widgets.avatarBar.avatarWrapper.setImageUrl(headImgUrl);
        }

        
        // Each bind gives the share, favorite and comment buttons new listeners bound to this
        // article, so they act on the current item; share also receives the card's image view.
        if (widgets.toolBar != null) {
            if (widgets.toolBar != null) {
                widgets.toolBar.mUiObserver = observer;
            }
            ImageView imageView = widgets.imageWrapper.getImageView();
            Article shareArticle = (Article) article;
            if (widgets.toolBar != null) {
                VideoToolbar toolbar = widgets.toolBar;
                if (toolbar.mShareButton != null) {
                    toolbar.mShareButton.setOnClickListener(new ShareClickListener(toolbar, shareArticle, imageView, ""));
                }
            }
            Article favoriteArticle = (Article) article;
            if (widgets.toolBar != null) {
                VideoToolbar toolbar = widgets.toolBar;
                toolbar.mFavoriteButton.setOnClickListener(new FavoriteClickListener(toolbar, favoriteArticle));
            }
            Article commentArticle = (Article) article;
            if (widgets.toolBar != null) {
                VideoToolbar toolbar = widgets.toolBar;
                toolbar.mCommentButton.setOnClickListener(new CommentClickListener(toolbar, commentArticle));
            }
        }
    }

    @Override
    public final void unbind() {
    }

    @Override
    public final int getCardType() {
        // The left avatar maps to LEFT_AVATAR_CARD, otherwise TOP_AVATAR_CARD; bind compares the
        // data's type against this value.
        return leftAvatar ? CardTypes.LEFT_AVATAR_CARD : CardTypes.TOP_AVATAR_CARD;
    }

    /**
     * Shows the delete button and makes it clickable; does nothing when the layout has no delete
     * button.
     */
    public final void showCover() {
        if (widgets != null && widgets.deleteButton != null) {
        	widgets.deleteButton.setVisibility(View.VISIBLE);
        	widgets.deleteButton.setClickable(true);
        }
    }

    /**
     * INVISIBLE keeps the button's space so the card does not shift, and clearing clickable stops
     * taps on the hidden button.
     */
    public final void hideCover() {
        if (widgets != null && widgets.deleteButton != null) {
        	widgets.deleteButton.setVisibility(View.INVISIBLE);
        	widgets.deleteButton.setClickable(false);
        }
    }

    @Override
    public final boolean processCommand(int command, ActionParams params,
                                        ActionParams outParams) {
        boolean handled = false;
        // Only command 3 is handled: when FAVORITE_STATE is 0, the toolbar re-reads the favorite
        // state for its stored id. params must hold FAVORITE_STATE as a Number. Command 3 returns
        // true whatever the state; every other command returns false.
        switch (command) {
            case 3:
                if (widgets != null && ((Number) params.get(ParamKeys.FAVORITE_STATE)).intValue() == 0) {
                    if (widgets.toolBar != null) {
                        VideoToolbar toolbar = widgets.toolBar;
                        FavoriteModel.getInstance();
                        toolbar.setCollected(FavoriteModel.isFavorite(toolbar.mVideoId));
                    }
                }
                handled = true;
                break;
        }

        return handled;
    }
}
