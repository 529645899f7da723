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
        static final int TRANSACTION_sendMessage = 1;
        static final int TRANSACTION_registerCallback = 2;
        static final int TRANSACTION_unregisterCallback = 3;

        public static IPushMessenger asInterface(IBinder ibinder)
        {
            if(ibinder == null)
                return null;
            IInterface iinterface = ibinder.queryLocalInterface("com.uc.base.push.dispatcher.IPushMessenger");
            if(iinterface != null && (iinterface instanceof IPushMessenger))
                return (IPushMessenger)iinterface;
            else
                return new Proxy(ibinder);
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException
        {
            switch(i)
            {
            default:
                return super.onTransact(i, parcel, parcel1, j);

            case 1598968902: 
                parcel1.writeString("com.uc.base.push.dispatcher.IPushMessenger");
                return true;

            case 1:
                parcel.enforceInterface("com.uc.base.push.dispatcher.IPushMessenger");
                Message message;
                if(parcel.readInt() != 0)
                    message = (Message)Message.CREATOR.createFromParcel(parcel);
                else
                    message = null;
                sendMessage(message);
                parcel1.writeNoException();
                return true;

            case 2:
                parcel.enforceInterface("com.uc.base.push.dispatcher.IPushMessenger");
                registerCallback(com.uc.base.push.dispatcher.IPushMessengerCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
                return true;

            case 3:
                parcel.enforceInterface("com.uc.base.push.dispatcher.IPushMessenger");
                unregisterCallback(com.uc.base.push.dispatcher.IPushMessengerCallback.Stub.asInterface(parcel.readStrongBinder()));
                parcel1.writeNoException();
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

            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void sendMessage(Message message)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessenger");
                    if(message != null)
                    {
                        parcel.writeInt(1);
                        message.writeToParcel(parcel, 0);
                    } else
                    {
                        parcel.writeInt(0);
                    }
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void registerCallback(IPushMessengerCallback ipushmessengercallback)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessenger");
                    IBinder ibinder;
                    if(ipushmessengercallback != null)
                        ibinder = ipushmessengercallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void unregisterCallback(IPushMessengerCallback ipushmessengercallback)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessenger");
                    IBinder ibinder;
                    if(ipushmessengercallback != null)
                        ibinder = ipushmessengercallback.asBinder();
                    else
                        ibinder = null;
                    parcel.writeStrongBinder(ibinder);
                    mRemote.transact(3, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }
    }

}
