package com.ibm.wcm.search;

import com.ibm.hrl.utils.xml.SearchMlParse;

/**
 * How to get the string representation of a searchml file
 */
public class SearchMLConvertor extends FileConvertor {

    /** method to get the string representation of SearchML data 
     * @param  contents SearchML data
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

	    // The parser reads the raw bytes directly, so no charset decoding happens here.
	    SearchMlParse parser = new SearchMlParse(contents);

	    retString.append(parser.getText());

	    return retString;
	} catch ( Exception x ) {
	    // The stack trace is printed because only the message survives in the wrapping exception.
	    x.printStackTrace();
	    throw new ConversionException(x.getMessage());
	}

    }

}
