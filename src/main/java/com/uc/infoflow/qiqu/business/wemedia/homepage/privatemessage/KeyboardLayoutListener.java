/*
 * Detects the soft keyboard from global layout passes of a PrivateMessageView by comparing its
 * visible display height with HardwareUtil.screenHeight, and does nothing while
 * Utilities.getScreenOrientation() returns 2. When the visible height drops below 90% of the
 * screen, it sets isMenuVisible and schedules two scroll tasks unless the input field has focus.
 * When the height comes back, it sends action 28 once and moves focus to hiddenInput.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.view.ViewTreeObserver;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.base.params.ActionParams;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   KeyboardLayoutListener(PrivateMessageView owner) {
	  this.owner = owner;
   }

   final PrivateMessageView owner;

   @Override
   public final void onGlobalLayout() {
      int vh = PrivateMessageView.getVisibleDisplayHeight(this.owner);
      int wh = HardwareUtil.screenHeight;
      this.owner.keyboardHeight = vh;
      if(Utilities.getScreenOrientation() != 2) {
         // With a 1920 px screen the cut-off is 1728 px, so a visible height of 1100 px takes this
         // branch.
         if((double)vh < (double)wh * 0.9D) {
            if(!this.owner.inputEditText.isFocused()) {
               this.owner.postDelayed(this.owner.scrollTask, 100L);
               this.owner.postDelayed(new ScrollToBottomTask(this), 150L);
            }

            this.owner.isMenuVisible = true;
         } else if(this.owner.isMenuVisible) {
            ActionParams par = ActionParams.obtain();
            this.owner.observer.handleAction(28, par, null);
            par.recycle();
            this.owner.isMenuVisible = false;
            this.owner.hiddenInput.requestFocus();
         }
      }

   }
}
