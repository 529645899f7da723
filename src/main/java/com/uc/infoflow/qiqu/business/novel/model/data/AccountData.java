/*
 * Holds a reading account's id, this week's read time and a list of offline read-time records, and
 * converts them to and from a Struct through the Bean base class. serializeTo writes the three
 * values under field ids 1 to 3, and parseFrom reads the same ids back, so the two methods must
 * change together. createQuake builds a fresh AccountData for this class's type.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;

public class AccountData extends Bean {

    /**
     * Type code registered with Bean for this class; parseFrom searches for a Struct of exactly
     * this type, and createQuake builds an instance only for it.
     */
    protected static final int CLASS_TYPE =
            Bean.generateClassType(1, -1132979009, AccountData.class);
    private static AccountData DEFAULT_INSTANCE = new AccountData();
    public ArrayList offlineReadTimeList;
    public String shuqiId;
    public long thisWeekReadTime;

    /**
     * Starts with zero read time and an empty list, so serializing a fresh object writes no list
     * entries and the loop never sees a null list.
     */
    public AccountData() {
        this.thisWeekReadTime = 0L;
        this.offlineReadTimeList = new ArrayList();
    }

    @Override
    public byte version() {
        return (byte)2;
    }

    @Override
    protected Struct createStruct() {
        String name;
        if (Quake.USE_DESCRIPTOR) name = "NovelAccountInfo";
        else name = "";
        return new Struct(name, CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(final Struct struct) {
        if (shuqiId != null) {
            String name;
            if (Quake.USE_DESCRIPTOR) name = "shuqiId";
            else name = "";
            struct.setString(1, name, shuqiId);
        }
        String name2;
        if (Quake.USE_DESCRIPTOR) name2 = "thisWeekReadTime";
        else name2 = "";
        struct.setLong(2, name2, thisWeekReadTime);
        // The raw list is read as ReadTimeBean elements; an element of another type fails with
        // ClassCastException inside the loop.
        final ArrayList<ReadTimeBean> offlineReadTimeList = this.offlineReadTimeList;
        if (offlineReadTimeList != null) {
            for (final ReadTimeBean readTimeBean : offlineReadTimeList) {
                String name3;
                if (Quake.USE_DESCRIPTOR) name3 = "offlineReadTimeList";
                else name3 = "";
                // Each record is appended as one repeated value under id 3, in list order.
                struct.setRepeatedValue(3, name3, readTimeBean);
            }
        }
        return true;
    }

    @Override
    protected boolean parseFrom(Struct parent) {
        boolean parseFrom = false;
        if (parent == null) {
            parseFrom = true;
        } else {
            // A Struct of a larger type is walked up through its parents to the first one of
            // exactly this type; if the chain ends first, false is returned and no field changes.
            if (parent.getType() > CLASS_TYPE) {
                do {
                    parent = parent.getParent();
                    if (parent == null) {
                        return parseFrom;
                    }
                } while (parent.getType() != CLASS_TYPE);
            }
            shuqiId = parent.getString(1);
            thisWeekReadTime = parent.getLong(2, 0L);
            final int size = parent.size(3);
            // The list is replaced rather than appended to, so records held before parsing are
            // dropped.
            offlineReadTimeList = new ArrayList(size);
            for (int i = 0; i < size; ++i) {
                offlineReadTimeList.add((ReadTimeBean)parent.getQuake(3, i, ReadTimeBean.getInstance()));
            }
            parseFrom = true;
        }
        return parseFrom;
    }

    @Override
    protected Quake createQuake(final int n) {
        Object newInstance = null;
        final int id = getId(n);
        switch (id) {
            case 1: {
                // Any other type with id 1 falls through to default, so null is returned.
                if (n == CLASS_TYPE) {
                    newInstance = new AccountData();
                    break;
                }
            }
            default: {
                break;
            }
        }
        return (Quake)newInstance;
    }

}
