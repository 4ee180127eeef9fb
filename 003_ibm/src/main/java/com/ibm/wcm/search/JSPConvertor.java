package com.ibm.wcm.search;

/**
 * How to get the string representation of a .jsp file
 */
public class JSPConvertor extends FileConvertor {

    /** method to get the string representation of a standard JSP file 
     * @param contents .jsp contents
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
	    // The JSP source is returned unchanged, tags included, decoded with the platform default
	    // charset.
	    retString.append(new String(contents)); 

	    // Null contents makes the String constructor throw, which surfaces as a
	    // ConversionException.
	    return retString;

	} catch (Exception e) {
	    // wrap any failure in a ConversionException
	    throw new ConversionException(e.getMessage());
	}
    }
}
