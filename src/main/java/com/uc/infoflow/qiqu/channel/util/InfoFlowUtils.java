/*
 * Static helpers for the info-flow channel screens. They turn channel and article links into
 * ChannelConfig values and ids, and read remote parameters, stored settings and device traits to
 * decide whether features are on. They also tint drawables and bitmaps for night mode, size text
 * and views, and pass requests to other modules through MessageDispatcher and the audio model.
 * There are no instances: state lives in static flags and lazily built caches. For the int caches,
 * -1 means not yet computed, and the first answer is reused for the rest of the process. Two
 * setters turn off isApiLevelSupported and shouldFilterArticle.
 */
package com.uc.infoflow.qiqu.channel.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.ArticleInfo;
import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.system.SystemUtil;
import com.uc.base.system.NetworkUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ConfigHelper;
import com.uc.business.us.UcParamService;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.database.ColumnDef;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.audios.model.AudioListModel2;
import com.uc.infoflow.qiqu.business.audios.model.AudioModelManager;
import com.uc.infoflow.qiqu.business.audios.model.db.AudioColumns;
import com.uc.infoflow.qiqu.business.sclinfo.SclInfo;
import com.uc.infoflow.qiqu.channel.controller.ChannelConfig;
import com.uc.model.DeviceStore;
import com.uc.util.BitmapUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class InfoFlowUtils {
    /**
     * Makes shouldUseLentp send its mismatch report at most once per process.
     */
    private static boolean lentpMismatchReported;
    /**
     * Master switch read by isApiLevelSupported; setEnabled(false) makes it return false whatever
     * the API level.
     */
    private static boolean enabled = true;
    /**
     * Gate for shouldFilterArticle, changed through setArticleFilterEnabled.
     */
    private static boolean articleFilterEnabled = true;
    /**
     * Cached results, where -1 means not computed yet. danmakuState and webpSupportState use 0 for
     * off and 1 for on; screenLevel uses 1 for low resolution and 2 for high.
     */
    private static int danmakuState = -1;
    private static int webpSupportState = -1;
    private static int screenLevel = -1;

    /**
     * Color filters built on first use and then shared by every drawable or bitmap they are
     * applied to.
     */
    private static ColorFilter nightDimFilter;
    private static ColorFilter nightTintFilter;
    private static ColorFilter brightenFilter;
    private static ColorFilter darkenFilter;

    static {
        lentpMismatchReported = false;
    }

    public static void setEnabled(boolean bool) {
        enabled = bool;
    }

    /**
     * Returns "" for a null or empty url, otherwise whatever URLUtil finds for the sm_article_id
     * parameter.
     */
    public static String getArticleIdFromUrl(String url) {
        return !StringUtils.isEmpty(url) ? URLUtil.getParamFromUrl(url, "sm_article_id") : "";
    }

    public static String getDlTypeFromUrl(String url) {
        return !StringUtils.isEmpty(url) ? URLUtil.getParamFromUrl(url, "dl_type") : "";
    }

    /**
     * Builds a config with the same default mode (12) that parseChannelUrl starts from, with no
     * channel id (-1), the title shown and cancelable switched off.
     */
    public static ChannelConfig createChannelWithTitle(String title) {
        ChannelConfig channel = new ChannelConfig();
        channel.mode = 12;
        channel.channelId = -1;
        channel.title = title;
        channel.cancelable = false;
        channel.showTitle = true;
        return channel;
    }

    /**
     * An ArticleInfo takes priority: if one is passed, the url is not looked at even when it
     * carries an id. The -1 default is returned when neither source gives a number, including when
     * the url value fails Integer.parseInt, whose exception is swallowed.
     */
    public static int resolveArticleId(ArticleInfo articleInfo, String url) {
        int articleId = -1;
        if (articleInfo != null) {
            articleId = StringUtils.parseInt(articleInfo.id);
        } else if (url != null && url.contains("sm_article_id")) {
            String dlType = getArticleIdFromUrl(url);
            if (!StringUtils.isEmpty(dlType)) {
                try {
                    articleId = Integer.parseInt(dlType);
                } catch (NumberFormatException e) {
                }
            }
        }
        return articleId;
    }

    /**
     * True only when the enabled switch is on and the device runs API level 11 or higher.
     */
    public static boolean isApiLevelSupported() {
        return enabled && Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Mode starts at 12 and channelId stays unset unless one of the three recognised forms is
     * found. The checks use contains, so the first form that matches anywhere in the url wins,
     * tested in the order shown.
     */
    public static ChannelConfig parseChannelUrl(String url) {
        ChannelConfig config = new ChannelConfig();
        config.mode = 12;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("ext:iflow_open_channel_")) {
                // 23 is the length of "ext:iflow_open_channel_", so a url beginning with that
                // prefix has the rest read as the id. For example, "ext:iflow_open_channel_1234"
                // gives 1234, and 100 is passed as the second argument to parseLong.
                config.channelId = StringUtils.parseLong(url.substring(23), 100l);
                config.mode = 5;
            } else if (url.contains("ext:info_flow_open_channel")) {
                // Expects "ext:info_flow_open_channel:key=value&key=value". The third
                // colon-separated piece holds the pairs, so
                // "ext:info_flow_open_channel:ch_id=7&from=3" sets channelId 7 and mode 3. Colons
                // inside the pairs would split them further, so text values arrive URL-encoded and
                // are decoded below.
                String[] params = url.split(":");
                if ((params != null) && (params.length > 2)) {
                    String[] pas = params[2].split("&");
                    for (String p : pas) {
                        String[] p_p = p.split("=");
                        // String.split drops trailing empty strings, so a pair like "type=" has
                        // length 1 and is skipped, leaving that field at its default. Unknown keys
                        // are ignored.
                        if (p_p != null && p_p.length > 1) {
                            if (p_p[0].equals("ch_id")) {
                                config.channelId = StringUtils.parseLong(p_p[1]);
                            } else if (p_p[0].equals("from")) {
                                config.mode = StringUtils.parseInt(p_p[1]);
                            } else if (p_p[0].equals("type")) {
                                config.selectionMode = p_p[1];
                            } else if (p_p[0].equals("hide_add_btn")) {
                                // Inverted flag: hide_add_btn=1 makes the channel not cancelable,
                                // and any other value makes it cancelable.
                                config.cancelable = "1".equals(p_p[1]) ? false : true;
                            } else if (p_p[0].equals("goto_rootwindow")) {
                                config.dismissOnTap = "1".equals(p_p[1]);
                            } else if (p_p[0].equals("icon_url")) {
                                config.source = URLDecoder.decode(p_p[1]);
                            } else if (p_p[0].equals("ch_title")) {
                                config.title = URLDecoder.decode(p_p[1]);
                            } else if (p_p[0].equals("force_new_window")) {
                                config.showBadge = "1".equals(p_p[1]);
                            }
                        }
                    }
                }
            } else if (url.contains("sclinfo=")) {
                // The sclinfo form takes its priority and channel id from the kind and timestamp
                // fields that SclInfo parses out of the whole url.
                SclInfo sclinfo = new SclInfo(url);
                config.priority = sclinfo.kind;
                config.channelId = sclinfo.timestamp;
            }
        }
        return config;
    }

    /**
     * Only channel 10013 can be hidden. The remote parameter holds a comma-separated list of
     * device models; when it is empty, the single model "LA-Q1" is used instead.
     */
    public static boolean isHumorousChannelHidden(long channelId) {
        boolean result = false;
        if (10013 == channelId) {
            String closeModels = UcParamService.getInstance().getUcParam("infoflow_humorous_channel_close_hwac");
            result = StringUtils.isEmpty(closeModels) ? isModelListed("LA-Q1") : isModelListed(closeModels);
        }
        return result;
    }

    /**
     * Compares each comma-separated entry with Build.MODEL, ignoring case, and stops at the first
     * match. An empty list means not listed.
     */
    private static boolean isModelListed(String modelList) {
        boolean isModelListed = false;
        if (!StringUtils.isEmpty(modelList)) {
            String[] models = StringUtils.split(modelList, ",");
            if (models != null && models.length > 0) {
                String currentModel = Build.MODEL;
                for (String model : models) {
                    if (model.equalsIgnoreCase(currentModel)) {
                        isModelListed = true;
                        break;
                    }
                }
            }
        }
        return isModelListed;
    }

    /**
     * Width and height both come from the same dimension, so the icon is square.
     */
    public static int[] getDeleteIconSizes() {
        return new int[]{ResTools.getDimenInt(R.dimen.infoflow_delete_size), ResTools.getDimenInt(R.dimen.infoflow_delete_size)};
    }

    /**
     * Keeps the items whose subscribed flag is set, in their original order, in a new list; a null
     * input gives an empty list. Every element must be a ChannelItem, or the loop throws
     * ClassCastException.
     */
    public static List filterVisibleItems(List items) {
        List result = new ArrayList();
        if (items != null) {
            for ( ChannelItem item: (List<ChannelItem>)items) {
                if (item.subscribed) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static boolean isExchangeCard(BaseChannelArticle baseChannelArticle) {
        return baseChannelArticle != null && ("apps_exchange_new_card".equals(baseChannelArticle.getId()) || "apps_exchange_active_card".equals(baseChannelArticle.getId()));
    }

    /**
     * Joins the printed stack trace into one line. Tabs are removed, empty lines are skipped and
     * each kept line ends with "@". lines caps how many split lines are read, counting skipped
     * empty ones, and -1 means no cap. For example, lines=2 on "java.lang.X: m\n\tat a.b()\n\tat
     * c.d()" gives "java.lang.X: m@at a.b()@". If nothing was kept, throwable.toString() is used;
     * a null throwable gives "".
     */
    public static String getStackTraceSummary(Throwable throwable, int lines) {
        StringBuilder result = new StringBuilder("");
        if (throwable != null) {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            StringBuffer detail = sw.getBuffer();
            if (detail != null) {
                String[] lineSplitArray = detail.toString().split("\n");
                if (lineSplitArray != null) {
                    int count = 0;
                    for (String line : lineSplitArray) {
                        if (!StringUtils.isEmpty(line)) {
                            result.append(line.replace("\t", "")).append("@");
                        }
                        count++;
                        if (lines != -1 && count >= lines)
                            break;
                    }
                }
            }
            if (result.length() == 0) {
                result.append(throwable.toString());
            }
        }
        return result.toString();
    }

    /**
     * The parameter value "0" turns this off. Otherwise only armv7 CPUs continue. A device
     * reporting HEVC support 0 is reported once and answers false. A device reporting 1 answers
     * true for "1", depends on the primary or secondary network type for "2", and is false for any
     * other value. Any other HEVC value is also false.
     */
    public static boolean shouldUseLentp() {
        boolean result = false;
        String lentp_key = UcParamService.getInstance().getUcParam("infoflow_webview_lentp");
        if (!"0".equals(lentp_key)) {
            if (HardwareUtil.getCpuArch().startsWith("armv7")) {
                if (HardwareUtil.getSupportHEVC() == 0) {
                    if (!lentpMismatchReported) {
                        WaStatTracker.getInstance();
                        WaStatTracker.reportException("e_lentp_not_match", "", null);
                        lentpMismatchReported = true;
                    }
                } else if (HardwareUtil.getSupportHEVC() == 1) {
                    if ("1".equals(lentp_key)) {
                        result = true;
                    } else if ("2".equals(lentp_key)) {
                        result = NetworkUtil.isPrimaryNetworkType() || NetworkUtil.isSecondaryNetworkType();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Strips every leading repetition of prefix from url. A null url throws on the first startsWith
     * call.
     */
    public static String stripRepeatedPrefix(String url, String prefix, boolean stripHttp) {
        String s = url;
        url = "";
        // url keeps the last value that still started with the prefix
        while (s.startsWith(prefix)) {
            // indexOf is 0 here because startsWith just held, so this cuts exactly one copy of the
            // prefix.
            int subStringIndex = s.indexOf(prefix) + prefix.length();
            url = s;
            s = s.substring(subStringIndex);
        }
        return (!stripHttp || s.startsWith("http://") || s.startsWith("https://")) ? s : url;
    }

    /**
     * Both results have zero alpha: "#00FFFFFF" is transparent white, and 0 is transparent black.
     */
    public static int getTransparentColor(boolean isTransparentNeeded) {
        return isTransparentNeeded ? Color.parseColor("#00FFFFFF") : 0;
    }

    /**
     * In night mode the color is mixed with the night_cover resource color; in day mode it is
     * returned unchanged.
     */
    public static int getNightModeColor(int color) {
        return ResTools.isNightMode() ? ResTools.getMixedColor(AppContextHolder.getResources().getColor(R.color.night_cover), color) : color;
    }

    /**
     * Sets the shared filter on the drawable itself and returns that same instance. Outside night
     * mode, or for null, nothing is changed.
     */
    public static Drawable applyNightDimFilter(Drawable drawable) {
        if (ResTools.isNightMode() && drawable != null) {
            if (nightDimFilter == null) {
                nightDimFilter = new LightingColorFilter(-7829368, 2135180356);
            }
            drawable.setColorFilter(nightDimFilter);
        }
        return drawable;
    }

    public static Drawable applyNightTintFilter(Drawable drawable) {
        if (ResTools.isNightMode() && drawable != null) {
            // This keeps its own cached filter, separate from the one used by applyNightDimFilter.
            if (nightTintFilter == null) {
                // The constant_white color is read only when the filter is first built, so the
                // filter keeps that value for the rest of the process.
                nightTintFilter = new LightingColorFilter(ResTools.getColor("constant_white"), 2137483111);
            }
            drawable.setColorFilter(nightTintFilter);
        }
        return drawable;
    }

    /**
     * Returns a new ARGB_8888 copy drawn through the filter and leaves the source untouched.
     * LightingColorFilter multiplies and adds the RGB channels only, so each pixel keeps its
     * alpha. The result is null for a null or recycled input, or if any Exception is thrown while
     * drawing.
     */
    public static Bitmap brightenBitmap(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            if (brightenFilter == null) {
                brightenFilter = new LightingColorFilter(-1, -1);
            }
            try {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(brightenFilter);
                Canvas tmpCanvas = new Canvas();
                tmpCanvas.setBitmap(result);
                tmpCanvas.drawBitmap(bitmap, 0f, 0f, paint);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Works like brightenBitmap, with a different shared filter: a new bitmap is returned, alpha
     * is kept, and the result is null on bad input or an Exception.
     */
    public static Bitmap darkenBitmap(Bitmap bitmap) {
        Bitmap result = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            if (darkenFilter == null) {
                darkenFilter = new LightingColorFilter(-16777216, 0);
            }
            try {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(darkenFilter);
                Canvas tmpCanvas = new Canvas();
                tmpCanvas.setBitmap(result);
                tmpCanvas.drawBitmap(bitmap, 0f, 0f, paint);
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    /**
     * Returns -1 when the url is empty, has no cid parameter, or the value makes the parse throw.
     */
    public static long getCidFromUrl(String pUrl) {
        long cid = -1;
        if (StringUtils.isNotEmpty(pUrl)) {
            String cidText = URLUtil.getParamFromUrl(pUrl, "cid");
            if (StringUtils.isNotEmpty(cidText)) {
                try {
                    cid = StringUtils.parseLong(cidText);
                } catch (Exception ex) {
                    cid = -1;
                }
            }
        }
        return cid;
    }

    /**
     * The remote parameter must be "1", and the API level must be 17 or higher but not 18. The
     * parameter is re-read on every call, but the decode probe runs only once per process, and its
     * result is kept even if the parameter later changes.
     */
    public static boolean isWebpSupported() {
        boolean supported = false;
        if ("1".equals(UcParamService.getInstance().getUcParam("infoflow_image_webp_enable")) && 18 != Build.VERSION.SDK_INT && Build.VERSION.SDK_INT >= 17) {
            if (webpSupportState == -1) {
                // tiny WebP image used to probe whether the platform decoder can read it
                byte[] webp = new byte[]{(byte) 82, (byte) 73, (byte) 70, (byte) 70, (byte) 26, (byte) 0, (byte) 0, (byte) 0, (byte) 87, (byte) 69, (byte) 66, (byte) 80, (byte) 86, (byte) 80, (byte) 56, (byte) 76, (byte) 13, (byte) 0, (byte) 0, (byte) 0, (byte) 47, (byte) 0, (byte) 0, (byte) 0, (byte) 16, (byte) 7, (byte) 16, (byte) 17, (byte) 17, (byte) 136, (byte) 136, (byte) 254, (byte) 7, (byte) 0};
                try {
                    // A null bitmap or an exception counts as no support; a decoded bitmap is
                    // recycled at once because only its success matters.
                    Bitmap bmp = BitmapFactory.decodeByteArray(webp, 0, webp.length);
                    if (bmp != null) {
                        webpSupportState = 1;
                        bmp.recycle();
                    } else {
                        webpSupportState = 0;
                    }
                } catch (Exception e) {
                    webpSupportState = 0;
                }
            }
            if (webpSupportState == 1) {
                supported = true;
            }
        }
        return supported;
    }

    /**
     * The size is judged once from the screen's pixel count and then cached. For example, 480x800
     * = 384000 is not above 518400, so the screen counts as low resolution. 1080x1920 = 2073600 is
     * above it, so the screen does not.
     */
    public static boolean isLowResolutionScreen() {
        if (screenLevel == -1) {
            if (HardwareUtil.screenWidth * HardwareUtil.screenHeight > 518400) {
                screenLevel = 2;
                return false;
            }
            screenLevel = 1;
        }
        return screenLevel == 1;
    }

    /**
     * Treats a null on either side, even both, as a change. Otherwise it compares position by
     * position and checks only name, hidden, id and pinned, so a reorder counts as a change while
     * other field differences do not.
     */
    public static boolean isItemListChanged(List first, List second) {
        if (first == null || second == null || first.size() != second.size())
            return true;
        for (int i = 0; i < first.size(); i++) {
            if (!StringUtils.equals(((ChannelItem) first.get(i)).name, ((ChannelItem) second.get(i)).name)) {
                return true;
            }
            if (((ChannelItem) first.get(i)).hidden != ((ChannelItem) second.get(i)).hidden) {
                return true;
            }
            if (((ChannelItem) first.get(i)).id != ((ChannelItem) second.get(i)).id) {
                return true;
            }
            if (((ChannelItem) first.get(i)).pinned != ((ChannelItem) second.get(i)).pinned) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs a non-empty number from the hardware and no restriction reported by SystemUtil.
     */
    public static boolean hasPhoneNumber() {
        return !StringUtils.isEmpty(HardwareUtil.getPhoneNum()) && !SystemUtil.isPhoneNumberRestricted();
    }

    /**
     * Rotates the view back and forth between -24 and +24 degrees at every tenth of a 2000 ms run,
     * starting and ending at 0. The caller must start the returned animator.
     */
    public static ObjectAnimator createShakeAnimator(View view) {
        return ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofKeyframe(View.ROTATION, new Keyframe[]{Keyframe.ofFloat(0.0f, 0.0f), Keyframe.ofFloat(0.1f, -24.0f), Keyframe.ofFloat(0.2f, 24.0f), Keyframe.ofFloat(0.3f, -24.0f), Keyframe.ofFloat(0.4f, 24.0f), Keyframe.ofFloat(0.5f, -24.0f), Keyframe.ofFloat(0.6f, 24.0f), Keyframe.ofFloat(0.7f, -24.0f), Keyframe.ofFloat(0.8f, 24.0f), Keyframe.ofFloat(0.9f, -24.0f), Keyframe.ofFloat(1.0f, 0.0f)})}).setDuration(2000);
    }

    /**
     * Full line height from top to bottom of the font metrics, rounded up. For example, top -30.2
     * and bottom 7.9 give 38.1, which becomes 39.
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) Math.ceil((double) (fm.bottom - fm.top));
    }

    /**
     * Lays the view out at its own wrap-content size at origin 0,0 and draws it onto a
     * default_white background, so transparent parts take that color. When the view has no layout
     * params, -2 by -2 (WRAP_CONTENT) ones are attached first. The result is null if BitmapUtils
     * cannot create the bitmap.
     */
    public static Bitmap captureViewToBitmap(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        }
        view.measure(-2, -2);
        int width = View.MeasureSpec.getSize(view.getMeasuredWidth());
        int height = View.MeasureSpec.getSize(view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(ResTools.getColor("default_white"));
            view.draw(canvas);
        }
        return bitmap;
    }

    public static void setArticleFilterEnabled(boolean bool) {
        articleFilterEnabled = bool;
    }

    /**
     * Filters only when the switch is on, the article is non-null, its style type is 30, its info
     * is enabled, and it is not shown as related reading.
     */
    public static boolean shouldFilterArticle(Article article, boolean isRelatedReading) {
        return articleFilterEnabled && article != null && article.getSecondaryInfo().styleType == 30 && article.getInfo().enabled && !isRelatedReading;
    }

    /**
     * Reads the package name from an APK file that is not installed. The result is null when the
     * file is absent, cannot be parsed or has no package name; exceptions are passed to the silent
     * handler, not thrown.
     */
    public static String getPackageNameFromApk(String pathToApk) {
        String packageName = null;
        Context context = AppContextHolder.getContext();
        try {
            if (new File(pathToApk).exists()) {
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(pathToApk, PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    if (appInfo != null && !StringUtils.isEmpty(appInfo.packageName)) {
                        packageName = appInfo.packageName;
                    }
                }
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return packageName;
    }

    /**
     * getPackageInfo throws when the package is not installed, so any exception means false, and
     * so does a missing app context.
     */
    public static boolean isPackageInstalled(String packageName) {
        boolean hasCodeBase;
        boolean flag;
        if (AppContextHolder.getContext() != null) {
            try {
                AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                hasCodeBase = true;
            } catch (Exception e) {
                hasCodeBase = false;
            }
            flag = hasCodeBase;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * The package name is read from DeviceStore under the given key; the app is launched only if
     * that name is set and the package is installed.
     */
    public static boolean launchStoredPackage(String settingKey) {
        String packageName = DeviceStore.getStringValue(settingKey);
        if (!StringUtils.isEmpty(packageName) && isPackageInstalled(packageName)) {
            boolean launchPackage = launchPackage(packageName);
            return launchPackage;
        }
        return false;
    }

    /**
     * Any exception from startActivity, including one caused by a missing launch intent, yields
     * false rather than propagating.
     */
    private static boolean launchPackage(String packageName) {
        Intent intent = AppContextHolder.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        boolean launchSuccess = false;
        try {
            AppContextHolder.getContext().startActivity(intent);
            launchSuccess = true;
        } catch (Exception e) {
            launchSuccess = false;
        }
        return launchSuccess;
    }

    public static boolean isUnionFreeState() {
        return getUnionFreeStateCode() == 1;
    }

    /**
     * Asks the handler of command 418 synchronously; any reply that is not an Integer gives -1.
     * isUnionFreeState is true only for a reply of 1.
     */
    public static int getUnionFreeStateCode() {
        Object result = MessageDispatcher.getInstance().queryMessageSync(MessageIds.commandId418);
        if (result instanceof Integer)
            return ((Integer) result).intValue();
        return -1;
    }

    /**
     * Any reply to command 425 that is not a Boolean counts as false.
     */
    public static boolean getCachedBooleanState() {
        Object result = MessageDispatcher.getInstance().queryMessageSync(MessageIds.commandId425);
        if (result instanceof Boolean) {
            return ((Boolean) result).booleanValue();
        }
        return false;
    }

    public static boolean isFreeFlowContentSwitchOn() {
        return "1".equals(UcParamService.getInstance().getUcParam("free_flow_content_switch_key"));
    }

    /**
     * The message goes back to the pool right after the synchronous send, so the handler must be
     * finished with it when sendMessageSync returns. Only a Boolean true reply gives true.
     */
    public static boolean sendStringMessage(String msg) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("198B8E2C6427FDAB2F69852B8DACCD8D", msg);
        message.setData(bundle);
        message.what = MessageIds.commandId422;
        Object result = MessageDispatcher.getInstance().sendMessageSync(message);
        message.recycle();
        return result instanceof Boolean ? ((Boolean) result).booleanValue() : false;
    }

    /**
     * Action 1 stores audio progress, with args[0] as a Long id and args[1] as an Integer
     * progress, and returns null. Action 2 returns whether the audio list contains the String id
     * in args[0]. Any other action returns null.
     */
    public static Object invokeAudioAction(int action, Object... args) {
        long id = 0;
        switch (action) {
            case 1:
                long progress = 0;
                if (args != null) {
                    if (args.length > 0 && args[0] instanceof Long) {
                        id = ((Long) args[0]).longValue();
                    }
                    if (args.length > 1 && args[1] instanceof Integer) {
                        progress = (long) ((Integer) args[1]).intValue();
                    }
                    // An id of 0, which is also the value when args[0] is missing or not a Long,
                    // leaves the model and the database untouched.
                    if (id != 0) {
                        AudioListModel2 audioList = AudioModelManager.Holder.getInstance().audioListModel;
                        boolean contained = false;
                        ChannelItem changedItem = null;
                        // A top-level match updates only its progress column. A match among
                        // children rewrites the whole JSON of the parent, because the child is
                        // stored inside it. That update is keyed by the parent's id.
                        if (!audioList.audios.isEmpty()) {
                            for (ChannelItem audio: (List<ChannelItem>) audioList.audios) {
                                if (audio.id == id) {
                                    audio.progress = progress;
                                    changedItem = audio;
                                    break;
                                } else if (audio.subChannels != null) {
                                    for (ChannelItem child: (List<ChannelItem>) audio.subChannels) {
                                        if ((child.id == id)) {
                                            child.progress = progress;
                                            contained = true;
                                            // the parent item is stored since it carries its children
                                            changedItem = audio;
                                            break;
                                        }
                                    }
                                    if (contained)
                                        break;
                                }
                            }
                        }
                        // When no item matched at all, the else branch still writes the progress
                        // column under the requested id, so a stored row changes even though the
                        // in-memory list did not.
                        if (contained && changedItem != null) {
                            audioList.database.update(new ColumnDef[]{AudioColumns.ITEM_JSON}, new String[]{changedItem.serializeTo().toString()}, String.valueOf(changedItem.id));
                            break;
                        } else {
                            audioList.database.update(new ColumnDef[]{AudioColumns.PROGRESS}, new String[]{String.valueOf(progress)}, String.valueOf(id));
                            break;
                        }
                    }
                }
                break;
            case 2:
                String audioId = "";
                if (args.length > 0)
                    audioId = (String) args[0];
                return AudioModelManager.Holder.getInstance().audioListModel.containsAudio(audioId);
        }
        return null;
    }

    /**
     * Picks the Wi-Fi or the general config value by current network and multiplies it by 60, so a
     * config of 30 gives 1800.
     */
    public static int getArticleUpdateInterval() {
        return (NetworkUtil.isWifi() ? ConfigHelper.getIntConfig("info_flow_wifi_update_time") : ConfigHelper.getIntConfig("info_flow_article_update_time")) * 60;
    }

    /**
     * Three images share the window width after two text margins and 2dp. For example, a 1080 px
     * window with 36 px margins and 6 px for 2dp gives (1080 - 72 - 6) / 3 = 334.
     */
    public static int getItemImageWidth() {
        return (int) ((((float) HardwareUtil.windowWidth) - ((float) (ResTools.getDimenInt(R.dimen.infoflow_item_text_margin_12) * 2)) - ResTools.dpToPxF(2.0f)) / 3.0f);
    }

    /**
     * Available width is rightDrawableWidth minus both paddings and 10 px; nothing happens if that
     * is not positive. The copied paint is shrunk 1 px at a time until the text fits, then applied
     * in pixels (unit 0). For example, 200 with 10 px paddings leaves 170.
     */
    public static void fitTextSize(TextView textView, int rightDrawableWidth, String text) {
        int availableWidth = ((rightDrawableWidth - textView.getPaddingLeft()) - textView.getPaddingRight()) - 10;
        if (availableWidth > 0) {
            TextPaint textPaint = new TextPaint(textView.getPaint());
            float textSize = textPaint.getTextSize();
            while (((float) availableWidth) < textPaint.measureText(text)) {
                textSize--;
                textPaint.setTextSize(textSize);
            }
            textView.setTextSize(0, textSize);
        }
    }

    /**
     * The remote parameter is read only on the first call; after that the cached state is used, so
     * later parameter changes are not seen until restart.
     */
    public static boolean isVideoDanmakuEnabled() {
        boolean danmakuEnabled = true;
        if (danmakuState < 0) {
            if ("1".equals(UcParamService.getInstance().getUcParam("enable_video_danmaku"))) {
                danmakuState = 1;
            } else {
                danmakuState = 0;
            }
        }
        if (danmakuState != 1) {
            danmakuEnabled = false;
        }
        return danmakuEnabled;
    }

    /**
     * Reads the same stored key that setStoredFlag writes; it counts as on until something stores
     * false.
     */
    public static boolean isStoredFlagEnabled() {
        return DeviceStore.getBoolean("7882EF641082DFA462F9B0C3FD68F5F4", true);
    }

    public static void setStoredFlag(boolean value) {
        DeviceStore.setBoolean("7882EF641082DFA462F9B0C3FD68F5F4", value);
    }

    /**
     * Stored value 0, the default, follows the default network type. Value 1 also accepts the
     * extra network type. Any other value turns the feature off.
     */
    public static boolean isPlatformFeatureOn() {
        boolean result = false;
        int config_state = DeviceStore.getIntValue("A8DFE33EBB6B521A4A932C5F61BCC8EB", 0);
        if (config_state == 0) {
            result = NetworkUtil.isDefaultNetworkType();
        } else if (config_state == 1) {
            result = NetworkUtil.isDefaultNetworkType() || NetworkUtil.isExtraNetworkType();
        }
        return result;
    }

}
