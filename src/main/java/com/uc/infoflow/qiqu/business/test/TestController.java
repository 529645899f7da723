/*
 * Debug tools controller that maps action ids to test windows and background tasks, answers
 * messages for the tools window, the upgrade check and the gzip switch, and schedules test pushes.
 * Background work runs in AsyncTask subclasses: they fetch text or JSON in doInBackground and
 * build dialogs or windows in onPostExecute on the UI thread. Push settings flow from
 * PushSettingLoadTask to PushSettingDialog, whose confirm button calls schedulePush, which posts a
 * PushSendRunnable to the work thread. Windows opened here get this controller as their callback,
 * so its back handler pops them.
 */
package com.uc.infoflow.qiqu.business.test;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.uc.application.infoflow.model.network.framework.RequestSender;
import com.uc.base.system.SystemHelper;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.MessageIds;
import com.uc.framework.core.AbstractController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.ui.widget.panel.menupanel.MenuItem;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.model.DeviceStore;
import com.uc.util.base.thread.ThreadManager;
import com.ut.device.UTDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class TestController extends AbstractController implements IDefaultWindowCallBacks, IUiObserver {
    // Sends the push after the configured start time (in seconds)
    static void schedulePush(TestController controller, PushConfig config) {
        // For example, a startTime of 5 delays the send by 5000 ms, while 0 or a negative value
        // sends without delay.
        ThreadManager.postDelayed(ThreadManager.THREAD_WORK, new PushSendRunnable(controller, config), config.startTime > 0L ? config.startTime * 1000L : 0L);
    }

    public TestController(ControllerContext controllerContext) {
        super(controllerContext);
    }

    /**
     * Dispatches a debug action by id and ignores unknown ids. It returns false for every id.
     */
    public final boolean handleAction(int actionId, ActionParams params, ActionParams result) {
        switch (actionId) {
            case 3001: {
                // The mock data window gets this controller as both its window callback and its UI
                // observer.
                MockDataWindow mockDataWindow = new MockDataWindow(this.mContext, this, this);
                this.windowManager.pushWindow(mockDataWindow, true);
                break;
            }
            case 3002:
                // Expects params to hold a list of strings under MOCK_DATA_IDS. Each id is sent as
                // its own message with the "infoflow:" prefix, in list order.
                for (String str : (ArrayList<String>) params.get(ParamKeys.MOCK_DATA_IDS)) {
                    Message message = Message.obtain();
                    message.what = MessageIds.commandId176;
                    message.obj = "infoflow:" + str;
                    this.messageDispatcher.sendMessage(message, 0);
                }
                // The channel tab refresh and the toast are sent once, after all ids, even when
                // the list is empty.
                this.messageDispatcher.sendEmptyMessage(MessageIds.MSG_REFRESH_CHANNEL_TABS, 0);
                Toast.makeText(this.mContext, ResTools.getUCString(R.string.test_mock_load_finish), Toast.LENGTH_SHORT).show();
                break;
            case 3003: {
                ServerSettingWindow spinnerTestWindow = new ServerSettingWindow(this.mContext, this);
                this.windowManager.pushWindow(spinnerTestWindow, true);
                break;
            }
            case 3004: {
                UcParamWindow ucParamWindow = new UcParamWindow(this.mContext, this);
                this.windowManager.pushWindow(ucParamWindow, true);
                break;
            }
            case 3005:
                // Loads push settings off the UI thread. The settings dialog appears only if at
                // least one entry was parsed.
                new PushSettingLoadTask().execute(new String[0]);
                break;
            case 3006:
                // Loads the user id and profile maps in the background, then always pushes the
                // profile window, even when the id is empty.
                new UserProfileTask(this).execute(new String[0]);
                break;
        }
        return false;
    }

    /**
     * Builds the test tools window when asked with commandId318; every other message yields null.
     */
    public final Object handleMessageSync(Message message) {
        if (MessageIds.commandId318 == message.what) {
            return new TestToolsWindow(this.mContext, this, this);
        }
        return null;
    }

    public final void handleMessage(Message message) {
        if (MessageIds.commandId317 == message.what) {
            // The upgrade check runs in the background and shows a dialog only when it finds a
            // result with a URL.
            new UpgradeCheckTask().execute(new String[0]);
        } else if (MessageIds.commandId319 == message.what) {
            // Reapplies the stored gzip preference to RequestSender and treats a missing value as
            // enabled.
            RequestSender.setGzipEnabled(DeviceStore.getBoolean("57F1703C9B883DBF3ED882B6AF60F66A", true));
        }
    }

    public final void onGoBackClicked() {
        // Going back from any window this controller opened removes the topmost window.
        this.windowManager.popWindow(true);
    }

    public final void onMenuItemClick(MenuItem menuItem) {
    }

    /**
     * Fetches the push setting list in the background and shows PushSettingDialog for it on the UI
     * thread. The dialog's confirm listener uses getController to reach the enclosing controller.
     */
    final class PushSettingLoadTask extends AsyncTask {
        private PushSettingLoadTask() {
        }

        TestController getController() {
            return TestController.this;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return loadPushSettings();
        }

        @Override
        protected final void onPostExecute(Object result) {
            ArrayList list = (ArrayList) result;
            // A null result (the fetch gave nothing) or an empty list shows nothing.
            if (list != null && list.size() > 0) {
                PushSettingDialog dialog = new PushSettingDialog(TestController.this.mContext, list);
                dialog.setDialogClickListener(new PushConfirmListener(this, dialog));
                dialog.show();
            }
        }

        /**
         * Parses the response as one JSON object whose keys name the configs. Each value supplies
         * appKey, sender, digitKey, server_url and msgs, plus optional styleItems. Returns null
         * when the fetch gave nothing.
         */
        private ArrayList loadPushSettings() {
            String response = CoreSetupCallback.fetchText("http://mock.test.example:8024/push_setting");
            ArrayList list;
            if (response == null) {
                list = null;
            } else {
                list = new ArrayList<>();
                try {
                    JSONObject settings = new JSONObject(response);
                    Iterator<String> names = settings.keys();
                    while (names.hasNext()) {
                        String name = names.next();
                        JSONObject setting = settings.getJSONObject(name);
                        PushConfig config = new PushConfig(name);
                        config.appKey = setting.getString("appKey");
                        config.alias = setting.getString("sender");
                        config.label = setting.getString("digitKey");
                        config.userId = setting.getString("server_url");
                        config.json = setting.getJSONObject("msgs");
                        // Keys of styleItems are parsed as integers into styles, and their string
                        // values go into extraItems at the same index. For example, {"3":"big"}
                        // gives styles [3] and extraItems ["big"].
                        if (setting.has("styleItems")) {
                            JSONObject styleItems = setting.getJSONObject("styleItems");
                            Iterator<String> styleKeys = styleItems.keys();
                            config.styles = new ArrayList<>();
                            config.extraItems = new ArrayList<>();
                            while (styleKeys.hasNext()) {
                                String styleKey = styleKeys.next();
                                config.styles.add(Integer.valueOf(Integer.parseInt(styleKey)));
                                config.extraItems.add(styleItems.getString(styleKey));
                            }
                        }
                        list.add(config);
                    }
                } catch (Exception e) {
                    // A missing field or a non-numeric style key stops parsing. Configs already
                    // added are still returned; the failing one is dropped.
                    ExceptionHandler.processHarmlessException(e);
                }
            }
            return list;
        }
    }

    /**
     * Resolves this device's user id from the client info service, loads that user's dislike and
     * read profiles, and shows them in UserPortraitWindow. The two maps are written in
     * doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private final class UserProfileTask extends AsyncTask {
        private HashMap readProfileMap;
        private HashMap dislikeProfileMap;
        /**
         * Window callbacks handed to the profile window.
         */
        private IDefaultWindowCallBacks callBacks;

        @Override
        protected final Object doInBackground(Object[] objects) {
            return loadUserId();
        }

        @Override
        protected final void onPostExecute(Object result) {
            String userId = (String) result;
            UserPortraitWindow profileWindow = new UserPortraitWindow(TestController.this.mContext, callBacks, userId, readProfileMap, dislikeProfileMap);
            TestController.this.windowManager.pushWindow(profileWindow, true);
        }

        public UserProfileTask(IDefaultWindowCallBacks backs) {
            callBacks = backs;
        }

        private String loadUserId() {
            // The query carries the ubid as dn, the encoded utdid as ds and the stored UBIEnSn
            // value as ni.
            StringBuilder builder = new StringBuilder("http://api.feed.example/api/v1/client_info?app=YOUR_APP_TOKEN&uc_param_str=dndsni&dn=")
                    .append(CoreSetupCallback.getUbid()).append("&ds=");
            // The encoded utdid is cached in DeviceStore. When it is absent, it is read from
            // UTDevice, encoded and cached, or left empty if the device gives none.
            String utdid = DeviceStore.getStringValue("UBIEnUtdId");
            if (StringUtils.isEmpty(utdid)) {
                String rawUtdid = UTDevice.getUtdid(AppContextHolder.getApplicationContext());
                if (StringUtils.isNotEmpty(rawUtdid)) {
                    utdid = SystemHelper.encode(rawUtdid);
                    DeviceStore.setStringValue("UBIEnUtdId", utdid);
                } else {
                    utdid = "";
                }
            }
            String response = CoreSetupCallback.fetchText(builder.append(utdid).append("&ni=")
                    .append(DeviceStore.getStringValue("UBIEnSn")).toString());
            String userId = "";
            try {
                // The user id is in the last <p> block of the response
                String[] parts = response.split("</p>");
                if (parts.length > 0) {
                    // Example: "<p>x</p><p>userId: 42</p>" splits into "<p>x" and "<p>userId: 42"
                    // (split drops the trailing empty piece), so the id becomes "42".
                    userId = parts[parts.length - 1].replace("<p>", "").replace("userId:", "").replace(" ", "");
                    // Profiles are fetched only for a non-empty id. Otherwise both maps stay null
                    // and are passed to the window as null.
                    if (userId.length() > 0) {
                        dislikeProfileMap = loadDislikeProfile(userId);
                        readProfileMap = loadReadProfile(userId);
                    }
                }
            } catch (Exception e) {
                // A null response fails at split and lands here, leaving the id empty.
                ExceptionHandler.processHarmlessException(e);
            }
            return userId;
        }

        /**
         * Groups names by the "type" field of each entry in the response's data array. For
         * example, [{type:"tag",name:"a"},{type:"tag",name:"b"}] gives {"tag":["a","b"]}. Entries
         * parsed before a failure are kept.
         */
        private HashMap loadDislikeProfile(String userId) {
            HashMap map = new HashMap<>();
            String response = CoreSetupCallback.fetchText("http://editor.example/editor/reco_history/dislikeProfile?appToken=YOUR_APP_TOKEN&searchValue="
                    + userId);
            try {
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        String type = item.getString("type");
                        ArrayList names;
                        if (!map.containsKey(type)) {
                            names = new ArrayList<>();
                        } else {
                            names = (ArrayList) map.get(type);
                        }
                        names.add(item.getString("name"));
                        map.put(type, names);
                    }
                } catch (Exception e) {
                    ExceptionHandler.processHarmlessException(e);
                }
            } catch (Throwable t) {}
            return map;
        }

        /**
         * Posts the app token and user id, then copies every key of data.detailProfile.readProfile
         * into the map as a string. A non-200 status or a parse error returns an empty map or the
         * entries already copied. Connections are shut down in every case.
         */
        private HashMap loadReadProfile(String userId) {
            HashMap map = new HashMap<>();
            HttpPost post = new HttpPost("http://editor.example/editor/profile/info");
            List formParams = new ArrayList<>();
            formParams.add(new BasicNameValuePair("appToken", "YOUR_APP_TOKEN"));
            formParams.add(new BasicNameValuePair("userId", userId));
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                try {
                    post.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));
                    HttpResponse response = client.execute(post);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        String body = EntityUtils.toString(response.getEntity());
                        JSONObject readProfile = new JSONObject(body).getJSONObject("data").getJSONObject("detailProfile")
                                .getJSONObject("readProfile");
                        Iterator<String> keys = readProfile.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, readProfile.getString(key));
                        }
                    }
                } catch (Exception e) {
                    ExceptionHandler.processHarmlessException(e);
                }
            } catch (Throwable t) {
            } finally {
                client.getConnectionManager().shutdown();
            }
            return map;
        }
    }

    /**
     * Fetches the current branch and then its build info to describe the latest build: the APK
     * file name, the build number and the change list. The result is shown in TestUpgradeDialog
     * only when it has a URL.
     */
    final class UpgradeCheckTask extends AsyncTask {
        private UpgradeCheckTask() {
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return checkUpgrade();
        }

        @Override
        protected final void onPostExecute(Object result) {
            DrawableOverlayView info = (DrawableOverlayView) result;
            if (info != null && info.getUrl() != null) {
                TestUpgradeDialog dialog = new TestUpgradeDialog(TestController.this.mContext, new CommentToolbarItem(this, info));
                dialog.setDialogClickListener(new DownloadDialogClickListener(this, info));
                dialog.show();
            }
        }

        /**
         * Returns null if the branch fetch gives nothing. Once the branch JSON has parsed, any
         * later error returns the partly filled info.
         */
        private DrawableOverlayView checkUpgrade() {
            DrawableOverlayView info = null;
            int i = 0;
            String response = CoreSetupCallback.fetchText("http://mock.test.example:8024/testupgrade/check_branch");
            if (response != null) {
                try {
                    JSONObject branchJson = new JSONObject(response);
                    info = new DrawableOverlayView(branchJson.getString("branch_name"), branchJson.getString("dlpath_prefix"));
                    String buildResponse = CoreSetupCallback.fetchText(branchJson.getString("build_info"));
                    JSONObject buildJson = new JSONObject(buildResponse);
                    JSONArray artifacts = buildJson.getJSONArray("artifacts");
                    if (artifacts.length() > 0) {
                        // Only the first artifact ending in ".apk" is considered. The loop stops
                        // there whether or not its name has the parenthesized build suffix.
                        for (int index = 0; index < artifacts.length(); index++) {
                            String fileName = artifacts.getJSONObject(index).get("fileName").toString();
                            if (fileName.endsWith(".apk")) {
                                if (fileName != null && fileName.indexOf("(") != -1 && fileName.indexOf(")") != -1) {
                                    info.path = fileName;
                                    // The build number is the "(Build...).apk" suffix after the last underscore
                                    String[] parts = fileName.split("_");
                                    // Example: "app_1.2_(Build345).apk" splits so that the last
                                    // piece is "(Build345).apk", which gives version "345".
                                    info.version = parts[parts.length - 1].replace("(Build", "").replace(").apk", "");
                                }
                                break;
                            }
                        }
                    }
                    // Each change becomes "author | commitId | msg", in item order. The list is
                    // created only when there is at least one item.
                    JSONArray items = buildJson.getJSONObject("changeSet").getJSONArray("items");
                    if (items.length() > 0) {
                        for (; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            String author = ((JSONObject) item.get("author")).get("fullName").toString();
                            String commitId = item.get("commitId").toString();
                            String message = item.get("msg").toString();
                            if (info.changes == null) {
                                info.changes = new LinkedList<>();
                            }
                            info.changes.add(author + " | " + commitId + " | " + message);
                        }
                    }
                } catch (Exception e) {
                    ExceptionHandler.processHarmlessException(e);
                }
            }
            return info;
        }
    }
}
