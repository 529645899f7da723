/*
 * Builds cloud-parameter query strings, chooses and stores the CP value, records cd timing values,
 * resolves typed config values, and reads and writes files under an app-private save directory.
 * WebViewParams keeps a shared static map that is seeded by DefaultParams and filled by its put
 * methods. getParams turns that map into a query fragment. TimingCallback, CpStore and getCdValue
 * share one Preferences store: the cd consumer or CdConfigManager is read first, and stored values
 * are the fallback. CpStore and readFile depend on the lazily set static cdSaveDir. UtdidHelper
 * caches its lookup in a static field.
 */
package com.uc.webview.export.internal.cloud;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.uc.webview.export.Build;
import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.interfaces.IGlobalSettings;
import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Log;
import com.uc.webview.export.internal.utility.ReflectionUtil;
import com.uc.webview.export.internal.utility.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public final class CdUtil {

    /**
     * webview辅助参数管理类
     */
    public final static class WebViewParams {

        /**
         * webview辅助参数map
         *
         *  各参数释义：
         *  ves：SDK版本号;
         *  prd：Build.SDK_PRD;
         *  pfi：Build.SDK_PROFILE_ID;
         *  cpo:	putCpo设置的值
         *  pkg:	packagename
         *  tmg	cd初始化建联时间
         */
        public static Map params =  new DefaultParams();

        /**
         * 获取参数key列表
         * @return
         */
        public static String getParamKeys(){

            // Six 3-character keys joined together, the same keys the params map uses. Passing
            // this to getParams asks for every parameter.
            String mapKeys = "vesprdpfipkgcpotmg";
            return mapKeys;
        }


        /**
         * 获取辅助参数集合
         * @param mapKeys 由若干个3字符key拼接而成
         * @return 获取格式为&ucbs_param_str=ves&ves=xxx的参数集合
         */
        public static String getParams(String mapKeys) {
            // The key string must be a positive multiple of 3 long, since the loop below cuts it
            // into fixed 3-character keys.
            if (mapKeys == null || mapKeys.length() < 3 || mapKeys.length() % 3 != 0) {
                com.uc.webview.export.internal.utility.Log.d("SDK_CDUtil","getWebViewParams webviewParams illegal!");
                return "";
            }

            String ruse = "";
            String retParamStr = "";
            String key = mapKeys.substring(0, 3);
            // Trace for "vesprd": at i=0 the key is "ves", 3 > 3 is false, so the key becomes
            // substring(3,6)="prd". At i=3, 6 > 3 breaks, so each key is visited exactly once.
            for(int i=0 ; key != null && key.length() == 3 ; i+=3){
                String value = (String) params.get(key);
                // Keys with no value are left out of both the key list and the pairs. A missing
                // entry is therefore not an error.
                if(!Utils.isEmpty(value)){
                    ruse += key;
                    retParamStr += "&" + key + "=" + value;
                }
                if(i+3 > mapKeys.length() - 3){
                    break;
                }
                key = mapKeys.substring(i+3, i+6);
            }

            // The key list goes before the pairs, e.g. only ves=1.0 set gives
            // "&ucbs_param_str=ves&ves=1.0". With no values at all the result is "" rather than a
            // bare prefix.
            if (ruse.length() > 0) {
                retParamStr = ("&ucbs_param_str="+ruse) + retParamStr;
            } else {
                return "";
            }

            return retParamStr;
        }

        /**
         * 设置包名
         * @param context
         */
        public static void putPackageName(Context context){
            if(context != null) {
                String pkgName = context.getPackageName();
                params.put("pkg", pkgName);
            }
        }

        /**
         * 设置cd初始化建联时间
         */
        public static void putTiming(){
            String timing = CdUtil.TimingCallback.getInitTiming();
            // An empty init timing leaves any earlier "tmg" entry in place instead of clearing it.
            if(!Utils.isEmpty(timing)) {
                params.put("tmg", timing);
            }
        }

        /**
         * 设置cpo的值
         */
        public static void putCpo(String cpo){
            params.put("cpo", cpo);
        }
    }

    /**
     * CP管理类
     */
    public final static class CpStore {
        /**
         * 功能描述：
         * 优先将cd下发的CP设置到Core，cd中没有CP时设置传入的CP
         */
        public static void setCp(String cp) {
            IGlobalSettings settings = (IGlobalSettings) SDKFactory.invoke(10022);
            // With no settings object nothing is written, and the cd lookup is skipped.
            if (settings!=null) {
                String cpInCd = getCpFromCd();
                // The CP delivered by cd wins over the argument. The argument is used only when cd
                // has none.
                if (Utils.isEmpty(cpInCd)) {
                    settings.setStringValue("UBICpParam", cp);
                } else {//设置cd中的CP
                    settings.setStringValue("UBICpParam", cpInCd);
                }
            }
        }

        /**
         * 获取CP文件的路径
         * @return
         */
        private static String getCpFilePath(){
            // getSaveDir(null) may first initialise the directory using the SDK's own context. The
            // result is null only if no directory could be set.
            return !Utils.isEmpty(CdUtil.getSaveDir(null))? (CdUtil.getSaveDir(null) + "/" + "_cp") : null;
        }

        /**
         * 获取CP文件中的CP
         * @return
         */
        public static String getCp() {
            String ret = null;
            String srcCpFile = getCpFilePath();
            if(!Utils.isEmpty(srcCpFile)) {
                File file = new File(srcCpFile);
                if (file.exists()) {
                    // readFile joins lines without separators, so any line breaks in the stored CP
                    // are dropped.
                    ret = CdUtil.readFile(file.getPath());
                    Log.d("SDK_CDUtil", "getCpFromFile content: " + ret);
                }
            }
            return ret;
        }

        /**
         * 功能描述：
         * 1).将CP写入CP文件
         */
        public static void saveCp(String cp) {

            String srcCpFile = getCpFilePath();
            if (!Utils.isEmpty(srcCpFile)) {
                File file = new File(srcCpFile);
                FileWriter fwriter = null;
                try {
                    // The append flag is false, so each save replaces the whole file. Write errors
                    // are only logged, which can leave the file absent or partly written.
                    fwriter = new FileWriter(file, false);
                    fwriter.write(cp);
                } catch (Exception e) {
                    Log.d("SDK_CDUtil", "saveCp2File cd exception : " + e);
                } finally {
                    if(fwriter != null){
                        try{
                            fwriter.close();
                        }catch(IOException ie){
                            Log.d("SDK_CDUtil", "saveCp2File file close cd exception : " + ie);
                        }
                    }
                }
            }
        }

        /**
         * 从CD获取CP
         */
        private static String getCpFromCd() {
            String cp = "";
            // Every failure path (no consumer, empty value, exception) falls back to "". Callers
            // can then pass the result straight to setStringValue.
            CdConsumer cdConsumer = CdConfigManager.getInstance().getConsumer(CdConfigManager.ConsumerType.UC_MIDDLEWARE_CD);
            if (cdConsumer == null) {
                return cp;
            }
            try {
                cp = cdConsumer.getValue("ucbs_test_cp");
                if (Utils.isEmpty(cp)) {
                    cp = "";
                }
            } catch (Exception e) {
                Log.d("SDK_CDUtil", "getCpFromCD cd exception :" + e);
            }
            return cp;
        }
    }

    /**
     * webView cd建联时间管理类
     */
    public final static class TimingCallback implements ValueCallback{

        @Override
        public final void onReceiveValue(Object result){
            // The bundle is only logged. The timing itself is read from the cd consumer, not from
            // the callback argument.
            Bundle bundle = (Bundle) result;
            Log.d("SDK_CDUtil", "Timing.onReceiveValue bundle: " + bundle);

            CdConsumer cdConsumer = CdConfigManager.getInstance().getConsumer(CdConfigManager.ConsumerType.UC_MIDDLEWARE_CD);
            if (cdConsumer == null) {
                Log.d("SDK_CDUtil", "Timing.onReceiveValue cdConsumer == null");
                return;
            }
            try {
                String timeStr = cdConsumer.getValue("cd_timing");
                if(Utils.isEmpty(timeStr)){
                    Log.d("SDK_CDUtil", "Timing.onReceiveValue timing is empty.");
                    return;
                }
                Log.d("SDK_CDUtil", "Timing.onReceiveValue timing = " + timeStr);

                // 写入cd初始化时间
                String initTiming = Preferences.getString("_cd_init_timing");
                if (Utils.isEmpty(initTiming)) {
                    Preferences.putString("_cd_init_timing", timeStr);
                }
                // 更新后的cd时间总是都写入_cd_last_timing
                Preferences.putString("_cd_last_timing", timeStr);

                // "_limit" follows the same first-write-wins rule as the init timing.
                setLimit(timeStr);
            } catch (Throwable throwable) {
                Log.d("SDK_CDUtil", "Timing.onReceiveValue cd exception :" + throwable);
            }
        }

        /**
         * limit管理：_limit为空时写入
         */
        public static void setLimit(String timing) {
            if(Utils.isEmpty(Preferences.getString("_limit"))) {
                Preferences.putString("_limit", timing);
            }
        }

        /**
         * 获取cd初始化的时间
         */
        public static String getInitTiming() {
            return Preferences.getString("_cd_init_timing");
        }

        /**
         * 检查_build_timing 与 Build.TIME是否相同
         * 如果不同，需要删除之前保存的时间
         */
        public static void checkBuildTiming(){

            // When the stored build time is missing or differs from Build.TIME, every saved
            // timing, "_limit" and "_switch" is cleared. The first-write-wins values then start
            // over for the new build. Calling this after the timing callback would erase what that
            // callback stored.
            String build_timing = Preferences.getString("_build_timing");
            if(Utils.isEmpty(build_timing) || !Build.TIME.equals(build_timing)){
                Preferences.remove("_cd_init_timing");
                Preferences.remove("_cd_last_timing");
                Preferences.remove("_limit");
                Preferences.remove("_switch");
                Preferences.remove("_build_timing");
                Preferences.putString("_build_timing", Build.TIME);
            }
        }
    }

    /**
     * Set once by initSaveDir and then reused by getSaveDir, CpStore's file path and callers of
     * cdFileExists.
     */
    private static String cdSaveDir = null;

    /**
     * 获取key对应的配置值：优先取cd中的值，其次取Preferences中保存的值
     */
    public static Object getCdValue(String key) {
        // Only keys registered in CdKeys.types are resolved. A cd value wins when the manager is
        // ready and holds the key. Booleans become true only for the exact string "true". The
        // result is null for unknown keys, keys absent from both sources, or types other than
        // BOOLEAN and STRING.
        Object value = null;
        if (CdKeys.types.containsKey(key)) {
            if (CdConfigManager.isReady() && CdConfigManager.getInstance().containsKey(key)) {
                if (CdKeys.ValueType.BOOLEAN == CdKeys.types.get(key)) {
                    return CdConfigManager.getInstance().valueEquals(key, "true");
                }
                if (CdKeys.ValueType.STRING == CdKeys.types.get(key)) {
                    return CdConfigManager.getInstance().getString(key);
                }
            }
            if (Preferences.contains(key)) {
                if (CdKeys.ValueType.BOOLEAN == CdKeys.types.get(key)) {
                    value = Preferences.getBoolean(key);
                } else if (CdKeys.ValueType.STRING == CdKeys.types.get(key)) {
                    value = Preferences.getString(key);
                }
            }
        }
        return value;
    }

    public static void initSaveDir(Context context) {
        // A null context is replaced by the SDK-provided one. That context must be non-null, or
        // the dataDir lookup throws outside the try.
        if (context == null) {
            context = (Context) SDKFactory.invoke(10051);
        }
        // cdSaveDir is assigned before the directory is created, so it stays set even if mkdir
        // fails.
        cdSaveDir = context.getApplicationInfo().dataDir + "/app_ucmsdk/cms";
        Log.d("SDK_CDUtil", "createCDSaveDir " + cdSaveDir);
        try {
            File dir = new File(cdSaveDir);
            if (!dir.exists()) {
                // mkdir creates only the last path element, so "cms" is created only when
                // "app_ucmsdk" already exists.
                dir.mkdir();
            }
        } catch (Exception e) {
            Log.d("SDK_CDUtil", "setCDSaveDir cd exception : " + e);
        }
    }

    public static String getSaveDir(Context context){
        String ret = null;
        // An empty cached value counts as unset and triggers initialisation with the given
        // context.
        if (!Utils.isEmpty(cdSaveDir)) {
            ret = cdSaveDir;
        } else {
            initSaveDir(context);
            ret = cdSaveDir;
        }
        return ret;
    }

    public static boolean cdFileExists(String cdSaveDir) {
        boolean ret = false;
        try {
            File cdDir = new File(cdSaveDir);
            File originFile = new File(cdSaveDir + "/origin");
            // Both the directory and its "origin" file must exist. Any exception is logged and
            // yields false.
            if (cdDir.exists() && originFile.exists()) {
                ret = true;
            }
        } catch (Exception e) {
            Log.d("SDK_CDUtil", ".cdFileExists cd exception : " + e);
        }
        return ret;
    }

    public static String readFile(String filePath) {

        FileInputStream fi = null;
        BufferedReader reader = null;
        String result = null;

        // Returns null for an empty path, a missing file, a directory or an I/O error. Otherwise
        // it returns all lines concatenated with no line breaks.
        if (!Utils.isEmpty(filePath)) {

            File file = new File(filePath);
            if (file.exists() && !file.isDirectory()) {
                try {
                    fi = new FileInputStream(filePath);
                    reader = new BufferedReader(new InputStreamReader(fi));
                    String line;
                    String content = "";
                    while ((line = reader.readLine()) != null) {
                        content = content + line;
                    }
                    reader.close();
                    fi.close();
                    result = content;
                } catch (IOException e) {
                    Log.d("SDK_CDUtil", ".readFile io cd exception : " + e);
                }finally {
                    // Closing again after a successful read is harmless. This block guarantees the
                    // streams are released when readLine throws.
                    try{
                        if(reader != null) {
                            reader.close();
                        }
                        if(fi != null) {
                            fi.close();
                        }
                    } catch (IOException e1) {
                        Log.d("SDK_CDUtil", ".readFile close cd exception : " + e1);
                    }
                }
            }
        }
        return result;
    }

    public static void initSettings() {
        IGlobalSettings settings = (IGlobalSettings) SDKFactory.invoke(10022);

        if (settings != null) {
            // Unlike setCp, the cd CP is written even when empty, with no fallback value.
            settings.setStringValue("UBICpParam", CpStore.getCpFromCd());
            settings.setStringValue("UBISiPlatform", "android");
            settings.setStringValue("UBISiVersion", "");
            settings.setStringValue("UBISiSubVersion", "");
            settings.setStringValue("UBISiLang", "zh-CN");
            settings.setStringValue("UBIDn", "");
            settings.setIntValue("KernelType", 2);
            // Logging reads the values back from the settings, so it shows what the core actually
            // stored.
            logSettings();
        }
    }

    public static void logSettings() {
        IGlobalSettings settings = (IGlobalSettings) SDKFactory.invoke(10022);
        if (settings != null) {
            Log.d("SDK_CDUtil", "initUCParams cp : " + CpStore.getCpFromCd());
            Log.d("SDK_CDUtil", "initUCParams UBICpParam: " + settings.getStringValue("UBICpParam"));
            Log.d("SDK_CDUtil", "initUCParams UBISiPlatform: " + settings.getStringValue("UBISiPlatform"));
            Log.d("SDK_CDUtil", "initUCParams UBISiVersion: " + settings.getStringValue("UBISiVersion"));
            Log.d("SDK_CDUtil", "initUCParams UBISiSubVersion: " + settings.getStringValue("UBISiSubVersion"));
            Log.d("SDK_CDUtil", "initUCParams UBISiLang: " + settings.getStringValue("UBISiLang"));
            Log.d("SDK_CDUtil", "initUCParams UBIDn: " + settings.getStringValue("UBIDn"));
            Log.d("SDK_CDUtil", "initUCParams KernelType: " + settings.getIntValue("KernelType"));
        }
    }

    /**
     * webView utdid get/set 管理类
     */
    public final static class UtdidHelper {

        /**
         * Caches the first non-empty utdid, so later calls skip reflection. Null or empty results
         * are not cached and are retried on the next call.
         */
        private static String utdid = null;
        /**
         * 功能描述：
         * 1).利用utdid的sdk获取utdid
         */
        public static String getUtdid(Context context){
            String utdidResult = null;
            if(!Utils.isEmpty(utdid)){
                utdidResult = utdid;
            } else {
                // Without the SDK class loader or a context the method returns null without
                // trying.
                if (SDKFactory.classLoader != null && context != null) {
                    try {
                        Class<?> utdidClass = Class.forName("com.ta.utdid2.device.UTDevice", true, SDKFactory.classLoader);
                        long curmillis = System.currentTimeMillis();
                        // The class is looked up reflectively through SDKFactory.classLoader. Any
                        // failure, including a missing class, is caught and turned into null.
                        utdidResult = (String) ReflectionUtil.invoke(utdidClass, "getUtdid", new Class[]{Context.class}, new Object[]{context});
                        Log.d("SDK_CDUtil", "getUtdidBySdk time: " + (System.currentTimeMillis() - curmillis) + " milliseconds");
                        Log.d("SDK_CDUtil", "getUtdidBySdk utdid: " + utdidResult);
                        if(!Utils.isEmpty(utdidResult)){
                            utdid = utdidResult;
                        }
                    } catch (Throwable e) {
                        Log.d("SDK_CDUtil", "getUtdidBySdk cd exception : " + e);
                        utdidResult = null;
                    }
                }
            }
            return utdidResult;
        }

        /**
         * 功能描述：
         * 1).将utdid设置到core端
         */
        public static void setUtdid(String utdid){
            IGlobalSettings settings = (IGlobalSettings) SDKFactory.invoke(10022);
            Log.d("SDK_CDUtil", "setUtdid2Core utdid: " + utdid + ", settings: " + settings);
            // With no settings object the utdid is only logged and not stored.
            if (settings!=null){
                settings.setStringValue("UBIUtdId", utdid);
            }
        }
    }

    /**
     * 统计打点
     */
    public final static class WaStats {

        public static void stat(String code) {
            // Each stat method returns at once when statistics are disabled, before anything
            // reaches IWaStat.
            if(Utils.isStatDisabled()){
                return;
            }
            IWaStat.WaStat.stat(code);
        }

        public static void stat(String code, String arg1) {
            if(Utils.isStatDisabled()){
                return;
            }
            IWaStat.WaStat.stat(code,arg1);
        }

        public static void statAKV(Pair init) {
            if(Utils.isStatDisabled()){
                return;
            }
            IWaStat.WaStat.statAKV(init);
        }
    }

}
