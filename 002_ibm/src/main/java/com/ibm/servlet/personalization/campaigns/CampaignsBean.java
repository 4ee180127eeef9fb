/*
 * Implements the campaign entity, whose public fields hold its state while the container loads
 * and stores them, so ejbLoad and ejbStore do no work of their own. ejbCreate copies the creation
 * arguments into the fields and starts campaignState at "1", the state the runtime's finders ask
 * for. The remote getters and setters map directly onto the fields, and getCampaignValue packs
 * them for a single transfer.
 */
package com.ibm.servlet.personalization.campaigns;

import java.sql.Timestamp;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class CampaignsBean implements EntityBean {
	/**
	 * These fields are public because the container reads and writes container-managed fields
	 * directly. campaignName and scopeId together form the key that CampaignsKey mirrors.
	 */
	public String campaignName;
	public String scopeId;
	public int priority;
	public int campaignSplit;
	public Timestamp campaignStart;
	public Timestamp campaignStop;
	/**
	 * Set only by ejbCreate, which starts it at "1", and by setCampaignState. The finders in
	 * CampaignsHome filter on a given state value.
	 */
	public String campaignState;
	/**
	 * Held from setEntityContext until unsetEntityContext clears it.
	 */
	private EntityContext entityContext = null;
	private static final long serialVersionUID = 3206093459760846163L;
	public void ejbActivate() throws EJBException {
	}
	/**
	 * ejbCreate.
	 * @return always null
	 */
	public com.ibm.servlet.personalization.campaigns.CampaignsKey ejbCreate(
		String campaignName,
		String scopeId,
		int priority,
		int campaignSplit,
		java.sql.Timestamp campaignStart,
		java.sql.Timestamp campaignStop)
		throws CreateException, EJBException {
		this.campaignName = campaignName;
		this.scopeId = scopeId;
		this.priority = priority;
		this.campaignSplit = campaignSplit;
		this.campaignStart = campaignStart;
		this.campaignStop = campaignStop;
		// Every new campaign starts in state "1", because the create arguments carry no state
		// value.
		campaignState = "1";
		// Returns null as container-managed beans do, and the container derives the key from the
		// campaignName and scopeId just assigned.
		return null;
	}
	public void ejbLoad() throws EJBException {
	}
	public void ejbPassivate() throws EJBException {
	}
	public void ejbPostCreate(
		String campaignName,
		String scopeId,
		int priority,
		int campaignSplit,
		java.sql.Timestamp campaignStart,
		java.sql.Timestamp campaignStop)
		throws EJBException {
	}
	public void ejbRemove() throws RemoveException, EJBException {
	}
	public void ejbStore() throws EJBException {
	}
	/**
	 * getCampaignName.
	 * @return java.lang.String
	 */
	public java.lang.String getCampaignName() {
		return campaignName;
	}
	/**
	 * getScopeId.
	 * @return java.lang.String
	 */
	public java.lang.String getScopeId() {
		return scopeId;
	}
	/**
	 * getPriority.
	 * @return int
	 */
	public int getPriority() {
		return priority;
	}
	/**
	 * setPriority.
	 * @param newValue int
	 */
	public void setPriority(int newValue) {
		this.priority = newValue;
	}
	/**
	 * getCampaignSplit.
	 * @return int
	 */
	public int getCampaignSplit() {
		return campaignSplit;
	}
	/**
	 * setCampaignSplit.
	 * @param newValue int
	 */
	public void setCampaignSplit(int newValue) {
		this.campaignSplit = newValue;
	}
	/**
	 * getCampaignStart.
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getCampaignStart() {
		return campaignStart;
	}
	/**
	 * setCampaignStart.
	 * @param newValue java.sql.Timestamp
	 */
	public void setCampaignStart(java.sql.Timestamp newValue) {
		this.campaignStart = newValue;
	}
	/**
	 * getCampaignStop.
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getCampaignStop() {
		return campaignStop;
	}
	/**
	 * setCampaignStop.
	 * @param newValue java.sql.Timestamp
	 */
	public void setCampaignStop(java.sql.Timestamp newValue) {
		this.campaignStop = newValue;
	}
	/**
	 * getCampaignState.
	 * @return java.lang.String
	 */
	public java.lang.String getCampaignState() {
		return campaignState;
	}
	/**
	 * setCampaignState.
	 * @param newValue java.lang.String
	 */
	public void setCampaignState(java.lang.String newValue) {
		this.campaignState = newValue;
	}
	/**
	 * getEntityContext.
	 * @return javax.ejb.EntityContext
	 */
	public EntityContext getEntityContext() {
		return entityContext;
	}
	/**
	 * setEntityContext.
	 * @param ctx javax.ejb.EntityContext
	 */
	public void setEntityContext(EntityContext ctx) throws EJBException {
		entityContext = ctx;
	}
	public void unsetEntityContext() throws EJBException {
		entityContext = null;
	}
	/**
	 * Creates a CampaignValue object from this bean
	 *
	 * @return CampaignValue
	 */
	public CampaignValue getCampaignValue() {
		// campaignState is left out of the value object.
		return new CampaignValue(
			campaignName,
			scopeId,
			priority,
			campaignSplit,
			campaignStart,
			campaignStop);
	}
}
