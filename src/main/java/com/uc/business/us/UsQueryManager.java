package com.uc.business.us;

import java.util.HashMap;
import java.util.List;

/**
 * Asks a US server for some items by name (a query), outside the periodic update; the answer
 * reaches the same item listeners as an update.
 */
public final class UsQueryManager {
    /** Request type of a query for named items. */
    public static final int TYPE_QUERY = 2;

    private static final class Holder {
        static final UsQueryManager INSTANCE = new UsQueryManager();
    }

    public static UsQueryManager getInstance() {
        return Holder.INSTANCE;
    }

    private UsQueryManager() {
    }

    /** Queries the items named in keys at url, for the product and with the flag given. */
    public final void requestQuery(String url, List keys, String product, String flag) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; keys != null && i < keys.size(); i++) {
            names.append(i > 0 ? "," : "").append(keys.get(i));
        }
        HashMap params = new HashMap();
        params.put("update_type", "query");
        params.put("query_items", names.toString());
        params.put("product", product);
        params.put("k", flag);
        UsRequestManager manager = UsRequestManager.getInstance();
        manager.requestQueue.addRequest(UsRequestManager.createRequest(url, TYPE_QUERY, params));
    }
}
