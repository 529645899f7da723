/*
 * Animates the middle view's top margin when message 2001 or 2002 arrives, by passing a signed
 * pixel delta to PersonalLoginView.startMarginAnimation. Both messages measure the same gap, from
 * the resting margin (the smaller-density dimension on low-resolution screens) to the input
 * margin, so they move the view in opposite directions.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.os.Handler;
import android.os.Message;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

final class MarginHandler extends Handler {
   PersonalLoginView owner;

   MarginHandler(PersonalLoginView loginView) {
      this.owner = loginView;
   }

   public final void handleMessage(Message message) {
      float start;
      float end;
      switch(message.what) {
      case 2001:
         start = InfoFlowUtils.isLowResolutionScreen()
               ? ResTools.getDimenFloat(R.dimen.personal_smalldensity_login_middleview_top_margin)
               : ResTools.getDimenFloat(R.dimen.personal_login_middleview_top_margin);
         end = ResTools.getDimenFloat(R.dimen.personal_login_middleview_top_margin_input);
         // Delta is input minus resting: with a resting margin of 100px and an input margin of
         // 40px, this passes -60.
         owner.startMarginAnimation(end - start);
         return;
      case 2002:
         if (InfoFlowUtils.isLowResolutionScreen()) {
            start = ResTools.getDimenFloat(R.dimen.personal_smalldensity_login_middleview_top_margin);
         } else {
            start = ResTools.getDimenFloat(R.dimen.personal_login_middleview_top_margin);
         }

         end = ResTools.getDimenFloat(R.dimen.personal_login_middleview_top_margin_input);
         // Resting minus input: with the same 100px and 40px this passes +60, undoing the 2001
         // shift.
         owner.startMarginAnimation(start - end);
         return;
      // Any other message code is ignored.
      default:
         return;
      }
   }
}
