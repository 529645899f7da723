/*
 * Opens the barcode capture screen and clears login windows from the top of the window stack.
 * startCaptureActivity hands a StartCaptureActivityTask to ThreadManager. closeLoginWindows walks
 * down from the top window while each window is a login type, then pops that many.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;

import com.uc.framework.AbstractWindow;
import com.uc.framework.BaseWindowManager;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.util.base.thread.ThreadManager;

public final class AccountLauncher {
    public static void startCaptureActivity(Context context) {
        ThreadManager.post(2, new StartCaptureActivityTask(context, true, true));
    }

    public static void closeLoginWindows(BaseWindowManager baseWindowManager) {
        // Count the login windows stacked on top, then pop them all.
        int i = 0;
        AbstractWindow topWindow = baseWindowManager.getTopWindow();
        // Counting stops at the first window that is not a login window, so login windows lower in
        // the stack stay. A non-login top window gives a count of zero, so nothing is popped.
        if (isLoginWindow(topWindow)) {
            i = 1;
            while (true) {
                AbstractWindow previousWindow = baseWindowManager.getPreviousWindow(topWindow);
                if (!isLoginWindow(previousWindow)) {
                    break;
                }
                i++;
                topWindow = previousWindow;
            }
        }
        for (int i2 = 0; i2 < i; i2++) {
            // Each popWindow(false) removes whatever is on top at that moment, so the count alone
            // decides how many login windows go.
            baseWindowManager.popWindow(false);
        }
    }

    private static boolean isLoginWindow(AbstractWindow abstractWindow) {
        // A null argument fails both instanceof tests and gives false.
        return (abstractWindow instanceof AccountLoginWindow) || (abstractWindow instanceof PersonalLoginWindow);
    }
}
