package com.ibm.wcm.search;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

/**
 * Convert the ODC files into StringBuffers, which is then used for indexing.
 */
public class ODCConvertor extends FileConvertor {

	// keep a cache of the appropriate convertors based on content-type
	// this could be improved by making it a priority queue capped at a
	// certain max size to prevent excessive space being used.
	private static HashMap convertors = new HashMap();
	
	// the SearchML to string convertor
	private SearchMLConvertor mlConvertor = null;
	
	// the document convertor service
	private com.ibm.wps.odc.convert.DocumentConvertorImpl dcs = null;
		
	/**
	 * Constructor to initialize the dcs and mlConvertor properties.
	 */
	public ODCConvertor() {
		
		mlConvertor = new SearchMLConvertor();

		dcs = new com.ibm.wps.odc.convert.DocumentConvertorImpl();
		Properties props = new Properties();
		dcs.init(props);
		
	}
	
	/**
	 * Convert the given file to a StringBuffer.
	 * 
	 * @param contents  byte'd content of the file. 
	 * @param mimeType  The associated mimeType of the file content.
	 * @param ext  File extension.
	 * @param language  The locale language of the given file content, used to index with the locale.
	 * @return StringBuffer  The StringBuffer representation of the given file.
	 * 
	 * @throws ConversionException  if any conversion exception occurs.
	 */
	public StringBuffer convertFileToString(byte[] contents, String mimeType, String ext, String language)
		throws ConversionException {
		
		// kludge hack to avoid ODC logging everything to std out.
		// for some reason, the log mode is shared per-class so we
		// need to hack it to none (mode 0) in order to avoid this
		com.ibm.wps.odc.convert.util.Logger logger = com.ibm.wps.odc.convert.util.LoggerFactory.getLogger();
		// The ODC log mode is shared, so it is forced to 0 during conversion and restored in the
		// finally block below, even when the conversion throws.
		int origLogMode = logger.getLogMode();
		logger.setLogMode(0);
		
		StringBuffer retBuffer = null;
		
		// lookup the convertor for this mimetype
		com.ibm.wps.odc.convert.Convertor conv = (com.ibm.wps.odc.convert.Convertor)convertors.get(mimeType);
		
		if (conv == null) {
			// create a new convertor for this mimetype
			conv = 
				dcs.getConvertor(mimeType, "application/vnd.stellent-searchml.zip");	
			if (conv != null)
				convertors.put(mimeType, conv);
		}
		
		if (conv == null) {
			logger.setLogMode(origLogMode);
			throw new ConversionException("Couldn't create a convertor.");
		}
		
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		ByteArrayInputStream inputStream = new ByteArrayInputStream(contents);
				
		// ODC failures are rethrown as ConversionException with only the message kept, so
		// FileResourceConvertor can fall back or trace them.
		try {
			conv.doConversion(inputStream, outputStream);
		} catch (com.ibm.wps.odc.convert.ConvertorException e) {
			throw new ConversionException(e.getMessage());
		} finally {
			logger.setLogMode(origLogMode);
		}
		
		byte[] converted = outputStream.toByteArray();
                        
		java.util.zip.ZipInputStream zipIn = new java.util.zip.ZipInputStream(new ByteArrayInputStream(converted));
		java.util.zip.ZipEntry entry;
		
		outputStream = new ByteArrayOutputStream();
		
		try {
			
			// The bytes of all zip entries are concatenated into one buffer with no separator. A
			// read error stops the loop and keeps whatever was copied up to that point.
			while ((entry = zipIn.getNextEntry()) != null) {

				int read; 
				while ((read = zipIn.read()) != -1) {
					outputStream.write(read);			
				}
			}
		
		} catch (IOException ioe) {
			
		} finally {
			try {
				outputStream.flush();
				outputStream.close();
			} catch (IOException ioe) {
				
			}	
		}
		
		converted = outputStream.toByteArray();
		
		// The SearchML convertor gets no MIME type, extension or language; it only receives the
		// unpacked bytes.
		retBuffer = mlConvertor.convertFileToString(converted, null, null, null);
		
		// A null result becomes an empty buffer, so callers never receive null from this method.
		if (retBuffer == null) {
			retBuffer = new StringBuffer();
		}
		
		return retBuffer;
	}							
}
