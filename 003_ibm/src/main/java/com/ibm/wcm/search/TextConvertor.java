package com.ibm.wcm.search;

/**
 * How to get the string representation of a plain text file
 */
public class TextConvertor extends FileConvertor {

    /** method to get the string representation of a standard text file 
     * @param  contents plain text contents of a file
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
	    // The bytes are decoded with the platform default charset, so other encodings may garble
	    // characters.
	    retString.append(new String(contents));
	    // Null contents makes the String constructor throw, which is wrapped below.
	    return retString;
        
	} catch (Exception e) {
	    // wrap any failure in a ConversionException
	    throw new ConversionException(e.getMessage());
	}   
    }
}
