/*
 * Binder interface with two calls, handleEvent and handleEventSync, in the usual Android Stub and
 * Proxy form. Stub receives transactions and dispatches them to the implementing methods, while
 * Proxy packs calls into parcels for a binder in another process. Both calls use the same layout,
 * which is the interface token, event, arg and trackId, then a 0 or 1 flag followed by the Bundle
 * when it is 1, and handleEventSync also reads a map back. asInterface returns the local object
 * when it is in the same process and wraps the binder in a Proxy otherwise.
 */
package com.uc.infoflow.qiqu.business.audios.notification;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public abstract interface IAudioCallback 
extends IInterface
{
  public abstract void handleEvent(int event, int arg, String trackId, Bundle bundle)
    throws RemoteException;

  public abstract Map handleEventSync(int event, int arg, String trackId, Bundle bundle)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IAudioCallback
  {
    /**
     * Written by Proxy and checked by enforceInterface in onTransact, so both sides must use the
     * same string or every call is rejected.
     */
    private static final String DESCRIPTOR = "com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback";
    /**
     * Proxy and onTransact write these codes as the literals 1 and 2, so all three places must
     * stay in agreement.
     */
    static final int TRANSACTION_handleEvent = 1;
    static final int TRANSACTION_handleEventSync = 2;

    public Stub()
    {
        // Registering under the descriptor is what lets queryLocalInterface in asInterface hand
        // back this object directly.
        attachInterface(this, "com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
    }

    /**
     * A null binder gives null; a binder from the same process gives the stub itself with no
     * parcel work; any other binder gets a new Proxy on each call.
     */
    public static IAudioCallback asInterface(IBinder binder)
    {
        IAudioCallback callback;
        if (binder == null)
        {
            callback = null;
        }
        else
        {
            IInterface localInterface = binder.queryLocalInterface("com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
            callback = localInterface != null && localInterface instanceof IAudioCallback
                    ? (IAudioCallback) localInterface : new Proxy(binder);
        }
        return callback;
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        // Stays null, and is passed on as the Bundle whenever the flag read from the parcel is 0.
        Bundle bundle = null;
        boolean handled;
        switch (code)
        {
        case 1:
            data.enforceInterface("com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
            // The arguments are read in the order Proxy writes them, and a nonzero flag means a
            // full Bundle follows in the parcel.
            handleEvent(data.readInt(), data.readInt(), data.readString(),
                    data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
            reply.writeNoException();
            handled = true;
            break;
        case 2:
        {
            data.enforceInterface("com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
            Map map = handleEventSync(data.readInt(), data.readInt(), data.readString(),
                    data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : bundle);
            reply.writeNoException();
            // Written after writeNoException, matching Proxy, which calls readException before
            // readHashMap; a null map reaches the caller as null.
            reply.writeMap(map);
            handled = true;
            break;
        }
        // IBinder.INTERFACE_TRANSACTION
        case 1598968902:
            reply.writeString("com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
            handled = true;
            break;
        default:
            // Any other code goes to Binder's own handling.
            handled = super.onTransact(code, data, reply, flags);
            break;
        }
        return handled;
    }

    private static class Proxy
        implements IAudioCallback
    {
        private IBinder mRemote;

        Proxy(IBinder remote)
        {
            this.mRemote = remote;
        }

        @Override
        public IBinder asBinder()
        {
            return this.mRemote;
        }

        @Override
        public void handleEvent(int event, int arg, String trackId, Bundle bundle)
            throws RemoteException
        {
            // Pooled parcels are recycled in the finally block, so they go back to the pool even
            // when transact or readException throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken("com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
                data.writeInt(event);
                data.writeInt(arg);
                data.writeString(trackId);
                if (bundle != null)
                {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                }
                else
                {
                    data.writeInt(0);
                }
                // Flag 0 makes the call synchronous: the caller waits until the remote handleEvent
                // returns, and readException rethrows an exception raised there.
                this.mRemote.transact(1, data, reply, 0);
                reply.readException();
            }
            finally
            {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public Map handleEventSync(int event, int arg, String trackId, Bundle bundle)
            throws RemoteException
        {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try
            {
                data.writeInterfaceToken("com.uc.infoflow.qiqu.business.audios.notification.IAudioCallback");
                data.writeInt(event);
                data.writeInt(arg);
                data.writeString(trackId);
                if (bundle != null)
                {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                }
                else
                {
                    data.writeInt(0);
                }
                this.mRemote.transact(2, data, reply, 0);
                reply.readException();
                // Reading with this class's loader lets the map's values be resolved.
                return reply.readHashMap(getClass().getClassLoader());
            }
            finally
            {
                reply.recycle();
                data.recycle();
            }
        }
    }
  }
}
