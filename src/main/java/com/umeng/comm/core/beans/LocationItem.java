/*
 * Pairs a place's description and detail text with its Location, plus a distance and a flag for
 * the user's own position; instances come only from the makeLocationItem factories.
 */
package com.umeng.comm.core.beans;

import android.location.Location;

public class LocationItem {
    
    public String description;
    
    public String detail;
    
    public Location location;

    public int distance = 0;

    public boolean isMyLoc = false;
    
    private LocationItem(String description, String detail, Location loc) {
        this.description = description;
        this.detail = detail;
        this.location = loc;
    }
    
    public static LocationItem makeLocationItem(String description, String detail, Location loc) {
        return new LocationItem(description, detail, loc);
    }
    
    public static LocationItem makeLocationItem(String description, String detail, double latitude, double longitude) {
        // Builds a Location with provider "default" that carries only the given coordinates.
        Location loc = new Location("default");
        loc.setLatitude(latitude);
        loc.setLongitude(longitude);
        return new LocationItem(description, detail, loc);
    }
    
    @Override
    public String toString() {
        return this.location.toString();
    }
}
