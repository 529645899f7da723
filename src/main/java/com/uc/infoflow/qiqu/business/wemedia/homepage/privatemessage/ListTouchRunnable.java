/*
 * Runnable that, when run, calls the list's touch listener onTouchInvoked. It holds no state
 * beyond the list.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

final class ListTouchRunnable implements Runnable {
    final PrivateMessageListView listView;

    ListTouchRunnable(PrivateMessageListView view) {
        listView = view;
    }

    @Override
    public final void run() {
        listView.touchEventListener.onTouchInvoked();
    }
}
