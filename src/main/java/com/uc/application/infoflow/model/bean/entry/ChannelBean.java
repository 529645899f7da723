/*
 * Channel entry whose identity is its id alone: equals compares only the id strings and hashCode
 * hashes only id, so two beans with the same id but different titles or urls count as equal in
 * sets and maps.
 */
package com.uc.application.infoflow.model.bean.entry;

public final class ChannelBean {
    public String id;
    public int mType;
    public String title;
    public String url;
    public boolean pinned;
    public long time;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(this == null || obj == null)) {
            if (obj instanceof ChannelBean) {
                return id.equals(((ChannelBean) obj).id);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
