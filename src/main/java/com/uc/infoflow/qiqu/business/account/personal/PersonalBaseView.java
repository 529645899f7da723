/*
 * Base frame for the personal-center screens. It holds the observer that click actions are sent
 * to, plus the content layout and buttons that subclasses create, and recolours the optional
 * colour block on theme changes.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.Button;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public class PersonalBaseView extends FrameLayout {
   protected FrameLayout contentLayout;
   protected IUiObserver observer;
   protected Button scanButton;
   protected boolean enabled;
   protected Button settingButton;
   protected View colorBlock;

   public PersonalBaseView(Context context, IUiObserver observer) {
      super(context);
      this.observer = observer;
      // Starts enabled; nothing in this class changes it.
      this.enabled = true;
   }

   public void onThemeChange() {
      // colorBlock stays null unless a subclass assigns it, so the check keeps theme changes
      // harmless.
      if (this.colorBlock != null) {
         this.colorBlock.setBackgroundColor(ResTools.getColor("constant_yellow"));
      }

   }
}
