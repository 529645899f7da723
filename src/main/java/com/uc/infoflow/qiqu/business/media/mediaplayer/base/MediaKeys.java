/*
 * Defines the integer keys and ids used by the player's messages and ActionParams. Each is drawn
 * in declaration order from a private counter that starts at 0, so keyMediaStart is 0,
 * keyMediaPause is 1 and so on. The constants after the counted ones are aliases: they reuse an
 * existing value under the name a reader looks it up by.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.base;

public final class MediaKeys {
    /**
     * This must stay above every key, because static fields initialize in textual order and a key
     * declared before it would call next() on a null generator.
     */
    private static IdGenerator idGenerator = new IdGenerator();

    /**
     * Inserting or removing a key shifts the value of every later key and of every alias built on
     * it.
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
     * keyLast is 27, but it is not the last counted key, because five more follow it.
     */
    public static final int keyLast = idGenerator.next();
    /** Index of an item in the continue-play list (10034, 10035). */
    public static final int KEY_INDEX = idGenerator.next();
    public static final int OLD_STATE = idGenerator.next();
    public static final int NEW_STATE = idGenerator.next();
    public static final int PLAY_POSITION = idGenerator.next();
    public static final int PLAY_DURATION = idGenerator.next();
    // The names readers use for the keys their senders put.
    public static final int EPISODE_INDEX = KEY_INDEX;
    public static final int ERROR_CODE = keyErrorCode;
    public static final int ERROR_MESSAGE = keyErrorMessage;
    /** 10061: position and duration as PlayerCore's progress tick puts them. */
    public static final int POSITION = keyBufferPercent;
    /**
     * This aliases keyMediaInfo, which is 8. Like POSITION, which shares keyBufferPercent's 18, it
     * takes another key's slot, so a message cannot carry both names with different values.
     */
    public static final int DURATION = keyMediaInfo;
    /** 10005: whether the seek end comes from the user's own drag. */
    public static final int FROM_USER = keyDuration;
    /** 10003: seek direction and ratio. */
    public static final int FORWARD = keyMediaBuffering;
    public static final int PROGRESS = keyMediaCompletion;
    /** The one value of a command or event (share switch, state code, share message). */
    public static final int EXTRA = keyFrameBitmap;

    private static final class IdGenerator {
        private int mId = 0;

        protected final int next() {
            // The post-increment returns the current count and then bumps it, so the first key is
            // 0.
            return mId++;
        }
    }

}
