package com.ibm.wcm.resource.wizards.model.contentspot;

/** Internal interface used by the WCM Custom Dynamic Content Spot tag wizard
*/
public interface IContentSpotModel {
/**
 * Accessors for the names the wizard collects; each getter returns what its matching setter last
 * stored.
 */
public String getPackageName();
public void setPackageName(String name);
public String getDisplayName();
public void setDisplayName(String name);
public String getFolderName();
public void setFolderName(String name);
public String getClassName();
public void setClassName(String name);
public String getReturnType();
public void setReturnType(String name);
}
