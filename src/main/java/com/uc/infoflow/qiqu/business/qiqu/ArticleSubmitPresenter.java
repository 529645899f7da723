/*
 * Drives the contribution flow. handleMessage opens the submission window, feeds it a picked image
 * and starts an image task, or routes to login before the publish window opens. handleAction is
 * the UI observer callback: it builds and posts the JSON submission, relays messages, reports
 * contribute stats and opens article, channel and preview windows. The last submitted body is kept
 * in pendingSubmission so retrySubmit can post the same bytes to the same endpoint. uploadImage is
 * a blocking multipart POST helper that returns the response text or an empty string.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.framework.BaseWindow;
import com.uc.framework.MessageIds;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.netapiwrapper.RequestBuilder;
import com.uc.framework.ui.widget.toast.TopBottomToast;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.qiqu.bean.QiquArticle;
import com.uc.infoflow.qiqu.business.qiqu.network.QiquApiClient;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;
import com.uc.infoflow.qiqu.channel.controller.ChannelMessageFactory;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.util.base.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as both window callbacks and UI observer to the windows it creates, so their
 * actions come back through handleAction.
 */
public final class ArticleSubmitPresenter extends BaseWindow implements IUiObserver {
    /**
     * Read when a submission is built: when non-null, the typed text becomes the title under the
     * image tag.
     */
    String imageUrl;
    /**
     * Created on the first open and reused afterwards; later opens only change its type.
     */
    SubmitViewHolder submissionWindow;
    MyPostMsgWindow publishWindow;
    TopBottomToast.TopBottomToastCallback toastCallback;
    /** The body of the last submission until the server has taken it; a retry sends it again. */
    byte[] pendingSubmission;

    public ArticleSubmitPresenter(ControllerContext context) {
        super(context);
        // Built once per presenter, and the callback receives this presenter.
        toastCallback = new ToastClickCallback(this);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            // arg1 carries the contribution type; for example, action 455 sends 1.
            if (MessageIds.OPEN_QIQU_CONTRIBUTION == msg.what) {
                if (submissionWindow == null) {
                    submissionWindow = new SubmitViewHolder(mContext, this, this, msg.arg1);
                } else {
                    submissionWindow.type = msg.arg1;
                }
                adManager.pushWindow(submissionWindow, true);
            } else if (MessageIds.commandId428 == msg.what) {
                // Expects the picked-image Intent in obj; any other payload is ignored, and
                // nothing happens before a submission window exists.
                if (msg.obj instanceof Intent) {
                    Intent intent = (Intent) msg.obj;
                    if (submissionWindow != null) {
                        SubmitViewHolder holder = submissionWindow;
                        // The preview steps need both an intent and a built preview view. They
                        // decode the image, show it with the delete button and hide the add button
                        // (0 is VISIBLE, 8 is GONE).
                        if (!(intent == null || holder.imagePreview == null)) {
                            holder.mBitmap = holder.decodeSampledBitmap(intent.getData());
                            holder.imagePreview.setBackgroundDrawable(new BitmapDrawable(holder.mBitmap));
                            holder.imagePreview.setVisibility(0);
                            holder.deleteButton.setVisibility(0);
                            holder.addImageButton.setVisibility(8);
                            ActionParams params = ActionParams.obtain();
                            params.put(ParamKeys.CONTRIBUTE_TYPE, 2);
                            // holder.observer is this presenter, passed in at construction, so
                            // this reaches case 458 and reports contribute type 2.
                            holder.observer.handleAction(458, params, null);
                            params.recycle();
                            Bitmap arg = holder.mBitmap;
                        }
                        // Posted even when the preview steps were skipped; the task receives this
                        // presenter and the picked intent.
                        ThreadManager.post(1, new ImageUploadTask(this, intent));
                    }
                }
            } else if (msg.what == MessageIds.OPEN_MY_QIQU_CONTRIBUTION) {
                // Without an account, the request is forwarded as MSG_OPEN_LOGIN_WINDOW with arg1 -3. The
                // original id 426 goes in the bundle under "msgId". The publish window opens only
                // once an account exists.
                if (AccountManager2.getInstance().getAccount(false) == null) {
                    Bundle data = new Bundle();
                    data.putInt("msgId", MessageIds.OPEN_MY_QIQU_CONTRIBUTION);
                    Message newMsg = Message.obtain();
                    newMsg.what = MessageIds.MSG_OPEN_LOGIN_WINDOW;
                    newMsg.arg1 = -3;
                    newMsg.setData(data);
                    msgDispatcher.sendMessageDelayed(newMsg, 0L);
                    return;
                }
                showPublishWindow();
            }
        }
    }

    /**
     * Builds a fresh MyPostMsgWindow on each call and replaces the stored reference.
     */
    final void showPublishWindow() {
        publishWindow = new MyPostMsgWindow(mContext, this, this);
        adManager.pushWindow(publishWindow, true);
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams args, ActionParams extras) {
        // Returns true for each id handled here, even when its arguments are missing or of the
        // wrong type, and false for any other id so the caller can handle it.
        switch (actionId) {
            case 110:
                if (args != null) {
                    BaseChannelArticle article = (BaseChannelArticle) args.get(ParamKeys.ARTICLE);
                    // Only QiquArticle items whose status equals "approved", ignoring case, are
                    // opened; other statuses are consumed without effect.
                    if ((article instanceof QiquArticle) && StringUtils.equalsIgnoreCase(((QiquArticle) article).status, "approved")) {
                        msgDispatcher.sendMessageDelayed(ChannelMessageFactory.buildArticleMessage((QiquArticle) article, 0), 0L);
                    }
                }
                return true;
            // Relays a message id from the args. For example, MESSAGE_ID 426 with CONTRIBUTE_TYPE
            // 2 sends what 426, arg1 2 and obj MESSAGE_OBJ; a missing or non-Integer type leaves
            // arg1 at 0.
            case 362:
                if (args != null) {
                    Object obj = args.get(ParamKeys.MESSAGE_ID);
                    if (obj instanceof Integer) {
                        Message msg = Message.obtain();
                        msg.what = ((Integer)obj).intValue();
                        msg.obj = args.get(ParamKeys.MESSAGE_OBJ);
                        Object value = args.get(ParamKeys.CONTRIBUTE_TYPE);
                        if (!(value == null || !(value instanceof Integer))) {
                            msg.arg1 = ((Integer) value).intValue();
                        }
                        sendMessage(msg);
                    }
                }
                return true;
            case 450:
                // Without an account, MSG_THIRD_PARTY_LOGIN is posted and the text is dropped.
                if (!AccountManager2.getInstance().hasAccount()) {
                    sendMessage(MessageIds.MSG_THIRD_PARTY_LOGIN, 0, 0, null);
                    return true;
                }
                if (args != null) {
                    Object value = args.get(ParamKeys.TEXT);
                    if (value instanceof String) {
                        String str = (String) value;
                        JSONObject jsonObject = new JSONObject();
                        String tag = ResTools.getUCString(R.string.qiqu_article_type_img);
                        String title = "", content = "";
                        // Example: with an image URL, the text "funny cat" goes in title under the
                        // image tag and content stays empty. Without one, it goes in content under
                        // the paragraph tag and title stays empty.
                        if (imageUrl != null) {
                            title = str;
                        } else {
                            tag = ResTools.getUCString(R.string.qiqu_article_type_para);
                            content = str;
                        }
                        // putOpt skips null values, so imgUrl is left out when there is no image,
                        // as are avatar and user_name when the account fields are null.
                        putJsonValue(jsonObject, "imgUrl", imageUrl);
                        putJsonValue(jsonObject, "title", title);
                        putJsonValue(jsonObject, "content", content);
                        putJsonValue(jsonObject, "tag", tag);
                        AccountInfo info = AccountManager2.getInstance().getAccount(false);
                        if (info != null) {
                            putJsonValue(jsonObject, "avatar", info.avatarUrl);
                            putJsonValue(jsonObject, "user_name", info.nickname);
                        }
                        // Stored as the string "{}", so it serializes as "list_info":"{}" rather
                        // than as a nested object.
                        putJsonValue(jsonObject, "list_info", "{}");
                        QiquChannelUtil util = QiquChannelUtil.getInstance();
                        SubmitArticleObserver callback = new SubmitArticleObserver(this);
                        byte[] bytes = jsonObject.toString().replace("\\", "").getBytes();
                        // Saved before sending so retrySubmit can post the same bytes if this
                        // attempt is not taken.
                        pendingSubmission = bytes;
                        QiquApiClient apiClient = new QiquApiClient();
                        // POST to the mblog path with uc_param_str and app=ucnews; retrySubmit
                        // builds the identical request, so change both together.
                        RequestBuilder builder = apiClient.appendToUrl("mblog").addParam("uc_param_str", QiquApiClient.getUcParam()).addParam("app", "ucnews");
                        builder.mMethod = "POST";
                        builder.mBody = bytes;
                        // Response bytes are converted with the shared QiquChannelUtil JSON
                        // converter.
                        builder.mBytesConverter = util.jsonConverter;
                        apiClient.build().execute(callback);
                    }
                }
                return true;
            case 455:
                // Opens the submission window with contribution type 1 in arg1, and args rides
                // along as obj.
                sendMessage(MessageIds.OPEN_QIQU_CONTRIBUTION, 1, 0, args);
                return true;
            case 456: {
                Message message = Message.obtain();
                message.what = MessageIds.openChannel;
                ChannelConfig config = new ChannelConfig();
                // The channel id comes from the "qiqu_channel_id" config value, falling back to
                // 10070 when it is absent.
                config.channelId = ConfigHelper.getLongWithDefault("qiqu_channel_id", 10070L);
                config.autoRefresh = true;
                message.obj = config;
                msgDispatcher.sendMessageDelayed(message, 0L);
                return true;
            }
            case 458:
                // Only an Integer contribute type is reported, for example 1 from openImagePicker
                // or 2 after an image is picked.
                if (args != null && args.get(ParamKeys.CONTRIBUTE_TYPE) instanceof Integer) {
                    int contributeType = (Integer) args.get(ParamKeys.CONTRIBUTE_TYPE);
                    WaStatTracker.getInstance();
                    WaStatTracker.reportContribute(contributeType);
                }
                return true;
            case 463:
                // Pushes a preview window for the given Bitmap; a missing or non-Bitmap value does
                // nothing.
                if (args != null && args.get(ParamKeys.BITMAP) instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) args.get(ParamKeys.BITMAP);
                    adManager.pushWindow(new ImagePreviewWindow(mContext, this, bitmap), true);
                }
                return true;
        }
        return false;
    }

    /**
     * Sends the last submission again while the server has not taken it.
     */
    final void retrySubmit() {
        // Does nothing while nothing is pending; otherwise the saved body goes out unchanged, with
        // a new observer for this request.
        if (pendingSubmission != null) {
            QiquApiClient apiClient = new QiquApiClient();
            RequestBuilder builder = apiClient.appendToUrl("mblog").addParam("uc_param_str", QiquApiClient.getUcParam()).addParam("app", "ucnews");
            builder.mMethod = "POST";
            builder.mBody = pendingSubmission;
            builder.mBytesConverter = QiquChannelUtil.getInstance().jsonConverter;
            apiClient.build().execute(new SubmitArticleObserver(this));
        }
    }

    /**
     * putOpt does nothing when the value is null. A JSONException is reported silently, so one
     * field cannot stop the rest of the body from being built.
     */
    private static void putJsonValue(JSONObject jsonObj, String key, String value) {
        try {
            jsonObj.putOpt(key, value);
        } catch (JSONException e) {
            ExceptionHandler.processSilentException(e);
        }
    }

    /**
     * Blocking multipart POST of one JPEG; it has to run off the main thread because it waits for
     * the full response. Returns the response body with "\n" after each line, or "" on any
     * failure.
     */
    static String uploadImage(String actionUrl, byte[] data) {
        HttpURLConnection connection = null;
        String resp = "";
        String BOUNDARY = "---------------------------" + "123821742118716";
        String MULTIPART_FORM_DATA = "multipart/form-data";
        String PREFIX = "--";
        String LINE_END = "\r\n";
        // The delimiter "--" + boundary + "--" + CRLF is written before each part and again to end
        // the body.
        String end_data = PREFIX + BOUNDARY + PREFIX + LINE_END;
        try {
            connection = (HttpURLConnection) new URL(actionUrl).openConnection();
            // Waits up to 5 s to connect and 30 s for each read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            // The boundary in this header has to match the one written between the parts.
            connection.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);
            connection.connect();
            OutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            StringBuilder sb = new StringBuilder();
            sb.append(end_data);
            // File part: field Filedata, file name upload.jpeg, type image/jpeg, then a blank line
            // and the raw bytes. A null data array throws and yields "".
            sb.append("Content-Disposition: form-data;name=\"Filedata\";filename=\"upload.jpeg\"");
            sb.append(LINE_END);
            sb.append("Content-Type: image/jpeg");
            sb.append(LINE_END);
            sb.append(LINE_END);
            outputStream.write(sb.toString().getBytes());
            outputStream.write(data, 0, data.length);
            outputStream.write(LINE_END.getBytes());
            sb = new StringBuilder();
            sb.append(end_data);
            // A second plain field, named test with value 11, follows the file.
            sb.append("Content-Disposition: form-data;name=\"");
            sb.append("test");
            sb.append("\"");
            sb.append(LINE_END);
            sb.append(LINE_END);
            sb.append("11");
            sb.append(LINE_END);
            outputStream.write(sb.toString().getBytes());
            outputStream.write(end_data.getBytes());
            outputStream.flush();
            outputStream.close();
            StringBuffer stringBuffer = new StringBuffer();
            // Each line gets "\n" appended, so a one-line reply "ok" returns "ok\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line).append("\n");
            }
            // resp is set only after the whole reply has been read, so a failure at any step
            // returns "".
            resp = stringBuffer.toString();
            reader.close();
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            // Runs on success and on failure, so an opened connection is released either way.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resp;
    }
}
