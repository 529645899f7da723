/*
 * Key pairing wmId and colId, created only through of(). Its equals and hashCode compare both
 * fields and treat two nulls as equal, so it can index hash maps.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

public final class ColumnKey {
    public String wmId;
    public String colId;

    public static ColumnKey of(final String wmId, final String colId) {
        return new ColumnKey(wmId, colId);
    }

    private ColumnKey(final String wmId, final String colId) {
        this.wmId = wmId;
        this.colId = colId;
    }

    @Override
    public final boolean equals(final Object o) {
        boolean ret = true;
        if (this != o) {
            if (!(o instanceof ColumnKey)) {
                ret = false;
            } else {
                final ColumnKey that = (ColumnKey) o;

                if (wmId != null ? !wmId.equals(that.wmId) : that.wmId != null) {
                    ret = false;
                } else  {
                    if (colId != null ? !colId.equals(that.colId) : that.colId != null) {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Uses the 31-multiplier combination with 0 for null, so (null, "a") gives 31*0 + 97 = 97. The
     * fields are public and not final, so they must not change while the key sits in a hash
     * collection.
     */
    @Override
    public final int hashCode() {
        int result = wmId != null ? wmId.hashCode() : 0;
        result = 31 * result + (colId != null ? colId.hashCode() : 0);
        return result;
    }
}
