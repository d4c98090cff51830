package com.meltevel.model.pojo;

/**
 * One entry of a reference list: code sent to the service, display text and index in its full list.
 */
public class Data {

	private String code;
	private String desc;
	/**
	 * Defaults to 0 until set, which is also a valid index.
	 */
	private int position;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
