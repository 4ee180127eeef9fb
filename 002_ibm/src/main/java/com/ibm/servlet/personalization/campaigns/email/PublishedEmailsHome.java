package com.ibm.servlet.personalization.campaigns.email;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

/**
 * Home interface for PublishedEmail.
 * @see PublishedEmailsBean
 */
public interface PublishedEmailsHome extends EJBHome   {
  /**
   * Create method for a new bean
   * @return PublishedEmails
   * @param emailPromotionId new emailPromotionId value for this email promotion
   * @param campaignName campaignName for this email promotion
   * @param scopeId  scopeId for this email promotion
   * @param emailName  name for this email promotion
   * @param emailBodyURL new emailBodyURL value for this email promotion
   * @param recipRuleContextId recipient rule for this email promotion
   * @param addressAttribute attribute
   * @param emailStart start time for this email promotion
   * @param emailStop end time for this email promotion
   * @param emailRepeatEvery emailRepeatEvery
   * @param emailTimeUnit emailTimeUnit
   * @exception CreateException if a create exception occurs
   * @exception RemoteException  on remote exception
   * @exception EJBException  on EJB exception
   */
  PublishedEmails create(
      String emailPromotionId, 
      String campaignName, 
      String scopeId, 
      String emailName, 
      String emailBodyURL, 
      String recipRuleContextId, 
      String addressAttribute, 
      Timestamp emailStart, 
      Timestamp emailStop, 
      int emailRepeatEvery, 
      String emailTimeUnit)
        throws CreateException, RemoteException, EJBException;

  /**
   * Find method for locating a single instance of a bean 
   * associated with PublishedEmailsKey
   * @param key  The key of the PublishedEmails entity
   * @return com.ibm.servlet.personalization.campaigns.email.PublishedEmails
   * @exception FinderException on finder exception
   * @exception  RemoteException on remote exception
   */
  PublishedEmails findByPrimaryKey(PublishedEmailsKey key) 
    throws RemoteException, FinderException;

  /**
   * Find method for locating a group of instances
   * with the given state, start time <= currentTime1
   * and end time > currentTime2
   * @param state email state 
   * @param currentTime1  upper bound for the start time
   * @param currentTime2  lower bound for the end time
   * @return java.util.Enumeration of 
   * com.ibm.servlet.personalization.campaigns.email.PublishedEmails objects
   * @exception FinderException on finder exception
   * @exception  RemoteException on remote exception
   */
  Enumeration findByStateAndStartTimeAndEndTime(String state, Timestamp currentTime1, Timestamp currentTime2) 
    throws RemoteException, FinderException;

  /**
   * Find method for locating a group of instances
   * with campaignName and scopeId
   * @param campaignName campaignName
   * @param scopeId scopeId 
   * @return java.util.Enumeration of 
   * com.ibm.servlet.personalization.campaigns.email.PublishedEmails objects
   * @exception FinderException on finder exception
   * @exception  RemoteException on remote exception
   */
  Enumeration findByCampaignNameAndScopeId(String campaignName, String scopeId) 
    throws RemoteException, FinderException;

  /**
   * Find method for locating a group of instances
   * with end time <= endTime
   * @param endTime upper bound for the end time
   * @return java.util.Enumeration of 
   * com.ibm.servlet.personalization.campaigns.email.PublishedEmails objects
   * @exception FinderException on finder exception
   * @exception  RemoteException on remote exception
   */
  Enumeration findByEndTime(Timestamp endTime) 
    throws RemoteException, FinderException;

  /**
   * Find method for locating a group of instances
   * @return java.util.Enumeration of 
   * com.ibm.servlet.personalization.campaigns.email.PublishedEmails objects
   * @exception FinderException on finder exception
   * @exception  RemoteException on remote exception
   */
  Enumeration findAllEmails() 
    throws RemoteException, FinderException;
}
