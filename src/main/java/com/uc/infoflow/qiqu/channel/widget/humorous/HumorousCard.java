/*
 * Base for humour-channel cards. It forwards the comment, favourite, share and update-time
 * switches to an optional footer view. It adds click statistics for action 362 before passing
 * every action to the superclass. It also adjusts footer padding to the divider, can expand the
 * title text, and can briefly highlight the card background.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.content.Context;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

/**
 * 趣闻卡片的基础类
 */
public abstract class HumorousCard extends AbstractInfoFlowCard implements IHumorousCardConfig {
    /**
     * May be null; every method that uses it checks for null first and does nothing without it.
     */
    protected HumorousCardView2 footer;

    public HumorousCard(Context context) {
        super(context);
    }

    /** Marks the card the user came back to: its background shows the highlight colour for durationMs. */
    public final void highlight(int durationMs) {
        // The old background is kept and put back by the delayed runnable after the delay ends.
        final android.graphics.drawable.Drawable background = getBackground();
        setBackgroundColor(ResTools.getColor("default_gray10"));
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setBackground(background);
            }
        }, durationMs);
    }

    @Override
    public void enableComment(boolean enabled) {
        if (footer != null) {
            footer.enableComment(enabled);
        }
    }

    @Override
    public void enableFavorite(boolean enabled) {
        if (footer != null) {
            footer.enableFavorite(enabled);
        }
    }

    @Override
    public void enableShare(boolean enabled) {
        if (footer != null) {
            footer.enableShare(enabled);
        }
    }

    @Override
    public void enableUpdateTime(boolean enabled) {
        if (footer != null) {
            footer.enableUpdateTime(enabled);
        }
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams outValues) {
        // For action 362, params must be non-null because the display type is written into them.
        // An Integer action source of COMMAND89 or COMMAND239 is reported as click type 4, and
        // COMMAND17 as type 5. Other sources only get the display type. Every action, 362
        // included, still reaches super.handleAction.
        switch (actionId) {
            case 362: {
                params.put(ParamKeys.DISPLAY_TYPE, Integer.valueOf(3));
                Object actionSource = params.get(ParamKeys.ACTION_SOURCE);
                if (actionSource instanceof Integer) {
                    int actionSourceType = ((Integer) actionSource).intValue();
                    if (actionSourceType == MessageIds.COMMAND89
                            || actionSourceType == MessageIds.COMMAND239) {
                        WaStatTracker.getInstance().reportArticleClick(article.channelId, article, 4, true);
                    } else if (actionSourceType == MessageIds.COMMAND17) {
                        WaStatTracker.getInstance().reportArticleClick(article.channelId, article, 5, true);
                    }
                }
                break;
            }
        }
        return super.handleAction(actionId, params, outValues);
    }

    @Override
    public final void setDividerVisible(boolean visible) {
        super.setDividerVisible(visible);
        if (footer != null) {
            // With the divider visible, the footer gets bottom padding equal to the divider
            // height; otherwise the padding is zero.
            int padding = ResTools.getDimenInt(R.dimen.infoflow_item_humorous_btm_divider_height);
            footer.setPadding(0, 0, 0, (visible) ? padding : 0);
        }
    }

    /**
     * 展开标题文本
     */
    public final void expandText() {
        if (footer != null) {
            HumorousTitleLayout titleLay = footer.headerView;
            // Integer.MAX_VALUE lifts the line limit, so the whole title shows.
            if (titleLay.textView != null)
                titleLay.textView.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
