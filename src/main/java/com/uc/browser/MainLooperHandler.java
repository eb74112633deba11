package com.uc.browser;

import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs NetworkInfoCollector's location request on the main looper. Message 0 carries
 * {LocationManager, listener, timeout task, provider}: updates are requested from the provider and
 * the task is run if no fix comes within LOCATION_TIMEOUT.
 */
final class MainLooperHandler extends Handler
{
    static final long LOCATION_TIMEOUT = 30000L;

    MainLooperHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.what != 0)
            return;
        Object[] params = (Object[]) msg.obj;
        LocationManager locationManager = (LocationManager) params[0];
        LocationListener listener = (LocationListener) params[1];
        Runnable timeoutTask = (Runnable) params[2];
        String provider = (String) params[3];
        try
        {
            locationManager.requestLocationUpdates(provider, 0L, 0.0F, listener);
            postDelayed(timeoutTask, LOCATION_TIMEOUT);
        }
        catch (Exception e)
        {
            // No permission or no provider: the task applies what is known at once.
            timeoutTask.run();
        }
    }
}
