/*
 * Plain stand-in for the Google Tag Manager class of the same name: holds a loaded container and
 * whether loading succeeded.
 */
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public class ContainerHolder {

	private final Container mContainer;
	private final Status mStatus;

	ContainerHolder(Container container, boolean success) {
		mContainer = container;
		mStatus = new Status(success);
	}

	public Container getContainer() {
		return mContainer;
	}

	public Status getStatus() {
		return mStatus;
	}
}
