/*
 * Runnable that kills the current process by its own pid; the owner is stored but not used.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Process;

final class ProcessKillRunnable implements Runnable {
    final ChannelWindowHandler owner;

    ProcessKillRunnable(ChannelWindowHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
