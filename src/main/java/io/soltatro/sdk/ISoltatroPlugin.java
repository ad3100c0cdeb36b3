/*
 * Defines the Binder IPC contract between a host and a plugin: Stub receives incoming transactions
 * and dispatches them to the implementing methods, while Proxy turns local calls into Parcels sent
 * through a remote IBinder. canAnswer, answer and command are sent one-way, so the caller returns
 * at once and results come back only through the passed callback binder. reset and showSettings
 * block until the remote side replies, and they rethrow any exception it wrote. Proxy and Stub
 * must write and read each call's fields in the same order: interface token, a presence flag, the
 * parcelable when the flag is 1, then the callback binder. A process-wide default implementation,
 * settable once, takes over a call when the remote transaction returns false.
 */
package io.soltatro.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import io.soltatro.sdk.callback.IAnswerCallback;
import io.soltatro.sdk.callback.ICanAnswerCallback;
import io.soltatro.sdk.model.Command;
import io.soltatro.sdk.model.Question;

public interface ISoltatroPlugin extends IInterface {
    void canAnswer(Question question, ICanAnswerCallback callback) throws RemoteException;
    void answer(Question question, IAnswerCallback callback) throws RemoteException;
    void command(Command command, IAnswerCallback callback) throws RemoteException;
    void reset() throws RemoteException;
    void showSettings() throws RemoteException;

    abstract class Stub extends Binder implements ISoltatroPlugin {

        /**
         * Interface token written first in every request Parcel and checked by enforceInterface on
         * receipt; both ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "io.soltatro.sdk.ISoltatroPlugin";
        /**
         * Codes tell Stub which method a Parcel is for; Proxy and Stub must agree on every number,
         * so changing one breaks calls with peers built against the old value.
         */
        static final int TRANSACTION_canAnswer = 1;
        static final int TRANSACTION_answer = 2;
        static final int TRANSACTION_command = 3;
        static final int TRANSACTION_reset = 4;
        static final int TRANSACTION_showSettings = 5;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface find it, so
         * asInterface on a same-process binder returns this object directly instead of wrapping it
         * in a Proxy.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /**
         * Returns null for a null binder, the local object when queryLocalInterface finds an
         * ISoltatroPlugin, and otherwise a new Proxy that marshals every call across processes.
         */
        public static ISoltatroPlugin asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof ISoltatroPlugin?(ISoltatroPlugin)iin:new Proxy(obj);
            }
        }

        public IBinder asBinder() { return this; }

        /**
         * Each case checks the interface token first, then reads arguments in exactly the order
         * Proxy wrote them; reading out of order would misparse the rest of the Parcel.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Question _arg0;
            ICanAnswerCallback _arg1;
            switch(code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query; replying with
                // DESCRIPTOR tells the caller which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_canAnswer:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = null;
                    // A leading 0 means the caller passed null, so the argument stays null and
                    // canAnswer must accept a null Question.
                    if (0 != data.readInt()) {
                        _arg0 = Question.CREATOR.createFromParcel(data);
                    }
                    // A null binder becomes a null callback, so canAnswer may be given no callback
                    // to report through.
                    _arg1 = ICanAnswerCallback.Stub.asInterface(data.readStrongBinder());
                    // No reply is written because Proxy sends this call with FLAG_ONEWAY and
                    // supplies no reply Parcel.
                    this.canAnswer(_arg0, _arg1);
                    return true;
                case TRANSACTION_answer:
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = null;
                    if (0 != data.readInt()) {
                        _arg0 = Question.CREATOR.createFromParcel(data);
                    }
                    IAnswerCallback _answerCallback = IAnswerCallback.Stub.asInterface(data.readStrongBinder());
                    this.answer(_arg0, _answerCallback);
                    return true;
                case TRANSACTION_command:
                    data.enforceInterface(DESCRIPTOR);
                    Command _command = null;
                    if (0 != data.readInt()) {
                        _command = Command.CREATOR.createFromParcel(data);
                    }
                    IAnswerCallback _commandCallback = IAnswerCallback.Stub.asInterface(data.readStrongBinder());
                    this.command(_command, _commandCallback);
                    return true;
                case TRANSACTION_reset:
                    data.enforceInterface(DESCRIPTOR);
                    this.reset();
                    // reset is two-way, so the reply must begin with the no-exception marker that
                    // Proxy checks with readException before returning normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_showSettings:
                    data.enforceInterface(DESCRIPTOR);
                    this.showSettings();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder, which handles the framework's own
                    // transactions and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISoltatroPlugin {

            private IBinder mRemote;
            /**
             * One slot shared by all proxies, written through setDefaultImpl and read through
             * getDefaultImpl.
             */
            public static ISoltatroPlugin sDefaultImpl;

            Proxy(IBinder remote) { mRemote = remote; }

            public IBinder asBinder() { return this.mRemote; }

            public String getInterfaceDescriptor() { return DESCRIPTOR; }

            public void canAnswer(Question question, ICanAnswerCallback callback) throws RemoteException {
                // Parcels come from a pool; the finally block returns this one even when writing
                // or transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (question != null) {
                        // The 1 or 0 flag tells Stub whether a Question follows, which lets a null
                        // argument cross the process boundary.
                        _data.writeInt(1);
                        question.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // FLAG_ONEWAY with a null reply makes this return without waiting for the
                    // plugin, and no remote exception comes back; results arrive only through the
                    // callback.
                    boolean _status = this.mRemote.transact(ISoltatroPlugin.Stub.TRANSACTION_canAnswer, _data, null, IBinder.FLAG_ONEWAY);
                    // A false status means the remote side did not handle the code; the call then
                    // goes to the default implementation if one is set, and otherwise nothing more
                    // happens.
                    if (!_status && ISoltatroPlugin.Stub.getDefaultImpl() != null) {
                        ISoltatroPlugin.Stub.getDefaultImpl().canAnswer(question, callback);

                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void answer(Question question, IAnswerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (question != null) {
                        _data.writeInt(1);
                        question.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Same one-way pattern as canAnswer, so the Answer reaches the caller later
                    // through callback.
                    boolean _status = mRemote.transact(ISoltatroPlugin.Stub.TRANSACTION_answer, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && ISoltatroPlugin.Stub.getDefaultImpl() != null) {
                        ISoltatroPlugin.Stub.getDefaultImpl().answer(question, callback);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void command(Command command, IAnswerCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (command != null) {
                        _data.writeInt(1);
                        command.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean _status = mRemote.transact(ISoltatroPlugin.Stub.TRANSACTION_command, _data, null, IBinder.FLAG_ONEWAY);
                    if (!_status && ISoltatroPlugin.Stub.getDefaultImpl() != null) {
                        ISoltatroPlugin.Stub.getDefaultImpl().command(command, callback);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this call synchronous: the thread blocks until the remote reset
                    // returns and _reply is filled.
                    boolean _status = mRemote.transact(ISoltatroPlugin.Stub.TRANSACTION_reset, _data, _reply, 0);
                    if (!_status && ISoltatroPlugin.Stub.getDefaultImpl() != null) {
                        ISoltatroPlugin.Stub.getDefaultImpl().reset();
                        return;
                    }
                    // Rethrows an exception written into the reply by the remote side; with the
                    // no-exception marker it returns normally.
                    _reply.readException();
                } finally {
                    // Both pooled Parcels are recycled on every path, including the early return
                    // after the default implementation runs.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void showSettings() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Synchronous like reset, so the caller waits until the remote showSettings
                    // has finished.
                    boolean _status = mRemote.transact(ISoltatroPlugin.Stub.TRANSACTION_showSettings, _data, _reply, 0);
                    if (!_status && ISoltatroPlugin.Stub.getDefaultImpl() != null) {
                        ISoltatroPlugin.Stub.getDefaultImpl().showSettings();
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
         * Succeeds at most once per process: any later call throws, even with null, while a first
         * call with null returns false and leaves the slot empty for a later call.
         */
        public static boolean setDefaultImpl(ISoltatroPlugin impl) {
            if (ISoltatroPlugin.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                ISoltatroPlugin.Stub.Proxy.sDefaultImpl = impl;

                return true;
            } else {
                return false;
            }
        }

        public static ISoltatroPlugin getDefaultImpl() {
            return ISoltatroPlugin.Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * No-op implementation: every method returns without doing anything, and asBinder returns null
     * because no binder backs it.
     */
    class Default implements ISoltatroPlugin {
        public void canAnswer(Question question, ICanAnswerCallback callback) throws RemoteException {
        }

        public void answer(Question question, IAnswerCallback callback) throws RemoteException {
        }

        public void command(Command command, IAnswerCallback callback) throws RemoteException {
        }

        public void reset() throws RemoteException {
        }

        public void showSettings() throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
