package com.meltevel.model.pojo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Parsed CMS content: app fields, branding, menu items and misc items. The containers are created
 * here, so the parser fills them in place and callers never get null.
 */
public class CmsData {

	private String hspCode;
	private String icon;
	private String version;
	private String createdDate;
	private String modifiedDate;
	private String region;
	/**
	 * Getters return these same objects, not copies, so changes made by callers land in this
	 * object.
	 */
	private Branding branding = new Branding();
	private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
	private ArrayList<Misc> miscs = new ArrayList<Misc>();
	/**
	 * Insertion-ordered, so social items keep the order in which they were added.
	 */
	private LinkedHashMap<String, String> socialItems = new LinkedHashMap<String, String>();

	public String getHspCode() {
		return hspCode;
	}

	public void setHspCode(String hspCode) {
		this.hspCode = hspCode;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setModifiedDate(String modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Branding getBranding() {
		return branding;
	}

	public ArrayList<MenuItem> getMenuItems() {
		return menuItems;
	}

	public ArrayList<Misc> getMiscs() {
		return miscs;
	}

	public LinkedHashMap<String, String> getSocialItems() {
		return socialItems;
	}
}
