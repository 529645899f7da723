/*
 * Widens the tap area of an InfoflowCardDeleteButton by installing a TouchDelegate on a parent
 * view group. When run, it finds the anchor view's position relative to that parent and builds a
 * rectangle from the button's size plus extra margins. It then sets the button's posted flag.
 * Widths, heights and window locations are only meaningful once layout has happened, so this must
 * run after the views are laid out.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import com.uc.base.util.temp.Utilities;

final class DeleteButtonTouchExpander implements Runnable {
    final View anchorView;
    final InfoflowCardDeleteButton deleteButton;
    final ViewGroup parentGroup;

    DeleteButtonTouchExpander(InfoflowCardDeleteButton infoflowCardDeleteButton, View anchorView, ViewGroup parentGroup) {
        this.deleteButton = infoflowCardDeleteButton;
        this.anchorView = anchorView;
        this.parentGroup = parentGroup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int[] iArr = new int[2];
        int[] iArr2 = new int[2];
        this.anchorView.getLocationInWindow(iArr);
        this.parentGroup.getLocationInWindow(iArr2);
        // Subtracting the parent's window position gives the anchor's position in the parent's
        // coordinates: an anchor at (400, 120) in a parent at (0, 100) gives (400, 20).
        int i = iArr[0] + (-iArr2[0]);
        int i2 = iArr[1] + (-iArr2[1]);
        int width = this.deleteButton.getWidth() + i;
        int height = this.deleteButton.getHeight() + i2;
        // enlarge the touch area of the button beyond its bounds
        Rect rect = new Rect();
        rect.top = i2 - this.deleteButton.getDeletePadding();
        // The top grows by the button's own delete padding, while the bottom, left and right each
        // grow by 10 dp converted to pixels.
        rect.bottom = ((int) Utilities.convertDipToPixels(this.deleteButton.getContext(), 10.0f)) + height;
        rect.left = i - ((int) Utilities.convertDipToPixels(this.deleteButton.getContext(), 10.0f));
        rect.right = width + ((int) Utilities.convertDipToPixels(this.deleteButton.getContext(), 10.0f));
        this.parentGroup.setTouchDelegate(new TouchDelegate(rect, this.anchorView));
        this.deleteButton.posted = true;
    }
}
