/*
 * A Runnable that writes a string as an encrypted UTF-8 file named fileName inside the configured
 * data directory. It first recreates that directory when it is missing or a plain file occupies
 * its path.
 */
package com.uc.application.infoflow.model.bean.channelarticles;

import com.uc.application.infoflow.model.adapter.client.ClientConfigHolder;
import com.uc.application.infoflow.model.util.EncryptedFileUtil;

import java.io.File;

final class FileWriterTask implements Runnable {
    final String fileName;
    final String content;

    FileWriterTask(String fileName, String content) {
        this.fileName = fileName;
        this.content = content;
    }

    @Override
    public final void run() {
        File infoFlowDir = new File(ClientConfigHolder.getInstance().config.dataDirPath);
        // delete removes a plain file at the path at once; mkdirs creates any missing parents.
        if (!infoFlowDir.exists() || infoFlowDir.isFile()) {
            infoFlowDir.delete();
            infoFlowDir.mkdirs();
        }
        // The path is read from the config again on each run and joined with a forward slash.
        EncryptedFileUtil.writeEncryptedFile(ClientConfigHolder.getInstance().config.dataDirPath + "/" + this.fileName, this.content, "UTF-8");
    }
}
