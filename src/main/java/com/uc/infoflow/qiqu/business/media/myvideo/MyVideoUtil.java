/*
 * Static helpers for the video feature. They format download speeds, read the stored player view
 * type from DeviceStore and turn it into version strings and numeric codes, check whether the
 * network suits Apollo, and define enums shared by the feature. Each version or code helper reads
 * the stored type again on every call.
 */
package com.uc.infoflow.qiqu.business.media.myvideo;

import android.text.TextUtils;

import com.UCMobile.Apollo.Apollo;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.ui.widget.dialog.DialogWrapper;
import com.uc.infoflow.qiqu.business.media.constant.VideoConstant.VideoViewType;
import com.uc.model.DeviceStore;

import java.text.NumberFormat;

public final class MyVideoUtil {
    private static DialogWrapper progressDialog = null;

    /**
     * Input is in KB/s. Values below 1024 print as they are, so 512 gives "512KB/s"; larger values
     * are divided by 1024 and shown with at most one decimal digit, so 1536 gives "1.5MB/s".
     */
    public static String formatSpeed(int speed) {
        String result;
        if (1024 > speed) {
            result = speed + "KB/s";
        } else {
            // The default-locale number format decides the decimal separator.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(1);
            result = numberFormat.format(speed / 1024.0f) + "MB/s";
        }
        return result;
    }

    private static VideoViewType getVideoViewType() {
        String value = DeviceStore.getStringValue("A0B24EE6E8F86D5FF266C868469419F4");
        VideoViewType result;
        // A missing or empty stored value maps to UNKNOWN.
        if (StringUtils.isEmpty(value)) {
            result = VideoViewType.UNKNOWN;
        } else {
            // valueOf throws IllegalArgumentException if the stored text is not exactly the name
            // of an enum constant.
            result = VideoViewType.valueOf(value);
        }
        return result;
    }

    public static String getPlayerVersion() {
        VideoViewType viewType = getVideoViewType();
        String version = null;
        if (VideoViewType.SYSTEM == viewType) {
            version = "VideoEventDef.value.VIDEO_PLAY_VERSION_SYSTEM_DEFAULT";
        } else if (VideoViewType.APOLLO == viewType) {
            version = Apollo.getVersion();
        }
        // Any view type other than SYSTEM or APOLLO, or a null Apollo version, yields an empty
        // string.
        if (version == null) {
            version = "";
        }
        return version;
    }
    
    public static String getChildVersion() {
        VideoViewType viewType = getVideoViewType();
        String childVersion = getApolloChildVersion(viewType);
        return childVersion;
    }
    
    public static boolean isApolloSupported() {
        // True only when a connection exists and it is not a mobile network.
        return NetworkUtil.isConnected() && !NetworkUtil.isMobileNetwork();
    }
    
    /**
     * Only code 1 maps to APOLLO; every other code, including 0, gives UNKNOWN. This mirrors
     * getViewTypeCode.
     */
    public static VideoViewType viewTypeFromCode(int code) {
        VideoViewType result;
        switch (code) {
        case 1:
            result = VideoViewType.APOLLO;
            break;
        default:
            result = VideoViewType.UNKNOWN;
        }
        return result;
    }
    
    public static int getViewTypeCode() {
        VideoViewType viewType = getVideoViewType();
        int code = 0;
        if (viewType != null) {
            switch (viewType) {
            case APOLLO:
                code = 1;
                break;
            default:
                break;
            }
        }
        return code;
    }
    
    public static int toFlag(int input) {
        // Returns 1 for inputs of 20 or more and 0 otherwise, so 20 gives 1 and 19 gives 0.
        return input >= 20 ? 1 : 0;
    }
    
    public static String getApolloVersion(VideoViewType viewType) {
        String version = null;
        if (VideoViewType.APOLLO == viewType) {
            boolean initialized = Apollo.isInitialized(AppContextHolder.getContext());
            version = Apollo.getVersion();
            if ((StringUtils.isEmpty(version)) || !(Apollo.compareVersion("2", version) && initialized) ) {
                version = "0.0.0.0";
            }
        }
        return version;
    }
    
    public static String getApolloChildVersion(VideoViewType viewType) {
        String childVersion = null;
        if (VideoViewType.APOLLO == viewType) {
            childVersion = Apollo.getChildVer();
        }
        // Both a null and an empty child version become "", so callers never get null.
        if (TextUtils.isEmpty(childVersion)) {
            childVersion = "";
        }
        return childVersion;
    }

    public interface LineHandler {
        boolean handleLine(String input);
    }

    public enum SwitchSourceEqualType {
        allEqual,
        returnFileNotEqualm,
        mediaSequenceNumberNotEqual,
        targetDurationNotEqual,
        elementsSizesNotEqual,
        elementDurationNotEqual,
        requestFlvFail,
        unknownNotEqual
    }

    public enum DownloadSourceFrom {
        vps,
        web
    }
    
    public enum DownloadVideoType {
        html5,
        http
    }
    
    public enum DownloadBusinessFrom {
        other,
        related
    }
    
    public enum DownloadAddFrom {
        playerNotFullScreen,
        playerFullScreen,
        playerDownloadTab,
        ucVideo,
        httpVideo
    }
    
    public enum DeleteDialogType {
        Favourite,
        Download,
        History
    }
}
