package com.almerex.instadownload.bl.utils.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's location through the system LocationManager.
 */
public class AppLocationService {

    private LocationManager locationManager;

    public AppLocationService(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last fix of the given provider, or null when the provider is off or has none.
     */
    public Location getLocation(String provider) {
        if (locationManager.isProviderEnabled(provider)) {
            return locationManager.getLastKnownLocation(provider);
        }
        return null;
    }
}
