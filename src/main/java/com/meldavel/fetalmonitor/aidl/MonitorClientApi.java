/*
 * Carries the monitor service's notifications to a client across processes. Stub is the receiving
 * side, which the client extends and hands to the service; Proxy is the sending side, which the
 * service holds. Each Proxy method writes the interface token and its arguments in declared order
 * and sends them under a fixed transaction code. Stub.onTransact checks the token, reads the
 * arguments in that same order, runs the method and writes a success reply. Nullable objects are
 * preceded by an int flag: 1 when an object follows, 0 for null. Both ends must agree on the codes
 * and the argument order.
 */
package com.meldavel.fetalmonitor.aidl;

/**
 * 胎心仪服务回调接口: the service calls its client (DeviceMonitorManager) back through it.
 * In the form the aidl tool generates from MonitorClientApi.aidl.
 */
public interface MonitorClientApi extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements MonitorClientApi {
        /**
         * Written as the token in front of every call's arguments and checked on receipt, so a
         * Parcel meant for another interface is rejected. asInterface also uses it to find a local
         * implementation.
         */
        private static final java.lang.String DESCRIPTOR = "com.meldavel.fetalmonitor.aidl.MonitorClientApi";

        /**
         * attachInterface records this object under DESCRIPTOR. That lets queryLocalInterface hand
         * it back directly when caller and callee share a process.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /** Cast an IBinder object into a MonitorClientApi interface, generating a proxy if needed. */
        public static MonitorClientApi asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if ((obj == null)) { return null; }
            // This is non-null only when obj is a local Binder that attached this descriptor, that
            // is, when the callback lives in the same process.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MonitorClientApi))) { return ((MonitorClientApi) iin); }
            // Otherwise the calls must cross processes, so each method is marshalled through a new
            // Proxy that wraps obj.
            return new MonitorClientApi.Stub.Proxy(obj);
        }

        /**
         * The local stub is its own binder; Proxy.asBinder returns the remote binder instead.
         */
        @Override public android.os.IBinder asBinder() { return this; }

        /**
         * Cross-process calls arrive here on a binder thread of the receiving process, not the
         * main thread. Implementations that touch views must therefore move to the main thread
         * themselves. In-process calls reach the methods directly and skip this method.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // INTERFACE_TRANSACTION is the system's descriptor query; the answer tells a peer
                // which interface this binder implements.
                case INTERFACE_TRANSACTION: { reply.writeString(descriptor); return true; }
                case TRANSACTION_onServiceChanged: {
                    // Throws if the Parcel's leading token is not DESCRIPTOR, before any argument
                    // is read; the same check opens every case.
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    this.onServiceChanged(_arg0);
                    // Marks the reply as exception-free, so the Proxy's readException returns
                    // normally. If the method throws instead, this line is never reached and the
                    // exception is reported back to the caller's readException.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBluetoothChanged: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    // A flag of 0 means the sender passed null. Otherwise the Device fields follow
                    // and Device.CREATOR rebuilds them, so the callee gets a copy, not the
                    // sender's object.
                    Device _arg1 = ((0!=data.readInt())?(Device.CREATOR.createFromParcel(data)):(null));
                    this.onBluetoothChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectStateChanged: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    // readString returns null when the sender wrote a null desc.
                    String _arg1 = data.readString();
                    this.onConnectStateChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onConnectSucceed: {
                    data.enforceInterface(descriptor);
                    // The reads mirror the Proxy's writes: flagged DeviceInfo, MAC string, boolean
                    // as int, cache string, then int. Reading one of them out of order would shift
                    // every later value.
                    DeviceInfo _arg0 = ((0!=data.readInt())?(DeviceInfo.CREATOR.createFromParcel(data)):(null));
                    String _arg1 = data.readString();
                    // Booleans cross as ints, and any nonzero int reads as true.
                    boolean _arg2 = (0!=data.readInt());
                    String _arg3 = data.readString();
                    int _arg4 = data.readInt();
                    this.onConnectSucceed(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onDeviceParameterArrived: {
                    data.enforceInterface(descriptor);
                    // createByteArray reads a length and then that many bytes. An array sent as
                    // null comes back as null, and an empty array as a zero-length array.
                    byte[] _arg0 = data.createByteArray();
                    this.onDeviceParameterArrived(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMonitorDataArrived: {
                    data.enforceInterface(descriptor);
                    // firstIndex is read before the data array, in the same order the Proxy writes
                    // them.
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    this.onMonitorDataArrived(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onMonitorReplacementDataNotify: {
                    data.enforceInterface(descriptor);
                    byte[] _arg0 = data.createByteArray();
                    this.onMonitorReplacementDataNotify(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onInteractiveStateChanged: {
                    data.enforceInterface(descriptor);
                    // The Bundle uses the same presence-flag scheme as the Parcelable arguments.
                    android.os.Bundle _arg0 = ((0!=data.readInt())?(android.os.Bundle.CREATOR.createFromParcel(data)):(null));
                    this.onInteractiveStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPowerChangedNotify: {
                    data.enforceInterface(descriptor);
                    // The boolean is read before the power value, in the order the Proxy writes
                    // them.
                    boolean _arg0 = (0!=data.readInt());
                    int _arg1 = data.readInt();
                    this.onPowerChangedNotify(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Unlisted codes, including any that a newer peer adds, go to Binder.onTransact.
                // It handles the system codes and returns false for the rest.
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Sending side, held by whoever received this callback binder. Every method follows one
         * pattern. It obtains two pooled Parcels, writes the token and arguments, and transacts
         * synchronously. It then rethrows any remote exception and recycles both Parcels in
         * finally, so they go back to the pool even when transact throws.
         */
        private static class Proxy implements MonitorClientApi {
            private android.os.IBinder mRemote;

            /**
             * mRemote is the receiving process's binder. If that process has died, transact throws
             * DeadObjectException, which is a RemoteException.
             */
            Proxy(android.os.IBinder remote) { mRemote = remote; }

            @Override public android.os.IBinder asBinder() { return mRemote; }

            /**
             * Not part of the interface; it reports the token this proxy writes.
             */
            public java.lang.String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override public void onServiceChanged(int state) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // Flags 0 make this a two-way call, so the sending thread waits until the
                    // client's method has returned. A slow callback therefore also holds up the
                    // service thread that sent it.
                    mRemote.transact(Stub.TRANSACTION_onServiceChanged, _data, _reply, 0);
                    // Rethrows in the sender any exception the client's method threw.
                    _reply.readException();
                } finally {
                    // The reply is recycled before the data Parcel; both are recycled whether or
                    // not the call succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onBluetoothChanged(int state, Device device) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // The presence flag is written before the Device fields, because the Stub case
                    // reads it first. Parcel flags 0 mean plain argument marshalling.
                    if ((device)!=null) { _data.writeInt(1); device.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onBluetoothChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onConnectStateChanged(int state, String desc) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    // desc needs no flag, because writeString encodes null itself.
                    _data.writeString(desc);
                    mRemote.transact(Stub.TRANSACTION_onConnectStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onConnectSucceed(DeviceInfo parameters, String designationMac, boolean backmotherMonitor, String cacheSymbol, int maxid) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the DeviceInfo gets a presence flag; the two strings may be null
                    // without one.
                    if ((parameters)!=null) { _data.writeInt(1); parameters.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(designationMac);
                    // backmotherMonitor is encoded as 1 or 0.
                    _data.writeInt(((backmotherMonitor)?(1):(0)));
                    _data.writeString(cacheSymbol);
                    _data.writeInt(maxid);
                    mRemote.transact(Stub.TRANSACTION_onConnectSucceed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onDeviceParameterArrived(byte[] parameters) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray stores the length first, so the Stub knows how many bytes to
                    // read; null is stored as length -1.
                    _data.writeByteArray(parameters);
                    mRemote.transact(Stub.TRANSACTION_onDeviceParameterArrived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onMonitorDataArrived(int firstIndex, byte[] datas) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(firstIndex);
                    // The index goes first and the array second, the order the Stub case reads
                    // them.
                    _data.writeByteArray(datas);
                    mRemote.transact(Stub.TRANSACTION_onMonitorDataArrived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onMonitorReplacementDataNotify(byte[] datas) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(datas);
                    mRemote.transact(Stub.TRANSACTION_onMonitorReplacementDataNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onInteractiveStateChanged(android.os.Bundle bundle) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Bundle.writeToParcel writes the bundle's contents after the flag; the Stub
                    // rebuilds them with Bundle.CREATOR.
                    if ((bundle)!=null) { _data.writeInt(1); bundle.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_onInteractiveStateChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void onPowerChangedNotify(boolean type, int power) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // type travels as 1 or 0, before power.
                    _data.writeInt(((type)?(1):(0)));
                    _data.writeInt(power);
                    mRemote.transact(Stub.TRANSACTION_onPowerChangedNotify, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * The codes run consecutively from FIRST_CALL_TRANSACTION in declaration order. Inserting
         * or reordering a method renumbers the later ones, so both processes must be built from
         * the same definition or calls land in the wrong case.
         */
        static final int TRANSACTION_onServiceChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onBluetoothChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onConnectStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onConnectSucceed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onDeviceParameterArrived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onMonitorDataArrived = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onMonitorReplacementDataNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onInteractiveStateChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onPowerChangedNotify = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    }

    /**
     * Code FIRST_CALL_TRANSACTION + 0; the state is passed through as a raw int.
     */
    void onServiceChanged(int state) throws android.os.RemoteException;

    void onBluetoothChanged(int state, Device device) throws android.os.RemoteException;

    void onConnectStateChanged(int state, String desc) throws android.os.RemoteException;

    /**
     * The only callback with five arguments; its wire order is fixed by the Stub case for
     * TRANSACTION_onConnectSucceed.
     */
    void onConnectSucceed(DeviceInfo parameters, String designationMac, boolean backmotherMonitor, String cacheSymbol, int maxid) throws android.os.RemoteException;

    void onDeviceParameterArrived(byte[] parameters) throws android.os.RemoteException;

    /**
     * firstIndex and datas travel in one transaction, so the receiver always gets them together.
     */
    void onMonitorDataArrived(int firstIndex, byte[] datas) throws android.os.RemoteException;

    void onMonitorReplacementDataNotify(byte[] datas) throws android.os.RemoteException;

    /**
     * bundle may be null; the presence flag carries that across.
     */
    void onInteractiveStateChanged(android.os.Bundle bundle) throws android.os.RemoteException;

    void onPowerChangedNotify(boolean type, int power) throws android.os.RemoteException;
}
