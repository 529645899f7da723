/*
 * Acts as the controller for picture windows. It takes the window stack, panel host, dispatcher
 * and context from a ControllerContext, and serves as the windows' UICallBacks and IUiObserver. In
 * handleAction, 305 pops the top window, as does a back-key release in onWindowKeyEvent; 306
 * reports a stat and sends MSG_PICVIEW_EXTRA_ACTION; 307 to 312 and 527 go to the
 * handleSpecialAction hook. On PICTURE_TABS_REFRESH, notify refreshes the picture and recommend
 * pages of the gallery window at the top of the stack.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.content.Context;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.uc.base.util.temp.Utilities;
import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.framework.MessageIds;
import com.uc.framework.NotificationIds;
import com.uc.framework.NotificationWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.UICallBacks;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.INotify;
import com.uc.framework.core.MsgDispatcher;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.business.picview.PicViewControllerBase;
import com.uc.infoflow.qiqu.business.picview.PicViewPictureTab;
import com.uc.infoflow.qiqu.business.picview.PhotoImageView;

import java.util.ArrayList;

public class PicViewWindowBase extends PicViewControllerBase implements UICallBacks, IUiObserver {
    public Context mContext;
    protected MsgDispatcher msgDispatcher;
    protected NotificationWindowManager uiEnvironment;
    public PanelManager windowHost;
    public BaseWindowManager windowStack;

    public PicViewWindowBase(ControllerContext controllerContext, INotify iNotify) {
        this.uiEnvironment = controllerContext.uiEnvironment;
        this.windowHost = controllerContext.pageManager;
        this.windowStack = controllerContext.adManager;
        this.mContext = controllerContext.mContext;
        this.msgDispatcher = controllerContext.msgDispatcher;
        // Registers the given INotify, not this object, for PICTURE_TABS_REFRESH.
        NotificationCenter.getInstance().register(iNotify, NotificationIds.PICTURE_TABS_REFRESH);
    }

    /**
     * Returns the top window only when it is a PicViewGalleryWindow; a gallery window lower in the
     * stack gives null.
     */
    protected final PicViewGalleryWindow getPictureWindow() {
        PicViewGalleryWindow picViewGalleryWindow = null;
        AbstractWindow topWindow = this.windowStack.getTopWindow();
        if (topWindow instanceof PicViewGalleryWindow) {
            picViewGalleryWindow = (PicViewGalleryWindow) topWindow;
        }
        return picViewGalleryWindow;
    }

    /**
     * Walks from the top window down through getPreviousWindow until it reaches null, collecting
     * gallery windows topmost first. Other window types are skipped without stopping the walk.
     */
    public final ArrayList getAllPictureWindows() {
        ArrayList arrayList = new ArrayList();
        AbstractWindow topWindow = this.windowStack.getTopWindow();
        while (true) {
            if (topWindow instanceof PicViewGalleryWindow) {
                arrayList.add((PicViewGalleryWindow) topWindow);
            }
            if (topWindow == null) {
                break;
            }
            topWindow = this.windowStack.getPreviousWindow(topWindow);
        }
        return arrayList;
    }

    public void notify(NotificationEvent notificationEvent) {
        int i = 0;
        if (notificationEvent.id == NotificationIds.PICTURE_TABS_REFRESH) {
            PicViewGalleryWindow pictureWindow = getPictureWindow();
            // Only the top gallery window is refreshed: picture pages get their attacher updated
            // and recommend pages their spacing, and other children are left alone.
            if (pictureWindow != null && pictureWindow.tabPager != null) {
                int childCount = pictureWindow.tabPager.getChildCount();
                while (i < childCount) {
                    View childAt = pictureWindow.tabPager.getChildAt(i);
                    if (childAt instanceof PicViewPictureTab) {
                        PhotoImageView pictureView = ((PicViewPictureTab) childAt).imageView;
                        if (pictureView != null && pictureView.mAttacher != null) {
                            pictureView.mAttacher.update();
                        }
                    } else if (childAt instanceof PicViewRecommendTab) {
                        ((PicViewRecommendTab) childAt).updateSpacing();
                    }
                    i++;
                }
            }
        }
    }

    @Override
    public ArrayList messages() {
        return null;
    }

    @Override
    public void handleMessage(Message message) {
    }

    @Override
    public Object handleMessageSync(Message message) {
        return null;
    }

    @Override
    public boolean handleAction(int actionId, ActionParams params, ActionParams results) {
        boolean handled = true;
        switch (actionId) {
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 312:
            case 527:
                // These ids share the handleSpecialAction hook, which is empty here for subclasses
                // to override.
                handleSpecialAction(params);
                break;
            case 305:
                onWindowExitEvent(true);
                break;
            case 306:
                WaStatTracker.getInstance().reportFunction(1, 5);
                this.msgDispatcher.sendMessage(MessageIds.MSG_PICVIEW_EXTRA_ACTION, 0L);
                break;
            default:
                // Unknown ids return false so the caller can handle them.
                handled = false;
                break;
        }
        return handled;
    }

    public void handleSpecialAction(ActionParams actionParams) {
    }

    @Override
    public boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent keyEvent) {
        // Only a back-key release (keyCode 4, ACTION_UP) is handled here; everything else returns
        // false.
        if (keyCode != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        // A release is consumed even when no key-down was recorded, but the window exits only if
        // one was, and then "4" is marked as the exit source on the top gallery window.
        if (Utilities.isHaveKeyDownEvent) {
            if (getPictureWindow() != null) {
                getPictureWindow().exitSource = "4";
            }
            onWindowExitEvent(true);
        }
        return true;
    }

    @Override
    public void onWindowExitEvent(boolean animate) {
        // animate is passed straight to popWindow.
        this.windowStack.popWindow(animate);
    }

    @Override
    public void onWindowStateChange(AbstractWindow window, byte state) {
    }

    @Override
    public View onGetViewBehind(View view) {
        // The view behind a window is its predecessor on the stack; views that are not windows get
        // null.
        return view instanceof AbstractWindow ? this.windowStack.getPreviousWindow((AbstractWindow) view) : null;
    }
}
