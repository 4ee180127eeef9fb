/*
 * Shared constants for the preview plugin: its identity and version, default server, login and
 * place settings, preference version codes, start modes and request parameter names.
 */
package com.ibm.etools.portal.preview;

/**
 * <p>
 * Portlet preview constants helper.
 * </p>
 */

public interface PortletPreviewConstants
{

  /* Plugin constants */
  public static final String PLUGIN_VERSION = "5.0.2";
  public final static String WPS_INFO_FILE_NAME = "wps-info.xml";
  
  public final static String PLUGIN_ID = "com.ibm.etools.portal.preview";
  
  public final static String DEFAULT_HOST_ADDRESS = "http://yourserver.domain.com";
  public final static String DEFAULT_PORTAL_BASE_URI = "/wps";
  public final static String DEFAULT_PORTAL_HOME_PAGE = "/portal";

  /**
   * Version codes are stored as ints in the preference store; the preference helper treats zero or
   * below as unset and resets that key to its default.
   */
  public final static int WPS_PREF_VERSION_42 = 1;
  public final static int WPS_PREF_VERSION_50 = 2;
  
  public final static String DEFAULT_ADMIN_ID = "wpsadmin";
  public final static String DEFAULT_ADMIN_PASSWORD = "wpsadmin";
  
  public final static String DEFAULT_LOGIN_ID = "";
  public final static String DEFAULT_LOGIN_PASSWORD = "";
  public final static String DEFAULT_PLACE_NAME = "";
  public final static String DEFAULT_ORDINAL_STRING = "";
  /**
   * This is the numeric ordinal default, kept apart from DEFAULT_ORDINAL_STRING, which is empty;
   * the preference helper reads and writes the ordinal as a string.
   */
  public final static int DEFAULT_ORDINAL = 20;
  public final static String DEFAULT_EXPORT_DIR = "Export";
  public final static boolean DEFAULT_ENABLE_BASE_PORTLETS = false;

  public static final byte START_PREVIEW = 0; 
  public static final byte START_RESET = 1;
  
  /* Parameter names */
  public static final String WPS_LOGIN = "wpsLogin";
  public static final String WPS_CMD = "cmd";
  public static final String WPS_FORCE = "force";
}
