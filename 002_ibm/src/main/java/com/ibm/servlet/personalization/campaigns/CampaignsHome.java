/*
 * Home interface for Campaigns entities. create takes the name, scope id, priority, split and
 * start and stop timestamps and returns a remote reference, and findByPrimaryKey returns one
 * entity by CampaignsKey. The other finders return an Enumeration whose elements the caller
 * narrows, as EmailPromotionsBean does with its own finders. The state and scope finders take the
 * current time as a parameter, so the caller picks the reference time.
 */
package com.ibm.servlet.personalization.campaigns;

public interface CampaignsHome extends javax.ejb.EJBHome {

    public com.ibm.servlet.personalization.campaigns.Campaigns create(java.lang.String newCampaignName, 
				java.lang.String newScopeId, 
				int newPriority, 
				int newCampaignSplit, 
				java.sql.Timestamp newCampaignStart, 
				java.sql.Timestamp newCampaignStop) throws javax.ejb.CreateException, java.rmi.RemoteException;

    public java.util.Enumeration findAll() throws javax.ejb.FinderException, java.rmi.RemoteException;

    public com.ibm.servlet.personalization.campaigns.Campaigns findByPrimaryKey(com.ibm.servlet.personalization.campaigns.CampaignsKey pk) throws javax.ejb.FinderException, java.rmi.RemoteException;

    public java.util.Enumeration findNonExpiredCampaignsByStateAndScopeId(java.lang.String newState, java.lang.String newScopeId, java.sql.Timestamp newCurrentTime) throws javax.ejb.FinderException, java.rmi.RemoteException;

    public java.util.Enumeration findCampaignsByStateScopeIdAndTime(java.lang.String newState, java.lang.String newScopeId, java.sql.Timestamp newCurrentTimeBegin, java.sql.Timestamp newCurrentTimeEnd) throws javax.ejb.FinderException, java.rmi.RemoteException;
}
