/*
 * Defines the one-method Binder contract through which the dispatcher service pushes each
 * dispatched Message back to registered clients, along with its Stub and Proxy. It marshals the
 * same way as IPushMessenger: an interface token, an int flag that is 0 for a null Message, then
 * the Message itself. These are sent as a blocking transaction whose reply carries any exception.
 */
package com.uc.base.push.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushMessengerCallback extends IInterface
{

    public abstract void onDispatchMessage(Message message) throws RemoteException;

    public static abstract class Stub extends Binder
        implements IPushMessengerCallback
    {

        private static final String DESCRIPTOR = "com.uc.base.push.dispatcher.IPushMessengerCallback";
        static final int TRANSACTION_onDispatchMessage = 1;

        public static IPushMessengerCallback asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.uc.base.push.dispatcher.IPushMessengerCallback");
            // Within one process the callback object itself is returned. onDispatchMessage then
            // runs directly on the dispatching thread, and a runtime exception reaches the caller
            // unwrapped.
            if(iinterface != null && (iinterface instanceof IPushMessengerCallback))
                return (IPushMessengerCallback)iinterface;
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

            case 1598968902: 
                reply.writeString("com.uc.base.push.dispatcher.IPushMessengerCallback");
                return true;

            case 1:
                // Fails on a mismatched interface token before any argument is read.
                data.enforceInterface("com.uc.base.push.dispatcher.IPushMessengerCallback");
                Message message;
                // A nonzero flag means a Message follows; zero restores the null the sender
                // passed.
                if(data.readInt() != 0)
                    message = (Message)Message.CREATOR.createFromParcel(data);
                else
                    message = null;
                onDispatchMessage(message);
                reply.writeNoException();
                return true;
            }
        }


        public Stub()
        {
            attachInterface(this, "com.uc.base.push.dispatcher.IPushMessengerCallback");
        }


        private static class Proxy
            implements IPushMessengerCallback
        {

            /**
             * Binder of the client's Stub, returned by asBinder so registration lists can match
             * it.
             */
            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void onDispatchMessage(Message message)
                throws RemoteException
            {
                Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessengerCallback");
                    if(message != null)
                    {
                        data.writeInt(1);
                        message.writeToParcel(data, 0);
                    } else
                    {
                        data.writeInt(0);
                    }
                    // Blocks until the client's onDispatchMessage returns, so a slow client delays
                    // the broadcast loop in PushMessengerIMPL.
                    mRemote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    // Returned to the pool on every path, including a failed transact.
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
