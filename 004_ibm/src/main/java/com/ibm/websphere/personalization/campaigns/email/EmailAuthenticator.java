/*
 * Wraps an EmailPromotionModel in a JavaMail Authenticator; nothing is overridden, so the
 * inherited getPasswordAuthentication supplies no credentials.
 */
package com.ibm.websphere.personalization.campaigns.email;

import javax.mail.Authenticator;

public class EmailAuthenticator extends Authenticator {
	private static final String copyright =
		"Licensed Materials - Property of Sample Vendor\n\n"
			+ "5724-B88\n\n"
			+ "\u00a9 Copyright Sample Vendor  2001, 2002";

	EmailPromotionModel promotion;

	public EmailAuthenticator(EmailPromotionModel promotion){
		this.promotion = promotion;
	}
}
