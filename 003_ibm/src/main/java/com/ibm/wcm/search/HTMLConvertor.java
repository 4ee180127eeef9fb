package com.ibm.wcm.search;

import com.ibm.hrl.utils.HTMLParse.HTMLParse;

/**
 * How to get the string representation of an html file
 */
public class HTMLConvertor extends FileConvertor {

    /** method to get the string representation of html data 
     * @param  contents HTML data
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
	    // put the incoming html data into a buffer for the parser
	    StringBuffer input = new StringBuffer();
	    // Bytes are decoded with the platform default charset. Null contents throws here and is
	    // wrapped below.
	    input.append(new String(contents));

	    // use the html parsing utility
	    HTMLParse parser = new HTMLParse(input);
	
	    // retrieve the text from the document and load into a StringBuffer
	    retString.append(parser.getTextAsCharArray());

	    // Only the text the parser extracts is returned, not the markup.
	    return retString;
        
	} catch (Exception e) {
	    // wrap any failure in a ConversionException
	    throw new ConversionException(e.getMessage());
	}
    
    }

}
