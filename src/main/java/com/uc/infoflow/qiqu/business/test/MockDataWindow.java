/*
 * Shows mock card groups, fetched from a test server, in an expandable list, with a load button
 * added to the title bar. The constructor starts a background task that downloads JSON. Its
 * onPostExecute parses the JSON into MockCardGroup entries, appends them to cardGroups and
 * refreshes the adapter, which was built on that same list. Child clicks go to
 * MockChildClickListener and load-button clicks go to MockLoadClickListener. Both hold this window
 * and read cardGroups; the load listener also reads uiObserver.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.Button;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MockDataWindow extends AbstractWindow2 {

    private LinearLayout contentLayout;
    private ExpandableListView expandableList;
    private Button loadButton;
    IUiObserver uiObserver;
    MockDataAdapter adapter;
    /**
     * One list shared three ways: the adapter displays it, the load task fills it and the load
     * listener reads each group's selections from it.
     */
    ArrayList cardGroups;

    public MockDataWindow(Context context, IDefaultWindowCallBacks callBacks, IUiObserver observer) {
        super(context, callBacks);

        uiObserver = observer;
        setTitle(ResTools.getUCString(R.string.test_mock_data));
        cardGroups = new ArrayList();

        // onPostExecute uses adapter and expandableList, so both must be assigned before the
        // task's result is handled.
        MockDataLoadTask task = new MockDataLoadTask((byte) 0);
        task.execute(new String[0]);

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 makes the list take all vertical space left over in the column.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        expandableList = new ExpandableListView(getContext());
        adapter = new MockDataAdapter(getContext(), cardGroups);
        expandableList.setAdapter(adapter);
        contentLayout.addView(expandableList, params);
        DividerHelper.addInnerDivider(getContext(), contentLayout);

        loadButton = new Button(getContext());
        loadButton.setText(ResTools.getUCString(R.string.test_load));
        loadButton.setTextSize(0, ResTools.getDimenInt(R.dimen.setting_item_text_size_2));
        loadButton.setTextColor(ResTools.getColor("constant_yellow"));
        loadButton.setBackgroundDrawable(null);
        android.widget.RelativeLayout.LayoutParams btnParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        // 11 is ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL, placing the button at the right edge
        // of the title bar, vertically centred.
        btnParams.addRule(11);
        btnParams.addRule(15);
        btnParams.rightMargin = ResTools.getDimenInt(R.dimen.setting_feedback_submit_button_right_margin);
        ((DefaultTitleBar) titleBar).addView(loadButton, btnParams);

        baseLayer.addView(contentLayout, createContentViewParams());
        // Listeners are attached last, after the list and button are in place.
        expandableList.setOnChildClickListener(new MockChildClickListener(this));
        loadButton.setOnClickListener(new MockLoadClickListener(this));
    }

    /**
     * The untyped AsyncTask receives the fetched response text as the Object passed to
     * onPostExecute.
     */
    private final class MockDataLoadTask extends AsyncTask {
        private MockDataLoadTask() {
        }

        /**
         * Delegates to the private constructor; the byte argument is not used.
         */
        MockDataLoadTask(byte b) {
            this();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The task arguments are ignored; the URL is fixed and the response text becomes the
            // result.
            return CoreSetupCallback.fetchText("http://mock.test.example:8024/mock_cardlist");
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Any parse error, missing key or wrong type thrown below is caught at the end, which
            // shows a failure toast instead of updating the list.
            String resultObject = (String) result;
            try {
                JSONObject json = new JSONObject(resultObject);
                JSONArray data = json.getJSONArray("data");
                // Expected shape: {"data":[{"title":T,"items":[{"name":N,"url":U}]}]}. A group
                // whose items array is empty is skipped entirely.
                if (data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject group = data.getJSONObject(i);
                        JSONArray items = group.getJSONArray("items");
                        if (items.length() > 0) {
                            // Keyed by name, so duplicate names within one group keep only the
                            // last url.
                            HashMap urls = new HashMap();
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject item = items.getJSONObject(j);
                                urls.put(item.getString("name"), item.getString("url"));
                            }
                            ArrayList names = new ArrayList();
                            names.addAll(urls.keySet());
                            // Names are sorted for display; server items "b","a" give the child
                            // order "a","b".
                            Collections.sort(names);
                            MockCardGroup cardGroup = new MockCardGroup(group.getString("title"), urls, names);
                            // Groups are appended one by one, so groups parsed before an exception
                            // remain in cardGroups even though the adapter notification below is
                            // skipped.
                            cardGroups.add(cardGroup);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // The first group is expanded only when at least one group was loaded.
                if (adapter.getGroupCount() > 0) {
                    expandableList.expandGroup(0);
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), ResTools.getUCString(R.string.load_mock_setting_failed), Toast.LENGTH_SHORT).show();
                ExceptionHandler.processHarmlessException(e);
            }
        }
    }
}
