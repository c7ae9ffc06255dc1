/*
 * Keeps one process-wide link to the monitor service. It starts and binds the service, wraps each
 * remote call so that failures come back as the negative status codes in the class comment (or as
 * null, false or -1), and turns each callback from the service into an EventBus event carrying a
 * Bundle. The binder arrives in onServiceConnected, which registers clientCallback; until then
 * every wrapper sees service null and reports the service as unavailable. The volatile flags
 * connected, bound, monitoring, powerZeroNotified and chargingNotified are shared by the
 * callbacks, the monitoring commands and the reconnect heartbeat. Call startAndBind or bindService
 * before the device methods.
 */
package com.meldavel.fetalmonitor.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.meldavel.fetalmonitor.aidl.Device;
import com.meldavel.fetalmonitor.aidl.DeviceInfo;
import com.meldavel.fetalmonitor.aidl.MonitorClientApi;
import com.meldavel.fetalmonitor.aidl.MonitorServiceApi;
import com.meldavel.fetalmonitor.control.RemindSettings;
import com.meldavel.fetalmonitor.service.MonitorService;
import com.meldavel.framework.logging.AppLogger;
import com.meldavel.framework.util.DateUtils;
import com.meldavel.framework.util.ServiceUtils;
import com.meldavel.library.common.format.IdFormatter;
import com.meldavel.library.bean.Gravida;
import com.meldavel.library.bean.eventbus.FetalMonitorEvent;
import com.meldavel.library.bean.eventbus.MessageEvent;
import com.meldavel.library.bean.eventbus.MonitorStateEvent;
import com.meldavel.library.dataprovider.database.GravidaDao;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 胎心仪服务的管理类
 * 返回码: -99999996 成功, -99999997 失败, -99999998 服务不可用,
 * -99999999 未知错误, -99999995 缺少参数, -99999994 当前孕妇为空
 */
public class DeviceMonitorManager {
    /**
     * Eager singleton; with the constructor private, every caller of getInstance shares the same
     * flags, binder and handler below.
     */
    private static final DeviceMonitorManager instance = new DeviceMonitorManager();
    /**
     * 服务是否连接
     */
    private volatile boolean connected = false;
    /**
     * IBinder
     */
    private MonitorServiceApi service;
    /**
     * Stored as the application context by startAndBind and bindService, so the singleton does not
     * hold on to an Activity; unbind uses it only when bound is true.
     */
    private Context context;
    /**
     * 服务是否被绑定了
     */
    private volatile boolean bound;
    /**
     * 电量0通知
     */
    private volatile boolean powerZeroNotified = false;
    /**
     * 充电通知只通知一次
     * 不在充电时置为false
     */
    private volatile boolean chargingNotified = false;
    /**
     * 监护中
     */
    private volatile boolean monitoring = false;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the Looper of the
     * thread that first loads this class.
     */
    private HeartbeatHandler heartbeatHandler = new HeartbeatHandler(this);
    /**
     * 服务
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * 服务断开
         * @param name
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Posts the same service-state event that onServiceChanged sends, with a fixed state
            // of 1, because the dropped service can no longer call back itself.
            Bundle bundle = new Bundle();
            bundle.putInt("state", 1);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY, bundle));
            // The first check runs 3 s after the drop. While connected stays false,
            // HeartbeatHandler sends MessageEvent 1 and re-posts itself every 3 s, until unbind.
            connected = false;
            // 通知界面服务断开
            heartbeatHandler.sendMessageDelayed(Message.obtain(), 3000);
        }

        /**
         * 服务连接成功
         * @param name
         * @param service
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Setting connected and then removing all pending messages ends the heartbeat loop
            // started by onServiceDisconnected.
            connected = true;
            heartbeatHandler.removeCallbacksAndMessages(null);
            if (service != null) {
                // asInterface returns the local object when the service runs in this process and a
                // proxy otherwise.
                DeviceMonitorManager.this.service = MonitorServiceApi.Stub.asInterface(service);
                if (DeviceMonitorManager.this.service != null) {
                    try {
                        // Without this registration none of the clientCallback methods are
                        // invoked, so no device events reach EventBus; if it throws, the binder is
                        // still kept and only the stack trace is printed.
                        DeviceMonitorManager.this.service.register(clientCallback);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * StUB 里面的回调方法 在 MonitorService中调用
     */
    private MonitorClientApi.Stub clientCallback = new MonitorClientApi.Stub() {
        // Calls from another process arrive on binder threads, so each callback only packs its
        // arguments into a Bundle and posts it; subscribers pick their delivery thread through
        // EventBus.
        @Override
        public void onServiceChanged(int state) {
            Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_SERVICE_STATE_CHANGED_NOTIFY, bundle));
        }

        @Override
        public void onBluetoothChanged(int state, Device device) {
            // A null device selects the adapter-level event with only the state; a non-null device
            // selects the device-level event and adds the Parcelable.
            if (device != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                bundle.putParcelable("device", device);
                EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_DEVICE_STATE_CHANGED_NOTIFY, bundle));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_BLUETOOTH_STATE_CHANGED_NOTIFY, bundle));
            }
        }

        @Override
        public void onConnectStateChanged(int state, String desc) {
            Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            bundle.putString("name", desc);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_STATE_CHANGED_NOTIFY, bundle));
            // 这些连接状态下停止监护
            if (state == 6 || state == 9 || state == 10) {
                // States 6, 9 and 10 also re-arm the second reminder and post a stop-monitor
                // event; the extra device-disconnect event follows only while monitoring is true,
                // which setMonitoring(true) sets and setMonitoring(false) or disconnect clears.
                // This callback does not clear monitoring itself, so a later drop posts it again.
                RemindSettings.setSecondRemind(true);
                EventBus.getDefault().post(new MonitorStateEvent(MonitorStateEvent.RESULT_STOP_MONITOR));
                // 监护时
                if (monitoring) {
                    EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_DEVICE_DISCONNECT_NOTIFY, bundle));
                }
            }
        }

        @Override
        public void onConnectSucceed(DeviceInfo parameters, String designationMac, boolean backmotherMonitor, String cacheSymbol, int maxid) {
            // connect successful
            RemindSettings.setSecondRemind(true);
            // A fresh connection clears both once-only power flags so the low-power and charging
            // notices can fire again for this device.
            powerZeroNotified = false;
            chargingNotified = false;
            Bundle bundle = new Bundle();
            // Keys are renamed on the way out: designationMac becomes deviceId, backmotherMonitor
            // becomes monitorState and maxid becomes maxIndex; subscribers must read these names.
            bundle.putString("deviceId", designationMac);
            bundle.putBoolean("monitorState", backmotherMonitor);
            bundle.putString("cacheSymbol", cacheSymbol);
            bundle.putInt("maxIndex", maxid);
            bundle.putParcelable("parameters", parameters);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_CONNECT_SUCCEED_NOTIFY, bundle));
        }

        @Override
        public void onDeviceParameterArrived(byte[] parameters) {
            // common status data arrived
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", parameters);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_PARAMETER_DATA_NOTIFY, bundle));
            // check extra data
            if (parameters[0] == 9 && parameters.length > 2) {
                // Reached only when the first byte is 9 (the same leading byte setMonitoring
                // sends) and the array has at least three bytes. Example: {9, 1, 1} posts
                // start-monitor; {9, 1, 0} posts stop; 0x80 masks to 128, not 1, so it also posts
                // stop. A two-byte {9, 1} gets only the raw event.
                if ((parameters[2] & 0xFF) == 1) {
                    // monitor is running
                    EventBus.getDefault().post(new MonitorStateEvent(MonitorStateEvent.RESULT_START_MONITOR));
                } else {
                    // monitor is stopped
                    EventBus.getDefault().post(new MonitorStateEvent(MonitorStateEvent.RESULT_STOP_MONITOR));
                }
            }
        }

        @Override
        public void onMonitorDataArrived(int firstIndex, byte[] datas) {
            // monitor data arrived
            Bundle bundle = new Bundle();
            bundle.putInt("firstIndex", firstIndex);
            bundle.putByteArray("data", datas);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_DATA_NOTIFY, bundle));
            // The raw packet is always posted first; only an unsigned value of exactly 1 at index
            // 4 adds the fetal-movement-start event.
            if ((datas[4] & 0xFF) == 1) {
                // fetal movement start
                EventBus.getDefault().post(new MonitorStateEvent(MonitorStateEvent.RESULT_START_FETAL_MOVEMENT));
            }
        }

        @Override
        public void onMonitorReplacementDataNotify(byte[] datas) {

            // Replacement data is forwarded unchanged, with no index, unlike onMonitorDataArrived.
            Bundle bundle = new Bundle();
            bundle.putByteArray("data", datas);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_REPLACEMENT_DATA_NOTIFY, bundle));

        }

        @Override
        public void onInteractiveStateChanged(Bundle bundle) {
            // The service's own Bundle object is posted as is, so its keys are whatever the
            // service put in.
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_INTERACTIVE_STATE_NOTIFY, bundle));
        }

        @Override
        public void onPowerChangedNotify(boolean type, int power) {
            // 电量为0且未充电时只通知一次
            if (!powerZeroNotified && power == 0 && !type) {
                // Fires once per stretch of zero power while not charging. Example: (false, 0)
                // posts and sets the flag; a second (false, 0) is silent; (false, 5) clears the
                // flag below; the next (false, 0) posts again.
                powerZeroNotified = true;
                Bundle bundle = new Bundle();
                bundle.putInt("amount", power);
                EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_LOW_POSER_NOTIFY, bundle));
            }
            // 监护中充电只通知一次
            if (!chargingNotified && type && monitoring) {
                // Only while monitoring is true; the flag is also cleared by setMonitoring(false)
                // and onConnectSucceed, so each session or connection can be told about charging
                // once.
                chargingNotified = true;
                Bundle bundle = new Bundle();
                bundle.putBoolean("type", type);
                EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_CHARGE_STATE_NOTIFY, bundle));
            }

            // 充电或电量大于0时
            if (type || power > 0) {
                // The resets run after the checks, so a flag set in this pass is not cleared in
                // the same pass. Example: (true, 0) while monitoring posts the charge notice and
                // clears powerZeroNotified; a later (false, 0) posts low power and clears
                // chargingNotified.
                powerZeroNotified = false;
            }
            if (!type) {
                chargingNotified = false;
            }
            // The general power event is posted on every call, after any once-only notice.
            Bundle bundle = new Bundle();
            bundle.putBoolean("type", type);
            bundle.putInt("amount", power);
            EventBus.getDefault().post(new FetalMonitorEvent<>(FetalMonitorEvent.BROADCAST_MONITOR_POWER_CHANGED_NOTIFY, bundle));

        }
    };

    private DeviceMonitorManager() {
    }

    public static DeviceMonitorManager getInstance() {
        return instance;
    }

    /**
     * @param activity
     */
    public void startAndBind(Activity activity) {
        context = activity.getApplicationContext();
        // bindService below passes flags 0, which does not create the service, so it is started
        // here first; a started service also keeps running after unbind.
        ServiceUtils.startService(context, new Intent(context, MonitorService.class));
        getInstance().bindService(context);
    }

    /**
     * 绑定胎心仪服务
     *
     * @param context
     */
    public void bindService(Context context) {
        DeviceMonitorManager.this.context = context.getApplicationContext();
        // bound records the result of bindService; with flags 0 onServiceConnected runs only once
        // the service is running, so connected and service stay unset until then.
        bound = context.bindService(new Intent(context, MonitorService.class), serviceConnection, 0);
    }

    /**
     * 取消绑定胎心仪服务
     */
    public void unbind() {
        if (bound) {
            // Clearing bound stops the heartbeat from re-posting at its next run.
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    /**
     * 获取蓝牙 4.0 2.0
     *
     * @return
     */
    public int getBluetoothMode() {
        // Shared error mapping used by the int wrappers: service null gives -99999998
        // (unavailable), a DeadObjectException, matched by class name, also gives -99999998, and
        // any other RemoteException gives -99999999. Here the service's mode value is returned
        // directly, in the same int range as the codes.
        try {
            if (service != null) {
                return service.getBluetoothMode();
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
        return -99999998;
    }

    /**
     * 设置蓝牙 4.0 2.0
     *
     * @param context
     * @param mode
     * @return
     */
    public int toggleBluetoothMode(Context context, int mode) {
        try {
            if (service != null) {
                Log.v("", "------------------>MODE_TEST.toggleBluetoothMode: " + mode);
                // After the service accepts the mode, it is stopped through the context argument,
                // so the service runs again only once started anew; a refused mode returns
                // -99999997 and leaves it running.
                if (service.setBluetoothMode(mode)) {
                    Log.v("", "------------------>MODE_TEST.toggleBluetoothMode: stopService");
                    context.stopService(new Intent(context, MonitorService.class));
                    return -99999996;
                } else {
                    return -99999997;
                }
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
        return -99999998;
    }

    /**
     * 启动胎心仪
     *
     * @return
     */
    public int runDevice() {
        try {
            if (service != null) {
                // The service's boolean is mapped to -99999996 for true and -99999997 for false;
                // the same mapping is used by startDiscovery, createBond and getMonitorState.
                boolean success = service.run();
                return success ? -99999996 : -99999997;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    /**
     * 开始扫描
     */
    public int startDiscovery() {
        try {
            if (service != null) {
                return service.startDiscovery() ? -99999996 : -99999997;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    /**
     * 停止扫描
     *
     * @return
     */
    public int stopDiscovery() {
        try {
            if (service != null) {
                // No result comes back from the service, so success means only that the remote
                // call returned; simpleConnect and setConnectStateFlagged follow the same rule.
                service.stopDiscovery();
                return -99999996;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    /**
     * 配对
     *
     * @param device
     * @return
     */
    public int createBond(Device device) {
        try {
            if (service != null) {
                return service.createBond(device) ? -99999996 : -99999997;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    /**
     * 蓝牙连接
     */
    public int simpleConnect(Device device) {
        try {
            if (service != null) {
                service.simpleConnect(device);
                return -99999996;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    /**
     * Checks the current gravida before touching the service: none gives -99999994; an id of zero
     * or less, an empty name or an empty device id gives -99999995 after logging all three.
     * Example: id 12 with an empty name but a nickname set passes, and the service gets "12" and
     * the nickname.
     */
    public int connect(Device device) {
        Gravida gravida = GravidaDao.getCurrentGravida();
        if (gravida != null) {
            int userid = gravida.getGravidaId();
            String username = gravida.getGravidaName();
            String designationMac = gravida.getDeviceId();
            if (TextUtils.isEmpty(username)) {
                // TextUtils.isEmpty treats null and "" alike, so either falls back to the
                // nickname, which the next check may still reject.
                username = gravida.getNickName();
            }
            if (userid > 0 && username != null && username.length() > 0 && designationMac != null && designationMac.length() > 0) {
                try {
                    if (service != null) {
                        // The gravida's stored device id goes to the service together with the
                        // Device chosen by the caller.
                        return service.connect(device, designationMac, String.valueOf(userid), username) ? -99999996 : -99999997;
                    }
                    return -99999998;
                } catch (RemoteException e) {
                    if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                        return -99999998;
                    }
                    return -99999999;
                }
            } else {
                AppLogger.getInstance().error("user info: userid=>" + userid + ", user name=>" + username + ", device id=>" + designationMac);
                return -99999995;
            }
        }
        return -99999994;
    }

    public int setConnectState(Device device, int state) {
        // Defaults differential to true; use setConnectStateFlagged to pass false.
        return setConnectStateFlagged(device, state, true);
    }

    public int setConnectStateFlagged(Device device, int state, boolean differential) {
        try {
            if (service != null) {
                service.setConnectState(device, state, differential);
                return -99999996;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    public boolean disconnect() {
        try {
            if (service != null) {
                // monitoring is cleared before the remote call and only when a binder exists, so
                // it is false even if the call then fails; with no binder the flag is left as is.
                monitoring = false;
                return service.disconnect();
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
            }
            return false;
        }
        return false;
    }

    public Map<String, Device> getDeviceList() {
        try {
            if (service != null) {
                // null covers no binder, a failed call and a null from the service alike; callers
                // cannot tell these apart.
                return service.getDeviceList();
            }
        } catch (RemoteException e) {
        }
        return null;
    }

    public void clearDeviceList() {
        try {
            if (service != null) {
                // Failures are swallowed, so the caller gets no sign the list was not cleared.
                service.clearDeviceList();
            }
        } catch (RemoteException e) {
        }
    }

    public byte[] getDiskCacheData() {
        try {
            if (service != null) {
                // Same null rule as getDeviceList.
                return service.getDiskCacheData();
            }
        } catch (RemoteException e) {
        }
        return null;
    }

    /**
     * The start packet is 26 bytes: 9, 1, then the 14-character yyyyMMddHHmmss timestamp and the
     * formatted gravida id, which leaves 10 bytes; a longer string makes arraycopy throw
     * IndexOutOfBoundsException, which is not caught here, and a shorter one leaves trailing zero
     * bytes. The stop packet is {9, 0}. The flags change before the service check, so they change
     * even when -99999998 is returned, and the service's own result is passed straight through.
     */
    public int setMonitoring(boolean state) {
        try {
            byte[] data;
            if (state) {
                Gravida gravida = GravidaDao.getCurrentGravida();
                if (gravida == null) {
                    return -99999994;
                }
                monitoring = true;
                data = new byte[26];
                data[0] = 9;
                data[1] = 1;
                String dataStr = DateUtils.format(new Date(), "yyyyMMddHHmmss") + IdFormatter.format(gravida.getGravidaId());
                byte[] dates = dataStr.getBytes();
                System.arraycopy(dates, 0, data, 2, dates.length);
            } else {
                monitoring = false;
                // Stopping re-arms the charging notice for the next monitoring session.
                chargingNotified = false;
                data = new byte[2];
                data[0] = 9;
                data[1] = 0;
            }
            if (service != null) {
                return service.requestDeviceParameter(data);
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    public boolean clearSendBlock() {
        try {
            if (service != null) {
                // false covers no binder, a failure, or the service's own false.
                return service.clearSendBlock();
            }
        } catch (RemoteException e) {
        }
        return false;
    }

    public int requestDeviceStatus() {
        try {
            byte[] data = new byte[1];
            // One-byte request sent through the same raw path as requestDeviceParameter; the
            // service's result is returned unchanged.
            data[0] = 17;
            if (service != null) {
                return service.requestDeviceParameter(data);
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    public int requestDeviceConfig() {
        try {
            byte[] data = new byte[1];
            // Same as requestDeviceStatus, with 16 as the only byte.
            data[0] = 16;
            if (service != null) {
                return service.requestDeviceParameter(data);
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }


    public int requestDeviceParameter(byte[] data) {
        try {
            if (service != null) {
                // Passes any caller-built payload to the service; the helpers above build fixed
                // payloads and call this same remote method.
                return service.requestDeviceParameter(data);
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    public DeviceInfo getDeviceInfo() {
        try {
            if (service != null) {
                // null when there is no binder or the call fails.
                return service.getDeviceInfo();
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
            }
            return null;
        }
        return null;
    }

    public long getStartMonitorTime() {
        try {
            if (service != null) {
                // -1 marks no binder or a failed call; any other value is the service's own.
                return service.getStartMonitorTime();
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
            }
            return -1;
        }
        return -1;
    }

    public String getCacheKey() {
        try {
            if (service != null) {
                // null when there is no binder or the call fails.
                return service.getCacheKey();
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
            }
            return null;
        }
        return null;
    }

    public boolean startSync() {
        try {
            if (service != null) {
                // false covers no binder, a failure, or the service's own false.
                return service.startSync();
            }
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
            }
            return false;
        }
        return false;
    }

    public boolean removeRecord(boolean locked) {
        try {
            if (service != null) {
                // true only when a binder exists and the remote call returned without an
                // exception.
                service.removeRecord(locked);
                return true;
            }
            return false;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {

            }
        }
        return false;
    }

    public int getMonitorState() {
        try {
            if (service != null) {
                return service.getMonitorState() ? -99999996 : -99999997;
            }
            return -99999998;
        } catch (RemoteException e) {
            if (e.getClass().getName().equals("android.os.DeadObjectException")) {
                return -99999998;
            }
            return -99999999;
        }
    }

    /**
     * This holds the manager weakly. Each message re-posts itself after 3 s only while the manager
     * is still bound and disconnected.
     */
    private static class HeartbeatHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding the manager; a cleared reference
         * ends the loop.
         */
        private WeakReference<DeviceMonitorManager> reference;

        private HeartbeatHandler(DeviceMonitorManager parent) {
            reference = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference != null && reference.get() != null) {
                DeviceMonitorManager deviceMonitorManager = reference.get();
                // Both conditions are needed: connected true ends the loop after the service comes
                // back, bound false ends it after unbind; in either case nothing is re-posted and
                // the chain stops.
                if (!deviceMonitorManager.connected && deviceMonitorManager.bound) {
                    EventBus.getDefault().post(new MessageEvent<>(MessageEvent.NOTIFY_FETAL_MONITOR_SERVICE_RECOVER));
                    // Re-posts through the manager's field, which is this same handler, so
                    // removeCallbacksAndMessages in onServiceConnected cancels it.
                    deviceMonitorManager.heartbeatHandler.sendMessageDelayed(Message.obtain(), 3000);
                }
            }
        }
    }


}
