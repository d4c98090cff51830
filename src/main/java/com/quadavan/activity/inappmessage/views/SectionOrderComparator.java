package com.quadavan.activity.inappmessage.views;

import com.quadavan.activity.inappmessage.pojos.InAppMessageSection;

import java.util.Comparator;

/**
 * Orders the sections of a message from top to bottom by their "order" value.
 */
class SectionOrderComparator implements Comparator<InAppMessageSection> {

	final InAppMessageFrame frame;

	SectionOrderComparator(InAppMessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public int compare(InAppMessageSection lhs, InAppMessageSection rhs) {
		// Compares instead of subtracting, so orders near Integer.MIN_VALUE or MAX_VALUE cannot
		// overflow into a wrong sign.
		return lhs.getOrder() < rhs.getOrder() ? -1 : (lhs.getOrder() == rhs.getOrder() ? 0 : 1);
	}
}
