/*
 * Stands in for the novel controller until that controller can be loaded by reflection. Every
 * handleMessage and notify call goes to the static currentDelegate, which starts as a
 * BufferingDelegate. The buffer stores the latest call and asks NovelDexLoader for the real
 * controller. On success it makes that controller the new currentDelegate and replays the stored
 * call to it. While loading keeps failing, each new call overwrites the one stored before, so
 * earlier calls are dropped. Key events are never stored; until the real controller exists, the
 * base class handles them.
 */
package com.uc.infoflow.qiqu.business.novel.dex;

import android.os.Message;
import android.view.KeyEvent;

import com.uc.base.util.string.StringUtils;
import com.uc.framework.AbstractWindow;
import com.uc.framework.LegacyWindow;
import com.uc.framework.core.BaseController;
import com.uc.framework.core.BaseWindowController;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.NotificationEvent;

import java.util.ArrayList;
import java.util.List;

public final class NovelDexDelegate extends BaseController {
    /**
     * Shared by every instance. Each new NovelDexDelegate resets it to a fresh buffer, and a
     * successful load points it at the loaded controller.
     */
    static BaseWindowController currentDelegate;

    public static BaseController create(ControllerContext controllerContext) {
        return new NovelDexDelegate(controllerContext);
    }

    private NovelDexDelegate(ControllerContext controllerContext) {
        super(controllerContext);
        // The novel controller the dex creates takes its context from LegacyWindow, so it gets
        // the same one as this delegate.
        LegacyWindow.setCoreContext(controllerContext);
        // Because realDelegate is static, a buffer made after an earlier successful load skips
        // loading and forwards straight to that controller, while currentDelegate stays this
        // buffer.
        currentDelegate = new BufferingDelegate(controllerContext);
    }

    @Override // com.uc.framework.core.BaseWindowController
    public final void handleMessage(Message message) {
        currentDelegate.handleMessage(message);
    }

    @Override // com.uc.framework.core.BaseWindowController
    public final void notify(NotificationEvent notificationEvent) {
        currentDelegate.notify(notificationEvent);
    }

    // Keeps the latest call until the novel dex is loaded, then forwards it.
    private static final class BufferingDelegate extends BaseWindowController {
        /**
         * Stays null until NovelDexLoader returns a controller; until then every buffered call
         * retries the load.
         */
        private static BaseWindowController realDelegate;
        /**
         * Slot 0 holds the method name and slot 1 its argument; both are null when no call is
         * waiting.
         */
        private List pendingCall;

        public BufferingDelegate(ControllerContext controllerContext) {
            super(controllerContext);
            // An ArrayList created with capacity 2 still has size 0, and set on it throws
            // IndexOutOfBoundsException, so both slots are filled with null first.
            this.pendingCall = new ArrayList(2);
            this.pendingCall.add(0, null);
            this.pendingCall.add(1, null);
        }

        @Override // com.uc.framework.core.BaseWindowController
        public final void handleMessage(Message message) {
            // A copy is stored because the caller's Message can be recycled by its Looper once
            // handleMessage returns, while the buffered one may be replayed later.
            Message obtain = Message.obtain(message);
            // Name and argument are written under one lock, so dispatchPending never pairs the
            // name of one call with the argument of another.
            synchronized (this.pendingCall) {
                this.pendingCall.set(0, "handleMessage");
                this.pendingCall.set(1, obtain);
            }
            dispatchPending();
        }

        @Override // com.uc.framework.core.BaseWindowController
        public final void notify(NotificationEvent notificationEvent) {
            synchronized (this.pendingCall) {
                this.pendingCall.set(0, "notify");
                this.pendingCall.set(1, notificationEvent);
            }
            dispatchPending();
        }

        @Override // com.uc.framework.core.BaseWindowController
        public final boolean onWindowKeyEvent(AbstractWindow abstractWindow, int i, KeyEvent keyEvent) {
            // Key events bypass the buffer: before the load succeeds the base class handles them,
            // and they are not replayed afterwards.
            if (realDelegate == null) {
                return super.onWindowKeyEvent(abstractWindow, i, keyEvent);
            }
            return realDelegate.onWindowKeyEvent(abstractWindow, i, keyEvent);
        }

        /**
         * Retries the load on each call until it succeeds, then forwards and clears whatever call
         * is stored. Example: two notify calls made while loading fails leave only the second
         * stored; if the next handleMessage call loads the controller, only that message is
         * forwarded.
         */
        private void dispatchPending() {
            String str;
            Object obj;
            if (realDelegate == null) {
                realDelegate = NovelDexLoader.loadNovelDex(this.mContext);
                if (realDelegate != null) {
                    // From here on, NovelDexDelegate sends calls straight to the loaded controller
                    // and no longer goes through this buffer.
                    NovelDexDelegate.currentDelegate = realDelegate;
                }
            }
            if (realDelegate != null) {
                // Reading and clearing both slots under the lock hands each stored call to the
                // controller once; the forwarding itself runs outside the lock.
                synchronized (this.pendingCall) {
                    str = (String) this.pendingCall.get(0);
                    obj = this.pendingCall.get(1);
                    this.pendingCall.set(0, null);
                    this.pendingCall.set(1, null);
                }
                if (StringUtils.equals(str, "handleMessage")) {
                    realDelegate.handleMessage((Message) obj);
                }
                if (StringUtils.equals(str, "notify")) {
                    realDelegate.notify((NotificationEvent) obj);
                }
            }
        }
    }
}
