package com.meltevel.model.pojo;

/**
 * One practice entry of a physician: its type attribute and text.
 */
public class Practice {

	private String type;
	private String value;

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
