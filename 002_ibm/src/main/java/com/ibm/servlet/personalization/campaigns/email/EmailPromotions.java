/*
 * Remote interface of an email promotion entity, implemented by EmailPromotionsBean. Callers move
 * a promotion through its states in order: activate takes it from inactive to active,
 * setToAddresses stores the recipients and starts sending, repeated getNextTo calls hand out one
 * recipient at a time until none remain, and deactivate returns it to inactive. The other methods
 * read and write the promotion's settings. Start and stop times are passed as Calendar, while the
 * first-email time is a Timestamp.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.ejb.EJBObject;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.naming.NamingException;

public interface EmailPromotions extends EJBObject {
    
    /**
     * Throws unless the promotion is inactive, has a start time, a recipient rule and a body URL,
     * and has a stop time, if set, that has not yet passed. It also deletes recipient records left
     * from an earlier run.
     */
    public void activate() throws RemoteException, Exception;

    /**
     * Does nothing on an inactive promotion and throws while recipients are being handed out.
     * Otherwise it also resets the recipient position to 0.
     */
    public void deactivate() throws RemoteException, Exception;
    
    public String getBodyURL() throws RemoteException;

    public Calendar getStopTime() throws RemoteException;

    public String getFrom() throws RemoteException;

    /**
     * Returns null once all recipients are used up, and also when the promotion is inactive or has
     * not yet been given its recipients.
     */
    public EmailAddress getNextTo() throws RemoteException, NamingException, FinderException, RemoveException;

    public String getPromotionName() throws RemoteException;
    
    public Calendar getStartTime() throws RemoteException;

    public String getEmailState() throws RemoteException;

    public String getSubject() throws RemoteException;

    public String getToRuleName() throws RemoteException;
	
    public int getRepeatEvery() throws RemoteException;

    public String getTimeUnit() throws RemoteException;

    public String getCampaignName() throws RemoteException;

    public String getScopeId() throws RemoteException;

    public String getReplyTo() throws RemoteException;

    public String getLanguageAttribute() throws RemoteException;


    public int getRepeatFor() throws RemoteException;

 
    public int getRepeatCount() throws RemoteException;

    public void setPromotionName(String newValue) throws RemoteException;
    
    public void setBodyURL(String newValue) throws RemoteException;

    public void setStopTime(Calendar newStopTime) throws RemoteException;

    public void setFrom(String newValue) throws RemoteException;

    public void setStartTime(Calendar newStartTime) throws RemoteException;

    /**
     * Acts only on an active promotion that has no stored recipients yet. In any other state the
     * call is ignored.
     */
    public void setToAddresses(com.ibm.servlet.personalization.campaigns.email.EmailAddress[] to) throws RemoteException, Exception;

    public void setSubject(String newValue) throws RemoteException;

    public void setToRuleName(String newValue) throws RemoteException;

    public String getAddressAttribute() throws RemoteException;

    public void setAddressAttribute(String newValue) throws RemoteException;

    public void setCampaignName(String argCampaignName) throws RemoteException;

    public void setScopeId(String argScopeId) throws RemoteException;

    public void setReplyTo(String newValue) throws RemoteException;

    public void setLanguageAttribute(String newValue) throws RemoteException;

    public void setRepeatEvery(int newValue) throws RemoteException;

    public void setTimeUnit(String newValue) throws RemoteException;
	
    public void setRepeatFor(int newValue) throws RemoteException;

    public void setRepeatCount(int newValue) throws RemoteException;


    public String getEmailReplyTo() throws RemoteException;

    public void setEmailReplyTo(String emailReplyTo) throws RemoteException;

    public Timestamp getFirstEmail() throws RemoteException;

    public void setFirstEmail(Timestamp firstEmail) throws RemoteException;

    public int getEmailRepeatEvery() throws RemoteException;

    public void setEmailRepeatEvery(int emailRepeatEvery) throws RemoteException;

    public String getEmailTimeUnit() throws RemoteException;

    public void setEmailTimeUnit(String emailTimeUnit) throws RemoteException;
	
    public int getEmailRepeatFor() throws RemoteException;

    public void setEmailRepeatFor(int emailRepeatFor) throws RemoteException;

    public int getEmailRepeatCount() throws RemoteException;

    public void setEmailRepeatCount(int emailRepeatCount) throws RemoteException;
}
