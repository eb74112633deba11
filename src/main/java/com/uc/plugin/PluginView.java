/*
 * Hosts one flash plugin inside a PluginLayout and drives the placeholder screens around it. The
 * state field picks the screen: 0 offers the download, 1 shows progress, 2 shows failure with
 * retry, 3 holds the plugin window and 4 is a downloading layout whose button asks for
 * confirmation. The loader calls onPluginLoaded and onProgress, which post LoadedStateRunnable or
 * ProgressUpdateRunnable to the handler so layout work runs on the handler's thread. Night-mode
 * changes from PluginRegistry rebuild the current screen, and ThemeManager changes reload the
 * background drawable.
 */
package com.uc.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Vector;

import unnamed.CustomDialog;
import unnamed.ThemeListener;
import unnamed.ThemeManager;

public class PluginView implements PluginListener, ThemeListener
{
    PluginLayout layout;
    Context context;
    /**
     * Written by the show methods, by case 4 of refreshView and by LoadedStateRunnable;
     * ProgressUpdateRunnable reads it to decide whether to switch to the downloading layout.
     */
    int state = 0;
    boolean inNightMode = false;
    /**
     * Null means dialogs are built on context instead.
     */
    Context dialogContext = null;
    
    /**
     * Both vectors are handed unchanged to the plugin's init method as its second and third
     * arguments.
     */
    Vector mPluginArguments1 = null;
    Vector mPluginArguments2 = null;
    
    /**
     * Starts null and is set only by loadBackgroundDrawable; until then each redraw sets a null
     * background on the layout.
     */
    Drawable mBgDrawable = null;

    /**
     * Parallel vectors read by index as name, argument and callback of one event; a null vector
     * means nothing is queued.
     */
    Vector beforeLoadEventNames = null;
    Vector beforeLoadEventArgs = null;
    Vector beforeLoadEventCallbacks = null;
    
    /**
     * Null until onPluginLoaded; LoadedStateRunnable reads it.
     */
    PluginInstance plugin = null;
    
    private Handler handler; // posts runnables to the UI thread
    
    /**
     * c is the context used for layouts and dc the context used for dialogs. The night-mode flag
     * from the registry must be stored before showNeedDownloadView so the first layout already
     * picks the day or night resource.
     */
    public PluginView(Vector arguments1, Vector arguments2, Context c, Handler h, Context dc)
    {
        ThemeManager.getInstance().addListener(this);

        handler = h;
        mPluginArguments1 = arguments1;
        mPluginArguments2 = arguments2;
        context = c;
        dialogContext = dc;
        layout = new PluginLayout(context);
        
        inNightMode = PluginRegistry.registerView(this);
        showNeedDownloadView();
    }
    
    // rebuilds the view for the current state, e.g. after the night mode changed
    private void refreshView()
    {
        layout.setBackgroundDrawable(mBgDrawable);
        
        // Rebuilds the screen for the current state with the new day or night resource; any value
        // other than 0 to 4 leaves only the background refreshed.
        switch(state)
        {
            case 0:
                showNeedDownloadView();
                break;
          case 1:
                showDownloadingView();
                break;
          case 2:
                showDownloadFailedView();
                break;
          case 3:
              {
                        // The layout holds the plugin's own window, so the plugin is told the mode
                        // instead of being re-inflated.
                        postEvent("NIGHTMODE", (inNightMode ? Boolean.TRUE : Boolean.FALSE));
                break;
          }
          // Same layout and texts as showDownloadingView, but the button opens a confirmation
          // dialog instead of cancelling.
          case 4:
                    state = 4;
                    layout.removeAllViews();
          layout.setBackgroundDrawable(mBgDrawable);
                    PluginLayout.inflate(context, (!inNightMode ? com.uc.browser1042.handler400.R.layout.plugin_downloading_day : com.uc.browser1042.handler400.R.layout.plugin_downloading_night), layout);
                    TextView tv = (TextView)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_tv);
                    tv.setText(ThemeManager.getInstance().getString(514));
                    Button btn = (Button)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_btn);
                    btn.setText(ThemeManager.getInstance().getString(511));
                    btn.setOnClickListener(new ConfirmDownloadListener(this));
                    break;
            }
    }

    /**
     * Every show method follows the same order: set the state, clear the layout, reapply the
     * background, inflate the day or night resource, then fill plugin_tv and plugin_btn. Clearing
     * first keeps the old screen from staying under the new one.
     */
    private void showNeedDownloadView()
    {
        state = 0;
        layout.removeAllViews();
        layout.setBackgroundDrawable(mBgDrawable);
        PluginLayout.inflate(context, (!inNightMode ? com.uc.browser1042.handler400.R.layout.plugin_needdownload_day : com.uc.browser1042.handler400.R.layout.plugin_needdownload_night), layout);
        TextView tv = (TextView)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_tv);
        tv.setText(ThemeManager.getInstance().getString(515));
        Button btn = (Button)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_btn);
        btn.setText(ThemeManager.getInstance().getString(510));
        // The button starts the download.
        btn.setOnClickListener(new StartDownloadListener(this));
    }
    
    final void showDownloadFailedView()
    {
        state = 2;
        layout.removeAllViews();
        layout.setBackgroundDrawable(mBgDrawable);
        PluginLayout.inflate(context, (!inNightMode ? com.uc.browser1042.handler400.R.layout.plugin_downloadfail_day : com.uc.browser1042.handler400.R.layout.plugin_downloadfail_night), layout);
        TextView tv = (TextView)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_tv);
        tv.setText(ThemeManager.getInstance().getString(513));
        Button btn = (Button)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_btn);
        btn.setText(ThemeManager.getInstance().getString(516));
        // The button retries the download.
        btn.setOnClickListener(new RetryDownloadListener(this));
    }
    
    /**
     * Same dialog shape as ConfirmDownloadListener with different strings; the positive button
     * sets the flash entry to "0" through DismissDialogListener.
     */
    final void showConfirmDialog(View btn)
    {
        CustomDialog builder = null;
        if (dialogContext == null)
            builder = new CustomDialog(context);
        else
            builder = new CustomDialog(dialogContext);
        builder.setTitle(ThemeManager.getInstance().getString(517));
        builder.setCancelable(false);
        builder.setMessage(ThemeManager.getInstance().getString(512));
        builder.setPositiveButton(686, new DismissDialogListener().setView(btn));
        builder.setNegativeButton(511, new DialogCancelListener());
        builder.show();
    }
    
    final void showDownloadingView()
    {
        state = 1;
        layout.removeAllViews();
        layout.setBackgroundDrawable(mBgDrawable);
        PluginLayout.inflate(context, (!inNightMode ? com.uc.browser1042.handler400.R.layout.plugin_downloading_day : com.uc.browser1042.handler400.R.layout.plugin_downloading_night), layout);
        TextView tv = (TextView)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_tv);
        tv.setText(ThemeManager.getInstance().getString(514));
        Button btn = (Button)layout.findViewById(com.uc.browser1042.handler400.R.id.plugin_btn);
        btn.setText(ThemeManager.getInstance().getString(511));
        // Here the button cancels the running download.
        btn.setOnClickListener(new CancelDownloadingListener());
    }

    public final PluginLayout getLayout()
    {
        return layout;
    }
    
    /**
     * Always posts to the handler, so EventRunnable delivers the event later on the handler's
     * thread and never during this call; the handler must be set.
     */
    public final void postEvent(String eventName, Object arg)
    {
        EventRunnable event = new EventRunnable(this);
        event.name = eventName;
        event.arg = arg;
        handler.post(event);
    }

    @Override
    public final void onPluginLoaded(Class plugin, Method initPlugin, Method getWindow, Method onEvent)
    {
        // Replaces any earlier PluginInstance, which makes a new plugin object that starts
        // uninitialized, so LoadedStateRunnable runs init again for it.
        this.plugin = new PluginInstance(this, plugin, initPlugin, getWindow, onEvent);
        // hand queued events to the freshly loaded plugin
        if (beforeLoadEventNames != null && beforeLoadEventArgs != null && beforeLoadEventCallbacks != null)
        {
            // Queued events are dispatched right away on the calling thread, before the posted
            // LoadedStateRunnable calls the plugin's init.
            int n = beforeLoadEventNames.size();
            for (int i = 0; i < n; ++i)
            {
                String eventName = (String)beforeLoadEventNames.get(i);
                Object arg = beforeLoadEventArgs.get(i);
                Object cbCtx = beforeLoadEventCallbacks.get(i);
                this.plugin.dispatchEvent(eventName, arg, cbCtx);
            }
            beforeLoadEventNames.clear();
            beforeLoadEventArgs.clear();
            beforeLoadEventCallbacks.clear();
            // Dropping the vectors makes the null check above skip the replay on any later load.
            beforeLoadEventNames = null;
            beforeLoadEventArgs = null;
            beforeLoadEventCallbacks = null;
        }
        LoadedStateRunnable runnable = new LoadedStateRunnable(this);
        handler.post(runnable);
    }

    @Override
    public final void onProgress(int progress)
    {
        // Progress is 0 to 95 while downloading and -1 on failure; posting moves the layout change
        // to the handler's thread.
        ProgressUpdateRunnable r = new ProgressUpdateRunnable(this);
        r.progress = progress;
        handler.post(r);
    }

    public final void enterNightMode()
    {
        inNightMode = true;
        // Rebuilds the current screen with the night resources.
        refreshView();
    }

    public final void exitNightMode()
    {
        inNightMode = false;
        refreshView();
    }
    
    @Override
    public final void onThemeChanged()
    {
        // Only the drawable is replaced; the new background shows on the next redraw.
        loadBackgroundDrawable();
    }

    public final void loadBackgroundDrawable()
    {
        mBgDrawable = ThemeManager.getInstance().getDrawable(10335);
    }
}
