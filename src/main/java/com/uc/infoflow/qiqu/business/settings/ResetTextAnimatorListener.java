/*
 * When the animation it is attached to starts, replaces the owning ClearCacheItem's detail text
 * with the no-cache string, so the label changes at the moment the animation begins.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

final class ResetTextAnimatorListener extends AnimatorListenerAdapter {
    final ClearCacheItem owner;

    ResetTextAnimatorListener(ClearCacheItem cachesettingitem) {
        owner = cachesettingitem;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        owner.detailView.setText(ResTools.getUCString(R.string.no_cache_setting_item));
    }
}
