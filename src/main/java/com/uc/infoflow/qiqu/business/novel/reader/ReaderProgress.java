package com.uc.infoflow.qiqu.business.novel.reader;

/**
 * Screen shape the reader lays its pages out for: width over height, and whether the screen is in
 * landscape.
 */
public final class ReaderProgress {
    public float aspectRatio;
    public boolean landscape;
}
