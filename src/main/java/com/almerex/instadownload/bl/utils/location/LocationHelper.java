/*
 * Finds the device location and turns it into an address string. getCurrentAddress uses a given
 * location or the one from getLocation, then getCurAddAsyTask runs the platform Geocoder off the
 * main thread, joins the first result's lines in getAddressString and passes the text to the
 * callback on the main thread. A missing location or a geocoding failure reaches doOnSuccess as an
 * empty string. The static getFromLocation is a separate path that queries an HTTP geocode service
 * and parses its JSON on the calling thread.
 */
package com.almerex.instadownload.bl.utils.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.almerex.instadownload.bl.callback.ThreadSafeResultCallback;
import com.almerex.instadownload.bl.log.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {
    private AppLocationService appLocationService;
    private Context mContext;

    public LocationHelper(Context context) {
        mContext = context;
    }

    public Location getLocation() {
        // A new AppLocationService is made on each call and kept in the field. The network
        // provider is asked only when GPS returns null, so the result may still be null.
        appLocationService = new AppLocationService(mContext);
        Location gpsLocation = appLocationService
                .getLocation(LocationManager.GPS_PROVIDER);
        if(gpsLocation == null) {
            gpsLocation = appLocationService
                    .getLocation(LocationManager.NETWORK_PROVIDER);
        }

        return gpsLocation;
    }

    /**
     * A null location skips geocoding and reports an empty address at once, on the calling thread.
     */
    public void getCurrentAddress(Location lc, ThreadSafeResultCallback<Object, String> callback) {
        if(lc != null) {
            new getCurAddAsyTask(lc, callback).execute();
        } else {
            callback.doOnSuccess("","");
        }
    }

    /**
     * Same as the other overload, but it looks the location up first through getLocation.
     */
    public void getCurrentAddress(final ThreadSafeResultCallback<Object, String> callback) {

        Location lc = getLocation();

        if(lc != null) {
            new getCurAddAsyTask(lc, callback).execute();
        } else {
            callback.doOnSuccess("","");
        }

    }

    /**
     * Joins the first entry's lines with ", ": lines "Via Roma 1" and "Milano" (max index 1) give
     * "Via Roma 1, Milano", and max index -1 gives "". Null input logs and returns an empty
     * builder, while an empty list makes get(0) throw, which doInBackground turns into "".
     */
    private StringBuilder getAddressString(List<Address> addresses) {
        StringBuilder strReturnedAddress = new StringBuilder("");
        Address returnedAddress;
        if (addresses != null) {
            returnedAddress = addresses.get(0);
            Logger.logMessage("AdminArea: " + returnedAddress.getAdminArea());
            // getMaxAddressLineIndex() is the index of the last line, so it is included
            for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                if (i < returnedAddress.getMaxAddressLineIndex()) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i))
                            .append(", ");
                } else {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i));
                }
            }

        } else {
            Logger.logMessage("address = null");
        }
        return strReturnedAddress;
    }

    /**
     * Blocks on network I/O, so call it off the main thread. A failed request or an unparsable
     * body leaves the result null. A missing or non-OK status gives an empty list, and a JSON
     * error among the results returns the entries read so far.
     */
    public static List<Address> getFromLocation(double lat, double lng) {

        // Locale.ENGLISH keeps '.' as the decimal separator, so the comma between coordinates
        // stays unambiguous. For example, 45.5 and 9.2 give "45.500000,9.200000". The system
        // property geocode.host points the request at another host (a stand-in server).
        String address = String.format(Locale.ENGLISH,
                System.getProperty("geocode.host", "http://maps.googleapis.com")
                        + "/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language="
                        + Locale.getDefault().getLanguage(),
                lat, lng);

        HttpGet httpGet = new HttpGet(address);
        HttpClient client = new DefaultHttpClient();
        StringBuilder stringBuilder = new StringBuilder();

        List<Address> retList = null;

        try {
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            // The service answers in UTF-8, so characters such as "ü" span several bytes.
            Reader stream = new InputStreamReader(entity.getContent(), "UTF-8");
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }

            JSONObject jsonObject = new JSONObject(stringBuilder.toString());

            retList = new ArrayList<Address>();

            // Any other status leaves the list empty rather than null.
            if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
                JSONArray results = jsonObject.getJSONArray("results");
                for (int i=0; i<results.length(); i++) {
                    JSONObject result = results.getJSONObject(i);
                    String indiStr = result.getString("formatted_address");
                    Address addr = new Address(Locale.ITALY);
                    addr.setAddressLine(0, indiStr);
                    retList.add(addr);
                }
            }

        } catch (ClientProtocolException e) {
            Logger.logMessage("Error calling Google geocode webservice."+e);
        } catch (IOException e) {
            Logger.logMessage("Error calling Google geocode webservice."+e);
        } catch (JSONException e) {
            Logger.logMessage("Error parsing Google geocode webservice response."+e);
        }

        return retList;

    }

    /**
     * Runs the Geocoder lookup on a background thread and delivers the text on the main thread,
     * using the outer mContext and getAddressString.
     */
    private class getCurAddAsyTask extends AsyncTask<String, Void, String> {
        private ThreadSafeResultCallback<Object, String> mCallBack;
        private Location mLc;
        /**
         * lc must be non-null, since its coordinates are logged here; both callers check that
         * first.
         */
        public getCurAddAsyTask(Location lc, ThreadSafeResultCallback<Object, String> callback) {
            mCallBack = callback;
            mLc = lc;
            Logger.logMessage("Address: " + lc.getLatitude() + " - "
                    + lc.getLongitude());

        }

        protected String doInBackground(String... strings) {
            StringBuilder builder = new StringBuilder("");
            List<Address> addresses;
            Geocoder geocoder = new Geocoder(mContext, Locale.ENGLISH);
            try {
                // maxResults 1 asks for at most one address, the one getAddressString reads.
                addresses = geocoder.getFromLocation(mLc.getLatitude(), mLc.getLongitude(), 1);
                builder = getAddressString(addresses);

            } catch (Exception e) {
                Logger.logMessage("Error get Address: " + e.getMessage() );
                return "";
            }

            return builder.toString();
        }

        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Logger.logMessage("s address: " + s);
            // Success is always reported, with an empty string standing for no address.
            mCallBack.doOnSuccess("", s);
        }
    }
}
