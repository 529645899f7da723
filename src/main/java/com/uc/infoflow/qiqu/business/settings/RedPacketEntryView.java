/*
 * Shows a rounded horizontal entry made of a 24dp network icon and a label, and a tap on either
 * one reports action 426 to the observer. At construction, the label and the icon can be
 * overridden from the JSON string stored under the ucenter_operation config key. The view
 * registers with NotificationCenter for THEME_CHANGED, and each theme change recolors the label,
 * refreshes the icon and rebuilds the background from bgColorName at half alpha.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.util.JsonUtils;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.business.ConfigHelper;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class RedPacketEntryView extends LinearLayout implements View.OnClickListener, INotify {
    /**
     * Color resource name for the background, which is always drawn at 50% alpha, so
     * setBgColorName changes only the tint and never the transparency.
     */
    private String bgColorName;
    private NetImageWrapper iconView;
    private TextView textView;
    private IUiObserver observer;

    public RedPacketEntryView(Context context, IUiObserver iUiObserver) {
        super(context);
        this.observer = iUiObserver;
        this.iconView = new NetImageWrapper(getContext());
        // Clicks are taken on the icon and the label rather than on the layout, so the margins
        // between and around them do not react.
        this.iconView.setOnClickListener(this);
        LayoutParams layoutParams = new LayoutParams(ResTools.dpToPxI(24.0f), ResTools.dpToPxI(24.0f));
        layoutParams.gravity = 16;
        layoutParams.leftMargin = ResTools.dpToPxI(3.0f);
        layoutParams.topMargin = ResTools.dpToPxI(2.0f);
        layoutParams.bottomMargin = ResTools.dpToPxI(2.0f);
        addView(this.iconView, layoutParams);
        this.textView = new TextView(getContext());
        this.textView.setOnClickListener(this);
        this.textView.setText(ResTools.getUCString(R.string.red_packet));
        this.textView.setTextSize(0, ResTools.dpToPxI(13.0f));
        layoutParams = new LayoutParams(-2, -2);
        layoutParams.leftMargin = ResTools.dpToPxI(8.0f);
        layoutParams.rightMargin = ResTools.dpToPxI(8.0f);
        layoutParams.gravity = 16;
        addView(this.textView, layoutParams);
        String string = ConfigHelper.getString("ucenter_operation");
        if (!StringUtils.isEmpty(string)) {
            JSONObject createJSONObject = JsonUtils.createJSONObject(string);
            if (createJSONObject != null) {
                // Both keys are read in one try block, and getString throws when a key is absent.
                // A config without image_url therefore also keeps the default label even if it has
                // text. An empty value keeps the default for that field only.
                try {
                    string = createJSONObject.getString("image_url");
                    if (StringUtils.isNotEmpty(string)) {
                        this.iconView.setImageUrl(string);
                    }
                    string = createJSONObject.getString("text");
                    if (StringUtils.isNotEmpty(string)) {
                        this.textView.setText(string);
                    }
                } catch (JSONException e) {
                }
            }
        }
        // Must be set before onThemeChanged runs, because that method reads it to build the
        // background.
        this.bgColorName = "default_white";
        onThemeChanged();
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final void onClick(View view) {
        if (this.observer != null) {
            this.observer.handleAction(426, null, null);
        }
    }

    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent != null && notificationEvent.id == NotificationIds.THEME_CHANGED) {
            onThemeChanged();
        }
    }

    private void onThemeChanged() {
        if (this.textView != null) {
            this.textView.setTextColor(ResTools.getColor("default_grayblue"));
        }
        if (this.iconView != null) {
            this.iconView.onThemeChange();
        }
        // A 14dp radius is half of the 28dp height made by the 24dp icon plus its 2dp top and
        // bottom margins, so the ends are fully round whenever the icon sets the row height.
        setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(14.0f), ResTools.getAlphaColor(ResTools.getColor(this.bgColorName), 0.5f)));
    }

    public final void setBgColorName(String str) {
        this.bgColorName = str;
        setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(ResTools.dpToPxI(14.0f), ResTools.getAlphaColor(ResTools.getColor(this.bgColorName), 0.5f)));
    }
}
