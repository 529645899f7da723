/*
 * Static helpers that record patch statistics through WaEntry with the first argument infoflowdev,
 * each tagged ev_ct patch plus an ev_ac action name. Most non-empty reporters record the same
 * builder twice: first with false, then with true after adding force_update 0. reportFastCrash and
 * reportPackageCheckFail record only once, and several hooks are empty and send nothing.
 */
package com.uc.infoflow.qiqu.tinker;

import com.tencent.tinker.lib.tinker.Tinker;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.string.StringUtils;
import com.uc.model.DeviceStore;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public class TinkerReporter {
    public static final String TAG = TinkerReporter.class.getSimpleName();

    // 服务启动
    public static void reportServiceStart() {
    }

    // 快速崩溃
    public static void reportFastCrash() {
        // Recorded once, with no force_update field.
        WaEntry.recordStatDeprecated("infoflowdev", false, new WaEntryBuilder().addParam("ev_ct", "patch").addParam("ev_ac", "fast_crash"), new String[0]);
    }

    // dex 优化失败
    public static void reportDexOptFail() {
    }

    // 异常
    public static void reportException() {
    }

    // info 文件格式异常
    public static void reportInfoCorrupted() {
    }

    // package 校验失败
    public static void reportPackageCheckFail(int errorCode) {
        // Unlike most reporters here, this one records only once.
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", "patch_verify");
        builder.addParam("error", String.valueOf(errorCode));
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
    }

    // 补丁应用结果
    public static void reportPatchApply(String path, long cost, boolean result) {
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", "patch_apply");
        // Booleans are sent as the strings 1 or 0.
        builder.addParam("result", result ? "1" : "0");
        builder.addParam("cost_t", String.valueOf(cost)); // 耗时
        builder.addParam("path", path);
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
        // Added after the first record, so only the second record, made with true, includes
        // force_update; the same builder is reused. The other two-record reporters below follow
        // this pattern.
        builder.addParam("force_update", "0");
        WaEntry.recordStatDeprecated("infoflowdev", true, builder, new String[0]);
    }

    // 补丁文件解压失败
    public static void reportTypeExtractFail() {
    }

    // 补丁版本校验失败
    public static void reportVersionCheckFail() {
    }

    // 补丁开始下载
    public static void reportDownloadStart() {
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", "dl_start");
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
        builder.addParam("force_update", "0");
        WaEntry.recordStatDeprecated("infoflowdev", true, builder, new String[0]);
    }

    // 下载结束
    public static void reportDownloadFinished(int result) {
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", "dl_finished");
        builder.addParam("result", String.valueOf(result));
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
        builder.addParam("force_update", "0");
        WaEntry.recordStatDeprecated("infoflowdev", true, builder, new String[0]);
    }

    // 补丁信息
    public static void reportPatchInfo(PatchConfig config) {
        // A config whose patchVersion was empty is skipped too, since splitting an empty string
        // gives an empty apkVersion.
        if (config == null || StringUtils.isEmpty(config.apkVersion)) {
            return;
        }
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", "patch_info");
        builder.addParam("b_seq", "170728152022"); // APP 构建序列
        builder.addParam("b_ver", config.apkVersion); // APP 版本
        builder.addParam("p_ver", config.patchVersion); // 补丁版本
        // Read from DeviceStore at report time, so a patch check shows the stored version from
        // before any download it starts.
        builder.addParam("local_p_ver", DeviceStore.getStringValue(PatchController.KEY_PATCH_VERSION));
        builder.addParam("p_installed", Tinker.with(AppContextHolder.getContext()).dFp ? "1" : "0"); // 补丁是否已加载
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
        builder.addParam("force_update", "0");
        WaEntry.recordStatDeprecated("infoflowdev", true, builder, new String[0]);
    }

    // app 启动
    public static void reportAppStart() {
    }

    // 结果服务
    public static void reportResultService(boolean result, boolean background) {
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", "result_service");
        builder.addParam("result", result ? "1" : "0");
        // background is sent as bg 1 or 0.
        builder.addParam("bg", background ? "1" : "0"); // 是否后台
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
        builder.addParam("force_update", "0");
        WaEntry.recordStatDeprecated("infoflowdev", true, builder, new String[0]);
    }

    /**
     * Generic event: key becomes ev_ac and arg goes into ext_info. For example, PatchController's
     * b_seq_mismatch sends 170728152022 as ext_info.
     */
    public static void reportEvent(String key, String arg) {
        WaEntryBuilder builder = new WaEntryBuilder();
        builder.addParam("ev_ct", "patch");
        builder.addParam("ev_ac", key);
        builder.addParam("ext_info", arg); // 额外信息
        WaEntry.recordStatDeprecated("infoflowdev", false, builder, new String[0]);
        builder.addParam("force_update", "0");
        WaEntry.recordStatDeprecated("infoflowdev", true, builder, new String[0]);
    }
}
