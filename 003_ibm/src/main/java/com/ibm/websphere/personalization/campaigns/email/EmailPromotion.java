package com.ibm.websphere.personalization.campaigns.email;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.CTACampaignCtaemailpromotions;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Wraps a CTACampaignCtaemailpromotions resource: an e-mail a campaign sends, once or repeated
 * ("Daily", "Weekly", "Monthly", "Quarterly", "Yearly", or "NoRepeat") between its start and stop.
 * Every property is read from and written to that resource. Equality and hashing use only the
 * e-mail promotion id.
 */
public class EmailPromotion
{
	private static final String copyright = "Licensed Materials - Property of Acme\n\n5724-B88\n\n\u00a9 Copyright Acme Corp.  2001, 2002";

	/** Values of the days of the week a repeated e-mail can be sent on (java.util.Calendar numbering, Sunday first). */
	public static final String[] daysOfWeek = { "1", "2", "3", "4", "5", "6", "7" };

	/** Values of the days of the month a repeated e-mail can be sent on. */
	public static final String[] daysOfMonth = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12",
		"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
		"31" };

	private CTACampaignCtaemailpromotions emailPromotionResource;

	public EmailPromotion(CTACampaignCtaemailpromotions emailPromotionResource){
		this.emailPromotionResource = emailPromotionResource;
	}

	public CTACampaignCtaemailpromotions getEmailPromotionResource(){
		return emailPromotionResource;
	}

	public String getEmailPromotionId(){
		return emailPromotionResource.getEmailPromotionId();
	}

	public String getName(){
		return emailPromotionResource.getEmailName();
	}

	public String getGoal(){
		return emailPromotionResource.getEmailGoal();
	}

	public String getSubject(){
		return emailPromotionResource.getEmailSubject();
	}

	public String getFrom(){
		return emailPromotionResource.getEmailSender();
	}

	public String getBodyURL(){
		return emailPromotionResource.getEmailBodyUrl();
	}

	public void setStart(Date start){
		// A null date is ignored, as for rule mappings.
		if (start != null)
			emailPromotionResource.setEmailStart(new Timestamp(start.getTime()));
	}

	public Date getStart(){
		return emailPromotionResource.getEmailStart();
	}

	public void setStop(Date stop){
		if (stop != null)
			emailPromotionResource.setEmailStop(new Timestamp(stop.getTime()));
	}

	public Date getStop(){
		return emailPromotionResource.getEmailStop();
	}

	/**
	 * @return how many time units lie between two sendings; 0 for an e-mail sent once
	 */
	public int getRepeatEvery(){
		Integer repeatEvery = emailPromotionResource.getEmailRepeatEvery();
		return repeatEvery != null ? repeatEvery.intValue() : 0;
	}

	public void setRepeatEvery(int repeatEvery){
		emailPromotionResource.setEmailRepeatEvery(new Integer(repeatEvery));
	}

	public String getTimeUnit(){
		return emailPromotionResource.getEmailTimeUnit();
	}

	public void setTimeUnit(String timeUnit){
		emailPromotionResource.setEmailTimeUnit(timeUnit);
	}

	/**
	 * Adjust the e-mail dates to fall within a new campaign date range, as rule mappings do.
	 * @param oldCampaignStart the original campaign start date
	 * @param newCampaignStart the modified campaign start date
	 * @param oldCampaignStop the original campaign end date
	 * @param newCampaignStop the modified campaign end date
	 */
	public void adjustDatesToRange(Date oldCampaignStart, Date newCampaignStart, Date oldCampaignStop,
			Date newCampaignStop){
		if (Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this, "adjustDatesToRange", new Object[]{newCampaignStart, newCampaignStop});
		Date start = getStart();
		Date stop = getStop();
		if (newCampaignStart.after(oldCampaignStart)){
			// a later campaign start pulls the e-mail start up with it
			if (start.before(newCampaignStart))
				start = newCampaignStart;
			if (start.after(stop))
				stop = start;
		}
		else if (newCampaignStart.before(oldCampaignStart)){
			// an e-mail that started with the campaign keeps starting with it
			if (start.getTime() == oldCampaignStart.getTime())
				start = newCampaignStart;
		}
		if (newCampaignStop.before(oldCampaignStop)){
			if (stop.after(newCampaignStop))
				stop = newCampaignStop;
			if (stop.before(start))
				start = stop;
		}
		else if (newCampaignStop.after(oldCampaignStop)){
			if (stop.getTime() == oldCampaignStop.getTime())
				stop = newCampaignStop;
		}
		setStart(start);
		setStop(stop);
	}

	public boolean equals(Object obj){
		return obj instanceof EmailPromotion
			&& getEmailPromotionId() != null
			&& getEmailPromotionId().equals(((EmailPromotion) obj).getEmailPromotionId());
	}

	public int hashCode(){
		return getEmailPromotionId() != null ? getEmailPromotionId().hashCode() : 0;
	}

	public String toString(){
		return "(emailPromotionId=" + getEmailPromotionId() + ",name=" + getName() + ",timeUnit=" + getTimeUnit()
			+ ",repeatEvery=" + getRepeatEvery() + ",startDate=" + getStart() + ",stopDate=" + getStop() + ")";
	}
}
