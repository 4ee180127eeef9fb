package com.ibm.etools.portal.project.portalinfo;

/**
 * Description: The data type, which is used by the PortalInformationRegistoryReader.
 */
public class PortalInformation {

  /**
   * Values are filled in by PortalInformationRegistoryReader from one extension's first
   * configuration element.
   */
  private String label;
  private boolean isDefault;
  private String description;
  /**
   * Holds the portal level text that the reader sorts on.
   */
  private String portal_level;
  private String jsp_level;
  private String servlet_level;
  /**
   * Null when the extension declares no classpath children.
   */
  private String[] classpaths;
  /**
   * Each row holds two entries: the variable element's value at index 0 and its pluginid attribute
   * at index 1. Null when no variable children exist.
   */
  private String[][] variables;

  /**
   * Gets label.
   *
   * @return Returns a String
   */
  public String getLabel() {
    return label;
  }

  /**
   * Gets isDefault.
   *
   * @return Returns a boolean
   */
  public boolean getDefault() {
    return isDefault;
  }

  /**
   * Gets description.
   *
   * @return Returns a String
   */
  public String getDescription() {
    return description;
  }

  /**
   * Gets portal_level.
   *
   * @return Returns a String
   */
  public String getPortalLevel() {
    return portal_level;
  }

  /**
   * Gets jsp_level.
   *
   * @return Returns a String
   */
  public String getJSPLevel() {
    return jsp_level;
  }
  
  /**
   * Gets servlet_level.
   *
   * @return Returns a String
   */
  public String getServletLevel() {
    return servlet_level;
  }

  /**
   * Gets classpaths.
   *
   * @return Returns a String[]
   */
  public String[] getClassPaths() {
    // Returns the stored array itself, so changes by a caller show up here.
    return classpaths;
  }

  /**
   * Gets variables.
   *
   * @return Returns a String[][]
   */
  public String[][] getVariables() {
    return variables;
  }
  
  /**
   * Sets label.
   *
   * @param label The label to set
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Sets isDefault.
   *
   * @param isDefault The isDefault to set
   */
  public void setDefault(boolean isDefault) {
    this.isDefault = isDefault;
  }

  /**
   * Sets description.
   *
   * @param description The description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Sets portal_level.
   *
   * @param portal_level The portal_level to set
   */
  public void setPortalLevel(String portal_level) {
    this.portal_level = portal_level;
  }

  /**
   * Sets jsp_level.
   *
   * @param jsp_level The jsp_level to set
   */
  public void setJSPLevel(String jsp_level) {
    this.jsp_level = jsp_level;
  }

  /**
   * Sets servlet_level.
   *
   * @param servlet_level The servlet_level to set
   */
  public void setServletLevel(String servlet_level) {
    this.servlet_level = servlet_level;
  }

  /**
   * Sets classpaths.
   *
   * @param classpaths The classpaths to set
   */
  public void setClassPaths(String[] classpaths) {
    this.classpaths = classpaths;
  }

  /**
   * Sets variables.
   *
   * @param variables The variables to set
   */
  public void setVariables(String[][] variables) {
    this.variables = variables;
  }

} // PortalInformation
