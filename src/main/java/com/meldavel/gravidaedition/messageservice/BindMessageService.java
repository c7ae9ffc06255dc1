/*
 * Keeps one process-wide link between the app's screens and MessageService. start launches the
 * service, binds to it and stores the listener. When the binding connects, the binder is wrapped
 * as a MessageServiceApi proxy and clientStub is registered with it, so the service's
 * userChangeNotify and messageChangeNotify calls reach the listener. Until that connection exists,
 * the proxy methods do nothing or return false. The stored context is later cast to
 * MyFragmentActivity and MainActivity, so it must be such an activity before notifyFragments runs
 * or the retry handler fires.
 */
package com.meldavel.gravidaedition.messageservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.meldavel.framework.view.MyFragmentActivity;
import com.meldavel.gravidaedition.FragmentPageBase;
import com.meldavel.gravidaedition.MainActivity;
import com.meldavel.gravidaedition.aidl.MessageClientApi;
import com.meldavel.gravidaedition.aidl.MessageServiceApi;

import java.util.List;

/**
 * 绑定信息服务、注册信息服务观察者、实现通知接口
 * */
public class BindMessageService {

    /**
     * True only while the last bindService call reported success. unbindService checks it so it
     * never unbinds a connection that was never made, and the retry handler stops once it turns
     * false.
     */
    private volatile boolean bound;
    private static BindMessageService instance = new BindMessageService();
    private Context context;
    /**
     * Null until onServiceConnected. Every call through it first checks for null.
     */
    private MessageServiceApi serviceApi;
    private BindMessageServiceListener listener;
    
    public interface BindMessageServiceListener
    {
        void userChangeNotify(); 
        void messageChangeNotify(List<com.meldavel.gravidaedition.aidl.Message> messages);
    }
    
    public static BindMessageService getInstance()
    {
        return instance;
    }
    
    private BindMessageService(){}
    
    /**
     * The service is started before binding because bindService below passes flag 0, which does
     * not create the service. Binding alone would only wait for a service started elsewhere.
     */
    public void start(Context ctx, BindMessageServiceListener listener)
    {
        this.context = ctx;
        
        Intent startMessageService = new Intent(this.context, MessageService.class);
        this.context.startService(startMessageService);
        
        getInstance().bindService(this.context);
        getInstance().setListener(listener);
    }
    
    public void bindService(Context context)
    {
        this.context = context;
        Intent bindService = new Intent(context, MessageService.class);
        // Flag 0 means no BIND_AUTO_CREATE. The boolean result becomes bound, which gates
        // unbindService and the retry loop.
        bound = context.bindService(bindService, connection, 0);
    }
    
    public void unbindService()
    {
        if (bound) {
            this.context.unbindService(connection);
            bound = false;
        }
    }
    
    public void setUserChange(boolean userChange)
    {
        if (serviceApi != null)
        {
            try
            {
                serviceApi.setUserChange(userChange);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    // 返回远程调用是否成功, 不返回标志本身的值
    public boolean hasUserChange()
    {
        boolean R = false;
        if (serviceApi != null)
        {
            try
            {
                serviceApi.getUserChange();
                R = true;
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return R;
    }
    
    /**
     * Returns the service's answer. MessageService returns true only when the id differs from the
     * stored one, and in that case it saves the id and reconnects. It is also false when there is
     * no connection or the call throws.
     */
    public boolean setGravidaId(int gravidaId)
    {
        boolean R = false;
        if (serviceApi != null)
        {
            try
            {
                R = serviceApi.setGraviadId(gravidaId);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return R;
    }
    
    // 返回远程调用是否成功, 不返回标志本身的值
    public boolean isUserChangeActive()
    {
        boolean R = false;
        if (serviceApi != null)
        {
            try
            {
                serviceApi.getUserChange();
                R = true;
            } catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
        return R;
    }
    
    public void setListener(BindMessageServiceListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Sends a fresh Message with what = 5 to each fragment that is a FragmentPageBase and skips
     * the others. Null entries in the list fail the instanceof test.
     */
    public void notifyFragments()
    {
        List<Fragment> fragments = ((MyFragmentActivity)this.context).getSupportFragmentManager().getFragments();
        
        int size = fragments.size();
        for(int i = 0; i < size; i++)
        {
            if (fragments.get(i) instanceof FragmentPageBase)
            {
                FragmentPageBase fragment = (FragmentPageBase)fragments.get(i);
                if (fragment != null)
                {
                    Message msg2 = Message.obtain();
                    msg2.what = 5;
                    fragment.onReceiveMessage(msg2);
                }
            }
        }
    }
    
    /**
     * Callback handed to the service in onServiceConnected. These methods run on whatever thread
     * the service calls them from, which the log prints. Notifications that arrive while no
     * listener is set are dropped.
     */
    private MessageClientApi.Stub clientStub = new MessageClientApi.Stub()
    {
        @Override
        public void userChangeNotify() throws RemoteException
        {
            if (BindMessageService.this.listener != null)
            {
                Log.v("", "---------> BindService UserChange Notify." + Thread.currentThread().getId());
                BindMessageService.this.listener.userChangeNotify();
            }
        }
        
        @Override
        public void messageChangeNotify(List<com.meldavel.gravidaedition.aidl.Message> messages) throws RemoteException
        {
            if (BindMessageService.this.listener != null)
                BindMessageService.this.listener.messageChangeNotify(messages);
        }
    };
    
    /**
     * Tracks connection state. connected is set here and read by the handler. The handler's
     * repeating loop only starts after onServiceDisconnected posts the first delayed message, so a
     * failed bindService never starts it.
     */
    private ServiceConnection connection = new ServiceConnection()
    {
        private volatile boolean connected = false;
            
        // 未连接时每3秒通知MainActivity绑定失败
        private Handler handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                
                if (!connected && bound)
                {
                    // The message goes to MainActivity through a cast, so the stored context must
                    // be that activity whenever a disconnect is pending.
                    Message msg2 = Message.obtain();
                    msg2.what = 23;
                    ((MainActivity)BindMessageService.this.context).receiveMessage(msg2);
                    
                    // Repeats every 3000 ms until onServiceConnected clears the queue or the service is unbound.
                    handler.sendMessageDelayed(Message.obtain(), 3000L);
                }
            }
        };
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            connected = true;
            // Passing null removes every pending message, which ends any retry loop started by an
            // earlier disconnect.
            handler.removeCallbacksAndMessages(null);
            
            if (service != null)
            {
                serviceApi = MessageServiceApi.Stub.asInterface(service);
                try
                {
                    // The service keeps clientStub as its callback until its own onUnbind or
                    // unRegister clears it.
                    serviceApi.register(clientStub);
                } catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            connected = false;
            // Starts the retry loop. State is checked only when the message fires 3000 ms later,
            // so a reconnection within that window sends nothing.
            handler.sendMessageDelayed(Message.obtain(), 3000L);
        }
    };
}
