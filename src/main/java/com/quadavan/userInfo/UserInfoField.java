package com.quadavan.userInfo;

import android.content.ContentValues;

/**
 * One row of table UserInfo. fieldDataType: 0 Integer, 1 String, 2 other; fieldType: 0 top
 * level, 1 location, 2 external ids, 3 others, 4 date of birth.
 */
public class UserInfoField {
	private int fieldDataType;
	private int fieldType;
	private String fieldKey;
	private Object fieldValue;
	private long updatedTime;
	private long serverUploadTime;
	private String appuid;

	public UserInfoField(int fieldDataType, int fieldType, String fieldKey, Object fieldValue, long updatedTime,
			long serverUploadTime, String appuid) {
		this.fieldDataType = fieldDataType;
		this.fieldType = fieldType;
		this.fieldKey = fieldKey;
		this.fieldValue = fieldValue;
		this.updatedTime = updatedTime;
		this.serverUploadTime = serverUploadTime;
		this.appuid = appuid;
	}

	/** A field that only carries the time of the last upload. */
	public UserInfoField(long serverSyncTime) {
		// Every other field keeps its default (0 or null); only toSyncUpdateValues uses this
		// object meaningfully.
		this.serverUploadTime = serverSyncTime;
	}

	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("fieldDataType", fieldDataType);
		values.put("fieldType", fieldType);
		values.put("fieldKey", fieldKey);
		// A null value is stored as "", not "null"; every value is stored as text.
		values.put("fieldValue", fieldValue == null ? "" : String.valueOf(fieldValue));
		values.put("updatedTime", updatedTime);
		values.put("serverUploadTime", serverUploadTime);
		values.put("appuid", appuid == null ? "" : appuid);
		return values;
	}

	public ContentValues toSyncUpdateValues() {
		// Holds only the upload time, so an update with it leaves the field's key and value
		// columns untouched.
		ContentValues values = new ContentValues();
		values.put("serverUploadTime", serverUploadTime);
		return values;
	}
}
