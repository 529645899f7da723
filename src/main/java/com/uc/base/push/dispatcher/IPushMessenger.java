/*
 * Defines the Binder contract for handing push Messages to the dispatcher service and for
 * registering callbacks, along with the Stub and Proxy that marshal it. A client gets an
 * IPushMessenger from asInterface, which returns the local object when caller and service share a
 * process and otherwise wraps the binder in a Proxy. Each Proxy call writes the interface token,
 * then its arguments, and performs a blocking transaction. The remote Stub's onTransact checks the
 * token, reads the arguments in the same order and calls the implementation. Exceptions the
 * service writes back are rethrown by the Proxy.
 */
package com.uc.base.push.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushMessenger extends IInterface
{

    public abstract void sendMessage(Message message) throws RemoteException;

    public abstract void registerCallback(IPushMessengerCallback ipushmessengercallback)
        throws RemoteException;

    public abstract void unregisterCallback(IPushMessengerCallback ipushmessengercallback)
        throws RemoteException;

    public static abstract class Stub extends Binder
        implements IPushMessenger
    {

        private static final String DESCRIPTOR = "com.uc.base.push.dispatcher.IPushMessenger";
        /**
         * Transaction codes are shared by Proxy, which passes the literals 1, 2 and 3, and by
         * onTransact. Changing one side alone routes calls to the wrong method.
         */
        static final int TRANSACTION_sendMessage = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_unregisterCallback = 3;

        public static IPushMessenger asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.uc.base.push.dispatcher.IPushMessenger");
            // A local object means no marshalling at all: calls go straight to the implementation
            // on the caller's thread.
            if(iinterface != null && (iinterface instanceof IPushMessenger))
                return (IPushMessenger)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            switch(code)
            {
            default:
                return super.onTransact(code, data, reply, flags);

            // Answers a descriptor query by writing the interface name, without dispatching to any
            // method.
            case 1598968902: 
                reply.writeString("com.uc.base.push.dispatcher.IPushMessenger");
                return true;

            case 1:
                // Rejects a parcel whose interface token does not match. It then reads the
                // presence flag: 0 means the caller passed null, and any other value means a
                // Message follows.
                data.enforceInterface("com.uc.base.push.dispatcher.IPushMessenger");
                Message message;
                if(data.readInt() != 0)
                    message = (Message)Message.CREATOR.createFromParcel(data);
                else
                    message = null;
                sendMessage(message);
                // Marks the reply as successful, so the Proxy's readException returns without
                // throwing.
                reply.writeNoException();
                return true;

            case 2:
                data.enforceInterface("com.uc.base.push.dispatcher.IPushMessenger");
                // A null binder yields a null callback, which PushMessengerIMPL ignores in both
                // register and unregister.
                registerCallback(com.uc.base.push.dispatcher.IPushMessengerCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;

            case 3:
                data.enforceInterface("com.uc.base.push.dispatcher.IPushMessenger");
                unregisterCallback(com.uc.base.push.dispatcher.IPushMessengerCallback.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
        }


        public Stub()
        {
            attachInterface(this, "com.uc.base.push.dispatcher.IPushMessenger");
        }


        private static class Proxy
            implements IPushMessenger
        {

            /**
             * Binder of the remote Stub, through which every call is sent.
             */
            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void sendMessage(Message message)
                throws RemoteException
            {
                Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessenger");
                    // The int flag written before the Message must mirror the read in onTransact,
                    // so a null Message arrives as null.
                    if(message != null)
                    {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: it blocks until the service has run
                    // sendMessage and filled the reply.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply.
                    reply.readException();
                }
                finally
                {
                    // Both parcels come from a shared pool, so they are returned even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void registerCallback(IPushMessengerCallback ipushmessengercallback)
                throws RemoteException
            {
                Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessenger");
                    IBinder ibinder;
                    if(ipushmessengercallback != null)
                        ibinder = ipushmessengercallback.asBinder();
                    else
                        ibinder = null;
                    // Sends the callback's binder so the service can call back into this process;
                    // a null callback is written as a null binder.
                    data.writeStrongBinder(ibinder);
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(IPushMessengerCallback ipushmessengercallback)
                throws RemoteException
            {
                Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessenger");
                    IBinder ibinder;
                    if(ipushmessengercallback != null)
                        ibinder = ipushmessengercallback.asBinder();
                    else
                        ibinder = null;
                    data.writeStrongBinder(ibinder);
                    // Unregistering must pass the same binder used for registering, because
                    // RemoteCallbackList matches entries by binder.
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }
    }

}
