package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

public final class MediaKeys {
    /**
     * Must stay above the id fields, because static fields initialise in text order and every id
     * calls this generator.
     */
    private static IdGenerator idGenerator = new IdGenerator();

    /**
     * Ids count up from 0 in declaration order: keyMediaStart is 0 and keyMediaPause is 1.
     * Inserting or reordering a field shifts every id after it.
     */
    public static final int keyMediaStart = idGenerator.next();
    public static final int keyMediaPause = idGenerator.next();
    public static final int keyMediaStop = idGenerator.next();
    public static final int keyMediaSeek = idGenerator.next();

    public static final int keyMediaPrepared = idGenerator.next();
    public static final int keyMediaError = idGenerator.next();
    public static final int keyMediaBuffering = idGenerator.next();
    public static final int keyMediaCompletion = idGenerator.next();
    public static final int keyMediaInfo = idGenerator.next();

    public static final int keyMediaFullScreen = idGenerator.next();
    public static final int keyMediaVolume = idGenerator.next();

    public static final int keyErrorCode = idGenerator.next();
    public static final int keyErrorMessage = idGenerator.next();
    public static final int keyVideoUri = idGenerator.next();
    public static final int keyVideoSize = idGenerator.next();
    public static final int keyFrameBitmap = idGenerator.next();
    public static final int keyPosition = idGenerator.next();
    public static final int keyDuration = idGenerator.next();
    public static final int keyBufferPercent = idGenerator.next();
    public static final int keyPlayState = idGenerator.next();
    public static final int keyAvailable = idGenerator.next();
    public static final int keyRotation = idGenerator.next();

    public static final int VISIBLE = idGenerator.next();
    public static final int ALL_SIZE = idGenerator.next();
    public static final int BUFFER_SIZE = idGenerator.next();
    public static final int URL = idGenerator.next();
    public static final int ARTICLE_ID = idGenerator.next();
    /**
     * Takes the id after all the others, so it marks the end of the range.
     */
    public static final int keyLast = idGenerator.next();

    private static final class IdGenerator {
        private int mId = 0;

        protected final int next() {
            return mId++;
        }
    }

}
