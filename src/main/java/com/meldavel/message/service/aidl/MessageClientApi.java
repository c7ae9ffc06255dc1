/*
 * Binder interface through which the service calls its client back: it announces user and message
 * changes, and it asks a yes-or-no question about a gravida id. Stub is the receiving side:
 * onTransact picks the method by transaction code, checks the interface token, unpacks the
 * arguments, calls the method and writes the result. Proxy is the calling side: it packs the token
 * and arguments, transacts, rethrows any remote exception, reads the result and recycles both
 * parcels. asInterface returns the object itself inside its own process and a Proxy across
 * processes.
 */
package com.meldavel.message.service.aidl;

/**
 * 消息服务回调接口: MessageService calls its client (MessageServiceManager) back through it.
 * In the form the aidl tool generates from MessageClientApi.aidl.
 */
public interface MessageClientApi extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements MessageClientApi {
        /**
         * Both sides must use the same string; enforceInterface rejects a call whose token
         * differs.
         */
        private static final java.lang.String DESCRIPTOR = "com.meldavel.message.service.aidl.MessageClientApi";

        /**
         * Registering the descriptor lets queryLocalInterface find this object when the caller is
         * in the same process.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /** Cast an IBinder object into a MessageClientApi interface, generating a proxy if needed. */
        public static MessageClientApi asInterface(android.os.IBinder obj) {
            if ((obj == null)) { return null; }
            // A non-null result means the binder is local, so the calls go straight to the object
            // without any parceling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageClientApi))) { return ((MessageClientApi) iin); }
            return new MessageClientApi.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder() { return this; }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers a descriptor query from the framework with this interface's name.
                case INTERFACE_TRANSACTION: { reply.writeString(descriptor); return true; }
                case TRANSACTION_userChangeNotify: {
                    data.enforceInterface(descriptor);
                    this.userChangeNotify();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_messageChangeNotify: {
                    data.enforceInterface(descriptor);
                    // Rebuilds each entry through Message.CREATOR, so doctorReply is null on every
                    // message here. A list written as null comes back as null.
                    java.util.List<Message> _arg0 = data.createTypedArrayList(Message.CREATOR);
                    this.messageChangeNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_hasTopPageIsMessageChat: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    boolean _result = this.hasTopPageIsMessageChat(_arg0);
                    reply.writeNoException();
                    // The boolean goes back as an int, 1 or 0; the Proxy reads any non-zero int as
                    // true.
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // Codes not listed here, including the binder's built-in ones, go to Binder's own
                // handling.
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MessageClientApi {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) { mRemote = remote; }

            @Override public android.os.IBinder asBinder() { return mRemote; }

            public java.lang.String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override public void userChangeNotify() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: the caller waits until the client's
                    // method returns.
                    mRemote.transact(Stub.TRANSACTION_userChangeNotify, _data, _reply, 0);
                    // Rethrows on this side any exception that the client's onTransact reported
                    // instead of writeNoException.
                    _reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so the pooled parcels are
                    // always given back.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void messageChangeNotify(java.util.List<Message> messageList) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(messageList);
                    mRemote.transact(Stub.TRANSACTION_messageChangeNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean hasTopPageIsMessageChat(int gravidaId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(gravidaId);
                    mRemote.transact(Stub.TRANSACTION_hasTopPageIsMessageChat, _data, _reply, 0);
                    _reply.readException();
                    // Read only after readException, because the reply holds the exception status
                    // first and the result after it.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Codes are FIRST_CALL_TRANSACTION plus the method's position: 0, 1 and 2 here. Caller and
         * callee must be built with the same numbers, or a call reaches the wrong method.
         */
        static final int TRANSACTION_userChangeNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_messageChangeNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_hasTopPageIsMessageChat = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    }

    void userChangeNotify() throws android.os.RemoteException;

    void messageChangeNotify(java.util.List<Message> messageList) throws android.os.RemoteException;

    boolean hasTopPageIsMessageChat(int gravidaId) throws android.os.RemoteException;
}
