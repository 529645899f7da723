/*
 * Runs after a tab switch: clears the pager's side-redrawing flag, settles the pager on its
 * current tab, then passes that tab and the owner's source index to the tab listener, if one is
 * set.
 */
package com.uc.framework.ui.widget;

final class TabSwitchTask implements Runnable {
    final PageSwitchAnimationListener owner;

    TabSwitchTask(PageSwitchAnimationListener owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.pager.sideRedrawing = false;

        owner.pager.onTabSettled(owner.pager.currentTab);
        if (owner.pager.tabListener != null) owner.pager.tabListener.onTabChanged(
                owner.pager.currentTab, owner.sourceIndex);
    }
}
