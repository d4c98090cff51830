/*
 * Sorts event timestamps from earliest to latest by natural Long order.
 */
package com.quadavan.analytics;

import java.util.Comparator;

/**
 * Orders event times ascending.
 */
class EventTimeComparator implements Comparator<Long> {
	final SessionUpdater updater;

	EventTimeComparator(SessionUpdater updater) {
		this.updater = updater;
	}

	@Override
	public int compare(Long first, Long second) {
		// A null time throws NullPointerException.
		return first.compareTo(second);
	}
}
