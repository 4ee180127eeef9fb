/*
 * Home interface for email promotion entities. create passes, in the same order, every value that
 * EmailPromotionsBean.ejbCreate stores, and the new promotion starts inactive with its first-email
 * time equal to its start time. The finders return Enumerations that callers narrow to
 * EmailPromotions, selecting by state, by state and time window, by campaign name and scope, by
 * stop time, or all promotions.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface EmailPromotionsHome extends EJBHome {
	/** 
	 * Creates an email promotion.
	 */
	public EmailPromotions create( String primaryKey, String campaignName, String scopeId, String emailName, String emailBodyURL, String recipRuleContextId, String addressAttribute, Timestamp emailStart, Timestamp emailStop, int repeatEvery, String timeUnit ) throws CreateException, RemoteException, EJBException;
	

	public Enumeration findActiveBeforeNow() throws  RemoteException, FinderException;
	
	/**
	 * The primary key finder							
	 */
	public EmailPromotions findByPrimaryKey(EmailPromotionsKey primaryKey) throws RemoteException, FinderException;
	
	public Enumeration findByState( String state ) throws RemoteException, FinderException;

	
	/**
	 * The find by state and start time and end time finder.
	 */
	public Enumeration findByStateAndStartTimeAndEndTime(String state, Timestamp startTime, Timestamp endTime) throws RemoteException, FinderException;

	
	/**
	 * The find by campaignName and scopeId finder.
	 */
	 public Enumeration findByCampaignNameAndScopeId( String campaignName, String scopeId ) throws RemoteException, FinderException;

    public Enumeration findByEndTime( Timestamp emailStop ) throws RemoteException, FinderException;

	
	public Enumeration findAllEmails() throws RemoteException, FinderException;


}
