/*
 * Builds and decodes the JSON exchanged by the novel network code: a title and author request
 * body, plus replies for catalog updates, account info, book updates, chapter lists and download
 * packages. Each reply parser checks a status field first and returns null, or a partial result,
 * rather than throwing. Failures are passed to ExceptionHandler. Book-update replies arrive
 * M9-encrypted and are decrypted here. parseContentInfo also writes the package size back into
 * NovelModel.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import android.text.TextUtils;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterRecord;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelContentInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.json.JsonHelper;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser
{

    /**
     * Returns JSON with title and author fields, or null if either is empty or serialisation
     * fails.
     */
    public static String buildCatalogRequestJson(String title, String author)
    {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(author))
            return null;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("title", title);
            jsonObject.put("author", author);
            return jsonObject.toString();
        }
        catch (JSONException e)
        {
            Log.e("NovelNetworkRequest", "NovelContentUrlRequest.compostData compost Data Error...");
            ExceptionHandler.processFatalException(e);
        }
        return null;
    }

    /**
     * Accepts only status 1, and a missing status reads as 0. The info object supplies the title
     * and author, stored in filePath and localPath. The data object, if present, fills url, size,
     * time and the oss_domain value kept in tempPath. A reply without info gives null; one without
     * data gives a result with only title and author.
     */
    public static NovelContentInfo parseCatalogUpdate(String response)
    {
        NovelContentInfo contentInfo = null;
        if(response != null) {
            try
            {
                JSONObject json = new JSONObject(response);
                int status = json.optInt("status");
                if(status != 1) {
                    Log.e("NovelNetworkRequest", (new StringBuilder()).append("NovelCatalogUpdateResopnseDecoder.parseResponseData status is: ").append(status).toString());
                } else if(!json.has("info")) {
                    Log.e("NovelNetworkRequest", "NovelCatalogUpdateResopnseDecoder.parseResponseData has no info...");
                } else {
                    JSONObject info = json.optJSONObject("info");
                    contentInfo = new NovelContentInfo();
                    contentInfo.filePath = info.optString("title");
                    contentInfo.localPath = info.optString("author");
                    if(!json.has("data")) {
                        Log.e("NovelNetworkRequest", "NovelCatalogUpdateResopnseDecoder.parseResponseData has no data...");
                    } else {
                        JSONObject data = json.optJSONObject("data");
                        contentInfo.mUrl = data.optString("url");
                        contentInfo.mSize = data.optInt("size");
                        contentInfo.timestamp = data.optLong("time");
                        contentInfo.tempPath = data.optString("oss_domain");
                    }
                }
            }
            catch(JSONException e)
            {
                Log.e("NovelNetworkRequest", "NovelCatalogUpdateResopnseDecoder.parseResponseData Error...");
                ExceptionHandler.processFatalException(e);
            }
        }
        return contentInfo;
    }

    /**
     * Succeeds only when status is the string "200" and message is "success"; switching equal to 2
     * sets isSwitching. Any exception while reading, including one from a missing data object,
     * gives null.
     */
    public static AccountResult parseUserInfo(byte result[]) {
        if(result != null) {
            String temp = new String(result);
            try {
                JSONObject object = new JSONObject(temp);
                String status = object.optString("status");
                String msg = object.optString("message");
                if(StringUtils.equals("200", status) && StringUtils.equals(msg, "success")) {
                    AccountResult ret = new AccountResult();
                    object = object.optJSONObject("data");
                    ret.userId = object.optString("userid");
                    ret.ucdId = object.optString("ucdid");
                    ret.ucId = object.optString("ucid");
                    ret.bindType = object.optInt("bind_type");
                    ret.isSwitching = object.optInt("switching") == 2;
                    return ret;
                }
            }
            catch(Exception e) {
                ExceptionHandler.processFatalException(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Decrypts the reply with M9 and requires state "200" and message "success", else returns
     * null. Only books named in bookIds and present under data are returned, in bookIds order. For
     * example, bookIds A and B with data holding only B gives a one-element list. An exception
     * midway keeps the entries parsed so far. Null or empty bookIds gives null.
     */
    public static List parseBookUpdates(byte result[], List bookIds) {
        List updates = null;
        if(result != null && bookIds != null && bookIds.size() != 0) {
            String temp = new String(EncryptHelper.decrypt(result, EncryptMethod.M9));
            List parsed = new ArrayList();
            try {
                JSONObject obj = new JSONObject(temp);
                String status = obj.optString("state");
                String msg = obj.optString("message");
                if(!StringUtils.equals("200", status) || !StringUtils.equals(msg, "success")) {
                    return null;
                }
                JSONObject data = obj.optJSONObject("data");
                if(data == null) {
                    return null;
                }
                // The list is cast unchecked, so every element must be a BookIdInfo. Any other
                // type throws inside the try and ends the loop.
                for(BookIdInfo info : (List<BookIdInfo>) bookIds) {
                    if(info == null) {
                        continue;
                    }
                    JSONObject item = data.optJSONObject(info.bookId);
                    if(item == null) {
                        continue;
                    }
                    BookUpdateInfo update = new BookUpdateInfo();
                    update.bookId = item.optString("bookId");
                    update.bookName = item.optString("bookName");
                    update.updateTime = item.optLong("anyUpTime");
                    update.updateType = item.optInt("updateType");
                    parsed.add(update);
                }
            }
            catch(Exception e) {
                ExceptionHandler.processFatalException(e);
            }
            updates = parsed;
        }
        return updates;
    }

    /**
     * Flattens the volumeList array of each element into one list. A missing or non-array
     * volumeList throws JSONException to the caller. Null input gives null, and an empty array
     * gives an empty list.
     */
    public static List parseChapterVolumes(JSONArray volumes, String bookId, String bookTitle, String bookSource) throws JSONException {
        List list = null;
        if(volumes != null) {
            int i = 0;
            for(list = new ArrayList(); i < volumes.length(); i++) {
                List result = parseChapters(volumes.getJSONObject(i).getJSONArray("volumeList"), bookId, bookTitle, bookSource);
                if(result != null) {
                    list.addAll(result);
                }
            }
        }
        return list;
    }

    /**
     * Parses one list of chapters of a book; the chapter id is the key of its content, under which
     * the catalog stores and finds it.
     */
    public static List parseChapters(JSONArray chapters, String bookId, String bookTitle, String bookSource)
        throws JSONException
    {
        List list = null;
        if (chapters != null)
        {
            list = new ArrayList();
            for (int i = 0; i < chapters.length(); i++)
            {
                JSONObject obj = chapters.getJSONObject(i);
                CatalogItem chapter = new CatalogItem();
                // Fields are filled from the JSON first, so the three assignments below win over
                // anything JsonHelper set on those fields.
                JsonHelper.toObject(obj, chapter);
                chapter.bookSource = bookSource;
                chapter.bookId = bookId;
                chapter.bookTitle = bookTitle;
                String chapterId = chapter.chapterId;
                String.valueOf(chapter.chapterOrder);
                chapter.contentKey = NovelUtils.identity(chapterId);
                list.add(chapter);
            }

        }
        return list;
    }

    /**
     * Requires state "200", message "success" and a data object, else returns null. Any exception
     * is reported and gives null.
     */
    public static NovelContentInfo parseContentInfo(String bookId, String json) {
        NovelContentInfo contentInfo = null;
        if(!StringUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String state = object.optString("state");
                String message = object.optString("message");
                if(StringUtils.equals("200", state) && StringUtils.equals(message, "success")) {
                    JSONObject data = object.optJSONObject("data");
                    if(data != null) {
                        // bagSize is divided by 1000 for the stored package size, e.g. 2500
                        // becomes "2.5" and 3000 becomes "3.0". The returned info keeps the raw
                        // size.
                        int size = data.optInt("bagSize");
                        double result = size / 1000D;
                        // As a side effect, the cached NovelInfo for bookId, if any, gets the new
                        // size and NovelModel is notified.
                        NovelInfo model = NovelModel.getInstance().getNovelInfo(bookId);
                        if(model != null) {
                            model.packageSize = String.valueOf(result);
                            NovelModel.getInstance().onNovelInfoUpdate(model);
                        }
                        String url = data.optString("url");
                        NovelContentInfo info = new NovelContentInfo();
                        info.mSize = size;
                        info.mUrl = url;
                        contentInfo = info;
                    }
                }
            }
            catch (Exception e)
            {
                ExceptionHandler.processFatalException(e);
            }
        }
        return contentInfo;
    }

    public static final class BookDetailHolder
    {

        public ChapterRecord bookDetail;
        public String bookId;
    }

    /**
     * One book to query in parseBookUpdates, which reads only bookId.
     */
    public static final class BookIdInfo
    {

        public String bookId;
        public int chapterNum;
        public long anyUpdateTime;
    }

    /**
     * Result of parseBookUpdates; updateTime comes from the reply's anyUpTime field.
     */
    public static final class BookUpdateInfo
    {

        public String bookId;
        public String bookName;
        public long updateTime;
        public int updateType;
    }

    /**
     * Filled from the userid, ucdid, ucid and bind_type fields of the reply's data object.
     */
    public static final class AccountResult
    {

        public int bindType;
        public boolean isSwitching;
        public String ucId;
        public String ucdId;
        public String userId;

    }

}
