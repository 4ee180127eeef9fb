package com.ibm.commerce.config.server;

import com.ibm.commerce.config.components.CMUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The <code>WASProductXMLFile</code> is used to read from the XML file associated with
 * WebSphere Application Server installation.
 *
 */

public class WASProductXMLFile
{
	/**
	 * Only lines containing this tag are inspected. A tag split across lines, or written with
	 * attributes, is never found.
	 */
	private static String VERSION_TAG               = "<version>";
	private static String SUB_DIR_PROPERTIES        = "properties";
	private static String SUB_DIR_COM               = "com";
	private static String SUB_DIR_IBM               = "ibm";
	private static String SUB_DIR_WEBSPHERE         = "websphere";
	private static String PRODUCT_XML               = "product.xml";

	private static String VERSION_WAS403            = "4.0.3";
	private static String VERSION_WAS402            = "4.0.2";

	private String version = null;

	/**
	 * WASProductXMLFile constructor
	 *
	 * @param installDir The WebSphere Application Server Installation directory.
	 */
	public WASProductXMLFile(String installDir)
	{
		// Try to find the file
		String file = installDir + CMUtil.getFileSeparator() + SUB_DIR_PROPERTIES + CMUtil.getFileSeparator() +
			          SUB_DIR_COM + CMUtil.getFileSeparator() + SUB_DIR_IBM + CMUtil.getFileSeparator() +
			          SUB_DIR_WEBSPHERE + CMUtil.getFileSeparator() + PRODUCT_XML;

		File fileAccess = new File(file);
		if (!fileAccess.exists())
		{
			// A missing file leaves version null, so isWAS402 and isWAS403
			// return false.
			return;
		}

		try
		{
			// Read the file
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileAccess)));

			String line = null;
			int lineNumber = 0;
			// Every matching line overwrites version, so the last <version> line in the file wins.
			while ((line = reader.readLine()) != null)
			{
				int position = 0;

				// Search version information
				if ((position = line.indexOf(VERSION_TAG)) != -1)
				{
					version = getNodeValue(line);
				}

				lineNumber++;
			}

			reader.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Return the value of an XML node
	 *
	 * @param line The XML line
	 *
	 * @return The value of the node
	 */
	public String getNodeValue(String line)
	{
		String value = null;
		int index = line.indexOf(">");

		if (index != -1)
		{
			int index1 = index+1;
			// The value runs from just after the first '>' up to the next '<'. For
			// "<version>4.0.3</version>" that is "4.0.3". The search for '<' starts one character
			// past the value start, so a one-character value still works, but an empty element or
			// a line without a later '<' throws StringIndexOutOfBoundsException.
			value = line.substring(index1, line.indexOf("<", index1+1));
		}

		return value;
	}

	/**
	 * Get the version of WebSphere Application Server installed
	 *
	 * @return The version of WebSphere Application Server installed
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Check the version of WebSphere Application Server installed
	 *
	 * @return True if the version installed is 4.0.2
	 */
	public boolean isWAS402()
	{
		return VERSION_WAS402.equals(getVersion());
	}

	/**
	 * Check the version of WebSphere Application Server installed
	 *
	 * @return True if the version installed is 4.0.3
	 */
	public boolean isWAS403()
	{
		return VERSION_WAS403.equals(getVersion());
	}
}
