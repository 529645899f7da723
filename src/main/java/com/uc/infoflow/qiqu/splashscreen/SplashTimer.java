/*
 * Works out how long the splash ad should stay, in milliseconds, from the held creative's
 * displayTime in seconds. startTimeMillis is filled in by the controller when the ad is first
 * drawn.
 */
package com.uc.infoflow.qiqu.splashscreen;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.business.advertisement.afp.content.model.Creative;

/**
 * 闪屏计时器
 * 
 * 类用途：封装一个开机屏计时器
 * 使用方法：调用.getAdDurationMillis计算广告应该停留的毫秒数
 */

public final class SplashTimer {
    /** 广告起始计时时间，开机屏广告展示的时间计算均以此为基础 */
    long startTimeMillis;

    public static long getAdDurationMillis() {
        long result = 0L;
        Creative localCreative = SplashAdHolder.getInstance().adData;
        if (localCreative != null && localCreative.media != null) {
            String duration = localCreative.media.displayTime;

            try {
                // Seconds become milliseconds, so "5" gives 5000. Null or non-numeric text such as
                // "5s" throws NumberFormatException, which is swallowed and leaves 0, as does a
                // missing creative or media.
                result = Long.parseLong(duration) * 1000L;
            } catch (NumberFormatException e) {
                ExceptionHandler.processSilentException(e);
            }
        }

        return result;
    }
}
