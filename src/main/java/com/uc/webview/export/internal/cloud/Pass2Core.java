/*
 * Applies settings held by a CdConsumer to the loaded core whenever it is invoked as a
 * ValueCallback. onReceiveValue fetches the consumer from CdConfigManager, queries the entries
 * whose "res_type" is "core_cd", and hands each to pass2Core. pass2Core turns the entry's "data"
 * object into CoreCdItem objects via convertToItems. It then sends each item's info type, operate
 * type, key and converted value to SDKFactory.core.updateBussinessInfo. Nothing happens without a
 * core or a consumer, and errors raised during the query, conversion and updates are caught and
 * logged rather than thrown.
 */
package com.uc.webview.export.internal.cloud;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.uc.webview.export.internal.SDKFactory;
import com.uc.webview.export.internal.utility.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Pass2Core implements ValueCallback{

    public Pass2Core(){
        Log.d("CDPass2Core", "-construction.");
    }

    @Override
    public void onReceiveValue(Object value) {
        // The Bundle is only logged; the work is driven entirely by what the consumer holds.
        Bundle arg = (Bundle) value;
        Log.d("CDPass2Core", "-onReceiveValue bundle: " + arg);
        // With no core loaded nothing is applied, and nothing is kept for a later call.
        if (SDKFactory.core == null) {
            return;
        }
        CdConsumer consumer = CdConfigManager.getInstance().getConsumer(CdConfigManager.CdSource.UC_MIDDLEWARE_CD);
        if (consumer == null) {
            Log.d("CDPass2Core", "-onReceiveValue consumer == null");
            return;
        }
        try {
            ArrayList resJObjs = consumer.queryList("res_type", "core_cd");
            if (resJObjs != null && !resJObjs.isEmpty()) {
                // Each entry is handled on its own; pass2Core catches its own errors, so one bad
                // entry does not stop the rest.
                for(Object jObj : resJObjs){
                    pass2Core(consumer, jObj);
                }
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("-onReceiveValue resJObjs : ");
                sb.append(resJObjs);
            }
        } catch (Throwable t) {
            Log.d("CDPass2Core","-onReceiveValue cd exception :" + t);
        }
    }

    /**
     * Applies the items of one entry in the order convertToItems returns them; an exception from
     * one update ends this entry's loop and is logged, while items applied before it stay applied.
     */
    private void pass2Core(CdConsumer consumer, Object jObj) {
        StringBuilder sb = new StringBuilder();
        sb.append("-pass2Core jObj : ");
        sb.append(jObj);
        try {
            ArrayList<CoreCdItem> items = convertToItems(consumer, jObj);
            if (items != null && !items.isEmpty()) {
                for(CoreCdItem item : items){
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append("-pass2Core item: ");
                    sb1.append(item);
                    // getValue may yield null for a missing or unknown value type, and that null
                    // is passed on as is.
                    SDKFactory.core.updateBussinessInfo(item.infoType, item.operateType, item.key, item.getValue());
                }
            }
        } catch (Throwable t) {
            Log.d("CDPass2Core","-pass2Core cd exception :" + android.util.Log.getStackTraceString(t));
        }
    }

    /**
     * Builds one CoreCdItem per key of the entry's "data" object and returns null when "data" is
     * absent or any exception occurs. The failure flag is cleared just before both normal returns,
     * so the finally block logs only on the exception paths.
     */
    private ArrayList convertToItems(CdConsumer consumer, Object jObj) {
    	boolean failure = true;
        try {
            ArrayList items = new ArrayList();
            // A "data" field that is not a JSONObject throws ClassCastException, which is caught
            // below and yields null.
            JSONObject jData = (JSONObject) consumer.getField(jObj, "data");
            if (jData == null) {
                // Missing "data" is not treated as a failure; pass2Core skips null and empty lists
                // alike.
                failure = false;
                return null;
            }

            for (Iterator it = jData.keys(); it.hasNext();) {
                String itemKey = (String) it.next();
                Object obj = jData.get(itemKey);
                StringBuilder sb = new StringBuilder();
                sb.append(".convert2CoreCDItem itemKey : ");
                sb.append(itemKey);
                sb.append(" obj: ");
                sb.append(obj);
                CoreCdItem item = new CoreCdItem();
                // Entries that are not objects still produce an item with default fields: zero for
                // both types and null key, value type and value.
                if (obj instanceof JSONObject) {
                    JSONObject itemObject = (JSONObject) obj;
                    Iterator keys = itemObject.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        Object value = itemObject.get(key);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(".convert2CoreCDItem key : ");
                        sb2.append(key);
                        sb2.append(" value: ");
                        sb2.append(value);
                        // String values fill the field whose key name matches; unmatched string
                        // keys are dropped.
                        if (value instanceof String) {
                            String strValue = (String) value;
                            if (item.infoTypeKey.equals(key)) {
                                try {
                                    // A non-numeric string leaves infoType at 0, and the remaining
                                    // keys are still read.
                                    item.infoType = Integer.parseInt(strValue);
                                } catch (NumberFormatException e) {
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append("CoreCDItem-setParam cd exception NumberFormatException: ");
                                    sb3.append(e);
                                    Log.d("CDPass2Core", sb3.toString());
                                }
                            } else if (item.operateTypeKey.equals(key)) {
                                try {
                                    item.operateType = Integer.parseInt(strValue);
                                } catch (NumberFormatException e) {
                                    StringBuilder sb4 = new StringBuilder();
                                    sb4.append("CoreCDItem-setParam cd exception NumberFormatException: ");
                                    sb4.append(e);
                                    Log.d("CDPass2Core", sb4.toString());
                                }
                            } else if (item.keyKey.equals(key)) {
                                item.key = strValue;
                            } else if (item.valueTypeKey.equals(key)) {
                                item.valueType = strValue;
                            } else if (item.valueKey.equals(key)) {
                                item.value = strValue;
                            }
                        } else {
                            // Any non-string value goes into value whatever its key. Example:
                            // {"info_type": 3, "value": ["a"]} leaves infoType at 0, and value
                            // ends as 3 or the array depending on which key the iterator yields
                            // last.
                            item.value = value;
                        }
                    }
                }
                // Added even when no field matched.
                items.add(item);
            }
            failure = false;
            return items;
        } catch (ClassCastException e) {
            Log.d("CDPass2Core", "-convert2CoreCDItem cd exception java.lang.ClassCastException " + android.util.Log.getStackTraceString(e));
            return null;
        } catch (JSONException e) {
            Log.d("CDPass2Core", "-convert2CoreCDItem cd exception org.json.JSONException " + android.util.Log.getStackTraceString(e));
            return null;
        } catch (Throwable t) {
            Log.d("CDPass2Core","-convert2CoreCDItem cd exception java.lang.Throwable " + android.util.Log.getStackTraceString(t));
            return null;
        } finally {
            // True only when an exception path returned.
            if (failure) {
                Log.d("CDPass2Core", "-convert2CoreCDItem failure!!");
            }
        }
    }
    
    /**
     * Holder for one entry; the final String fields are the JSON key names and value-type names
     * that convertToItems and getValue compare against. It is an inner class, so each item holds a
     * reference to its Pass2Core.
     */
    final class CoreCdItem {
        private final String infoTypeKey = "info_type";
        public int infoType;
        private final String keyKey = "key";
        private final String operateTypeKey = "operat_type";
        public int operateType;
        private final String stringArrayType = "string_array";
        private final String stringType = "string";
        private final String valueKey = "value";
        public String key;
        private final String valueTypeKey = "value_type";
        public String valueType;
        public Object value;

        CoreCdItem() {
        }

        @Override
        public final String toString() {
            return "mInfoType: " + this.infoType + " mOperateType: " + this.operateType + " mKey: " + this.key + " mValueType: " + this.valueType + " mValue: " + this.value;
        }

        /**
         * Returns null unless both value and valueType are set. For "string" it returns value
         * unchanged, which need not be a String because non-string JSON values are stored too. For
         * "string_array" it copies a JSONArray into an ArrayList of strings, and any other type
         * gives null. Example: valueType "string_array" with ["a","b"] gives a two-element list.
         */
        public final Object getValue() {
            if (this.value == null || com.uc.webview.export.internal.utility.StringUtil.isEmpty(this.valueType)) {
                return null;
            } else if (this.stringType.equals(this.valueType)) {
                return this.value;
            } else {
                if (this.stringArrayType.equals(this.valueType)) {
                    try {
                        ArrayList arrayList = new ArrayList();
                        // A value that is not a JSONArray throws ClassCastException, which is not
                        // caught here and reaches the handler in pass2Core.
                        JSONArray jsonArray = (JSONArray) this.value;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A JSONException at any index discards the whole list.
                            arrayList.add(jsonArray.getString(i));
                        }
                        return arrayList;
                    } catch (JSONException e) {
                        Log.d("CDPass2Core", "-getValue cd exception  org.json.JSONException " + android.util.Log.getStackTraceString(e));
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
    }
}
