/*
 * Builds the hot-comment box shown under a humour card and keeps its like highlight in step with
 * the comment model. The constructor stacks a top row (nickname plus a like area with count and
 * icon), the comment text and a hidden ChatImageView. bindComment stores the comment, shows its
 * like count and sets liked from CommentModel's flag for its id. refreshColors then paints the
 * icon and count yellow when liked and gray otherwise. Any code that changes liked must call
 * refreshColors afterwards, or the colours stay stale.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.chatinput.ChatImageView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.comment.CommentModel;

public final class HotCommentView extends LinearLayout {
   TextView nameText;
   TextView contentText;
   ChatImageView avatarView;
   TextView likeCount;
   ImageView likeIcon;
   private LinearLayout topRow;
   private LinearLayout likeArea;
   IUiObserver uiObserver;
   CommentData comment;
   boolean liked;

   // Marks the comment as liked.
   static boolean markLiked(HotCommentView view) {
      view.liked = true;
      return true;
   }

   public HotCommentView(Context context, IUiObserver observer) {
      super(context);
      this.uiObserver = observer;
      this.setOrientation(LinearLayout.VERTICAL);
      int size = ResTools.dpToPxI(12.0F);
      this.setPadding(size, ResTools.dpToPxI(7.0F), size, size);
      this.topRow = new LinearLayout(context);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
      rowParams.bottomMargin = ResTools.dpToPxI(10.0F);
      this.addView(this.topRow, rowParams);
      this.nameText = new TextView(context);
      this.nameText.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_15dp));
      this.nameText.setSingleLine(true);
      this.nameText.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(-2, -2);
      // The weight lets the nickname take all leftover width in the row, which pushes the like
      // area to the right end. A long name is cut with an ellipsis rather than squeezing the like
      // area.
      nameParams.weight = 1.0F;
      this.topRow.addView(this.nameText, nameParams);
      this.likeArea = new LinearLayout(context);
      // Only the like area gets this listener. Taps elsewhere on the box reach the listener set on
      // the whole view further down.
      this.likeArea.setOnClickListener(new LikeClickListener2(this));
      this.likeArea.setPadding(ResTools.dpToPxI(15.0F), 0, 0, 0);
      this.topRow.addView(this.likeArea, new LinearLayout.LayoutParams(-2, -1));
      this.likeCount = new TextView(context);
      this.likeCount.setTextSize(0, ResTools.getDimenInt(R.dimen.comment_up_count_text_size));
      this.likeCount.setEllipsize(TextUtils.TruncateAt.END);
      this.likeCount.setSingleLine();
      LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(-2, -2);
      countParams.gravity = 16;
      this.likeArea.addView(this.likeCount, countParams);
      this.likeIcon = new ImageView(context);
      size = ResTools.getDimenInt(R.dimen.comment_up_image_size);
      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
      iconParams.leftMargin = ResTools.dpToPxI(4.0F);
      iconParams.gravity = 17;
      this.likeArea.addView(this.likeIcon, iconParams);
      this.contentText = new TextView(context);
      this.contentText.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_15dp));
      this.contentText.setLineSpacing(0.0F, 1.2F);
      LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-1, -2);
      this.addView(this.contentText, contentParams);
      this.setOnClickListener(new LikeClickListener3(this));
      this.avatarView = new ChatImageView(this.getContext());
      this.avatarView.enlargeSize();
      // The image starts hidden. HumorousCardView2.bind shows it only when the comment text
      // carries an emotion key.
      this.avatarView.setVisibility(GONE);
      LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-2, -2);
      this.addView(this.avatarView, imageParams);
   }

   /**
    * Both the icon tint and the count colour come from the liked flag, so a single call restores a
    * consistent look after bindComment, markLiked or a theme change.
    */
   final void refreshColors() {
      Drawable likeDrawable = CustomizedUiUtils.getDyeDrawable("qiqu_like_32.png", this.liked ? "constant_yellow" : "default_gray50");
      if (likeDrawable != null) {
         ResTools.setImageViewDrawable(this.likeIcon, likeDrawable);
      }

      this.likeCount.setTextColor(ResTools.getColor(this.liked ? "constant_yellow" : "default_gray25"));
   }

   public final void bindComment(CommentData data) {
      // A null comment is ignored, so the box keeps showing whatever comment it had before.
      if (data != null) {
         this.comment = data;
         this.likeCount.setText(String.valueOf(data.likeCount));
         // The like state comes from CommentModel and not from the comment object. A comment the
         // user already liked stays yellow after the card is rebound.
         if (CommentModel.ModelHolder.getInstance().isCommentFlagged(data.id)) {
            this.liked = true;
         } else {
            this.liked = false;
         }

         this.refreshColors();
      }
   }
}
