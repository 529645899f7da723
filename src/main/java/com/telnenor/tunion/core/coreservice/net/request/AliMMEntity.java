package com.telnenor.tunion.core.coreservice.net.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.telnenor.tunion.sdk.TUnionTradeShowParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries adzone, sub-pid and union id plus optional extra params; only the three base strings
 * survive parcelling, so the subclass fields are lost across a Parcel.
 */
public class AliMMEntity extends BaseMMEntity implements Parcelable, Cloneable {

    public String subPid = "";
    public String unionId = "";

    public String adzoneId = "";
    public Map extraParams;
    public AliMMEntity() {
    }

    /**
     * Creates the map lazily; null or empty input leaves it untouched, and duplicate keys are
     * overwritten by the newer value.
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
    }

    // Only the base fields are parcelled
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Assumes sp is non-null; its id fields are copied as references and may be null.
     */
    public AliMMEntity(TUnionTradeShowParams sp) {
        adzoneId = sp.adzoneid;
        subPid = sp.subpid;
        unionId = sp.unid;
        if (sp.extraParams != null && sp.extraParams.size() > 0) {
            addExtraParams(sp.extraParams);
        }
    }

    public static final Parcelable.Creator CREATOR = new AliMMEntity$1();


}
