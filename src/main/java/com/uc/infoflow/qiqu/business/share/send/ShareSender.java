/*
 * Sends the share described by an Intent, read through ShareIntent, to QQ or Qzone. shareToQzone2
 * picks a route from the installed QQ and Qzone versions and the share's source type: the QQ SDK
 * through QQPlugService, a text intent sent straight into the Qzone app, or the Qzone web share
 * page; shareToQQViaWeb and shareToQQSdk give the same web and SDK routes for QQ. The web routes
 * pack title, summary, target URL, image and device data into a Bundle, turn it into a query
 * string and ask the dispatcher, synchronously, to open the page in a new tab. When an app route
 * cannot start, a toast tells the user the app is missing or too old.
 */
package com.uc.infoflow.qiqu.business.share.send;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.system.PackageUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.AppConfig;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.service.QQPlugService;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;

import java.util.ArrayList;
import java.util.List;

public final class ShareSender {
    /**
     * Used to start the Qzone activities, resolve them through the package manager and read the
     * app label.
     */
    Context mContext;
    /**
     * Receives the LOAD_URL message that opens the web share pages.
     */
    private MsgDispatcher dispatcher;

    public ShareSender(Context context, MsgDispatcher dispatcher) {
        mContext = context;
        this.dispatcher = dispatcher;
    }

    /**
     * A null URL is ignored; otherwise the page opens silently in a new, non-fullscreen tab and
     * the call returns after the dispatcher handles the message.
     */
    private void openWebPage(String url) {
        if (url != null) {
            WindowLoadParams windowLoadParams = new WindowLoadParams();
            windowLoadParams.isNewTab = true;
            windowLoadParams.isFullscreen = false;
            windowLoadParams.isSilent = true;
            windowLoadParams.url = url;
            windowLoadParams.loadFlags = 0;
            Message message = new Message();
            message.what = MessageIds.LOAD_URL;
            message.obj = windowLoadParams;
            dispatcher.dispatchSync(message);
        }
    }

    private void shareToQzoneAsText(Intent intent) {
        // Restricting the package makes only Qzone activities able to receive the intent; if none
        // matches, startActivity throws and the catch below shows a toast.
        intent.setPackage("com.qzone");
        try {
            String content = ShareIntent.getContent(intent);
            String url = ShareIntent.getUrl(intent);
            if (url != null) {
                if (content != null) {
                    content = new StringBuilder(String.valueOf(content)).append(" ").append(url).toString();
                } else {
                    content = url;
                }
            }
            intent.putExtra("android.intent.extra.TEXT", content);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
            // An installed Qzone that still failed is taken as too old; otherwise the user is told
            // it is missing.
            if (ShareUtils.isPackageInstalled("com.qzone")) {
                showAppLowVersionToast();
            } else {
                showAppNotInstalledToast();
            }
        }
    }

    public final void shareToQzone2(Intent intent) {
        // Source type 2 never reaches the explicit-activity or web routes: QQ at least 4.7.0 uses
        // the SDK, Qzone at least 2.0 gets text, and anything else ends in a toast. Since a
        // missing app counts as older, a device without QQ and with Qzone 3.0 takes the text route
        // here.
        if (ShareIntent.getSourceType(intent) == 2) {
            if (!isQQOlderThan("4.7.0")) {
                shareToQzoneSdk(intent);
            } else if (!isQzoneOlderThan("2.0")) {
                shareToQzoneAsText(intent);
            } else if (ShareUtils.isPackageInstalled("com.qzone")) {
                showAppLowVersionToast();
            } else {
                showAppNotInstalledToast();
            }
        } else if (!isQQOlderThan("4.7.0")) {
            shareToQzoneSdk(intent);
        } else if (!isQzoneOlderThan("3.4")) {
            shareToQzoneAsText(intent);
        } else if (!isQzoneOlderThan("2.0")) {
            String content;
            String url;
            intent.setPackage("com.qzone");
            // The image type makes the query below match only Qzone activities that accept images.
            intent.setType("image/*");
            List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean found = false;
            if (!(activities == null || activities.size() == 0)) {
                for (ResolveInfo resolveInfo : activities) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    // The first Qzone activity whose class name contains QZonePublishMoodActivity
                    // becomes the explicit target; other matches are skipped.
                    if ("com.qzone".equals(activityInfo.packageName) && activityInfo.name != null && activityInfo.name.contains("QZonePublishMoodActivity")) {
                        intent.setClassName(activityInfo.packageName, activityInfo.name);
                        found = true;
                        break;
                    }
                }
            }
            // A non-null launchFailed marks a launch that threw. Like finding no match, it leads to
            // a toast.
            Object launchFailed = null;
            if (found) {
                try {
                    content = ShareIntent.getContent(intent);
                    url = ShareIntent.getUrl(intent);
                    if (url != null) {
                        if (content != null) {
                            content = new StringBuilder(String.valueOf(content)).append(" ").append(url).toString();
                        } else {
                            content = url;
                        }
                    }
                    intent.putExtra("android.intent.extra.TEXT", content);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    ExceptionHandler.processSilentException(e);
                    launchFailed = 1;
                }
            }
            if (!found || launchFailed != null) {
                if (ShareUtils.isPackageInstalled("com.qzone")) {
                    showAppLowVersionToast();
                } else {
                    showAppNotInstalledToast();
                }
            }
        } else {
            // Web fallback, taken only when QQ is older than 4.7.0 or missing and Qzone is older
            // than 2.0 or missing.
            Bundle bundle = new Bundle();
            bundle.putString("title", ShareIntent.getTitle(intent));
            String summary = ShareIntent.getContent(intent);
            if (summary == null) {
                summary = "app share";
            }
            bundle.putString("summary", summary);
            String targetUrl = ShareIntent.getUrl(intent);
            if (targetUrl == null) {
                targetUrl = "http://share.example";
            }
            bundle.putString("targetUrl", targetUrl);
            String filePath = ShareIntent.getFile(intent);
            if (filePath != null && filePath.startsWith("file://")) {
                filePath = filePath.substring(7);
            }
            // The imageUrl key is left out entirely when there is no file path or it is empty.
            if (StringUtils.isNotEmpty(filePath)) {
                ArrayList imageUrls = new ArrayList(1);
                imageUrls.add(filePath);
                bundle.putStringArrayList("imageUrl", imageUrls);
            }
            bundle.putInt("req_type", 1);
            bundle.putString("appId", AppConfig.getQqAppId());
            bundle.putString("sdkp", "a");
            bundle.putString("sdkv", "1.7");
            bundle.putString("status_os", Build.VERSION.RELEASE);
            bundle.putString("status_machine", Build.MODEL);
            String appName = getAppName(mContext);
            if (appName != null) {
                bundle.putString("appName", appName);
            }
            String title = bundle.getString("title");
            summary = bundle.getString("summary");
            // Long values are cut and marked: a 50-character title becomes its first 40 characters
            // plus "..." (43 in all), and a summary over 80 characters becomes 80 plus "...".
            if (!StringUtils.isEmpty(title) && title.length() > 40) {
                bundle.putString("title", new StringBuilder(String.valueOf(title.substring(0, 40))).append("...").toString());
            }
            if (!StringUtils.isEmpty(summary) && summary.length() > 80) {
                bundle.putString("summary", new StringBuilder(String.valueOf(summary.substring(0, 80))).append("...").toString());
            }
            if (!StringUtils.isEmpty(appName)) {
                bundle.putString("site", appName);
            }
            // Copies req_type as text, so type is "1" here.
            bundle.putString("type", String.valueOf(bundle.getInt("req_type", 1)));
            // Every '+' in the query string is rewritten as %20 before the page is opened.
            openWebPage("http://openmobile.qq.com/api/check2?page=qzshare.html&loginpage=loginindex.html&logintype=qzone&" + ShareUtils.bundleToQueryString(bundle).replaceAll("\\+", "%20"));
        }
    }

    /**
     * Does nothing for a null intent. AppContextHolder.getContext() must be an Activity or the cast
     * throws.
     */
    private static void shareToQzoneSdk(Intent intent) {
        QQPlugService instance = QQPlugService.getInstance();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("req_type", "0");
            bundle.putString("title", ShareIntent.getTitle(intent));
            String content = ShareIntent.getContent(intent);
            if (content == null) {
                content = "app share";
            }
            bundle.putString("summary", content);
            String url = ShareIntent.getUrl(intent);
            if (url == null) {
                url = "http://share.example";
            }
            content = ShareIntent.getFile(intent);
            if (content != null && content.startsWith("file://")) {
                content = content.substring(7);
            }
            String existingPath = QQPlugService.filterExistingPath(content);
            ArrayList imageUrls = new ArrayList(1);
            if (StringUtils.isNotEmpty(existingPath)) {
                imageUrls.add(existingPath);
            }
            bundle.putStringArrayList("imageUrl", imageUrls);
            bundle.putString("targetUrl", url);
            bundle.putString("appName", ResTools.getUCString(R.string.infoflow_feature_name));
            // The code sets the listener's type on the shared QQPlugService listener before the
            // request, so the same listener receives this share's callbacks.
            instance.listener.mType = 1002;
            com.tencent.tauth.a tencent = instance.qqAuth;
            // The current app context is cast to Activity; a context that is not an Activity makes
            // this throw ClassCastException.
            Activity activity = (Activity) AppContextHolder.getContext();
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "shareToQzone()");
            new com.tencent.connect.c.j(tencent.eCA.eCv).c(activity, bundle, instance.listener);
        }
    }

    /**
     * Same parameters as the Qzone web page, plus action "shareToQQ"; the local image path is put
     * even when null, and a null query string opens the bare page without parameters.
     */
    final void shareToQQViaWeb(Intent intent) {
        String content;
        String url;
        Bundle bundle = new Bundle();
        bundle.putString("title", ShareIntent.getTitle(intent));
        content = ShareIntent.getContent(intent);
        if (content == null) {
            content = "app share";
        }
        bundle.putString("summary", content);
        url = ShareIntent.getUrl(intent);
        if (url == null) {
            url = "http://share.example";
        }
        bundle.putString("targetUrl", url);
        url = ShareIntent.getFile(intent);
        if (url != null && url.startsWith("file://")) {
            url = url.substring(7);
        }
        bundle.putString("imageLocalUrl", url);
        bundle.putInt("req_type", 1);
        bundle.putString("action", "shareToQQ");
        bundle.putString("appId", AppConfig.getQqAppId());
        bundle.putString("sdkp", "a");
        bundle.putString("sdkv", "1.7");
        bundle.putString("status_os", Build.VERSION.RELEASE);
        bundle.putString("status_machine", Build.MODEL);
        content = getAppName(mContext);
        if (content != null) {
            bundle.putString("appName", content);
        }
        content = bundle.getString("title");
        url = bundle.getString("summary");
        // Title over 40 and summary over 80 characters are cut and get "..." appended, as in the
        // Qzone web route.
        if (content != null && content.length() > 40) {
            bundle.putString("title", new StringBuilder(String.valueOf(content.substring(0, 40))).append("...").toString());
        }
        if (url != null && url.length() > 80) {
            bundle.putString("summary", new StringBuilder(String.valueOf(url.substring(0, 80))).append("...").toString());
        }
        url = ShareUtils.bundleToQueryString(bundle);
        if (url != null) {
            // Every '+' in the query string is rewritten as %20 before it is appended to the share
            // page address.
            url = new StringBuilder("http://openmobile.qq.com/api/check?page=shareindex.html&style=9&").append(url.replaceAll("\\+", "%20")).toString();
        } else {
            url = "http://openmobile.qq.com/api/check?page=shareindex.html&style=9";
        }
        openWebPage(url);
    }

    /**
     * Does nothing for a null intent; unlike the Qzone SDK route, req_type is the int 1 and
     * imageUrl is a single path rather than a list.
     */
    static void shareToQQSdk(Intent intent) {
        QQPlugService instance = QQPlugService.getInstance();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", ShareIntent.getTitle(intent));
            String content = ShareIntent.getContent(intent);
            if (content == null) {
                content = "app share";
            }
            bundle.putString("summary", content);
            String url = ShareIntent.getUrl(intent);
            if (url == null) {
                url = "http://share.example";
            }
            bundle.putString("targetUrl", url);
            content = ShareIntent.getFile(intent);
            if (content != null && content.startsWith("file://")) {
                content = content.substring(7);
            }
            bundle.putString("imageUrl", QQPlugService.filterExistingPath(content));
            bundle.putString("appName", ResTools.getUCString(R.string.infoflow_feature_name));
            instance.listener.mType = 1002;
            com.tencent.tauth.a tencent = instance.qqAuth;
            // Needs the current app context to be an Activity, or the cast throws
            // ClassCastException.
            Activity activity = (Activity) AppContextHolder.getContext();
            com.tencent.open.a.f.c("openSDK_LOG.Tencent", "shareToQQ()");
            new com.tencent.connect.c.h(tencent.eCA.eCv).a(activity, bundle, instance.listener);
        }
    }

    /**
     * Returns the application label as a string, or null when the context or its label is null.
     */
    static final String getAppName(Context context) {
        CharSequence applicationLabel;
        String charSequence;
        if (context != null) {
            applicationLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
            if (applicationLabel != null) {
                charSequence = applicationLabel.toString();
                return charSequence;
            }
        }
        charSequence = null;
        return charSequence;
    }

    /**
     * A missing QQ package yields -1 and so counts as older than any version; otherwise the result
     * is true only when compareVersion of the installed versionName against version is negative.
     */
    static boolean isQQOlderThan(String version) {
        PackageUtil.getInstance();
        PackageInfo packageInfo = PackageUtil.getPackageInfo("com.tencent.mobileqq");
        return (packageInfo != null ? StringUtils.compareVersion(packageInfo.versionName, version) : -1) < 0;
    }

    /**
     * Same rule for Qzone: if the package is not installed, it is treated as older than any
     * version.
     */
    private static boolean isQzoneOlderThan(String version) {
        PackageUtil.getInstance();
        PackageInfo packageInfo = PackageUtil.getPackageInfo("com.qzone");
        return (packageInfo != null ? StringUtils.compareVersion(packageInfo.versionName, version) : -1) < 0;
    }

    /**
     * Shows the localized "app not installed" string through ToastManager with duration flag 0.
     */
    static void showAppNotInstalledToast() {
        ToastManager toastManager = ToastManager.getInstance();
        Theme theme = ThemeManager.getInstance().currentTheme;
        toastManager.showText(Theme.getString(R.string.share_app_not_installed), 0);
    }

    /**
     * Shows the localized "app version too low" string through ToastManager with duration flag 0;
     * also called from outside this class.
     */
    public static void showAppLowVersionToast() {
        ToastManager toastManager = ToastManager.getInstance();
        Theme theme = ThemeManager.getInstance().currentTheme;
        toastManager.showText(Theme.getString(R.string.share_app_low_verion), 0);
    }
}
