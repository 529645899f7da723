// Stand-in for Tinker's com.tencent.tinker.loader.shareutil.SharePatchInfo (Tencent Tinker
// hot-fix SDK): the versions recorded for the installed patch.
package com.tencent.tinker.loader.shareutil;

/**
 * Old and new patch versions and the build fingerprint they were made for.
 */
public class SharePatchInfo {
    public String oldVersion;
    public String newVersion;
    public String fingerPrint;

    public SharePatchInfo(String oldVersion, String newVersion, String fingerPrint) {
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
        this.fingerPrint = fingerPrint;
    }
}
