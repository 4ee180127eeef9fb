/*
 * Stand-in for the application server's JSP engine tools (org.apache.jasper.compiler.ibmtools): the
 * options of a translation.
 */
package org.apache.jasper.compiler.ibmtools;

/**
 * Translation options: whether to keep the generated sources, and the encoding of the JSP files
 * (null: the platform's).
 */
public class JasperUtilOptions {

	private boolean keepGenerated;
	private String fileEncoding;

	public void setKeepGenerated(boolean keepGenerated) {
		this.keepGenerated = keepGenerated;
	}

	public String getFileEncoding() {
		return fileEncoding;
	}
}
