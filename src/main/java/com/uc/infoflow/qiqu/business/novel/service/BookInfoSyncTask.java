/*
 * Asks a remote book-info endpoint about a list of book ids and marks the matching local novels as
 * having something new. run builds a signed form body from the ids and posts it to the URL stored
 * under the "book_shuqi_book_info" config key. It then parses the reply into BookInfoItem entries
 * and pushes each changed NovelInfo back through NovelModel. Every exception goes to
 * ExceptionHandler.processSilentException, so a failure part way through stops the remaining
 * updates and leaves the stored time unchanged.
 */
package com.uc.infoflow.qiqu.business.novel.service;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.business.ConfigHelper;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.ApiSigner;
import com.uc.infoflow.qiqu.business.novel.controllers.dataprocess.NovelRemoteFetcher;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.BookInfoItem;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.List;

final class BookInfoSyncTask implements Runnable {
    final NovelUpdateChecker owner;
    /**
     * Raw list whose elements are cast to String when the body is built; a null or empty list
     * makes run send nothing.
     */
    final List bookIds;

    BookInfoSyncTask(NovelUpdateChecker checker, List bookIds) {
        this.owner = checker;
        this.bookIds = bookIds;
    }

    @Override
    public final void run() {
        try {
            List ids = this.bookIds;
            String param = "";
            if (ids != null && ids.size() > 0) {
                // Seconds since the epoch; the same string is sent as timestamp and fed into the
                // sign.
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                // Joins the ids into a bracketed, comma-separated list, e.g. ids "12" and "34"
                // give "[12,34]".
                StringBuilder idSb = new StringBuilder("[");
                for (int i = 0; i < ids.size(); i++) {
                    idSb.append((String) ids.get(i));
                    if (i == ids.size() - 1) {
                        idSb.append("]");
                    } else {
                        idSb.append(",");
                    }
                }
                String idList = idSb.toString().trim();
                // The sign is the MD5 of the id list, the literal "1", the timestamp and the two
                // values from NovelUtils, in that order; the query from ApiSigner.buildUserQuery
                // is appended after it.
                param = String.format("bookIds=%s&timestamp=%s&sign=%s&%s", new Object[]{idList, time, Md5Utils.getMD5(idList + "1" + time + NovelUtils.loadStoredCode() + NovelUtils.decodeBuiltInSecondary()), ApiSigner.buildUserQuery()});
            }
            if (!TextUtils.isEmpty(param)) {
                byte[] body = NovelRemoteFetcher.postBytes(ConfigHelper.getConfigValue("book_shuqi_book_info"), param);
                if (body != null && body.length != 0) {
                    ArrayList bookItems = NovelRemoteFetcher.parseBookList(body);
                    if (bookItems != null && bookItems.size() != 0) {
                        for (int i = 0; i < bookItems.size(); i++) {
                            String newBookId = ((BookInfoItem) bookItems.get(i)).name;
                            // Only items whose count is not 1 are treated as changed, and the
                            // item's name is used as the novel id for the lookup.
                            if (((BookInfoItem) bookItems.get(i)).count != 1) {
                                NovelInfo info = NovelModel.getInstance().getNovelInfo(newBookId);
                                if (info != null) {
                                    NovelCatalogService service = this.owner.callback.getNovelCatalogService();
                                    // A catalog status of 4 is moved to 3 before the novel is
                                    // flagged as new and saved.
                                    if (info.catalogStatus == 4) {
                                        info.catalogStatus = 3;
                                    }
                                    info.isShowNew = true;
                                    NovelModel.getInstance().onNovelInfoUpdate(info);
                                }
                            }
                        }
                        // The sync time is recorded whenever the reply parsed to at least one
                        // item, even if none of them changed a novel.
                        DeviceStore.setLongValue("DB7ECF63A877D4D11CE2905349D6A8B4", System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }
}
