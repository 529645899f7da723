package com.uc.infoflow.qiqu.channel.controller;

import android.content.Intent;

import com.uc.infoflow.qiqu.business.share.export.ShareIntent;

/**
 * Builds the share intent for an article: its title and address, and the platform it goes to
 * (empty for the platform chooser).
 */
public final class IntentBuilder {
    private final ShareIntent mShareIntent;

    private IntentBuilder(ShareIntent shareIntent) {
        mShareIntent = shareIntent;
    }

    public static IntentBuilder create(String title, String url, String target) {
        ShareIntent shareIntent = ShareIntent.create();
        shareIntent.mTitle = title;
        shareIntent.url = url;
        shareIntent.target = target;
        return new IntentBuilder(shareIntent);
    }

    public final Intent build() {
        return mShareIntent.toIntent();
    }
}
