/*
 * Lets a client drive the fetal-monitor service across processes. It covers registering and
 * unregistering the callback binder, scanning, bonding, connecting and disconnecting devices,
 * sending parameter commands, and reading device, monitoring and cache state. A client turns the
 * service's binder into this interface with Stub.asInterface and calls the Proxy; the service
 * extends Stub and answers in onTransact. Every call is synchronous: the Proxy writes the token
 * and arguments, blocks in transact, rethrows any remote exception, and then reads the single
 * return value. Results follow a no-exception header, booleans travel as ints, and nullable
 * Parcelables travel behind a 1/0 flag.
 */
package com.meldavel.fetalmonitor.aidl;

/**
 * 胎心仪服务接口 (MonitorService's binder, MonitorServiceApiImpl).
 * In the form the aidl tool generates from MonitorServiceApi.aidl.
 */
public interface MonitorServiceApi extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements MonitorServiceApi {
        /**
         * Token that each Proxy call writes first and each Stub case checks. It differs from
         * MonitorClientApi's token, so a binder of one interface cannot be driven through the
         * other.
         */
        private static final java.lang.String DESCRIPTOR = "com.meldavel.fetalmonitor.aidl.MonitorServiceApi";

        /**
         * Registering under DESCRIPTOR lets a same-process caller get this object back from
         * asInterface and skip marshalling.
         */
        public Stub() { this.attachInterface(this, DESCRIPTOR); }

        /** Cast an IBinder object into a MonitorServiceApi interface, generating a proxy if needed. */
        public static MonitorServiceApi asInterface(android.os.IBinder obj) {
            // A null binder, for example before the service connection is up, gives a null
            // interface that callers must check.
            if ((obj == null)) { return null; }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process case: calls go straight to the service object as ordinary Java calls, so
            // argument objects are shared, not copied.
            if (((iin != null) && (iin instanceof MonitorServiceApi))) { return ((MonitorServiceApi) iin); }
            // Cross-process case: each call becomes one transaction through a Proxy.
            return new MonitorServiceApi.Stub.Proxy(obj);
        }

        @Override public android.os.IBinder asBinder() { return this; }

        /**
         * Each case reads its arguments in the order the matching Proxy method wrote them. It then
         * writes the no-exception header followed by at most one result, which the Proxy reads in
         * the same order.
         */
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: { reply.writeString(descriptor); return true; }
                case TRANSACTION_register: {
                    data.enforceInterface(descriptor);
                    // The callback arrives as a raw binder and is wrapped by
                    // MonitorClientApi.Stub.asInterface. A callback from another process becomes a
                    // MonitorClientApi proxy, one from this process stays the object itself, and a
                    // null binder registers as null.
                    MonitorClientApi _arg0 = MonitorClientApi.Stub.asInterface(data.readStrongBinder());
                    this.register(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegister: {
                    data.enforceInterface(descriptor);
                    // Takes no arguments, so the reply carries only the no-exception header.
                    this.unRegister();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_run: {
                    data.enforceInterface(descriptor);
                    // Boolean results are written as 1 or 0 after the header; the Proxy reads any
                    // nonzero int as true.
                    boolean _result = this.run();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getBluetoothMode: {
                    data.enforceInterface(descriptor);
                    int _result = this.getBluetoothMode();
                    reply.writeNoException();
                    // The int result is written unchanged after the header.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setBluetoothMode: {
                    data.enforceInterface(descriptor);
                    int _arg0 = data.readInt();
                    boolean _result = this.setBluetoothMode(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_startDiscovery: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.startDiscovery();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_stopDiscovery: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.stopDiscovery();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_createBond: {
                    data.enforceInterface(descriptor);
                    // The Device arrives behind its presence flag. It is null when the client
                    // passed null, so the service sees null rather than an empty Device.
                    Device _arg0 = ((0!=data.readInt())?(Device.CREATOR.createFromParcel(data)):(null));
                    boolean _result = this.createBond(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getDeviceList: {
                    data.enforceInterface(descriptor);
                    // The raw Map is written with writeMap. Every key and value must be a type
                    // that Parcel.writeValue accepts, or marshalling the reply fails after the
                    // service method has already run.
                    java.util.Map _result = this.getDeviceList();
                    reply.writeNoException();
                    reply.writeMap(_result);
                    return true;
                }
                case TRANSACTION_clearDeviceList: {
                    data.enforceInterface(descriptor);
                    // The service method runs before the header is written, so any exception it
                    // throws reaches the client instead of the header.
                    this.clearDeviceList();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_simpleConnect: {
                    data.enforceInterface(descriptor);
                    Device _arg0 = ((0!=data.readInt())?(Device.CREATOR.createFromParcel(data)):(null));
                    boolean _result = this.simpleConnect(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(descriptor);
                    // The flagged Device is followed by three strings in order: userName,
                    // pregnantTime, then uId. Any of the strings may be null.
                    Device _arg0 = ((0!=data.readInt())?(Device.CREATOR.createFromParcel(data)):(null));
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    boolean _result = this.connect(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.disconnect();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_requestDeviceParameter: {
                    data.enforceInterface(descriptor);
                    // The command bytes arrive exactly as the client sent them, or null if the
                    // client sent null. The int result goes back unchanged.
                    byte[] _arg0 = data.createByteArray();
                    int _result = this.requestDeviceParameter(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_clearSendBlock: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.clearSendBlock();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getDeviceInfo: {
                    data.enforceInterface(descriptor);
                    DeviceInfo _result = this.getDeviceInfo();
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value.
                    // DeviceInfo.writeToParcel ignores flags, so the bytes are the same as for an
                    // argument. The presence flag lets a null DeviceInfo reach the client as null.
                    if ((_result)!=null) { reply.writeInt(1); _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE); } else { reply.writeInt(0); }
                    return true;
                }
                case TRANSACTION_getMonitorState: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.getMonitorState();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_startSync: {
                    data.enforceInterface(descriptor);
                    boolean _result = this.startSync();
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                case TRANSACTION_getCacheKey: {
                    data.enforceInterface(descriptor);
                    String _result = this.getCacheKey();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getStartMonitorTime: {
                    data.enforceInterface(descriptor);
                    long _result = this.getStartMonitorTime();
                    reply.writeNoException();
                    // The start time is written with writeLong, matching readLong in the Proxy.
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_setConnectState: {
                    data.enforceInterface(descriptor);
                    // Three arguments arrive in order: the flagged Device, the connect-state int,
                    // then the reconnect flag as an int.
                    Device _arg0 = ((0!=data.readInt())?(Device.CREATOR.createFromParcel(data)):(null));
                    int _arg1 = data.readInt();
                    boolean _arg2 = (0!=data.readInt());
                    this.setConnectState(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getDiskCacheData: {
                    data.enforceInterface(descriptor);
                    byte[] _result = this.getDiskCacheData();
                    reply.writeNoException();
                    // A null array from the service reaches the client as null.
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_removeRecord: {
                    data.enforceInterface(descriptor);
                    // isStopMonitor is decoded as true for any nonzero int.
                    boolean _arg0 = (0!=data.readInt());
                    boolean _result = this.removeRecord(_arg0);
                    reply.writeNoException();
                    reply.writeInt(((_result)?(1):(0)));
                    return true;
                }
                // Unlisted codes go to Binder.onTransact, which handles the system codes and
                // returns false for the rest.
                default: return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side sender; one instance wraps the service binder that asInterface returned.
         * Each method allocates two Parcels and recycles them in finally, even when transact or
         * readException throws. It then returns the result read after the exception header.
         */
        private static class Proxy implements MonitorServiceApi {
            private android.os.IBinder mRemote;

            /**
             * mRemote is the service's binder. If the service process has died, every call throws
             * DeadObjectException, which is a RemoteException.
             */
            Proxy(android.os.IBinder remote) { mRemote = remote; }

            @Override public android.os.IBinder asBinder() { return mRemote; }

            public java.lang.String getInterfaceDescriptor() { return DESCRIPTOR; }

            @Override public void register(MonitorClientApi callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the callback's binder, not a copy, so the service holds a live
                    // reference and can call back into this process. A null callback sends a null
                    // binder.
                    _data.writeStrongBinder(((((callback)!=null))?((callback).asBinder()):(null)));
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public void unRegister() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_unRegister, _data, _reply, 0);
                    // Rethrows here any exception the service threw in unRegister.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean run() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                // Assigned only after readException succeeds. If readException throws, the method
                // leaves through finally without a result.
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Blocks until the service's run has returned. Calling it from the main thread
                    // stalls the UI for as long as the service takes.
                    mRemote.transact(Stub.TRANSACTION_run, _data, _reply, 0);
                    _reply.readException();
                    // Reads 0 as false and any other int as true.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public int getBluetoothMode() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getBluetoothMode, _data, _reply, 0);
                    _reply.readException();
                    // The mode comes back as a plain int, exactly as the service returned it.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean setBluetoothMode(int mode) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // mode is sent as given; the Proxy does not check its range.
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_setBluetoothMode, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean startDiscovery() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startDiscovery, _data, _reply, 0);
                    _reply.readException();
                    // Like the other boolean calls, this reports only what the service returned;
                    // the scan results come through other calls.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean stopDiscovery() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_stopDiscovery, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean createBond(Device device) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag, then the Device's own fields with flags 0: its
                    // BluetoothDevice, BLE flag and connect state.
                    if ((device)!=null) { _data.writeInt(1); device.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_createBond, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public java.util.Map getDeviceList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.Map _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceList, _data, _reply, 0);
                    _reply.readException();
                    // readHashMap needs a class loader to rebuild Parcelable values and uses this
                    // Proxy's, so classes visible to this module resolve. The result is a new
                    // HashMap in this process, or null if the service returned null.
                    _result = _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void clearDeviceList() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearDeviceList, _data, _reply, 0);
                    // The call returns after the service's clearDeviceList has finished, because
                    // the transaction is two-way.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public boolean simpleConnect(Device device) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((device)!=null) { _data.writeInt(1); device.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    mRemote.transact(Stub.TRANSACTION_simpleConnect, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean connect(Device device, String userName, String pregnantTime, String uId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the fields in the order the Stub reads them: flagged Device, then
                    // userName, pregnantTime and uId.
                    if ((device)!=null) { _data.writeInt(1); device.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeString(userName);
                    _data.writeString(pregnantTime);
                    _data.writeString(uId);
                    mRemote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean disconnect() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_disconnect, _data, _reply, 0);
                    _reply.readException();
                    // Decodes the boolean after the header, like every boolean call.
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public int requestDeviceParameter(byte[] cmdValue) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // cmdValue is written with its length first; a null array is sent as null.
                    _data.writeByteArray(cmdValue);
                    mRemote.transact(Stub.TRANSACTION_requestDeviceParameter, _data, _reply, 0);
                    _reply.readException();
                    // The int result is read only after readException has confirmed success.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean clearSendBlock() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clearSendBlock, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public DeviceInfo getDeviceInfo() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                DeviceInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDeviceInfo, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the service had no DeviceInfo; otherwise returns a new
                    // copy built by DeviceInfo.CREATOR.
                    _result = ((0!=_reply.readInt())?(DeviceInfo.CREATOR.createFromParcel(_reply)):(null));
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean getMonitorState() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMonitorState, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean startSync() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_startSync, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public String getCacheKey() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getCacheKey, _data, _reply, 0);
                    _reply.readException();
                    // May be null if the service returned null.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public long getStartMonitorTime() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getStartMonitorTime, _data, _reply, 0);
                    _reply.readException();
                    // Read with readLong, so the full 64-bit value survives the transfer.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public void setConnectState(Device device, int connectState, boolean isNeedReconnect) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The Device goes before connectState and isNeedReconnect, the order that
                    // setConnectState's Stub case reads.
                    if ((device)!=null) { _data.writeInt(1); device.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeInt(connectState);
                    _data.writeInt(((isNeedReconnect)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_setConnectState, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override public byte[] getDiskCacheData() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getDiskCacheData, _data, _reply, 0);
                    _reply.readException();
                    // createByteArray returns null when the service returned null, and otherwise a
                    // new array in this process.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override public boolean removeRecord(boolean isStopMonitor) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // isStopMonitor is encoded as 1 or 0.
                    _data.writeInt(((isStopMonitor)?(1):(0)));
                    mRemote.transact(Stub.TRANSACTION_removeRecord, _data, _reply, 0);
                    _reply.readException();
                    _result = (0!=_reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * The codes follow declaration order from FIRST_CALL_TRANSACTION. Inserting or reordering
         * a method renumbers the later ones on one side only unless both sides are rebuilt from
         * the same definition.
         */
        static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unRegister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_run = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getBluetoothMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setBluetoothMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_startDiscovery = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_stopDiscovery = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_createBond = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getDeviceList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_clearDeviceList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_simpleConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_connect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_disconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_requestDeviceParameter = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_clearSendBlock = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_getDeviceInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_getMonitorState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_startSync = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getCacheKey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getStartMonitorTime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_setConnectState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_getDiskCacheData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_removeRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    }

    /**
     * The callback crosses as a binder reference, so the service can keep calling it until the
     * client process goes away.
     */
    void register(MonitorClientApi callback) throws android.os.RemoteException;

    void unRegister() throws android.os.RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION + 2; the boolean is whatever the service's run returns.
     */
    boolean run() throws android.os.RemoteException;

    int getBluetoothMode() throws android.os.RemoteException;

    boolean setBluetoothMode(int mode) throws android.os.RemoteException;

    boolean startDiscovery() throws android.os.RemoteException;

    boolean stopDiscovery() throws android.os.RemoteException;

    boolean createBond(Device device) throws android.os.RemoteException;

    /**
     * The type is raw, so callers must check and cast keys and values themselves; any type that
     * writeValue supports may come back.
     */
    java.util.Map getDeviceList() throws android.os.RemoteException;

    void clearDeviceList() throws android.os.RemoteException;

    boolean simpleConnect(Device device) throws android.os.RemoteException;

    /**
     * Takes a nullable Device plus three nullable strings.
     */
    boolean connect(Device device, String userName, String pregnantTime, String uId) throws android.os.RemoteException;

    boolean disconnect() throws android.os.RemoteException;

    /**
     * cmdValue may be null; the int result is passed through unchanged.
     */
    int requestDeviceParameter(byte[] cmdValue) throws android.os.RemoteException;

    boolean clearSendBlock() throws android.os.RemoteException;

    /**
     * Returns a copy, or null when the service has none; changing the copy does not change the
     * service's object.
     */
    DeviceInfo getDeviceInfo() throws android.os.RemoteException;

    boolean getMonitorState() throws android.os.RemoteException;

    boolean startSync() throws android.os.RemoteException;

    String getCacheKey() throws android.os.RemoteException;

    long getStartMonitorTime() throws android.os.RemoteException;

    /**
     * The only call with three arguments and no result.
     */
    void setConnectState(Device device, int connectState, boolean isNeedReconnect) throws android.os.RemoteException;

    /**
     * Returns a new array in the caller's process, or null.
     */
    byte[] getDiskCacheData() throws android.os.RemoteException;

    /**
     * Code FIRST_CALL_TRANSACTION + 22, the last one assigned.
     */
    boolean removeRecord(boolean isStopMonitor) throws android.os.RemoteException;
}
