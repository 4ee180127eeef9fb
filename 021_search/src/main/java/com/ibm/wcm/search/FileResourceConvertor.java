package com.ibm.wcm.search;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * This is the convertor for the Fileresource 
 */

public class FileResourceConvertor extends ResourceConvertor {
	
	/**
	 * Shared by every instance; each constructor call loads the properties files into these same
	 * tables again, so a key loaded twice keeps the later convertor.
	 */
	private static Hashtable typeMap = new Hashtable();
	private static Hashtable extMap = new Hashtable();

	/**
	 * Last fallback, used when neither the MIME type nor the extension yields a result.
	 */
	private static ODCConvertor ODCConvertor = new ODCConvertor();

	/**
	 * Initialize the hashes.
	 */
	public FileResourceConvertor() {
		// Keys are MIME types mapped to convertor class names; extension.properties maps
		// extensions the same way.
		loadMap("mimetype.properties", typeMap);
		loadMap("extension.properties", extMap);
	}

	private void loadMap(String fileName, Hashtable map) {
		Properties properties = new Properties();
		InputStream is = null;

		try {
			// The name is resolved relative to this class's package. If loading fails, the trace
			// is printed and the map is left with whatever it already held.
			is = this.getClass().getResourceAsStream(fileName);
			properties.load(is);
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}

		Enumeration enumeration = properties.keys();

		while (enumeration.hasMoreElements()) {
			String key = (String) enumeration.nextElement();

			// An empty key is skipped, so it never matches an empty MIME type or extension.
			if (key.length() == 0) {
				continue;
			}

			String className = properties.getProperty(key);

			// One bad class name only drops its own key; the remaining entries still load.
			try {
				Class classObj = Class.forName(className);
				FileConvertor conv =
					(FileConvertor) java.beans.Beans.instantiate(
						classObj.getClassLoader(),
						className);
				trace("loadMap", "Mapping " + key + " to  " + className);
				map.put(key, conv);
			} catch (Throwable exc) {
				trace(
					"loadMap",
					"Could not load class for " + key + ": " + className);
				exc.printStackTrace();
			}
		}
	}

	/**
	 * Converts the resource to StringBuffer. This is done by first trying with the MIMETYPE. 
	 * 
	 * @param resource A given resource.
	 * @return StringBuffer the converted String.
	 * @exception ConversionException for any errors that happen during conversion of the given resource.
	 */
	public StringBuffer convertResourceToString(Resource resource)
		throws ConversionException {
		if (resource == null) {
			throw new ConversionException("Cannot convert a null Resource.");
		}

		Fileresource fileResource = null;

		try {
			fileResource = (Fileresource) resource;
		} catch (Exception exc) {
		}

		if (fileResource == null) {
			throw new ConversionException(
				"Convertor only accepts Fileresources.");
		}

		String mimeType = fileResource.getMIMETYPE();
		String ext = null;

		// The extension is everything after the first dot of the file name, not the last. For
		// example, "report.odc-sheet.zip" gives "odc-sheet.zip", which lets the multi-part names
		// below match. "a." keeps the dot and gives ".". A dot at index 0, or no dot at all, leaves
		// ext null.
		String uri = ((FileresourceGen) fileResource).getURI();

		if (uri != null) {
			int position = uri.indexOf(".", uri.lastIndexOf("/") + 1);

			if (position > 0) {
				if (position < uri.length() - 1) {
					position++;
				}

				ext = uri.substring(position);
			}
		}

		// xxx kludge hack this should be handled in a more
		//     coherent manner
		if (ext != null) {
			// These compound extensions override whatever MIME type the resource carries, so that
			// typeMap lookup finds the ODC types.
			if (ext.equalsIgnoreCase("odc-sheet.zip")) {
				mimeType = "application/vnd.ibm-odcsheet.zip";
			} else if (ext.equalsIgnoreCase("odc-present.zip")) {
				mimeType = "application/vnd.ibm-odcpresent.zip";
			} else if (ext.equalsIgnoreCase("odc-text.zip")) {
				mimeType = "application/vnd.ibm-odcrte.zip";
			}
		}

		// Get the locale for this file.
		WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(fileResource);
		String language = ((WpcpmetadataGen) md).getLanguage();

		StringBuffer conversion = null;
		
		// A content size of -1 means there is nothing to read, so an empty result is returned
		// before any stream is opened.
		if (fileResource.getContentSize() == -1)
			return new StringBuffer();
		
		InputStream inputStream = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(
				fileResource.getContentSize());
		// Reads the whole content into memory in 8 KB chunks. If an IOException occurs, whatever
		// was read so far is still converted.
		try {
			inputStream = fileResource.getContentAsStream();
			byte[] buffer = new byte[8192];
			int read = inputStream.read(buffer);
			while (read != -1) {
				baos.write(buffer, 0, read);
				read = inputStream.read(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The temporary file is removed whether or not the read succeeded.
			fileResource.deleteTempFile();
			
		}

		byte[] content = baos.toByteArray();

		FileConvertor conv = null;
		
		// Conversion is tried in order: the MIME type table, then the extension table, then
		// ODCConvertor. Each step runs only while there is still no result, and a failure at one
		// step only falls through to the next.
		if ((mimeType != null) && (mimeType.length() > 0)) {
			
			conv = (FileConvertor) typeMap.get(mimeType);
					
			if (conv != null) {
				try {
					conversion =
						conv.convertFileToString(
							content,
							mimeType,
							ext,
							language);
				} catch (ConversionException ce) {
					conversion = null;
					trace(
						"convertResourceToString",
						"mimeType failed : " + ce.getMessage());
				}
			}
		} else {
			// This placeholder is also what the extension convertor receives when the resource has
			// no MIME type.
			mimeType = "unknown/unknown";
		}

		if ((conversion == null) && (ext != null)) {
			// The text after the last dot is looked up.
			conv = (FileConvertor) extMap.get(ext.substring(ext.lastIndexOf('.') + 1));
			if (conv != null) {
				try {
					conversion =
						conv.convertFileToString(
							content,
							mimeType,
							ext,
							language);
				} catch (ConversionException ce) {
					conversion = null;
					trace(
						"convertResourceToString",
						"extension failed : " + ce.getMessage());
				}
			}
		}

		if (conversion == null) {
			try {
				conversion =
					ODCConvertor.convertFileToString(
						content,
						"unknown/unknown",
						ext,
						language);
			} catch (ConversionException ce) {
				conversion = null;
				trace(
					"convertResourceToString",
					"sniffer failed : " + ce.getMessage());
			}
		}
		
		// The method never returns null; when every attempt fails it returns an empty buffer.
		if (conversion == null) {
			conversion = new StringBuffer();
		}
		
		return conversion;
	}

	/**
	 * List the <b>method</b> <b>data</b> to the log.
	 * 
	 * @param method  A method name to be traced.
	 * @param data  A given data to be logged in the log file. 
	 */	
	public static void trace(String method, String data) {
		// 8192L is the trace level passed to the logger.
		Logger.trace(8192L, "FileResourceConvertor", method, data);
	}
}
