/*
 * Plain stand-in for the Google Play services class of the same name: marks an API a
 * GoogleApiClient is built with (see LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
