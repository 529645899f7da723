/*
 * Passes book-read updates to the Weex page as a novel.bookOnRead event.
 */
package com.uc.infoflow.qiqu.channel.controller.novel;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

final class BookReadObserver implements Observer {

    final NovelFeedController owner;

    BookReadObserver(NovelFeedController ctrl) {
        owner = ctrl;
    }

    @Override
    public void update(Observable o, Object obj) {
        // A JSONObject is sent as its JSON text. Any other value, null included, sends an empty
        // string, so the event always fires.
        if (obj instanceof JSONObject) {
            owner.weexPage.emit("novel.bookOnRead", ((JSONObject) obj).toString());
        } else {
            owner.weexPage.emit("novel.bookOnRead", "");
        }
    }
}
