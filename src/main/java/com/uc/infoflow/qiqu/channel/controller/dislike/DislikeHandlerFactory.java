/*
 * Picks the AbsDislikeHandler subclass for a DislikeConfig by its mType.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

public final class DislikeHandlerFactory {
    public static AbsDislikeHandler create(AbsDislikeHandler.DislikeConfig dislikeConfig) {
        AbsDislikeHandler dislikeHandler = null;
        // Type 0 gives the popup, 1 the bubble, 2 NoInterestHandler and 3 the dialog. Any other
        // value also gives the bubble handler, so create never returns null.
        switch (dislikeConfig.mType) {
        case 0:
            dislikeHandler = new PopupDislikeHandler(dislikeConfig);
            break;
        case 1:
            dislikeHandler = new NoInterestBubbleHandler(dislikeConfig);
            break;
        case 2:
            dislikeHandler = new NoInterestHandler(dislikeConfig);
            break;
        case 3:
            dislikeHandler = new DialogDislikeHandler(dislikeConfig);
            break;
        default:
            dislikeHandler = new NoInterestBubbleHandler(dislikeConfig);
        }
        return dislikeHandler;
    }
}
