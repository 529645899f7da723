/*
 * Base record for one synced entity. Alongside a subclass's own fields it holds the sync
 * bookkeeping: local id (luid), server id (guid), fingerprint, pending operation, sync state, a
 * bitmask of changed fields, a result code and the device origin. Local edits set mOptState and
 * mModifyFlag, and setSyncState(SYNCED) clears both, so marking an item synced is what ends a
 * change cycle. Subclasses supply isModified to compare their content with a newer copy.
 */
package com.uc.syncapi.constdef;

/**
 * Abstract Entity for Sync Entity
 *
 */
public abstract class SyncItem {
    public static final int OPT_STATE_ADD = 0;
    public static final int OPT_STATE_DEL = 1;
    public static final int OPT_STATE_GET = 2;
    public static final int OPT_STATE_REPLACE = 3;
    public static final int OPT_STATE_MOVE = 4;
    public static final int OPT_STATE_NORMAL = -1;
    public static final int SYNC_STATE_UNSYNC = 0;
    /**
     * DatabaseProxy.queryUnSyncItems selects rows whose stored state equals UNSYNC, so the stored
     * value of that state must stay 0.
     */
    public static final int SYNC_STATE_SYNCING = 0x01;
    public static final int SYNC_STATE_SYNCED = 0x02;
    // bit flags for mModifyFlag
    public static final int MODIFY_FLAG_TITLE = 0x00000001;
    public static final int MODIFY_FLAG_URL = 0x00000002;
    public static final int MODIFY_FLAG_PATH = 0x00000004;
    public static final int MODIFY_FLAG_FP = 0x00000008;
    public static final int MODIFY_FLAG_INDEX = 0x00000010;
    public static final int MODIFY_FLAG_CREATE = 0x00000020;
    public static final int MODIFY_FLAG_GROUP = 0x00000040;
    public static final int MODIFY_FLAG_PARENTID = 0x00000080;
    public String mFp;
    protected int mRetCode;
    protected int mOptState = OPT_STATE_NORMAL;
    protected int mRetOptState = OPT_STATE_NORMAL;
    protected int mSyncState = SYNC_STATE_UNSYNC;
    protected int mModifyFlag;
    protected String mGuid;
    protected boolean mIsFpChange = false;
    protected byte[] mMetaData = null;
    /**
     * Holds -1 until setLuid is called.
     */
    protected long mLuid = -1;
    protected String mDevicePlatform = CloudSyncConst.DEVICE_PLATFORM_ANDROID;
    // default as phone;
    protected String mDeviceType = CloudSyncConst.DEVICE_TYPE_PHONE;

    public SyncItem() {
    }

    public SyncItem(SyncItem syncItem) {
        // Copy constructor. It takes only what replaceContent copies, so the new item keeps mLuid
        // at -1 and mRetOptState at NORMAL.
        replaceContent(syncItem);
    }

    public abstract boolean isModified(SyncItem newEntity);

    /**
     * Copies every field except mLuid and mRetOptState, so an item keeps its own local id.
     * mMetaData is copied as a reference, so both items share one array.
     */
    public void replaceContent(SyncItem syncItem) {
        mRetCode = syncItem.mRetCode;
        mOptState = syncItem.mOptState;
        mSyncState = syncItem.mSyncState;
        mGuid = syncItem.mGuid;
        mModifyFlag = syncItem.mModifyFlag;
        mFp = syncItem.mFp;
        mIsFpChange = syncItem.mIsFpChange;
        mMetaData = syncItem.mMetaData;
        mDevicePlatform = syncItem.mDevicePlatform;
        mDeviceType = syncItem.mDeviceType;
    }

    /**
     * @return the mRetCode
     */
    public int getRetCode() {
        return mRetCode;
    }

    /**
     * @param retCode the mRetCode to set
     */
    public void setRetCode(int retCode) {
        mRetCode = retCode;
    }

    /**
     * @return the mLuid
     */
    public long getLuid() {
        return mLuid;
    }

    /**
     * @param luid the mLuid to set
     */
    public void setLuid(long luid) {
        mLuid = luid;
    }

    /**
     * @return the mGuid
     */
    public String getGuid() {
        return mGuid;
    }

    /**
     * @param guid the mGuid to set
     */
    public void setGuid(String guid) {
        mGuid = guid;
    }

    /**
     * @return the mFp
     */
    public String getFp() {
        return mFp;
    }

    /**
     * @param fp the mFp to set
     */
    public void setFp(String fp) {
        mFp = fp;
    }

    /**
     * @return the mMetaData
     */
    public byte[] getMetaData() {
        return mMetaData;
    }

    /**
     * @param metaData the mMetaData to set
     */
    public void setMetaData(byte[] metaData) {
        mMetaData = metaData;
    }

    /**
     * @return the mOptState
     */
    public int getOptState() {
        return mOptState;
    }

    /**
     * @param optState the mOptState to set
     */
    public void setOptState(int optState) {
        mOptState = optState;
    }

    public boolean delete() {
        // An item whose pending operation is ADD and whose state is UNSYNC or SYNCING returns true
        // and is left unchanged. Any other item becomes a pending DEL in UNSYNC state and returns
        // false.
        if (mOptState == OPT_STATE_ADD && (mSyncState == SYNC_STATE_UNSYNC
                || mSyncState == SYNC_STATE_SYNCING)) {
            return true;
        } else {
            mOptState = OPT_STATE_DEL;
            mSyncState = SYNC_STATE_UNSYNC;
            return false;
        }
    }

    public int getRetOptState() {
        return mRetOptState;
    }

    public void setRetOptState(int retOptState) {
        mRetOptState = retOptState;
    }

    public int getSyncState() {
        return mSyncState;
    }

    public void setSyncState(int syncState) {
        mSyncState = syncState;
        // once synced, clear the modify flags and operation states.
        if (mSyncState == SYNC_STATE_SYNCED) {
            clearModifyFlag();
            resetOptState();
            mRetOptState = OPT_STATE_NORMAL;
        }
    }

    public void clearModifyFlag() {
        mModifyFlag = 0;
    }

    public void resetOptState() {
        mOptState = OPT_STATE_NORMAL;
    }

    public void clearModifyFlag(int flag) {
        // Clears only the given bits: flags 0x7 with flag 0x2 leaves 0x5.
        mModifyFlag &= (~flag);
    }

    public boolean isTitleModify() {
        // Testing with > 0 works because every MODIFY_FLAG bit is below the sign bit.
        return (mModifyFlag & MODIFY_FLAG_TITLE) > 0;
    }

    public boolean isIndexModify() {
        return (mModifyFlag & MODIFY_FLAG_INDEX) > 0;
    }

    public boolean isCreateTimeModify() {
        return (mModifyFlag & MODIFY_FLAG_CREATE) > 0;
    }

    public boolean isUrlModify() {
        return ((getModifyFlag() & MODIFY_FLAG_URL) > 0);
    }

    public int getModifyFlag() {
        return mModifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        // Ignored while the item is a pending ADD, or once the FP bit is set. For example, after
        // setModifyFlag(MODIFY_FLAG_FP), a later setModifyFlag(MODIFY_FLAG_TITLE) leaves the flags
        // at 0x8. Setting FP itself works whenever the item is not a pending ADD.
        if (OPT_STATE_ADD != mOptState && !isFpModify()) {
            mModifyFlag |= modifyFlag;
        }
    }

    public boolean isFpModify() {
        return (mModifyFlag & MODIFY_FLAG_FP) > 0;
    }

    public boolean isPathModify() {
        return ((getModifyFlag() & MODIFY_FLAG_PATH) > 0);
    }

    public boolean isGroupModify() {
        return ((getModifyFlag() & MODIFY_FLAG_GROUP) > 0);
    }

    public boolean isParentIdModify() {
        return ((getModifyFlag() & MODIFY_FLAG_PARENTID) > 0);
    }

    public String getPlatformType() {
        return mDevicePlatform;
    }

    public void setPlatformType(String platformType) {
        mDevicePlatform = platformType;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }
}
