package com.ibm.etools.portal.preview;

/**
 * <p>
 * Warning: To keep this file properly sorted it requires 4 digit ids (0nnn)
 * </p>
 * 
 * 
 */
public interface ContextIds
{
	/**
	 * All context help ids share this prefix; the suffix is "pviewl" plus a four digit number, so
	 * the ids sort in declaration order.
	 */
	static final String PREFIX_ID = "com.ibm.etools.portal.preview.";

	//	pviewl = portletViewer
	//	stuff in the 0x00 range is for the portlet viewer page preferences.
	static final String PREVIEW_HOST_ADDRESS_ID = PREFIX_ID + "pviewl0010";//Host Address
	static final String PREVIEW_BASE_URI_ID = PREFIX_ID + "pviewl0020";//Context Root
	static final String PREVIEW_DEFAULT_PAGE_ID = PREFIX_ID + "pviewl0030";//Landing page
	static final String PREVIEW_VERSION_ID = PREFIX_ID + "pviewl0040";//Version
	static final String PREVIEW_WASSECURITY_ID = PREFIX_ID + "pviewl0050";//WAS Security Enabled
	static final String PREVIEW_ADMIN_ID_ID = PREFIX_ID + "pviewl0110";//Admin User ID
	static final String PREVIEW_ADMIN_PASSWORD_ID = PREFIX_ID + "pviewl0120";//Admin Password
	static final String PREVIEW_LOGIN_ID_ID = PREFIX_ID + "pviewl0210";//Login User ID
	static final String PREVIEW_LOGIN_PASSWORD_ID = PREFIX_ID + "pviewl0220";//Login Password
	static final String PREVIEW_PLACE_NAME_ID = PREFIX_ID + "pviewl0310";//Place Name
	static final String PREVIEW_ORDINAL_ID = PREFIX_ID + "pviewl0320";//Ordinal

	/**
	 * Sits in the 0400 range, apart from the individual field ids in the ranges below it.
	 */
	static final String PREVIEW_PREFERENCE_ID = PREFIX_ID + "pviewl0410";
}
