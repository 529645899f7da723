/*
 * One stored account as a Message: createStruct gives each member a field number, serializeTo
 * copies the members into the Struct under those numbers, and parseFrom copies them back, so all
 * three methods must keep the same numbering. Nested values go through AccountExtraInfo,
 * AccountOption and AccountTag, and AccountBook holds these entries as its repeated field.
 */
package com.uc.infoflow.qiqu.business.account.data;

import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One account as stored on the device: login state (2002 logged in, 2001 logged out), last
 * login time in seconds, the names, ticket and avatar, and its options and extra values.
 */
public final class AccountEntry extends Message {
    public String uid;
    public String accountName;
    public String password;
    public String nickname;
    public String avatarUrl;
    public String sessionToken;
    public String loginType;
    public int status;
    public int lastLoginTime;
    public AccountExtraInfo extraInfo;
    /**
     * Raw lists; serializeTo casts each element of options to AccountOption and each element of
     * tags to AccountTag, so only those types may be added.
     */
    public ArrayList options = new ArrayList();
    public ArrayList tags = new ArrayList();

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "AccountEntry" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "uid" : "", 1, 12);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "account_name" : "", 1, 12);
        struct.addField(3, Quake.USE_DESCRIPTOR ? "password" : "", 1, 12);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "nickname" : "", 1, 12);
        struct.addField(5, Quake.USE_DESCRIPTOR ? "avatar_url" : "", 1, 12);
        struct.addField(6, Quake.USE_DESCRIPTOR ? "session_token" : "", 1, 12);
        struct.addField(7, Quake.USE_DESCRIPTOR ? "login_type" : "", 1, 12);
        struct.addField(8, Quake.USE_DESCRIPTOR ? "status" : "", 1, 1);
        struct.addField(9, Quake.USE_DESCRIPTOR ? "last_login_time" : "", 1, 1);
        // Fields 10 to 12 are declared with an instance of their element type rather than with a
        // simple kind like the fields above.
        struct.addField(10, Quake.USE_DESCRIPTOR ? "extra_info" : "", 1, new AccountExtraInfo());
        struct.addField(11, Quake.USE_DESCRIPTOR ? "options" : "", 3, new AccountOption());
        struct.addField(12, Quake.USE_DESCRIPTOR ? "tags" : "", 3, new AccountTag());
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        setText(struct, 1, this.uid);
        setText(struct, 2, this.accountName);
        setText(struct, 3, this.password);
        setText(struct, 4, this.nickname);
        setText(struct, 5, this.avatarUrl);
        setText(struct, 6, this.sessionToken);
        setText(struct, 7, this.loginType);
        // Both ints are always written, so an entry whose status and login time were never set
        // stores 0 for each.
        struct.setInt(8, this.status);
        struct.setInt(9, this.lastLoginTime);
        if (this.extraInfo != null) {
            struct.setQuake(10, Quake.USE_DESCRIPTOR ? "extra_info" : "", this.extraInfo);
        }
        Iterator it = this.options.iterator();
        while (it.hasNext()) {
            struct.setRepeatedValue(11, (AccountOption) it.next());
        }
        it = this.tags.iterator();
        while (it.hasNext()) {
            struct.setRepeatedValue(12, (AccountTag) it.next());
        }
        return true;
    }

    /**
     * Skips a null value so that a missing member is left out of the Struct rather than stored.
     */
    private static void setText(Struct struct, int id, String value) {
        if (value != null) {
            struct.setString(id, value);
        }
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.uid = struct.getString(1);
        this.accountName = struct.getString(2);
        this.password = struct.getString(3);
        this.nickname = struct.getString(4);
        this.avatarUrl = struct.getString(5);
        this.sessionToken = struct.getString(6);
        this.loginType = struct.getString(7);
        this.status = struct.getInt(8);
        this.lastLoginTime = struct.getInt(9);
        this.extraInfo = (AccountExtraInfo) struct.getQuake(10, new AccountExtraInfo());
        // Both lists are cleared before they are refilled, so parsing into a reused entry replaces
        // its options and tags instead of adding to them; a size of 0 leaves the list empty.
        this.options.clear();
        int size = struct.size(11);
        for (int i = 0; i < size; i++) {
            this.options.add((AccountOption) struct.getQuake(11, i, new AccountOption()));
        }
        this.tags.clear();
        size = struct.size(12);
        for (int i = 0; i < size; i++) {
            this.tags.add((AccountTag) struct.getQuake(12, i, new AccountTag()));
        }
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        // Ignores the flag and always returns a fresh, empty entry.
        return new AccountEntry();
    }
}
