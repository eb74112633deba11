/*
 * Hosts the download work in a bound, sticky Android service and kills its own process when
 * destroyed. Clients talk to it through the Messenger returned by onBind, whose handler is an
 * IncomingHandler. A DownloadServiceController is built with this service as its callback, and
 * dispatchMessage passes messages on to clientMessenger. A partial wake lock and a foreground
 * helper are held from onCreate to onDestroy. Notification button intents are turned into the same
 * messages a client would send and fed straight to the controller.
 */
package com.uc.jcore.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;

import com.uc.browser.crash.CrashReporter;
import com.uc.browser.crash.oomadj.ForegroundAssistServiceDownload;
import com.uc.browser.crash.oomadj.ForegroundNotifier;

import unnamed.PlayerConfig;
import unnamed.StringUtil;

public class RemoteDownloadService extends Service implements ServiceCallback {
    
    /**
     * Never assigned in this class's methods; while it is null, sendToClient drops every reply.
     */
    Messenger        clientMessenger;
    DownloadServiceController downloadHandler;
    
    private PowerManager.WakeLock wakeLock = null;
    private Messenger             serviceMessenger;
    /**
     * Created by the field initialiser, so it exists before onCreate wraps it in serviceMessenger.
     */
    private Handler               handler          = new IncomingHandler(this);
    
    private ForegroundNotifier foregroundAssist;
    
    @Override
    public void onCreate() {
        
        super.onCreate();
        
        // The lock is created only if none exists, and the foreground helper starts only when a
        // lock was obtained. onDestroy undoes both together.
        if (this.wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
            if (this.wakeLock != null) {
                this.wakeLock.acquire();
                setForegroundAssist(true);
            }
        }
        
        this.serviceMessenger = new Messenger(this.handler);
        this.downloadHandler = new DownloadServiceController(this, this);
        
        sendBroadcast(new Intent("action_start_download_service"));
    }
    
    @Override
    public final void dispatchMessage(Message msg) {
        
        if (msg != null) {
            sendToClient(msg);
        }
    }
    
    @Override
    public final void stopService() {
        
        stopSelf();
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        
        CrashReporter.loadCrashSo();
        
        CrashReporter.reloadSampling();
        
        // Messages a client sends through this binder arrive at the IncomingHandler wrapped by
        // serviceMessenger.
        return this.serviceMessenger.getBinder();
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        
    	// onStartCommand is overridden without calling super, so the platform's default routing
    	// into onStart does not happen there, and each intent is handled once.
    	handleIntent(intent);
        
        super.onStart(intent, startId);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        
    	handleIntent(intent);
        
        // START_STICKY lets the system restart the service after it is killed, possibly with a
        // null intent, which handleIntent ignores.
        return Service.START_STICKY;
    }
    
    // Translates notification button actions into task messages
    private void handleIntent(Intent intent) {
        
        if (intent != null) {
            String action = intent.getAction();
            if (!StringUtil.isEmpty(action)) {
                if ("com.uc.browser.buttonClickDownloadNotification_Pause".equals(action)) {
                    // A missing taskid gives -1. The cast to short keeps -1 but wraps larger ids:
                    // 70000 becomes 4464. The bundle matches DownloadMessageHandler.sendTaskPause
                    // with the force flag true, and goes to the controller directly rather than
                    // through the Messenger.
                    int seq = intent.getIntExtra("taskid", -1);
                    Message msg = Message.obtain(null, 203);
                    Bundle data = new Bundle();
                    data.putShort("key_task_seq", (short)seq);
                    data.putBoolean("key_task_force_pause", true);
                    msg.setData(data);
                    this.downloadHandler.processMessage(msg);
                } else if ("com.uc.browser.buttonClickDownloadNotification_Resume".equals(action)) {
                    int seq = intent.getIntExtra("taskid", -1);
                    Message msg = Message.obtain(null, 204);
                    Bundle data = new Bundle();
                    data.putShort("key_task_seq", (short)seq);
                    msg.setData(data);
                    this.downloadHandler.processMessage(msg);
                } else if ("com.uc.browser.resumeall".equals(action)) {
                    // Resume-all carries no data, like sendResumeAllRequest's 208.
                    Message msg = Message.obtain(null, 208);
                    this.downloadHandler.processMessage(msg);
                } else if ("com.uc.browser.buttonClickDownloadNotification_Restart".equals(action)) {
                    int seq = intent.getIntExtra("taskid", -1);
                    Message msg = Message.obtain(null, 205);
                    Bundle data = new Bundle();
                    data.putShort("key_task_seq", (short)seq);
                    msg.setData(data);
                    this.downloadHandler.processMessage(msg);
                }
            }
        }
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        
        PlayerConfig.onServiceStateChanged(2);
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
        
        super.onDestroy();
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            this.wakeLock = null;
            setForegroundAssist(false);
        }
        this.downloadHandler.shutdown();
        com.google.android.gcm.AppUtils.announceServiceState(this, (byte) 1);
        PlayerConfig.onServiceStateChanged(3);
        // Killing the process ends everything left in it, so the wake lock release, controller
        // shutdown and state announcements above must come first.
        Process.killProcess(Process.myPid());
    }
    
    public final void sendToClient(Message msg) {
        
        // A RemoteException, such as from a client that has died, is swallowed and the message is
        // lost.
        if (this.clientMessenger != null)
            try {
                this.clientMessenger.send(msg);
            }
            catch (RemoteException e) {
            }
    }
    
    private void setForegroundAssist(boolean foreground) {
        
        if (foreground) {
            if (this.foregroundAssist == null) {
                this.foregroundAssist = new ForegroundNotifier(this);
            }
            this.foregroundAssist.startForegroundService(ForegroundAssistServiceDownload.class);
        }
        else {
            if (this.foregroundAssist != null) {
                this.foregroundAssist.stopForegroundService();
            }
        }
    }
}
