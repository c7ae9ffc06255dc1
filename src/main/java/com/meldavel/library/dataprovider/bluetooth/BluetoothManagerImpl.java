/*
 * Drives classic Bluetooth discovery and keeps a map of found devices keyed by address, reporting
 * adapter, scan and bond changes to an OnBluetoothListener as numeric codes. init registers one
 * broadcast receiver, and run fetches the adapter and then either enables it or starts discovery.
 * Adapter broadcasts then flow through stateReceiver into handleStateChanged, onDeviceFound and
 * onBondStateChanged. Each discovery round empties the list of seen addresses. When the round
 * ends, by the timeout handler or by stopDiscovery(true), tracked devices not seen in it and still
 * disconnected are dropped. fini undoes init and must follow it.
 */
package com.meldavel.library.dataprovider.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.library.R;
import com.meldavel.library.dataprovider.device.ConnectedDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BluetoothManagerImpl implements BluetoothDeviceManager {
    private static final String TAG = "a";
    private Context context;
    private OnBluetoothListener bluetoothListener;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Devices found during discovery, keyed by hardware address; the same map object is returned
     * by getDevices, and entries last across rounds until removeStaleDevices or clearDevices drops
     * them.
     */
    private Map<String, Device> devices;
    /**
     * Addresses seen in the current discovery round, kept free of duplicates; emptied when a new
     * round starts and compared against devices when the round ends.
     */
    private List<String> discoveredAddresses;
    /**
     * Read from resources and used in milliseconds, both as the least gap between two discovery
     * starts and as the delay before the timeout handler stops a round.
     */
    private int discoveryInterval;
    /**
     * True from a start until stopDiscovery or a restart cancels it; the adapter's own
     * DISCOVERY_FINISHED broadcast only logs and does not clear it.
     */
    private volatile boolean discovering;
    private DiscoveryTimeoutHandler timeoutHandler;
    /**
     * Wall-clock milliseconds of the last discovery start; 0 lets the next start happen at once,
     * and it is reset to 0 on stop and whenever the adapter is found off.
     */
    private long lastDiscoveryTime;
    private OnBluetoothChangedListener changedListener;

    public BluetoothManagerImpl(Context context) {
        this.context = context;
        this.devices = new ConcurrentHashMap<>();
        this.discoveredAddresses = new ArrayList<>();
        this.lastDiscoveryTime = 0;
        this.discoveryInterval = context.getResources().getInteger(R.integer.bluetooth_discovery_timelong);
        this.discovering = false;
        // Handler() binds to the Looper of the constructing thread, so the manager must be built
        // on a thread that has one; the handler holds the manager only weakly.
        timeoutHandler = new DiscoveryTimeoutHandler(this);
    }

    @Override
    public void init() {
        // Must run before run or startDiscovery, because found devices and state changes reach the
        // manager only through the receiver registered here.
        registerReceivers();
    }

    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(stateReceiver, filter);
    }

    private void unregisterReceivers() {
        // Android throws if this receiver was never registered, so this needs a prior init.
        context.unregisterReceiver(stateReceiver);
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Integer.MIN_VALUE marks a missing extra; handleStateChanged then falls to
                    // its default branch and reports code 1.
                    int previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, Integer.MIN_VALUE);
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                    Log.v(TAG, "蓝牙状态变化: " + BluetoothStateNames.stateName(previousState) + "=>" + BluetoothStateNames.stateName(state));
                    handleStateChanged(intent);
                    break;
                case BluetoothAdapter.ACTION_SCAN_MODE_CHANGED:
                    previousState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_SCAN_MODE, Integer.MIN_VALUE);
                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, Integer.MIN_VALUE);
                    Log.v(TAG, "蓝牙扫描变化: " + BluetoothStateNames.scanModeName(previousState) + "=>" + BluetoothStateNames.scanModeName(state));
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    Log.v(TAG, "蓝牙扫描开始.");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    Log.v(TAG, "蓝牙扫描结束.");
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice dev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    onDeviceFound(dev);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    onBondStateChanged(intent);
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    Log.v(TAG, "ACTION_ACL_CONNECTED.");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED:
                    Log.v(TAG, "ACTION_ACL_DISCONNECT_REQUESTED.");
                    break;

                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // 连接中断
                    BluetoothDevice comBtDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    Log.v(TAG, "BLE ACTION_ACL_DISCONNECTED: " + comBtDevice.getName() + ":" + comBtDevice.getAddress());
                    // A fresh wrapper carries only the address for lookup. setConnectState marks
                    // the tracked entry, if any, as DISCONNECTED, which makes it removable at the
                    // end of a round it is not seen in. The changed listener gets this wrapper,
                    // not the tracked entry.
                    final Device mssDevice1 = new Device();
                    mssDevice1.setDevice(comBtDevice);
                    setConnectState(mssDevice1, ConnectedDevice.DISCONNECTED);
                    if (null != changedListener) {
                        changedListener.onDisconnected(mssDevice1);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Maps adapter states to listener codes: ON 2, TURNING_ON 3, OFF 4, TURNING_OFF 5, anything
     * else 1. Reaching ON, including after run called enable(), starts discovery automatically.
     */
    private void handleStateChanged(Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                onAdapterOn();
                notifyStateChanged(2);
                startDiscovery();
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                notifyStateChanged(3);
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                notifyStateChanged(5);
                break;
            case BluetoothAdapter.STATE_OFF:
                // Tracked devices are forgotten as soon as the adapter is off, before listeners
                // hear code 4.
                clearDevices();
                notifyStateChanged(4);
                break;
            default:
                notifyStateChanged(1);
                break;
        }
    }


    @Override
    public boolean run(boolean enableBtForce, boolean autoDiscovery) {
        // The adapter is fetched lazily and cached; where no adapter exists it stays null, and
        // every call reports code 1 and returns false.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        boolean success = false;
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                notifyStateChanged(4);
                if (enableBtForce) {
                    // enable() only requests the change; the later STATE_ON broadcast goes through
                    // handleStateChanged, which starts discovery whatever autoDiscovery was.
                    bluetoothAdapter.enable();
                }
            } else {
                onAdapterOn();
                notifyStateChanged(2);

                if (autoDiscovery) {
                    startDiscovery();
                }
            }

            // True means an adapter exists, not that it is on or scanning.
            success = true;
        }

        if (!success) {
            notifyStateChanged(1);
        }

        return success;
    }


    private void onAdapterOn() {
        // 蓝牙打开时调用, 目前无操作
    }


    @Override
    public void startDiscovery() {
        // With the adapter off, run(true, true) turns it on, and the actual start comes from the
        // STATE_ON broadcast; zeroing lastDiscoveryTime lets that start skip the interval check.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            lastDiscoveryTime = 0;
            run(true, true);
            return;
        }

        if (!bluetoothAdapter.isEnabled()) {
            lastDiscoveryTime = 0;
            run(true, false);
            return;
        }

        // With lastDiscoveryTime at 0 the gap is huge, so a round always starts. Example with a
        // 12000 ms interval: a call 5000 ms after the last start repeats code 9 if a round is
        // running and otherwise does nothing. A call 13000 ms after the last start cancels any
        // running round and starts a new one.
        long interval = new Date().getTime() - lastDiscoveryTime;

        //扫描间隔内不允许重启扫描, 利于设备缓存搜索, 关闭的时候, 该时间会归零
        if (bluetoothAdapter != null && interval > discoveryInterval) {
            if (discovering) {
                discovering = false;
                bluetoothAdapter.cancelDiscovery();
            }

            lastDiscoveryTime = new Date().getTime();
            bluetoothAdapter.startDiscovery();
            discovering = true;
            notifyStateChanged(9);
            // The seen list is emptied for the new round, so the stale sweep only trusts addresses
            // found in this round; later ACTION_FOUND broadcasts refill it.
            clearDiscoveredAddresses();
            // Any earlier pending timeout is replaced, so only the newest round is stopped, one
            // interval after its start.
            scheduleDiscoveryTimeout();
        } else {
            if (discovering) {
                notifyStateChanged(9);
            }
        }
    }

    @Override
    public void stopDiscovery(boolean removeStale) {
        if (bluetoothAdapter != null) {
            // Only a running round is cancelled and has its start time zeroed; the stale sweep and
            // code 11 happen even when nothing was running, as long as an adapter exists.
            if (discovering) {
                discovering = false;
                bluetoothAdapter.cancelDiscovery();

                //设置为0, 重启扫描可立即启动
                lastDiscoveryTime = 0;
            }

            if (removeStale) {
                removeStaleDevices();
            }

            notifyStateChanged(11);
        }
    }

    private void scheduleDiscoveryTimeout() {
        timeoutHandler.removeMessages(0);
        Message msg = Message.obtain();
        msg.what = 0;
        timeoutHandler.sendMessageDelayed(msg, discoveryInterval);
    }

    /**
     * Handles message 0 one interval after a round starts. It ends the round with a stale sweep
     * only if the manager still exists, has an adapter and is still discovering, and it drops any
     * exception from that stop.
     */
    private static class DiscoveryTimeoutHandler extends Handler {
        private WeakReference<BluetoothManagerImpl> managerRef;

        public DiscoveryTimeoutHandler(BluetoothManagerImpl manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    if (managerRef.get() != null && managerRef.get().bluetoothAdapter != null && managerRef.get().discovering) {
                        managerRef.get().stopDiscovery(true);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @TargetApi(18)
    private void onDeviceFound(final BluetoothDevice btDevice) {
        // With no OnBluetoothListener nothing passes, so no device is recorded; found devices are
        // always tested with isBle false.
        if (passesFilter(btDevice, false)) {
            // Recording the address as seen keeps this device through the end-of-round sweep.
            addDiscoveredAddress(btDevice.getAddress());

            Device device = getOrCreateDevice(btDevice);
            // Code 10 is sent for every accepted ACTION_FOUND, including repeats of a device
            // already in the map.
            notifyDeviceStateChanged(10, device);
        }
    }

    private void onBondStateChanged(Intent intent) {
        BluetoothDevice mdevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The wrapper serves only the address lookup and the listener callback.
        final Device device = new Device();
        device.setDevice(mdevice);
        // The bond-state constant itself is stored as the tracked entry's connect state when the
        // address is tracked, and the listener gets code 6, 7 or 8 with the wrapper.
        switch (mdevice.getBondState()) {
            case BluetoothDevice.BOND_NONE:
                setConnectState(device, BluetoothDevice.BOND_NONE);
                notifyDeviceStateChanged(6, device);
                break;
            case BluetoothDevice.BOND_BONDING:
                setConnectState(device, BluetoothDevice.BOND_BONDING);
                notifyDeviceStateChanged(7, device);
                break;
            case BluetoothDevice.BOND_BONDED:
                setConnectState(device, BluetoothDevice.BOND_BONDED);
                notifyDeviceStateChanged(8, device);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean setConnectState(Device device, int state) {
        // Looks up by the wrapped BluetoothDevice's address, which must be set; the passed Device
        // is never stored. Returns false when the address is not tracked, so the state is dropped.
        if (device != null) {
            String address = device.getDevice().getAddress();
            if (getDevices().containsKey(address)) {
                getDevices().get(address).setConnectState(state);
                return true;
            }
        }
        return false;
    }

    private Device getOrCreateDevice(final BluetoothDevice device) {
        String address = device.getAddress();
        Device bleDevice;
        // An existing entry keeps its connect state and only gets the newer BluetoothDevice
        // object.
        if (devices.containsKey(address)) {
            bleDevice = devices.get(address);
            bleDevice.setDevice(device);
        } else {
            // New entries start with connect state 0, the DISCONNECTED value, so they are swept at
            // the end of any round that does not see them.
            bleDevice = new Device();
            bleDevice.setDevice(device);
            bleDevice.setBleMode(true);
            devices.put(address, bleDevice);
        }

        return bleDevice;
    }

    @Override
    public void clearDevices() {
        devices.clear();
    }

    @Override
    public Map<String, Device> getDevices() {
        // Returns the field itself, so callers' changes affect lookups and stale sweeps.
        return devices;
    }

    private void clearDiscoveredAddresses() {
        if (discoveredAddresses != null) {
            discoveredAddresses.clear();
        }
    }

    private void addDiscoveredAddress(String address) {
        // The linear search keeps out duplicates; a round with n addresses costs on the order of n
        // squared comparisons.
        if (!discoveredAddresses.contains(address)) {
            discoveredAddresses.add(address);
        }
    }

    /**
     * Drops entries that were not seen this round and are DISCONNECTED. Example: if A, B and C are
     * tracked, only A was seen, B is connected and C is disconnected, only C is removed.
     * Candidates are gathered first and removed in a second loop.
     */
    private void removeStaleDevices() {
        List<String> orphanrers = new ArrayList<>();
        for (String address : devices.keySet()) {
            if (!discoveredAddresses.contains(address)) {
                if (devices.get(address).getConnectState() == ConnectedDevice.DISCONNECTED) {
                    orphanrers.add(address);
                }
            }
        }

        for (String address : orphanrers) {
            devices.remove(address);
        }
    }

    @Override
    public void setOnBluetoothListener(OnBluetoothListener listener) {
        bluetoothListener = listener;
    }

    /**
     * The listener alone decides which found devices are tracked.
     */
    private boolean passesFilter(BluetoothDevice btDevice, boolean isBle) {

        boolean valid = false;
        if (bluetoothListener != null) {
            valid = bluetoothListener.filterDevice(btDevice, isBle);
        }

        return valid;
    }

    private void notifyStateChanged(int action) {
        if (bluetoothListener != null) {
            bluetoothListener.onBluetoothStateChanged(action);
        }
    }

    private void notifyDeviceStateChanged(int action, Device device) {
        if (bluetoothListener != null) {
            bluetoothListener.onBluetoothStateChanged(action, device);
        }
    }

    @Override
    public void addScanFilter(String filter) {
    }

    @Override
    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    @Override
    public void setOnBluetoothChangedListener(OnBluetoothChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public void fini() {
        // Pending timeouts are dropped first so none fire after teardown. stopDiscovery(false)
        // then cancels scanning without a sweep, since the map is cleared below anyway.
        timeoutHandler.removeCallbacksAndMessages(null);
        stopDiscovery(false);
        // After this no more broadcasts reach the manager.
        unregisterReceivers();

        clearDevices();
        clearDiscoveredAddresses();
    }
}
