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
            if(iinterface != null && (iinterface instanceof IPushMessengerCallback))
                return (IPushMessengerCallback)iinterface;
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
                parcel1.writeString("com.uc.base.push.dispatcher.IPushMessengerCallback");
                return true;

            case 1:
                parcel.enforceInterface("com.uc.base.push.dispatcher.IPushMessengerCallback");
                Message message;
                if(parcel.readInt() != 0)
                    message = (Message)Message.CREATOR.createFromParcel(parcel);
                else
                    message = null;
                onDispatchMessage(message);
                parcel1.writeNoException();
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

            private IBinder mRemote;

            public IBinder asBinder()
            {
                return mRemote;
            }

            public void onDispatchMessage(Message message)
                throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.uc.base.push.dispatcher.IPushMessengerCallback");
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

            Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }
    }

}
