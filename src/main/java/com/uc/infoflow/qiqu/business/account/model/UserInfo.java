/*
 * Message carrying a user: an int uid at field 1, and byte strings for nickname, avatar URL, login
 * name and password at fields 2 to 5. The field numbers in createStruct, serializeTo and parseFrom
 * must stay in step, since they identify each value in the encoded form.
 */
package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.data.core.ByteString;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;
import com.uc.base.data.core.protobuf.Message;

public final class UserInfo extends Message {
    int uid;
    ByteString nickname;
    ByteString avatarUrl;
    ByteString loginName;
    ByteString password;

    @Override
    protected final Struct createStruct() {
        Struct struct = new Struct(Quake.USE_DESCRIPTOR ? "UserInfo" : "", 50);
        struct.addField(1, Quake.USE_DESCRIPTOR ? "uid" : "", 2, 1);
        struct.addField(2, Quake.USE_DESCRIPTOR ? "nickname" : "", 1, 12);
        struct.addField(3, Quake.USE_DESCRIPTOR ? "avatarUrl" : "", 1, 12);
        struct.addField(4, Quake.USE_DESCRIPTOR ? "loginName" : "", 1, 12);
        struct.addField(5, Quake.USE_DESCRIPTOR ? "password" : "", 1, 12);
        return struct;
    }

    @Override
    protected final boolean serializeTo(Struct struct) {
        // uid is an int and is written every time, so an unset uid goes out as 0, while the string
        // fields are written only when non-null.
        struct.setInt(1, this.uid);

        if (this.nickname != null) {
            struct.setByteString(2, this.nickname);
        }
        if (this.avatarUrl != null) {
            struct.setByteString(3, this.avatarUrl);
        }
        if (this.loginName != null) {
            struct.setByteString(4, this.loginName);
        }
        if (this.password != null) {
            struct.setByteString(5, this.password);
        }
        return true;
    }

    @Override
    protected final boolean parseFrom(Struct struct) {
        this.uid = struct.getInt(1);

        this.nickname = struct.getByteString(2);
        this.avatarUrl = struct.getByteString(3);
        this.loginName = struct.getByteString(4);
        this.password = struct.getByteString(5);
        return true;
    }

    @Override
    protected final Quake createQuake(int flag) {
        // As in UopResponse, the flag is ignored and a new empty instance is returned.
        return new UserInfo();
    }
}
