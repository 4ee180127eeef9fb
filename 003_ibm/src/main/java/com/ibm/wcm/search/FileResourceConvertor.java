package com.ibm.wcm.search;

import com.ibm.wcm.Fileresource;
import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.wcm.resources.gen.FileresourceGen;
import com.ibm.wcm.resources.gen.WpcpmetadataGen;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;

import java.beans.Beans;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Get the file data and mime type from fileResrouce and throw the
 * data to the conversion class for transformation into a string.
 */
public class FileResourceConvertor extends ResourceConvertor {

    /**
     * Filled by every constructor call; keys are MIME types from mimetype.properties, values are
     * convertor instances.
     */
    private static Hashtable typeMap = new Hashtable();

    private static Hashtable extMap = new Hashtable();

    /**
     * Shared fallback used when neither the MIME type nor the extension produced text.
     */
    private static ODCConvertor ODCConvertor = new ODCConvertor();


    // Constructor
    public FileResourceConvertor() {
	// Both maps are static, so each new instance reloads the files and overwrites entries with
	// fresh convertors.
	loadMap("mimetype.properties", typeMap);
	loadMap("extension.properties", extMap);
    }

    /**
     * A missing or unreadable properties file is only printed; the map then keeps whatever it held
     * before.
     */
    private void loadMap(String fileName, Hashtable map) {
	Properties prop = new Properties();
	InputStream is = null;
	try {
	    is = getClass().getResourceAsStream(fileName);
	    prop.load(is);
	} catch ( Exception x ) {
	    x.printStackTrace();
	} finally {
	    try { if ( is != null ) is.close(); } catch ( Exception x ) {;}
	}

	Enumeration keys = prop.keys();
	while ( keys.hasMoreElements() ) {
	    String key = (String) keys.nextElement();
	    // An empty key cannot match a real MIME type or extension, so it is skipped.
	    if ( key.length() == 0 )
		continue;
	    String clazz = prop.getProperty(key);
	    try {
		Class c = Class.forName(clazz);
		FileConvertor fc = 
		    (FileConvertor) Beans.instantiate(c.getClassLoader(), clazz);
		trace("loadMap", "Mapping " 
		      + key + " to  " + clazz);
		map.put(key, fc);
	    } catch ( Throwable x ) {
		trace("loadMap", 
		      "Could not load class for " 
		      + key + ": " + clazz);
		x.printStackTrace();
	    }
	}
    }


    /** Attempt to convert a file into a string
     * @param r resource to convert
     * @return StringBuffer
     */
    public StringBuffer convertResourceToString(Resource r) 
	throws ConversionException {

	if (r == null)
	    throw new ConversionException("Cannot convert a null Resource.");

	Fileresource fr = null;
	try {
	    // A resource that is not a Fileresource fails the cast; the exception is swallowed so the
	    // null check below reports it.
	    fr = (Fileresource) r;
	} catch ( Exception x ) {;}

	if ( fr == null )
	    throw new ConversionException("Convertor only accepts Fileresources.");
	// end get fileresources.

	String mimeType = fr.getMIMETYPE();
	// Manually force mimetype for the following 
	// extensions.
	String extension = null;
	String uri = ((FileresourceGen)fr).getURI();
	if ( uri != null ) {
	    // The extension starts after the first dot of the file name, so "report.odc-text.zip" gives "odc-text.zip".
	    // A leading dot (pos 0) or no dot leaves extension null.
	    int pos = uri.indexOf(".", uri.lastIndexOf("/") + 1);
	    if ( pos > 0 ) {
		// When the dot is the last character, pos is not advanced and the extension becomes ".".
		if ( pos < uri.length() - 1 )
		    pos++; //don't want the dot.
		extension = uri.substring(pos);
	    }
	}

	if ( extension != null ) {
	    // These multi-part extensions override whatever MIME type the resource carries.
	    if ( extension.equalsIgnoreCase("odc-sheet.zip") )
		mimeType = "application/vnd.ibm-odcsheet.zip";
	    else if ( extension.equalsIgnoreCase("odc-present.zip")) 
		mimeType = "application/vnd.ibm-odcpresent.zip";
	    else if ( extension.equalsIgnoreCase("odc-text.zip"))
		mimeType = "application/vnd.ibm-odcrte.zip";
	}
    
	WPCPMetadata md = WPCPMetadata.getWPCPMetadataFromResource(fr);
	String language = ((WpcpmetadataGen)md).getLanguage();

	StringBuffer conversion = null;
	// let mime type decide conversion
	if ( mimeType != null && mimeType.length() > 0 ) {
	    FileConvertor c = (FileConvertor)typeMap.get(mimeType);
	    if ( c != null ) {
		try {
		    conversion = c.convertFileToString(fr.getCONTENT(), 
						       mimeType, 
						       extension,
						       language);
		} catch ( ConversionException ce ) {
		    // A failed convertor leaves conversion null so the next strategy is tried.
		    conversion = null;
		    trace("convertResourceToString", 
			  "mimeType failed : " + ce.getMessage());
		}
	    }
	} else 
	    mimeType = "unknown/unknown";

	// if no conversion was made based on mime type, 
	// try based on extension.
	if ( conversion == null && extension != null ) {
	    // The text after the last dot is looked up in the map loaded from extension.properties.
	    FileConvertor c = (FileConvertor) extMap.get(extension.substring(extension.lastIndexOf('.') + 1));
	    if ( c != null ) {
		try {
		    conversion = c.convertFileToString(fr.getCONTENT(), 
						       mimeType, 
						       extension,
						       language);
		} catch ( ConversionException ce ) {
		    conversion = null;
		    trace("convertResourceToString", 
			  "extension failed : " + ce.getMessage());
		}
	    }
	}

	// If neither mime type, or extension helped
	// start sniffing around it's data to decide if 
	// we understand it.
	if ( conversion == null ) {
	    try {
		// The content sniffer is always passed "unknown/unknown", not the resource's MIME type.
		conversion = ODCConvertor.convertFileToString(fr.getCONTENT(), 
							      "unknown/unknown",
							      extension,
							      language);
	    } catch ( ConversionException ce ) {
		conversion = null;
		trace("convertResourceToString", 
		      "sniffer failed : " + ce.getMessage());
	    }
	}

	// Callers never get null; a resource nothing could convert yields an empty buffer.
	if ( conversion == null )
	    conversion = new StringBuffer();

	return conversion;
    }

    public static void trace(String method, String text) {
       // Trace output goes under the 8192 category with this class name as the source.
       Logger.trace(Logger.L3, 
                    "FileResourceConvertor", 
                    method, 
                    text);

    }
}
