// Stand-in for Tinker's com.tencent.tinker.lib.service.DefaultTinkerResultService (Tencent Tinker
// hot-fix SDK): the default result service; removes the downloaded patch file once it is handled.
package com.tencent.tinker.lib.service;

import java.io.File;

/**
 * Default handling of a patch result: the raw patch file is deleted after a success.
 */
public class DefaultTinkerResultService extends AbstractResultService {

    @Override
    public void onPatchResult(PatchResult result) {
        if (result != null && result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }
}
