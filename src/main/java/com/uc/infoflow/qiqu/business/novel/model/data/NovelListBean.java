/*
 * Holds a list of NovelInfoBean entries plus an anchor int. serializeTo writes each entry as a
 * repeated value under tag 1 and writes anchor under tag 2. parseFrom rebuilds the list from tag 1
 * and reads anchor with a default of -1, the same value the constructor sets.
 */
package com.uc.infoflow.qiqu.business.novel.model.data;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

import java.util.ArrayList;
import java.util.Iterator;

public class NovelListBean extends Bean {
    protected static final int CLASS_TYPE = generateClassType(1, -1794269251, NovelListBean.class);

    private static NovelListBean defaultInstance;

    /**
     * Raw list whose elements must be NovelInfoBean, because serializeTo casts each one; any other
     * element type throws ClassCastException there.
     */
    public ArrayList novelList;
    public int anchor;

    static {
        defaultInstance = new NovelListBean();
    }

    @Override
    public byte version() {
        return 2;
    }

    public NovelListBean() {
        this.novelList = new ArrayList();
        this.anchor = -1;
    }

    @Override
    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "NovelModelBean" : "", CLASS_TYPE);
    }

    @Override
    protected boolean serializeTo(Struct struct) {
        if (this.novelList != null) {
            Iterator iterator = this.novelList.iterator();
            while (iterator.hasNext()) {
                NovelInfoBean novelInfo = (NovelInfoBean) iterator.next();
                struct.setRepeatedValue(1, Quake.USE_DESCRIPTOR ? "novelInfoList" : "", novelInfo);
            }
        }
        struct.setInt(2, Quake.USE_DESCRIPTOR ? "anchor" : "", this.anchor);

        return true;
    }

    @Override
    protected boolean parseFrom(Struct struct) {
        // A null struct leaves the list and anchor untouched but still reports success.
        if (struct == null) {
            return true;
        }
        // walk up to the struct of this class type
        if (struct.getType() > CLASS_TYPE) {
            do {
                struct = struct.getParent();
                if (struct == null) {
                    return false;
                }
            } while (struct.getType() != CLASS_TYPE);
        }
        int size = struct.size(1);
        // A new list, sized from the number of tag-1 values, replaces the old one, so any earlier
        // entries are dropped.
        this.novelList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            // NovelInfoBean.getInstance() is passed to getQuake for each of the size entries, and
            // each result is cast to NovelInfoBean.
            NovelInfoBean novelInfo = (NovelInfoBean) struct.getQuake(1, i, NovelInfoBean.getInstance());
            this.novelList.add(novelInfo);
        }
        this.anchor = struct.getInt(2, -1);
        return true;
    }

    @Override
    protected Quake createQuake(int id) {
        switch (getId(id)) {
            case 1:
                // Only the exact CLASS_TYPE id yields a new NovelListBean; another id whose getId
                // is 1 falls through to default and gets null.
                if (id == CLASS_TYPE) {
                    return new NovelListBean();
                }

            default:
                return null;
        }
    }
}
