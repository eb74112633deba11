/*
 * This is the timeout half of the location request paired with LocationUpdateListener.
 * MainLooperHandler posts it after requesting updates, or runs it at once when that request
 * throws. It always ends in applyLocation, so the collector gets a position even when no fix
 * comes.
 */
package com.uc.browser;

import android.location.Location;
import android.location.LocationManager;

/**
 * Runs when no location fix came in time: stops the updates and applies the provider's last known
 * location, or "0", "0" without one, with the current cell values.
 */
final class NetworkLocationTask implements Runnable
{
    private NetworkInfoCollector collector;
    private LocationManager locationManager;
    private LocationUpdateListener listener;
    private String provider;

    NetworkLocationTask(NetworkInfoCollector collector, LocationManager locationManager, LocationUpdateListener listener, String provider)
    {
        this.collector = collector;
        this.locationManager = locationManager;
        this.listener = listener;
        this.provider = provider;
    }

    @Override
    public final void run()
    {
        // These defaults stay "0" when there is no last known location, or when removing the
        // updates or reading the last location throws: the empty catch lets the code carry on to
        // applyLocation.
        String latitude = "0";
        String longitude = "0";
        try
        {
            this.locationManager.removeUpdates(this.listener);
            Location location = this.locationManager.getLastKnownLocation(this.provider);
            if (location != null)
            {
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
        }
        catch (Exception e)
        {
        }
        String[] cell = this.collector.getCellInfo();
        NetworkInfoCollector.applyLocation(latitude, longitude, cell[0], cell[1], cell[2], cell[3]);
    }
}
