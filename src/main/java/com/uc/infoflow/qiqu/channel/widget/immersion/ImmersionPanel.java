/*
 * Builds a full-screen list with an overlay as tall as the title bar, holding a half-transparent
 * back button, and a hint pill at the bottom that is created on first use. The list and every
 * attached listener receive this panel. Each action raised through handleAction is passed
 * unchanged to the outer observer. Commands arriving through processCommand show or hide the hint
 * and forward related commands to the list.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiCommandProcessor;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class ImmersionPanel extends FrameLayout implements IUiCommandProcessor, IUiObserver {

    private final boolean DEBUG = false;
    IUiObserver observer;
    public ImmersionListView contentList;
    public ImmersionListController listController;
    private ImageView backButton;
    private FrameLayout nextHintView;
    private final float dimAlpha = 0.5f;
    private final float dimThreshold = 0.1f;

    public ImmersionPanel(Context context, IUiObserver observer) {
        super(context);
        this.observer = observer;
        contentList = new ImmersionListView(getContext(), this);
        // Empty header as tall as the top panel, so the first row starts below the overlay instead
        // of under it.
        View headerView = new View(getContext());
        headerView.setMinimumHeight((int) ThemeManager.getInstance().theme.getDimen(R.dimen.titlebar_height));
        contentList.removeHeaderView(headerView);
        contentList.addHeaderView(headerView);
        // Added before the top panel, so the top panel is drawn above the list.
        addView(contentList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        FrameLayout topPanel = new FrameLayout(getContext());
        topPanel.setBackgroundDrawable(ResTools.getDrawable("infoflow_immersion_top_bg.png"));
        topPanel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) ThemeManager.getInstance().theme.getDimen(R.dimen.titlebar_height), Gravity.TOP));
        backButton = new ImageView(getContext());
        backButton.setAlpha(dimAlpha);
        int width = (int) ThemeManager.getInstance().theme.getDimen(R.dimen.infoflow_titlebar_item_width);
        int padding = (int) ThemeManager.getInstance().theme.getDimen(R.dimen.titlebar_action_item_padding);
        backButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "constant_white"));
        // Square touch target sized to the title-bar item width, centered vertically with equal
        // padding on each side.
        LayoutParams params = new LayoutParams(width, width);
        params.setMargins(padding, 0, padding, 0);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        backButton.setLayoutParams(params);
        backButton.setOnClickListener(new CloseClickListener(this));
        topPanel.addView(backButton);
        addView(topPanel);
        contentList.setOnScrollListener(new LoadMoreScrollListener(this));
        contentList.setOnItemClickListener(new ImmersionItemClickListener(this));
    }

    @Override
    public final boolean processCommand(int commandId, ActionParams param, ActionParams param2) {
        // Command 6 shows the hint and sends command 7 to the list; 10 hides the hint; 13 is
        // forwarded to the list before hiding. Other ids are ignored, and the result is always
        // false.
        if (commandId == 6) {
            if (getNextHintView().getVisibility() != VISIBLE) {
                getNextHintView().setVisibility(VISIBLE);
            }
            contentList.processCommand(7, null, null);
        } else if (commandId == 10) {
            hideNextHint();
        } else if (commandId == 13) {
            contentList.processCommand(13, null, null);
            hideNextHint();
        }
        return false;
    }

    @Override
    public final boolean handleAction(int actionId, ActionParams param, ActionParams param2) {
        // The list view was built with this panel as its observer, so the list's actions also
        // reach the outer observer through here.
        return observer.handleAction(actionId, param, param2);
    }

    /**
     * Built on the first call and added to the panel hidden, so even hideNextHint creates it;
     * later calls return the same view.
     */
    private View getNextHintView() {
        if (nextHintView == null) {
            nextHintView = new FrameLayout(getContext());
            Drawable background = CustomizedUiUtils.getRoundRectShapeBackgroundDrawable(
                    ResTools.getColor("constant_dark"),
                    ResTools.getColor("constant_dark"),
                    12);
            nextHintView.setBackgroundDrawable(background);
            TextView hintText = new TextView(getContext());
            hintText.setText(ResTools.getUCString(R.string.video_player_next));
            hintText.setTextColor(Color.parseColor("#4Dffffff"));
            hintText.setGravity(Gravity.CENTER);
            // -2 is WRAP_CONTENT; the label is centered with 12 dp margins on each side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER);
            params.leftMargin = params.rightMargin = ResTools.dpToPxI(12.0f);
            nextHintView.addView(hintText, params);
            params = new FrameLayout.LayoutParams(-2, ResTools.dpToPxI(30.0f), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // A pill 30 dp high at bottom center, lifted by the toast offset dimension.
            params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.toast_y_offset);
            addView(nextHintView, params);
            nextHintView.setVisibility(GONE);
            nextHintView.setOnClickListener(new ImmersionHeaderClickListener(this));
        }
        return nextHintView;
    }

    public final void hideNextHint() {
        getNextHintView().setVisibility(GONE);
    }
}
