package com.uc.infoflow.qiqu.business.settings;

final class TextUpdateRunnable implements Runnable {
    final HideAfterAnimationListener owner;
    final String text;

    TextUpdateRunnable(HideAfterAnimationListener hideAfterAnimationListener, String str) {
        this.owner = hideAfterAnimationListener;
        this.text = str;
    }

    public final void run() {
        // Shows the text on the setting view's description item.
        this.owner.settingView.descriptionItem.setDescription(this.text);
    }
}
