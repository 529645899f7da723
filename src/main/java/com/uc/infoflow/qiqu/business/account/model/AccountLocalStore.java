/*
 * Keeps the saved account list in a single "account"/"data_account" record through DataService.
 * Every change follows the same cycle: readStore loads the whole AccountBook, findRecord locates
 * an entry by uid, fields are edited in memory, and writeStore saves the whole book back.
 * saveLoginAccount creates or updates an entry after a login attempt, and clearLoginState and
 * resetAllLoginStates set entries back to status 2001 with blank tokens. loadLatestAccount and
 * toAccountInfo turn the newest 2002 entry back into an AccountInfo, and getCurrentAccount wraps
 * that so callers off the main thread wait at most 2 seconds.
 */
package com.uc.infoflow.qiqu.business.account.model;

import android.text.TextUtils;

import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.business.account.data.AccountBook;
import com.uc.infoflow.qiqu.business.account.data.AccountEntry;
import com.uc.infoflow.qiqu.business.account.data.AccountExtraInfo;
import com.uc.infoflow.qiqu.business.account.data.AccountOption;
import com.uc.infoflow.qiqu.business.account.data.AccountTag;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public final class AccountLocalStore {
    /**
     * Null is ignored and close errors are swallowed, so this can sit in cleanup paths without a
     * second try block.
     */
    static void closeQuietly(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Same as the OutputStream overload, for input streams.
     */
    static void closeQuietly(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Does nothing for a null account. A new entry gets a "remember_password_opt" option of "0"
     * and is appended, while an existing entry is updated in place. Status becomes 2002 only for
     * resultCode 20000 or 20003, otherwise 2001. For example, resultCode 50051 stores 2001 and
     * leaves lastLoginTime, accountName, password and the remember option untouched.
     */
    public static void saveLoginAccount(AccountInfo accountInfo) {
        int status;
        if (accountInfo != null) {
            AccountBook localStore = readStore();
            if (localStore == null) {
                localStore = new AccountBook();
            }
            AccountEntry record = findRecord(accountInfo.mUid, localStore);
            boolean isExist = record != null;
            // Records whether an entry for this uid already existed before this call.
            DeviceStore.setBoolean("1909c26db08c1888e0a1800490e0ad15", isExist);
            if (record == null) {
                record = new AccountEntry();
                AccountOption option = new AccountOption();
                option.key = "remember_password_opt";
                option.value = "0";
                record.options.add(option);
                localStore.entries.add(record);
            }

            if ((accountInfo.resultCode != 20000) && (accountInfo.resultCode != 20003)) {
                status = 2001;
            } else {
                status = 2002;
            }
            record.status = status;
            if (2002 == status) {
                // Seconds since the epoch, truncated to int; loadLatestAccount compares these
                // values to pick the newest entry.
                record.lastLoginTime = (int) (System.currentTimeMillis() / 1000L);
                String accountName = accountInfo.accountName;
                if (accountName != null) {
                    record.accountName = accountName;
                }
                // The password is only overwritten when remembering is requested; otherwise the
                // earlier stored password stays.
                if ((accountInfo.rememberPassword) && (accountInfo.password != null)) {
                    record.password = accountInfo.password;
                }
            }
            String sessionToken = accountInfo.serviceTicket;
            if (sessionToken != null) {
                record.sessionToken = sessionToken;
            }
            String nickname = accountInfo.nickname;
            if (nickname != null) {
                record.nickname = nickname;
            }
            record.loginType = String.valueOf(accountInfo.loginType);
            record.uid = String.valueOf(accountInfo.mUid);
            String string = accountInfo.avatarUrl;
            if (string != null) {
                record.avatarUrl = string;
            }
            String primary = accountInfo.extraPrimary;
            // extraInfo is replaced on every call, so when both extra strings are null the entry
            // ends up with a fresh default AccountExtraInfo rather than the old one.
            AccountExtraInfo entity = new AccountExtraInfo();
            if (primary != null) {
                entity.primary = primary;
            }
            String secondary = accountInfo.extraSecondary;
            if (secondary != null) {
                entity.secondary = secondary;
            }
            record.extraInfo = entity;
            ArrayList params = accountInfo.extParams;
            // Tags are rebuilt only when extParams is present: a null list keeps the old tags,
            // while an empty list clears them. A null payload still adds a tag with default
            // content.
            if (params != null) {
                record.tags.clear();
                Iterator iterator = params.iterator();
                while (iterator.hasNext()) {
                    ExtParam param = (ExtParam) iterator.next();
                    AccountTag tag = new AccountTag();
                    String s = param.payload == null ? null : param.payload.toString();
                    if (s != null) {
                        tag.content = s;
                    }
                    record.tags.add(tag);
                }
            }
            // Every option with this key is updated, but only on status 2002, so a failed login
            // never changes the stored remember choice.
            Iterator iterator = record.options.iterator();
            while (iterator.hasNext()) {
                AccountOption option = (AccountOption) iterator.next();
                if ("remember_password_opt".equals(option.key)) {
                    if (status == 2002) {
                        option.value = accountInfo.rememberPassword ? "1" : "0";
                    }
                }
            }
            writeStore(localStore);
        }
    }

    /**
     * Resets every entry in the book, not only the one for accountInfo.mUid, and only when
     * resultCode is 20000 or 50051. For other codes the book is still written back unchanged. An
     * empty or unreadable book is left alone.
     */
    public static void clearLoginState(AccountInfo accountInfo) {
        if (accountInfo != null) {
            AccountBook localStore = readStore();
            if ((localStore != null) && (localStore.entries != null) && (localStore.entries.size() != 0)) {
                Iterator iterator = localStore.entries.iterator();
                while (iterator.hasNext()) {
                    AccountEntry entity = (AccountEntry) iterator.next();
                    if (entity != null) {
                        if ((accountInfo.resultCode == 20000) || (accountInfo.resultCode == 50051)) {
                            entity.status = 2001;
                            entity.sessionToken = "";
                            if (entity.extraInfo != null) {
                                // extraInfo is reset only when present; a null stays null.
                                entity.extraInfo = new AccountExtraInfo();
                            }
                        }
                    }
                }
                writeStore(localStore);
            }
        }
    }

    /**
     * Same reset as clearLoginState but with no result-code condition; an empty entries list is
     * still written back.
     */
    public static void resetAllLoginStates() {
        AccountBook localStore = readStore();
        if ((localStore == null) || (localStore.entries == null)) {
            return;
        }
        Iterator iterator = localStore.entries.iterator();
        while (iterator.hasNext()) {
            AccountEntry entity = (AccountEntry) iterator.next();
            if (entity != null) {
                entity.status = 2001;
                entity.sessionToken = "";
                if (entity.extraInfo != null) {
                    entity.extraInfo = new AccountExtraInfo();
                }
            }
        }
        writeStore(localStore);
    }

    /**
     * Linear scan that returns the first non-null entry whose uid equals userId. A null userId,
     * store or entries list, or no match, gives null.
     */
    static AccountEntry findRecord(String userId, AccountBook store) {
        AccountEntry entity = null;
        if (userId != null) {
            if ((store != null) && (store.entries != null)) {
                Iterator iterator = store.entries.iterator();
                AccountEntry candidate;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    candidate = (AccountEntry) iterator.next();
                } while ((candidate == null) || (!userId.equals(candidate.uid)));
                entity = candidate;
            }
        }
        return entity;
    }

    /**
     * i holds the highest lastLoginTime seen among 2002 entries, and newRecord changes only on a
     * strictly greater time, so ties keep the earlier entry. Example: A(2002, 100), B(2001, 300),
     * C(2002, 200) gives A with i=100, then skips B, then takes C since 200 > 100. oldRecord
     * matters only when no time exceeded -1. If there is no 2002 entry the result is null.
     */
    final AccountInfo loadLatestAccount() {
        AccountInfo info = null;
        AccountBook localStore = readStore();
        if ((localStore != null) && (localStore.entries != null) && (localStore.entries.size() != 0)) {
            int i = -1;
            AccountEntry newRecord = null;
            AccountEntry oldRecord = null;
            Iterator iterator = localStore.entries.iterator();
            while (iterator.hasNext()) {
                AccountEntry entry = (AccountEntry) iterator.next();
                if (entry != null) {
                    int status = entry.status;
                    int lastLoginTime = entry.lastLoginTime;
                    // Only logged-in entries count; the fallback is the last logged-in entry seen.
                    if (status == 2002) {
                        if (lastLoginTime > i) {
                            newRecord = entry;
                        } else {
                            lastLoginTime = i;
                        }
                    } else {
                        entry = oldRecord;
                        lastLoginTime = i;
                    }
                    i = lastLoginTime;
                    oldRecord = entry;
                }
            }
            if ((newRecord == null) && (oldRecord != null)) {
                newRecord = oldRecord;
            }
            if (newRecord != null) {
                info = toAccountInfo(newRecord);
            }
        }
        return info;
    }

    final AccountInfo getCurrentAccount() {
        AccountInfo info;
        if (ThreadManager.isMainThread()) {
            info = loadLatestAccount();
        } else {
            // Load on a worker thread and wait up to 2 seconds for the result.
            Object sLock = new Object();
            ThreadManager.RunnableEx task = new EmptyTask(this);
            // The lock is held while posting and until wait releases it, so any notify on sLock
            // from the posted work can only arrive once this thread is already waiting.
            synchronized (sLock) {
                ThreadManager.post(2, new LockNotifyTask(this, task, sLock), task);
                try {
                    // Returns on notify or after 2000 ms; an interrupt is swallowed and also ends
                    // the wait. The log line runs in every case.
                    sLock.wait(2000L);
                } catch (InterruptedException e) {
                }
                Log.e(toString(), "getCurrentLoginedAccount 等待2s");
            }
            // The task's value is returned as it is, without checking whether the posted work has
            // finished.
            info = (AccountInfo) task.getArg();
        }
        return info;
    }

    /**
     * Copies a stored entry back into an AccountInfo. resultCode receives the stored status (2001
     * or 2002 as written here), not a server code. The remember flag is true for any value of the
     * first matching option other than "0". loginType keeps AccountInfo's default when the stored
     * string is empty.
     */
    static AccountInfo toAccountInfo(AccountEntry entity) {
        AccountInfo info;
        if (entity == null) {
            info = null;
        } else {
            info = new AccountInfo();
            info.mUid = entity.uid;
            info.accountName = entity.accountName;
            info.nickname = entity.nickname;
            info.password = entity.password;
            info.avatarUrl = entity.avatarUrl;
            boolean rememberPassword = false;
            if ((entity != null) && (entity.options != null) && (entity.options.size() != 0)) {
                Iterator iterator = entity.options.iterator();
                while (iterator.hasNext()) {
                    AccountOption option = (AccountOption) iterator.next();
                    if (option != null) {
                        // The first "remember_password_opt" option decides the flag.
                        if ("remember_password_opt".equals(option.key)) {
                            if (!option.value.equals("0")) {
                                rememberPassword = true;
                            }
                            break;
                        }
                    }
                }
            }
            info.rememberPassword = rememberPassword;
            info.serviceTicket = entity.sessionToken;
            info.lastLoginTime = entity.lastLoginTime;
            info.resultCode = entity.status;
            if (!TextUtils.isEmpty(entity.loginType)) {
                info.loginType = StringUtils.parseInt(entity.loginType);
            }
        }
        return info;
    }

    /**
     * Returns at once without touching the stream; the work is done by the posted AvatarSaveTask.
     */
    public final void saveAvatar(String nickname, InputStream inputStream) {
        ThreadManager.post(1, new AvatarSaveTask(this, nickname, inputStream));
    }

    /**
     * Only updates an entry that already exists for mUid. A null nickname still causes the
     * unchanged book to be written.
     */
    public static void updateNickname(AccountInfo accountInfo) {
        if (accountInfo != null) {
            AccountBook localStore = readStore();
            if (localStore != null) {
                AccountEntry entity = findRecord(accountInfo.mUid, localStore);
                if (entity != null) {
                    String str = accountInfo.nickname;
                    if (str != null) {
                        entity.nickname = str;
                    }
                    writeStore(localStore);
                }
            }
        }
    }

    /**
     * Any load failure is reported to ExceptionHandler and turned into null, which callers treat
     * as an empty store; saveLoginAccount then starts a new book.
     */
    static AccountBook readStore() {
        AccountBook accountBook = null;
        try {
            accountBook = (AccountBook) DataService.load("account", "data_account", AccountBook.class);
        } catch (Exception e) {
            ExceptionHandler.processSilentException(e);
        }
        return accountBook;
    }

    static void writeStore(AccountBook accountBook) {
        DataService.save("account", "data_account", accountBook);
    }

    /**
     * Same pattern as updateNickname, applied to avatarUrl.
     */
    public static void updateAvatarUrl(AccountInfo accountInfo) {
        if (accountInfo != null) {
            AccountBook localStore = readStore();
            if (localStore != null) {
                AccountEntry entity = findRecord(accountInfo.mUid, localStore);
                if (entity != null) {
                    String str = accountInfo.avatarUrl;
                    if (str != null) {
                        entity.avatarUrl = str;
                    }
                    writeStore(localStore);
                }
            }
        }
    }
}
