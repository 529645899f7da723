/*
 * Keeps one panel per integer type, cached under the type's decimal string, and controls which of
 * them is on screen. getOrCreatePanel fills the cache, showPanel toggles one panel while hiding
 * the others, and the hide methods report whether a panel really was on screen. A panel counts as
 * on screen only when it and each of its View ancestors are VISIBLE; a panel that is not gets its
 * hide without animation. The constructor registers for panel-request and theme events with the
 * NotificationCenter.
 */
package com.uc.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class PanelManager implements INotify {
    private ContextHolder mPanelFactory;
    /**
     * Keys are String.valueOf(type), so type 202 is stored under "202"; a value can be null for a
     * type that has no panel.
     */
    public HashMap mPanelCache = new HashMap();

    public PanelManager(Context context) {
    	mPanelFactory = new ContextHolder(context);
        NotificationCenter.getInstance().register(this, NotificationIds.PANEL_REQUEST);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
    }

    public final AbstractPanel getCachedPanel(int type) {
        return (AbstractPanel) mPanelCache.get(String.valueOf(type));
    }

    /**
     * Builds a MenuPanel for types 202 and 203, each type getting its own instance; any other type
     * caches null, so a later call tries again and returns null again.
     */
    public final AbstractPanel getOrCreatePanel(int type) {
        AbstractPanel panel = getCachedPanel(type);
        if (panel == null) {
        	ContextHolder holder = mPanelFactory;
            switch (type) {
                case 202:
                case 203:{
                    MenuPanel menuPanel = new MenuPanel(holder.mContext);
                    panel = menuPanel;
                    menuPanel.setPanelListener(null);
                    break;
                }
                default:
                    panel = null;
                    break;
            }
            mPanelCache.put(String.valueOf(type), panel);
        }

        return panel;
    }

    /**
     * Works only on panels already in the cache; a type that was never created does nothing. A
     * showing panel is hidden with animation; otherwise every other cached panel is hidden without
     * animation before this one is shown with animation.
     */
    public final void showPanel(int type) {
        AbstractPanel panel = getCachedPanel(type);
        if (panel != null) {
            if (panel.mShowing) {
                panel.hide(true);
            } else {
                Set keys = mPanelCache.keySet();
                if (keys != null) {
                    Iterator iterator = keys.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            if (key != null && !key.equals(String.valueOf(type))) {
                                hidePanelIfVisible((AbstractPanel) mPanelCache.get(key), false);
                            }
                        }
                        AbstractPanel panel2 = getCachedPanel(type);
                        if (panel2 != null && !panel2.mShowing) {
                            panel2.show(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides every cached panel that is on screen, with animation, and returns true if at least one
     * was; the non-short-circuit |= keeps hiding the rest after the first true.
     */
    public final boolean hideAllPanels() {
        Collection panels = mPanelCache.values();
        boolean hasShow = false;
        if (panels != null) {
            Iterator iterator = panels.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    hasShow |= hidePanelIfVisible((AbstractPanel) iterator.next(), true);
                }
            }
        }
        return hasShow;
    }

    public final boolean hideCachedPanel(int type) {
        return hidePanelIfVisible(getCachedPanel(type), true);
    }

    public final boolean hidePanel(int type) {
        return hideCachedPanel(type);
    }

    /**
     * Returns true only when the panel was really on screen and got the hide with the given
     * animation. A panel that is flagged showing or VISIBLE but has a non-VISIBLE ancestor is
     * hidden without animation and gives false, as does null.
     */
    private static boolean hidePanelIfVisible(AbstractPanel view, boolean animation) {
        if (view != null && (view.mShowing || view.getVisibility() == View.VISIBLE)) {
            boolean visible = true;
            if (view != null) {
                View parent = view;
                // Walks up the View parents: the first non-VISIBLE one ends the walk as not
                // visible, and reaching a parent that is not a View, including null for a detached
                // view, ends it as visible.
                while (true) {
                    if (parent.getVisibility() != View.VISIBLE) {
                        visible = false;
                        break;
                    }
                    ViewParent grand = parent.getParent();
                    if (!(grand instanceof View)) {
                        visible = true;
                        break;
                    }
                    parent = (View) grand;
                }
            } else {
                visible = false;
            }

            if (!visible) {
                view.hide(false);
            } else {
                view.hide(animation);
                return true;
            }
        }
        return false;
    }

    /**
     * After a rotation the showing panels take the new window size.
     */
    public final void onOrientationChanged() {
        Iterator iterator = mPanelCache.values().iterator();
        while (iterator.hasNext()) {
            AbstractPanel panel = (AbstractPanel) iterator.next();
            if (panel != null && panel.mShowing && panel.mContentView != null) {
                panel.measureFullScreen();
            }
        }
    }

    @Override
    public final void notify(final NotificationEvent event) {
         
    }
}
