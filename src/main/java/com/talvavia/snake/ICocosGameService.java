/*
 * Defines the calls the game process makes on CocosGameService over Binder: registering and
 * unregistering a CocosCallbackListener, a call with no result, and a call that answers a boolean.
 * A client turns the service's IBinder into an ICocosGameService with ServiceStub.asInterface.
 * Across processes that gives a Proxy, which starts each Parcel with the interface token, writes
 * the arguments and sends them under one of four transaction codes. On the service side,
 * ServiceStub.onTransact checks the token, reads the arguments in the same order and calls the
 * matching abstract method.
 */
package com.talvavia.snake;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * CocosGameService's interface for the game process (written by hand in the form aidl generates,
 * since the build has no aidl step; the stub keeps the callers' name ServiceStub).
 */
public interface ICocosGameService extends IInterface {

    void registerListener(CocosCallbackListener cb) throws RemoteException;

    void unregisterListener(CocosCallbackListener cb) throws RemoteException;

    void asynchronousCall(String action, String data) throws RemoteException;

    boolean synchronousCallWithBoolean(String action, String data) throws RemoteException;

    abstract class ServiceStub extends Binder implements ICocosGameService {
        static final String DESCRIPTOR = "com.talvavia.snake.ICocosGameService";
        /**
         * Transaction codes. Each Proxy method and its case in onTransact must use the same code.
         */
        static final int REGISTER = IBinder.FIRST_CALL_TRANSACTION;
        static final int UNREGISTER = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int ASYNC_CALL = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int SYNC_CALL = IBinder.FIRST_CALL_TRANSACTION + 3;

        public ServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICocosGameService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICocosGameService) {
                return (ICocosGameService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case REGISTER:
                case UNREGISTER:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder, and asInterface wraps it in a
                    // CocosCallbackListener Proxy so the service can call back into the game
                    // process. A null binder gives a null listener, which is passed on unchanged.
                    CocosCallbackListener cb = CocosCallbackListener.Stub.asInterface(data.readStrongBinder());
                    if (code == REGISTER) {
                        registerListener(cb);
                    } else {
                        unregisterListener(cb);
                    }
                    reply.writeNoException();
                    return true;
                case ASYNC_CALL:
                    data.enforceInterface(DESCRIPTOR);
                    asynchronousCall(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                case SYNC_CALL:
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = synchronousCallWithBoolean(data.readString(), data.readString());
                    reply.writeNoException();
                    // The exception header goes before the result because Proxy.call consumes it
                    // with readException before synchronousCallWithBoolean reads the int.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICocosGameService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends data under code and waits for the reply (flags 0). data is recycled here in
             * every case, so callers must not touch it afterwards. The reply is returned
             * unrecycled, and each caller recycles it after reading any result. readException
             * rethrows an exception the service raised.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request Parcel begins with the interface token, which the service's
             * enforceInterface checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void registerListener(CocosCallbackListener cb) throws RemoteException {
                Parcel data = start();
                // A null listener is sent as a null binder.
                data.writeStrongBinder(cb == null ? null : cb.asBinder());
                call(REGISTER, data).recycle();
            }

            @Override
            public void unregisterListener(CocosCallbackListener cb) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(cb == null ? null : cb.asBinder());
                call(UNREGISTER, data).recycle();
            }

            @Override
            public void asynchronousCall(String action, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(action);
                data.writeString(value);
                call(ASYNC_CALL, data).recycle();
            }

            @Override
            public boolean synchronousCallWithBoolean(String action, String value) throws RemoteException {
                Parcel data = start();
                data.writeString(action);
                data.writeString(value);
                Parcel reply = call(SYNC_CALL, data);
                // The service writes the boolean as 1 or 0, and any non-zero int reads as true.
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }
        }
    }
}
