package com.ibm.wcm.resource.wizards.model.contentspot;

/** The names the content spot wizard collects for one content spot class.
*/
public class ContentSpotModel implements IContentSpotModel {

	private String packageName;
	private String displayName;
	private String folderName;
	private String className;
	private String returnType;

	public ContentSpotModel() {
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String name) {
		packageName = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String name) {
		folderName = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String name) {
		className = name;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String name) {
		returnType = name;
	}
}
