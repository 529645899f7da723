/*
 * Read-only screen showing a user portrait in a scrolling column: identity info, then liked
 * attributes, then disliked attributes. Each section is a yellow heading row followed by a
 * gray-blue body row, and a divider follows every row. Attribute keys are turned into display
 * names through the static labels map.
 */
package com.uc.infoflow.qiqu.business.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.AbstractWindow2;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.settings.DividerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class UserPortraitWindow extends AbstractWindow2 {

    /**
     * One map shared by all instances; a key missing from it reads as null and prints as "null" in
     * the text.
     */
    private static HashMap labels = new UserPortraitLabels();
    private LinearLayout contentLayout;

    public UserPortraitWindow(Context context, IDefaultWindowCallBacks callBacks, String userId, HashMap likes, HashMap unlikes) {
        super(context, callBacks);

        setTitle(ResTools.getUCString(R.string.user_portrait));

        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(true);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.leftMargin = ResTools.getDimenInt(R.dimen.upgrade_uc_mobile_style1_dialog_body_left_or_right_margin);
        params.rightMargin = params.leftMargin;

        addRow(createText(ResTools.getUCString(R.string.test_id_info), 14, "constant_yellow"), params);
        // The padded labels line up the DN and UserID values in two columns.
        String text = "DN     :     " + CoreSetupCallback.getUbid() + "\n";
        text += "UserID :     " + userId + "\n";
        addRow(createText(text, 12, "default_grayblue"), params);

        addRow(createText(ResTools.getUCString(R.string.test_user_like), 14, "constant_yellow"), params);
        text = "";
        // A null map still produces an empty body row and its divider, so the section layout stays
        // the same.
        if (likes != null) {
            // HashMap order is unspecified, so rows may appear in any order. Values must be
            // Strings; key "k" labelled "L" with value "v" gives "L :     v".
            for (String key : (Set<String>) likes.keySet()) {
                text += ((String) labels.get(key)) + " :     " + ((String) likes.get(key)) + "\n";
            }
        }
        addRow(createText(text, 12, "default_grayblue"), params);

        addRow(createText(ResTools.getUCString(R.string.test_user_unlike), 14, "constant_yellow"), params);
        text = "";
        if (unlikes != null) {
            for (String key2 : (Set<String>) unlikes.keySet()) {
                // Values here must be ArrayLists; a list of "a" and "b" prints as "[a, b]".
                text += ((String) labels.get(key2)) + " :     " + ((ArrayList) unlikes.get(key2)).toString() + "\n";
            }
        }
        addRow(createText(text, 12, "default_grayblue"), params);
        // The same params, margins included, are reused for the column inside the scroll view.
        scrollView.addView(contentLayout, params);
        baseLayer.addView(scrollView, createContentViewParams());
    }

    private TextView createText(String text, int textSize, String colorType) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(ResTools.getColor(colorType));
        textView.setTextSize(textSize);
        textView.setText(text);
        return textView;
    }

    /**
     * Each row is followed by its own divider, so the six rows get six dividers.
     */
    private void addRow(View view, ViewGroup.LayoutParams params) {
        contentLayout.addView(view, params);
        DividerHelper.addInnerDivider(getContext(), contentLayout);
    }
}
