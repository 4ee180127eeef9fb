/*
 * Remote EJB interface through which clients read and change one campaign entity. The scope id and
 * campaign name can only be read here, while the priority, split, start and stop timestamps and
 * state can also be set. Every call goes through the remote stub and can throw RemoteException.
 * getCampaignValue returns the campaign's properties together as one CampaignValue.
 */
package com.ibm.servlet.personalization.campaigns;

public interface Campaigns extends javax.ejb.EJBObject {

    public java.lang.String getScopeId() throws java.rmi.RemoteException;

    public java.lang.String getCampaignName() throws java.rmi.RemoteException;

    public int getPriority() throws java.rmi.RemoteException;

    public void setPriority(int newPriority) throws java.rmi.RemoteException;

    public int getCampaignSplit() throws java.rmi.RemoteException;

    public void setCampaignSplit(int newCampaignSplit) throws java.rmi.RemoteException;

    public java.sql.Timestamp getCampaignStart() throws java.rmi.RemoteException;

    public void setCampaignStart(java.sql.Timestamp newCampaignStart) throws java.rmi.RemoteException;

    public java.sql.Timestamp getCampaignStop() throws java.rmi.RemoteException;

    public void setCampaignStop(java.sql.Timestamp newCampaignStop) throws java.rmi.RemoteException;

    public java.lang.String getCampaignState() throws java.rmi.RemoteException;

    public void setCampaignState(java.lang.String newCampaignState) throws java.rmi.RemoteException;

    public com.ibm.servlet.personalization.campaigns.CampaignValue getCampaignValue() throws java.rmi.RemoteException;
}
