/*
 * Binder interface through which the service pushes task events back to a client, in the standard
 * AIDL shape. Stub is the receiving side: it decodes parcels and calls the two abstract methods.
 * Proxy is the sending side: it encodes the same arguments in the same order. Transaction 1
 * carries group, event and an optional task info; transaction 2 carries group and an optional task
 * info. An optional info is preceded by an int marker, 1 when present and 0 for null.
 */
package com.uc.base.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;

public interface IDownloadClient extends IInterface {

    public abstract void updateCreateTaskEvent(int group, int event, DownloadTaskInfo taskInfo) throws RemoteException;

    public abstract void updateObserver(int group, DownloadTaskInfo taskInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadClient {

        private static final String DESCRIPTOR = "com.uc.base.download.IDownloadClient";
        static final int TRANSACTION_updateCreateTaskEvent = 1;
        static final int TRANSACTION_updateObserver = 2;

        /**
         * When the binder lives in this process, the local object itself is returned, so calls
         * skip parcelling. A binder from another process is wrapped in a Proxy.
         */
        public static IDownloadClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("com.uc.base.download.IDownloadClient");
            if (iInterface != null && (iInterface instanceof IDownloadClient)) {
                return (IDownloadClient) iInterface;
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
            default:
                return super.onTransact(code, data, reply, flags);

            // Answers the binder framework's interface-descriptor query by writing the descriptor
            // string back.
            case 1598968902:
                reply.writeString("com.uc.base.download.IDownloadClient");
                return true;

            case 1: // '\001'
                // Rejects any parcel whose interface token is not this descriptor, so a call meant
                // for another interface is not decoded as this one.
                data.enforceInterface("com.uc.base.download.IDownloadClient");
                // Java evaluates arguments left to right, so group, event and the presence marker
                // are read in exactly the order Proxy wrote them. The info is read only when the
                // marker is nonzero.
                updateCreateTaskEvent(data.readInt(), data.readInt(),
                        data.readInt() != 0 ? (DownloadTaskInfo) DownloadTaskInfo.CREATOR
                                .createFromParcel(data) : null);
                reply.writeNoException();
                return true;

            case 2: // '\002'
                data.enforceInterface("com.uc.base.download.IDownloadClient");
                updateObserver(data.readInt(),
                        data.readInt() != 0 ? (DownloadTaskInfo) DownloadTaskInfo.CREATOR
                                .createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Sending side, used when the client lives in another process. Each call is a synchronous
         * transaction that waits for the reply and rethrows any exception recorded on the other
         * side.
         */
        private static class Proxy implements IDownloadClient {

            private IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            @Override
            public void updateCreateTaskEvent(int group, int event,
                    DownloadTaskInfo taskInfo) throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadClient");
                    data.writeInt(group);
                    data.writeInt(event);
                    // For example, a null info is sent as group, event, 0, and the receiving Stub
                    // then passes null to updateCreateTaskEvent.
                    if (taskInfo != null) {
                        data.writeInt(1);
                        taskInfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call. That is what lets readException surface a
                    // failure thrown on the receiving side.
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    // Both parcels are returned to the pool whether or not transact or
                    // readException threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void updateObserver(int group, DownloadTaskInfo taskInfo)
                    throws RemoteException {
                android.os.Parcel data = Parcel.obtain();
                android.os.Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.uc.base.download.IDownloadClient");
                    data.writeInt(group);
                    if (taskInfo != null) {
                        data.writeInt(1);
                        taskInfo.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    // Code 2 must match the case label in onTransact that decodes group and the
                    // optional info.
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface finds it
            // within the same process.
            attachInterface(this, "com.uc.base.download.IDownloadClient");
        }
    }
}
