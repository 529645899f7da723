/*
 * A vertical, centred stack of two clickable images, each with its own click listener. Both images
 * take their drawables from the current theme, once at construction and again on each
 * onThemeChange call.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class EducateView extends LinearLayout {
   private ImageView bottomImage;
   IUiObserver observer;
   private ImageView topImage;

   public EducateView(Context context, IUiObserver observer) {
      super(context);
      this.observer = observer;
      this.setOrientation(LinearLayout.VERTICAL);
      this.topImage = new ImageView(this.getContext());
      this.addView(this.topImage);
      this.topImage.setOnClickListener(new EducateViewClickListener(this));
      this.bottomImage = new ImageView(this.getContext());
      this.addView(this.bottomImage);
      this.bottomImage.setOnClickListener(new EducateButtonClickListener(this));
      this.setGravity(Gravity.CENTER);
      // Runs only after both image views exist, because onThemeChange dereferences them.
      this.onThemeChange();
   }

   /**
    * Reloads both drawables, so a theme switch needs only this call and no rebuild of the view.
    */
   public final void onThemeChange() {
      this.topImage.setImageDrawable(ResTools.getDrawable("wemedia_educate.png"));
      this.bottomImage.setImageDrawable(ResTools.getDrawable("wemedia_educate_btn.png"));
   }
}
