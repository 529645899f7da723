/*
 * Response message describing a favourited video. Text fields such as title, directors, actors,
 * genres, page URL and zy title travel as ByteStrings, while year, counts, status, type and
 * duration travel as ints. serializeTo and parseFrom use the same fourteen field numbers that
 * createStruct declares, so all three must be edited together. Title and image URL are private and
 * exposed only as Strings through getters.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class AddFavResponse extends Message {
    public ByteString actors;
    public ByteString channel;
    /**
     * Set only by parseFrom; callers read it through getTitle.
     */
    private ByteString title;
    private ByteString imageUrl;
    public ByteString directors;
    public int duration;
    public ByteString genres;
    public int last;
    public ByteString pageUrl;
    public int status;
    public int total;
    public int type;
    public ByteString zyTitle;
    public int year;

    /**
     * Converts the stored bytes through ByteString.toString and returns null when no title is
     * held.
     */
    public final String getTitle() {
        return this.title == null ? null : this.title.toString();
    }

    public final String getImageUrl() {
        return this.imageUrl == null ? null : this.imageUrl.toString();
    }

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            struct = new Struct("AddFavResponse", 50);
        } else {
            struct = new Struct("", 50);
        }
        struct.addField(1, USE_DESCRIPTOR ? "title" : "", 1, 12);
        struct.addField(2, USE_DESCRIPTOR ? "imageUrl" : "", 1, 12);
        struct.addField(3, USE_DESCRIPTOR ? "directors" : "", 1, 12);
        struct.addField(4, USE_DESCRIPTOR ? "actors" : "", 1, 12);
        // Channel and status are declared with 2, while every other field here uses 1.
        struct.addField(5, USE_DESCRIPTOR ? "channel" : "", 2, 12);
        struct.addField(6, USE_DESCRIPTOR ? "genres" : "", 1, 12);
        struct.addField(7, USE_DESCRIPTOR ? "year" : "", 1, 1);
        struct.addField(8, USE_DESCRIPTOR ? "total" : "", 1, 1);
        struct.addField(9, USE_DESCRIPTOR ? "last" : "", 1, 1);
        struct.addField(10, USE_DESCRIPTOR ? "pageUrl" : "", 1, 12);
        struct.addField(11, USE_DESCRIPTOR ? "status" : "", 2, 1);
        struct.addField(12, USE_DESCRIPTOR ? "type" : "", 1, 1);
        struct.addField(13, USE_DESCRIPTOR ? "duration" : "", 1, 1);
        // The descriptor name zy_title differs from the Java field zyTitle; the name string is
        // used only when USE_DESCRIPTOR is set.
        struct.addField(14, USE_DESCRIPTOR ? "zy_title" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Each ByteString field is written only when non-null, so absent text stays absent from
        // the struct; every int field is written, as 0 when unset.
        if (this.title != null) {
            struct.setByteString(1, this.title);
        }
        if (this.imageUrl != null) {
            struct.setByteString(2, this.imageUrl);
        }
        if (this.directors != null) {
            struct.setByteString(3, this.directors);
        }
        if (this.actors != null) {
            struct.setByteString(4, this.actors);
        }
        if (this.channel != null) {
            struct.setByteString(5, this.channel);
        }
        if (this.genres != null) {
            struct.setByteString(6, this.genres);
        }
        struct.setInt(7, this.year);
        struct.setInt(8, this.total);
        struct.setInt(9, this.last);
        if (this.pageUrl != null) {
            struct.setByteString(10, this.pageUrl);
        }
        struct.setInt(11, this.status);
        struct.setInt(12, this.type);
        struct.setInt(13, this.duration);
        if (this.zyTitle != null) {
            struct.setByteString(14, this.zyTitle);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        // Every field is assigned straight from the struct with no defaults applied, replacing any
        // values this instance held before.
        this.title = struct.getByteString(1);
        this.imageUrl = struct.getByteString(2);
        this.directors = struct.getByteString(3);
        this.actors = struct.getByteString(4);
        this.channel = struct.getByteString(5);
        this.genres = struct.getByteString(6);
        this.year = struct.getInt(7);
        this.total = struct.getInt(8);
        this.last = struct.getInt(9);
        this.pageUrl = struct.getByteString(10);
        this.status = struct.getInt(11);
        this.type = struct.getInt(12);
        this.duration = struct.getInt(13);
        this.zyTitle = struct.getByteString(14);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // Ignores its argument and returns a new empty response.
        return new AddFavResponse();
    }
}
