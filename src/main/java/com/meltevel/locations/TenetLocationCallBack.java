/*
 * Single-method listener that is handed a found location, or null after a failed connection.
 */
package com.meltevel.locations;

import android.location.Location;

public interface TenetLocationCallBack {

	void newLocation(Location loc);
}
