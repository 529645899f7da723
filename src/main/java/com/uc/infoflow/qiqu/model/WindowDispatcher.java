/*
 * Routes internal command urls to app messages. handleCommand rewrites the ucnewsext prefix to ext
 * and reports back-to-caller-app links. It then takes the first prefix that matches and posts a
 * message, mostly through the injected MsgDispatcher, either delayed or direct. Podcast urls go
 * through openAudioPlayer, which combines tracks from the Bundle with url parameters to choose the
 * audio screen and send entry stats. parseUrlParams turns the trailing key=value list into a map
 * for both methods.
 */
package com.uc.infoflow.qiqu.model;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.MsgDispatcher;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.AudioItemHelper;
import com.uc.infoflow.qiqu.business.audios.notification.AudioTrack;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;
import com.uc.infoflow.qiqu.webcontent.ThirdPartyBackHelper;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class WindowDispatcher {
    private MsgDispatcher dispatcher;

    public WindowDispatcher(MsgDispatcher msgDispatcher) {
        this.dispatcher = msgDispatcher;
    }

    /**
     * Returns true when the url was consumed, which includes an empty url and recognised commands
     * whose parameters are missing or unusable; it returns false only when no prefix matches.
     */
    public final boolean handleCommand(WindowLoadParams param, Bundle bundle) {
        String url = param.url;
        long delayTime = param.delayTime;
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        boolean handled = false;
        Log.d("ExtCmdHandler", " url = " + url);
        // Only the first occurrence is rewritten, e.g. ucnewsext:open_podcast:type=album becomes
        // ext:open_podcast:type=album, so both prefixes share the branches below.
        if (url.startsWith("ucnewsext")) {
            url = url.replaceFirst("ucnewsext", "ext");
        }
        // The back action is parsed from the original param.url, not from the rewritten copy.
        ThirdPartyBackHelper.BackAction action = ThirdPartyBackHelper.parseBackAction(param.url);
        if (action != null && action.action == ThirdPartyBackHelper.BackToAction.backToCallerApp) {
            WaStatTracker.getInstance();
            String appPackageName = action.callerAppName;
            WaStatTracker.reportOpenAppPage(appPackageName);
        }
        String catUrl;
        // The three channel forms share one parser, and the message is delayed by param.delayTime.
        if (url.startsWith("ext:iflow_open_channel_") || url.startsWith("ext:info_flow_open_channel") || url.startsWith("sclinfo=")) {
            Message msg = Message.obtain();
            msg.what = MessageIds.OPEN_CHANNEL;
            ChannelConfig channelParam = InfoFlowUtils.parseChannelUrl(url);
            // Opening from a hidden window marks the channel as not cancelable.
            if (!param.isVisible) {
                channelParam.cancelable = false;
            }
            msg.obj = channelParam;
            this.dispatcher.sendDelayed(msg, delayTime);
            handled = true;
        } else if (url.equals("about:blank")) {
            handled = true;
        } else if (url.startsWith("ext:open_podcast")) {
            openAudioPlayer(url, bundle);
            handled = true;
        } else if (url.startsWith("ext:switch_main_tab")) {
            catUrl = null;
            Map<String, String> urlParams = parseUrlParams(url);
            if (urlParams != null) {
                catUrl = (String) urlParams.get("tab_name");
            }
            // tab_name is compared ignoring case, so Video and VIDEO both switch to the video tab;
            // an unknown or missing name sends nothing yet still counts as handled.
            if (StringUtils.equalsIgnoreCase(catUrl, "home")) {
                this.dispatcher.sendEmptyDelayed(MessageIds.SWITCH_TAB_HOME, 0);
            } else if (StringUtils.equalsIgnoreCase(catUrl, "video")) {
                this.dispatcher.sendEmptyDelayed(MessageIds.SWITCH_TAB_VIDEO, 0);
            } else if (StringUtils.equalsIgnoreCase(catUrl, "discovery")) {
                this.dispatcher.sendEmptyDelayed(MessageIds.SWITCH_TAB_DISCOVERY, 0);
            } else if (StringUtils.equalsIgnoreCase(catUrl, "usercenter")) {
                this.dispatcher.sendEmptyDelayed(MessageIds.SWITCH_TAB_USER_CENTER, 0);
            } else if (StringUtils.equalsIgnoreCase(catUrl, "audio")) {
                this.dispatcher.sendEmptyDelayed(MessageIds.SWITCH_TAB_AUDIO, 0);
            }
            handled = true;
        } else if (url.startsWith("ext:open_qiqu_contribution")) {
            this.dispatcher.postMessageDirect(MessageIds.OPEN_QIQU_CONTRIBUTION, 0, 0, null);
            handled = true;
        } else if (url.startsWith("ext:open_my_qiqu_contribution")) {
            this.dispatcher.postMessageDirect(MessageIds.OPEN_MY_QIQU_CONTRIBUTION, 0, 0, null);
            handled = true;
        } else if (url.startsWith("ext:open_article")) {
            Map<String, String> urlParams = parseUrlParams(url);
            // The article opens only when open_type is exactly native; the weex screen is chosen
            // when weex is available and qiqu_user_weex is "1", otherwise the native one. Other
            // open types are consumed without a message.
            if (!(urlParams == null || !StringUtils.equals((String) urlParams.get("open_type"), "native"))) {
                int messageId;
                if (FeatureSwitch.weexAvailable && StringUtils.equalsIgnoreCase(UcParamService.getInstance().getUcParam("qiqu_user_weex"), "1")) {
                    messageId = MessageIds.OPEN_ARTICLE_WEEX;
                } else {
                    messageId = MessageIds.OPEN_ARTICLE_NATIVE;
                }
                this.dispatcher.postMessageDirect(messageId, 0, 0, urlParams);
            }
            handled = true;
        } else if (url.startsWith("ext:insert_nf_channel")) {
            Map<String, String> urlParams = parseUrlParams(url);
            // Without parameters nothing is posted, but the command is still consumed.
            if (urlParams != null) {
                this.dispatcher.postMessageDirect(MessageIds.INSERT_NF_CHANNEL, 0, 0, urlParams);
            }
            handled = true;
        } else if (url.equals("ext:open_wemedia_home")) {
            MessageDispatcher.getInstance().sendMessage(MessageIds.OPEN_WEMEDIA_HOME);
            handled = true;
        }
        return handled;
    }

    // Reads the "key=value&key=value" part after the second ':' of the url.
    private static Map<String, String> parseUrlParams(String url) {
        // Returns null for an empty url or one with fewer than three ':'-separated parts. Text
        // after a third ':' is dropped, pairs without a value are skipped, a=b=c keeps only b, and
        // a repeated key keeps its last value. For example, ext:switch_main_tab:tab_name=video
        // gives {tab_name=video}.
        Map<String, String> urlParams = null;
        if (!StringUtils.isEmpty(url)) {
            String[] arr1 = url.split(":");
            if (arr1 != null && arr1.length > 2) {
                String[] arr2 = arr1[2].split("&");
                urlParams = new HashMap();
                for (String param : arr2) {
                    String[] arr3 = param.split("=");
                    if (arr3 != null && arr3.length > 1) {
                        urlParams.put(arr3[0], arr3[1]);
                    }
                }
            }
        }
        return urlParams;
    }

    /**
     * Chooses an audio screen and posts it with arg1 set to 1 when no track list came in the
     * bundle and 2 when one did, arg2 set to -1, and the params map as payload.
     */
    private void openAudioPlayer(String url, Bundle bundle) {
        int messageId = MessageIds.OPEN_AUDIO_HOME;
        boolean hasCurrentQueue = true;
        // 1: tracks passed in the bundle, 4: url asks for the playing track
        int enterSource = 0;
        Map<String, Object> params = new HashMap();
        if (bundle != null) {
            ArrayList<AudioTrack> list;
            try {
                // A bundle that fails to unparcel is treated as having no list.
                list = bundle.getParcelableArrayList("audios");
            } catch (Exception e) {
                list = null;
            }
            if (list != null) {
                hasCurrentQueue = false;
                Log.i("DownloadBusiness", "=======================EXTCmdHandler success!====================");
                for (AudioTrack item : list) {
                    Log.i("DownloadBusiness", item.getId());
                    Log.i("DownloadBusiness", item.getTitle());
                    Log.i("DownloadBusiness", item.getPlayUrl());
                    Log.i("DownloadBusiness", item.getPageUrl() == null ? "null" : item.getPageUrl().toString());
                    Log.i("DownloadBusiness", "/////////////////////////////////////////////////////////////");
                }
                Log.i("DownloadBusiness", "=======================EXTCmdHandler success!====================");
                params.put("list", list);
                // An empty list still marks the entry as coming from the bundle but keeps the
                // audio home screen.
                if (list.size() > 0) {
                    messageId = MessageIds.OPEN_AUDIO_PLAYER;
                }
                params.put("from", Integer.valueOf(1));
                enterSource = 1;
            }
        }
        Map<String, String> urlParams = parseUrlParams(url);
        if (urlParams != null && urlParams.size() > 0) {
            // Every url pair is copied into params, type included, and a type entry overrides any
            // screen chosen from the bundle. For example, two bundled tracks plus type=album open
            // the album screen with arg1 2, while type=playing opens the player with
            // audioTrackInfo from parseAudioUri on the url and from set to 4. An unknown type
            // falls back to audio home.
            for (Map.Entry<String, String> entry : urlParams.entrySet()) {
                if (((String) entry.getKey()).equals("type")) {
                    String type = (String) entry.getValue();
                    if (type.equals("playing")) {
                        messageId = MessageIds.OPEN_AUDIO_PLAYER;
                        params.put("audioTrackInfo", AudioItemHelper.parseAudioUri(url));
                        params.put("from", Integer.valueOf(4));
                        enterSource = 4;
                    } else if (type.equals("album")) {
                        messageId = MessageIds.OPEN_AUDIO_ALBUM;
                    } else if (type.equals("channel")) {
                        messageId = MessageIds.OPEN_AUDIO_CHANNEL;
                    } else if (type.equals("subscribe")) {
                        messageId = MessageIds.OPEN_AUDIO_SUBSCRIBE;
                        params.put("subscribe_album", AudioItemHelper.createSubscribeEntry());
                        StatsReporter.getInstance();
                        StatsReporter.reportPushManage();
                    } else {
                        messageId = MessageIds.OPEN_AUDIO_HOME;
                    }
                }
                params.put((String) entry.getKey(), entry.getValue());
            }
        }
        MsgDispatcher msgDispatcher = this.dispatcher;
        int i = hasCurrentQueue ? 1 : 2;
        msgDispatcher.postMessageDirect(messageId, i, -1, params);
        // Entry stats are sent only for the player screen, after the message has been posted.
        if (messageId == MessageIds.OPEN_AUDIO_PLAYER) {
            if (4 == enterSource) {
                StatsReporter.getInstance();
                Object obj = params.get("audio_id");
                // Url values are strings, so audio_id is reported as given; a missing id reports
                // an empty string.
                StatsReporter.reportPlayerEnter(20, (obj instanceof Long || obj instanceof String) ? String.valueOf(obj) : "");
                return;
            }
            StatsReporter.getInstance();
            // Other player entries report code 5, and bundle entries are also counted as offline
            // entries.
            StatsReporter.reportPlayerEnter(5, "");
            if (1 == enterSource) {
                StatsReporter.getInstance();
                StatsReporter.reportOfflineEnter();
            }
        }
    }
}
