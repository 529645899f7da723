/*
 * Builds a window that shows one channel's article list under a hand-built title bar, with no
 * toolbar and with load-more and refresh turned off. The constructor stacks a vertical container
 * that holds the title bar and an InfoFlowChannelContentTab for the given channel id. It puts an
 * optional avatar and title block into the title bar, then requests the channel load and applies
 * the theme. The window passes itself to the title bar, and title bar item 90001 exits the window.
 * refreshContentList forwards a forced refresh with scroll-to-top to the content tab.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.base.system.config.FeatureSwitch;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.SlotLayout;
import com.uc.framework.ui.widget.titlebar.DefaultTitleBar;
import com.uc.framework.ui.widget.titlebar.TitleBarParams;
import com.uc.framework.ui.widget.toolbar.ToolBar;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindowBase;
import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelContentTab;
import com.uc.weex.WeexIdleOperation;
import com.uc.weex.WeexManager;

public final class ArticleListFrame extends ChannelWindowBase implements IUiObserver {
    @Override
    public final ToolBar createToolBar() {
        return null;
    }

    /**
     * Vertical column that fills the base layer, with the title bar first and the content tab
     * below it.
     */
    private LinearLayout container;
    /**
     * Stays null when the title is empty, which is why onThemeChange checks it.
     */
    private NetImageWrapper avatarImage;
    private TextView titleText;
    DefaultTitleBar defaultTitleBar;

    @Override
    protected final TitleBarParams createTitleBar() {
        return null;
    }

    public ArticleListFrame(Context context, IDefaultWindowCallBacks iDefaultWindowCallBacks, IUiObserver iUiObserver, long channelId, String title, String avatarUrl) {
        super(context, iDefaultWindowCallBacks, iUiObserver, channelId, title);

        SlotLayout.SlotLayoutParams slotLayoutParams = new SlotLayout.SlotLayoutParams(-1);
        slotLayoutParams.type = 1;
        this.container = new LinearLayout(getContext());
        // 1 is LinearLayout.VERTICAL, so the title bar sits above the list.
        this.container.setOrientation(1);
        this.mBaseLayer.addView(this.container, slotLayoutParams);

        this.defaultTitleBar = new DefaultTitleBar(getContext(), this);
        // Full width, with the height fixed at the titlebar_height dimen.
        this.container.addView(this.defaultTitleBar, -1, ResTools.getDimenInt(R.dimen.titlebar_height));

        // The avatar and title block is built only for a non-empty title; an avatar url on its own
        // shows nothing.
        if (!StringUtils.isEmpty(title)) {
            int avatarSize = ResTools.getDimenInt(R.dimen.infoflow_item_avatar_image_top_length);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            // 16 is Gravity.CENTER_VERTICAL, which centers the avatar against the title text.
            params.gravity = 16;
            params.rightMargin = ResTools.dpToPxI(8.0f);
            LinearLayout layout = new LinearLayout(getContext());
            avatarImage = new NetImageWrapper(getContext());
            avatarImage.setBitmapSize(avatarSize, avatarSize);
            // The url is set even when empty, but the image joins the layout only for a non-empty
            // url, so without one the title starts at the block's left edge.
            avatarImage.setImageUrl(avatarUrl);
            if (StringUtils.isNotEmpty(avatarUrl)) {
                layout.addView(avatarImage, params);
            }

            titleText = new TextView(getContext());
            titleText.setText(title);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value that getDimenInt
            // returns.
            titleText.setTextSize(0, ResTools.getDimenInt(R.dimen.defaultwindow_title_text_size));
            LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(-2, -2);
            titleTextParams.gravity = 16;
            layout.addView(titleText, titleTextParams);
            RelativeLayout.LayoutParams titleBlockParams = new RelativeLayout.LayoutParams(-2, -1);
            // 15 is RelativeLayout.CENTER_VERTICAL; the block starts 50 dp in from the title bar's
            // left edge.
            titleBlockParams.addRule(15);
            titleBlockParams.leftMargin = ResTools.dpToPxI(50.0F);
            defaultTitleBar.addView(layout, titleBlockParams);
        }

        ChannelItem channelItem = new ChannelItem();
        channelItem.id = channelId;
        // Only the id is set on the ChannelItem handed to the content tab.
        this.contentTab = new InfoFlowChannelContentTab(getContext(), channelItem, "", 9, this);
        this.contentTab.setLoadMoreEnabled(false);
        this.contentTab.setRefreshEnabled(false);
        this.container.addView(this.contentTab, -1, -1);
        // Runs last because onThemeChange uses defaultTitleBar without a null check, so every view
        // must exist first.
        requestChannelLoad();
        onThemeChange();
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        // The optional views may be null, so they are checked, but defaultTitleBar is always
        // created in the constructor.
        if (this.contentTab != null) {
            this.contentTab.onThemeChanged();
        }
        if (this.avatarImage != null) {
            this.avatarImage.onThemeChange();
        }
        if (this.titleText != null) {
            this.titleText.setTextColor(ResTools.getColor("default_grayblue"));
        }
        this.defaultTitleBar.onThemeChange();
    }

    @Override
    public final SlotLayout createBaseView() {
        EdgeGradientView edgeGradientView = new EdgeGradientView(this, getContext());
        // A ViewGroup skips its own onDraw by default; false here makes EdgeGradientView draw.
        edgeGradientView.setWillNotDraw(false);
        return edgeGradientView;
    }

    @Override
    public final void refreshContentList() {
        ActionParams params = ActionParams.obtain();
        // Both flags travel with content tab action 23, so the list reloads and scrolls to the
        // top.
        params.put(ParamKeys.FORCE_REFRESH, true);
        params.put(ParamKeys.SCROLL_TO_TOP, true);
        this.contentTab.handleAction(23, params, null);
        params.recycle();
    }

    @Override
    public final void onTitleBarActionItemClick(int itemId) {
        // Other item ids are ignored.
        if (itemId == 90001) {
            this.mCallBacks.onWindowExitEvent(true);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When the Weex feature switch is on, leaving the window sends the Weex manager an idle
        // notice with the context dispose operation.
        if (FeatureSwitch.weexEnabled) {
            WeexManager.getInstance().notifyIdle(WeexIdleOperation.NOTIFY_CONTEXT_DISPOSE);
        }
    }
}
