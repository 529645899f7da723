package com.uc.base.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.uc.base.secure.EncryptHelper;
import com.uc.base.secure.EncryptMethod;
import com.uc.base.system.context.AppContextHolder;
import com.uc.util.base.endecode.EndecodeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * System services for the app: the M9 coding of the security component, the coding of values the
 * app stores, apps and launchers on the device, opening URLs, media scanning, the operator, and
 * the status-bar state (kept by {@link Settings2}).
 */
public final class SystemHelper {

    private static final SystemHelper INSTANCE = new SystemHelper();

    private SystemHelper() {
    }

    public static SystemHelper getInstance() {
        return INSTANCE;
    }

    // ---- coding ----

    /** Decodes M9 data with the security component; null when it cannot. */
    public byte[] nativeM9Decode(byte[] data) {
        return data == null ? null : EncryptHelper.decrypt(data, EncryptMethod.M9);
    }

    public byte[] nativeM9Encode(byte[] data) {
        return data == null ? null : EncryptHelper.encrypt(data, EncryptMethod.M9);
    }

    /** Codes a value before the app stores it. */
    public static String encodeString(String value) {
        return EndecodeUtil.m8AndBase64EncodeString(value);
    }

    public static String decodeString(String value) {
        return EndecodeUtil.base64AndM8DecodeString(value);
    }

    public static String encode(String value) {
        return encodeString(value);
    }

    public static String decode(String value) {
        return decodeString(value);
    }

    /** The token the pages check a request id against, made by the security component. */
    public static String generateToken(String requestId) {
        return EncryptHelper.encrypt(requestId, EncryptMethod.M9);
    }

    // ---- network and device ----

    public String getNetName() {
        return NetworkUtil.getNetworkTypeName();
    }

    public static boolean isNetworkBroken() {
        return !NetworkUtil.isNetworkConnected();
    }

    public static String getOperatorName() {
        Context context = AppContextHolder.getApplicationContext();
        TelephonyManager tm = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Packages of the home-screen apps. */
    public static List<String> getLauncherPackages(Context context) {
        List<String> result = new ArrayList<String>();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null) {
            for (ResolveInfo info : infos) {
                if (info.activityInfo != null && !result.contains(info.activityInfo.packageName)) {
                    result.add(info.activityInfo.packageName);
                }
            }
        }
        return result;
    }

    /** Opens the URL in the app that handles it. */
    public static void openUrl(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // nothing handles it
        }
    }

    /** Adds the saved file to the media store so galleries show it. */
    public static void scanMediaFile(Context context, String path) {
        if (context != null && path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    // ---- status bar ----

    public static boolean isStatusBarImmersive() {
        return Settings2.isImmersive();
    }

    public static boolean isImmersiveStatusBar() {
        return Settings2.isImmersive();
    }

    public static void setStatusBarDark(boolean dark) {
        Settings2.setStatusBarDarkMode(dark);
    }

    public static boolean isFullScreen() {
        return Settings2.isFullScreen();
    }

    public static boolean isWindowFullScreen() {
        return Settings2.isFullScreen();
    }

    public static void updateWindowState(boolean fullScreen) {
        Settings2.updateWindowState(fullScreen);
    }

    public static boolean needsWindowAdjust() {
        return Settings2.needsWindowAdjust();
    }

    public static void adjustWindowParams(WindowManager.LayoutParams params) {
        Settings2.adjustWindowParams(params);
    }

    public static void setOverlayShown(boolean shown) {
        Settings2.setOverlayShown(shown);
    }

    public static int getStatusBarHeight() {
        return Settings2.getStatusBarHeight();
    }
}
