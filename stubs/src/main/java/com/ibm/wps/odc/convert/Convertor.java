/*
 * Stand-in for the portal server's document conversion service (com.ibm.wps.odc.convert): a
 * convertor from one document type to another.
 */
package com.ibm.wps.odc.convert;

import java.io.InputStream;
import java.io.OutputStream;

public interface Convertor {

    void doConversion(InputStream in, OutputStream out) throws ConvertorException;
}
