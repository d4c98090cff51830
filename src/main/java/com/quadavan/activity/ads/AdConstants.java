/*
 * Two enums give each ad click action and each media type a fixed integer code, read through
 * getCode.
 */
package com.quadavan.activity.ads;

public interface AdConstants {

	public enum AdActionType {

		/**
		 * AdActionType codes go into event maps and the web bundle, so changing a number changes
		 * what is reported.
		 */
		AD_ACTION_UNKNOWN(
				0), AD_ACTION_WEB(1), AD_ACTION_TEL(2), AD_ACTION_PLAY_STORE_URL(3), AD_ACTION_EMAIL(
						4), AD_ACTION_NONE(5);

		private final int code;

		AdActionType(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}

	public enum MediaType {
		MEDIA_TYPE_IMAGE(0), MEDIA_TYPE_VIDEO(1);
		
		private final int code;

		MediaType(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}
	}

}
