package com.quadavan.activity.inappmessage.views;

import com.quadavan.activity.inappmessage.pojos.InAppMessageSection;

import java.util.Comparator;

/**
 * Orders the sections before their images are collected, in the same top-to-bottom order as the
 * layout, so the last image found is the lowest one.
 */
class SectionImageComparator implements Comparator<InAppMessageSection> {

	final InAppMessageFrame frame;

	SectionImageComparator(InAppMessageFrame frame) {
		this.frame = frame;
	}

	@Override
	public int compare(InAppMessageSection lhs, InAppMessageSection rhs) {
		// Must order exactly like SectionOrderComparator, or the last image found would no longer
		// be the lowest.
		return lhs.getOrder() < rhs.getOrder() ? -1 : (lhs.getOrder() == rhs.getOrder() ? 0 : 1);
	}
}
