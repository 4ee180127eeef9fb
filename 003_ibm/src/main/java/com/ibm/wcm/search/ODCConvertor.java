package com.ibm.wcm.search;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Converts documents to SearchML with the ODC document convertor and
 * extracts the text from the result.
 */
public class ODCConvertor extends FileConvertor {

    private SearchMLConvertor mlConvertor = null;
    private com.ibm.wps.odc.convert.DocumentConvertorImpl dcs = null;


    public ODCConvertor() {
        mlConvertor = new SearchMLConvertor();
	dcs =  new com.ibm.wps.odc.convert.DocumentConvertorImpl();
	Properties props = new Properties();
	dcs.init(props);
    }

    /** converts a file to a string representation
     * @param contents file data
     * @param mimeType mime type
     * @return StringBuffer
     */
    public StringBuffer convertFileToString(byte[] contents, 
                                                                                      String mimeType, 
                                                                                      String extension, 
                                                                                      String language)
                throws ConversionException {
        
        com.ibm.wps.odc.convert.util.Logger logger = com.ibm.wps.odc.convert.util.LoggerFactory.getLogger();
        // The ODC logger is silenced only while the conversion runs; the finally block below
        // restores its mode even on failure.
        int origLogMode = logger.getLogMode();
	logger.setLogMode(0);

	StringBuffer retBuffer = null;
	com.ibm.wps.odc.convert.Convertor conv = null;

	// Every input type is converted to zipped SearchML; a null result means no convertor handles
	// this MIME type.
	conv = dcs.getConvertor(mimeType, "application/vnd.stellent-searchml.zip");

        if ( conv == null ) {
            logger.setLogMode(origLogMode);
            throw new ConversionException("Couldn't create a convertor.");
        }

        //setting up the byte array input and output
        java.io.ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();
        java.io.ByteArrayInputStream inputStream = new java.io.ByteArrayInputStream(contents);

        try{
            conv.doConversion(inputStream, outputStream);
        }catch(com.ibm.wps.odc.convert.ConvertorException e){
	    throw new ConversionException(e.getMessage());
	} finally {
	    logger.setLogMode(origLogMode);
	}

	byte[] res = outputStream.toByteArray();

	// the conversion result is a zip; concatenate all its entries
	ZipInputStream zipIn = 
	    new ZipInputStream(new ByteArrayInputStream(res));
	outputStream = 
	    new ByteArrayOutputStream();

	try {
	    ZipEntry ze;
	    // Entry bytes are appended back to back with no separator, so all entries become one
	    // SearchML byte stream.
	    while ( (ze = zipIn.getNextEntry()) != null ) {
		int i;
		while( (i = zipIn.read()) != -1 ) 
		    outputStream.write(i);
	    } 
	} catch ( IOException ioe ) {
	    // keep whatever was read so far
	} finally {
	    try {
		outputStream.flush();
		outputStream.close();
	    } catch ( IOException ioe ) {}
	}

	res = outputStream.toByteArray();
        // The SearchML parser ignores the type, extension and language, so nulls are passed.
        retBuffer = mlConvertor.convertFileToString(res, null, null, null);

	if ( retBuffer == null )
	    retBuffer = new StringBuffer();

        return retBuffer;
    }
}
