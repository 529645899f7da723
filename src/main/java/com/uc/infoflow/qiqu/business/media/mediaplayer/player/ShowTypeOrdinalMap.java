/*
 * Built once when the class loads, and read as showTypeOrdinals[type.ordinal()] to pick a case
 * from 1 to 5. Any ShowType not listed keeps 0, which matches no case. Each assignment catches
 * NoSuchFieldError, so a constant missing at run time leaves its slot at 0 instead of failing
 * class initialization.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

/* Maps ShowType ordinals to switch case indexes. */
final class ShowTypeOrdinalMap {
    /**
     * Sized by values().length, so every ordinal has a slot.
     */
    static final int[] showTypeOrdinals = new int[CombMediaPlayer.ShowType.values().length];

    static {
        try {
            showTypeOrdinals[CombMediaPlayer.ShowType.None.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            showTypeOrdinals[CombMediaPlayer.ShowType.Loading.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            showTypeOrdinals[CombMediaPlayer.ShowType.Media.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            showTypeOrdinals[CombMediaPlayer.ShowType.Tips.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            showTypeOrdinals[CombMediaPlayer.ShowType.MediaAndLoading.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
