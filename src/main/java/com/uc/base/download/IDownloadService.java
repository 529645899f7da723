/*
 * Binder contract between DownloadManagerServiceProxy in the app and DownloadServiceStub in the
 * service, in the standard AIDL pattern. Stub.onTransact decodes each numbered transaction and
 * calls the matching abstract method. Stub.Proxy encodes arguments under the same numbers, so each
 * Proxy method's write order must equal its case's read order. Codes 1 to 9 stand for register,
 * unregister, find, list, submit, restart, resume, pause and remove. A nullable task info travels
 * behind a 1 or 0 marker, booleans travel as ints, and client callbacks travel as strong binders.
 */
package com.uc.base.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

public interface IDownloadService extends IInterface {

    public abstract DownloadTaskInfo findDownloadTask(String url) throws RemoteException;

    public abstract DownloadTaskInfo[] getAllDownloadTask(int from) throws RemoteException;

    public abstract void pauseTask(String url) throws RemoteException;

    /**
     * The client is passed as a binder object, so the service can later call back into the
     * client's process through it.
     */
    public abstract void registerInterestGroup(int group, IDownloadClient client)
            throws RemoteException;

    public abstract void removeTask(String url, boolean needDeleteFile)
            throws RemoteException;

    public abstract void restartTask(String url) throws RemoteException;

    public abstract void resumeTask(String url) throws RemoteException;

    /**
     * Parameter names differ from those in Proxy and DownloadServiceStub. Only argument position
     * matters on the wire.
     */
    public abstract void submitTask(DownloadTaskInfo info, boolean removeOldFile,boolean topTip)
            throws RemoteException;

    public abstract void unregisterInterestGroup(int group, IDownloadClient client)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadService {

        private static final String DESCRIPTOR = "com.uc.base.download.IDownloadService";
        /**
         * These codes must match on both sides. Changing one in onTransact without the matching
         * Proxy method sends calls to the wrong method or to the default handler.
         */
        static final int TRANSACTION_findDownloadTask = 3;
        static final int TRANSACTION_getAllDownloadTask = 4;
        static final int TRANSACTION_pauseTask = 8;
        static final int TRANSACTION_registerInterestGroup = 1;
        static final int TRANSACTION_removeTask = 9;
        static final int TRANSACTION_restartTask = 6;
        static final int TRANSACTION_resumeTask = 7;
        static final int TRANSACTION_submitTask = 5;
        static final int TRANSACTION_unregisterInterestGroup = 2;

        /**
         * Returns the local Stub directly when the service runs in the caller's process. Otherwise
         * it returns a Proxy that parcels every call.
         */
        public static IDownloadService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.uc.base.download.IDownloadService");
            if (iInterface != null && (iInterface instanceof IDownloadService)) {
                return (IDownloadService) iInterface;
            }
            else {
                return new Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {

            // Answers the binder framework's interface-descriptor query by writing the descriptor
            // string back.
            case 1598968902:
                reply.writeString("com.uc.base.download.IDownloadService");
                return true;

            case 1: // '\001'
                // Each case first checks the interface token that Proxy wrote, then reads
                // arguments in Proxy's write order.
                data.enforceInterface("com.uc.base.download.IDownloadService");
                // readStrongBinder yields the client's binder. asInterface wraps it in an
                // IDownloadClient proxy, returns the local object if the client shares this
                // process, or returns null for a null binder.
                registerInterestGroup(data.readInt(), IDownloadClient.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 2: // '\002'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                unregisterInterestGroup(data.readInt(), IDownloadClient.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 3: // '\003'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                DownloadTaskInfo tasks = findDownloadTask(data.readString());
                reply.writeNoException();
                // Writes the presence marker before the info, matching the reading code in
                // Proxy.findDownloadTask. Flag 1 passed to writeToParcel is
                // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                if (tasks != null) {
                    reply.writeInt(1);
                    tasks.writeToParcel(reply, 1);
                }
                else {
                    reply.writeInt(0);
                }
                return true;

            case 4: // '\004'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                DownloadTaskInfo tasks1[] = getAllDownloadTask(data.readInt());
                reply.writeNoException();
                // writeTypedArray writes a length of -1 for a null array, so the Proxy's
                // createTypedArray rebuilds null rather than an empty array.
                reply.writeTypedArray(tasks1, 1);
                return true;

            case 5: // '\005'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                // The marker and info are read first, then the two flags, left to right as Proxy
                // wrote them. For example, an info with flags true and false arrives as 1, the
                // info's fields, 1, 0.
                submitTask(data.readInt() == 0 ? null : (DownloadTaskInfo) DownloadTaskInfo.CREATOR
                        .createFromParcel(data), data.readInt() != 0,data.readInt() != 0);
                reply.writeNoException();
                return true;

            case 6: // '\006'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                restartTask(data.readString());
                reply.writeNoException();
                return true;

            case 7: // '\007'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                resumeTask(data.readString());
                reply.writeNoException();
                return true;

            case 8: // '\b'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                pauseTask(data.readString());
                reply.writeNoException();
                return true;

            case 9: // '\t'
                data.enforceInterface("com.uc.base.download.IDownloadService");
                // The delete flag comes after the url, matching the write order in
                // Proxy.removeTask.
                removeTask(data.readString(), data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            // Codes with no case here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public Stub() {
            attachInterface(this, "com.uc.base.download.IDownloadService");
        }

        /**
         * Sending side, used when the service lives in another process. Every method obtains two
         * parcels, writes the token and arguments, makes a blocking two-way transact, rethrows any
         * remote exception, and recycles both parcels in finally.
         */
        private static class Proxy implements IDownloadService {

            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerInterestGroup(int group, IDownloadClient client) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeInt(group);
                    // A null client is written as a null binder, which the receiving side's
                    // asInterface turns back into null.
                    data.writeStrongBinder(client == null ? null : client.asBinder());
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterInterestGroup(int group, IDownloadClient client) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeInt(group);
                    data.writeStrongBinder(client == null ? null : client.asBinder());
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DownloadTaskInfo findDownloadTask(String url) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                DownloadTaskInfo taskInfo;
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeString(url);
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // Reads the marker before the info. A marker of 0 means the service found no
                    // matching task.
                    taskInfo = reply.readInt() == 0 ? null
                            : (DownloadTaskInfo) DownloadTaskInfo.CREATOR.createFromParcel(reply);
                }
                finally {

                    reply.recycle();
                    data.recycle();
                }
                // taskInfo is returned only if nothing threw, because any exception leaves the
                // method after finally and skips this return.
                return taskInfo;
            }

            @Override
            public DownloadTaskInfo[] getAllDownloadTask(int from) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                DownloadTaskInfo tasks[];
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeInt(from);
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    // Rebuilds the array with DownloadTaskInfo.CREATOR. A length of -1 written for
                    // a null array comes back as null.
                    tasks = (DownloadTaskInfo[]) reply.createTypedArray(DownloadTaskInfo.CREATOR);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
                return tasks;
            }

            @Override
            public void submitTask(DownloadTaskInfo info, boolean autoShowProgress , boolean topTip) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    if (info != null) {
                        data.writeInt(1);
                        // The marker must precede the info, because onTransact reads the marker to
                        // decide whether to parse an info at all.
                        info.writeToParcel(data, 0);

                    }
                    else {
                        data.writeInt(0);
                    }
                    // Both booleans are sent as 1 or 0 after the optional info, in the order
                    // onTransact reads them back.
                    data.writeInt(autoShowProgress ? 1 : 0);
                    data.writeInt(topTip ? 1 : 0);
                    mRemote.transact(5, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void restartTask(String url) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeString(url);
                    mRemote.transact(6, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resumeTask(String url) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeString(url);
                    mRemote.transact(7, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseTask(String url) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeString(url);
                    mRemote.transact(8, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeTask(String url, boolean needDeleteFile) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadService");
                    data.writeString(url);
                    // The delete flag follows the url as 1 or 0, so onTransact can read it with
                    // readInt() != 0.
                    data.writeInt(needDeleteFile ? 1 : 0);
                    mRemote.transact(9, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Holds the remote binder. All transactions on this Proxy go through it, and asBinder
             * returns it.
             */
            Proxy(IBinder binder) {
                mRemote = binder;
            }
        }
    }
}
