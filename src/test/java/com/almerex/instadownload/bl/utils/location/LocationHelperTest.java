package com.almerex.instadownload.bl.utils.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.almerex.instadownload.AppTestSupport;
import com.almerex.instadownload.bl.callback.ThreadSafeResultCallback;
import com.almerex.instadownload.bl.network.error.ApplicationError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The Config line installs DeviceGeocoder in place of the platform Geocoder for every test in the
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.DeviceGeocoder.class)
public class LocationHelperTest {

    /** The device's geocoding service: the address it knows for any location. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The list is static, so a list set by one test is still there in the next; it starts
         * empty.
         */
        static List<Address> addresses = new ArrayList<Address>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates and maxResults are ignored, so every location maps to this list.
            return addresses;
        }
    }

    Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's LocationManager; the tests enable providers and plant last fixes
     * through it.
     */
    ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

    /**
     * Builds a fix tagged with its provider, which the assertions compare to see where a location
     * came from.
     */
    static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void locationFromGpsThenNetwork() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, there is no location.
        assertNull(new LocationHelper(context).getLocation());

        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 41.89, 12.49));
        // With only the network provider on, its fix is used.
        assertEquals(LocationManager.NETWORK_PROVIDER, new LocationHelper(context).getLocation().getProvider());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 45.46, 9.19));
        // Once GPS is on with a fix as well, GPS wins over network.
        assertEquals(LocationManager.GPS_PROVIDER, new LocationHelper(context).getLocation().getProvider());
    }

    @Test
    public void currentAddressJoinsTheDevicesAddressLines() throws Exception {
        String[] result = new String[1];
        ThreadSafeResultCallback<Object, String> callback = new ThreadSafeResultCallback<Object, String>(Looper.getMainLooper()) {
            @Override
            public void doOnSuccess(Object request, String address) {
                result[0] = address;
            }

            @Override
            public void doOnError(ApplicationError error) {
            }
        };
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        new LocationHelper(context).getCurrentAddress(callback);
        // With no location the callback gets an empty string, and the test reads it right after
        // the call without running the looper.
        assertEquals("", result[0]);

        Address address = new Address(Locale.ITALY);
        address.setAddressLine(0, "Piazza del Duomo");
        address.setAddressLine(1, "20122 Milano MI");
        address.setAddressLine(2, "Italy");
        // The three lines set here come back joined by ", " in index order.
        DeviceGeocoder.addresses = Arrays.asList(address);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 45.46, 9.19));
        // The result is cleared so that the wait below ends only on the new answer.
        result[0] = null;
        new LocationHelper(context).getCurrentAddress(callback);
        // The answer is awaited by running the main looper until the callback has stored it.
        AppTestSupport.idleUntil(() -> result[0] != null);
        assertEquals("Piazza del Duomo, 20122 Milano MI, Italy", result[0]);
    }

    @Test
    public void fromLocationAsksTheGeocodingService() throws Exception {
        AppTestSupport.server();
        List<Address> near = LocationHelper.getFromLocation(45.4650, 9.1890);
        assertEquals(1, near.size());
        assertEquals("Piazza del Duomo, 20122 Milano MI, Italy", near.get(0).getAddressLine(0));
        assertEquals("Marienplatz 1, 80331 M\u00fcnchen, Germany", LocationHelper.getFromLocation(48.1370, 11.5760).get(0).getAddressLine(0));
        // The coordinates (0, 0) give an empty list.
        assertTrue(LocationHelper.getFromLocation(0, 0).isEmpty());
    }
}
