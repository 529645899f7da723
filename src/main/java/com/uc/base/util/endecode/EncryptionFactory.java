package com.uc.base.util.endecode;

/**
 * The coding kinds of the app's "ucmd" data (see IEncryptionHandler): the cipher, the M8 key set
 * and the compression named in the data head.
 */
public final class EncryptionFactory {

    private EncryptionFactory() {
    }

    /** The cipher of coded data. */
    public enum EnCodingType {
        NONE, M8, M9, M10
    }

    /** Which M8 key coded the data. */
    public enum M8KeyType {
        NONE(null),
        COMMON(M8EncryptionHandler.COMMON_M8_KEY),
        INTER(M8EncryptionHandler.INTER_M8_KEY),
        LOCAL(M8EncryptionHandler.LOCAL_M8_KEY);

        private final int[] mKey;

        M8KeyType(int[] key) {
            mKey = key;
        }

        public int[] getKeyData() {
            return mKey;
        }
    }

    /** The compression of coded data. */
    public enum CompressType {
        NONE
    }
}
