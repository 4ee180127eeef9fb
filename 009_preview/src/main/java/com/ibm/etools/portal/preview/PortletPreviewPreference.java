/*
 * Copies the preview connection and login settings between a PortletPreviewPreferenceParam and the
 * plugin's preference store. Every key is BASE plus a suffix, so the host address lives under
 * portletViewer.hostAddress. getParams reads all twelve values and setParams writes them back.
 * Both reach the store through the plugin singleton, so they need the plugin to have been created.
 */
package com.ibm.etools.portal.preview;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * <p>
 * Preference helper.
 * </p>
 */

public class PortletPreviewPreference 
{
	//prefix to portlet viewer preferences
	protected static final String BASE = "portletViewer";
	/**
	 * Suffixes start with a dot because they are appended directly to BASE.
	 */
	protected static final String INITIALIZED = ".initialized";
	protected static final String HOSTADDRESS = ".hostAddress";
	protected static final String BASEURI = ".baseURI";
	protected static final String DEFAULTPAGE = ".defaultPage";
	protected static final String VERSION = ".version";
	protected static final String SECURITY = ".securityEnabled";
	protected static final String ADMINUSERID = ".adminUserID";
	protected static final String ADMINPASSWORD = ".adminPassword";
  protected static final String LOGINUSERID = ".loginUserID";
  protected static final String LOGINPASSWORD = ".loginPassword";
  protected static final String PLACENAME = ".placeName";
  
	/**
	 * The ordinal is stored and read as a string, not as the int default in
	 * PortletPreviewConstants.
	 */
	protected static final String ORDINAL = ".ordinal";
		
	/**
	 * private constructor
	 */
	private PortletPreviewPreference()
	{
	}
  
  /**
   * The store is looked up through the singleton on every call rather than cached.
   */
  protected static IPreferenceStore getPreferenceStore()
  {
    return PortletPreviewPlugin.getInstance().getPreferenceStore();
  }

	protected static PortletPreviewPreferenceParam getParams()
	{
		PortletPreviewPreferenceParam prefParam = new PortletPreviewPreferenceParam();

    // A null store yields null rather than a half-filled object, so callers must check for it.
    if (getPreferenceStore() != null)
    {
		  prefParam.setInitialized(getPreferenceStore().getBoolean(BASE+INITIALIZED));
		  prefParam.setHostAddress(getPreferenceStore().getString(BASE+HOSTADDRESS));
		  prefParam.setBaseURI(getPreferenceStore().getString(BASE+BASEURI));
		  prefParam.setDefaultPage(getPreferenceStore().getString(BASE+DEFAULTPAGE));
		  // Version is the only int value; an unset key reads back as the store's default, which
		  // is 0 when none was registered.
		  prefParam.setVersion(getPreferenceStore().getInt(BASE+VERSION));
		  prefParam.setSecurityEnabled(getPreferenceStore().getBoolean(BASE+SECURITY));
		  prefParam.setAdminUserID(getPreferenceStore().getString(BASE+ADMINUSERID));
		  prefParam.setAdminPassword(getPreferenceStore().getString(BASE+ADMINPASSWORD));
      prefParam.setLoginUserID(getPreferenceStore().getString(BASE+LOGINUSERID));
      prefParam.setLoginPassword(getPreferenceStore().getString(BASE+LOGINPASSWORD));
      prefParam.setPlaceName(getPreferenceStore().getString(BASE+PLACENAME));
      prefParam.setOrdinal(getPreferenceStore().getString(BASE+ORDINAL));
    }
    else
      prefParam = null;
    
		return prefParam;
	}
	
	/**
	 * The two booleans are always written. A null string, or a version of zero or less, resets
	 * that key to its default instead, so a param with nulls clears those settings rather than
	 * leaving them unchanged. For example, version 2 is stored, but version 0 restores the
	 * default.
	 */
	protected static void setParams(PortletPreviewPreferenceParam prefParam)
	{
		/* inititalized flag */
		getPreferenceStore().setValue(BASE+INITIALIZED,prefParam.getInitialized());
		
		/* host address */
		if(prefParam.getHostAddress()!=null)
			getPreferenceStore().setValue(BASE+HOSTADDRESS,prefParam.getHostAddress());
		else
			getPreferenceStore().setToDefault(BASE+HOSTADDRESS);		
	
		/* portal base uri */
		if(prefParam.getBaseURI()!=null)
			getPreferenceStore().setValue(BASE+BASEURI,prefParam.getBaseURI());
		else
			getPreferenceStore().setToDefault(BASE+BASEURI);
		
		/* landing page uri */
		if(prefParam.getDefaultPage()!=null)
			getPreferenceStore().setValue(BASE+DEFAULTPAGE,prefParam.getDefaultPage());
		else
			getPreferenceStore().setToDefault(BASE+DEFAULTPAGE);
		
		/* wps version */
		if (prefParam.getVersion() > 0)
			getPreferenceStore().setValue(BASE+VERSION,prefParam.getVersion());
		else
			getPreferenceStore().setToDefault(BASE+VERSION);

		/* wps security enabled flag */
		getPreferenceStore().setValue(BASE+SECURITY,prefParam.getSecurityEnabled());
		
		/* wps admin user id */		
		if(prefParam.getAdminUserID()!=null)
			getPreferenceStore().setValue(BASE+ADMINUSERID,prefParam.getAdminUserID());
		else
			getPreferenceStore().setToDefault(BASE+ADMINUSERID);
		
		/* wps admin password */
		if(prefParam.getAdminPassword()!=null)
			getPreferenceStore().setValue(BASE+ADMINPASSWORD,prefParam.getAdminPassword());
		else
			getPreferenceStore().setToDefault(BASE+ADMINPASSWORD);

		/* wps user id */    
    if(prefParam.getLoginUserID()!=null)
      getPreferenceStore().setValue(BASE+LOGINUSERID,prefParam.getLoginUserID());
    else
      getPreferenceStore().setToDefault(BASE+LOGINUSERID);
    
    /* wps password */
    if(prefParam.getLoginPassword()!=null)
      getPreferenceStore().setValue(BASE+LOGINPASSWORD,prefParam.getLoginPassword());
    else
      getPreferenceStore().setToDefault(BASE+LOGINPASSWORD);
    
    /* place name */
    if(prefParam.getPlaceName()!=null)
      getPreferenceStore().setValue(BASE+PLACENAME,prefParam.getPlaceName());
    else
      getPreferenceStore().setToDefault(BASE+PLACENAME);
    
    /* place ordinal */    
    if(prefParam.getOrdinal()!=null)
      getPreferenceStore().setValue(BASE+ORDINAL,prefParam.getOrdinal());
    else
      getPreferenceStore().setToDefault(BASE+ORDINAL);
  }
}
