/*
 * Runs commands that web pages send to the novel shell and calls JavaScript back in the page.
 * executeJsCommand picks a branch by command name and parses the novel JSON found in params. It
 * then stores the novel in NovelModel and forwards it to the UI observer as a numbered action, or
 * hands the work to a background task or to NovelDownloadController. The page url and window id of
 * the latest command are kept for invokeJsCallback. callJavascript wraps an escaped data string in
 * a javascript: URL and posts it as an EXECUTE_JAVASCRIPT message through MessageDispatcher.
 */
package com.uc.infoflow.qiqu.business.novel.controllers;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.HashMap;

import org.json.JSONObject;

public class JsCommandHandler {
    private static final String TAG = JsCommandHandler.class.getName();

    /**
     * Url and window of the most recent non-empty command; overwritten on every such call and read
     * by invokeJsCallback.
     */
    private String mUrl;
    private int mWindowId;
    private IUiObserver mUiObserver;
    public JsCommandHandler(IUiObserver ui) {
        mUiObserver = ui;
    }

    /**
     * Returns an empty string on every path, so results reach the page only through callbacks;
     * unknown commands do nothing. Too few params or unparsable novel JSON end the branch early,
     * some after a toast.
     */
    public final String executeJsCommand(String command, String url, String[] params, int WindowId) {
        
        // An empty or null command returns before url and window are stored, so the previous
        // values stay in place.
        if (StringUtils.isEmpty(command)) {
            return "";
        }
        
        this.mUrl = url;
        this.mWindowId = WindowId;
        
        NovelInfo nif;
        
        Log.i(TAG, "executeJsCommand " + command);
        // This command, novelHistoryByBook and novelGetStatus match case-sensitively; the other
        // three ignore case.
        if ("shell.novelAddToBookshelf".equals(command)) {
            if (params == null || params.length <= 0) {
                return "";
            }
            NovelInfo info = NovelUtils.parseNovelInfo(params[0]);
            if (info == null) {
                String msg = ResTools.getUCString(R.string.novel_reader_add_to_shelf_fail);
                 ToastManager.getInstance().showText(msg, Toast.LENGTH_SHORT);
            } else {
                // Reader settings are marked initialized only when the add succeeded, but action
                // 2002 is sent to the observer either way.
                boolean sucAddToShelf = NovelModel.getInstance().addNovelInfoToBookshelf(info);
                if (sucAddToShelf) {
                    ReaderSettingsManager.getInstance();
                    ReaderSettingsManager.markInitialized();
                }
                ActionParams  param = ActionParams.obtain();
                param.put(ParamKeys.KEY_NOVEL, info);
                mUiObserver.handleAction(2002, param, null);
                
                // The params object is recycled as soon as handleAction returns, so an observer
                // must copy anything it keeps.
                param.recycle();
            }
            
        } else if ("shell.novelHistoryByBook".equals(command)) {
            // Runs on ThreadManager queue 1 with the raw params, window and url, off the calling
            // thread.
            ThreadManager.post(1, new JsCallTask(this, params, WindowId, url));
        } else if ("shell.novelHandleCatalog".equalsIgnoreCase(command)) {
            // At least three params are required, although this branch reads only the first two.
            if (params == null || params.length < 3) {
                return "";
            }
            String openType = params[0];
            nif = NovelUtils.parseNovelInfoWithReading(params[1], false);
            if (nif == null) {
                String msg = "打开目录失败！";
                ToastManager.getInstance().showText(msg, Toast.LENGTH_SHORT);
            } else {
                // Cached in NovelModel before either action, even when openType matches neither
                // branch.
                NovelModel.getInstance().putNovelInfo(nif);
                if ("1".equalsIgnoreCase(openType)) {
                    ActionParams param = ActionParams.obtain();
                    param.put(ParamKeys.KEY_NOVEL, nif);
                    mUiObserver.handleAction(2009, param, null);
                    param.recycle();
                    
                } else if ("2".equalsIgnoreCase(openType) && nif.novelType == 4) {
                    ActionParams param = ActionParams.obtain();
                    param.put(ParamKeys.KEY_NOVEL, nif);
                    mUiObserver.handleAction(2010, param, null);
                    param.recycle();

                }
            }
        } else if ("shell.novelOpenReadingWindow".equalsIgnoreCase(command)) {
            if (params == null || params.length < 2) {
                return "";
            }
            String nifjs = params[0];
            String indexjs = params[1];
            nif = NovelUtils.parseNovelInfo(nifjs);
            if (nif == null) {
                return "";
            }
            int chapterIndex = 0;
            // A non-numeric index is reported through processFatalException and reading starts at
            // chapter 0; for example, "abc" gives 0.
            try {
                chapterIndex = Integer.parseInt(indexjs);
            } catch (NumberFormatException e) {
                ExceptionHandler.processFatalException(e);
            }
            NovelModel.getInstance().putNovelInfo(nif);
            CatalogItem item = nif.getReadingInfo();
            // At chapter 0 with no usable reading position (no reading info, chapter id or content
            // url), the catalog info is cleared before the reader opens through action 2011.
            if (chapterIndex == 0 && (item == null 
                    || TextUtils.isEmpty(item.chapterId) || TextUtils.isEmpty(item.getContentUrl()))) {
                nif.setCatalogInfo(null);
            }
            ActionParams param = ActionParams.obtain();
            param.put(ParamKeys.KEY_NOVEL, nif);
            mUiObserver.handleAction(2011, param, null);
            param.recycle();
            
        } else if ("shell.novelDownloadBook".equalsIgnoreCase(command)) {
            if (params == null || params.length <= 0) {
                return "";
            }
            String nifjs = params[0];
            nif = NovelUtils.parseNovelInfo(nifjs);
            if (nif == null) {
                return "";
            }
            // Uses download type 257; the controller treats only 260 differently, so this takes
            // its normal path.
            NovelDownloadController.getInstance().handleNovelDownload(nif, 257);
        } else if ("shell.novelGetStatus".equals(command)) {
            // The status lookup runs on queue 1, and JsStatusTask sends the reply to the callback
            // named in params[0].
            ThreadManager.post(1, new JsStatusTask(this, params, WindowId, url));
        }
        
        return "";
    }

    /**
     * 回调脚本
     * @param jsCallback
     * @param windowId
     * @param sData
     * @param url
     */
    static void callJavascript(final String jsCallback, final int windowId, final String sData, final String url) {
        // Builds a one-argument call in single quotes. Callback "cb" with data abc gives
        // javascript:cb('abc'); null or empty data gives cb('').
        final StringBuilder jsString = new StringBuilder();
        jsString.append("javascript:").append(jsCallback).append("('");
        if (!StringUtils.isEmpty(sData)) {
            appendJsStringContent(jsString, sData);
        }
        jsString.append("')");
        
        // Raw HashMap payload holding the script, the page url and the window id, which is
        // autoboxed to an Integer.
        HashMap map = new HashMap();
        map.put("js", jsString.toString());
        map.put("url", url);
        map.put("windowID", windowId);

        Message msg = Message.obtain();
        msg.what = MessageIds.EXECUTE_JAVASCRIPT;
        msg.obj = map;
        MessageDispatcher.getInstance().sendMessage(msg);
    }

    /**
     * Escapes characters that would end or alter a single-quoted JavaScript literal inside a
     * javascript: URL: backslash, both quotes, %, angle brackets, CR, LF, U+2028 and U+2029. For
     * example, it's becomes it\x27s and 50% becomes 50\x25. All other characters are copied
     * unchanged.
     */
    private static void appendJsStringContent(StringBuilder out, String value) {
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\':
                out.append("\\\\");
                break;
            case '\'':
                out.append("\\x27");
                break;
            case '"':
                out.append("\\x22");
                break;
            case '%':
                out.append("\\x25");
                break;
            case '<':
                out.append("\\x3c");
                break;
            case '>':
                out.append("\\x3e");
                break;
            case '\n':
                out.append("\\n");
                break;
            case '\r':
                out.append("\\r");
                break;
            case '\u2028':
                out.append("\\u2028");
                break;
            case '\u2029':
                out.append("\\u2029");
                break;
            default:
                out.append(c);
                break;
            }
        }
    }
    
    
    /**
     * 构造小说信息的JSON
     * @param name 小说名
     * @param author 作者
     * @param novelId 小说唯一标示
     * @param siteId 来源
     * @return
     */
    static String buildNovelInfoJson(String name, String author, String novelId, String siteId) {
        NovelInfo nif = null;
        String sotrageId = null;
        // Books from sites other than "shuqi" and "migu" are found by name and author; those two
        // sites are found by novelId.
        if (!StringUtils.equals(siteId, "shuqi") && !StringUtils.equals(siteId, "migu")) {
			nif = NovelModel.getInstance().getNovelInfo(name, author);
        } else {
        	sotrageId = novelId;
        	nif = NovelModel.getInstance().getNovelInfo(sotrageId);
        }
        JSONObject object = new JSONObject();
        // An unknown book gives the empty object "{}".
        if (nif == null) {
        	return object.toString();
        }
        
        // An exception stops filling, and the object is returned with whatever fields were already
        // put.
        try {
            object.put("name", nif.novelName);
            object.put("author", nif.novelAuthor);
            object.put("offline", nif.offlineStatus);
            object.put("isBookshelf", NovelModel.getInstance().isInBookshelf(nif));
            // history is added only when chapterToJson returns a non-null object for the reading
            // position.
            JSONObject history = NovelUtils.chapterToJson(nif.getReadingInfo());
            if (history != null) {
                object.put("history", history);
            }
        } catch (Exception e) {
        }
        
        return object.toString();
        
    }
    
    /**
     * 在当前窗口回调脚本
     * 
     * @param jsfunname
     * @param args
     */
    public final void invokeJsCallback(String jsfunname, String args) {
    	// Uses the window and url stored by the latest executeJsCommand, so a callback made after
    	// a later command goes to that later page.
    	callJavascript(jsfunname, mWindowId, args, mUrl);
    }
}
