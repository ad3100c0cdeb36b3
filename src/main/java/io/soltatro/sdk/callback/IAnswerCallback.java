/*
 * Defines the Binder callback through which an Answer is delivered back to whoever supplied the
 * callback. Stub reads an incoming Answer from the Parcel and calls answer on the receiving side,
 * while Proxy writes the Answer and sends it through the remote binder. Unlike the one-way plugin
 * requests, each call here is synchronous, so the sender blocks until the receiver's answer method
 * returns.
 */
package io.soltatro.sdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import io.soltatro.sdk.model.Answer;

public interface IAnswerCallback extends IInterface{
    void answer(Answer answer) throws RemoteException;

    abstract class Stub extends Binder implements IAnswerCallback {

        /**
         * Token checked by enforceInterface; must match on both sides for a callback to be
         * accepted.
         */
        private static final String DESCRIPTOR = "io.soltatro.sdk.callback.IAnswerCallback";
        static final int TRANSACTION_answer = 1;

        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /**
         * A binder from this process yields the callback object itself, so answer is called
         * directly; any other binder is wrapped in a Proxy.
         */
        public static IAnswerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IAnswerCallback ? (IAnswerCallback)iin : new IAnswerCallback.Stub.Proxy(obj);
            }
        }

        public IBinder asBinder() { return this; }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_answer:
                    data.enforceInterface(DESCRIPTOR);
                    Answer _arg0 = null;
                    // A 0 flag means the sender passed a null Answer, so implementations of answer
                    // must accept null.
                    if (0 != data.readInt()) {
                        _arg0 = Answer.CREATOR.createFromParcel(data);
                    }

                    this.answer(_arg0);
                    // Marks success so the sending Proxy's readException returns without throwing.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAnswerCallback {

            private IBinder mRemote;
            public static IAnswerCallback sDefaultImpl;

            Proxy(IBinder remote) { mRemote = remote; }

            public IBinder asBinder() { return mRemote; }

            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            public void answer(Answer answer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (answer != null) {
                        _data.writeInt(1);
                        answer.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the sender wait for the reply; a false status means the
                    // receiver did not handle this code.
                    boolean _status = mRemote.transact(IAnswerCallback.Stub.TRANSACTION_answer, _data, _reply, 0);
                    // With no default implementation set, an unhandled call still reaches
                    // readException on an empty reply.
                    if (!_status && IAnswerCallback.Stub.getDefaultImpl() != null) {
                        IAnswerCallback.Stub.getDefaultImpl().answer(answer);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Same once-only rule as the plugin's setDefaultImpl: a second call throws, and null is
         * refused with false.
         */
        public static boolean setDefaultImpl(IAnswerCallback impl) {
            if (IAnswerCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                IAnswerCallback.Stub.Proxy.sDefaultImpl = impl;

                return true;
            } else {
                return false;
            }
        }

        public static IAnswerCallback getDefaultImpl() { return IAnswerCallback.Stub.Proxy.sDefaultImpl; }
    }

    /**
     * No-op callback: answer discards its argument, and asBinder returns null since no binder
     * backs it.
     */
    class Default implements IAnswerCallback {
        public void answer(Answer answer) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
