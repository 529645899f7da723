/*
 * Reads and writes one novel data file. appendChunkToFile adds a chapter record at the end of the
 * file. unserializeCatalog rebuilds a chapter index from a file that starts with a version string
 * and an index block. Both use DataSerializer's path, channel and string reads. This class
 * overrides getInt and readString so that a failed read becomes -1 or null, and canRead is
 * expected to reject those values. Callers locate written content through the start and end
 * offsets in the returned result.
 */
package com.uc.infoflow.qiqu.business.novel.controllers.dataprocess;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.novel.catalog.CatalogItem;
import com.uc.infoflow.qiqu.business.novel.catalog.NovelCatalogData;
import com.uc.infoflow.qiqu.business.novel.model.data.ChapterContentResult;
import com.uc.infoflow.qiqu.business.novel.util.NovelLog;
import com.uc.infoflow.qiqu.business.novel.util.NovelUtils;
import com.uc.util.base.log.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class NovelFileSerializer extends DataSerializer {
    private final String TAG = "NovelFileSerizlizer";

    private final String dataVersion = "novel_data_v1.0";

    public NovelFileSerializer(String path) {
        super(path);
    }

   
    /**
     * s is the chapter id and bArr the content. Returns null when an IOException escapes the
     * append, which comes from creating the file or closing streams. Write errors inside the
     * append instead return a result with errorCode 1.
     */
    final ChapterContentResult writeChapter(String s, byte[] bArr) {
        ChapterContentResult result = null;
        try {
            result = appendChunkToFile(bArr, s);
        } catch (IOException e) {
            Log.e("NovelFileDataSerialize", "NovelFileSerizlizer.writeChapter files precess IO error....");
            ExceptionHandler.processFatalException(e);
        }
        return result;
    }

   

    /**
     * Returns null when the version string is missing or differs, or when the index size fails
     * canRead. Otherwise returns a catalog of every entry parsed before the first malformed one.
     */
    public final NovelCatalogData unserializeCatalog() {
        NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer  NovelCatalogInfo unserialize");
        NovelCatalogData novelCatalogData = null;
        try {
            // open's result is not checked here; with no channel, readString returns null, the
            // version check fails, and null is returned.
            open();
            String readString = readString();
            NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer   unserializeFileAndGenerateCatalog versionCode: " + readString);
            if (readString == null || !readString.equals("novel_data_v1.0")) {
                NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer versionCode is old");
            } else {
                int indexSize = getInt();
                if(!canRead(indexSize)){
                	 NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer checksize error");
                }else{

                    // The index block spans indexSize bytes from blockStart. Each entry carries its
                    // own length entryLength, checked against the bytes actually consumed.
                    long blockStart = position();
                     novelCatalogData = new NovelCatalogData();
                     CatalogItem catalogItem = null;
                     while (true) {
                     	// The loop stops once the bytes consumed reach indexSize. For example,
                     	// indexSize 40 with two entries of 20 bytes each (a 4-byte length plus 16
                     	// body bytes) stops after the second entry.
                     	if(position() - blockStart >= indexSize){
                     		break;
                     	}
                         int entryLength = getInt();
                         long entryStart = position();
                         catalogItem = new CatalogItem();
                             catalogItem.chapterId = readString();
                             catalogItem.indexStart = getInt();
                         catalogItem.indexEnd = getInt();
                         catalogItem.offlineFilePath = filePath;
                         // entryLength counts only the bytes after its own field. A mismatch means
                         // the entry is not the expected id, start and end triple, so parsing
                         // stops, keeping the entries already added.
                         if (position() - entryStart != entryLength) {
                         	NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer NovelFileSerizlizer parser error");
                             break;
                         } else {
                             novelCatalogData.addChapter(catalogItem);
                         }
                     }

                }
            }
        } catch (OutOfMemoryError e) {
            ExceptionHandler.processFatalException(e);
            NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer outofMemoryError");
        } catch (Throwable th) {
            try {
                if (channel != null) {
                    channel.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
            	NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer io error");
                ExceptionHandler.processFatalException(e);
            }
            throw th;
        }
        try {
            if (channel != null) {
                channel.close();
            }
            if (fileStream != null) {
                fileStream.close();
            }
        } catch (IOException e) {
        	NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer io error");
            ExceptionHandler.processFatalException(e);
        }
        NovelLog.sdLogD("NovelFileSerizlizer", "NovelFileSerizlizer end");
        return novelCatalogData;
    }

    /**
     * Each call appends one record: a 4-byte total, a 4-byte id length, the id bytes, a 4-byte
     * content size, then the content. The total excludes its own 4 bytes. Null content returns the
     * result as constructed without touching the file, and an empty or null id is written as a
     * zero-length id.
     */
    private ChapterContentResult appendChunkToFile(byte[] chapterContent, String catalogItemNo) throws IOException {
        ChapterContentResult chapterContentResult = new ChapterContentResult();
        if (chapterContent != null) {
            	 if (TextUtils.isEmpty(catalogItemNo)) {
    				 catalogItemNo = "";
    				}
            	 
                File file = new File(filePath);
                // The file and any missing parent directories are created on the first write so
                // the append stream below has a target.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                long contentSize = (long) chapterContent.length;
               
                // The length before writing is the base for the content offset, because the
                // append-mode stream places the new bytes exactly at this position.
                long length = file.length();
                FileChannel fileChannel = null;
                FileOutputStream fileOutputStream = null;
                ByteArrayInputStream byteArrayInputStream = null;
                try {
                    byteArrayInputStream = new ByteArrayInputStream(chapterContent);
                    fileOutputStream = new FileOutputStream(file, true);
                    fileChannel = fileOutputStream.getChannel();

                    // The total and the title field both use the byte count of the id.
                    byte[] titleLengthBytes = NovelUtils.intToByteArray((int) (catalogItemNo.getBytes().length + 4 + 4 + contentSize));
                    byte[] titleBytes = NovelUtils.intToByteArray(catalogItemNo.getBytes().length);
                    byte[] contentSizeBytes = NovelUtils.intToByteArray((int) contentSize);
                    // Example: file length 0, id "12" (2 bytes) and 100 bytes of content give a
                    // total of 110, startIndex 0+4+4+2+4 = 14 and endIndex 114, so the content
                    // fills bytes 14 to 113. Offsets are cast to int, so they hold only while the
                    // file stays under 2^31 bytes.
                    chapterContentResult.startIndex = (int) (length + 4 + 4 + ((long) catalogItemNo.getBytes().length) + 4); //内容的偏移量位置
                    fileChannel.write(ByteBuffer.wrap(titleLengthBytes));//写基本的头部信息
                    fileChannel.write(ByteBuffer.wrap(titleBytes));
                    fileChannel.write(ByteBuffer.wrap(catalogItemNo.getBytes()));
                    fileChannel.write(ByteBuffer.wrap(contentSizeBytes));
                    fileChannel.write(ByteBuffer.wrap(chapterContent));
                    // The channel is closed and nulled so the finally block skips it, and the file
                    // length read next includes the new record.
                    fileChannel.close();
                    fileChannel = null;
                    chapterContentResult.endIndex = (int) file.length();
                    chapterContentResult.filePath = filePath;
                    // errorCode 0 marks success; both catch branches set 1 and leave the offsets
                    // and path unset.
                    chapterContentResult.errorCode = 0;
                } catch (FileNotFoundException e) {
                    Log.e("NovelFileDataSerialize", "NovelFileSerizlizer.mergeFileToNovelFile FileNotFoundException");
                    ExceptionHandler.processFatalException(e);
                    chapterContentResult.errorCode = 1;
                } catch (IOException e2) {
                    Log.e("NovelFileDataSerialize", "NovelFileSerizlizer.mergeFileToNovelFile IOException");
                    ExceptionHandler.processFatalException(e2);
                    chapterContentResult.errorCode = 1;
                } finally {
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    if (byteArrayInputStream != null) {
                        byteArrayInputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
        }
        return chapterContentResult;
    }

    /**
     * Returns -1 on no channel, a short read or IO error. canRead is relied on to reject it.
     */
    @Override
    protected final int getInt() {
        if (channel == null) {
            return -1;
        }
        // A read near the end of the file can deliver fewer than 4 bytes; that case and end of
        // stream both return -1.
        ByteBuffer allocate = ByteBuffer.allocate(4);
        try {
            if (4 != channel.read(allocate)) {
                return -1;
            }
            return NovelUtils.bytesToInt(allocate.array());
        } catch (IOException e) {
            ExceptionHandler.processFatalException(e);
            return -1;
        }
    }

    /**
     * Returns null when the length prefix fails canRead, so callers must allow null strings.
     */
    @Override
    protected final String readString() {
        String str = null;
        if (channel != null) {
            int i = getInt();
            // The length is checked before getString consumes any bytes, so a -1 from a failed
            // getInt gives null without reading.
            if (canRead(i)) {
                str = getString(i);
            }
        }
        return str;
    }

}
