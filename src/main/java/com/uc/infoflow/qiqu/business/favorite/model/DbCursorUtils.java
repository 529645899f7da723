package com.uc.infoflow.qiqu.business.favorite.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.uc.base.system.SystemPaths;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.endecode.Md5Utils;
import com.uc.base.util.file.FileUtils;
import com.uc.infoflow.qiqu.business.favorite.cloudsync.CloudFavorite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

final class DbCursorUtils {
    static Pattern urlPattern;

    /**
     * Null or empty input is not hashed.
     */
    static String md5(String str) {
        return !TextUtils.isEmpty(str) ? Md5Utils.getMD5(str) : "";
    }

    /**
     * Failures while closing are reported and not thrown.
     */
    public static void safeClose(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                ExceptionHandler.processFatalException(e);
            }
        }
    }

    /**
     * The result is every entry of list2, followed by the list entries whose fp matched none in
     * list2, with their states reset to 0. list is modified. For example, list=[A fp1, B fp2] and
     * list2=[C fp1] gives [C, B].
     */
    static List mergeFavorites(List list, List list2) {
        List arrayList = new ArrayList();
        if (list == null) {
            list = new ArrayList();
        }
        if (!(list2 == null || list2.isEmpty())) {
            arrayList.addAll(list2);
            for (CloudFavorite cloudFavorite : (List<CloudFavorite>) list2) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    CloudFavorite cloudFavorite2 = (CloudFavorite) it.next();
                    if (TextUtils.equals(cloudFavorite.getFp(), cloudFavorite2.getFp())) {
                        // Breaking right after remove stops the iterator from touching the changed
                        // list. Only the first match per list2 entry is removed.
                        list.remove(cloudFavorite2);
                        break;
                    }
                }
            }
        }
        for (CloudFavorite cloudFavorite3 : (List<CloudFavorite>) list) {
            cloudFavorite3.setOptState(0);
            cloudFavorite3.setSyncState(0);
        }
        arrayList.addAll(list);
        return arrayList;
    }

    /**
     * The path is the data dir plus "/favorite_thumbnail/" plus the md5 of the URL, so the same
     * icon URL always maps to the same file. An empty URL gives null.
     */
    static String getThumbnailPath(String str) {
        return TextUtils.isEmpty(str) ? null : SystemPaths.getDataDir() + "/favorite_thumbnail/" + md5(str);
    }

    /**
     * Returns false when either path is empty, the source is missing, or the copy throws. No
     * parent directory is created here.
     */
    static boolean copyFile(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        }
        File file = new File(str);
        if (!file.exists()) {
            return false;
        }
        File file2 = new File(str2);
        try {
        	FileUtils.copy(file, file2);
            return true;
        } catch (Exception e2) {
            // FileUtils.copy rethrows its IOException (not found included) undeclared.
            if (e2 instanceof FileNotFoundException) {
                Exception e = e2;
                new StringBuilder("Copy files failed! FileNotFoundException ").append(e.toString());
                return false;
            }
            new StringBuilder("Copy files failed! IOException ").append(e2.toString());
            return false;
        }
    }

    /**
     * Skips entries whose favorite has kind 2 and returns the favorite objects themselves.
     */
    static List toFavoriteItems(List cloudFavorites) {
        List arrayList = new ArrayList();
        Iterator it = cloudFavorites.iterator();
        while (it.hasNext()) {
            CloudFavorite cloudFavorite = (CloudFavorite) it.next();
            if (cloudFavorite.item.kind != 2) {
                arrayList.add(cloudFavorite.item);
            }
        }
        return arrayList;
    }
}
