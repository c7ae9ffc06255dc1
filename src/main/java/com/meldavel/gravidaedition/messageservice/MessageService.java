/*
 * Keeps a TCP message connection alive in a service. On creation it reads a stored gravida id and
 * connects only when the id is positive. TcpClient then calls connectSucceed, which sends a
 * connect request and starts a repeating heartbeat alarm that re-enters onStartCommand. Incoming
 * packets are dispatched by type to refresh the heartbeat time, replace the contact list or store
 * new messages, and then the registered client callback is notified. Bound clients use
 * mMessageServiceProvider, whose flags and gravida id live in preferences and so outlive the
 * service. A changed id or a failed heartbeat disconnects and reruns the startup path.
 */
package com.meldavel.gravidaedition.messageservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.meldavel.gravidaedition.MainActivity;
import com.meldavel.gravidaedition.R;
import com.meldavel.gravidaedition.aidl.MessageClientApi;
import com.meldavel.gravidaedition.aidl.MessageServiceApi;
import com.meldavel.gravidaedition.db.ContactDbHelper;
import com.meldavel.gravidaedition.db.MessageDbHelper;
import com.meldavel.gravidaedition.business.util.HeartbeatAlarmUtil;
import com.meldavel.gravidaedition.business.util.ServerConfig;
import com.meldavel.gravidaedition.entity.Contact;
import com.meldavel.service.protocol.ConnectRequest;
import com.meldavel.service.protocol.ConnectResponse;
import com.meldavel.service.protocol.Message;
import com.meldavel.service.protocol.MessageList;
import com.meldavel.service.protocol.MessageListReceipt;
import com.meldavel.service.protocol.UserInfo;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息服务相关
 * */
public class MessageService extends Service implements TcpClient.TcpClientListener{

    /**
     * Packet type codes passed to TcpClient.send and matched by number in
     * onArrivesCompletePackage. Type 0 is the heartbeat and carries an empty payload.
     */
    public static final short PACKET_TYPE_NONE = 0;
    public static final short PACKET_TYPE_CONNECT_REQUEST = 1;
    public static final short PACKET_TYPE_CONNECT_RESPONSE = 2;
    public static final short PACKET_TYPE_MESSAGE_LIST = 3;
    public static final short PACKET_TYPE_MESSAGE_LIST_RECEIPT = 4;
    
    /**
     * Action the heartbeat alarm puts on the intent that starts this service. onStartCommand
     * compares it ignoring case.
     */
    public static final String HEARTBEAT_INTEVAL_ACTION = "com.messageservice.intent.heartbeat";
    private static final String TAG = MessageService.class.getSimpleName();
    private TcpClient mTcpClient;
    private String mClientId;
    private String mGravidaId;
    /**
     * Callback of the bound client. register sets it, and unRegister or onUnbind clears it. Every
     * notification checks it for null first.
     */
    private MessageClientApi mMessageClientApi;
    private ContactDbHelper mMessageContactDbHelper;
    private MessageDbHelper mMessageHelper;
    /**
     * Time of the last notification that was allowed sound, lights and vibration. Only remind
     * reads and updates it.
     */
    private Date mLastReceiveMessageTime;
    /**
     * Heartbeat period in seconds. hasTimeout multiplies it by 1000, and the same value is passed
     * to the alarm.
     */
    private int mTcpHeartbeatInteval;
    /**
     * Set when a connection is accepted and on each type-0 packet. It is volatile because it is
     * written from the packet callback and read from the heartbeat check.
     */
    private volatile Date mLastReceiveHeartbeatTime;
    
    @Override
    public void onCreate() {
        // init must come first, because run uses mTcpClient, which init creates.
        init();
        
        run();
        
        super.onCreate();
    }
 
    private void init()
    {
        // Client id, heartbeat period, host and port are read once per service instance. reset
        // reuses the same TcpClient, so a changed server only takes effect in a new instance.
        mClientId = new storage(this).getClientId().toString();
        mTcpHeartbeatInteval = getResources().getInteger(R.integer.messageservice_tcp_heartbeat_inteval);
        mMessageContactDbHelper = new ContactDbHelper();
        mMessageHelper = new MessageDbHelper();
        
        String host = ServerConfig.instance.getHost();
        int port = ServerConfig.instance.getPort();

        mTcpClient = new TcpClient(this, host, port);
        mTcpClient.setListener(this);
    }
    
    private void run()
    {
        int gravidaId = getGravidaId();
        Log.d(TAG,"---------> Run GravidaId : " + gravidaId);

        // An id of zero or below leaves the service idle until setGraviadId stores a positive id
        // and calls reset.
        if (gravidaId > 0)
        {
            // Kept as a string for the protobuf request. It is parsed back to an int when contacts
            // and messages are saved.
            mGravidaId = String.valueOf(gravidaId);
            mTcpClient.connect();
        }
        else
        {
            Log.d(TAG, "---------> GravidaId <= 0, Run Fail.");
        }
    }
    
    /**
     * Disconnects, then repeats run with the id currently stored, so a non-positive id leaves the
     * service disconnected.
     */
    private void reset()
    {
        if (mTcpClient != null)
        {
            mTcpClient.disconnect();
            run();
        }
    }
    
    @Override 
    public int onStartCommand(Intent intent, int flags, int startId){ 
        Log.d(TAG, "---------> onStartCommand callded"); 
        // Only intents with the heartbeat action send a heartbeat. A plain start, such as the one
        // from MessageBroadcastReceiver, does nothing more here.
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equalsIgnoreCase(HEARTBEAT_INTEVAL_ACTION))
            sendHeartbeat();
        
        flags = START_STICKY; 
        return super.onStartCommand(intent, flags, startId); 
    }
    
    private MessageServiceApi.Stub mMessageServiceProvider = new MessageServiceApi.Stub()
    {
        @Override
        public boolean getUserChange() throws RemoteException
        {
            return MessageService.this.getUserChange();
        }

        @Override
        public boolean getMessageChange() throws RemoteException
        {
            return MessageService.this.getMessageChange();
        }

        @Override
        public void setUserChange(boolean userChange) throws RemoteException
        {
            MessageService.this.setUserChange(userChange);
        }

        @Override
        public void setMessageChange(boolean messageChange) throws RemoteException
        {
            MessageService.this.setMessageChange(messageChange);
        }

        @Override
        public void register(MessageClientApi messageClientApi) throws RemoteException
        {
            mMessageClientApi = messageClientApi;
        }

        @Override
        public void unRegister() throws RemoteException
        {
            mMessageClientApi = null;
        }

        // Example: with stored id 7, a call with 7 returns false and keeps the connection. A call
        // with 9 stores 9, reconnects with it and returns true.
        @Override
        public boolean setGraviadId(int gravidaId) throws RemoteException
        {
            boolean graviadIdChanged = false;
            if (MessageService.this.getGravidaId() != gravidaId)
            {
                MessageService.this.setGravidaId(gravidaId);
                MessageService.this.reset();
                graviadIdChanged = true;
            }
            return graviadIdChanged;
        }
    };
    
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "---------> onBind callded");
        return mMessageServiceProvider;
    }
    
    /**
     * Returning the default result means onRebind is not called on a later bind. The client
     * registers its callback again in onServiceConnected instead.
     */
    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.d(TAG, "---------> onUnbind callded");
        
        // 移除eventlistener, 代表MainActivity已经不存在.
        mMessageClientApi = null;
        return super.onUnbind(intent);
    }
    
    @Override 
    public void onDestroy() { 
         Log.d(TAG, "---------> onDestroy callded");
         // Disconnects the TCP client and requests a new start of this service, which would run
         // onCreate and connect again.
         startService();
         super.onDestroy(); 
    } 
    
    private void startService()
    {
        Log.d(TAG, "---------> startService callded"); 
        if (mTcpClient != null)
            mTcpClient.disconnect();
        
        Intent intent = new Intent();
        intent.setClass(this, MessageService.class);
        startService(intent);
    }
    
    private void sendHeartbeat()
    {
        if (mTcpClient != null)
        {
            // The heartbeat fails if the empty type-0 packet cannot be sent or the last reply is
            // too old. Either case calls reset, which reconnects.
            if (!mTcpClient.send(PACKET_TYPE_NONE, new byte[0]) || hasTimeout()){
                reset();
                Log.v(TAG, "---------> Send Heartbeat Fail !");
            }
            else 
            {
                Log.v(TAG, "---------> Send Heartbeat Succeed !");
                mTcpClient.reconnect();
            }
        }
    }
    
    private boolean hasTimeout()
    {
        // Not being connected counts as a timeout. Otherwise the limit is two periods: with a
        // 30-second period, a last reply older than 60000 ms is a timeout.
        if (mTcpClient == null || !mTcpClient.isConnected())
            return true;
        else 
            return new Date().getTime() - mLastReceiveHeartbeatTime.getTime() > 2 * mTcpHeartbeatInteval * 1000;
    }
    
    /**
     * Called by TcpClient once the socket is connected, and the result goes back to it. The
     * heartbeat time is reset here, so hasTimeout measures from this connection rather than an
     * earlier one.
     */
    @Override
    public boolean connectSucceed()
    {
        boolean R = false;
        if (requestUserList()){
            mLastReceiveHeartbeatTime = new Date();
            R = true;
        }
        return R;
    }

    @Override
    public void onArrivesCompletePackage(short packetType, byte[] packetData){
        // The cases use the literal values of PACKET_TYPE_NONE, PACKET_TYPE_CONNECT_RESPONSE and
        // PACKET_TYPE_MESSAGE_LIST. Types 1, 4 and any unknown type are ignored.
        switch(packetType){
            case 0:
            	mLastReceiveHeartbeatTime = new Date();
                break;
            case 2 :
                connectResponse(packetData);
                break;
            case 3 :
                messageReceive(packetData);
                break;
            default :
                break;
        }
    }
    
    /**
     * Sends the connect request as type 1, identifying this client as a Gravida user with the
     * current id. The answer arrives as a type-2 packet. The heartbeat alarm starts only after a
     * successful send. The result is false when there is no client or the send fails.
     */
    private boolean requestUserList()
    {
        boolean R = true;
        if (mTcpClient != null){
            ConnectRequest.CConnectRequest connectRequestData = ConnectRequest.CConnectRequest.newBuilder()
                    .setPacketType(ConnectRequest.CConnectRequest.PacketType.Request)
                    .setClientId(mClientId)
                    .setUserType(ConnectRequest.CConnectRequest.UserType.Gravida)
                    .setGravidaId(mGravidaId)
                    .build();
            if (mTcpClient.send(PACKET_TYPE_CONNECT_REQUEST, connectRequestData.toByteArray())) {
                Log.v(TAG, "---------> Start AlarmService");
                HeartbeatAlarmUtil.startAlarm(this, mTcpHeartbeatInteval, MessageService.class, HEARTBEAT_INTEVAL_ACTION);
            }
            else R = false;
        }
        else R = false;
        return R;
    }
    
    /**
     * Only a Succeed result with at least one user changes anything. An empty list keeps the
     * stored contacts.
     */
    private void connectResponse(byte[] packetData)
    {
        try
        {
            ConnectResponse.CConnectResponse responseData = ConnectResponse.CConnectResponse.parseFrom(packetData);
            if (responseData.getResultCode() == ConnectResponse.CConnectResponse.ConnectRequestResultCode.Succeed)
            {
                List<UserInfo.CUserInfo> userList = responseData.getUserListList();
                if (userList != null && userList.size() > 0)
                {
                    List<Contact> contacts = new ArrayList<Contact>();
                    int count = userList.size();
                    for(int i = 0; i < count; i++) 
                    {
                        UserInfo.CUserInfo userInfo = userList.get(i);
                        
                        Contact contact = new Contact();
                        // User ids arrive as strings and are parsed to int. Every contact is
                        // tagged with the current gravida id.
                        contact.setUserId(Integer.valueOf(userInfo.getUserId()));
                        contact.setUserType(userInfo.getUserType().getNumber());
                        contact.setNickName(userInfo.getUserName());
                        contact.setHeadPortrait(userInfo.getHeadPortrait());
                        contact.setDescription(userInfo.getIntro());
                        contact.setGravidaId(Integer.valueOf(mGravidaId));
                        contacts.add(contact);
                        
                        System.out.println("--------------------->Server: Received UserName " + userInfo.getUserName());
                    }
                    
                    // Contacts are replaced as a whole. Old rows for this gravida are deleted
                    // first, and the new list is saved only if that succeeds. Both steps must
                    // succeed before the user-change flag is set and the client is told.
                    if (mMessageContactDbHelper.deleteByGravidaId(Integer.valueOf(mGravidaId).intValue()) 
                            && mMessageContactDbHelper.saveContacts(contacts))
                    {
                        setUserChange(true);
                        if (mMessageClientApi != null)
                        {
                            Log.v(TAG, "---------> Service UserChange Notify." + Thread.currentThread().getId());
                            mMessageClientApi.userChangeNotify();
                        }
                    }
                }
            }
        }
        catch (InvalidProtocolBufferException e)
        {
            Log.e(TAG, "---------> Parse ConnectResponse Fail.", e);
        }
        catch (RemoteException e)
        {
            Log.e(TAG, "---------> UserChange Notify Fail.", e);
        }
    }
    
    private void messageReceive(byte[] packetData)
    {
        try
        {
            // Example: for a list of 3 messages, of which saveMessages returns 1, a receipt is
            // sent for all 3. Then both flags are set, a notification saying 1 message is shown
            // and that one message is passed to the client.
            List<Message.CMessage> remoteDbMsgs = MessageList.CMessageList.parseFrom(packetData).getMessageList();
            if (remoteDbMsgs.size() > 0)
            {
                List<com.meldavel.gravidaedition.aidl.Message> effectiveMessages 
                    = mMessageHelper.saveMessages(Integer.valueOf(mGravidaId).intValue(), remoteDbMsgs);
                
                Log.v("", "--------------->Receive effective Message Count: " + effectiveMessages);
                
                // receiveResponse is evaluated first, so a receipt is sent for every parsed
                // message even when none is returned as effective. Nothing is notified if the
                // receipt cannot be sent.
                if (receiveResponse(remoteDbMsgs) && effectiveMessages.size() > 0)
                {
                    setUserChange(true);
                    setMessageChange(true);
                    remind(this, "暖孕宝-"+"您有"+effectiveMessages.size()+"条消息未查看。", effectiveMessages.get(0).getContent());
                    //MessageService: in ideal situation, mMessageClientApi != null
                    if (mMessageClientApi != null)
                        mMessageClientApi.messageChangeNotify(effectiveMessages);
                } 
            }
        }
        catch (InvalidProtocolBufferException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Acknowledges every message in the list by id, with a Succeed result, as a type-4 packet.
     * Returns false when there is no client or the send fails.
     */
    private boolean receiveResponse(List<Message.CMessage> messages)
    {
        boolean R = true;
        List<String> messageIds = new ArrayList<String>();
        for(Message.CMessage message:messages){
            messageIds.add(message.getMessageId());            
        }
        MessageListReceipt.CMessageListReceipt messageListReceiptData 
            = MessageListReceipt.CMessageListReceipt.newBuilder()
                .setPacketType(MessageListReceipt.CMessageListReceipt.PacketType.Response)
                .setResultCode(MessageListReceipt.CMessageListReceipt.MessageListReceiptResultCode.Succeed)
                .setMessageIds(messageIds)
                .build();
        
        if (mTcpClient != null) {
            if (!mTcpClient.send(PACKET_TYPE_MESSAGE_LIST_RECEIPT, messageListReceiptData.toByteArray())){
                R = false;
            }
        }
        else R = false;
        return R;
    }

    private void remind(Context context, String title, String text)
    {
        Notification notification;
        NotificationManager notificationManager;
        long when;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        when = System.currentTimeMillis();

        Intent intent = new Intent(this, MainActivity.class);

        Bundle bundle = new Bundle();
        bundle.putBoolean("MessageNotify", true);
        intent.putExtras(bundle);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the MessageNotify extra of
        // this intent is the one delivered when the notification is tapped.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        int smallIconId;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            smallIconId = R.drawable.notification_icon_high;
        else
            smallIconId = R.mipmap.ic_launcher;

        notification = new Notification.Builder(context)
                .setSmallIcon(smallIconId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setWhen(when)
                .build();

        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 5秒内的多条消息只提醒一次声音、灯光和震动
        Date currentDate = new Date();
        // mLastReceiveMessageTime moves only when an alert is given. Messages at 0 s, 3 s and 7 s
        // alert at 0 s, stay silent at 3 s (3000 ms since the last alert) and alert at 7 s (7000
        // ms).
        if (mLastReceiveMessageTime == null || 
                new Date().getTime() - mLastReceiveMessageTime.getTime() > 5000L)
        {
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            mLastReceiveMessageTime = currentDate;
        }
        // Fixed id 1, so each new notification replaces the previous one instead of stacking.
        notificationManager.notify(1, notification);
    }
    
    
    /**
     * Kept in preferences so a restarted service reconnects with the last id. run accepts it only
     * when it is positive.
     */
    private int getGravidaId()
    {
        return com.meldavel.framework.util.PreferencesUtil.getInt(getApplicationContext(), "MessageService_GravidaId");
    }
    
    private void setGravidaId(int gravidaId)
    {
        com.meldavel.framework.util.PreferencesUtil.putInt(getApplicationContext(), "MessageService_GravidaId", gravidaId);
    }
    
    /**
     * Both change flags persist in preferences. This class only sets them to true, on new contacts
     * or messages; the binder's setUserChange and setMessageChange can also set them to false.
     */
    private boolean getUserChange()
    {
        return com.meldavel.framework.util.PreferencesUtil.getBoolean(getApplicationContext(), "MessageService_UserChange");
    }
    
    private void setUserChange(boolean userChange)
    {
        com.meldavel.framework.util.PreferencesUtil.putValue(getApplicationContext(), "MessageService_UserChange", Boolean.valueOf(userChange));
    }
    
    private boolean getMessageChange()
    {
        return com.meldavel.framework.util.PreferencesUtil.getBoolean(getApplicationContext(), "MessageService_MessageChange");
    }
    
    private void setMessageChange(boolean messageChange)
    {
        com.meldavel.framework.util.PreferencesUtil.putValue(getApplicationContext(), "MessageService_MessageChange", Boolean.valueOf(messageChange));
    }
}
