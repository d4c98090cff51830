/*
 * Plain stand-in for the Google Tag Manager class of the same name: a loaded container. The app
 * only holds it; it reads no values from it.
 */
package com.google.android.gms.tagmanager;

public class Container {

	Container() {
	}
}
