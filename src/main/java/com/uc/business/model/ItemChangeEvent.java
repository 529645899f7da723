package com.uc.business.model;

/**
 * One data item handed out by the settings (US) server or the bundled US data: its name
 * (res_code), the data version ("00000000" marks a removed item), its payload and whether the
 * listener should keep the payload on disk. Listeners registered with
 * UsRequestManager.addDataListener receive it by name.
 */
public final class ItemChangeEvent {
    /** Item name, the res_code of the US data. */
    public String name;
    /** Payload bytes, already decrypted and unzipped; null when the item carries none. */
    public byte[] resData;
    /** Version/checksum of the payload (sum_info); "00000000" means the item was removed. */
    public String dataVersion;
    /** 1 when the listener should store the payload (persistMode, saveMode, type, changeType). */
    public int persistMode;
    public int saveMode;
    public int type;
    public byte changeType;
    /** 1 while a listener still has to act on the payload. */
    public int pendingFlag;
    /** Update cycle of the item in seconds, as the server gave it. */
    public int recycle;
    /** Flags of the wire form: 1 when resData is encrypted / zipped. */
    public int encryptFlag;
    public int zipFlag;

    public ItemChangeEvent() {
    }

    public ItemChangeEvent(String name, byte[] data, String dataVersion, int persistMode) {
        this.name = name;
        this.resData = data;
        this.dataVersion = dataVersion;
        setPersistMode(persistMode);
    }

    /** Sets the store flag under all the names the listeners read it by. */
    public final void setPersistMode(int mode) {
        this.persistMode = mode;
        this.saveMode = mode;
        this.type = mode;
        this.changeType = (byte) mode;
    }

    public final String getName() {
        return name;
    }

    public final String getKey() {
        return name;
    }

    public final String getItemName() {
        return name;
    }

    public final String getResCode() {
        return name;
    }

    public final String getDataVersion() {
        return dataVersion;
    }

    public final String getVersion() {
        return dataVersion;
    }

    public final String getChecksum() {
        return dataVersion;
    }

    public final String getSumInfo() {
        return dataVersion;
    }
}
