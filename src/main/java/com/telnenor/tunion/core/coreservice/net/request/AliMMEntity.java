/*
 * Carries placement ids for a trade show call across a Parcel, built either from
 * TUnionTradeShowParams or from a parcel through AliMMEntityCreator. The Parcel constructor reads
 * adzoneId, subPid, unionId and the extra map in exactly the order writeToParcel writes them, so a
 * field added to one side must go in the same slot on the other.
 */
package com.telnenor.tunion.core.coreservice.net.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries adzone, sub-pid and union id plus optional extra params; all of them are written
 * after the base fields when parcelled.
 */
public class AliMMEntity extends BaseMMEntity implements Parcelable, Cloneable {

    public String subPid = "";
    public String unionId = "";

    public String adzoneId = "";
    public Map extraParams;
    public AliMMEntity() {
    }

    /**
     * Creates the map even when params is null or empty, so extraParams is non-null afterwards; on
     * a repeated key the later value wins, e.g. adding {a=1} then {a=2} leaves {a=2}.
     */
    public void addExtraParams(Map params) {
        if (extraParams == null) {
            extraParams = new java.util.HashMap();
        }
        if (params != null && params.size() > 0) {
            extraParams.putAll(params);
        }
    }

    public AliMMEntity(Parcel parcel) {
        super(parcel);
        adzoneId = parcel.readString();
        subPid = parcel.readString();
        unionId = parcel.readString();
        extraParams = parcel.readHashMap(AliMMEntity.class.getClassLoader());
    }

    // The base fields are parcelled first, then this class's fields
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(adzoneId);
        parcel.writeString(subPid);
        parcel.writeString(unionId);
        parcel.writeMap(extraParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * sp must be non-null since it is dereferenced; the base strings stay empty, and extraParams
     * stays null when sp has no extra entries.
     */
    public AliMMEntity(TUnionTradeShowParams sp) {
        adzoneId = sp.adzoneid;
        subPid = sp.subpid;
        unionId = sp.unid;
        if (sp.extraParams != null && sp.extraParams.size() > 0) {
            addExtraParams(sp.extraParams);
        }
    }

    public static final Parcelable.Creator CREATOR = new AliMMEntityCreator();


}
