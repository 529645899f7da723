package com.uc.business.us;

import com.uc.business.IBusinessListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The base data the US server hands out about this install (sn, sn2, dn, cp_param, isp, city ...),
 * kept in UsDataStore as "name=value" lines and saved after each US result.
 */
public final class UsParamModel implements IBusinessListener, IUsBaseDataChangeListerner {
    static final String STORE_NAME = "us_base_data";
    private static final UsParamModel INSTANCE = new UsParamModel();

    public final HashMap params = new HashMap();
    private boolean mDirty;

    public static UsParamModel getInstance() {
        return INSTANCE;
    }

    /** Reads the stored values (the stored ones replace those in memory). */
    public final synchronized void load() {
        UcParamService.parse(UsDataStore.loadData(STORE_NAME), params);
    }

    public final synchronized String getValue(String name) {
        return (String) params.get(name);
    }

    public final String getParam(String name) {
        return getValue(name);
    }

    public final synchronized void setValue(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            params.remove(name);
        } else {
            params.put(name, value);
        }
        mDirty = true;
    }

    public final synchronized boolean save() {
        StringBuilder text = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        mDirty = false;
        try {
            return UsDataStore.saveData(STORE_NAME, text.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    /** Base data of type 0 from the US server: its String values are taken over. */
    @Override
    public final void onBaseDataChange(int operation, int type, HashMap list) {
        if (operation != 0 || list == null) {
            return;
        }
        Iterator it = list.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                setValue((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    @Override
    public final void onBusinessResult(IBusinessListener.BusinessResult result) {
        boolean dirty;
        synchronized (this) {
            dirty = mDirty;
        }
        if (dirty) {
            save();
        }
    }
}
