package com.ibm.wcm.search;

/**
 * How to convert files to strings
 */
abstract public class FileConvertor {

    /** method to get the string representation of a file
     * @param  contents file data (some type of data, text, jsp, odc, etc ...)
     * @param  mimeType mime type of the data
     * @param  extension file extension
     * @param  language language of the data
     * @return StringBuffer
     * @see StringBuffer
     */
    abstract public StringBuffer convertFileToString(byte[] contents, 
                                                                                             String mimeType, 
                                                                                             String extension, 
                                                                                             String language) 
	throws ConversionException;
}
