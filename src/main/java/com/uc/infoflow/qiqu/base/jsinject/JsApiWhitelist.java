/*
 * Holds the fixed set of JS API names a page may call and answers whether a given name is in it.
 * The set is filled once in the constructor and nothing in the class changes it afterwards. Names
 * are grouped by prefix such as base, biz, infoflow, wemedia, qiqu and novel.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import java.util.HashSet;

public final class JsApiWhitelist {
    /**
     * Raw HashSet of String names. Lookups are exact and case-sensitive, unlike the
     * case-insensitive name matching in JsApiWeMediaHandler, so a name counts only when spelled
     * exactly as listed.
     */
    private HashSet apiNames = new HashSet();

    /**
     * Returns a boxed Boolean that is never null. A null name gives false, because null is never
     * added. Example: "wemedia.openArticle" gives true, but "WeMedia.openArticle" gives false.
     */
    public final Boolean isApiAllowed(String s) {
        if (apiNames.contains(s))
            return Boolean.valueOf(true);
        else
            return Boolean.valueOf(false);
    }

    /**
     * A new page API must have its exact name added here too, or isApiAllowed reports it as not
     * allowed.
     */
    public JsApiWhitelist() {
        apiNames.add("base.checkAPI");
        apiNames.add("base.getVersion");
        apiNames.add("base.displayMode");
        apiNames.add("base.onDisplayModeChange");
        apiNames.add("device.batteryLevel");
        apiNames.add("base.imageMode");
        apiNames.add("base.onImageModeChange");
        apiNames.add("biz.queryApp");
        apiNames.add("biz.share");
        apiNames.add("biz.startApp");
        apiNames.add("biz.queryAppIsDl");
        apiNames.add("biz.installApp");
        apiNames.add("biz.checkUpdate");
        apiNames.add("video.getFollowedVideos");
        apiNames.add("theme.setEnableSwipeGesture");
        apiNames.add("theme.applySkin");
        apiNames.add("theme.onlineSkinPreview");
        apiNames.add("biz.openWindow");
        apiNames.add("biz.quickDownload");
        apiNames.add("infoflow.notifyFlushWebItemInfo");
        apiNames.add("infoflow.openChannelWindow");
        apiNames.add("infoflow.openChannelWindowWithToken");
        apiNames.add("infoflow.openInfoFlowImageGallery");
        apiNames.add("infoflow.notifyContentPosState");
        apiNames.add("infoflow.getNewsData");
        apiNames.add("biz.customBar");
        apiNames.add("biz.setStatusBarBgColor");
        apiNames.add("comment.configInput");
        apiNames.add("comment.notifySendResult");
        apiNames.add("comment.notifyCommentCount");
        apiNames.add("account.openLoginWindow");
        apiNames.add("account.getUserInfo");
        apiNames.add("infoflow.backToList");
        apiNames.add("infoflow.priseFinishNotify");
        apiNames.add("base.invokeJsCallback");
        apiNames.add("biz.onShare");
        apiNames.add("biz.saveImage");
        apiNames.add("biz.openPageUrl");
        apiNames.add("account.onAccountStateChange");
        apiNames.add("video.play");
        apiNames.add("infoflow.switchSearch");
        // Together with wemedia.openArticle and wemedia.notifyFollowStatus below, this is one of
        // the three names JsApiWeMediaHandler dispatches on.
        apiNames.add("wemedia.openHomePage");
        apiNames.add("wemedia.onFollow");
        apiNames.add("infoflow.notifyFollowInfo");
        apiNames.add("infoflow.onCardClick");
        apiNames.add("infoflow.flushWeMediaInfo");
        apiNames.add("infoflow.userDidScroll");
        apiNames.add("notification.getMsgBoxInfo");
        apiNames.add("activity.playGameNotify");
        apiNames.add("activity.onPlayGameCallback");
        apiNames.add("activity.createToken");
        apiNames.add("biz.queryClientSession");
        apiNames.add("biz.favoStatusChange");
        apiNames.add("biz.openWeexWindow");
        apiNames.add("wemedia.openArticle");
        apiNames.add("wemedia.notifyFollowStatus");
        apiNames.add("biz.notifyWeexFlushItemInfo");
        apiNames.add("spam.getActivityToken");
        apiNames.add("spam.encrypt");
        apiNames.add("spam.sign");
        apiNames.add("wemedia.followWemedia");
        apiNames.add("freeflow.recordVerifyinfo");
        apiNames.add("freeflow.retriveUserInfo");
        apiNames.add("freeflow.activePackage");
        //qiqu js api
        apiNames.add("qiqu.addToMyFavourite");
        apiNames.add("qiqu.saveImageToPhotoAlbum");
        apiNames.add("qiqu.sendEmojiPic");
        apiNames.add("qiqu.loadMoreArticles");
        apiNames.add("qiqu.scrollToArticle");
        apiNames.add("qiqu.addEmotionToFavo");
        apiNames.add("qiqu.vote");
        apiNames.add("qiqu.saveSupportStatusToNative");
        // The order and grouping of this list have no effect on lookups, because the set is
        // unordered.
        apiNames.add("biz.toggleMenuPanel");

        // Adding a name that is already present would change nothing, since HashSet.add ignores
        // duplicates.
        apiNames.add("novel.getUserInfo");
        apiNames.add("novel.open");
        apiNames.add("novel.openBookshelf");
        apiNames.add("novel.openCurrentReadingBook");
        apiNames.add("infoflow.refreshResult");
        apiNames.add("infoflow.onClientEvent");

        apiNames.add("biz.openPicViewer");
    }
}
