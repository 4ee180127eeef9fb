/*
 * Stand-in for the vendor IDE's web-project tools: one feature as the wizard lists it.
 */
package com.ibm.etools.webtools.webproject;

public class WebProjectFeatureData {

	private Object feature;
	private String type;
	private String id;
	private String category;
	private int pageCount;
	private int position;
	private boolean defaultFeature;
	private boolean selected;
	private boolean unlistedFeature;

	public Object getFeature() {
		return feature;
	}

	public void setFeature(Object feature) {
		this.feature = feature;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isDefaultFeature() {
		return defaultFeature;
	}

	public void setDefaultFeature(boolean defaultFeature) {
		this.defaultFeature = defaultFeature;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isUnlistedFeature() {
		return unlistedFeature;
	}

	public void setUnlistedFeature(boolean unlistedFeature) {
		this.unlistedFeature = unlistedFeature;
	}

	public String getLabel() {
		return ((IWebProjectFeature) feature).getLabel();
	}

	public String getDescription() {
		return ((IWebProjectFeature) feature).getDescription();
	}
}
