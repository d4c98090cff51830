package com.meltevel.model.pojo;

/**
 * One CMS misc item: a key, its type ("Url" for links) and its value.
 */
public class Misc {

	private String itemKey;
	/**
	 * itemType "Url" marks itemValue as a link.
	 */
	private String itemType;
	private String itemValue;

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
