/*
 * Plain holder for one office as parsed from the reply. Only address1, address2 and phone can be
 * read back; the other fields are set but have no getters.
 */
package com.meltevel.model.pojo;

/**
 * One physician office: address lines, phones, fax, group name and comments as received.
 */
public class Location {

	private String address1;
	private String address2;
	/**
	 * Each phone number has its own extension field, so phone pairs with phoneExtension and phone2
	 * with phoneExtension2.
	 */
	private String phone;
	private String phone2;
	private String phoneExtension;
	private String phoneExtension2;
	private String fax;
	private String groupName;
	private String comments;

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public void setPhoneExtension(String phoneExtension) {
		this.phoneExtension = phoneExtension;
	}

	public void setPhoneExtension2(String phoneExtension2) {
		this.phoneExtension2 = phoneExtension2;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
