/*
 * Starts a location lookup as soon as it is constructed and turns coordinates into a readable
 * place. getLocation builds a TenetLocationService and, when that service has no fix, has it
 * connect and report back through locationListner, which passes the fix to updateLocation.
 * getLocationDetails reverse-geocodes a latitude and longitude and logs the result.
 */
package com.meltevel.locations;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.meltevel.utils.Debug;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class TenetLocationManager  {


	private Context mContext;
	private TenetLocationService locationService;
	
	TenetLocationCallBack mListener;
	public TenetLocationManager(Context context,boolean isUserCurrentLocation) {
			 mContext=context;	
			 getLocation();						
		}
	
	/**
	 * Receives each result from the service, including the null sent after a failed connection.
	 */
	private TenetLocationCallBack locationListner =new  TenetLocationCallBack() {
		
		@Override
		public void newLocation(Location loc) {
			updateLocation(loc);	
										
		}
	};
	
	/**
	 * The lookup runs on the calling thread through task.run(), so the caller waits for the
	 * Geocoder. An IOException leaves addresses null, and then nothing is logged.
	 */
	public void getLocationDetails(final double lat, final double lng) {
		Runnable task =new Runnable(){
	        public void run(){
	        	  Geocoder gcd = new Geocoder(mContext, Locale.getDefault());
	              List<Address> addresses = null;
				try {
					addresses = gcd.getFromLocation(lat, lng, 1);
				} catch (IOException e) {					
					e.printStackTrace();
				}
	              if (addresses != null && addresses.size() > 0) {
	                  String city = addresses.get(0).getLocality();
	                  String state = addresses.get(0).getAdminArea();
	                  String country =  addresses.get(0).getCountryName();
	                  // For 12.5 and 77.6 this gives "12.5;77.6;city;state;country", with "null"
	                  // in any part the Geocoder left unset.
	                  String address=lat+";"+lng+";"+city+";"+state+";"+country;
	                  Debug.e("Location address:::"+address);
	                  
		        }
	        }
		};
		task.run();
		
	}
	
	 public void updateLocation(final Location location) {
	        if (location != null) {
	        	new Runnable() {
	                public void run() {	                	
	                	getLocationDetails(location.getLatitude(),location.getLongitude());
	                }
	            };	   
	        }
	    }
	
	
	public void getLocation(){		
		// A new service has not built its client yet, so its getLocation returns null and the
		// request goes on to getCurrentLocation.
		locationService = new TenetLocationService();
		if(locationService.getLocation()!=null){
			Location location = locationService.getLocation();
			updateLocation(location);	
		}
		else{
			locationService.getCurrentLocation(mContext,locationListner);
		}
	}
			

}
