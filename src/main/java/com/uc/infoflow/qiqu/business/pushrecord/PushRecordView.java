/*
 * Shows the stored push messages as a list or, when there are none, a centered block with two hint
 * lines and a clickable link handled by GotoChannelClickListener. The constructor gives one
 * IUiObserver to both the list and the adapter, so taps and adapter actions reach the same
 * receiver. setRecords switches which of the two is visible and refreshes the adapter, and
 * onThemeChange sets every theme color, including the first ones.
 */
package com.uc.infoflow.qiqu.business.pushrecord;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息记录视图
 */
public final class PushRecordView extends RelativeLayout {

    /**
     * 列表
     */
    private PushRecordListView listView;
    /**
     * Copied into listView.observer in the constructor; assigning a new value here later does not
     * change what the list view holds.
     */
    IUiObserver observer;
    /**
     * 数据适配器
     */
    private PushRecordAdapter adapter;
    /**
     * 无数据窗体
     */
    private LinearLayout emptyLayout;
    /**
     * 无数据文本
     */
    private TextView noDataText;
    /**
     * 无数据，去文本
     */
    private TextView gotoText;
    /**
     * 无数据，去其他频道
     */
    private TextView gotoOtherChannelText;

    public PushRecordView(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        listView = new PushRecordListView(getContext());
        listView.observer = this.observer;
        adapter = new PushRecordAdapter(this.observer);
        listView.setAdapter(adapter);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(listView, layoutParams);

        // Half the title bar height becomes bottom padding that lifts the centered block: with a
        // 48 px bar the block gains 24 px of height, and its content sits 12 px above the center.
        int margin = ResTools.getDimenInt(R.dimen.titlebar_height) / 2;
        emptyLayout = new LinearLayout(getContext());
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setPadding(0, 0, 0, margin);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        addView(emptyLayout, layoutParams);
        int padding = ResTools.getDimenInt(R.dimen.push_record_goto_text_padding_left);
        // btnpadding serves both as the link's vertical padding and as the gap above the second
        // hint line.
        int btnpadding = ResTools.getDimenInt(R.dimen.push_record_goto_text_padding_top);
        noDataText = new TextView(getContext());
        noDataText.setText(ResTools.getUCString(R.string.push_message_record_no_data_text));
        // Unit 0 is pixels, so the dimension is applied without further scaling.
        noDataText.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        LinearLayout.LayoutParams textpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        emptyLayout.addView(noDataText, textpLayoutParams);
        gotoText = new TextView(getContext());
        gotoText.setText(ResTools.getUCString(R.string.push_message_record_goto_text));
        gotoText.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        textpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textpLayoutParams.setMargins(0, btnpadding, 0, 0);
        emptyLayout.addView(gotoText, textpLayoutParams);
        gotoOtherChannelText = new TextView(getContext());
        gotoOtherChannelText.setOnClickListener(new GotoChannelClickListener(this));
        gotoOtherChannelText.setText(ResTools.getUCString(R.string.push_message_record_goto_other_channel));
        gotoOtherChannelText.setPadding(padding, btnpadding, padding, btnpadding);
        gotoOtherChannelText.setTextSize(0, ResTools.getDimenInt(R.dimen.push_record_no_data_text_size));
        textpLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textpLayoutParams.setMargins(0, ResTools.getDimenInt(R.dimen.push_record_no_data_margin_top), 0, 0);
        emptyLayout.addView(gotoOtherChannelText, textpLayoutParams);
        // Colors are set only in onThemeChange, so this call gives the texts and the link their
        // first colors; without it they would keep the widget defaults.
        onThemeChange();
    }

    /**
     * 主题改变时，执行主题相关控件的变更
     */
    public final void onThemeChange() {
        noDataText.setTextColor(ResTools.getColor("default_gray50"));
        gotoText.setTextColor(ResTools.getColor("default_gray50"));
        gotoOtherChannelText.setTextColor(ResTools.getColor("default_grayblue"));
        // The link's background is rebuilt from the same gray-blue as its text on every theme
        // change.
        gotoOtherChannelText.setBackgroundDrawable(CustomizedUiUtils.getRectShapeDrawable(ResTools.getColor("default_grayblue"), 255, 12));
        listView.onThemeChanged();
    }

    /**
     * 设置消息记录数据
     *
     * @param records 推送消息记录集合
     */
    public final void setRecords(List records) {
        // Null and empty lists take the else branch; a list with at least one record shows the
        // list and hides the empty block.
        if (records != null && records.size() > 0) {
            adapter.setData(records);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            // The adapter gets a fresh empty list rather than null, which clears any records it
            // showed before.
            adapter.setData(new ArrayList());
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // Runs in both branches, so the adapter refreshes after every setRecords call.
        adapter.notifyDataSetChanged();
    }
}
