/*
 * Decodes an image by fetching its MediaStore thumbnail rather than reading the file. decode
 * strips the file scheme from the URI, then tries each registered ThumbnailQuery in list order.
 * For each one, queryMediaId looks for exactly one row whose data column equals the path and
 * reports its id and kind. The first successful lookup is turned into a bitmap through the images
 * or video thumbnail API. Any failure goes to the silent exception handler and leaves the result
 * null.
 */
package com.uc.base.imageloader;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 解析媒体库中的图片
 */
final public class MediaStoreThumbnailDecoder implements ImageDecoder {

    /**
     * Raw list of ThumbnailQuery entries, iterated by decode in insertion order.
     */
    private static final List queries = new ArrayList();
    static {
        /* 图片 */
        queries.add(new ThumbnailQuery("content://media/external/images/media", "_id", "_data"));
    }

    private static final class ThumbnailQuery {
        public ThumbnailQuery(String uri, String idColumn, String dataColumn) {
            this.uri = uri;
            this.idColumn = idColumn;
            this.dataColumn = dataColumn;
            // 1: 图片, 2: 视频
            kind = 1;
        }

        String uri;
        String idColumn;
        String dataColumn;
        byte kind;
    }

    /**
     * mSuccess stays false and mId stays 0 unless exactly one row matched. kind is copied from the
     * query so decode can choose the thumbnail API.
     */
    private final class QueryResult {
        boolean mSuccess;
        int mId;
        byte kind;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) {
        Bitmap thumbnailBmp = null;
        try {
            String filePath = ImageDownloader.Scheme.FILE.crop(imageDecodingInfo.getImageUri());
            BitmapFactory.Options opts = imageDecodingInfo.getDecodingOptions();
            if (null != filePath) {
                for (Iterator it = queries.iterator(); it.hasNext();) {
                    QueryResult qr = queryMediaId((ThumbnailQuery) it.next(), filePath);
                    if (qr.mSuccess) {
                        switch (qr.kind) {
                        case 1:
                            // The caller's decoding options are passed straight through to the
                            // thumbnail request.
                            thumbnailBmp = MediaStore.Images.Thumbnails.getThumbnail(AppContextHolder.getApplicationContext()
                                    .getContentResolver(), qr.mId, 1, opts);
                            break;
                        case 2:
                            thumbnailBmp = MediaStore.Video.Thumbnails.getThumbnail(AppContextHolder.getApplicationContext()
                                    .getContentResolver(), qr.mId, 1, opts);
                            break;
                        }
                        // Stops after the first successful lookup, even if the thumbnail call
                        // returned null.
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means errors such as OutOfMemoryError also end in a null bitmap
            // instead of escaping the decoder.
            ExceptionHandler.processSilentException(e);
        }
        return thumbnailBmp;
    }

    private QueryResult queryMediaId(ThumbnailQuery query, String filePath) {
        QueryResult queryResult = new QueryResult();
        queryResult.kind = query.kind;
        Cursor cursor = null;
        // The id column comes first, which is why the id is later read with getInt(0).
        final String[] projection = { query.idColumn, query.dataColumn };
        Uri uri = Uri.parse(query.uri);
        if (uri == null) {
            return queryResult;
        }
        try {
            cursor = AppContextHolder.getApplicationContext().getContentResolver().query(uri,
                    projection, query.dataColumn + " = ?", new String[] { filePath }, null);
            // A path that matches no rows, or several rows, counts as a miss, because the id would
            // be absent or ambiguous.
            if ((cursor != null) && (1 == cursor.getCount())) {
                cursor.moveToFirst();
                queryResult.mId = cursor.getInt(0);
                queryResult.mSuccess = true;
            }
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        } finally {
            // The cursor is closed on every path, including when the query throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return queryResult;
    }

}
