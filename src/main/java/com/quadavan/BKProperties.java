package com.quadavan;

/**
 * Event types and sub-types of the analytics events; each value travels to the server as
 * "event" / "subEvent". Apps pass their own sub-type numbers for custom events.
 */
public interface BKProperties {

	/**
	 * These numbers are sent to the server, so existing values must not change or be reused.
	 */
	enum BKEventType {
		BK_EVENT_SESSION(1),
		BK_EVENT_PAGEVIEW(2),
		BK_EVENT_CUSTOM(3),
		BK_EVENT_IN_APP_PURCHASE(4),
		BK_EVENT_SYSTEM(5),
		BK_EVENT_ACTIVITY(6);

		private final int value;

		BKEventType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Most sub-types carry their event type in the hundreds digit, for example 501 crash under
	 * BK_EVENT_SYSTEM (5).
	 */
	enum BKEventSubType {
		BK_EVENT_SESSION_STARTED(101),
		BK_EVENT_SESSION_COMPLETED(102),
		BK_EVENT_PAGEVIEW_NATIVE(201),
		BK_EVENT_PAGEVIEW_WEB(202),
		BK_EVENT_CRASH(501),
		BK_EVENT_OOM(502),
		BK_SEVENT_ACTIVITY_REQUESTED(601),
		BK_SEVENT_ACTIVITY_TAKEN(602),
		BK_SEVENT_ACTIVITY_RESPONDED(603),
		BK_SEVENT_ACTIVITY_SKIPPED(604),
		BK_EVENT_BANNER_DISPLAYED(701),
		BK_EVENT_BANNER_UNIT_CLICKED(702);

		private final int value;

		BKEventSubType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
