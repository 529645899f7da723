/*
 * Full-size view that shows a single grey tip line centred in its area; OfflineWindow shows it
 * when the offline list is empty.
 */
package com.uc.infoflow.qiqu.business.offline.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;

public final class EmptyTipsView extends FrameLayout
{
    private RelativeLayout tipsContainer;
    private TextView tipsText;

    public EmptyTipsView(Context context)
    {
        super(context);
        tipsContainer = null;
        tipsText = null;
        tipsContainer = new RelativeLayout(getContext());
        tipsText = new TextView(getContext());
        // Unit 0 means pixels, which matches the pixel value read from the dimension resource.
        tipsText.setTextSize(0, ResTools.getDimenInt(R.dimen.commen_textsize_14dp));
        tipsText.setText(ResTools.getUCString(R.string.offline_tips));
        tipsText.setTextColor(ResTools.getColor("default_grayblue"));
        // The text wraps its content, and rule 13 centres it inside the RelativeLayout.
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        layoutparams.addRule(13);
        tipsContainer.addView(tipsText, layoutparams);
        android.widget.FrameLayout.LayoutParams layoutparams1 = new android.widget.FrameLayout.LayoutParams(-1, -1);
        layoutparams1.gravity = 17;
        addView(tipsContainer);
    }
}
