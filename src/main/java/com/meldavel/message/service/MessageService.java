/*
 * Long-running service that keeps a TCP connection to the message server for the stored gravida
 * id. It saves received contacts and messages through the DAOs and posts a system notification for
 * new messages. onCreate builds the TcpClient and starts it only when the stored id is above zero.
 * On connect, a connect request is sent and an alarm begins delivering the heartbeat action back
 * to onStartCommand. Each heartbeat sends an empty packet and checks that a server heartbeat
 * arrived within two intervals; if not, the connection is stopped and run again. Bound clients use
 * the AIDL stub, which stores one callback for change notices.
 */
package com.meldavel.message.service;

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

import androidx.core.app.NotificationCompat;

import com.meldavel.framework.util.AlarmUtils;
import com.meldavel.framework.util.DeviceIdHelper;
import com.meldavel.framework.util.ServiceUtils;
import com.meldavel.framework.util.notification.NotificationChannelManager;
import com.meldavel.library.ServerConfig;
import com.meldavel.library.bean.Contact;
import com.meldavel.library.dataprovider.database.MessageContactDao;
import com.meldavel.library.dataprovider.database.MessageDao;
import com.meldavel.library.messageservice.protocol.ConnectRequest;
import com.meldavel.library.messageservice.protocol.ConnectResponse;
import com.meldavel.library.messageservice.protocol.Message;
import com.meldavel.library.messageservice.protocol.MessageList;
import com.meldavel.library.messageservice.protocol.MessageListReceipt;
import com.meldavel.library.messageservice.protocol.UserInfo;
import com.meldavel.library.route.ProviderLocator;
import com.meldavel.library.util.PatchService;
import com.meldavel.message.service.aidl.MessageClientApi;
import com.meldavel.message.service.aidl.MessageServiceApi;
import com.meldavel.user.ChangeStorage;
import com.meldavel.user.UserStorage;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息 Service
 */
public class MessageService extends Service implements TcpClient.TcpClientListener {

    /**
     * Packet types on the wire, with the comment showing which side sends each. Types 1 and 4 are
     * only sent, so onArrivesCompletePackage ignores them. Type 0 is used for both outgoing and
     * incoming heartbeats.
     */
    public static final short PACKET_TYPE_NONE = 0;                        //空                  (Client <-> Server)
    public static final short PACKET_TYPE_CONNECT_REQUEST = 1;          //连接请求            (Client -> Server)
    public static final short PACKET_TYPE_CONNECT_RESPONSE = 2;         //连接请求返回        (Client <- Server)
    public static final short PACKET_TYPE_MESSAGE_LIST = 3;             //消息列表            (Client <- Server)
    public static final short PACKET_TYPE_MESSAGE_LIST_RECEIPT = 4;     //消息列表接收回执    (Client -> Server)

    private static final String TAG = MessageService.class.getSimpleName();
    /**
     * Action of the alarm intent that carries a heartbeat request back into onStartCommand.
     */
    public static final String HEARTBEAT_INTEVAL_ACTION = "com.messageservice.intent.heartbeat"; //发送心跳广播
    private MessageContactDao mMessageContactDbHelper;      //联系人Dao
    private MessageDao mMessageHelper;                      //消息Dao
    /**
     * Treated as seconds by hasTimeout, which multiplies it by 1000.
     */
    private int mTcpHeartbeatInteval;           //TCP心跳间隔（从配置读取），超过两次没有收到Server心跳，则重新连接
    private String mClientId;                   //客户端Id，区分手机唯一标识码
    private String mGravidaId;                  //孕妇Id
    /**
     * Set on connect and on each incoming heartbeat by the TcpClient callbacks and read by
     * hasTimeout; volatile, so a read sees the most recent write from another thread.
     */
    private volatile Date mLastReceiveHeartbeatTime;     //上一次心跳时间
    /**
     * Time of the last notification that was allowed to sound, vibrate and flash; null until the
     * first one.
     */
    private Date mLastReceiveMessageTime;       //上一次接收消息时间
    private TcpClient mTcpClient;               //TCPClient
    /**
     * The single registered client callback; null when none is registered or after onUnbind, and
     * each use checks for null.
     */
    private MessageClientApi mMessageClientApi; //MessageService服务客户端

    /**
     * service实现
     */
    private MessageServiceApi.Stub mMessageServiceProvider = new MessageServiceApi.Stub() {

        @Override
        public void register(MessageClientApi messageClientApi) throws RemoteException {
            // A second register replaces the earlier client rather than adding to it.
            mMessageClientApi = messageClientApi;
        }

        @Override
        public void unRegister() throws RemoteException {
            mMessageClientApi = null;
        }

        @Override
        public boolean setGraviadId(int gravidaId) throws RemoteException {
            // The id is stored and the connection reset only when it differs, and the return value
            // tells the caller whether that happened. reset reads the new id back from UserStorage
            // through run.
            if(UserStorage.getGravidaId() != gravidaId){
                UserStorage.setGravidaId(gravidaId);
                MessageService.this.reset();
                return true;
            }
            return false;
        }

        @Override
        public boolean getUserChange() throws RemoteException {
            return ChangeStorage.isUserChange();
        }

        @Override
        public boolean getMessageChange() throws RemoteException {
            return ChangeStorage.isMessageChange();
        }

        @Override
        public void setUserChange(boolean changed) throws RemoteException {
            ChangeStorage.setUserChange(changed);
        }

        @Override
        public void setMessageChange(boolean changed) throws RemoteException {
            ChangeStorage.setMessageChange(changed);
        }

    };

    @Override
    public void onCreate() {
        // init must come before run, because run starts the TcpClient that init creates.
        ServiceUtils.keepAlive(this);
        init();
        run();
        super.onCreate();
    }

    /**
     * 根据配置文件初始化
     */
    private void init() {
        //初始化设备Id
        mClientId = new DeviceIdHelper(this).getDeviceId().toString();
        //TCP心跳时间
        mTcpHeartbeatInteval = getResources().getInteger(R.integer.messageservice_tcp_heartbeat_inteval);

        mMessageContactDbHelper = new MessageContactDao();
        mMessageHelper = new MessageDao();


        //开启TCPClient
        String host = ServerConfig.ServerUrls.getHost();
        int port = ServerConfig.ServerUrls.getPort();

        // The service is the listener, so connectSucceed and onArrivesCompletePackage are its
        // callbacks.
        mTcpClient = new TcpClient(this, host, port);
        mTcpClient.setListener(this);
    }

    /**
     * 开始运行
     */
    private void run() {
        //只有孕妇ID大于零才正常运行
        int gravidaId = UserStorage.getGravidaId();
        Log.d(TAG, "---------> Run GravidaId : " + gravidaId);
        // Without an id above zero the client is not started, and no connect request is sent until
        // setGraviadId resets with a valid id.
        if (gravidaId > 0) {  //孕妇ID存在，正常运行
            mGravidaId = String.valueOf(gravidaId);
            mTcpClient.start();
        } else { //孕妇ID不存在，不开启TCP
            Log.d(TAG, "---------> GravidaId <= 0, Run Fail.");
        }
    }

    /**
     * 当gravidaId改变后需要重置所有需要变化的数据
     */
    private void reset() {
        // Does nothing before init has created the client; otherwise the connection is stopped and
        // started again with the current stored id.
        if(mTcpClient != null){
            mTcpClient.stop();
            run();
        }
    }

    /**
     * 每次启动service时调用，收到心跳动作时发送心跳
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // PatchService is asked to start on every start command, heartbeat or not.
        ServiceUtils.startService(this, new Intent(this, PatchService.class));
        Log.d(TAG, "---------> onStartCommand callded");
        //如果是收到心跳动作，发送心跳
        if (intent != null && intent.getAction() != null && intent.getAction().equalsIgnoreCase(HEARTBEAT_INTEVAL_ACTION)) {
            // The action is compared ignoring case; a null intent or null action skips the
            // heartbeat.
            sendHeartbeat();
        }
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * 返回一个当前Service的代理类
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "---------> onBind callded");
        //返回IBinder实现接口
        return mMessageServiceProvider;
    }

    /**
     * 当所有客户端解除绑定时调用
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "---------> onUnbind callded");
        // Clears the client so no later notify goes to a client that has unbound.
        mMessageClientApi = null;
        return super.onUnbind(intent);
    }

    /**
     * 销毁时尝试重新自启
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "---------> onDestroy callded");
        // Stops the TCP client and asks for the service to be started again before destruction
        // finishes.
        startService();
        super.onDestroy();
    }

    /**
     * 启动service
     */
    private void startService() {
        Log.d(TAG, "---------> startService callded");
        if(mTcpClient != null){
            mTcpClient.stop();
        }
        Intent intent = new Intent();
        intent.setClass(this, MessageService.class);
        ServiceUtils.startService(this, intent);
    }

    /**
     * 发送心跳包:一旦发送失败，则表明连接中断，可能需要进行重新连接
     */
    private void sendHeartbeat() {
        // sendPacket is evaluated first, and hasTimeout is checked only when the send succeeded.
        // If both pass the client is restarted; if either fails reset stops it and runs it again.
        if (mTcpClient != null) {
            //发送，并非超时
            if (mTcpClient.sendPacket(PACKET_TYPE_NONE, new byte[0]) && !hasTimeout()) {
                Log.v(TAG, "---------> Send Heartbeat Succeed !");
                //重启
                mTcpClient.restart();
            } else {
                //无法连接
                reset();
                Log.v(TAG, "---------> Send Heartbeat Fail !");
            }
        }
    }

    /**
     * 判断是否超过心跳时间
     */
    private boolean hasTimeout() {
        // A missing or not-ready client counts as a timeout. Otherwise the limit is two intervals
        // in milliseconds. With an interval of 30, a heartbeat received 61000 ms ago exceeds 1000
        // * 30 * 2 = 60000 and times out, while one received 59000 ms ago does not.
        return mTcpClient == null || !mTcpClient.isReady() || new Date().getTime() - mLastReceiveHeartbeatTime.getTime() > (1000 * (mTcpHeartbeatInteval) * 2);
    }

    /**
     * Socket连接成功，请求数据
     */
    @Override
    public boolean connectSucceed() {
        //请求连接
        if (requestUserList()) {
            // Starts the timeout clock at connect time, so hasTimeout allows two intervals for the
            // first server heartbeat; on failure false is returned to the TcpClient.
            mLastReceiveHeartbeatTime = new Date();
            return true;
        }
        return false;
    }

    /**
     * 在接收到服务器传来的数据包后，会调用到这里
     *
     * @param packetType 数据包类型
     * @param bytes      数据包主体
     */
    @Override
    public void onArrivesCompletePackage(short packetType, byte[] bytes) {
        // Type 0 from the server is its heartbeat and only refreshes the timestamp; unknown or
        // client-to-server types fall to default and are dropped.
        switch (packetType) {
            case PACKET_TYPE_NONE://心跳
                mLastReceiveHeartbeatTime = new Date();
                break;
            case PACKET_TYPE_CONNECT_RESPONSE://Socket连接返回
                connectResponse(bytes);
                break;
            case PACKET_TYPE_MESSAGE_LIST://消息通知
                messageReceive(bytes);
                break;
            default:
                break;
        }
    }

    /**
     * 构建发送请求，然后调用TCP客户端发送 发送Socket连接请求
     */
    private boolean requestUserList() {
        if (mTcpClient != null) {
            // Identifies this device by mClientId and the user as a gravida with mGravidaId, the
            // string form of the id that run stored.
            ConnectRequest.CConnectRequest connectRequest = ConnectRequest.CConnectRequest.newBuilder()
                    .setPacketType(ConnectRequest.CConnectRequest.PacketType.Request)
                    .setClientId(mClientId)
                    .setUserType(ConnectRequest.CConnectRequest.UserType.Gravida)
                    .setUserId(mGravidaId)
                    .build();
            //如果发送成功
            if (mTcpClient.sendPacket(PACKET_TYPE_CONNECT_REQUEST, connectRequest.toByteArray())) {
                // The heartbeat alarm starts only after the request was sent, using the same
                // interval and the action that onStartCommand checks.
                Log.v(TAG, "---------> Start AlarmService");
                //开启心跳定时
                AlarmUtils.startAlarm(this, mTcpHeartbeatInteval, MessageService.class, HEARTBEAT_INTEVAL_ACTION);
                return true;
            }
        }
        return false;
    }

    /**
     * 连接结果，更新用户列表
     */
    private void connectResponse(byte[] bytes) {
        try {
            ConnectResponse.CConnectResponse connectResponse = ConnectResponse.CConnectResponse.parseFrom(bytes);
            // Only a Succeed result is acted on; any other code, or an empty user list, leaves
            // stored contacts as they are.
            if (connectResponse.getResultCode() == ConnectResponse.CConnectResponse.ConnectRequestResultCode.Succeed) {
                List<UserInfo.CUserInfo> cUserInfos = connectResponse.getUserListList();
                if (cUserInfos != null && cUserInfos.size() > 0) {
                    List<Contact> contacts = new ArrayList<>();
                    int cUserInfosSize = cUserInfos.size();
                    for (int i = 0; i < cUserInfosSize; i++) {
                        UserInfo.CUserInfo userInfo = cUserInfos.get(i);
                        Contact contact = new Contact();
                        // User ids arrive as strings and are parsed to int, and every contact is
                        // tagged with the current gravida id, the same id passed to
                        // deleteContacts.
                        contact.setUserId(Integer.valueOf(userInfo.getUserId()));
                        contact.setUserType(userInfo.getUserType().getNumber());
                        contact.setNickName(userInfo.getUserName());
                        contact.setHeadPortrait(userInfo.getHeadPortrait());
                        contact.setDescription(userInfo.getIntro());
                        contact.setGravidaId(Integer.valueOf(mGravidaId));
                        contacts.add(contact);
                        System.out.println("--------------------->Server: Received UserName " + userInfo.getUserName());
                    }
                    // Old contacts for this id are deleted, then the new list is saved. The &&
                    // skips the save if the delete fails, and the flag and notify happen only when
                    // both succeed.
                    if (mMessageContactDbHelper.deleteContacts(Integer.valueOf(mGravidaId)) && mMessageContactDbHelper.saveContacts(contacts)) {
                        ChangeStorage.setUserChange(true);
                        if (mMessageClientApi != null) {
                            Log.v(TAG, "---------> Service UserChange Notify."  + Thread.currentThread().getId());
                            mMessageClientApi.userChangeNotify();
                        }
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG, "---------> Parse ConnectResponse Fail.", e);
        } catch (RemoteException e) {
            Log.e(TAG, "---------> UserChange Notify Fail.", e);
        }
    }

    /**
     * 消息列表数据
     */
    private void messageReceive(byte[] bytes) {
        try {
            MessageList.CMessageList cMessageList = MessageList.CMessageList.parseFrom(bytes);
            List<Message.CMessage> cMessages = cMessageList.getMessageList();
            // An empty list is neither stored nor acknowledged.
            if (cMessages.size() > 0) {
                //保存到数据库
                List<com.meldavel.message.service.aidl.Message> insertMessages = mMessageHelper.insertMessages(Integer.valueOf(mGravidaId), cMessages);

               Log.v("", "--------------->Receive effective Message Count: " + insertMessages);

                // The receipt lists every received message id, whatever the DAO returned. The
                // flags, notification and client notify follow only when the receipt was sent and
                // the returned list is not empty.
                if (receiveResponse(cMessages)) {
                    //给孕妇端发通知
                    if (insertMessages != null && insertMessages.size() > 0) {

                        ChangeStorage.setUserChange(true);
                        ChangeStorage.setMessageChange(true);
                        //发系统通知
                        String title = "示例应用-您有" + insertMessages.size() + "条消息未查看。";
                        // The title carries the count of returned messages and the text is the
                        // first one's content; three returned messages give a title with 3 and the
                        // first message's content.
                        remind(this, title, insertMessages.get(0).getContent());
                        if (mMessageClientApi != null) {
                            //通知前台界面消息有新
                            mMessageClientApi.messageChangeNotify(insertMessages);
                        }
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息接收返回，接收到List后返回的确认信息
     */
    private boolean receiveResponse(List<Message.CMessage> cMessages) {
        // Ids are collected in the order received and sent back in one receipt marked Succeed.
        List<String> messageIds = new ArrayList<>();
        for (Message.CMessage cMessage : cMessages) {
            messageIds.add(cMessage.getMessageId());
        }
        MessageListReceipt.CMessageListReceipt cMessageListReceipt = MessageListReceipt.CMessageListReceipt.newBuilder()
                .setPacketType(MessageListReceipt.CMessageListReceipt.PacketType.Response)
                .setResultCode(MessageListReceipt.CMessageListReceipt.MessageListReceiptResultCode.Succeed)
                .addAllMessageId(messageIds)
                .build();
        if (mTcpClient != null) {
            return mTcpClient.sendPacket(PACKET_TYPE_MESSAGE_LIST_RECEIPT, cMessageListReceipt.toByteArray());
        } else {
            return false;
        }
    }

    /**
     * 本地系统通知栏
     */
    private void remind(Context context, String title, String msg) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        long when = System.currentTimeMillis(); //通告时间

        // Tapping opens the page given by the app provider, and the MessageNotify extra set to
        // true marks the launch as coming from this notification.
        Intent i = new Intent(this, ProviderLocator.getInstance().getAppProvider().getMessageNotificationJumpPage());// 点击该通告后要跳转的Activity
        Bundle bundle = new Bundle();
        bundle.putBoolean("MessageNotify", true);
        i.putExtras(bundle);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before this one is created, so only the newest extras stay live.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannelManager.getInstance().getImportantChannelId());
        int iconId;
        // Lollipop and later get a separate small icon; older versions use the launcher icon,
        // which is also the large icon in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconId = R.drawable.notification_icon_high;
        } else {
            iconId = R.mipmap.ic_launcher;
        }
        builder
                .setSmallIcon(iconId)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))   // 大图标
                .setContentTitle(title)                                          // 标题
                .setContentText(msg)
                .setContentIntent(contentIntent)                                   // 跳转页面
                .setWhen(when);                                                       // 通告时间


        android.app.Notification notification = builder.build();         // 获取构建好的Notification
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL; //点击后通知消失

        //保存一个上次消息时间，防止连续提醒（间隔超过5秒才响铃震动）
        Date now = new Date();
        // Sound, vibration and lights are added only when more than 5000 ms have passed since the
        // last alerting notification, and only then is the time stored. For messages at 0 s, 3 s
        // and 7 s, 0 s alerts because no time is stored yet. At 3 s it is silent (3000 ms), and at
        // 7 s it alerts (7000 > 5000). The time is stored even if the post below is skipped.
        if (null == mLastReceiveMessageTime || new Date().getTime() - mLastReceiveMessageTime.getTime() > (1000 * 5)) {
            notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;         //震动默认
            notification.defaults |= android.app.Notification.DEFAULT_LIGHTS;         //灯光默认
            notification.defaults |= android.app.Notification.DEFAULT_SOUND;         //声音默认
            mLastReceiveMessageTime = now;
        }
        
        // A RemoteException from the client query skips the post.
        try {
            //如果当前聊天界面不在最前面则发送通知
            int MESSAGE_CHAT_INTERFACE = 1;
            // The notification is posted unless a registered client reports that the chat page is
            // on top. With no client, it is shown. The fixed id 1 makes each
            // notification replace the previous one.
            if(mMessageClientApi == null || !mMessageClientApi.hasTopPageIsMessageChat(MESSAGE_CHAT_INTERFACE)){
                notificationManager.notify(1, notification);              // 通过通知管理器来发起通知
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
