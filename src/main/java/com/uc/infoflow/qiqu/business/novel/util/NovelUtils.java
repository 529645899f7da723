package com.uc.infoflow.qiqu.business.novel.util;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.uc.base.system.battery.BatteryInfo;
import com.uc.base.system.info.DisplayInfo;
import com.uc.base.util.PhoneTypeUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.M8EncryptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.NotificationWindowManager;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.model.NovelAccountDataModel;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.ReaderSettingsManager;
import com.uc.infoflow.qiqu.business.novel.model.data.AccountData;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.reader.ReaderProgress;
import com.uc.infoflow.qiqu.business.novel.reader.ReaderSettings2;
import com.uc.model.DeviceStore;
import com.uc.util.base.endecode.EndecodeUtil;

import java.net.URLDecoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class NovelUtils {

    public static String md5Join(String left, String right) {
        StringBuilder contents = new StringBuilder();
        String separator = "&&-&&";
        contents.append(left);
        contents.append(separator);
        contents.append(right);
        return EndecodeUtil.MD5(contents.toString().getBytes());
    }

    public static String md5Hex(String contents) {
        return EndecodeUtil.MD5(contents.getBytes());
    }

    public static int bytesToInt(byte[] src) {
        if (null == src) {
            return -1;
        }
        int value;
        value = (int)((src[0] & 0xFF)
                | ((src[1] << 8) & 0xFF00)
                | ((src[2] << 16) & 0xFF0000)
                | ((src[3] << 24) & 0xFF000000));
        return value;
    }

    public static byte[] intToByteArray(int i) {
        byte[] result = new byte[4];
        result[0] = (byte)((i >> 24) & 0xFF);
        result[1] = (byte)((i >> 16) & 0xFF);
        result[2] = (byte)((i >> 8) & 0xFF);
        result[3] = (byte)(i & 0xFF);
        return result;
    }

    public static boolean isTimestampValid(String url) {
        boolean valid = false;
        if (false == TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("=");
            long curTimestamp = System.currentTimeMillis() / 1000;
            long psvTimestamp = curTimestamp + 1;
            if (index >= 0) {
                String strTimestamp = url.substring(index + 1);
                try {
                    psvTimestamp = Long.parseLong(strTimestamp);
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
            valid = (psvTimestamp >= curTimestamp);
        }
        return valid;
    }

    private static String nullToEmpty(String source) {
        String radix = source;
        if (TextUtils.isEmpty(radix) || "null".equalsIgnoreCase(radix)
                || "undefined".equalsIgnoreCase(radix)) {
            radix = "";
        }
        return radix;
    }

    public static NovelInfo parseNovelInfo(String infoJsonData) {
        return parseNovelInfoWithReading(infoJsonData, true);
    }

    public static NovelInfo parseNovelInfoWithReading(String infoJsonData, boolean parseReadingInfo) {
        NovelInfo info = null;
        final String jsonData = nullToEmpty(infoJsonData);
        if (StringUtils.isEmpty(jsonData)) {
            return info;
        }

        JSONObject rootNode = null;
        try {
            rootNode = new JSONObject(jsonData);
        } catch (JSONException e) {
            ExceptionHandler.processFatalException(e);
            return info;
        }

        final String bookName = rootNode.optString("bookName");
        final String author = rootNode.optString("author");
        final String noveltype = rootNode.optString("noveltype");
        final String novelId = rootNode.optString("novelId");
        if (StringUtils.isEmpty(bookName) || StringUtils.isEmpty(author)) {
            return info;
        }
        String uniqueNovelId;
        if (TextUtils.equals(noveltype, "shuqi")) {
            info = NovelModel.getInstance().getNovelInfo(novelId);
            if (info == null || info.novelType != 4) {
                info = new NovelInfo();

            }
            if (rootNode.has("payMode")) {
                info.payMode = rootNode.optInt("payMode");

            }
            info.chapterPrice = rootNode.optString("price");
            info.novelId = novelId;
            info.className = rootNode.optString("className");

            info.setNovelType(4);
        } else if (TextUtils.equals(noveltype, "migu")) {
            uniqueNovelId = novelId + "_" + rootNode.optString("mgNovelId");
            info = NovelModel.getInstance().getNovelInfo(uniqueNovelId);
            if (info == null) {
                info = new NovelInfo();
            }

            info.novelId = uniqueNovelId;

            info.setNovelType(5);
            if (rootNode.has("price")) {
                info.chapterPrice = rootNode.optString("price");
            }
            if (rootNode.has("payMode")) {
                info.payMode = rootNode.optInt("payMode");
            }
        } else {
            info = NovelModel.getInstance().getNovelInfo(bookName, author);
            if (info == null) {
                info = new NovelInfo();
            }
            info.novelId = md5Join(bookName, author);

        }
        info.setNovelName(bookName);
        info.setNovelAuthor(author);
        if (rootNode.has("dlUrl")) {
            info.offlineDownloadUrl = nullToEmpty(rootNode.optString("dlUrl"));
        }
        if (rootNode.has("coverUrl")) {
            info.setCoverImageUrl(nullToEmpty(rootNode.optString("coverUrl")));
        }
        if (rootNode.has("dlSize")) {
            info.offlineSize = nullToEmpty(rootNode.optString("dlSize"));
        }
        if (rootNode.has("hostUrl")) {
            info.hostUrl = nullToEmpty(rootNode.optString("hostUrl"));
        }

        if (rootNode.has("finished")) {
            info.finished = rootNode.optInt("finished");
        }
        if (parseReadingInfo && info != null) {
            final JSONObject readingInfoNode = rootNode.optJSONObject("readingInfo");
            CatalogItem readchapter = null;
            if (readingInfoNode != null) {
                readchapter = new CatalogItem();
                readchapter.chapterId = readingInfoNode.optString("cid");
                readchapter.chapterName = readingInfoNode.optString("cname");
                if (info.novelType != 4) {
                    readchapter.contentKey = nullToEmpty(readingInfoNode.optString("contentKey"));
                    readchapter.contentUrlSuffix = nullToEmpty(readingInfoNode.optString("cdnUrl"));
                } else {
                    String commonUrl = readingInfoNode.optString("commenUrl");
                    String updateTimeString = readingInfoNode.optString("updateTime");
                    readchapter.contentKey = readingInfoNode.optString("cid");
                    String suffix = readingInfoNode.optString("suffix");
                    String novelId2 = info.getNovelId();
                    String cid = readchapter.chapterId;
                    if (!StringUtils.isEmpty(commonUrl) && !commonUrl.endsWith("_")) {
                        commonUrl += "_";
                    }
                    readchapter.contentUrlSuffix = commonUrl + novelId2 +
                            "_" + cid + "_" + updateTimeString + "_" + suffix;
                    readchapter.chapterUpdateTime = StringUtils.parseLong(updateTimeString);
                }
            }
            if (readchapter != null) {
                info.setCatalogInfo(readchapter);
            }
        }
        return info;
    }

    public static JSONObject chapterToJson(CatalogItem chapter) throws JSONException {
        JSONObject obj = null;
        if (chapter != null) {
            obj = new JSONObject();
            obj.put("cid", chapter.chapterId);
            obj.put("cname", chapter.chapterName);
            obj.put("contentkey", chapter.contentKey);
            obj.put("cdnurl", chapter.getContentUrl());
        }
        return obj;
    }

    public static boolean sameUrlIgnoringFragment(String a, String b) {
        return !StringUtils.isEmpty(a) && !StringUtils.isEmpty(b) &&
                StringUtils.equals(
                        baseUrlAlways(a),
                        baseUrlAlways(b));
    }

    private static String baseUrlAlways(String fulUrl) {
        String baseUrl = fulUrl;
        int index = baseUrl.lastIndexOf("#");
        if (index > 0) {
            baseUrl = baseUrl.substring(0, index);
        }
        return baseUrl;
    }

    public static String replaceHost(String oldUrl, String newHost) {
        String fixUrl = "";
        if (StringUtils.isEmpty(newHost) || StringUtils.isEmpty(oldUrl)) {
            return fixUrl;
        }
        String newHostCopy = newHost.trim();
        if (!newHostCopy.startsWith("http://")) {
            newHostCopy = "http://" + newHostCopy;
        }
        if (!newHostCopy.endsWith("/")) {
            newHostCopy = newHostCopy + "/";
        }
        if (oldUrl.startsWith("http://")) {
            fixUrl = oldUrl.replaceFirst("http://.*/", newHostCopy);
        } else {
            fixUrl = oldUrl.replaceFirst(".*/", newHostCopy);
        }
        return fixUrl;
    }

    public static String extractContentPath(String fulUrl) {
        String path = null;
        if (!TextUtils.isEmpty(fulUrl)) {
            if (!fulUrl.contains("OSSAccessKeyId")) {
                path = fulUrl;
            } else {
                try {
                    Uri uri = Uri.parse(fulUrl);
                    path = uri.getPath();
                    String decodePath = URLDecoder.decode(path);
                    String key = "/content/";
                    if (!TextUtils.isEmpty(decodePath) && decodePath.contains(key)) {
                        int index = decodePath.indexOf(key);
                        path = path.substring(index + key.length());
                    } else {
                        path = "";
                    }
                } catch (Exception ex) {
                    ExceptionHandler.processFatalException(ex);
                }
            }
        }
        return path;
    }

    public static String formatProgress(int chapterIdx, int pageIdx, int countOfChapters,
                                        int countOfPagesInChapter) {
        if (0 == countOfChapters || 0 == countOfPagesInChapter
                || chapterIdx > countOfChapters || pageIdx > countOfPagesInChapter) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.0%");
        String percent = "0.0%";
        double ratio = (float) pageIdx / (float) (countOfChapters * countOfPagesInChapter) +
                (float) chapterIdx / (float) countOfChapters;
        try {
            percent = df.format(ratio);
        } catch (Throwable cx) {
            ExceptionHandler.processSilentException(cx);
        }
        if ("0.0%".equals(percent)) {
            percent = "0.1%";
        }
        if ("100.0%".equals(percent)) {
            if (chapterIdx + 1 < countOfChapters) {
                return "99.9%";
            } else if (chapterIdx + 1 == countOfChapters &&
                    pageIdx + 1 < countOfPagesInChapter) {
                return "99.9%";
            }
        }
        if (chapterIdx + 1 >= countOfChapters && pageIdx + 1 >= countOfPagesInChapter) {
            return "100%";
        }
        return percent;
    }

    public static Animation createSlideAnimation(float from, float to) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_SELF, from,
                Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(250);
        return animation;
    }

    public static String applyHighQualityImage(String oldUrl) {
        if (Utilities.isHighQualityThemeEnabled()) {
            String newUrl = replaceQueryParam(oldUrl, "tv", "180_240");
            return newUrl;
        }
        return oldUrl;
    }

    private static String replaceQueryParam(String oldUrl, String key, String newValue) {
        String url = oldUrl;
        try {
            if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(newValue)) {
                String regex = "(" + key + "=[^&]*)";
                String replaceStr = key + "=" + newValue;
                url = url.replaceAll(regex, replaceStr);
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return url;
    }

    public static boolean isAdAllowed() {
        boolean disable = ReaderSettingsManager.getInstance().settings.adDisabled;
        if (!NotificationWindowManager.isSupported() || disable || PhoneTypeUtil.isMeizuMXSeries()) {
            return false;
        }
        return true;
    }

    public static boolean isDeviceAllowed() {
        if (!NotificationWindowManager.isSupported() || PhoneTypeUtil.isMeizuMXSeries()) {
            return false;
        }
        return true;
    }

    public static ColorFilter shadeFilter =
            new PorterDuffColorFilter(Color.parseColor("#88000000"),
                    PorterDuff.Mode.SRC_ATOP);

    public static String rot13(String contents) {
        String result = "";
        if (TextUtils.isEmpty(contents)) {
            return result;
        }
        StringBuilder sb = new StringBuilder(contents);
        for (int i = 0; i < sb.length(); ++i) {
            char c = sb.charAt(i);
            if (65 <= c && c <= 90) {
                c += 13;
                if (c > 90) {
                    c = (char) (c % 90 + 65 - 1);
                }
            } else if (97 <= c && c <= 122) {
                c += 13;
                if (c > 122) {
                    c = (char) (c % 122 + 97 - 1);
                }
            }
            sb.setCharAt(i, c);
        }
        result = sb.toString();
        return result;
    }

    public static String identity(String contents) {
        return contents;
    }

    public static String getUtdIdMd5() {
        DeviceStore.getInstance();
        return Md5Utils.getMD5(DeviceStore.getStringValue("UBIUtdId"));
    }

    public static String encryptString(String txt) {
        if (StringUtils.isEmpty(txt)) {
            return "";
        }
        String result = "";
        try {
            byte[] txtBytes = txt.getBytes("utf-8");
            txtBytes = M8EncryptionHandler.m8Encode(txtBytes, M8EncryptionHandler.COMMON_M8_KEY);
            if (txtBytes == null) {
                return "";
            }
            result = EndecodeUtil.base64Encode2String(txtBytes);
        } catch (Exception t) {
            ExceptionHandler.processFatalException(t);
        }
        return result;
    }

    public static String decryptString(String encryptedTxt) {
        if (StringUtils.isEmpty(encryptedTxt)) {
            return "";
        }
        String newTxt = "";
        try {
            byte[] encryptBytes = EndecodeUtil.base64Decode(encryptedTxt.getBytes("utf-8"));
            encryptBytes = M8EncryptionHandler.m8Decode(encryptBytes, M8EncryptionHandler.COMMON_M8_KEY);
            if (encryptBytes == null) {
                return "";
            }
            newTxt = new String(encryptBytes);
        } catch (Exception t) {
            ExceptionHandler.processFatalException(t);
        }
        return newTxt;
    }

    public static int getCacheVersion() {
        return 4;
    }

    /** Decodes a built-in encrypted value. */
    public static String decodeBuiltInPrimary() {
        return decryptString("");

    }

    /** Decodes a built-in encrypted value. */
    public static String decodeBuiltInSecondary() {
        return decryptString("");

    }

    /** Decodes a built-in encrypted value. */
    public static String decodeBuiltInTertiary() {
        return decryptString("");

    }

    public static String resolveCoverUrl(String novelId, String origionUrl) {
        NovelInfo info = NovelModel.getInstance().getNovelInfo(novelId);
        String coverUrl = origionUrl;
        if (info != null) {
            if (!StringUtils.isEmpty(coverUrl)) {
                if (info.novelType != 2) {
                    coverUrl = NovelUtils.extractContentPath(coverUrl);
                }
            } else {
                coverUrl = info.coverImageUrl;
            }
        }
        return coverUrl;
    }

    public static boolean isPurchasedById(String id) {
        if (StringUtils.isEmpty(id)) {
            return false;
        }
        NovelInfo info = NovelModel.getInstance().getNovelInfo(id);
        if (info == null) {
            return false;
        }
        if (info.payMode != 0) {
            if (info.payMode == 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static ReaderProgress toReaderProgress(DisplayInfo info) {
        ReaderProgress progress = null;
        if (info == null) {
            return progress;
        }
        progress = new ReaderProgress();
        float w = info.screenWidth == 0 ? -1 : info.screenWidth;
        float h = info.screenHeight == 0 ? -1 : info.screenHeight;
        progress.aspectRatio = w * 1.0f / h;
        progress.landscape = 2 == info.orientation;
        return progress;
    }

    /**
     * The battery state the reader draws, from the last battery broadcast: the charge as a
     * fraction (0 while the scale is unknown) and whether a charger is plugged in.
     */
    public static ReaderSettings2 buildReaderConfig(BatteryInfo info) {
        ReaderSettings2 state = new ReaderSettings2();
        if (info != null) {
            int percent = info.getPercent();
            state.level = percent < 0 ? 0f : percent / 100f;
            state.charging = info.isCharging();
        }
        return state;
    }

    public static boolean isPurchasedNovel(NovelInfo info) {
        if (info == null) {
            return false;
        }
        if (info.payMode != 0) {
            if (info.payMode == 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static String loadStoredCode() {
        final String key = "c0c7061ec418c6351291b46c1a7217e3";
        String code = DeviceStore.getStringValue(key);
        code = NovelUtils.decryptString(code);
        return code;
    }

    public static void saveAccountCode(String newCode) {
        final String key = "c0c7061ec418c6351291b46c1a7217e3";
        String code = NovelUtils.encryptString(newCode);
        DeviceStore.setStringValue(key, code);
        AccountData actData = new AccountData();
        actData.shuqiId = code;
        NovelAccountDataModel model = NovelAccountDataModel.getInstance();
        synchronized (model) {
            model.accountData = actData;
            model.taskHandler.removeCallbacks(model.saveTask);
            model.taskHandler.postDelayedTask(model.saveTask, 0L);
        }
    }

}
