/*
 * Dialog for composing a test push message for one vendor's PushConfig. The constructor takes the
 * list of configs, uses the first as params, adds a DialogActionListener as the custom content
 * view and adds yes/no buttons. refreshViews copies params into the input widgets, and buildParams
 * writes the widgets back into params.json and returns the same object. Both read the widget
 * fields, so they apply once those fields exist. The vendor "xiaomi" hides the sound option and is
 * sent a miToken attribute; other vendors get a device token and a sound flag.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.auto.theme.ThemeColorResolver;
import com.uc.framework.ui.widget.CheckBox;
import com.uc.framework.ui.widget.EditText;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.dialog.BaseDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.upgrade.DialogWindowBase;
import com.uc.model.DeviceStore;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushSettingDialog extends DialogWindowBase {
    /**
     * Refilled from params.extraItems on every refreshViews call; its size decides whether
     * extraLayout is shown.
     */
    ArrayList extraList;
    /**
     * Every vendor config passed in; params starts as its first element.
     */
    ArrayList pushList;
    PushConfig params;
    LinearLayout extraLayout;
    Spinner spinner;
    EditText titleInput;
    EditText tickerInput;
    EditText contentInput;
    EditText urlInput;
    CheckBox soundCheck;
    EditText startTimeInput;
    CheckBox fgCheck;
    CheckBox bgCheck;
    CheckBox unactiveCheck;
    Spinner styleSpinner;

    /**
     * Horizontal row: a label 200 px wide, then the given view filling the remaining width.
     */
    static LinearLayout createLabeledRow(PushSettingDialog dialog, String label, View view) {
        LinearLayout layout = new LinearLayout(dialog.mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(200, -2);
        TextView labelView = new TextView(dialog.mContext);
        labelView.setTextColor(ResTools.getColor("default_grayblue"));
        labelView.setTextSize(13.0f);
        labelView.setText(label);
        layout.addView(labelView, labelParams);
        layout.addView(view, new LinearLayout.LayoutParams(-1, -2));
        return layout;
    }

    /**
     * ArrayAdapter keeps a reference to the given list, so later list changes show after
     * notifyDataSetChanged.
     */
    static Spinner createSpinner(PushSettingDialog dialog, ArrayList items) {
        Spinner itemSpinner = new Spinner(dialog.mContext);
        itemSpinner.setAdapter(new ArrayAdapter(dialog.mContext, android.R.layout.simple_spinner_item, items));
        itemSpinner.setBackgroundDrawable(null);
        return itemSpinner;
    }

    static CheckBox createCheckBox(PushSettingDialog dialog, String text) {
        CheckBox box = new CheckBox(dialog.mContext);
        box.setText(text);
        box.setTextColor(ResTools.getColor("default_grayblue"));
        box.setTextSize(13.0f);
        return box;
    }

    /**
     * Inputs are capped at three visible lines.
     */
    static EditText createEditText(PushSettingDialog dialog) {
        EditText input = new EditText(dialog.mContext);
        input.setMaxLines(3);
        input.setTextSize(12.0f);
        return input;
    }

    /**
     * Fills the widgets from params. A JSONException on any missing key ends the method silently,
     * so later widgets keep their old state; for example, json without "url" leaves url, start
     * time, sound and notification boxes untouched.
     */
    static void refreshViews(PushSettingDialog dialog) {
        try {
            dialog.extraList.clear();
            // extraItems may be null, which leaves extraList empty and hides extraLayout.
            if (dialog.params.extraItems != null) {
                dialog.extraList.addAll(dialog.params.extraItems);
            }
            if (dialog.extraList.size() > 0) {
                dialog.extraLayout.setVisibility(View.VISIBLE);
                ((ArrayAdapter) dialog.styleSpinner.getAdapter()).notifyDataSetChanged();
            } else {
                dialog.extraLayout.setVisibility(View.GONE);
            }
            dialog.titleInput.setText(dialog.params.json.getString("title"));
            dialog.tickerInput.setText(dialog.params.json.getString("ticker"));
            dialog.contentInput.setText(dialog.params.json.getString("content"));
            dialog.urlInput.setText(dialog.params.json.getString("url"));
            dialog.startTimeInput.setText(dialog.params.json.getString("startTime"));
            // Case-insensitive match; a null vendor counts as not xiaomi, so the sound box is
            // shown.
            if ("xiaomi".equalsIgnoreCase(dialog.params.vendor)) {
                dialog.soundCheck.setVisibility(View.GONE);
            } else {
                dialog.soundCheck.setVisibility(View.VISIBLE);
                // Only the value 1 checks the box; 0 or any other number leaves it unchecked.
                dialog.soundCheck.setChecked(dialog.params.json.getInt("sound") == 1);
            }
            JSONObject notification = dialog.params.json.getJSONObject("notification");
            dialog.fgCheck.setChecked(notification.getInt("fg") == 1);
            dialog.bgCheck.setChecked(notification.getInt("bg") == 1);
            dialog.unactiveCheck.setChecked(notification.getInt("unactive") == 1);
        } catch (JSONException e) {
        }
    }

    public PushSettingDialog(Context context, ArrayList settings) {
        super(context);

        extraList = new ArrayList();
        pushList = settings;
        // The settings list must not be empty, since its first entry becomes params.
        params = (PushConfig) pushList.get(0);

        BaseDialog dialog = this.dialog.addContentView(17, getContentParams());
        // A content view the base class already holds is reused instead of replaced.
        if (contentView == null) {
            contentView = new DialogActionListener(this);
        }
        // Width comes from a dimension resource; height wraps the content.
        dialog.addCustomView(contentView, new LinearLayout.LayoutParams(ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_image_width), -2));
        this.dialog.addContentView(16, (ViewGroup.LayoutParams) getButtonParams()).setTwoButtons(ResTools.getUCString(R.string.dialog_yes_text), ResTools.getUCString(R.string.dialog_no_text));
    }

    /**
     * The theme colour is resolved on each call, so it follows the current theme.
     */
    protected static int getBackgroundColor() {
        return new ThemeColorResolver("default_white").getColor();
    }

    /**
     * Copies the widget values into params.json and returns params, the same object the dialog
     * edits.
     */
    public final PushConfig buildParams() {
        try {
            params.json.put("title", titleInput.getText().toString());
            params.json.put("ticker", tickerInput.getText().toString());
            params.json.put("content", contentInput.getText().toString());
            params.json.put("url", urlInput.getText().toString());
            // A style is written only when the selected position is inside styles; with 3 styles
            // and position 2, styles[2] is stored, otherwise the old style stays.
            if (params.styles != null && params.styles.size() > styleSpinner.getSelectedItemPosition()) {
                params.json.put("style", params.styles.get(styleSpinner.getSelectedItemPosition()));
            }
            // -1 is the value passed for the fallback and matches PushConfig's unset start time.
            params.startTime = StringUtils.parseInt(startTimeInput.getText().toString(), -1);
            // json must already contain the notification and attrs objects; a missing one throws,
            // leaving only the earlier fields updated.
            JSONObject notification = params.json.getJSONObject("notification");
            notification.put("fg", fgCheck.isChecked() ? 1 : 0);
            notification.put("bg", bgCheck.isChecked() ? 1 : 0);
            notification.put("unactive", unactiveCheck.isChecked() ? 1 : 0);
            JSONObject attrs = params.json.getJSONObject("attrs");
            // Xiaomi gets only a miToken attribute. Other vendors get a device_id-based
            // deviceToken and the sound flag, and their json is never given a miToken here.
            if ("xiaomi".equalsIgnoreCase(params.vendor)) {
                attrs.put("miToken", DeviceStore.getStringValue("miToken"));
            } else {
                attrs.put("deviceToken", DeviceStore.getStringValue("device_id"));
                int opposites = soundCheck.isChecked() ? 1 : 0;
                params.json.put("sound", opposites);
            }
            return params;
        } catch (JSONException e) {
            // The partly updated params object is returned even when a JSON key is missing.
            return params;
        }
    }
}
