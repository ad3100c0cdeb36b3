/*
 * Defines a one-method Binder interface that carries a single boolean reply across processes. Its
 * parts are a Stub for the receiving side to extend and a private Proxy that asInterface gives the
 * calling side. A Proxy call writes the interface token and the flag, as an int, into a Parcel and
 * transacts. The Stub's onTransact checks the token, turns the int back into a boolean and calls
 * the implementation. If the transaction reports it was not handled, the Proxy passes the call to
 * a process-wide default set through setDefaultImpl.
 */
package io.soltatro.sdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICanAnswerCallback extends IInterface {
    void canAnswer(boolean canAnswer) throws RemoteException;

    abstract class Stub extends Binder implements ICanAnswerCallback {

        private static final String DESCRIPTOR = "io.soltatro.sdk.callback.ICanAnswerCallback";
        static final int TRANSACTION_canAnswer = 1;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface returns it in the
         * same process, which lets asInterface skip the Proxy.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        public static ICanAnswerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // In the same process the object itself is returned and calls are direct;
                // otherwise the binder is wrapped in a Proxy that marshals each call.
                return iin != null && iin instanceof ICanAnswerCallback ? (ICanAnswerCallback)iin : new ICanAnswerCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() { return this; }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_canAnswer:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true, matching the Proxy, which writes 1 for true
                    // and 0 for false.
                    boolean _arg0 = 0 != data.readInt();
                    this.canAnswer(_arg0);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ICanAnswerCallback {

            private IBinder mRemote;
            /**
             * Shared by every Proxy in the process and written only through setDefaultImpl.
             */
            public static ICanAnswerCallback sDefaultImpl;

            Proxy(IBinder remote) { mRemote = remote; }

            public IBinder asBinder() { return mRemote; }

            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            public void canAnswer(boolean canAnswer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(canAnswer ? 1 : 0);
                    boolean _status = mRemote.transact(ICanAnswerCallback.Stub.TRANSACTION_canAnswer, _data, _reply, 0);
                    // The default runs only when transact returns false, meaning the far side did
                    // not handle the code; the reply is then never read.
                    if (!_status && ICanAnswerCallback.Stub.getDefaultImpl() != null) {
                        ICanAnswerCallback.Stub.getDefaultImpl().canAnswer(canAnswer);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(ICanAnswerCallback impl) {
            // Once a default is set, every later call throws, even one passing null; a null impl
            // before that just returns false and stores nothing.
            if (ICanAnswerCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ICanAnswerCallback.Stub.Proxy.sDefaultImpl = impl;

                return true;
            } else {
                return false;
            }
        }

        public static ICanAnswerCallback getDefaultImpl() { return ICanAnswerCallback.Stub.Proxy.sDefaultImpl; }
    }

    class Default implements ICanAnswerCallback {
        public void canAnswer(boolean canAnswer) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
