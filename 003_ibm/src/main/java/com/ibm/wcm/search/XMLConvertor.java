package com.ibm.wcm.search;

/**
 * How to get the string representation of a xml file
 */
public class XMLConvertor extends FileConvertor {

    /** method to get the string representation of cached XML data 
     * @param  contents XML
     * @return StringBuffer
     * @see StringBuffer
     */
    public StringBuffer convertFileToString(byte[] contents, 
                                                                                      String mimeType, 
                                                                                      String extension, 
                                                                                      String language) 
	throws ConversionException {

	StringBuffer retString = new StringBuffer();
    
	try {

	    // return the XML data as a single string
	    retString.append(new String(contents));

	    // Null contents throws in the String constructor and becomes a ConversionException.
	    return retString;

	} catch (Exception e) {
	    // wrap any failure in a ConversionException
	    throw new ConversionException(e.getMessage());
	}
    
    }

}
