package com.quadavan.activitymanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The wire values that the inbox data and the in-app message responses carry. */
public class BKActivityTypesTest {
	@Test
	public void inAppMessageIs8AndScreenTipsIs10() {
		assertEquals(8, BKActivityTypes.ACTIVITY_IN_APP_MESSAGE.getValue());
		assertEquals(BKActivityTypes.ACTIVITY_SCREEN_TIPS, BKActivityTypes.values()[10]);
	}
}
