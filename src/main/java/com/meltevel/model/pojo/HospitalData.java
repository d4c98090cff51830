/*
 * Keeps a hospital's code, its display name and the name used in responses. All three are set only
 * in the constructor, since the class has no setters.
 */
package com.meltevel.model.pojo;

public class HospitalData {

	private String hospitalCode;
	private String displayHspName;
	private String responseHspName;

	public HospitalData(String hsp_code, String hsp_name, String resp_hsp_name) {
		hospitalCode = hsp_code;
		displayHspName = hsp_name;
		responseHspName = resp_hsp_name;
	}

	public String getHospitalCode() {
		return hospitalCode;
	}

	public String getDisplayHspName() {
		return displayHspName;
	}

	public String getResponseHspName() {
		return responseHspName;
	}

}
