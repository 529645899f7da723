/*
 * Turns a downloaded zip of chapters into a catalog, with each file entry becoming one chapter
 * whose id is the entry name up to its first dot. Entry bytes are read in 1024-byte blocks,
 * XOR-decoded with the last character of the stored code when one exists, then M8-encoded and
 * written through NovelFileHelper.writeEncodedNovelData. Only chapters whose write reports error
 * code 0 join the catalog, marked as downloaded and given the returned content key and hash.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.io.IoUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Helper class for parsing zipped chapter data.
 */
public final class ShuqiZipParser {
    /**
     * Parse zipped chapters into a catalog.
     * 
     * @param filePath zipped file path.
     * @param novelId novel id.
     * @return the parsed catalog, return null when failed.
     */
    public final NovelCatalogData parseZipCatalog(String filePath, String novelId) {
        // If the zip cannot be opened or read, the error is reported and null is returned; an
        // error inside one entry is handled in parseZipEntries and drops only that chapter.
        NovelCatalogData catalog = null;
        try {
            catalog = parseZipEntries(filePath, novelId);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
        return catalog;
    }

    private static NovelCatalogData parseZipEntries(String filePath, String novelId) throws IOException {
        ZipEntry zipEntry = null;
        ZipInputStream inputStream = null;
        byte[] buffer = null;
        CatalogItem item = null;
        ByteArrayOutputStream bos = null;
        NovelCatalogData catalog = new NovelCatalogData();
        try {
            inputStream = new ZipInputStream(new FileInputStream(filePath));
            while ((zipEntry = inputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                // 如果当前entry是一个文件夹
                if (zipEntry.isDirectory()) {
                    // Directory entries are logged and skipped, so they add nothing to the
                    // catalog.
                    Log.d("download_shuqi", "the shuqi download file is error");
                } else {
                    try {
                        String chapterId;
                        // An entry named 12345.txt gives chapter id 12345; a name with no dot
                        // gives a null id, which is logged but the entry is still processed.
                        if (StringUtils.isEmpty(zipEntryName) || !zipEntryName.contains(".")) {
                            chapterId = null;
                        } else {
                            chapterId = zipEntryName.substring(0, zipEntryName.indexOf("."));
                        }
                        if (StringUtils.isEmpty(chapterId)) {
                            Log.d("download_shuqi", "the shuqi download file is error");
                        }
                        int cnt;
                        buffer = new byte[1024];
                        bos = new ByteArrayOutputStream();
                        // The stored code is looked up again for every block, and only its last
                        // character is used as the XOR key.
                        while ((cnt = inputStream.read(buffer)) > 0) {
                            String codeString = NovelUtils.loadStoredCode();
                            if (!StringUtils.isEmpty(codeString)) {
                                xorDecode(buffer, codeString.charAt(codeString.length() - 1));
                            }
                            bos.write(buffer, 0, cnt);
                        }

                        item = new CatalogItem();
                        item.chapterId = chapterId;
                        ChapterContentResult result = NovelFileHelper.writeEncodedNovelData(item.chapterId, novelId, bos.toByteArray());
                        // A null result or a non-zero error code leaves the chapter out of the
                        // catalog without any log entry.
                        if (result != null && result.errorCode == 0) {
                            item.novelId = novelId;
                            item.downloaded = true;
                            item.contentKey = result.encryptedKey;
                            item.contentHash = result.contentHash;

                            catalog.addChapter(item);
                        }
                    } catch (Exception e) {
                        // A failure in one entry is reported, and the loop moves on to the next
                        // entry.
                        ExceptionHandler.processFatalException(e);
                    }
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the FileInputStream it wraps.
            IoUtils.safeClose(inputStream);
        }

        return catalog;
    }

    /**
     * XORs each of the first 1024 bytes in place with the low byte of key and returns the same
     * array, so the array must hold at least 1024 bytes.
     */
    private static byte[] xorDecode(byte[] x, char key) {
        for (int i = 0; i < 1024; i++) {
            x[i] ^= key;
        }
        return x;
    }
}
