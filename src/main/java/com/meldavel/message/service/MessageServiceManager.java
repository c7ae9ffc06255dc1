package com.meldavel.message.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.meldavel.framework.util.CollectionUtils;
import com.meldavel.framework.util.ServiceUtils;
import com.meldavel.library.bean.eventbus.MessageServiceEvent;
import com.meldavel.library.dataprovider.database.MessageDao;
import com.meldavel.message.service.aidl.Message;
import com.meldavel.message.service.aidl.MessageClientApi;
import com.meldavel.message.service.aidl.MessageServiceApi;
import com.meldavel.user.UserStorage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps one process-wide connection to MessageService and turns its callbacks into EventBus
 * events. start launches the service and then binds. When the binding connects, ServiceConnector
 * stores the proxy in serviceApi, registers clientStub for callbacks, pushes the stored gravida id
 * and posts an unread-changed event. The proxy methods return false while serviceApi is null.
 * After a disconnect, ReconnectHandler posts a restart event every 3 seconds until the connector
 * is connected again, and unbind ends that chain.
 */
public class MessageServiceManager {
    private static final MessageServiceManager INSTANCE = new MessageServiceManager();
    private ServiceConnector connection;
    /**
     * Holds bindService's return, which means the request was accepted, not that
     * onServiceConnected has run.
     */
    private volatile boolean bound;
    private Context context;
    private MessageServiceApi serviceApi;

    public static MessageServiceManager getInstance() {
        return INSTANCE;
    }

    private MessageServiceManager() {
        this.connection = new ServiceConnector(this);
    }

    /**
     * The callback binder handed to the service in onServiceConnected; its methods run on binder
     * threads, and EventBus delivers each posted event according to each subscriber's thread mode.
     */
    private MessageClientApi.Stub clientStub = new MessageClientApi.Stub() {

        @Override
        public void userChangeNotify() throws RemoteException {
            MessageServiceEvent event = new MessageServiceEvent<>(MessageServiceEvent.NOTIFY_USER_STATE_CHANGED);
            EventBus.getDefault().post(event);
        }

        @Override
        public void messageChangeNotify(List<Message> messageList) {
            if (!CollectionUtils.isEmpty(messageList)) {
                MessageServiceEvent event = new MessageServiceEvent<>(MessageServiceEvent.NOTIFY_MESSAGE_STATE_CHANGED, messageList);
                EventBus.getDefault().post(event);
                // Each non-empty list also triggers an unread-changed event after the
                // state-changed event.
                postConnectedEvent();
                // Notification data
                List<Message> newList = new ArrayList<>();
                int size = messageList.size();
                // Only messages with extra data type 0 go into the monitor event. Example: types
                // [0, 2, 0] give a list of two, and a list with no type 0 posts no third event.
                for (int i=0; i<size; i++) {
                    Message message = messageList.get(i);
                    if (message.getExtraDataType() == 0) {
                        newList.add(message);
                    }
                }
                if (!CollectionUtils.isEmpty(newList)) {
                    MessageServiceEvent newEvent = new MessageServiceEvent<>(MessageServiceEvent.NOTIFY_NEW_MESSAGE_FOR_MONITOR_MESSAGE, newList);
                    EventBus.getDefault().post(newEvent);
                }
            }
        }

        @Override
        public boolean hasTopPageIsMessageChat(int gravidaId) throws RemoteException {
            // Always answers false to the service.
            return false;
        }
    };

    public void start(Context context) {
        this.context = context;
        Context mContext = this.context;
        // The service is started first because bind passes flag 0 rather than BIND_AUTO_CREATE, so
        // the binding connects only while the service is already running.
        ServiceUtils.startService(mContext, new Intent(mContext, MessageService.class));
        this.bind(this.context);
    }

    public void bind(Context context) {
        this.context = context;
        this.bound = context.bindService(new Intent(context, MessageService.class), connection, 0);
    }

    public void unbind() {
        // A second call does nothing, since bound is cleared. A pending disconnected-event chain
        // ends here too.
        if (bound) {
            this.context.unbindService(connection);
            connection.reconnectHandler.removeCallbacksAndMessages(null);
            bound = false;
            // Cleared so the manager keeps no Context after unbinding; start or bind must supply
            // one again.
            this.context = null;
        }
    }

    public void setUserChange(boolean update) {
        // Does nothing before the service connects; a RemoteException is printed and swallowed.
        if (this.serviceApi != null) {
            try {
                this.serviceApi.setUserChange(update);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean getUserChange() {
        // Returns false before the connection exists or after a RemoteException.
        if (serviceApi != null) {
            try {
                return this.serviceApi.getUserChange();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean setGraviadId(int graviadId) {
        boolean result = false;
        // Stays false when unconnected or when the remote call throws.
        if (serviceApi != null) {
            try {
                result = serviceApi.setGraviadId(graviadId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void postConnectedEvent() {
        MessageServiceEvent event = new MessageServiceEvent<>(MessageServiceEvent.NOTIFY_UNREAD_MESSAGE_CHANGED);
        EventBus.getDefault().post(event);
    }

    public int getDataCount() {
        // Counts unread messages for the stored gravida id straight from the local database
        // through MessageDao, so it does not need the service binding.
        MessageDao dao = new MessageDao();
        int mGravidaId = UserStorage.getGravidaId();
        return dao.countUnreadMessages(mGravidaId);
    }

    /**
     * Posts a disconnected event every 3 seconds until the service is connected again.
     */
    private static class ReconnectHandler extends Handler {

        private WeakReference<ServiceConnector> connector;

        private ReconnectHandler(ServiceConnector connector) {
            this.connector = new WeakReference<>(connector);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each handled message schedules the next one 3 seconds later, so the chain runs only
            // while the connector still exists and is not connected.
            if (this.connector != null && this.connector.get() != null && !this.connector.get().isConnected()) {
                MessageServiceEvent event = new MessageServiceEvent(MessageServiceEvent.NOTIFY_MESSAGE_SERVICE_RESTART);
                EventBus.getDefault().post(event);
                this.sendMessageDelayed(android.os.Message.obtain(), 3000);
            }
        }
    }

    public static class ServiceConnector implements ServiceConnection {
        private WeakReference<MessageServiceManager> manager;
        private volatile boolean connected = false;
        /**
         * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that
         * first loads MessageServiceManager.
         */
        private ReconnectHandler reconnectHandler = new ReconnectHandler(this);

        public boolean isConnected() {
            return connected;
        }

        private ServiceConnector(MessageServiceManager manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            connected = true;
            // connected is set and queued restart messages are removed before anything else, so
            // the chain stops even when the binder or manager is null.
            this.reconnectHandler.removeCallbacksAndMessages(null);
            if (iBinder != null && this.manager.get() != null) {
                this.manager.get().serviceApi = MessageServiceApi.Stub.asInterface(iBinder);
                try {
                    // Registers the callback, pushes the current gravida id, then posts the
                    // unread-changed event; a RemoteException from register skips the other two.
                    this.manager.get().serviceApi.register(this.manager.get().clientStub);
                    this.manager.get().setGraviadId(UserStorage.getGravidaId());
                    this.manager.get().postConnectedEvent();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            connected = false;
            // The first restart event comes 3 seconds after the disconnect; handleMessage repeats
            // it from there.
            reconnectHandler.sendMessageDelayed(android.os.Message.obtain(), 3000);
        }
    }
}
