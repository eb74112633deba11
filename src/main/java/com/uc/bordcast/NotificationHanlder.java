/*
 * Handles download-notification button presses (pause, resume, restart) and connectivity changes.
 * When no DownloadManagerPage instance exists, the work is forwarded to RemoteDownloadService as
 * an intent with the same action. When one exists, the task is acted on directly. A stat sample
 * for each button is recorded on both paths. Connectivity changes resume, pause and persist
 * downloads depending on the refreshed network state.
 */
package com.uc.bordcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.jcore.download.service.RemoteDownloadService;

import unnamed.DownloadManagerPage;
import unnamed.StatCollector;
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
            // A missing "taskid" yields -1, which returns before any action or stat.
            int taskId = intent.getIntExtra("taskid", -1);
            if (taskId == -1)
                return;
            if (DownloadManagerPage.getInstance() == null) {
                Intent iWorker = new Intent(context, RemoteDownloadService.class);
                iWorker.setAction(action);
                iWorker.putExtra("taskid", taskId);
                context.startService(iWorker);
            } else {
                if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause")) {
                    // The id is narrowed to short, so values past 32767 wrap, for example 70000
                    // becomes 4464.
                    DownloadTaskInfo downloadTaskInfo = DownloadManagerPage.getInstance().getTask((short) taskId);
                    if (null != downloadTaskInfo)
                        DownloadManagerPage.getInstance().pauseTask(downloadTaskInfo, true);
                } else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Resume")) {
                    DownloadTaskInfo downloadTaskInfo = DownloadManagerPage.getInstance().getTask((short) taskId);
                    if (null != downloadTaskInfo)
                        DownloadManagerPage.getInstance().resumeTask(downloadTaskInfo);
                } else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Restart")) {
                    DownloadTaskInfo downloadTaskInfo = DownloadManagerPage.getInstance().getTask((short) taskId);
                    if (null != downloadTaskInfo) {
                        // A task whose server supports ranges is resumed from where it stopped;
                        // otherwise "dl65" is recorded and the task starts over.
                        if (downloadTaskInfo.isRangeSupport())
                            DownloadManagerPage.getInstance().resumeTask(downloadTaskInfo);
                        else {
                            StatCollector.recordSample("dl65");
                            DownloadManagerPage.getInstance().restartTask(downloadTaskInfo);
                        }
                    }
                }
            }
            // Recorded after whichever path handled the button, including when the task lookup
            // found nothing.
            if (action.equals("com.uc.browser.buttonClickDownloadNotification_Pause"))
                StatCollector.recordSample("dl_115");
            else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Resume"))
                StatCollector.recordSample("dl_116");
            else if (action.equals("com.uc.browser.buttonClickDownloadNotification_Restart"))
                StatCollector.recordSample("dl_117");
        } else if (intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Refreshed first so the NetworkInfo checks below read the new state.
            NetworkInfo.refresh(context);
            // Nothing happens unless this check passes. Then NetworkInfo.isConnected chooses
            // between resuming everything and pausing everything.
            if (StringUtil.isConnected(context)) {
                if (NetworkInfo.isConnected()) {
                    if (DownloadManagerPage.getInstance() == null) {
                        Intent iWorker = new Intent(context, RemoteDownloadService.class);
                        iWorker.setAction("com.uc.browser.resumeall");
                        context.startService(iWorker);
                    } else {
                        DownloadManagerPage.getInstance().resumeAll();
                    }

                    // On a non-Wi-Fi connection with a live page, the state is refreshed and saved
                    // only when resumeOnConnect is false.
                    if (!NetworkInfo.isWifi() && DownloadManagerPage.getInstance() != null) {
                        DownloadManagerPage.getInstance().refreshState();
                        if (!DownloadManagerPage.resumeOnConnect)
                            DownloadManagerPage.getInstance().saveState();
                    }
                } else {
                    // Pauses, refreshes and saves in that order, and only when the page exists; a
                    // background service is not told to pause.
                    if (DownloadManagerPage.getInstance() != null) {
                        DownloadManagerPage.getInstance().pauseAll();
                        DownloadManagerPage.getInstance().refreshState();
                        DownloadManagerPage.getInstance().saveState();
                    }
                }
            }
        }
    }

}
