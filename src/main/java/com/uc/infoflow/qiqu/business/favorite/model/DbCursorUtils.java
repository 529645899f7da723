/*
 * Static helpers shared by the favorite model classes. They hash text to MD5, close cursors, merge
 * two lists of cloud favorites, map an icon URL to a thumbnail file and copy files. They also
 * unwrap cloud favorites into FavoriteItems. The urlPattern field is shared state:
 * LocalFavoriteReader compiles it lazily and reuses it.
 */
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
    /**
     * Null until LocalFavoriteReader.queryAllFavorites first needs it, then compiled once and
     * reused for every later row.
     */
    static Pattern urlPattern;

    /**
     * Null or empty text returns an empty string instead of a hash. getThumbnailPath checks for
     * empty input first, so it never reaches that case.
     */
    static String md5(String text) {
        return !TextUtils.isEmpty(text) ? Md5Utils.getMD5(text) : "";
    }

    /**
     * A null cursor is ignored. An exception thrown by close goes to ExceptionHandler and does not
     * propagate to the caller.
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
     * The result is every entry of current, followed by the previous entries whose fp matched none
     * in current, with their states reset to 0. previous is modified. For example,
     * previous=[A fp1, B fp2] and current=[C fp1] gives [C, B].
     */
    static List mergeFavorites(List previous, List current) {
        List merged = new ArrayList();
        // A null previous counts as empty, so the result is just current.
        if (previous == null) {
            previous = new ArrayList();
        }
        // With null or empty current nothing is removed, and every previous entry is returned
        // after its states are reset.
        if (!(current == null || current.isEmpty())) {
            merged.addAll(current);
            // Each current entry scans previous until its first fp match, so the cost grows with
            // the product of the two sizes.
            for (CloudFavorite cloudFavorite : (List<CloudFavorite>) current) {
                Iterator iterator = previous.iterator();
                while (iterator.hasNext()) {
                    CloudFavorite old = (CloudFavorite) iterator.next();
                    // TextUtils.equals counts two null fps as equal, so an entry without an fp
                    // removes the first previous entry that also has none.
                    if (TextUtils.equals(cloudFavorite.getFp(), old.getFp())) {
                        // Breaking right after remove stops the iterator from touching the changed
                        // list. Only the first match per current entry is removed.
                        previous.remove(old);
                        break;
                    }
                }
            }
        }
        for (CloudFavorite favorite : (List<CloudFavorite>) previous) {
            favorite.setOptState(0);
            favorite.setSyncState(0);
        }
        merged.addAll(previous);
        return merged;
    }

    /**
     * The file name is the MD5 of the icon URL, placed under favorite_thumbnail in the data
     * directory, so the same URL always maps to the same file. A null or empty URL gives null.
     */
    static String getThumbnailPath(String iconUrl) {
        return TextUtils.isEmpty(iconUrl) ? null : SystemPaths.getDataDir() + "/favorite_thumbnail/" + md5(iconUrl);
    }

    /**
     * Returns false without copying when either path is null or empty, or when the source file
     * does not exist. Returns true only when FileUtils.copy finishes without throwing.
     */
    static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File dest = new File(destPath);
        try {
        	FileUtils.copy(src, dest);
            return true;
        } catch (Exception e) {
            // FileUtils.copy rethrows its IOException (not found included) undeclared.
            if (e instanceof FileNotFoundException) {
                new StringBuilder("Copy files failed! FileNotFoundException ").append(e.toString());
                return false;
            }
            new StringBuilder("Copy files failed! IOException ").append(e.toString());
            return false;
        }
    }

    /**
     * Returns the wrapped FavoriteItem of each cloud favorite whose item kind is not 2, in input
     * order. The list must not be null. For example, items of kinds 0, 2 and 1 give the first and
     * the third.
     */
    static List toFavoriteItems(List cloudFavorites) {
        List items = new ArrayList();
        Iterator iterator = cloudFavorites.iterator();
        while (iterator.hasNext()) {
            CloudFavorite cloudFavorite = (CloudFavorite) iterator.next();
            if (cloudFavorite.item.kind != 2) {
                items.add(cloudFavorite.item);
            }
        }
        return items;
    }
}
