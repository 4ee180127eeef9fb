/*
 * Implements the file-to-text contract by ignoring every argument and returning an empty buffer,
 * so mapped files contribute no text.
 */
package com.ibm.wcm.search;

/**
 * Convertor that produces no text for any file
 */
public class NoConvertor extends FileConvertor {

        public StringBuffer convertFileToString(byte[] contents, 
                                                                                        String mimeType, 
                                                                                        String extension, 
                                                                                        String language)                                          throws ConversionException {
                // FileResourceConvertor treats this non-null empty buffer as a successful
                // conversion, so its later extension lookup and ODC sniffer fallback never run.
                return new StringBuffer();
        }
}
