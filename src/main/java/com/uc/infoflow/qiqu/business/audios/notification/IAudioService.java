/*
 * Binder interface for sending audio commands across processes. Stub.asInterface returns the local
 * object when the binder belongs to this process, and otherwise returns a Proxy. The Proxy packs
 * each call into a Parcel and calls transact. Stub.onTransact reads the fields back in the same
 * order and calls the real implementation. The two sides must keep the same field order,
 * transaction codes and descriptor.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAudioService extends IInterface {
    void sendCommand(int id, int action, String url, Bundle extras,
                     IAudioCallback callback) throws RemoteException;

    Bundle sendCommandSync(int id, int action, String url, IAudioCallback callback)
            throws RemoteException;

    public static abstract class Stub extends Binder implements IAudioService {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface on the
         * receiving side. A mismatch makes the incoming call fail.
         */
        private static final String DESCRIPTOR = "com.uc.infoflow.qiqu.business.audios.notification.IAudioService";

        /**
         * Transaction codes pick the method in onTransact. Both ends must use the same numbers.
         */
        static final int TRANSACTION_sendCommand = 0x1;

        static final int TRANSACTION_sendCommandSync = 0x2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process that already implements the
         * interface is returned as is, with no parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static IAudioService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface obj2 = obj.queryLocalInterface(DESCRIPTOR);
            if (obj2 == null || !(obj2 instanceof IAudioService)) {
                return new Proxy(obj);
            }
            return (IAudioService) obj2;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendCommand:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    Bundle _arg3;
                    // An int flag comes before the optional Bundle: 1 means a Bundle follows, and
                    // 0 means null. This matches the flag the proxy writes.
                    if (0 != data.readInt()) {
                        _arg3 = (Bundle) Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg3 = null;
                    }
                    // A null callback binder written by the proxy comes back as a null
                    // IAudioCallback here, because asInterface returns null for null.
                    sendCommand(_arg0, _arg1, _arg2, _arg3, IAudioCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendCommandSync:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg01 = data.readInt();
                    int _arg11 = data.readInt();
                    String _arg21 = data.readString();
                    Bundle _result = sendCommandSync(_arg01, _arg11, _arg21, IAudioCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The reply holds the exception status first, then the presence flag, then the
                    // Bundle. Proxy.sendCommandSync reads it back in that order.
                    if (_result != null) {
                        reply.writeInt(0x1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0x0);
                    }
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of a binder that lives in another process. It keeps only the remote binder
         * and builds a fresh pair of Parcels for every call.
         */
        private static class Proxy implements IAudioService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void sendCommand(int id, int action, String url, Bundle metrics,
                                    IAudioCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(action);
                    data.writeString(url);
                    if (metrics != null) {
                        data.writeInt(0x1);
                        metrics.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0x0);
                    }
                    // A missing callback is sent as a null binder rather than being skipped, so
                    // the field order stays fixed.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make this a blocking two-way call. readException then rethrows any
                    // exception that the remote side wrote into the reply.
                    mRemote.transact(Stub.TRANSACTION_sendCommand, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both Parcels are returned to the pool even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bundle sendCommandSync(int id, int action, String url,
                                          IAudioCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeInt(action);
                    data.writeString(url);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_sendCommandSync, data, reply, 0);
                    reply.readException();
                    // A 0 flag in the reply gives null. Otherwise the Bundle is read from the rest
                    // of the reply.
                    return reply
                            .readInt() != 0 ? (Bundle) Bundle.CREATOR
                            .createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
