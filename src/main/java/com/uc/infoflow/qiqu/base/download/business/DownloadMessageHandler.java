/*
 * Routes download-related messages. A JavaScript start-download request is acknowledged to the
 * page and then passed to the Android system download service. Two install messages, one carrying
 * a finished DownloadTask and one carrying a package Uri, both end in launching the system package
 * installer. handleMessage covers all three ids, while handleMessageSync covers only the
 * JavaScript request and always returns null.
 */
package com.uc.infoflow.qiqu.base.download.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.BaseController;
import com.uc.framework.MessageIds;
import com.uc.framework.MessageDispatcher;
import com.uc.infoflow.qiqu.base.download.DownloadTask;
import com.uc.infoflow.qiqu.base.jsinject.JSApiResult;

import org.json.JSONObject;

import java.io.File;

public final class DownloadMessageHandler extends BaseController {

    public DownloadMessageHandler(ControllerContext window) {
        super(window);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == MessageIds.jsStartDownload) {
            startDownloadFromJs(message.getData());
        } else if (message.what == MessageIds.installDownloadTask) {
            DownloadTask task = (DownloadTask) message.obj;
            // The lower-cased name is searched for ".apk" anywhere, so both "Game.APK" and
            // "game.apk.tmp" pass. Any other file is ignored without feedback.
            if (task.taskInfo.fileName.toLowerCase().contains(".apk")) {
                installApk(Uri.fromFile(new File(task.taskInfo.filePath, task.taskInfo.fileName)));
            }
        } else if (message.what == MessageIds.installPackageUri) {
            installApk((Uri) message.obj);
        }
    }

    private void installApk(Uri packageUri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The new-task flag is needed whenever the starting context is not an Activity. Any
            // failure to start the installer goes to the silent exception handler.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(packageUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    private static void startDownloadFromJs(Bundle bundle) {
        if (bundle != null) {
            String nativeToJsMode = bundle.getString("nativeToJsMode");
            String callbackId = bundle.getString("callbackId");
            int windowId = bundle.getInt("windowId");
            // The OK result is dispatched before the arguments are parsed, so the page's callback
            // reports success even when the JSON is absent or malformed. windowId reads 0 when the
            // bundle lacks it.
            JSApiResult result = new JSApiResult(JSApiResult.JsResultStatus.OK, "", nativeToJsMode, callbackId, windowId);
            Message message = Message.obtain();
            message.what = MessageIds.jsApiResult;
            message.obj = result;
            MessageDispatcher.getInstance().sendMessage(message);
            try {
                String methodArgs = bundle.getString("method_args");
                if (methodArgs != null) {
                    JSONObject object = new JSONObject(methodArgs);
                    // getString throws when "url" or "fileName" is absent, so either missing key
                    // skips the enqueue and ends in the silent handler.
                    String fileDownloadUrl = object.getString("url");
                    String fileName = object.getString("fileName");
                    String dir = InfoFlowDownloader.downloadDir;
                    // Getting the singleton runs its constructor on first use, which creates
                    // downloadDir before enqueueDownload writes into it.
                    InfoFlowDownloader.getInstance();
                    InfoFlowDownloader.enqueueDownload(fileDownloadUrl, true, "");
                }
            } catch (Exception e) {
                ExceptionHandler.processSilentException(e);
            }
        }
    }

    @Override
    public final Object handleMessageSync(Message message) {
        if (message.what == MessageIds.jsStartDownload) {
            startDownloadFromJs(message.getData());
        }
        return null;
    }
}
