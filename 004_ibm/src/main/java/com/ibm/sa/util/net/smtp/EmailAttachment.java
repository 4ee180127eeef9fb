/*
 * Serializable holder for one email attachment: its content bytes, its file name and a type code
 * taken from the constants below.
 */
package com.ibm.sa.util.net.smtp;

import java.io.Serializable;

/**
 * <b>EmailAttachment</b> - Attachment to an email
 */
public class EmailAttachment implements Serializable {
	public static final int TEXT = 0;
	public static final int HTML = 1;
	public static final int CSV  = 2;
	public static final int XML  = 3;

	public static final int JPEG = 10;
	public static final int GIF  = 20;
	public static final int PNG  = 30;

	/**
	 * An attachment whose type is never set is treated as HTML.
	 */
	public int  type     = EmailAttachment.HTML;
	public byte[] data          = null;
	public String filename      = null;
}
