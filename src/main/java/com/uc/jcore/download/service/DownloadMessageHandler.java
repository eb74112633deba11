/*
 * Translates between DefaultTaskManager and the download service's Message protocol. Going out,
 * each send method packs a task, or just its seq, into a Bundle under key_ names, tags it with a
 * fixed what code and hands it to the DownloadServiceConnection. Coming in, onServiceMessage
 * decodes the bundle with DownloadTaskInfo.fromBundle or listFromBundle and calls the matching
 * task manager event. The connection is created in the constructor with this handler as its
 * listener, and the manager reaches it only through this class. Booleans travel in arg1 as 102 for
 * true and 103 for false.
 */
package com.uc.jcore.download.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import java.util.Vector;

import unnamed.DownloadTaskInfo;
import unnamed.Settings3;

public final class DownloadMessageHandler implements ServiceMessageListener {
    
    /**
     * Every outgoing message reaches it through sendMessage.
     */
    private DownloadServiceConnection taskSender;
    
    /**
     * Receives decoded events; every case checks it for null first.
     */
    private DefaultTaskManager taskControl;
    private Context       mContext;
    
    public DownloadMessageHandler(Context context, DefaultTaskManager taskControl) {
        this.taskControl = taskControl;
        this.mContext = context;
        this.taskSender = new DownloadServiceConnection(this.mContext, this);
    }
    
    /**
     * Codes without a case are ignored. Single-task codes carry a full task bundle, while 300,
     * 310, 315, 316, 320 and 321 carry a list. Example: what 305 with arg1 40 decodes the task and
     * calls onTaskProgress(task, 40).
     */
    @Override
    public final void onServiceMessage(Message msg) {
        
        switch (msg.what) {
            // Requests 201, 217 and 218 and the Settings3 special download network value are
            // handed to the connection before flushPendingMessages is called. The network value is
            // sent only if the connection reports itself connected.
            case 101:
                sendMessage(Message.obtain(null, 201));
                sendMessage(Message.obtain(null, 217));
                sendMessage(Message.obtain(null, 218));
                sendNetworkSetting(Settings3.getInstance().isSpecialDownloadNet());
                this.taskSender.flushPendingMessages();
                break;
            
            case 300:
                if (this.taskControl != null) {
                    Vector v = DownloadTaskInfo.listFromBundle(msg.getData());
                    this.taskControl.onTaskListLoaded(v);
                }
                break;
            
            case 301:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskStarted(task);
                }
                break;
            
            case 302:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskPaused(task);
                }
                break;
            
            case 303:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskCompleted(task);
                }
                break;
            
            case 304:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskUpdated(task);
                }
                break;
            
            case 305:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskProgress(task, msg.arg1);
                }
                break;
            
            case 306:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskResumed(task);
                }
                break;
            
            case 307:
                if (this.taskControl != null) this.taskControl.refreshView();
                break;
                
            // Carries no task; it only shows the failure toast.
            case 313:
                if (this.taskControl != null) this.taskControl.showFailureToast();
            	break;
            	
            case 308:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskFailed(task);
                }
                break;
            
            case 309:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskDeleted(task);
                }
                break;
            
            case 310:
                if (this.taskControl != null) {
                    Vector v = DownloadTaskInfo.listFromBundle(msg.getData());
                    this.taskControl.onTasksRemoved(v);
                }
                break;
            
            // Carries no data; the manager then empties allTasks.
            case 311:
                if (this.taskControl != null) this.taskControl.clearFinished();
                break;
            
            case 314:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskRetry(task);
                }
                break;
            
            case 315:
                if (this.taskControl != null) {
                    Vector v = DownloadTaskInfo.listFromBundle(msg.getData());
                    this.taskControl.onTasksPaused(v);
                }
                break;
            
            case 316:
                if (this.taskControl != null) {
                    Vector v = DownloadTaskInfo.listFromBundle(msg.getData());
                    this.taskControl.onTasksResumed(v);
                }
                break;
            
            case 318:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskCancelled(task);
                }
                break;
            
            case 319:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskReserveUpdated(task);
                }
                break;
            
            case 320:
                if (this.taskControl != null) {
                    Vector v = DownloadTaskInfo.listFromBundle(msg.getData());
                    this.taskControl.setReservedTasks(v);
                }
                break;
            
            case 321:
                if (this.taskControl != null) {
                    Vector v = DownloadTaskInfo.listFromBundle(msg.getData());
                    this.taskControl.setCompletedTasks(v);
                }
                break;
            
            case 322:
                if (this.taskControl != null) {
                    DownloadTaskInfo task = DownloadTaskInfo.fromBundle(msg.getData());
                    this.taskControl.onTaskDetached(task);
                }
                break;
        }
    }
    
    /**
     * Every send method funnels through here; with no connection object the message is dropped.
     */
    private void sendMessage(Message msg) {
        
        if (this.taskSender != null) this.taskSender.send(msg);
    }
    
    /**
     * Nothing is sent when the task is null or toBundle yields null. sendTaskRestart,
     * sendTaskRemove and sendTaskUpdate use the same guard to send the whole task under codes 205,
     * 216 and 325.
     */
    public final void sendTaskAdded(DownloadTaskInfo taskinfo) {
        
        if (taskinfo != null) {
            Bundle data = DownloadTaskInfo.toBundle(taskinfo);
            if (data != null) {
                Message msg = Message.obtain(null, 202);
                msg.setData(data);
                sendMessage(msg);
            }
        }
    }
    
    /**
     * Unlike most senders, this checks isConnected first and drops the value while disconnected;
     * sendSettingCount does the same.
     */
    public final void sendNetworkSetting(boolean useMobile) {
        
        if (this.taskSender != null && this.taskSender.isConnected()) {
            Bundle data = new Bundle();
            data.putBoolean("key_special_download_net", useMobile);
            Message msg = Message.obtain(null, 221);
            msg.setData(data);
            sendMessage(msg);
        }
    }
    
    /**
     * Only the seq and the force flag go out, not the full task. RemoteDownloadService builds the
     * same 203 bundle for its notification pause action, with the flag set to true.
     */
    public final void sendTaskPause(DownloadTaskInfo taskinfo, boolean forcePause) {
        
        if (taskinfo != null) {
            Message msg = Message.obtain(null, 203);
            Bundle data = new Bundle();
            data.putShort("key_task_seq", taskinfo.getSeq());
            data.putBoolean("key_task_force_pause", forcePause);
            msg.setData(data);
            sendMessage(msg);
        }
    }
    
    public final void sendTaskResume(DownloadTaskInfo task) {
        
        if (task != null) {
            Message msg = Message.obtain(null, 204);
            Bundle b = new Bundle();
            b.putShort("key_task_seq", task.getSeq());
            msg.setData(b);
            sendMessage(msg);
        }
    }
    
    /**
     * Sends a partial update under code 323: seq, raw URL, cookie and cost time.
     */
    public final void sendTaskInfo(DownloadTaskInfo task) {
        
        if (task != null) {
            Message msg = Message.obtain(null, 323);
            Bundle data = new Bundle();
            data.putShort("key_task_seq", task.getSeq());
            data.putString("key_task_raw_url", task.getRawUrl());
            data.putString("key_task_cookie", task.getCookie());
            data.putLong("key_task_costtime", task.getCostTime());
            msg.setData(data);
            sendMessage(msg);
        }
    }
    
    public final void sendTaskRestart(DownloadTaskInfo task) {
        
        if (task != null) {
            Bundle data = DownloadTaskInfo.toBundle(task);
            if (data != null) {
                Message msg = Message.obtain(null, 205);
                msg.setData(data);
                sendMessage(msg);
            }
        }
    }
    
    public final void sendTaskRemove(DownloadTaskInfo task) {
        
        if (task != null) {
            Bundle data = DownloadTaskInfo.toBundle(task);
            if (data != null) {
                Message msg = Message.obtain(null, 216);
                msg.setData(data);
                sendMessage(msg);
            }
        }
    }
    
    /**
     * The seq goes in the bundle and the flag in arg1, as 102 or 103.
     */
    public final void sendTaskForceFlag(DownloadTaskInfo task, boolean forceFlag) {
        
        if (task != null) {
            Message msg = Message.obtain(null, 206);
            Bundle b = new Bundle();
            b.putShort("key_task_seq", task.getSeq());
            msg.setData(b);
            msg.arg1 = (forceFlag ? 102 : 103);
            sendMessage(msg);
        }
    }
    
    /**
     * Sends the list's seqs under 210 with the flag in arg1. sendTaskList sends the seqs alone
     * under 213.
     */
    public final void sendTaskListWithFlag(Vector lst, boolean flag) {
        
        if (lst != null) {
            Message msg = Message.obtain(null, 210);
            msg.setData(buildSeqBundle(lst));
            msg.arg1 = (flag ? 102 : 103);
            sendMessage(msg);
        }
    }
    
    public final void sendTaskList(Vector lst) {
        
        if (lst != null) {
            Message msg = Message.obtain(null, 213);
            msg.setData(buildSeqBundle(lst));
            sendMessage(msg);
        }
    }
    
    public final void sendFileName(DownloadTaskInfo task, String name) {
        
        if (task != null) {
            Message msg = Message.obtain(null, 214);
            Bundle data = new Bundle();
            data.putShort("key_task_seq", task.getSeq());
            data.putString("key_download_file_name", name);
            msg.setData(data);
            sendMessage(msg);
        }
    }
    
    public final void sendSettingCount(int count) {
        
        if (this.taskSender != null && this.taskSender.isConnected()) {
            Bundle data = new Bundle();
            data.putInt("key_download_setting_count", count);
            Message msg = Message.obtain(null, 211);
            msg.setData(data);
            sendMessage(msg);
        }
    }
    
    public final void sendStopRequest() {
        
    	sendMessage(Message.obtain(null, 207));
    }
    
    public final void sendResumeAllRequest() {
        
        sendMessage(Message.obtain(null, 208));
    }
    
    /**
     * Same arg1 encoding as the per-task force flag: true gives 102, false 103.
     */
    public final void sendAllFlag(boolean flag) {
        
        Message msg = Message.obtain(null, 209);
        msg.arg1 = (flag ? 102 : 103);
        sendMessage(msg);
    }
    
    /**
     * Only starts the connection; it sends nothing itself.
     */
    public final void flush() {
        
        if (this.taskSender != null) this.taskSender.connect();
    }
    
    /**
     * The value travels unchanged in arg1 under code 317.
     */
    public final void sendArgValue(int argValue) {
        
        Message msg = Message.obtain(null, 317);
        msg.arg1 = argValue;
        sendMessage(msg);
    }
    
    /**
     * Copies the seqs, in list order, into a short array under key_task_seq_list; an empty list
     * gives an empty array. Example: tasks with seqs 9 and 4 give [9, 4]. Each element must be a
     * DownloadTaskInfo, or the cast throws ClassCastException.
     */
    private static Bundle buildSeqBundle(Vector taskList) {
        
        Bundle b = new Bundle();
        int size = taskList.size();
        short[] seqList = new short[size];
        for (int i = 0; i < size; i++) {
            DownloadTaskInfo taskinfo = (DownloadTaskInfo)taskList.get(i);
            seqList[i] = taskinfo.getSeq();
        }
        b.putShortArray("key_task_seq_list", seqList);
        return b;
    }
    
    /**
     * Sends only the seq under 219.
     */
    public final void sendTaskDetach(DownloadTaskInfo task) {
        
        if (task != null) {
            Message msg = Message.obtain(null, 219);
            Bundle b = new Bundle();
            b.putShort("key_task_seq", task.getSeq());
            msg.setData(b);
            sendMessage(msg);
        }
    }
    
    /**
     * Bare request with no data; sendQueryRequest below does the same with 324.
     */
    public final void sendClearRequest() {
        
        Message msg = Message.obtain(null, 220);
        sendMessage(msg);
    }
    
    public final void sendQueryRequest() {
        
        Message msg = Message.obtain(null, 324);
        sendMessage(msg);
    }
    
    public final void sendTaskUpdate(DownloadTaskInfo task) {
        
        if (task != null) {
            Bundle data = DownloadTaskInfo.toBundle(task);
            if (data != null) {
                Message msg = Message.obtain(null, 325);
                msg.setData(data);
                sendMessage(msg);
            }
        }
    }
}
