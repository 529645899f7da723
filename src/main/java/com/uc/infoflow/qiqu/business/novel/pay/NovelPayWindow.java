/*
 * Shows the pay prompt window. The constructor inflates a layout into the base layer, wires the
 * back and action buttons to this click listener, and applies theme colors. Clicks are routed to
 * the presenter given through setPresenter, so setPresenter must run before the first click. In
 * certain window states the window listens for the upgrade-check result notification. When that
 * result carries no String, it shows the is_latest_version string in a toast.
 */
package com.uc.infoflow.qiqu.business.novel.pay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.view.CustomizedUiUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.IDefaultWindowCallBacks;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.ui.widget.TextView;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.pay.INovelPayContract.INovelPayPresenter;
import com.uc.infoflow.qiqu.business.novel.pay.INovelPayContract.INovelPayView;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

/**
 * 小说付费提示的view
 */
public final class NovelPayWindow extends AbstractWindow implements View.OnClickListener,
        INovelPayView {

    private ImageView backButton;

    private ImageView topImage;

    private TextView tipText;

    private TextView subTipText;

    private TextView actionButton;

    private INovelPayPresenter presenter;

    public NovelPayWindow(Context context, IDefaultWindowCallBacks callBacks) {
        super(context, callBacks);

        // Inflated with a null parent, so the layout gets its size from the default params passed
        // to addView below.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.novelreader_pay_view, null);
        mBaseLayer.addView(root, createDefaultParams());

        backButton = (ImageView) root.findViewById(R.id.pay_view_back);
        backButton.setOnClickListener(this);

        topImage = (ImageView) root.findViewById(R.id.pay_view_top_img);
        tipText = (TextView) root.findViewById(R.id.pay_view_tip);
        subTipText = (TextView) root.findViewById(R.id.pay_view_sub_tip);
        actionButton = (TextView) root.findViewById(R.id.pay_view_button);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setOnClickListener(this);

        // onThemeChange dereferences each view field, so it runs only after all of them have been
        // looked up.
        onThemeChange();
    }

    @Override
    public final void setPresenter(Object presenter) {
        // This cast is unchecked: any object that is not an INovelPayPresenter throws
        // ClassCastException.
        this.presenter = (INovelPayPresenter) presenter;
    }

    @Override
    public final void onThemeChange() {
        super.onThemeChange();
        backButton.setImageDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png",
                "default_grayblue"));
        topImage.setImageDrawable(InfoFlowUtils.applyNightTintFilter(ResTools
                .getDrawable("novel_over_free_limit.png")));
        tipText.setTextColor(ResTools.getColor("default_dark"));
        subTipText.setTextColor(ResTools.getColor("constant_yellow"));
        actionButton.setTextColor(ResTools.getColor("constant_yellow"));
        actionButton.setBackgroundDrawable(CustomizedUiUtils.getRoundRectShapeDrawable(2,
                ResTools.getColor("default_dark")));
    }

    @Override
    public final void onClick(View v) {
        // Views are compared by reference to the two stored buttons, and clicks from any other
        // view are ignored. presenter is null until setPresenter runs, so a click before that
        // throws.
        if (v == backButton) {
            presenter.onBackButtonClicked();
        } else if (v == actionButton) {
            presenter.onCheckUpgradeClicked();
        }
    }

    @Override
    public final void dispatchStateChange(byte state) {
        super.dispatchStateChange(state);

        // States 1 and 2 both register for the upgrade-check result and state 7 unregisters it.
        // All other states leave the registration as it is.
        switch (state) {
            case 1:
            case 2:
                //监听版本更新通知
                NotificationCenter.getInstance().register(this, NotificationIds.UPGRADE_CHECK_RESULT);
                break;
            case 7:
                NotificationCenter.getInstance().unregister(this, NotificationIds.UPGRADE_CHECK_RESULT);
                break;
        }
    }

    @Override
    public final void notify(NotificationEvent event) {
        if (event.id == NotificationIds.UPGRADE_CHECK_RESULT) {
            // A String payload produces no toast. Any other payload, null included since null
            // fails instanceof, shows the message with duration value 1500.
            if (!(event.extObj instanceof String)) {
                ToastManager.getInstance().showWithType((byte) 5,
                        ResTools.getUCString(R.string.is_latest_version),
                        1500, ResTools.getColor("default_grayblue"));
            }
        }
    }
}
