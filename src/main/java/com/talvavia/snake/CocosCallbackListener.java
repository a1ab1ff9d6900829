/*
 * Carries one callback, onComplete, across a Binder boundary. The game process subclasses Stub to
 * receive it. The sending side wraps the received IBinder with asInterface and gets a Proxy, which
 * writes the arguments into a Parcel and sends them as one transaction. Stub.onTransact reads them
 * back in the same order, so the write order in Proxy and the read order in Stub must stay in
 * step.
 */
package com.talvavia.snake;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The game process's listener for CocosGameService's results (written by hand in the form aidl
 * generates, since the build has no aidl step).
 */
public interface CocosCallbackListener extends IInterface {

    void onComplete(boolean status, String action, int seq, String extra) throws RemoteException;

    abstract class Stub extends Binder implements CocosCallbackListener {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so
         * both sides must use the same string.
         */
        static final String DESCRIPTOR = "com.talvavia.snake.CocosCallbackListener";
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CocosCallbackListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Inside the listener's own process the binder is the Stub itself, so the caller gets
            // it directly and no Parcel is made.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CocosCallbackListener) {
                return (CocosCallbackListener) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onComplete) {
                data.enforceInterface(DESCRIPTOR);
                // Reads status as an int (non-zero is true), then action, seq and extra, in the
                // order Proxy writes them.
                onComplete(data.readInt() != 0, data.readString(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements CocosCallbackListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onComplete(boolean status, String action, int seq, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(status ? 1 : 0);
                    data.writeString(action);
                    data.writeInt(seq);
                    data.writeString(extra);
                    // Flags 0 makes the call wait for the reply, and readException then rethrows
                    // an exception raised by the remote onComplete.
                    remote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
