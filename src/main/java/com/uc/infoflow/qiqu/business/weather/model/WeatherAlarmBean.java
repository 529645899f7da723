/*
 * Carries one weather alarm's seven text fields and maps them to and from the Bean framework's
 * Struct. serializeTo and parseFrom both pair each field with a fixed number from 1 to 7, and
 * createQuake builds a new instance for this class's type.
 */
package com.uc.infoflow.qiqu.business.weather.model;

import com.uc.base.data.core.Bean;
import com.uc.base.data.core.Quake;
import com.uc.base.data.core.Struct;

public class WeatherAlarmBean extends Bean {
    protected static final int classType = generateClassType(1, -1209446355, WeatherAlarmBean.class);
    private static WeatherAlarmBean instance = new WeatherAlarmBean();
    String alarmCode;
    String alarmCodeName;
    String alarmLevel;
    String alarmLevelName;
    String desc;
    String link;
    String time;

    public byte version() {
        return (byte) 2;
    }

    public static WeatherAlarmBean getInstance() {
        return instance;
    }

    public WeatherAlarmBean() {
    }

    protected Struct createStruct() {
        return new Struct(Quake.USE_DESCRIPTOR ? "WeatherAlarmBean" : "", classType);
    }

    protected boolean serializeTo(Struct struct) {
        // Null fields are skipped. The numbers do not follow declaration order (time is 5, link 6,
        // desc 7), and parseFrom must use the same ones.
        if (this.alarmCode != null) {
            struct.setString(1, Quake.USE_DESCRIPTOR ? "alarmCode" : "", this.alarmCode);
        }
        if (this.alarmCodeName != null) {
            struct.setString(2, Quake.USE_DESCRIPTOR ? "alarmCodeName" : "", this.alarmCodeName);
        }
        if (this.alarmLevel != null) {
            struct.setString(3, Quake.USE_DESCRIPTOR ? "alarmLevel" : "", this.alarmLevel);
        }
        if (this.alarmLevelName != null) {
            struct.setString(4, Quake.USE_DESCRIPTOR ? "alarmLevelName" : "", this.alarmLevelName);
        }
        if (this.time != null) {
            struct.setString(5, Quake.USE_DESCRIPTOR ? "time" : "", this.time);
        }
        if (this.link != null) {
            struct.setString(6, Quake.USE_DESCRIPTOR ? "link" : "", this.link);
        }
        if (this.desc != null) {
            struct.setString(7, Quake.USE_DESCRIPTOR ? "desc" : "", this.desc);
        }
        return true;
    }

    protected boolean parseFrom(Struct struct) {
        // A null struct counts as success and changes no field.
        if (struct == null) {
            return true;
        }
        // For a struct of a higher type, the parent chain is climbed to one of exactly this type;
        // reaching the top first returns false with no field set.
        if (struct.getType() > classType) {
            do {
                Struct parent = struct.getParent();
                struct = parent;
                if (parent == null) {
                    return false;
                }
            } while (struct.getType() != classType);
        }
        // All seven fields are overwritten from the struct, whatever values this bean held before.
        this.alarmCode = struct.getString(1);
        this.alarmCodeName = struct.getString(2);
        this.alarmLevel = struct.getString(3);
        this.alarmLevelName = struct.getString(4);
        this.time = struct.getString(5);
        this.link = struct.getString(6);
        this.desc = struct.getString(7);
        return true;
    }

    protected Quake createQuake(int i) {
        switch (getId(i)) {
            case 1:
                // Only the exact classType yields a new instance; any other type returns null.
                if (i == classType) {
                    return new WeatherAlarmBean();
                }
                return null;
            default:
                return null;
        }
    }
}
