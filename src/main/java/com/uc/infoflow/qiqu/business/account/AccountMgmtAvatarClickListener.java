/*
 * Click listener that forwards a click to the owning AccountMgmtAvatarView's `clickListener`. It
 * does nothing if that field is null, and it reads the field at click time.
 */
package com.uc.infoflow.qiqu.business.account;

import android.view.View;

final class AccountMgmtAvatarClickListener
  implements View.OnClickListener
{
  final AccountMgmtAvatarView avatarView;

  AccountMgmtAvatarClickListener(AccountMgmtAvatarView view)
  {
    this.avatarView = view;
  }

  public final void onClick(View view)
  {
    if (this.avatarView.clickListener != null)
      this.avatarView.clickListener.onAccountMgmtAvatarClick();
  }
}
