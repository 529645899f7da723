/*
 * Loads and saves typed records under a section and key through the shared data adapter. load
 * fetches a versioned byte blob, builds an empty instance of the requested Quake class by
 * reflection and lets it parse the blob, turning every failure into a QuakeException; save
 * serializes a Quake together with its version byte and reports only a boolean.
 */
package com.uc.browser;

import com.uc.base.data.adapter.DataAdapter;
import com.uc.base.data.core.Quake;

public final class DataService {

    /**
     * A stored record as the adapter returns it: mVer holds the version byte and mData the
     * serialized bytes.
     */
    public static final class DataBlob {
        public byte[] mData = null;
        public byte mVer = 0;

        public DataBlob(byte ver, byte[] data) {
            this.mVer = ver;
            this.mData = data;
        }
    }

    public static class QuakeException extends Exception {
        public QuakeException(String message) {
            super(message);
        }

        public QuakeException(Throwable th) {
            super(th);
        }
    }

    public static Quake load(String section, String key, Class cls) throws QuakeException {
        Quake quake = null;
        // A null section or key throws NullPointerException here rather than QuakeException.
        if (section.length() == 0 ||  key.length() == 0) {
            throw new QuakeException("invalid arguments");
        }

        DataBlob dataBlob = DataAdapter.instance.load(section, key);
        if (dataBlob == null) {
            throw new QuakeException("load fail");
        }

        try {
            // cls needs an accessible no-argument constructor; a class that is not a Quake fails
            // at the cast and is wrapped the same way.
            quake = (Quake) cls.newInstance();
        } catch (Throwable th) {
            throw new QuakeException(th);
        }

        boolean success = false;
        try {
            success = quake.parseFrom(dataBlob);
        } catch (Throwable th) {
            throw new QuakeException(th);
        }

        if (!success) {
            throw new QuakeException("parse fail");
        }

        return quake;
    }

    public static boolean save(String section, String key, Quake quake) {
        boolean saved = false;
        try {
            if (section.length() == 0 || key.length() == 0 || quake == null) {
                throw new QuakeException("invalid arguments");
            }
            saved = DataAdapter.instance.save(section, key, quake.toByteArray(), quake.version());
        } catch (Throwable th) {}
        return saved;
    }

}
