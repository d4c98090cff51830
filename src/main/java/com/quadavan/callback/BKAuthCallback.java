package com.quadavan.callback;

import com.quadavan.QuadaVan;

/**
 * Result of initialiseQuadaVan; may be called more than once (cached state, then server or DB).
 */
public interface BKAuthCallback {
	/**
	 * Handle repeated calls; a later call may report a different result.
	 */
	void onAuthenticationComplete(boolean success, QuadaVan instance);
}
