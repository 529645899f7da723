package com.uc.infoflow.qiqu.business.wemedia.homepage.model;

/**
 * A wemedia account as an article card shows it: id, name, description, avatar, follow state and
 * fan count.
 */
public final class WeMediaInfo implements Cloneable {
    public String wmId;
    public String avatarUrl;
    public int authType = 2;
    public String description;
    public boolean follow;
    public int fansCount = -1;
    public String nickname;
    /** 1 once the reader followed the account from its article page, else 0. */
    public int followState;
    /** Where the account was opened from (8: handed to the web window directly). */
    public int pageSource;

    public WeMediaInfo() {
    }

    /** Arguments are id, name, avatar URL, follow state, then the page source. */
    public WeMediaInfo(String str, String str2, String str3, boolean z, int i) {
        this.wmId = str;
        this.nickname = str2;
        this.avatarUrl = str3;
        this.pageSource = i;
        this.follow = z;
    }

    /**
     * follow defaults to false with this constructor.
     */
    public WeMediaInfo(String str, String str2, String str3, int i) {
        this(str, str2, str3, false, i);
    }

    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Shallow copy through Object.clone. Every field is a primitive or a String. Null comes back
     * only if clone throws, which implementing Cloneable rules out.
     */
    public final WeMediaInfo copy() {
        WeMediaInfo weMediaInfo = null;
        try {
            weMediaInfo = (WeMediaInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return weMediaInfo;
    }
}
