/*
 * Stores a ticket's id, price and expiry time and maps them to field ids 1 to 3 of a Struct
 * through the Bean base class. parseFrom reads back the ids that serializeTo writes, and
 * createQuake builds new instances for this class's type.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class NovelTicket extends Bean {
    protected static final int CLASS_TYPE =
            Bean.generateClassType(1, -2091468728, NovelTicket.class);
    private static NovelTicket DEFAULT_INSTANCE = new NovelTicket();
    private long expiredTime;
    private int price;
    private int ticketId;

    @Override
    public byte version() {
        return (byte)2;
    }

    /**
     * Every call returns the same instance created when the class loaded.
     */
    public static NovelTicket getInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Struct createStruct() {
        String name;
        if (Quake.USE_DESCRIPTOR) name = "NovelTicket";
        else name = "";
        return new Struct(name, CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        String name;
        if (Quake.USE_DESCRIPTOR) name = "ticketId";
        else name = "";
        struct.setInt(1, name, ticketId);
        String name2;
        if (Quake.USE_DESCRIPTOR) name2 = "price";
        else name2 = "";
        struct.setInt(2, name2, price);
        String name3;
        if (Quake.USE_DESCRIPTOR) name3 = "expiredTime";
        else name3 = "";
        struct.setLong(3, name3, expiredTime);
        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null Struct counts as success and leaves all three fields unchanged. False is returned
        // only when the search up the parent chain for this class's type fails.
        boolean result = true;
        if (struct != null) {
            if (struct.getType() > CLASS_TYPE) {
                do {
                    struct = struct.getParent();
                    if (struct == null) {
                        return false;
                    }
                } while (struct.getType() != CLASS_TYPE);
            }
            ticketId = struct.getInt(1);
            price = struct.getInt(2);
            expiredTime = struct.getLong(3);
        }
        return result;
    }

    @Override
    protected Quake createQuake(int type) {
        switch (getId(type)) {
            case 1:
                // For any other type, including another type with id 1, the switch falls through
                // to default and null is returned.
                if (type == CLASS_TYPE) return new NovelTicket();
            default:
                break;
        }

        return null;
    }

    @Override
    public String toString() {
        // Prints the raw expiry value as stored, without date formatting.
        return "NovelTicket [ticketId=" + ticketId + ", price=" + price + ", expiredTime="
                + expiredTime + "]";
    }
}
