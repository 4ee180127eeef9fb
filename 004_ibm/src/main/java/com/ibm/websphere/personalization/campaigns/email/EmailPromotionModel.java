/*
 * Holds one e-mail campaign. The full constructor parses the sender and reply-to strings into
 * InternetAddress objects, failing with AddressException on the first malformed one. Recipients,
 * subject, body URL and mail session credentials are stored as given, and the send time is
 * discarded. Only getters exist, and no code here assigns body or bodyType, so getBodyType returns
 * null.
 */
package com.ibm.websphere.personalization.campaigns.email;

import java.net.URL;
import java.util.Calendar;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
* EmailPromotionModel class is a representation of a customer campaign.
* The parameters it holds are:
*   1) the personalized body URL, 
*   2) the mailing recipients (to)
*   3) the Campaign sender (from, reply to)
*   4) the campaign subject
*/
public class EmailPromotionModel {

   /** See if we either need this or promotionName */
   private String promotionId;
   private String promotionName;
   private InternetAddress from;
   private InternetAddress[] replyTo;
   /**
    * Recipients are kept as raw strings; getInternetAddresses can convert them when needed.
    */
   private String[] to;
   private String body;
   private URL bodyURL;
   private String subject;
   private String bodyType;
   private String mailSessionPassword;
   private String mailSessionUserID;
   
	/** empty constructor */
	public EmailPromotionModel() {
	}
	
	/** 
	 * Constructor for the EmailPromotionModel.
	 * The send time is not stored.
	 */
	public EmailPromotionModel(String promotionId, String promotionName, String[] to, String from, String[] replyTo, String subject, URL bodyURL, Calendar sendTime, String mailSessionUserID, String mailSessionPassword)
		throws AddressException
	{
		this.promotionId = promotionId;
		this.promotionName = promotionName;
		this.to = to;
		// Parsing happens at construction, so a bad sender address fails here rather than at send
		// time.
		this.from = new InternetAddress(from);
        // replyTo must be non-null, because getInternetAddresses reads its length; an empty array
        // gives an empty result.
        this.replyTo = getInternetAddresses(replyTo);
		this.subject = subject;
		this.bodyURL = bodyURL;
		this.mailSessionUserID = mailSessionUserID;
		this.mailSessionPassword = mailSessionPassword;			
	}
	
	public String getBodyType() {
	return bodyType;
	}
	
	public URL getBodyURL() {
	  return bodyURL;
	}

	public InternetAddress getFrom() {
	  return from;
	}
	
	public InternetAddress[] getInternetAddresses(String[] to)
		throws AddressException
	{
		InternetAddress[] result = new InternetAddress[to.length];
		for (int i=0; i < to.length; i++)
		{
			result[i] = new InternetAddress(to[i]);
		}
		return result;
	}
	
	public InternetAddress[] getReplyTo() {
	  return replyTo;
	}
	
	/** 
	 * get the subject of the email
	 */
	public String getSubject() {
		return subject;
	}
	
	/** get the e-mail users */
	public String[] getTo() {
		// Returns the stored array itself, so changes made by a caller are visible in the model.
		return to;
	}
}
