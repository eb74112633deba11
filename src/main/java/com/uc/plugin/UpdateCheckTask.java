package com.uc.plugin;

import android.content.SharedPreferences;

import java.util.TimerTask;

import unnamed.TabController;

final class UpdateCheckTask extends TimerTask
{
    private PluginLoader owner;

    UpdateCheckTask(PluginLoader p)
    {
        owner = p;
    }

    @Override
    public final void run()// task to check how long since we last checked for updates
    {
        SharedPreferences sp = PluginManager.activity.getSharedPreferences("PLUGINLASTCHECK", 0);
        long lastCheckTime = sp.getLong("PLUGINLASTCHECK", 0L);

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime > 604800000L)// more than seven days since the last check
        {
            TabController.getInstance().setPlugin("flash", owner.version);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("PLUGINLASTCHECK", currentTime);
            editor.commit();
        }
    }
}
