/*
 * Forwards changes of the info_lottery_mylottery_pgurl parameter to
 * PersonalView.updateGiftVisibility, so the gift row tracks the new value.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import com.uc.business.us.UcParamService;

final class ParamChangeListener implements UcParamService.IUcParamChangeListener {
   PersonalView owner;

   ParamChangeListener(PersonalView view) {
      this.owner = view;
   }

   public final boolean onUcParamChange(UcParamService.IUcParamChangeListener.UcParamChangeType type, String key, String value) {
      if ("info_lottery_mylottery_pgurl".equals(key)) {
         this.owner.updateGiftVisibility(value);
      }
      // Returns true for every key, including the ones it ignores.
      return true;
   }
}
