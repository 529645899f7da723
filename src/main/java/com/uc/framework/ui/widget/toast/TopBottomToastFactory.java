/*
 * Builds a TopBottomToast of type 6 for callers to pass to ToastManager.showTopBottomView, which
 * only shows views that are TopBottomToast instances.
 */
package com.uc.framework.ui.widget.toast;

import android.content.Context;
import android.view.View;

public final class TopBottomToastFactory {
    public static View create(Context context, int iconRes, String actionText, String message, TopBottomToast.TopBottomToastCallback topBottomToastCallback) {
        TopBottomToast topBottomToast = new TopBottomToast(context, iconRes, 6, message);
        // If the built toast reports type 4 or 6, the action text is set and shown and the icon
        // hidden; the callback is attached whatever the type.
        switch (topBottomToast.mType) {
            case 4: 
            case 6: {
                topBottomToast.mActionText.setText(actionText);
                topBottomToast.mActionText.setVisibility(0);
                topBottomToast.mIconView.setVisibility(8);
                break;
            }
        }
        topBottomToast.mCallback = topBottomToastCallback;
        return topBottomToast;
    }
}
