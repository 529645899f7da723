package com.uc.business.us;

import com.uc.browser.DataService;

/**
 * Writes UsManager's server list to its DataService slot off the caller's thread.
 */
final class UsSaveRunnable implements Runnable {
    final UsManager owner;

    UsSaveRunnable(UsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DataService.save("us", "resdata", owner.data);
    }
}
