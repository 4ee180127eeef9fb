package com.ibm.wcm.resources;

import com.ibm.wcm.utils.CMUtility;

import java.io.File;

/**
 * Class for JavaBean type component.
 */
public class GenSummaryTemplates
{

	/**
	 * <p>
	 * Simple constructor of GenSummaryTemplates instances.
	 */
	public GenSummaryTemplates()
	{

	}

	/**
	 * <p>
	 * Constructor of GenSummaryTemplates instances.
	 */
	public GenSummaryTemplates(String RESTYPE)
	{
		this(RESTYPE, null);
	}

	public GenSummaryTemplates(String RESTYPE, String PROJECTID)
	{
		this(RESTYPE, PROJECTID, null);
	}

	public GenSummaryTemplates(String RESTYPE, String PROJECTID, String FORMAT)
	{
		this(RESTYPE, PROJECTID, FORMAT, null);
	}

	public GenSummaryTemplates(

		String RESTYPE,
		String PROJECTID,
		String FORMAT,
		String PATH)
	{
		this.RESTYPE = RESTYPE;

		this.PROJECTID = PROJECTID;

		this.PATH = PATH;

		this.FORMAT = FORMAT;

	}

	protected String RESTYPE;
	protected String PROJECTID;
	protected String PATH;
	protected String FORMAT;
	protected String GENVIEW;
	protected String FILESPEC;

	/**
	 * Read-Only property field.
	 *
	 * @return String 
	 */
	public String getRESTYPE()
	{ return RESTYPE; }

	/**
	 * Read-write property field.
	 *
	 * @return String 
	 */
	public String getPROJECTID()
	{ return PROJECTID; }

	public void setPROJECTID(String value)
	{
		PROJECTID = value;

	}

	/**
	 * Read-write property field. 
	 *
	 * @return String 
	 */
	public String getPATH()
	{ return PATH; }

	public void setPATH(String value)
	{
		PATH = value;

	}

	/**
	 * Read-write property field.
	 *
	 * @return String 
	 */
	public String getFORMAT()
	{ return FORMAT; }

	public void setFORMAT(String value)
	{
		FORMAT = value;

	}

	/**
	 * Read-write property field. 
	 *
	 * @return String 
	 */
	public String getGENVIEW()
	{ return GENVIEW; }

	public void setGENVIEW(String value)
	{
		GENVIEW = value;

	}

	/**
	 * Read-write property field.
	 *
	 * @return String 
	 */
	public String getFILESPEC()
	{ return FILESPEC; }

	public void setFILESPEC(String value)
	{
		FILESPEC = value;

	}

	/**
	 * <p>
	 * Returns the key property of this instance in a string format.
	 */
	public String getId()
	{
		// Throws NullPointerException if RESTYPE was never set, such as after the no-argument
		// constructor.
		return RESTYPE.toString();
	}
	
	/**
	 * Format the full file path for this object
	 *
	 * @return the filename based on the data from object
	 */
	public String formatFilename() {
		// FILESPEC is cleaned before use; a leading slash is then ensured so it joins FORMAT with
		// exactly one separator.
		String filename = sanitizeFilename(FILESPEC);
		if (!filename.startsWith("/"))
			filename = "/" + filename;
		// Uses the platform separator only between RESTYPE and FORMAT; the filename part keeps
		// "/". Example: "x", "html", "a" gives "x\html/a" on Windows.
		return RESTYPE + File.separator + FORMAT + filename;
	}
	
	/**
	 * Format the full URI for this object
	 *
	 * @return the filename based on the data from object
	 */
	public String formatURI() {
		String filename = sanitizeFilename(FILESPEC);
		if (!filename.startsWith("/"))
			filename = "/" + filename;
		// Unlike formatFilename, always joins with "/" so the result is a URI path such as
		// "x/html/a".
		return RESTYPE + "/" + FORMAT + filename;
	}
	
	/**
	 * Updates given name to something suitable for 
	 * the file system.
	 * @param name - string to manipulate
	 * @return updated string
	 */
	public static String sanitizeFilename(String name) {
		return CMUtility.sanitizeFilename(name);
	}
}
