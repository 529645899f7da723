/*
 * Stacks, top to bottom, an arrow set against the right edge, the empty-list tip, and a centred
 * row holding the submit button and a second arrow; only the button reacts to touch. Neither icon
 * gets an image and no colours are set here, and all four children sit in package-visible fields
 * so code outside the constructor can reach them.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

/**
 * Shown in the my-posts window while the user has no posts: an arrow up to the title bar's submit
 * item, a tip, and a button that opens the submission window (action 455 to the observer).
 */
final class EmptyView extends LinearLayout {
    ImageView arrowUpIcon;
    TextView tipsText;
    TextView actionButton;
    ImageView arrowNextIcon;

    EmptyView(Context context, final IUiObserver observer) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.arrowUpIcon = new ImageView(context);
        // -2 is WRAP_CONTENT; right gravity with a 40dp right margin keeps the arrow near the
        // right edge.
        LayoutParams upParams = new LayoutParams(-2, -2);
        upParams.gravity = Gravity.RIGHT;
        upParams.rightMargin = ResTools.dpToPxI(40.0f);
        addView(this.arrowUpIcon, upParams);
        this.tipsText = new TextView(context);
        this.tipsText.setText(ResTools.getUCString(R.string.mypostmsg_empty_tips));
        // Unit 0 is COMPLEX_UNIT_PX, so the 15dp size is turned into pixels once, here.
        this.tipsText.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
        LayoutParams tipsParams = new LayoutParams(-2, -2);
        tipsParams.topMargin = ResTools.dpToPxI(60.0f);
        addView(this.tipsText, tipsParams);
        LinearLayout button = new LinearLayout(context);
        button.setGravity(Gravity.CENTER);
        this.actionButton = new TextView(context);
        this.actionButton.setText(ResTools.getUCString(R.string.qiqu_bottom_tip_submission));
        this.actionButton.setGravity(Gravity.CENTER);
        this.actionButton.setTextSize(0, (float) ResTools.dpToPxI(15.0f));
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action id is sent; no parameters or extra data go with it.
                observer.handleAction(455, null, null);
            }
        });
        // The button has a fixed 140x40dp size with its text centred; the second arrow follows it
        // in the same centred row.
        button.addView(this.actionButton, new LayoutParams(ResTools.dpToPxI(140.0f), ResTools.dpToPxI(40.0f)));
        this.arrowNextIcon = new ImageView(context);
        button.addView(this.arrowNextIcon, new LayoutParams(-2, -2));
        LayoutParams buttonParams = new LayoutParams(-2, -2);
        buttonParams.topMargin = ResTools.dpToPxI(20.0f);
        addView(button, buttonParams);
    }
}
