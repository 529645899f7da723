package com.uc.business.us;

import android.content.Context;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.model.ItemChangeEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's settings service (US params): every server address and switch of the app is read here
 * by name. The values come from the bundled settings file in the assets, overlaid by the values the
 * settings server sent in its "sl_uc_param" item (or that were set by hand with setUcParam/save),
 * which are kept in UsDataStore. Listeners added for a name hear each change of that name.
 * <p>
 * The settings payload, the bundled file and the stored overlay share one plain form: UTF-8 text,
 * one "name=value" a line; empty lines and lines starting with '#' are skipped.
 */
public final class UcParamService implements IUsItemChangeListener {

    /** Hears the changes of the params it was added for. */
    public interface IUcParamChangeListener {
        enum UcParamChangeType {
            ADD, UPDATE, DELETE
        }

        /** Returns true when the change was taken over (the service does not rely on it). */
        boolean onUcParamChange(UcParamChangeType type, String name, String value);
    }

    /** Name of the US data item that carries the params. */
    public static final String ITEM_NAME = "sl_uc_param";
    /** The bundled settings file in the assets. */
    public static final String BUNDLED_FILE = "UCNewsApp/usdata/sl_uc_param.ini";

    /** All current values by name (bundled values with the overlay applied). */
    public final HashMap params = new HashMap();
    /** Values from the bundled file. */
    private final HashMap mBundled = new HashMap();
    /** Values from the settings server or set by hand, kept in UsDataStore. */
    private final LinkedHashMap mOverlay = new LinkedHashMap();
    /** Listener lists by param name. */
    private final HashMap mListeners = new HashMap();
    private boolean mBundledLoaded;

    private static final class Holder {
        static final UcParamService INSTANCE = new UcParamService();
    }

    public static UcParamService getInstance() {
        return Holder.INSTANCE;
    }

    private UcParamService() {
        init();
    }

    /**
     * Loads the bundled settings (once) and the stored overlay. Safe to call again, e.g. from
     * another process that wants the values the main process stored since.
     */
    public final synchronized void init() {
        if (!mBundledLoaded) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                InputStream in = null;
                try {
                    in = context.getAssets().open(BUNDLED_FILE);
                    parse(readAll(in), mBundled);
                    mBundledLoaded = true;
                } catch (IOException e) {
                    // without the file only stored values are known
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // read already done
                        }
                    }
                }
            }
        }
        mOverlay.clear();
        parse(UsDataStore.loadData(ITEM_NAME), mOverlay);
        params.clear();
        params.putAll(mBundled);
        params.putAll(mOverlay);
    }

    /** The value of name, or null when no setting of that name is known. */
    public final synchronized String getUcParam(String name) {
        if (name == null) {
            return null;
        }
        return (String) params.get(name);
    }

    /** Sets one value (kept on disk by the next save) and tells the name's listeners. */
    public final void setUcParam(String name, String value) {
        if (name == null || name.length() == 0) {
            return;
        }
        IUcParamChangeListener.UcParamChangeType type;
        synchronized (this) {
            String old = (String) params.get(name);
            if (value == null ? old == null : value.equals(old)) {
                return;
            }
            type = old == null ? IUcParamChangeListener.UcParamChangeType.ADD
                    : IUcParamChangeListener.UcParamChangeType.UPDATE;
            mOverlay.put(name, value);
            params.put(name, value);
        }
        notifyListeners(type, name, value);
    }

    /** Writes the overlay (server and hand-set values) to UsDataStore. */
    public final synchronized boolean save() {
        StringBuilder text = new StringBuilder();
        Iterator it = mOverlay.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object value = entry.getValue();
            text.append(entry.getKey()).append('=').append(value == null ? "" : value).append('\n');
        }
        try {
            return UsDataStore.saveData(ITEM_NAME, text.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return false;
        }
    }

    public final void addUcParamListener(String name, IUcParamChangeListener listener) {
        if (name == null || listener == null) {
            return;
        }
        synchronized (mListeners) {
            ArrayList list = (ArrayList) mListeners.get(name);
            if (list == null) {
                list = new ArrayList();
                mListeners.put(name, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * The "sl_uc_param" item from the settings server: its lines set the named values and tell
     * their listeners; the removed-item version drops the server values, back to the bundled ones.
     */
    @Override
    public final void onUsItemChange(ItemChangeEvent event) {
        if (event == null || !ITEM_NAME.equalsIgnoreCase(event.getName())) {
            return;
        }
        HashMap changed = new LinkedHashMap();
        HashMap types = new HashMap();
        synchronized (this) {
            HashMap incoming = new LinkedHashMap();
            if ("00000000".equals(event.getDataVersion())) {
                Iterator it = mOverlay.keySet().iterator();
                while (it.hasNext()) {
                    String name = (String) it.next();
                    incoming.put(name, mBundled.get(name));
                }
                mOverlay.clear();
            } else {
                parse(UsItemSerializer.extractData(event), incoming);
            }
            Iterator it = incoming.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String name = (String) entry.getKey();
                String value = (String) entry.getValue();
                String old = (String) params.get(name);
                if (value != null && !"00000000".equals(event.getDataVersion())) {
                    mOverlay.put(name, value);
                }
                if (value == null ? old == null : value.equals(old)) {
                    continue;
                }
                if (value == null) {
                    params.remove(name);
                    types.put(name, IUcParamChangeListener.UcParamChangeType.DELETE);
                } else {
                    params.put(name, value);
                    types.put(name, old == null ? IUcParamChangeListener.UcParamChangeType.ADD
                            : IUcParamChangeListener.UcParamChangeType.UPDATE);
                }
                changed.put(name, value);
            }
            if (event.persistMode == 1 || "00000000".equals(event.getDataVersion())) {
                save();
            }
        }
        Iterator it = changed.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getKey();
            notifyListeners((IUcParamChangeListener.UcParamChangeType) types.get(name), name, (String) entry.getValue());
        }
    }

    private void notifyListeners(IUcParamChangeListener.UcParamChangeType type, String name, String value) {
        Object[] listeners;
        synchronized (mListeners) {
            ArrayList list = (ArrayList) mListeners.get(name);
            if (list == null || list.isEmpty()) {
                return;
            }
            listeners = list.toArray();
        }
        for (Object listener : listeners) {
            ((IUcParamChangeListener) listener).onUcParamChange(type, name, value);
        }
    }

    /** Reads "name=value" lines into target; the first '=' splits, the name is trimmed. */
    static void parse(byte[] data, Map target) {
        if (data == null || data.length == 0) {
            return;
        }
        String text;
        try {
            text = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        String[] lines = text.split("\n");
        for (String line : lines) {
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            int index = line.indexOf('=');
            if (line.length() == 0 || line.charAt(0) == '#' || index <= 0) {
                continue;
            }
            String name = line.substring(0, index).trim();
            if (name.length() > 0) {
                target.put(name, line.substring(index + 1));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
