/*
 * Flattens a list of PictureInfo into one string of length-prefixed fields of the form
 * "length:text", so field values may contain any character. Each non-null item becomes a record of
 * seven fields ended by '$', and the whole record is prefixed by its own length.
 */
package com.uc.infoflow.qiqu.business.favorite;

import com.uc.infoflow.qiqu.business.picview.infoflow.PictureInfo;

import java.util.List;

/**
 * Serializer for {@link PictureInfo}  
 */
public final class FavoriteSerializer {

    /**
     * Elements are cast to PictureInfo and null ones are skipped; a null or empty list gives an
     * empty string.
     */
    public static String serializeList(List photoList) {
        StringBuilder allContents = new StringBuilder();
        if ((photoList != null) && (photoList.size() > 0)) {
            int size = photoList.size();
            for (int i = 0; i < size; i++) {
                PictureInfo info = (PictureInfo) photoList.get(i);
                if (info != null) {
                    allContents.append(serializeItem(info));
                }
            }
        }
        return allContents.toString();
    }

    private static void appendInt(int line, StringBuilder b) {
        String text = Integer.toString(line);
        b.append(Integer.toString(text.length())).append(':').append(text);
    }

    /**
     * Null and empty text both write "0:". Lengths count chars, not bytes.
     */
    private static void appendString(String txt, StringBuilder line) {
        boolean empty = (txt == null) || (txt.length() == 0);

        String text = empty ? "" : txt;
        line.append(Integer.toString(empty ? 0 : text.length())).append(':')
                .append(text);
    }

    /**
     * Field order is 0, empty, description, width, height, type, url. For example, description
     * "a", 10x20, type "j" and url "u" give the 23-char line "1:00:1:a2:102:201:j1:u$", so the
     * record is "23:" followed by that line.
     */
    private static String serializeItem(PictureInfo info) {
        StringBuilder buffer = new StringBuilder();
        // An exception before the buffer is filled leaves it empty, so that item adds nothing to
        // the list string.
        try {
            StringBuilder line;
            line = new StringBuilder();
            appendInt(0, line);
            appendString("", line);
            appendString(info.description, line);
            appendInt((info.width), line);
            appendInt((info.height), line);
            appendString(info.type, line);
            appendString(info.url, line);

            line.append('$');
            buffer.append(Integer.toString(line.length()) + ":");
            buffer.append(line);
        }
        catch (Exception localException) {
        }
        return buffer.toString();
    }

}
