/*
 * Hands the first location fix to NetworkInfoCollector and works as the pair of
 * NetworkLocationTask: the fix stops the updates and removes the timeout task from the collector's
 * handler, and the task in turn stops this listener's updates. The position is applied together
 * with the cell values read at that moment. The status and provider callbacks do nothing, so only
 * a fix leads to a result.
 */
package com.uc.browser;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Takes the first location fix: stops the updates and the timeout task, then applies the fix with
 * the current cell values.
 */
final class LocationUpdateListener implements LocationListener
{
    private NetworkInfoCollector collector;
    private LocationManager locationManager;
    private NetworkLocationTask locationTask;

    LocationUpdateListener(NetworkInfoCollector collector, LocationManager locationManager)
    {
        this.collector = collector;
        this.locationManager = locationManager;
    }

    /**
     * Set this before a fix can arrive if the fix should cancel the timeout; while it is null, a
     * fix stops only the updates and leaves the task posted.
     */
    final void setLocationTask(NetworkLocationTask task)
    {
        this.locationTask = task;
    }

    @Override
    public final void onLocationChanged(Location location)
    {
        // Removing the updates first means later fixes no longer reach this listener, so only the
        // first one is applied.
        this.locationManager.removeUpdates(this);
        if (this.locationTask != null)
            this.collector.handler.removeCallbacks(this.locationTask);
        // The first four entries of getCellInfo are passed on in order as the cell values.
        String[] cell = this.collector.getCellInfo();
        NetworkInfoCollector.applyLocation(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                cell[0], cell[1], cell[2], cell[3]);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras)
    {
    }

    @Override
    public final void onProviderEnabled(String provider)
    {
    }

    @Override
    public final void onProviderDisabled(String provider)
    {
    }
}
