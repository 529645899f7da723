/*
 * A NotifyItem that carries the ErrorResponse of a failed request to model observers.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class ErrorNotifyItem extends NotifyItem {
   private ErrorResponse error;

   public ErrorNotifyItem(ErrorResponse error) {
      this.error = error;
   }
}
