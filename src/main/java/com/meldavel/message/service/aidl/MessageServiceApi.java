/*
 * The binder interface of the message service. Through it a client registers a MessageClientApi
 * callback, unregisters, sets a gravida id, and reads or sets two boolean change flags. It follows
 * the same Stub and Proxy pattern as MessageClientApi: the Proxy packs a call into a Parcel and
 * transacts, and the Stub's onTransact unpacks it and calls the method. register shows how a
 * callback crosses: the Proxy writes the callback's binder, and the Stub turns it back into a
 * MessageClientApi through MessageClientApi.Stub.asInterface. Across processes the service
 * therefore holds a Proxy to the client. Every call is synchronous, and every boolean travels as
 * an int.
 */
package com.meldavel.message.service.aidl;

/**
 * 消息服务接口 (MessageService's binder).
 * In the form the aidl tool generates from MessageServiceApi.aidl.
 */
public interface MessageServiceApi extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements MessageServiceApi {
        /**
         * Must match the token the Proxy writes; enforceInterface in onTransact compares against
         * it.
         */
        private static final java.lang.String DESCRIPTOR = "com.meldavel.message.service.aidl.MessageServiceApi";

        /**
         * Lets asInterface hand back this object directly to callers in the same process.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /** Cast an IBinder object into a MessageServiceApi interface, generating a proxy if needed. */
        public static MessageServiceApi asInterface(android.os.IBinder obj) {
            if ((obj == null)) { return null; }
            // If the binder belongs to this process, the object itself is returned and no parcels
            // are used.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageServiceApi))) { return ((MessageServiceApi) iin); }
            return new MessageServiceApi.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder() { return this; }

        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: { reply.writeString(descriptor); return true; }
                case TRANSACTION_register: {
                    data.enforceInterface(descriptor);
                    // Turns the client's binder back into a callback interface; a null binder
                    // gives a null callback, so register may receive null.
                    MessageClientApi _arg0 = MessageClientApi.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegister: {
                    data.enforceInterface(descriptor);
                    // No argument is sent, so which callback is dropped is decided entirely by the
                    // implementation.
                    this.unRegister();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setGraviadId: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    // The result is written after writeNoException, because the Proxy reads the
                    // exception status first and the value after it.
                    boolean _result = this.setGraviadId(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getUserChange: {
                    data.enforceInterface(descriptor);
                    // The flag is returned as 1 or 0; the Proxy maps any non-zero value to true.
                    boolean _result = this.getUserChange();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getMessageChange: {
                    data.enforceInterface(descriptor);
                    // Same encoding as getUserChange: the boolean goes back as an int.
                    boolean _result = this.getMessageChange();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_setUserChange: {
                    data.enforceInterface(descriptor);
                    // Any non-zero int counts as true; the Proxy only ever sends 1 or 0.
                    boolean _arg0 = (0!=data.readInt());
                    this.setUserChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMessageChange: {
                    data.enforceInterface(descriptor);
                    // Decoded the same way as setUserChange's argument.
                    boolean _arg0 = (0!=data.readInt());
                    this.setMessageChange(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes fall through to Binder's default handling, which also covers the
                // framework's built-in transactions.
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements MessageServiceApi {
            private android.os.IBinder mRemote;

            /**
             * mRemote is the service's binder; every Proxy method transacts on it.
             */
            Proxy(android.os.IBinder remote) { mRemote = remote; }

            @Override public android.os.IBinder asBinder() { return mRemote; }

            public java.lang.String getInterfaceDescriptor() { return DESCRIPTOR; }

            /**
             * The callback's binder, not a copy of it, is what crosses: the service can then call
             * the client through that binder, which arrives there as a MessageClientApi Proxy.
             */
            @Override public void register(MessageClientApi messageClientApi) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder instead of throwing a
                    // NullPointerException on asBinder.
                    _data.writeStrongBinder(((((messageClientApi)!=null))?((messageClientApi).asBinder()):(null)));
                    // Flag 0 makes the call synchronous: the client blocks until the service's
                    // register returns.
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // Rethrows on the client any exception that the service reported while
                    // registering.
                    _reply.readException();
                } finally {
                    // The finally block returns both pooled parcels even when transact throws a
                    // RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void unRegister() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the interface token is sent; the service side decides what
                    // unregistering removes.
                    mRemote.transact(Stub.TRANSACTION_unRegister, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean setGraviadId(int gravidaId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The gravida id goes over as a plain int, the only payload of this call.
                    _data.writeInt(gravidaId);
                    mRemote.transact(Stub.TRANSACTION_setGraviadId, _data, _reply, 0);
                    _reply.readException();
                    // Reached only if readException did not throw; the finally block still
                    // recycles both parcels if it did.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean getUserChange() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getUserChange, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero reply counts as true.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean getMessageChange() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMessageChange, _data, _reply, 0);
                    _reply.readException();
                    // Decoded the same way as getUserChange's reply.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void setUserChange(boolean changed) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean is sent as 1 or 0, matching the Stub's non-zero test.
                    _data.writeInt(((changed)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setUserChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void setMessageChange(boolean changed) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The same encoding as setUserChange.
                    _data.writeInt(((changed)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setMessageChange, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position. For example,
         * setGraviadId is FIRST_CALL_TRANSACTION + 2. Putting a new method in the middle renumbers
         * the later ones, so both sides must be built from the same definition.
         */
        static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unRegister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setGraviadId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getUserChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getMessageChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setUserChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setMessageChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    }

    /**
     * The service gets the client's callback through this; across processes it arrives as a
     * MessageClientApi Proxy.
     */
    void register(MessageClientApi messageClientApi) throws android.os.RemoteException;

    void unRegister() throws android.os.RemoteException;

    /**
     * Returns a boolean from the service. The Proxy only carries that value back; what it reports
     * is decided by the implementation.
     */
    boolean setGraviadId(int gravidaId) throws android.os.RemoteException;

    boolean getUserChange() throws android.os.RemoteException;

    boolean getMessageChange() throws android.os.RemoteException;

    void setUserChange(boolean changed) throws android.os.RemoteException;

    void setMessageChange(boolean changed) throws android.os.RemoteException;
}
