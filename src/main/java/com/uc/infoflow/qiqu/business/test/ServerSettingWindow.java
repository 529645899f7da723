/*
 * Test window that shows configuration values in groups chosen from a spinner and lets them be
 * edited and saved. On construction it fetches a JSON description in the background, fills the
 * key-to-name map, builds a current-values group from ServerAddressManager and UcParamService,
 * then adds one group per entry of the response's data array. showGroup fills itemContainer with
 * one editable row per item of the chosen group. saveSettings reads those rows back, storing
 * server addresses as file overrides and other known keys as UC params. groupNames and groupItems
 * must stay in step: a spinner position indexes groupNames, and that entry is the key into
 * groupItems.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.base.secure.SecureKeyManager;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.business.ServerAddressManager;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.model.SettingModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerSettingWindow extends AbstractWindow2 {
    /**
     * Backing list of the group spinner's adapter; items added to it show up after
     * notifyDataSetChanged.
     */
    ArrayList groupNames = new ArrayList();
    /**
     * Maps each key to its display name from the response's key_list; insertion order is kept, so
     * the current-values group lists keys in response order.
     */
    private LinkedHashMap keyNameMap = new LinkedHashMap();
    HashMap groupItems = new HashMap();
    /**
     * Holds only the rows of the group on screen, and saveSettings reads nothing else.
     */
    LinearLayout itemContainer;
    ServerAddressManager businessConfig;
    UcParamService paramService;
    private ArrayAdapter groupAdapter;
    private Spinner groupSpinner;
    final int defaultIndex = 0;
    /**
     * Receives message 0 three seconds after a successful file save.
     */
    Handler saveHandler = new ShowLoadingTipTask(this);

    /**
     * One label and one editable value for a SettingItem; saveSettings reads valueEdit and the
     * item back from this view.
     */
    private final class SettingItemView extends LinearLayout {
        SettingItem item;
        EditText valueEdit;

        public SettingItemView(Context context, SettingItem settingItem) {
            super(context);
            this.item = settingItem;
            setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(getContext());
            // The label falls back in order: the item's own name, then the name from keyNameMap,
            // then the raw key. For example, an unnamed item whose key is absent from the map is
            // labeled with its key.
            if (StringUtils.isEmpty(this.item.mName)) {
                if (ServerSettingWindow.this.keyNameMap.containsKey(this.item.mKey)) {
                    textView.setText((CharSequence) ServerSettingWindow.this.keyNameMap.get(this.item.mKey));
                } else {
                    textView.setText(this.item.mKey);
                }
            } else {
                textView.setText(this.item.mName);
            }
            textView.setTextColor(ResTools.getColor("default_grayblue"));
            textView.setPadding(0, 10, 0, 0);
            addView(textView, -1, -2);
            this.valueEdit = new EditText(getContext());
            this.valueEdit.setTextColor(ResTools.getColor("default_grayblue"));
            this.valueEdit.setText(this.item.mValue);
            addView(this.valueEdit, -1, -2);
        }
    }

    /**
     * mName defaults to an empty string, so items made with the two-argument constructor take
     * their label from the row's fallback.
     */
    private final class SettingItem {
        public String mKey;
        public String mName = "";
        public String mValue;

        public SettingItem(String key, String value) {
            this.mKey = key;
            this.mValue = value;
        }

        public SettingItem(String name, String key, String value) {
            this.mName = name;
            this.mKey = key;
            this.mValue = value;
        }
    }

    /**
     * For each key in keyNameMap, a key with a default server address shows its current address;
     * otherwise a key present in the UC params shows that param, and any other key is left out.
     * This runs once keyNameMap is filled and again after a save that changed only params.
     */
    final void refreshCurrentData() {
        List<SettingItem> list = new ArrayList();
        Set keySet = this.paramService.params.keySet();
        for (String name : (Set<String>) this.keyNameMap.keySet()) {
            if (this.businessConfig.getDefaultServerAddr(name) != null) {
                list.add(new SettingItem((String) this.keyNameMap.get(name), name, this.businessConfig.getServerAddr(name)));
            } else if (keySet.contains(name)) {
                list.add(new SettingItem((String) this.keyNameMap.get(name), name, this.paramService.getUcParam(name)));
            }
        }
        String uCString = ResTools.getUCString(R.string.test_server_cur_data);
        // The group name is added only once while its list is replaced, so repeated calls refresh
        // the group without adding a second spinner entry.
        if (!this.groupNames.contains(uCString)) {
            this.groupNames.add(uCString);
        }
        this.groupItems.put(uCString, list);
    }

    public ServerSettingWindow(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks) {
        super(context, iDefaultWindowCallBacks);
        this.businessConfig = ServerAddressManager.getInstance();
        this.paramService = UcParamService.getInstance();
        setTitle(ResTools.getUCString(R.string.test_server_data));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // 11 and 15 are align-parent-right and center-vertical, which place the save button at the
        // right edge of the title bar.
        layoutParams.addRule(11);
        layoutParams.addRule(15);
        layoutParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_feedback_submit_button_right_margin);
        Button button = new Button(getContext());
        button.setText(ResTools.getUCString(R.string.test_save));
        button.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_item_text_size_2));
        button.setTextColor(ResTools.getColor("constant_yellow"));
        button.setBackgroundDrawable(null);
        // Save clicks go to PluginInfo, which is handed this window.
        button.setOnClickListener(new PluginInfo(this));
        ((DefaultTitleBar) this.titleBar).addView(button, layoutParams);
        // The adapter wraps groupNames itself, so later additions appear once the adapter is
        // notified.
        this.groupAdapter = new ArrayAdapter(getContext(), 17367048, this.groupNames);
        this.groupSpinner = new Spinner(getContext());
        this.groupSpinner.setAdapter(this.groupAdapter);
        this.groupSpinner.setPadding(0, 50, 0, 0);
        this.groupSpinner.setOnItemSelectedListener(new DialogSpinnerListener(this));
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(50, 0, 50, 0);
        linearLayout.addView(this.groupSpinner);
        this.itemContainer = new LinearLayout(getContext());
        this.itemContainer.setOrientation(LinearLayout.VERTICAL);
        this.itemContainer.setPadding(0, 50, 0, 0);
        linearLayout.addView(this.itemContainer);
        this.baseLayer.addView(linearLayout, createContentViewParams());
        // Runs last, so the spinner starts empty and groups appear only when the fetch finishes on
        // the UI thread.
        new FetchServerSettingTask().execute(new String[0]);
    }

    /**
     * Clears the container first, so the previous group's rows vanish even when the checks fail.
     * Rows are built only when both collections are non-empty and the same size, and the group's
     * list is found through groupNames.get(index).
     */
    static void showGroup(ServerSettingWindow window, int index) {
        window.itemContainer.removeAllViews();
        if (window.groupItems != null && window.groupItems.size() > 0 && index <= window.groupItems.size()
                && window.groupItems.size() == window.groupNames.size()) {
            for (SettingItem item : (List<SettingItem>) window.groupItems.get(window.groupNames.get(index))) {
                SettingItemView itemView = window.new SettingItemView(window.getContext(), item);
                window.itemContainer.addView(itemView);
            }
        }
    }

    // Server addresses are written to the override file, all other keys go to the UC params.
    static void saveSettings(ServerSettingWindow window) {
        // A fresh config reads the current file, so overrides for keys not on screen are kept and
        // written back with the rest.
        ServerAddrConfig addrConfig = new ServerAddrConfig();
        Set keySet = window.paramService.params.keySet();
        boolean paramsChanged = false;
        for (int i = 0; i < window.itemContainer.getChildCount(); i++) {
            View child = window.itemContainer.getChildAt(i);
            if (child != null && child instanceof SettingItemView) {
                SettingItemView itemView = (SettingItemView) child;
                // Copies the edited text into the item before any comparison, so the model matches
                // the screen.
                itemView.item.mValue = itemView.valueEdit.getText().toString();
                SettingItem item = itemView.item;
                // A key with a default address is handled as a server address: its value goes to
                // the override file, not to the UC params.
                if (window.businessConfig.getDefaultServerAddr(item.mKey) != null) {
                    // A value equal to the default drops the override, and modified is set only if
                    // an override existed; retyping the default for a key with no override writes
                    // nothing.
                    if (item.mValue.equals(window.businessConfig.getDefaultServerAddr(item.mKey))) {
                        String key = item.mKey;
                        if (addrConfig.addrMap.containsKey(key)) {
                            addrConfig.addrMap.remove(key);
                            addrConfig.modified = true;
                        }
                    } else {
                        String key = item.mKey;
                        String value = item.mValue;
                        // Any other value marks the config modified, even when it equals the
                        // stored override, so the file is rewritten.
                        addrConfig.addrMap.put(key, value);
                        addrConfig.modified = true;
                    }
                    // The main dispatch address also selects the picture key rules.
                    if (item.mKey.equalsIgnoreCase("MainDispAddr")) {
                        String rules;
                        // The rules string depends only on whether the main dispatch value is the
                        // default. It is compared case-insensitively with the stored setting and
                        // applied, both as a UC param and to SecureKeyManager, only when it
                        // differs.
                        if (item.mValue.equals(window.businessConfig.getDefaultServerAddr(item.mKey))) {
                            rules = "11000:k1;11001:k2";
                        } else {
                            rules = "11004:dk1;11005:dk2";
                        }
                        if (!StringUtils.equalsIgnoreCase(rules,
                                SettingModel.getStringValue("B8BCA277D19FDABA50AE27B06A9A9B77"))) {
                            window.paramService.setUcParam("secure_pic_key_rules", rules);
                            SecureKeyManager.getInstance().applyKeyRules(rules, false);
                            paramsChanged = true;
                        }
                    }
                } else if (keySet != null && keySet.contains(item.mKey)
                        && !item.mValue.equals(window.paramService.getUcParam(item.mKey))) {
                    window.paramService.setUcParam(item.mKey, item.mValue);
                    paramsChanged = true;
                }
            }
        }
        if (paramsChanged) {
            // Params are saved once after all rows are read, not once per changed row.
            window.paramService.save();
        }
        // Outcomes are checked in order. A written or deleted file shows the restart message and
        // schedules the delayed message, without a refresh. Otherwise a params change shows
        // success and rebuilds the current-values group. Otherwise failure is shown, which
        // includes the case where nothing changed.
        if (addrConfig.saveToFile()) {
            Toast.makeText(window.getContext(), ResTools.getUCString(R.string.save_success_and_restart), Toast.LENGTH_SHORT).show();
            window.saveHandler.sendEmptyMessageDelayed(0, 3000L);
        } else if (paramsChanged) {
            Toast.makeText(window.getContext(), ResTools.getUCString(R.string.save_success), Toast.LENGTH_SHORT).show();
            window.refreshCurrentData();
        } else {
            Toast.makeText(window.getContext(), ResTools.getUCString(R.string.save_failed), Toast.LENGTH_SHORT).show();
        }
    }

    private final class FetchServerSettingTask extends AsyncTask {
        private FetchServerSettingTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Runs on a worker thread; tabs are stripped from the fetched text before it reaches
            // the JSON parser.
            return CoreSetupCallback.fetchText("http://mock.test-server.example:8024/test_server_setting").replaceAll("\t", "");
        }

        @Override
        protected final void onPostExecute(Object result) {
            String response = (String) result;
            try {
                JSONArray keyList = new JSONObject(response).getJSONArray("key_list");
                if (keyList.length() > 0) {
                    for (int i = 0; i < keyList.length(); i++) {
                        JSONObject keyObject = keyList.getJSONObject(i);
                        ServerSettingWindow.this.keyNameMap.put(keyObject.getString("key"), keyObject.getString("name"));
                    }
                }
                // Built after key_list is read and before the data groups, so on a fresh window
                // the current-values group comes first in the spinner.
                ServerSettingWindow.this.refreshCurrentData();
                JSONArray dataList = new JSONObject(response).getJSONArray("data");
                if (dataList.length() > 0) {
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject groupObject = dataList.getJSONObject(i);
                        JSONArray itemArray = groupObject.getJSONArray("items");
                        // Groups with no items are skipped and get neither a name nor a list,
                        // which keeps the two collections the same size.
                        if (itemArray.length() > 0) {
                            ArrayList list = new ArrayList();
                            for (int j = 0; j < itemArray.length(); j++) {
                                JSONObject itemObject = itemArray.getJSONObject(j);
                                if (itemObject.has("name")) {
                                    list.add(new SettingItem(itemObject.getString("name"), itemObject.getString("key"),
                                            itemObject.getString("value")));
                                } else {
                                    list.add(new SettingItem(itemObject.getString("key"), itemObject.getString("value")));
                                }
                            }
                            ServerSettingWindow.this.groupItems.put(groupObject.getString("type"), list);
                            ServerSettingWindow.this.groupNames.add(groupObject.getString("type"));
                        }
                    }
                }
                ServerSettingWindow.this.groupAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                ExceptionHandler.processHarmlessException(e);
            }
        }
    }
}
