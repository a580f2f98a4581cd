/*
 * A mutable holder of one Location, which stays null until setLocation is called.
 */
package com.torlanix.event;

import android.location.Location;

public class LocationEvent {
    private Location location;

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
