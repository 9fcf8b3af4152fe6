/*
 * Looks up the current location on a background thread through a UMLocationProvider, retrying
 * until a fix appears or the tries run out. Each try asks the provider's current source first and
 * falls back once to the network provider.
 */
package com.umeng.comm.core.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.umeng.comm.core.utils.Log;

public class GetLocationTask extends AsyncTask<Void, Void, Location> {
    private static final String TAG = "Location";

    private UMLocationProvider locationProvider;

    public GetLocationTask(UMLocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    /**
     * 获取位置，最多尝试20次，每次间隔500毫秒
     */
    protected Location fetchLocation(Void... params) {
        // Up to 20 tries with a 500 ms sleep after each miss, so a total failure takes about 10 s;
        // an interrupt during a sleep ends the search with null.
        try {
            for (int i = 0; i < 20; i++) {
                Location location = fetchLocationOnce();
                if (location != null) {
                    return location;
                } else {
                    Thread.sleep(500);
                }
            }

            return null;
        } catch (InterruptedException e) {
            return null;
        }
    }

    private Location fetchLocationOnce() {
        Location currentLoc = locationProvider.getLocation();
        if (currentLoc == null) {
            Log.d(TAG, "Fetch gps info from default failed,then fetch form network..");
            // The switch to network lasts for this one try only, because it is set back to null
            // right after.
            locationProvider.setProvider(LocationManager.NETWORK_PROVIDER);
            currentLoc = locationProvider.getLocation();
            locationProvider.setProvider(null);
        }

        return currentLoc;
    }

    @Override
    protected Location doInBackground(Void... params) {
        return fetchLocation(params);
    }

}
