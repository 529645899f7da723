package com.uc.business.us;

import com.uc.business.BaseBusinessRequest;
import com.uc.business.IBusinessHandlerListener;
import com.uc.business.IBusinessListener;
import com.uc.business.IBusinessRequest;
import com.uc.business.SimpleBusinessHandler;
import com.uc.business.model.ItemChangeEvent;
import com.uc.business.proto.KeyValueItem;
import com.uc.business.proto.UsResponse;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Asks the US (settings) server for the data items of this install and hands what it answers to
 * the listeners: each item to the data listener of its name (the settings service takes
 * "sl_uc_param"), the base-data values to the base-data listeners, and the result to the
 * business listeners. The bundled US data goes the same way through applyUsData.
 */
public final class UsRequestManager implements IBusinessHandlerListener {
    /** Request type of an update asked at start or by its timer. */
    public static final int TYPE_UPDATE = 1;

    private static final UsRequestManager INSTANCE = new UsRequestManager();

    /** The queue the US requests run in, one after another. */
    public final SimpleBusinessHandler requestQueue = new SimpleBusinessHandler();
    private final HashMap mDataListeners = new HashMap();
    private final ArrayList mBusinessListeners = new ArrayList();

    private UsRequestManager() {
        requestQueue.addListener(this);
    }

    public static UsRequestManager getInstance() {
        return INSTANCE;
    }

    public static boolean isUpdateEnabled() {
        return true;
    }

    /**
     * Asks the home server for an update now; full asks for every item again (a replace
     * install).
     */
    public final void startUpdate(boolean full) {
        UsItem home = UsManager.getInstance().getHomeItem();
        if (home != null) {
            HashMap params = new HashMap();
            params.put("server", home);
            params.put("server_type", String.valueOf(home.type));
            params.put("full_update", full ? "1" : "0");
            params.put("update_type", full ? "force_update" : "init");
            requestQueue.addRequest(createRequest(home.url, TYPE_UPDATE, params));
            UsManager.getInstance().touchItem(home);
        }
    }

    /** A US request to url: a POST of the update type and the items known here. */
    public static IBusinessRequest createRequest(String url, int type, HashMap params) {
        UsQueryRequest request = new UsQueryRequest(params);
        request.setRequestUrl(url);
        request.setRequestType(type);
        request.setPostMethod(true);
        request.addHttpHeader("Content-Type", "application/json; charset=utf-8");
        return request;
    }

    public final void addBusinessListener(IBusinessListener listener) {
        synchronized (mBusinessListeners) {
            if (listener != null && !mBusinessListeners.contains(listener)) {
                mBusinessListeners.add(listener);
            }
        }
    }

    public final void addDataListener(String name, IUsItemChangeListener listener) {
        if (name == null || listener == null) {
            return;
        }
        synchronized (mDataListeners) {
            ArrayList list = (ArrayList) mDataListeners.get(name);
            if (list == null) {
                list = new ArrayList();
                mDataListeners.put(name, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public final void addBaseDataChangeListener(IUsBaseDataChangeListerner listener) {
        UsDataManager.getInstance().addListener(listener);
    }

    @Override
    public final void onBusinessRequestFinished(IBusinessRequest request, byte[] response) {
        HashMap usData;
        try {
            usData = toUsData(UsItemSerializer.parse(response));
        } catch (Exception e) {
            notifyResult(new IBusinessListener.BusinessResult(2, 0, null));
            return;
        }
        applyUsData(usData, false, false);
    }

    @Override
    public final void onBusinessRequestFailed(int errorCode, String errorMessage, IBusinessRequest request) {
        notifyResult(new IBusinessListener.BusinessResult(errorCode == 0 ? 1 : errorCode, 0, null));
    }

    /** An answer in the map form that applyUsData takes (as UcInitializer builds the bundled one). */
    static HashMap toUsData(UsResponse response) {
        HashMap usData = new HashMap();
        ArrayList items = new ArrayList();
        for (Object o : response.items) {
            ItemChangeEvent item = (ItemChangeEvent) o;
            HashMap map = new HashMap();
            map.put("res_code", item.getResCode());
            map.put("sum_info", item.getSumInfo());
            map.put("recycle", String.valueOf(item.recycle));
            map.put("res_data", item.resData);
            items.add(map);
        }
        usData.put("items", items);
        usData.put("ext_param", response.getExtParam());
        usData.put("cp_param", response.getCpParam());
        usData.put("st_flag", String.valueOf(response.stFlag));
        if (!response.keyValues.isEmpty()) {
            HashMap keyValues = new HashMap();
            for (Object o : response.keyValues) {
                KeyValueItem keyValue = (KeyValueItem) o;
                keyValues.put(keyValue.getKey(), keyValue.getValue());
            }
            usData.put("key_value", keyValues);
        }
        return usData;
    }

    /**
     * Hands US data out: each item to the listeners of its name, the base data ("key_value", with
     * the cp_param) to the base-data listeners, then the result to the business listeners.
     */
    public final void applyUsData(HashMap usData, boolean newInstall, boolean keepItems) {
        if (usData == null) {
            return;
        }
        List items = (List) usData.get("items");
        if (items != null) {
            for (Object o : items) {
                Map item = (Map) o;
                String name = (String) item.get("res_code");
                ItemChangeEvent event = new ItemChangeEvent(name, (byte[]) item.get("res_data"),
                        (String) item.get("sum_info"), 1);
                Object[] listeners;
                synchronized (mDataListeners) {
                    ArrayList list = (ArrayList) mDataListeners.get(name);
                    listeners = list == null ? new Object[0] : list.toArray();
                }
                for (Object listener : listeners) {
                    ((IUsItemChangeListener) listener).onUsItemChange(event);
                }
            }
        }
        HashMap baseData = new HashMap();
        if (usData.get("key_value") instanceof Map) {
            baseData.putAll((Map) usData.get("key_value"));
        }
        if (usData.get("cp_param") != null) {
            baseData.put("cp_param", usData.get("cp_param"));
        }
        if (!baseData.isEmpty()) {
            UsDataManager.getInstance().notifyBaseDataChange(0, 0, baseData);
        }
        notifyResult(new IBusinessListener.BusinessResult(0, 0, usData));
    }

    private void notifyResult(IBusinessListener.BusinessResult result) {
        Object[] listeners;
        synchronized (mBusinessListeners) {
            listeners = mBusinessListeners.toArray();
        }
        for (Object listener : listeners) {
            ((IBusinessListener) listener).onBusinessResult(result);
        }
    }

    /** The body of a US request: update type and the names and versions of the stored items. */
    static final class UsQueryRequest extends BaseBusinessRequest {
        final HashMap mParams;

        UsQueryRequest(HashMap params) {
            mParams = params == null ? new HashMap() : params;
        }

        @Override
        public byte[] serialize() {
            JSONObject body = new JSONObject();
            try {
                Iterator it = mParams.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() instanceof String) {
                        body.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                }
                return body.toString().getBytes("UTF-8");
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }
}
