package com.meltevel.pushnotifications;

/**
 * This is callback interface for GCM Registration.once the registration is
 * successful the regisId will be send through this callback
 * 
 * 
 */
public interface GCMRegistrationIdCallback {

	/**
	 * Receives the token, or "" when registration failed.
	 */
	void getRegistrationId(String regId);

}
