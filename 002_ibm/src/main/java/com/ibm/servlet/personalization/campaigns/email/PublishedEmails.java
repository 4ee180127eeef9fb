/*
 * Remote view of one published email promotion: a stored schedule (start, stop, repeat interval
 * and time unit), addressing (sender, reply-to, recipient rule, address and language attributes)
 * and an activation state. Clients set the fields, then call activate(), which requires a start
 * time, recipient rule and body URL, and deactivate() to switch the state. A periodic caller can
 * use dispatchEmailPromotion() to turn an active record inside its time window into an
 * EmailPromotions entry and move this record's start time to the next send. The state has no
 * setter here; only activate, deactivate and that scheduling change it. Every call is remote, so
 * each one can throw RemoteException.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.ejb.CreateException;
import javax.ejb.EJBObject;

/**
 * Remote interface for PublishedEmails.
 * @see PublishedEmailsBean
 */
public interface PublishedEmails extends EJBObject {
    /**
     * Make the email promotion active.
     * 
     * @exception RemoteException upon a remote error
     * @exception Exception with an error message if unable to activate
     */
    public void activate() throws RemoteException, Exception;
    
    /**
     * Make the email promotion inactive.
     * 
     * @exception RemoteException upon a remote error
     * @exception Exception with an error message if unable to deactivate
     */   
    public void deactivate() throws RemoteException, Exception;

    /**
     * Return the URL for the promotional email text
     * @return java.lang.String URL for the promotional email text.
     */
    public java.lang.String getBodyURL() throws RemoteException;
    /**
     * Return a stop time for this promotion
     * @return Calendar.
     */
    public java.util.Calendar getStopTime() throws RemoteException;
    /**
     * Get the e-mail address promotional email will be sent from.
     * @return e-mail address.
     */
    public java.lang.String getFrom() throws RemoteException;
    /**
     * Get the name of the promotion.
     * @return name of the promotion.
     */
    public java.lang.String getPromotionName() throws RemoteException;
    /**
     * Return a start time for this promotion
     * @return a start time for this promotion
     */
    public java.util.Calendar getStartTime() throws RemoteException;
    /**
     * Time of the first email, used for Campaigns
     */
    public Timestamp getFirstEmail() throws RemoteException;
    /**
     * firstEmail is the fixed anchor for scheduling. Weekly sends reuse its day of the week,
     * monthly and quarterly sends reuse its day of the month, and quarterly and yearly steps count
     * from it. Creation sets it equal to the start time. The start time then moves forward but
     * this value does not, so changing it moves every later send day.
     */
    public void setFirstEmail(Timestamp newFirstEmail) throws RemoteException;
        
    /**
     * Get the state of this promotion.
     * @return state of this promotion.
     */
    public java.lang.String getEmailState() throws RemoteException;
    /**
     * Get the promotion subject line.
     * @return the promotion subject line.
     */
    public java.lang.String getSubject() throws RemoteException;
    /**
     * Return the name of the rule used to select recipients.
     * @return the name of the rule used to select recipients
     */
    public java.lang.String getToRuleName() throws RemoteException;
    /**
     * Get the number of periods between sending e-mails
     * with this promotion.
     * @return number of periods between sending e-mails
     * with this promotion.
     */
    public int getRepeatEvery() throws RemoteException;
    /**
     * Get time units used to determine how often 
     * this promotion should be used to send e-mails.
     * @return time units used to determine how often this promotion
     * should be used to send e-mails.
     */
    public java.lang.String getTimeUnit() throws RemoteException;
    /**
     * Get the campaign name for this promotion.
     * @return the campaign name for this promotion.
     */
    public java.lang.String getCampaignName() throws RemoteException;
    /**
     * Gets the scope id for this promotion.
     * @return the scope id for this promotion.
     */
    public java.lang.String getScopeId() throws RemoteException;
    /**
     * Gets the email address that promotional recipients can use 
     * to reply to this e-mail.
     * @return email address that promotional recipients can use 
     * to reply to this e-mail.
     */
    public java.lang.String getReplyTo() throws RemoteException;
    /**
     * Get the name of the language attribute for this promotion.
     * @return name of the language attribute.
     */
    public java.lang.String getLanguageAttribute() throws RemoteException;
    /**
     * Return the repeatFor value for this promotion.
     * @return the repeatFor value for this promotion.
     */
    public int getRepeatFor() throws RemoteException;
    /**
     * The number of times to repeat this promotion
     * @return the number of times to repeat this promotion.
     */
    public int getRepeatCount() throws RemoteException;
    /**
     * Set a new name for this promotion.
     * @param newValue new name for this promotion.
     */
    public void setPromotionName(java.lang.String newValue) throws RemoteException;
    /**
     * Sets a new body URL for this promotion.
     * @param newValue new body URL for this promotion.
     */
    public void setBodyURL(java.lang.String newValue) throws RemoteException;
    /**
     * Set a new stop time for this promotion.
     * @param newStopTime new stop time for this promotion.
     */
    public void setStopTime(Calendar newStopTime) throws RemoteException;
    /**
     * Set a new from address for this promotion.
     * @param newValue new address for this promotion.
     */
    public void setFrom(java.lang.String newValue) throws RemoteException;
    /**
     * Sets a new start time for this promotion.
     * @param newStartTime Calendar object with the new start time.
     */
    public void setStartTime(java.util.Calendar newStartTime) throws RemoteException;
    /**
     * Sets a new subject line for this promotion. 
     * @param newValue new subject line for this promotion. 
     */
    public void setSubject(java.lang.String newValue) throws RemoteException;
    /**
     * Set a new recipient selection rule name for this promotion.
     * @param newValue recipient selection rule name for this promotion. 
     * @exception RemoteException
     */
    public void setToRuleName(java.lang.String newValue) throws RemoteException;
    /**
     * Get and set the address attribute name.
     * @exception RemoteException
     */
    public String getAddressAttribute() throws RemoteException;
    /**
     * The address attribute is passed to the EmailPromotions entry created on dispatch and is
     * included in the value copy.
     */
    public void setAddressAttribute(String newAddressAttribute) throws RemoteException;
    /**
     * Set a new campaign name for this promotion.
     * @param newValue new campaign name for this promotion.
     */
    public void setCampaignName(java.lang.String newValue) throws RemoteException;
    /**
     * Set the scope id for this promotion.
     * @param newValue scope id for this promotion.
     */
    public void setScopeId(java.lang.String newValue) throws RemoteException;
    /**
     * Set a new replyto address for this promotion.
     * @param newValue new replyto address for this promotion.
     */
    public void setReplyTo(java.lang.String newValue) throws RemoteException;
    /**
     * Sets a new language attribute name for this promotion.
     * @param newValue new language attribute name 
     */
    public void setLanguageAttribute(java.lang.String newValue) throws RemoteException;
    /**
     * Set a new value for repeatEvery.
     * @param newValue new value for repeatEvery.
     */
    public void setRepeatEvery(int newValue) throws RemoteException;
    /**
     * Sets a new time unit to use when specifying the frequency of e-mails.
     * @param newValue new time unit to use when specifying the frequency of 
     * sending this e-mail promotion.
     */
    public void setTimeUnit(java.lang.String newValue) throws RemoteException;
    /**
     * Sets a new repeatFor value for this promotion
     * @param newValue new repeatFor value for this promotion.
     */
    public void setRepeatFor(int newValue) throws RemoteException;
    /**
     * Set a new number of times to repeat this promotion.
     * @param newValue new number of times to repeat this promotion.
     */
    public void setRepeatCount(int newValue) throws RemoteException;
        
    /**
     * Getters and setters for EmailPromotion attributes
     */

    public String getEmailReplyTo() throws RemoteException;
    /**
     * This reads and writes the same stored field as getReplyTo and setReplyTo, so either pair
     * sees the other's changes.
     */
    public void setEmailReplyTo(String newEmailReplyTo) throws RemoteException;

    /**
     * This uses the same stored field as getRepeatEvery. A value of zero or less makes the next
     * dispatch end the schedule: the start time is pushed one day past the stop time and the
     * record becomes inactive.
     */
    public int getEmailRepeatEvery() throws RemoteException;
    /**
     * Setting this also changes what getRepeatEvery returns. The scheduler reads it as days for
     * Daily, Weekly, Monthly and Quarterly, as months for the monthly catch-up step, and as years
     * for Yearly.
     */
    public void setEmailRepeatEvery(int newEmailRepeatEvery) throws RemoteException;

    /**
     * This is the same stored field as getTimeUnit.
     */
    public String getEmailTimeUnit() throws RemoteException;
    /**
     * The scheduler recognizes only "Daily", "Weekly", "Monthly", "Quarterly" and "Yearly",
     * compared with a case-sensitive equals. With any other value the start time stays where it is
     * after a dispatch.
     */
    public void setEmailTimeUnit(String newEmailTimeUnit) throws RemoteException;

    /**
     * This is the same stored field as getRepeatFor. It is 0 after creation, and the scheduling
     * code does not read it.
     */
    public int getEmailRepeatFor() throws RemoteException;
    /**
     * The value is stored only. It is not passed to the created email promotion and is not part of
     * the value copy.
     */
    public void setEmailRepeatFor(int newEmailRepeatFor) throws RemoteException;

    /**
     * This is the same stored field as getRepeatCount. It starts at 0 on create, and dispatch
     * neither reads nor updates it.
     */
    public int getEmailRepeatCount() throws RemoteException;
    /**
     * Like repeatFor, this is neither copied into the created email promotion nor included in the
     * value copy.
     */
    public void setEmailRepeatCount(int newEmailRepeatCount) throws RemoteException;
        
    /**
     * Is this email finished already?
     * @return true if this email is finished
     */
    public boolean finished() throws RemoteException;

    /**
     * Creates a new email promotion from this published one.
     * @exception CreateException when an error occurs creating the email promotion
     */
    public void dispatchEmailPromotion() throws CreateException, RemoteException;

    /**
    * Gets a value copy of this published email.
    * @return value copy of this published email
    */
    public PublishedEmailValue getPublishedEmailValue() throws RemoteException;
		
}
