/*
 * Holds a serializable copy of one published email's schedule: the key pair, the campaign, the
 * body URL, sender, reply-to, name and subject, the recipient rule, the address and language
 * attributes, the repeat period and unit, and the start and stop times.
 * PublishedEmailsBean.getPublishedEmailValue fills every field through the full constructor, and
 * the publish adapter builds one from a published email promotion resource. The two-argument
 * constructor sets only the key pair, which is all a removal needs. Identity rests only on
 * emailPromotionId and scopeId, as in PublishedEmailsKey. isValid judges whether the schedule
 * could be activated: it has a body URL, a recipient rule and start and stop times, and the stop
 * time has not passed.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Value object for PublishedEmails
 */
public class PublishedEmailValue implements Serializable {
	protected String emailPromotionId;
	protected String campaignName;
	protected String scopeId;
	protected String bodyURL;
	protected String from;
	protected String replyTo;
	protected String emailPromotionName;
	protected String subject;
	protected String recipRuleContextId;
	protected String addressAttribute;
	protected String languageAttribute;
	protected int repeatEvery;
	protected String timeUnit;
	protected Timestamp start;
	protected Timestamp stop;
	private static final long serialVersionUID = 3206093459760846163L;
/**
 * Creates a fully populated value object.
 */
public PublishedEmailValue(
	String emailPromotionId,
	String campaignName,
	String scopeId,
	String bodyURL,
	String from,
	String replyTo,
	String emailPromotionName,
	String subject,
	String recipRuleContextId,
	String addressAttribute,
	String languageAttribute,
	int repeatEvery,
	String timeUnit,
	Timestamp start,
	Timestamp stop) {
		this.emailPromotionId = emailPromotionId;
		this.campaignName = campaignName;
		this.scopeId = scopeId;
		this.bodyURL = bodyURL;
		this.from = from;
		this.replyTo = replyTo;
		this.emailPromotionName = emailPromotionName;
		this.subject = subject;
		this.recipRuleContextId = recipRuleContextId;
		this.addressAttribute = addressAttribute;
		this.languageAttribute = languageAttribute;
		this.repeatEvery = repeatEvery;
		this.timeUnit = timeUnit;
		this.start = start;
		this.stop = stop;
}
/**
 * Creates a value object holding only the key fields.
 */
public PublishedEmailValue(
	String emailPromotionId,
	String scopeId) {
		this.emailPromotionId = emailPromotionId;
		this.scopeId = scopeId;
}
public String getEmailPromotionId() {
    return emailPromotionId;
}
public String getCampaignName() {
    return campaignName;
}
public String getScopeId() {
    return scopeId;
}
public String getBodyURL() {
    return bodyURL;
}
public String getFrom() {
    return from;
}
public String getReplyTo() {
    return replyTo;
}
public String getEmailPromotionName() {
    return emailPromotionName;
}
public String getSubject() {
    return subject;
}
public String getRecipRuleContextId() {
    return recipRuleContextId;
}
public String getAddressAttribute() {
    return addressAttribute;
}
public String getLanguageAttribute() {
    return languageAttribute;
}
public int getRepeatEvery() {
    return repeatEvery;
}
public String getTimeUnit() {
    return timeUnit;
}
/**
 * Returns the start time as a new calendar, or null if no start time is set.
 */
public Calendar getStart() {
    return toCalendar(start);
}
/**
 * Returns the stop time as a new calendar, or null if no stop time is set.
 */
public Calendar getStop() {
    return toCalendar(stop);
}
private static Calendar toCalendar(Timestamp time) {
	if (time == null) {
		return null;
	}
	Calendar gc = new GregorianCalendar();
	gc.setTime(new Date(time.getTime()));
	return gc;
}
/**
 * Returns true if the schedule is valid, i.e. if the body URL, recipient rule,
 * start and stop are set and the stop date is not before the current date.
 */
public boolean isValid() {
	boolean isValid =	bodyURL != null &&
						bodyURL.length() > 0 &&
						recipRuleContextId != null &&
						recipRuleContextId.length() > 0 &&
						start != null &&
						stop != null &&
						!(new Timestamp(System.currentTimeMillis())).after(stop);
	return isValid;
}
/**
 * Compares PublishedEmailValues for equality by emailPromotionId and scopeId
 */
public boolean equals(Object obj) {
	if (obj instanceof PublishedEmailValue) {
		PublishedEmailValue other = (PublishedEmailValue)obj;
		return emailPromotionId.equals(other.getEmailPromotionId()) &&
			scopeId.equals(other.getScopeId());
	}
	return false;
}
/**
 * Returns a hashcode for this published email
 */
public int hashCode() {
	return emailPromotionId.hashCode() + scopeId.hashCode();
}
/**
 * Returns a description of all fields of this published email
 */
public String toString() {
	StringBuffer sb = new StringBuffer("PublishedEmailValue:  ");
	sb.append("emailPromotionId=" + emailPromotionId);
	sb.append(", scopeId=" + scopeId);
	sb.append(", campaignName=" + campaignName);
	sb.append(", name=" + emailPromotionName);
	sb.append(", bodyURL=" + bodyURL);
	sb.append(", from=" + from);
	sb.append(", replyTo=" + replyTo);
	sb.append(", subject=" + subject);
	sb.append(", recipRuleContextId=" + recipRuleContextId);
	sb.append(", addressAttribute=" + addressAttribute);
	sb.append(", languageAttribute=" + languageAttribute);
	sb.append(", repeatEvery=" + repeatEvery);
	sb.append(", timeUnit=" + timeUnit);
	sb.append(", start=" + start);
	sb.append(", stop=" + stop);
	return sb.toString();
}
}
