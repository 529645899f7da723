/*
 * Opens picture viewer windows in response to dispatched messages and starts sharing of a viewed
 * picture. A PREVIEW_IMAGE bundle opens a single-picture window, and a JSON message with a data
 * array opens a multi-picture window at a clamped index; both push a PicViewWindow2 onto the
 * window stack. statCode, set by whichever message came last, decides whether reader statistics
 * start on window state 6. State 7 ends them once no PicViewChromeWindow remains in the stack and
 * WaStatTracker.isWebOrPicWindow is false for the top window.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.SystemUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.INotify;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.InfoFlowStatManager;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewChromeWindow;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewWindowBase;
import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;
import com.uc.infoflow.qiqu.business.share.ShareStatistics;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.business.share.export.ShareItem;
import com.uc.application.infoflow.model.bean.card.ArticleImageItem;
import com.uc.util.base.thread.ThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理图片查看消息并打开图片窗口
 */
public final class PicViewWindow extends PicViewWindowBase {
    /**
     * Starts at 0; it is set to -1 for a bundle preview and 101 for a JSON list, and only
     * non-negative values start reader statistics in onWindowStateChange.
     */
    private int statCode;

    // 将图片保存为文件后发起分享，target 为空时交给分享面板处理
    static void shareImage(PictureInfo pictureInfo, Bitmap bitmap, ShareItem target) {
        ShareIntent entity = ShareIntent.create();
        // An empty description falls back to the share_title string for the title, while the
        // content keeps the raw description, which may be empty or null.
        entity.mTitle = StringUtils.isEmpty(pictureInfo.description) ? ResTools.getUCString(R.string.share_title) : pictureInfo.description;
        entity.mimeType = "image/*";
        entity.mContent = pictureInfo.description;
        // The file is attached only when saving returns a non-empty path that exists on disk;
        // otherwise the share proceeds without a file.
        String path = SystemUtil.saveBitmapToFile(bitmap);
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                entity.file = file.getAbsolutePath();
            }
        }
        entity.sourceType = 2;
        entity.imageSourceType = 1;
        Message message = Message.obtain();
        // With no target, the intent itself goes out with the general share command; with a
        // target, the target is stamped with the intent and its own id and becomes the message
        // payload.
        if (target == null) {
            message.what = MessageIds.shareIntentCommand;
            message.obj = entity.toIntent();
        } else {
            entity.target = target.id;
            target.intent = entity.toIntent();
            message.what = MessageIds.shareTargetCommand;
            message.obj = target;
        }
        message.arg1 = 1;
        MessageDispatcher.getInstance().sendMessage(message);
    }

    public PicViewWindow(ControllerContext context, INotify dispatcher) {
        super(context, dispatcher);
    }
    
    @Override
    public final void handleMessage(Message message) {
        if (message.what == MessageIds.PREVIEW_IMAGE) {
            if (message.obj instanceof Bundle) {
                Bundle bundle = (Bundle) message.obj;
                String picTitle = bundle.getString("TITLE");
                String picUrl = bundle.getString("IMAGE_URL");
                // Reset before the URL check, so a bundle with an empty URL still leaves -1 even
                // though no window opens.
                statCode = -1;
                if (!StringUtils.isEmpty(picUrl)) {
                    PictureInfo pi = new PictureInfo();
                    pi.description = picTitle;
                    pi.url = picUrl;

                    List<PictureInfo> picList = new ArrayList<PictureInfo>();
                    picList.add(pi);

                    PicViewWindow2 window = new PicViewWindow2(mContext, windowHost, this, this);
                    window.setItems(picList);
                    window.setTitle(picTitle);
                    window.setCurrentPosition(0);

                    windowStack.pushWindow(window, true);
                }
            }
        } else if (message.what == MessageIds.commandId470) {
            if (message.obj instanceof JSONObject) {
                // Set before parsing, so it stays 101 even when the JSON yields no window.
                statCode = 101;
                showImagesFromJson((JSONObject) message.obj);
            }
        }
    }
    
    private void showImagesFromJson(JSONObject bundle) {
        if (bundle != null) {
            // Any JSON error, such as a missing data array or an entry that is not an object,
            // abandons the whole request without opening a window.
            try {
                JSONArray picUrls = bundle.getJSONArray("data");

                List<PictureInfo> picList = new ArrayList<PictureInfo>();
                for (int i = 0; i < picUrls.length(); i++) {
                    JSONObject jobj = picUrls.getJSONObject(i);
                    ArticleImageItem aii = new ArticleImageItem();

                    String url = jobj.optString("picUrl");
                    // itemType defaults to 2 when absent; any other value, e.g. 1, marks the
                    // picture as a placeholder.
                    boolean isPlaceHolder = (jobj.optInt("itemType", 2) != 2);

                    // Entries without a picUrl are dropped, so list positions can differ from
                    // positions in the JSON array.
                    if (!TextUtils.isEmpty(url)) {
                        aii.url = url;
                        PictureInfo pi = PictureInfo.fromModel(aii);
                        pi.isPlaceHolder = isPlaceHolder;
                        picList.add(pi);
                    }
                }

                if (picList.size() > 0) {
                    // The index is clamped into the filtered list: with 3 pictures, -2 becomes 0
                    // and 7 becomes 2; a missing index reads as 0.
                    int currentIndex = bundle.optInt("index");
                    currentIndex = Math.max(0, currentIndex);
                    currentIndex = Math.min(currentIndex, picList.size() - 1);

                    PicViewWindow2 window = new PicViewWindow2(mContext, windowHost, this, this);
                    window.setItems(picList);
                    window.setCurrentPosition(currentIndex);

                    windowStack.pushWindow(window, true);
                }
            } catch (Exception e) {
                // nothing to do
            }
        }
    }
    
    @Override
    public final void handleSpecialAction(ActionParams params) {
        // Expects a PictureInfo under KEY_DATA, a share type string under KEY_EXTRA and a Bitmap
        // under KEY_BITMAP; a missing picture or an empty URL makes the call do nothing.
        PictureInfo pictureInfo = (PictureInfo) params.get(ParamKeys.KEY_DATA);
        String shareType = (String) params.get(ParamKeys.KEY_EXTRA);
        Bitmap thumbnail = (Bitmap) params.get(ParamKeys.KEY_BITMAP);
        if (pictureInfo != null && !StringUtils.isEmpty(pictureInfo.url)) {
            // Loading and sharing run as a posted PicViewShareLoadTask, and the pre-share
            // statistic is recorded right away without waiting for that task.
            ThreadManager.post(0, new PicViewShareLoadTask(this, shareType, pictureInfo, thumbnail));
            ShareStatistics.getInstance().recordSharePre(1, shareType, 0);
        }
    }
    
    @Override
    public final void onWindowStateChange(AbstractWindow window, byte state) {
        // Because statCode starts at 0, statistics start here even before any message is handled;
        // only the -1 from a bundle preview skips them.
        if (state == 6) {
            if (statCode >= 0) {
                WaStatTracker.getInstance().startReaderStat(statCode);
            }
        } else if (state == 7) {
            WaStatTracker.getInstance();
            AbstractWindow topWindow = windowStack.getTopWindow();
            // Taken from the top window before the stack walk, and independent of it.
            boolean isTopWindow = !WaStatTracker.isWebOrPicWindow(topWindow);

            // 统计当前堆栈内的所有图片窗口，
            // 没有图片窗口时结束阅读统计
            ArrayList<PicViewChromeWindow> picWindows = new ArrayList<PicViewChromeWindow>();
            topWindow = windowStack.getTopWindow();
            // Walks from the top window down through previous windows, collecting each
            // PicViewChromeWindow, and stops once the current window is null.
            while (true) {
                if (topWindow instanceof PicViewChromeWindow) {
                    picWindows.add((PicViewChromeWindow) topWindow);
                }
                if (topWindow == null) {
                    break;
                }
                topWindow = windowStack.getPreviousWindow(topWindow);
            }

            boolean readArticleEnd = (picWindows.size() == 0);

            // Both conditions are needed: a picture window anywhere in the stack, or a web or
            // picture window on top, keeps reader statistics running.
            if (readArticleEnd && isTopWindow) {
                WaStatTracker.getInstance().endReaderStat();
                InfoFlowStatManager.getInstance().onArticleExit();
            }
        }
    }
}
