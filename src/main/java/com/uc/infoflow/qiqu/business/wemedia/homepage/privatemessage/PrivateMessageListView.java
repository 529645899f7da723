/*
 * Chat list widget with one permanent header container whose status TextView spins endlessly while
 * a load is shown. showLoadingHeader reveals the status and starts the spin. setHeaderShown stores
 * the flag and takes the status down. The container is detached and reattached as the status
 * shows. Every touch hides the input method and, when a TouchEventListener is set, calls it 350 ms
 * later through ListTouchRunnable. Theme changes re-skin the scrollbar and the status background.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.view.View;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationIds;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class PrivateMessageListView extends ListViewEx implements INotify {
   FrameLayout headerContainer;
   /**
    * Last value passed to setHeaderShown; this class only stores it.
    */
   boolean headerShown = false;
   IUiObserver observer;
   boolean scrolling = false;
   TextView statusView;
   /**
    * Set by callers; while it is null, touches only close the keyboard.
    */
   TouchEventListener touchEventListener;
   AnimationSet loadingAnimation;
   
   public interface TouchEventListener {
	   void onTouchInvoked();
   }

   // Shows the status header with its rotating animation if it is hidden.
   static void showLoadingHeader(PrivateMessageListView view) {
      // The GONE check keeps repeated calls from restarting the spin or re-adding the header.
      if(view.statusView.getVisibility() == View.GONE) {
         view.statusView.setVisibility(View.VISIBLE);
         view.statusView.startAnimation(view.loadingAnimation);
         // Removing before adding leaves the container in the list exactly once, whether or not it
         // was still attached.
         view.removeHeaderView(view.headerContainer);
         view.addHeaderView(view.headerContainer);
      }
   }

   public PrivateMessageListView(Context context, IUiObserver observer) {
	  super(context);
      this.observer = observer;
      setDivider(null);
      setSelector(new ColorDrawable(0));
      setCacheColorHint(0);
      this.headerContainer = new FrameLayout(this.getContext());
      this.statusView = new TextView(this.getContext());
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the list width and is as
      // tall as the status view plus its 12 dp margins.
      AbsListView.LayoutParams vheader = new AbsListView.LayoutParams(-1, -2);
      this.headerContainer.setLayoutParams(vheader);
      this.statusView.setGravity(Gravity.CENTER_HORIZONTAL);
      FrameLayout.LayoutParams lpads = new FrameLayout.LayoutParams(-2, -2);
      lpads.gravity = Gravity.CENTER;
      lpads.topMargin = (int)Utilities.convertDipToPixels(this.getContext(), 12.0F);
      lpads.bottomMargin = (int)Utilities.convertDipToPixels(this.getContext(), 12.0F);
      this.headerContainer.addView(this.statusView, lpads);
      // The header is attached with its only child GONE, so it takes no height until a load shows
      // the status.
      this.statusView.setVisibility(View.GONE);
      this.addHeaderView(this.headerContainer);
      this.loadingAnimation = new AnimationSet(true);
      this.loadingAnimation.setInterpolator(new DecelerateInterpolator());
      this.loadingAnimation.setFillAfter(true);
      this.loadingAnimation.setFillEnabled(true);
      // Type 1 is RELATIVE_TO_SELF, so the view turns about its own centre, and repeat count -1
      // loops it until clearAnimation.
      RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
      rotate.setDuration(1000L);
      rotate.setRepeatCount(-1);
      rotate.setFillAfter(true);
      this.loadingAnimation.addAnimation(rotate);
      this.setOnScrollListener(new ListScrollListener(this));
      // 10 dp of bottom padding leaves a gap under the last message.
      this.setPadding(0, 0, 0, (int)Utilities.convertDipToPixels(this.getContext(), 10.0F));
      NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
      // Applied once here so the first draw already uses current theme resources; later changes
      // arrive through notify.
      this.onThemeChange();
   }

   @Override
   public final boolean onTouchEvent(MotionEvent ev) {
      // Runs for every touch event, moves included, before the list handles it.
      NotificationWindowManager.hideInputMethod(this.getContext(), this);
      if(this.touchEventListener != null) {
         // A new runnable is posted per event, so one drag can call the listener several times.
         this.postDelayed(new ListTouchRunnable(this), 350L);
      }

      return super.onTouchEvent(ev);
   }

   @Override
   public final void notify(NotificationEvent sender) {
      if(sender.id == NotificationIds.THEME_CHANGED) {
         this.onThemeChange();
      }

   }

   private void onThemeChange() {
      Utilities.setScrollbarVerticalThumbDrawable(this, ResTools.getDrawableSmart("scrollbar_thumb.9.png"));
      this.statusView.setBackgroundDrawable(ResTools.getDrawable("chat_sending_status_icon.png"));
   }

   public final void setHeaderShown(boolean show) {
      this.headerShown = show;
      // The flag is stored whatever its value, and the status is torn down only when it is
      // currently visible.
      if(this.statusView.getVisibility() == View.VISIBLE) {
         this.statusView.clearAnimation();
         this.statusView.setVisibility(View.GONE);
         this.removeHeaderView(this.headerContainer);
      }

   }
}
