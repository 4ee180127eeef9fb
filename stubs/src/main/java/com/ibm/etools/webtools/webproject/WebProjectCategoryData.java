/*
 * Stand-in for the vendor IDE's web-project tools: a category of features.
 */
package com.ibm.etools.webtools.webproject;

public class WebProjectCategoryData {

	private String id;
	private String label;
	private String description;
	private boolean inSettings;
	private boolean selected;
	private WebProjectFeatureData[] features = new WebProjectFeatureData[0];
	private WebProjectFeatureData[] listedFeatures = new WebProjectFeatureData[0];

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isInSettings() {
		return inSettings;
	}

	public void setInSettings(boolean inSettings) {
		this.inSettings = inSettings;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public WebProjectFeatureData[] getFeatures() {
		return features;
	}

	public void setFeatures(WebProjectFeatureData[] features) {
		this.features = features;
	}

	public WebProjectFeatureData[] getListedFeatures() {
		return listedFeatures;
	}

	public void setListedFeatures(WebProjectFeatureData[] listedFeatures) {
		this.listedFeatures = listedFeatures;
	}
}
