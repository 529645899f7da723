/*
 * Separator card in the info flow showing a centered tip line with a refresh icon on its right.
 * initViews builds the text view, onThemeChanged sets its colors, icon and background, and bind
 * validates the data, notifies the observer, resets the colors and registers the card with
 * VideoManager as a theme adapter. unbind removes that registration, so bind and unbind must stay
 * paired. Each color comes from a pair of a plain value and a video value, chosen by isVideoStyle
 * in onThemeChanged or handed with a factor to ResTools.getTemporalColor in updateThemeStyle.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.util.CardTypes;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;
import com.uc.infoflow.qiqu.channel.widget.video.IVideoThemeAdapter;
import com.uc.infoflow.qiqu.channel.widget.video.VideoManager;

public final class VideoSeparatorCard extends AbstractInfoFlowCard implements IVideoThemeAdapter {
   private TextView titleView;
   private boolean isVideoStyle;

   public VideoSeparatorCard(Context context) {
      super(context);
   }

   @Override
   public final void onThemeChanged() {
      super.onThemeChanged();
      titleView.setTextColor(ResTools.getColor(isVideoStyle ? "constant_white50" : "default_grayblue"));
      // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic size
      // first; a missing drawable leaves the text without an icon.
      Drawable d = ResTools.getDrawable("last_read_refresh.png");
      if (d != null) {
         d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
      }
      titleView.setCompoundDrawables(null, null, d, null);
      if (isVideoStyle) {
         setBackgroundColor(ResTools.getColor("infoflow_item_video_bg_color"));
      } else {
         setBackgroundColor(ResTools.getColor("default_white"));
      }
   }

   @Override
   public final void initViews(Context context) {
      isVideoStyle = false;
      // Transparent until a theme change or style update sets a background color.
      setBackgroundColor(0);
      titleView = new TextView(context);
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResTools.getDimen(R.dimen.infoflow_item_separator_text_size));
      titleView.setGravity(Gravity.CENTER);
      titleView.setText(ResTools.getUCString(R.string.infoflow_separator_tips1));
      // Style 3 is Typeface.BOLD_ITALIC.
      titleView.setTypeface(Typeface.create(Typeface.DEFAULT, 3));
      titleView.setCompoundDrawablePadding(ResTools.getDimenInt(R.dimen.infoflow_item_separator_logo_padding));
      // Fixed separator height with wrap-content width, centered in the card.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) ResTools.getDimen(R.dimen.infoflow_item_separator_height));
      params.gravity = Gravity.CENTER;
      addView(titleView, params);
   }

   @Override
   public final void bind(int position, BaseChannelArticle data) {
      boolean ok = (data != null && CardTypes.SEPARATOR == data.getCardType());
      if (!ok) {
         // A null data value reaches this line too.
         throw new RuntimeException("Invalid card data. DataType:" + (data == null ? "null" : String.valueOf(data.getCardType())) + " CardType:" + CardTypes.SEPARATOR);
      }
      // Action 329 is sent only when an observer is set.
      if (observer != null) {
         observer.handleAction(329, null, null);
      }
      // Resets the colors with factor 0 before the card registers with VideoManager, so a reused
      // card starts from the same colors on every bind.
      updateThemeStyle(0.0f, 0.0f, CHANGE_NOTHING);
      VideoManager.getInstance().addThemeAdapter(this);
   }

   @Override
   public final int getCardType() {
      return CardTypes.SEPARATOR;
   }

   @Override
   public final void unbind() {
      // Undoes the registration made in bind.
      VideoManager.getInstance().removeThemeAdapter(this);
   }

   @Override
   public final void updateThemeStyle(float factor, float offset, int mode) {
      // Only factor changes the result; offset and mode are not read.
      titleView.setTextColor(ResTools.getTemporalColor(ResTools.getColor("default_grayblue"), ResTools.getColor("constant_white50"), factor));
      setBackgroundColor(ResTools.getTemporalColor(ResTools.getColor("default_white"), ResTools.getColor("infoflow_item_video_bg_color"), factor));
   }
}
