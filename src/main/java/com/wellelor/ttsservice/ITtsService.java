/*
 * Server side of a two-method binder interface: Stub registers itself under DESCRIPTOR and, in
 * onTransact, unpacks each incoming call and runs the subclass's speak or stop. Arguments are read
 * in the order the caller wrote them, text, then type, then queueMode. A handled call answers with
 * an empty reply holding no exception; unknown codes go to Binder's own handling.
 */
package com.wellelor.ttsservice;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of BoyTTSService (action com.wellelor.service.tts), written as the AIDL
 * compiler writes it: interface ITtsService { void speak(String text, int type, int queueMode);
 * void stop(); }
 */
public interface ITtsService extends IInterface {

	void speak(String text, int type, int queueMode) throws RemoteException;

	void stop() throws RemoteException;

	abstract class Stub extends Binder implements ITtsService {
		private static final String DESCRIPTOR = "com.wellelor.ttsservice.ITtsService";
		/**
		 * Codes follow declaration order, speak first and stop next; a client has to send the same
		 * numbers.
		 */
		static final int TRANSACTION_speak = FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_stop = FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case TRANSACTION_speak:
				// Throws when the parcel's interface token is not DESCRIPTOR, so a call meant for
				// another interface never reaches speak.
				data.enforceInterface(DESCRIPTOR);
				speak(data.readString(), data.readInt(), data.readInt());
				reply.writeNoException();
				return true;
			case TRANSACTION_stop:
				data.enforceInterface(DESCRIPTOR);
				stop();
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
