package com.meltevel.model.pojo;

/**
 * Holds one specialty entry: its text value and three int fields named primary, boardCertified and
 * refferable. The ints are 0 and value is null until their setters are called.
 */
public class Specialty {

	private int primary;

	private int boardCertified;

	private int refferable;

	private String value;

	public int getPrimary() {
		return primary;
	}

	public void setPrimary(int primary) {
		this.primary = primary;
	}

	public int getBoardCertified() {
		return boardCertified;
	}

	public void setBoardCertified(int boardCertified) {
		this.boardCertified = boardCertified;
	}

	public int getRefferable() {
		return refferable;
	}

	public void setRefferable(int refferable) {
		this.refferable = refferable;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
