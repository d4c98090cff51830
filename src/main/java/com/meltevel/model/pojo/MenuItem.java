/*
 * Plain holder for one CMS menu item, filled by setters; the background image map is created here
 * and has no setter.
 */
package com.meltevel.model.pojo;

import java.util.HashMap;

/**
 * One CMS menu item. alignment is a bit mask (1 home left, 2 home right, 4 hamburger menu).
 */
public class MenuItem {

	private String itemKey;
	private String itemName;
	private String fontSize;
	private String fontColor;
	/**
	 * Flags combine by OR; e.g. 5 is 1 plus 4, an item on the home screen's left side that also
	 * appears in the hamburger menu.
	 */
	private int alignment;
	private String svgIconCode;
	/**
	 * Never null; filled in place through getBackgroundImages, since the field cannot be replaced.
	 */
	private HashMap<String, String> backgroundImages = new HashMap<String, String>();

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public int getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public String getSvgIconCode() {
		return svgIconCode;
	}

	public void setSvgIconCode(String svgIconCode) {
		this.svgIconCode = svgIconCode;
	}

	public HashMap<String, String> getBackgroundImages() {
		return backgroundImages;
	}
}
