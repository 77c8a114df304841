/*
 * Defines a two-call binder contract, one sending image bytes and returning a string and one
 * returning a boolean, plus the code that carries it between processes. A service subclasses Stub,
 * whose onTransact unpacks each incoming Parcel, calls the matching method and writes the reply. A
 * client passes its IBinder to asInterface and gets either the in-process object or a Proxy that
 * marshals arguments and calls transact. Both sides must share DESCRIPTOR and the transaction
 * codes. A default implementation, set once, answers on the client when the remote side does not
 * handle a call.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOfflineOcrAidlInterface extends IInterface {

    abstract class Stub extends Binder implements IOfflineOcrAidlInterface {

        /**
         * Interface token the proxy writes before each call; enforceInterface on the service side
         * throws if the incoming token differs.
         */
        private static final String DESCRIPTOR = "com.baidu.paddle.lite.baoyi.ocr.IOfflineOcrAidlInterface";

        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, so renumbering breaks peers
         * that still use the old values.
         */
        static final int TRANSACTION_identityToImageByte = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_isServiceEffective = (IBinder.FIRST_CALL_TRANSACTION + 1);

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder owned by this process gives the Stub itself, skipping
         * marshalling; anything else is wrapped in a new Proxy.
         */
        public static IOfflineOcrAidlInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if ((iin != null) && (iin instanceof IOfflineOcrAidlInterface)) {
                return ((IOfflineOcrAidlInterface) iin);
            }

            return new IOfflineOcrAidlInterface.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                // Framework query for the descriptor of the interface behind this binder.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_identityToImageByte: {
                    // Arguments are read in the order the Proxy wrote them, and the no-exception
                    // header precedes the result because the Proxy calls readException before
                    // reading it.
                    data.enforceInterface(DESCRIPTOR);
                    byte[] imgData = data.createByteArray();
                    String result = identityToImageByte(imgData);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_isServiceEffective: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isServiceEffective();
                    reply.writeNoException();
                    // The boolean is sent as int 1 or 0, and the Proxy reads any nonzero value as
                    // true.
                    reply.writeInt((result) ? (1) : (0));
                    return true;
                }

                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IOfflineOcrAidlInterface {

            public static IOfflineOcrAidlInterface sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String identityToImageByte(byte[] imgData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(imgData);
                    boolean _status = mRemote.transact(TRANSACTION_identityToImageByte, _data,
                            _reply, 0);

                    // transact returns false when the remote side did not handle the code; only
                    // then, and only with a default set, is the call answered locally instead of
                    // from the reply.
                    if (!_status && (IOfflineOcrAidlInterface.Stub.getDefaultImpl() != null)) {
                        return IOfflineOcrAidlInterface.Stub.getDefaultImpl()
                                .identityToImageByte(imgData);
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both Parcels return to the pool on every path, including the early default
                    // return.
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            @Override
            public boolean isServiceEffective() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_isServiceEffective, _data,
                            _reply, 0);

                    if (!_status && (IOfflineOcrAidlInterface.Stub.getDefaultImpl() != null)) {
                        return IOfflineOcrAidlInterface.Stub.getDefaultImpl().isServiceEffective();
                    }

                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }

        /**
         * Returns true only when no default was set yet and impl is non-null; otherwise the
         * existing value stays and it returns false.
         */
        public static boolean setDefaultImpl(IOfflineOcrAidlInterface impl) {
            // The default implementation can only be set once
            if ((Stub.Proxy.sDefaultImpl) != null) {
                return false;
            }
            if (impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IOfflineOcrAidlInterface getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    String identityToImageByte(byte[] imgData) throws RemoteException;

    boolean isServiceEffective() throws RemoteException;

    /**
     * Answers null, false and a null binder, and can be passed to setDefaultImpl.
     */
    class Default implements IOfflineOcrAidlInterface {

        @Override
        public String identityToImageByte(byte[] imgData) {
            return null;
        }

        @Override
        public boolean isServiceEffective() {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
