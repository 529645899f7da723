/*
 * Answers a page's book status query when run on a worker thread. It looks the book up by name and
 * author and reduces shelf membership, chapter index and offline readiness to one state code. It
 * then sends {bookName, author, stateCode} to the JavaScript callback named in args[0].
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class JsStatusTask implements Runnable {
    final JsCommandHandler mOwner;
    final String[] args;
    final int mWindowId;
    final String url;

    JsStatusTask(JsCommandHandler owner, String[] params, int windowId, String url) {
        mOwner = owner;
        args = params;
        mWindowId = windowId;
        this.url = url;
    }

    @Override
    public final void run() {
        // At least four args are needed: args[0] is the callback, args[2] the name and args[3] the
        // author. With fewer args the task ends with no callback.
        if (args == null || args.length <= 3) {
            return;
        }
        
        final String name = args[2];
        final String author = args[3];
        // Codes: "0" means an unknown book, or an off-shelf book without a chapter index, and "2"
        // an off-shelf book with one. On the shelf the code is 4, plus 2 with a chapter index,
        // plus 1 when offline ready; for example, indexed but not offline gives "6".
        String bookStatus = "0";
        NovelInfo bookInfo = NovelModel.getInstance().getNovelInfo(name, author);
        if (bookInfo != null) {
            boolean inBookShelf = NovelModel.getInstance().isNovelInBookshelf(name, author);
            if (inBookShelf) {
                if (bookInfo.hasChapterIndex()) {
                    if (bookInfo.isOfflineReady()) {
                        bookStatus = "7";
                    } else {
                        bookStatus = "6";
                    }
                } else {
                    if (bookInfo.isOfflineReady()) {
                        bookStatus = "5";
                    } else {
                        bookStatus = "4";
                    }
                }
            } else {
               if (bookInfo.hasChapterIndex()) {
                   bookStatus = "2";
               }
            }
        }
        final JSONObject json = new JSONObject();
        try {
            json.put("bookName", name);
            json.put("author", author);
            json.put("stateCode", bookStatus);
        } catch (JSONException e) {
            // A JSON failure is reported, and the callback still receives whatever fields were
            // set.
            ExceptionHandler.processFatalException(e);
        }
        
        JsCommandHandler.callJavascript(args[0], mWindowId, json.toString(), url);
    }
}
