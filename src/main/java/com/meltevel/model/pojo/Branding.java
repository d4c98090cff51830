/*
 * Holds one set of branding values as strings: font and theme colours, the begin and end RGB of a
 * gradient, and a map of background images keyed by string.
 */
package com.meltevel.model.pojo;

import java.util.HashMap;

public class Branding {

	private String fontColor;

	private String themeColor;

	private String gradientBeginRgb;

	
	private String gradientEndRgb;

	/**
	 * Starts as an empty map rather than null. The setter stores the caller's map by reference, so
	 * later changes to that map show up here.
	 */
	private HashMap<String, String> backgroundImages = new HashMap<String, String>();

	public HashMap<String, String> getBackgroundImages() {
		return backgroundImages;
	}

	public void setBackgroundImages(HashMap<String, String> backgroundImages) {
		this.backgroundImages = backgroundImages;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getThemeColor() {
		return themeColor;
	}

	public void setThemeColor(String themeColor) {
		this.themeColor = themeColor;
	}

	public String getGradientBeginRgb() {
		return gradientBeginRgb;
	}

	public void setGradientBeginRgb(String gradientBeginRgb) {
		this.gradientBeginRgb = gradientBeginRgb;
	}

	public String getGradientEndRgb() {
		return gradientEndRgb;
	}

	public void setGradientEndRgb(String gradientEndRgb) {
		this.gradientEndRgb = gradientEndRgb;
	}

}
