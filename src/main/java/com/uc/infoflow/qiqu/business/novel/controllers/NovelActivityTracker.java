package com.uc.infoflow.qiqu.business.novel.controllers;

/**
 * When the novel part was last asked for work. The catalog loader keeps its worker running only
 * within three minutes of this time (or while the extras switch is on).
 */
public final class NovelActivityTracker {
    public static volatile long lastActiveTime;

    private NovelActivityTracker() {
    }

    public static void markActive() {
        lastActiveTime = System.currentTimeMillis();
    }
}
