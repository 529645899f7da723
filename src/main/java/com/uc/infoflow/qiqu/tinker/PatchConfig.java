/*
 * Parses the remote patch configuration JSON into a holder whose package-private fields
 * PatchController reads. A null string leaves every field at its default. A parse failure is
 * passed to ExceptionHandler, and the partly filled object is still returned.
 */
package com.uc.infoflow.qiqu.tinker;

import com.uc.base.util.assistant.ExceptionHandler;

import org.json.JSONObject;

public final class PatchConfig {

    int command;
    private String buildSeq;
    String patchVersion;
    String patchUrl;
    String patchMd5;
    String apkVersion;

    public static PatchConfig fromJson(String config) {
        PatchConfig patchInfo = new PatchConfig();
        try {
            if (config != null) {
                JSONObject obj = new JSONObject(config);
                // optInt and optString fall back to 0 and an empty string for absent keys, and
                // splitting a version with no underscore keeps the whole string as apkVersion.
                patchInfo.command = obj.optInt("Command");
                patchInfo.buildSeq = obj.optString("TinkerPatchBuildSeq");
                patchInfo.patchVersion = obj.optString("TinkerPatchVersion");
                patchInfo.patchUrl = obj.optString("TinkerPatchUrl");
                patchInfo.patchMd5 = obj.optString("TinkerPatchMd5");

                // 补丁版本号构成：_ 之前的是 apk 编译打包时的时间， _ 之后的是补丁编译打包的时间
                patchInfo.apkVersion = patchInfo.patchVersion.split("_")[0]; // 改变量同全局的当前 apk 版本比较，不匹配的话，不使用
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return patchInfo;
    }
}
