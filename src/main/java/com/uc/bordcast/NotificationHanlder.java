package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.jcore.download.service.RemoteDownloadService;

import unnamed.DownloadManager;
import unnamed.DownloadStats;
import unnamed.DownloadTaskInfo;
import unnamed.NetworkInfo;
import unnamed.StringUtil;

public class NotificationHanlder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause")
            || action.equals("com.uc.browser.buttonClickDownloadNotification_Resume")
            || action.equals("com.uc.browser.buttonClickDownloadNotification_Restart")) {
            int taskId = intent.getIntExtra("taskid", -1);
            if (taskId == -1)
                return;
            if (DownloadManager.getInstance() == null) {
                Intent iWorker = new Intent(context, RemoteDownloadService.class);
                iWorker.setAction(action);
                iWorker.putExtra("taskid", taskId);
                context.startService(iWorker);
            } else {
                if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause")) {
                    DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTask((short) taskId);
                    if (null != downloadTaskInfo)
                        DownloadManager.getInstance().pauseTask(downloadTaskInfo, true);
                } else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Resume")) {
                    DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTask((short) taskId);
                    if (null != downloadTaskInfo)
                        DownloadManager.getInstance().resumeTask(downloadTaskInfo);
                } else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Restart")) {
                    DownloadTaskInfo downloadTaskInfo = DownloadManager.getInstance().getTask((short) taskId);
                    if (null != downloadTaskInfo) {
                        if (downloadTaskInfo.isRangeSupport())
                            DownloadManager.getInstance().resumeTask(downloadTaskInfo);
                        else {
                            DownloadStats.report("dl65");
                            DownloadManager.getInstance().restartTask(downloadTaskInfo);
                        }
                    }
                }
            }
            if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause"))
                DownloadStats.report("dl_115");
            else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Resume"))
                DownloadStats.report("dl_116");
            else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Restart"))
                DownloadStats.report("dl_117");
        } else if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo.refresh(context);
            if (StringUtil.isConnected(context)) {
                if (NetworkInfo.isConnected()) {
                    if (DownloadManager.getInstance() == null) {
                        Intent iWorker = new Intent(context, RemoteDownloadService.class);
                        iWorker.setAction("com.uc.browser.resumeall");
                        context.startService(iWorker);
                    } else {
                        DownloadManager.getInstance().resumeAll();
                    }

                    if (!NetworkInfo.isWifi() && DownloadManager.getInstance() != null) {
                        DownloadManager.getInstance().refreshState();
                        if (!DownloadManager.resumeOnConnect)
                            DownloadManager.getInstance().saveState();
                    }
                } else {
                    if (DownloadManager.getInstance() != null) {
                        DownloadManager.getInstance().pauseAll();
                        DownloadManager.getInstance().refreshState();
                        DownloadManager.getInstance().saveState();
                    }
                }
            }
        }
    }

}
