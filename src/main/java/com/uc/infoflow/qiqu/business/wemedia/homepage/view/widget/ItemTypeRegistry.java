package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.util.SparseArray;

public final class ItemTypeRegistry {
    static ItemTypeRegistry instance;
    SparseArray typeMap = new SparseArray();

    public static final class KeyPacker {
        /**
         * The high 16 bits come from itemType2 and the low 16 bits from itemType1. For types below
         * 65536 each pair gives its own key, so pack(3,3) and pack(3,5) differ.
         */
        public static int pack(int itemType1, int itemType2) {
            return (-65536 & (itemType2 << 16)) | (65535 & itemType1);
        }
    }

    ItemTypeRegistry() {
        // The only registered pair, mapped to spacing code 108.
        int key = KeyPacker.pack(3, 3);
        this.typeMap.put(key, Integer.valueOf(108));
    }
}
