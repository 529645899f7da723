/*
 * Builds a humour feed card as a vertical stack of a title header, a content slot that callers
 * fill through addContentView, a bottom action bar and a hot-comment box. bind copies an Article
 * into every part: author, publish time, review status, summary, like and dislike counts merged
 * with the local subscribe record, and the first hot comment. onThemeChange repaints all parts and
 * must run after the constructor has created them. The card registers with CommentModel when it is
 * built, and onDataChanged rebinds the last bound hot comment whenever the model reports a
 * WemediaNotifyItem.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.Comment;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.json.GeneralData;
import com.uc.application.infoflow.model.record.SubscribeRecordStore;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.html.EmojiParser;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.resources.ThemeStateListDrawable;
import com.uc.framework.ui.widget.chatinput.EmotionHelper;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.comment.CommentModel;
import com.uc.infoflow.qiqu.business.qiqu.bean.QiquArticle;
import com.uc.infoflow.qiqu.business.wemedia.model.DataObserver;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;
import com.uc.infoflow.qiqu.channel.util.TimeFormatUtil;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.INetImageViewManager;
import com.uc.infoflow.qiqu.channel.widget.model.WemediaNotifyItem;
import com.uc.model.DeviceStore;

import java.util.List;

public final class HumorousCardView2 extends LinearLayout implements DataObserver, IHumorousCardConfig {
   HumorousTitleLayout headerView;
   IUiObserver uiObserver;
   private FrameLayout contentContainer;
   private HumorousPanel bottomBar;
   /**
    * Id of the first hot comment from the latest bind that had one. It is not cleared when a later
    * article has no hot comments, so onDataChanged may still rebind the older comment into the
    * hidden box.
    */
   private String lastCommentId;
   private HotCommentView commentView;

   public HumorousCardView2(Context context, IUiObserver observer) {
      super(context);
      this.uiObserver = observer;
      this.setOrientation(LinearLayout.VERTICAL);
      this.headerView = new HumorousTitleLayout(context);
      this.headerView.setOnClickListener(new GifAutoPlayClickListener(this));
      this.addView(this.headerView);
      this.contentContainer = new FrameLayout(context);
      this.contentContainer.setPadding((int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding), 0, (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding), 0);
      this.addView(this.contentContainer);
      this.bottomBar = new HumorousPanel(context, this.uiObserver);
      LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_height));
      barParams.leftMargin = (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_left_margin);
      barParams.rightMargin = (int)ResTools.getDimen(R.dimen.infoflow_item_humorous_btmbar_right_margin);
      this.addView(this.bottomBar, barParams);
      this.commentView = new HotCommentView(context, this.uiObserver);
      LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(-1, -2);
      commentParams.leftMargin = ResTools.dpToPxI(15.0F);
      commentParams.rightMargin = ResTools.dpToPxI(15.0F);
      commentParams.bottomMargin = ResTools.dpToPxI(15.0F);
      this.addView(this.commentView, commentParams);
      this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), ResTools.getDimenInt(R.dimen.infoflow_item_humorous_btm_divider_height));
      // This must come after every child view exists, because onThemeChange reaches into the
      // header, the bottom bar and the comment box.
      this.onThemeChange();
      // Registering here means each constructed card gets comment model updates through
      // onDataChanged.
      CommentModel.ModelHolder.getInstance().addObserver(this);
   }

   public final void addContentView(View view) {
      this.contentContainer.addView(view);
   }

   public final void onThemeChange() {
      ThemeStateListDrawable background = new ThemeStateListDrawable();
      background.addState(new int[]{16842919}, new ColorDrawable(ResTools.getColor("default_gray10")));
      background.addState(new int[0], new ColorDrawable(0));
      this.headerView.setBackgroundDrawable(background);
      HumorousTitleLayout header = this.headerView;
      HumorousTitleBar titleBar = header.titleView;
      titleBar.opMarkText.setTextColor(titleBar.cardStyle | ResTools.getColor("default_grayblue"));
      titleBar.nameView.setTextColor(ResTools.getColor(titleBar.nameTextColor));
      ShapeDrawable circle = CustomizedUiUtils.getCircleDrawable(ResTools.getColor("default_gray10"), ResTools.getDimenInt(R.dimen.infoflow_item_humorous_titlebar_img_size));
      titleBar.avatarImage.onThemeChange(new INetImageViewManager.ThemeDrawables(circle));
      // flagged is true only when bind loaded an avatar URL. Only cards without one get the
      // default avatar back on a theme change, so a loaded avatar is not overwritten.
      if (!titleBar.flagged) {
         titleBar.avatarView.setImageDrawable(ResTools.getDrawable("xiaojian_avatar.png"));
      }

      titleBar.updateTimeView.setTextColor(ResTools.getColor("default_gray50"));
      // hasTitle holds the article's read state from bind, so the summary keeps its read or unread
      // colour across theme changes.
      header.textView.setTextColor(ResTools.getColor(header.hasTitle ? "default_gray50" : "default_grayblue"));
      this.bottomBar.onThemeChange();
      HotCommentView hotComment = this.commentView;
      hotComment.contentText.setTextColor(ResTools.getColor("default_gray75"));
      hotComment.nameText.setTextColor(ResTools.getColor("default_gray50"));
      Drawable hotIcon = ResTools.getDrawable("hot_comment.png");
      hotComment.nameText.setCompoundDrawablesWithIntrinsicBounds(hotIcon, null, null, null);
      hotComment.nameText.setCompoundDrawablePadding(ResTools.dpToPxI(6.0F));
      hotComment.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(4.0F), ResTools.getColor("default_background_gray")));
      // refreshColors is called last so the like colours, which depend on the liked flag, are set
      // again for the new theme.
      hotComment.refreshColors();
   }

   public final void setLikeCount(int count) {
      this.bottomBar.setSupportCount(count);
   }

   public final void setShareCount(int count) {
      this.bottomBar.setUnsupportCount(count);
   }

   private void setLikeState(boolean state) {
      this.bottomBar.setSupported(state);
   }

   private void setDislikeState(boolean state) {
      this.bottomBar.setUnsupported(state);
   }

   /**
    * Hiding the content also hides the bottom bar and adds bottom padding to the content slot, so
    * the content does not sit flush against the card's bottom edge.
    */
   private void setContentVisible(boolean visible) {
      if (visible) {
         this.bottomBar.setVisibility(VISIBLE);
         this.contentContainer.setPadding((int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding), 0, (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding), 0);
      } else {
         this.bottomBar.setVisibility(GONE);
         this.contentContainer.setPadding((int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding), 0, (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding), (int)ResTools.getDimen(R.dimen.infoflow_humorous_card_left_right_padding));
      }

   }

   /**
    * The bottom bar's comment arrow and the hot-comment box are shown or hidden together.
    */
   private void setCommentVisible(boolean visible) {
      HumorousPanel panel = this.bottomBar;
      if (visible) {
         panel.commentArrow.setVisibility(VISIBLE);
      } else {
         panel.commentArrow.setVisibility(GONE);
      }

      HotCommentView hotComment = this.commentView;
      if (visible) {
         hotComment.setVisibility(VISIBLE);
      } else {
         hotComment.setVisibility(GONE);
      }

   }

   public final void bind(Article article) {
      // The author is the article's editor, as ArticleCard2 shows it.
      String avatarUrl = article.getSecondaryInfo().editorIcon;
      HumorousTitleBar avatarBar = this.headerView.titleView;
      if (StringUtils.isNotEmpty(avatarUrl)) {
         avatarBar.avatarImage.setImageUrl(avatarUrl);
         // Recorded for onThemeChange, which uses it to decide whether to restore the default
         // avatar.
         avatarBar.flagged = true;
      } else {
         avatarBar.avatarView.setImageDrawable(ResTools.getDrawableSmart("xiaojian_avatar.png"));
         avatarBar.flagged = false;
      }

      String authorName = article.getSecondaryInfo().editorNickname;
      HumorousTitleBar nameBar = this.headerView.titleView;
      if (StringUtils.isNotEmpty(authorName)) {
         nameBar.nameView.setText(authorName);
      } else {
         // An empty or null nickname falls back to the app's default author name string.
         nameBar.nameView.setText(ResTools.getUCString(R.string.qiqu_xiaojian_name));
      }

      String extraInfo = article.getSecondaryInfo().opInfo;
      String badgeText = article.getSecondaryInfo().opMark;
      this.headerView.titleView.opMarkText.setText(badgeText);
      long publishTime = article.getInfo().publishTime;
      HumorousTitleLayout header = this.headerView;
      String timeText = TimeFormatUtil.formatRelativeTime(publishTime);
      HumorousTitleBar timeBar = header.titleView;
      timeBar.updateTimeView.setText(timeText);
      // Only QiquArticle carries a review status. Any other article keeps status null and ends in
      // the final branch, which hides the status badge.
      String status = null;
      String category = null;
      if (article instanceof QiquArticle) {
         status = ((QiquArticle)article).status;
         category = ((QiquArticle)article).category;
      }

      HumorousTitleBar statusBar = this.headerView.titleView;
      String statusText = ResTools.getUCString(R.string.qiqu_pending);
      statusBar.extraCountView.setVisibility(GONE);
      statusBar.countView.setVisibility(VISIBLE);
      // The defaults are pending text in yellow. Banned gives gray text and shows the category
      // next to the badge. Approved gives green. Any other value, such as null or an unknown word,
      // hides the badge. The comparisons ignore case, so "Approved" also counts as approved.
      String statusColor = "constant_yellow";
      if (StringUtils.equalsIgnoreCase("banned", status)) {
         statusText = ResTools.getUCString(R.string.qiqu_banned);
         statusBar.extraCountView.setText(category);
         statusBar.extraCountView.setVisibility(VISIBLE);
         statusColor = "default_gray50";
      } else if (StringUtils.equalsIgnoreCase("approved", status)) {
         statusColor = "constant_green";
         statusText = ResTools.getUCString(R.string.qiqu_approved);
      } else if (StringUtils.equalsIgnoreCase("pending", status)) {
         statusText = ResTools.getUCString(R.string.qiqu_pending);
      } else {
         statusBar.countView.setVisibility(GONE);
      }

      statusBar.countView.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(10.0F), ResTools.getColor(statusColor)));
      statusBar.countView.setText(statusText);
      // Banned and pending articles lose the bottom action bar. Every other status, including
      // none, keeps it.
      if (!StringUtils.equalsIgnoreCase("banned", status) && !StringUtils.equalsIgnoreCase("pending", status)) {
         this.setContentVisible(true);
      } else {
         this.setContentVisible(false);
      }

      int commentCount = article.getInfo().commentCount;
      HumorousPanel panel = this.bottomBar;
      int shownCount = commentCount;
      // Negative comment counts are shown as 0. For example, a count of -1 displays 0, and 5
      // displays 5.
      if (commentCount < 0) {
         shownCount = 0;
      }

      panel.commentButton.setCount(shownCount);
      String summary;
      // An empty summary falls back to the secondary title. When both are empty, the text line is
      // hidden.
      if (StringUtils.isNotEmpty(article.getInfo().summary)) {
         summary = article.getInfo().summary;
      } else {
         summary = article.getSecondaryInfo().title;
      }

      // The flag picks the read-state text colour, as the other cards do with isRead.
      boolean hasTitle = article.isRead();
      HumorousTitleLayout titleLayout = this.headerView;
      titleLayout.hasTitle = hasTitle;
      if (StringUtils.isEmpty(summary)) {
         titleLayout.textView.setVisibility(GONE);
      } else {
         titleLayout.textView.setVisibility(VISIBLE);
         titleLayout.textView.setText(summary);
         titleLayout.textView.setTextColor(ResTools.getColor(titleLayout.hasTitle ? "default_gray75" : "default_grayblue"));
      }

      // The local record for this article id (entry type 2) holds the user's own earlier vote.
      // level1 is the vote kind, and level2 and level3 are the counts saved with it.
      GeneralData record = SubscribeRecordStore.getInstance().getEntry(2, article.getId());
      int supportCount;
      int shareCount;
      // Missing counts are treated as 0 for both.
      // The article's like and dislike counts (like_cnt, dislike_cnt): the 踩 slot (setShareCount)
      // pairs with the record's level3, which a like or dislike fills from the dislike count.
      if (article.getSecondaryInfo() != null) {
         supportCount = article.getSecondaryInfo().likeCount;
         shareCount = article.getSecondaryInfo().dislikeCount;
      } else {
         shareCount = 0;
         supportCount = 0;
      }

      if (record != null) {
         int level = record.level1;
         // Taking the maximum keeps the user's vote visible when the server count lags. For
         // example, an article with 10 likes and a record saved with 11 shows 11.
         this.setLikeCount(Math.max(supportCount, record.level2));
         this.setShareCount(Math.max(shareCount, record.level3));
         // A record always turns on one of the two states. level1 of 1 means like, and any other
         // value means dislike.
         if (level == 1) {
            this.setLikeState(true);
            this.setDislikeState(false);
         } else {
            this.setLikeState(false);
            this.setDislikeState(true);
         }
      } else {
         this.setLikeCount(supportCount);
         this.setShareCount(shareCount);
         this.setLikeState(false);
         this.setDislikeState(false);
      }

      HumorousPanel bar = this.bottomBar;
      bar.moreButton.setVisibility(VISIBLE);
      // A new listener bound to this article is set on every bind, so a reused card shares the
      // article it now shows.
      bar.moreButton.setOnClickListener(new ShareClickListener(bar, article));
      List hotComments = article.getInfo().hotCmts;
      // Only the first hot comment is displayed, even when the list has several.
      if (hotComments != null && hotComments.size() > 0) {
         this.setCommentVisible(true);
         String avatar = ((Comment)hotComments.get(0)).avatar;
         String nickName = ((Comment)hotComments.get(0)).nickName;
         this.commentView.nameText.setText(nickName);
         String content = ((Comment)hotComments.get(0)).content;
         HotCommentView hotComment = this.commentView;
         // Empty content leaves the previous text and image in the box untouched. A reused card
         // can therefore keep an older comment's text while the nickname and like state change.
         if (!StringUtils.isEmpty(content)) {
            // HTML markup and entities are turned into plain text before the emotion key is looked
            // for.
            String text = Html.fromHtml(content).toString();
            String emotionKey = EmotionHelper.extractEmotionKey(text);
            if (StringUtils.isNotEmpty(emotionKey)) {
               // Strip the trailing emotion tag from the shown text
               if (text.length() >= emotionKey.length() + 2) {
                  // The key's length plus two characters are cut from the end. For example, a
                  // 12-character text with a 5-character key keeps its first 5 characters.
                  text = text.substring(0, text.length() - emotionKey.length() - 2);
               }

               hotComment.avatarView.setVisibility(VISIBLE);
               // The image URL is a stored prefix followed by the emotion key.
               hotComment.avatarView.setImageUrl(DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A") + emotionKey);
            } else {
               hotComment.avatarView.setVisibility(GONE);
            }

            EmojiParser.getInstance().showEmojiText(text, hotComment.contentText);
         }

         this.lastCommentId = ((Comment)hotComments.get(0)).id;
         CommentData commentData = CommentModel.ModelHolder.getInstance().getComment(((Comment)hotComments.get(0)).id);
         // The model's copy is preferred so that local like changes show. A comment the model does
         // not know yet is wrapped as new CommentData built from the article's comment.
         this.commentView.bindComment(commentData == null ? new CommentData((Comment)hotComments.get(0)) : commentData);
      } else {
         this.setCommentVisible(false);
      }
   }

   @Override
   public final void enableComment(boolean enable) {
      this.setCommentVisible(enable);
      HumorousPanel panel = this.bottomBar;
      int visibility;
      if (enable) {
         visibility = VISIBLE;
      } else {
         // INVISIBLE rather than GONE keeps the comment button's space, so the other bar buttons
         // do not shift.
         visibility = INVISIBLE;
      }

      panel.commentButton.setVisibility(visibility);
   }

   @Override
   public final void enableFavorite(boolean enable) {
      // Favourite and share both drive the same more button, so whichever call runs last decides
      // its visibility.
      this.bottomBar.setMoreVisible(enable);
   }

   @Override
   public final void enableShare(boolean enable) {
      this.bottomBar.setMoreVisible(enable);
   }

   @Override
   public final void enableUpdateTime(boolean enable) {
      // INVISIBLE keeps the time view's space in the title bar, so the header layout does not
      // shift when the time is hidden.
      this.headerView.titleView.updateTimeView.setVisibility(enable ? VISIBLE : INVISIBLE);
   }

   @Override
   public final void onDataChanged(NotifyItem item) {
      // Only WemediaNotifyItem triggers a refresh. The comment is looked up again by
      // lastCommentId, and a null result, such as a card that never bound a hot comment, leaves
      // the box as it is.
      if (item instanceof WemediaNotifyItem) {
         CommentData data = CommentModel.ModelHolder.getInstance().getComment(this.lastCommentId);
         if (data != null && this.commentView != null) {
            this.commentView.bindComment(data);
         }
      }

   }
}
