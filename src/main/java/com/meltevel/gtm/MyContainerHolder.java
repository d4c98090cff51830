package com.meltevel.gtm;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Wraps the Container Holder for easy access.
 */
public class MyContainerHolder {
    /**
     * Private constructor; only the static members are used.
     */
    private MyContainerHolder() {
		super();
	}

	/**
	 * Process-wide holder; null until setContainerHolder is called.
	 */
	private static ContainerHolder container;

    public static ContainerHolder getContainer() {
        return container;
    }

    /**
     * Sets the static container holder.
     * @param c the container to set.
     */
    public static void setContainerHolder(ContainerHolder c) {
        container = c;
    }
}
