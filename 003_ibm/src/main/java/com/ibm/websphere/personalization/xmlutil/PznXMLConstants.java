package com.ibm.websphere.personalization.xmlutil;

/**
 *<p>
 * constants related to the content of documents used with
 * the personalization system.  Specifically, the studio35.dtd.
 * @ibm-api 
 */
public class PznXMLConstants {

	public static final String UTF8 = "UTF-8";

	/**
	 * File name that XMLUtil.printDocumentType writes as the SYSTEM identifier of every DOCTYPE it
	 * prints.
	 */
	public static final String StudioDTDFileName = "studio35.dtd";

	public static final String xmlVersion = "1.0";
}
