/*
 * Places and opens the full-screen no-interest layer for a card. show checks whether the layer
 * fits below the card. If it fits, the layer opens at once; if not, the observer is asked to
 * scroll the list and ShowPopupRunnable opens the layer after a delay. showLayer builds the view,
 * layer and popup window and stores the layer and window, which the touch, back-key and dismiss
 * listeners reach through this controller.
 */
package com.uc.infoflow.qiqu.channel.controller.dislike;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.nointerest.InfoFlowNoInterestLayer;
import com.uc.infoflow.qiqu.channel.widget.nointerest.NoInterestView;
import com.uc.util.base.thread.ThreadManager;

import java.util.List;

public final class NoInterestPopupController {
    PopupWindow popupWindow;
    InfoFlowNoInterestLayer layer;
    private Context mContext;
    IUiObserver observer;
    private View anchorView;
    private List dislikeItems;
    int position;

    public NoInterestPopupController(Context context, IUiObserver observer2, View view, List list, int i) {
        mContext = context;
        observer = observer2;
        anchorView = view;
        dislikeItems = list;
        position = i;
    }

    public final void show(View view, BaseChannelArticle article, boolean isInWeb, int cardType) {
        boolean canShowLayer = true;
        int yOffset = (int) Utilities.convertDipToPixels(mContext, 270.0f);
        int[] iArr = new int[2];
        view.getLocationInWindow(iArr);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // how far the layer would reach past the space below the view
        int overflow2 = yOffset - (((displayMetrics.heightPixels - iArr[1]) - view.getHeight()) - ResTools.getDimenInt(R.dimen.toolbar_height));
        // Example: 270 dp is 810 px at density 3. With a screen height of 1920, the view at y
        // 1500, a height of 200 and a 100 px toolbar, 120 px remain, so the overflow is 690. When
        // the layer fits, a negative view top becomes the distance instead, and otherwise the
        // value is 0.
        if (overflow2 <= 0) {
            overflow2 = view.getTop();
            if (overflow2 >= 0) {
                overflow2 = 0;
            }
        }
        if (overflow2 == 0) {
            showLayer(view, article, true, isInWeb);
            if (layer != null) {
                layer.show();
                return;
            }
            return;
        }
        if (overflow2 > 0) {
            int[] iArr2 = new int[2];
            view.getLocationInWindow(iArr2);
            // Only cards with a card type below 2 in the lower half skip the scroll and open the
            // layer in place, with scrollContent false.
            boolean inUpperHalf = iArr2[1] + (view.getHeight() / 2) <= view.getResources().getDisplayMetrics().heightPixels / 2;
            if (cardType < 2 && !inUpperHalf) {
                canShowLayer = false;
            }
        }
        if (canShowLayer) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.SCROLL_DURATION, Integer.valueOf(200));
            params.put(ParamKeys.SCROLL_DISTANCE, Integer.valueOf(overflow2));
            observer.handleAction(295, params, null);
            params.recycle();
            // The 250 ms delay gives the 200 ms scroll time to finish before the layer is placed.
            ThreadManager.postDelayed(2, new ShowPopupRunnable(this, view, article, isInWeb), 250);
            return;
        }
        showLayer(view, article, canShowLayer, isInWeb);
        if (layer != null) {
            layer.show();
        }
    }

    final void showLayer(View view, BaseChannelArticle article, boolean scrollContent, boolean isInWeb) {
        // Non-articles and empty item lists show nothing, and layer keeps whatever value it had
        // before.
        if (Article.class.isInstance(article) && dislikeItems != null && !dislikeItems.isEmpty()) {
            NoInterestView layout = new NoInterestView(mContext, observer, view, dislikeItems, scrollContent, isInWeb);
            layer = new InfoFlowNoInterestLayer(mContext, layout, new LayerDismissListener(this, layout));
            // -1 is MATCH_PARENT for both sizes, so the focusable window covers the screen.
            // Turning clipping off lets it extend past the screen bounds.
            this.popupWindow = new PopupWindow(this.layer, -1, -1, true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setClippingEnabled(false);
            // Being focusable in touch mode lets the back key reach DislikeBackKeyListener.
            this.popupWindow.getContentView().setFocusableInTouchMode(true);
            this.popupWindow.getContentView().setOnKeyListener(new DislikeBackKeyListener(this));
            final Rect rect = new Rect();
            this.popupWindow.getContentView().setOnTouchListener(new LayerTouchListener(this, layout, rect));
            // Gravity 17 is CENTER; the anchor's parent only provides the window token.
            this.popupWindow.showAtLocation((View) anchorView.getParent(), 17, 0, 0);
        }
    }

    public final void hideLayer(boolean canAnim) {
        // Does nothing if no layer was ever built.
        if (this.layer != null) {
            this.layer.dismissWithAnimation(canAnim);
        }
    }
}
