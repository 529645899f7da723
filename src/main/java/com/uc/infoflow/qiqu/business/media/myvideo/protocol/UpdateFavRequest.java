/*
 * Request message carrying app info, device info, a list of UpdateFavRequestItem entries and dn.
 * createStruct declares them as fields 1 to 4, with the item list as repeated field 3. serializeTo
 * writes non-null values and each list item, and parseFrom reads them back under the same numbers.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.protocol;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;
import com.uc.business.model.UbiAppInfo;
import com.uc.business.model.UbiDeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class UpdateFavRequest extends Message {
    public ByteString dn;
    public UbiAppInfo packInfo;
    public UbiDeviceInfo mobileInfo;
    /**
     * Starts empty rather than null, so callers can add items directly; parseFrom refills it in
     * place.
     */
    public ArrayList updateItems = new ArrayList();

    @Override
    protected final Struct createStruct() {
        Struct struct;
        if (USE_DESCRIPTOR) {
            struct = new Struct("UpdateFavRequest", 50);
        } else {
            struct = new Struct("", 50);
        }
        // New instances are passed as the nested-type values for fields 1 to 3, and field 3 is the
        // one read by index in parseFrom.
        struct.addField(1, USE_DESCRIPTOR ? "packInfo" : "", 2, new UbiAppInfo());
        struct.addField(2, USE_DESCRIPTOR ? "mobileInfo" : "", 2, new UbiDeviceInfo());
        struct.addField(3, USE_DESCRIPTOR ? "updateItemList" : "", 3, new UpdateFavRequestItem());
        struct.addField(4, USE_DESCRIPTOR ? "dn" : "", 2, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // Null app or device info is skipped rather than written.
        if (this.packInfo != null) {
            struct.setQuake(1, USE_DESCRIPTOR ? "packInfo" : "", this.packInfo);
        }
        if (this.mobileInfo != null) {
            struct.setQuake(2, USE_DESCRIPTOR ? "mobileInfo" : "", this.mobileInfo);
        }
        // Items are added in list order, so an empty list adds none; an element that is not an
        // UpdateFavRequestItem fails the cast.
        if (this.updateItems != null) {
            Iterator it = this.updateItems.iterator();
            while (it.hasNext()) {
                struct.setRepeatedValue(3, (UpdateFavRequestItem) it.next());
            }
        }
        if (this.dn != null) {
            struct.setByteString(4, this.dn);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.packInfo = (UbiAppInfo) struct.getQuake(1, new UbiAppInfo());
        this.mobileInfo = (UbiDeviceInfo) struct.getQuake(2, new UbiDeviceInfo());
        // Clearing before reading stops a second parse from appending to earlier items; when
        // struct.size(3) is 2, the list ends with exactly 2 entries.
        this.updateItems.clear();
        int size = struct.size(3);
        for (int i = 0; i < size; i++) {
            this.updateItems.add((UpdateFavRequestItem) struct.getQuake(3, i, new UpdateFavRequestItem()));
        }
        this.dn = struct.getByteString(4);
        return true;
    }

    @Override
    protected final Quake createQuake(int i) {
        // Returns a new empty request whatever index is passed.
        return new UpdateFavRequest();
    }
}
