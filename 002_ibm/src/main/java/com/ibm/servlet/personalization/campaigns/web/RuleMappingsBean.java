/*
 * Implements the rule mapping entity, whose public fields hold its state while the container loads
 * and stores them, so ejbLoad and ejbStore do no work of their own. ejbCreate copies the creation
 * arguments into the fields and starts mappingState at "1". The remote getters and setters map
 * directly onto the fields, and getRuleMappingValue packs them for a single transfer. The link
 * helpers are called from the lifecycle callbacks: creation, activation and loading reinitialize
 * links, and removal removes them.
 */
package com.ibm.servlet.personalization.campaigns.web;

import com.ibm.ivj.ejb.associations.interfaces.Link;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Vector;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public class RuleMappingsBean implements EntityBean {
	private static final String copyright =
		"Licensed Materials - Property of IBM\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "\u00A9 Copyright IBM Corp.  2001, 2002";
	/**
	 * These fields are public because the container reads and writes container-managed fields
	 * directly. ruleMappingId and scopeId together form the key that RuleMappingsKey mirrors.
	 */
	public String ruleMappingId;
	public String campaignName;
	public String scopeId;
	public String ruleContextId;
	public String spotName;
	public Timestamp mappingStart;
	public Timestamp mappingStop;
	public int mappingSplit;
	/**
	 * Set only by ejbCreate, which starts it at "1", and by setMappingState. The finders in
	 * RuleMappingsHome filter on a given state value.
	 */
	public String mappingState;
	/**
	 * Held from setEntityContext until unsetEntityContext clears it, so getEntityContext returns
	 * null outside that span.
	 */
	private EntityContext entityContext = null;
	private static final long serialVersionUID = 3206093459760846163L;
	/**
	 * _getLinks.
	 * @return java.util.Vector
	 */
	protected Vector _getLinks() {
		// Returns a new empty Vector on every call, so _removeLinks has nothing to iterate and
		// ejbRemove does no link work.
		Vector links = new Vector();
		return links;
	}
	protected void _initLinks() {
	}
	protected void _removeLinks() throws RemoteException, EJBException, RemoveException {
		Enumeration links = _getLinks().elements();
		while (links.hasMoreElements()) {
			// Only FinderException is caught here; a RemoveException or RemoteException from a
			// link leaves the loop and fails ejbRemove.
			try {
				((Link) links.nextElement()).remove();
			} catch (FinderException e) {
			} // links that cannot be found are skipped
		}
	}
	public void ejbActivate() throws EJBException {
		_initLinks();
	}
	/**
	 * ejbCreate.
	 * @return always null
	 */
	public com.ibm.servlet.personalization.campaigns.web.RuleMappingsKey ejbCreate(
		String ruleMappingId,
		String campaignName,
		String scopeId,
		String ruleContextId,
		String spotName,
		java.sql.Timestamp mappingStart,
		java.sql.Timestamp mappingStop,
		int mappingSplit)
		throws CreateException, EJBException {
		_initLinks();
		this.ruleMappingId = ruleMappingId;
		this.campaignName = campaignName;
		this.scopeId = scopeId;
		this.ruleContextId = ruleContextId;
		this.spotName = spotName;
		this.mappingStart = mappingStart;
		this.mappingStop = mappingStop;
		this.mappingSplit = mappingSplit;
		// Every new mapping starts in state "1", because the create arguments carry no state
		// value.
		mappingState = "1";
		// Returns null as container-managed beans do, and the container derives the key from the
		// ruleMappingId and scopeId just assigned.
		return null;
	}
	public void ejbLoad() throws EJBException {
		_initLinks();
	}
	public void ejbPassivate() throws EJBException {
	}
	/**
	 * Receives the same arguments as ejbCreate and runs after it; the body is empty, so nothing
	 * further is set up after creation.
	 */
	public void ejbPostCreate(
		String ruleMappingId,
		String campaignName,
		String scopeId,
		String ruleContextId,
		String spotName,
		java.sql.Timestamp mappingStart,
		java.sql.Timestamp mappingStop,
		int mappingSplit)
		throws EJBException {
	}
	public void ejbRemove() throws RemoveException, RemoteException, EJBException {
		_removeLinks();
	}
	public void ejbStore() throws EJBException {
	}
	/**
	 * getRuleMappingId.
	 * @return java.lang.String
	 */
	public java.lang.String getRuleMappingId() {
		return ruleMappingId;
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
	 * getRuleContextId.
	 * @return java.lang.String
	 */
	public java.lang.String getRuleContextId() {
		return ruleContextId;
	}
	/**
	 * getSpotName.
	 * @return java.lang.String
	 */
	public java.lang.String getSpotName() {
		return spotName;
	}
	/**
	 * getMappingStart.
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getMappingStart() {
		return mappingStart;
	}
	/**
	 * getMappingStop.
	 * @return java.sql.Timestamp
	 */
	public java.sql.Timestamp getMappingStop() {
		return mappingStop;
	}
	/**
	 * getMappingSplit.
	 * @return int
	 */
	public int getMappingSplit() {
		return mappingSplit;
	}
	/**
	 * getMappingState.
	 * @return java.lang.String
	 */
	public java.lang.String getMappingState() {
		return mappingState;
	}
	/**
	 * getEntityContext.
	 * @return javax.ejb.EntityContext
	 */
	public EntityContext getEntityContext() {
		return entityContext;
	}
	/**
	 * setRuleMappingId.
	 * @param newValue java.lang.String
	 */
	public void setRuleMappingId(java.lang.String newValue) {
		this.ruleMappingId = newValue;
	}
	/**
	 * setRuleContextId.
	 * @param newValue java.lang.String
	 */
	public void setRuleContextId(java.lang.String newValue) {
		this.ruleContextId = newValue;
	}
	/**
	 * setCampaignName.
	 * @param newValue java.lang.String
	 */
	public void setCampaignName(java.lang.String newValue) {
		this.campaignName = newValue;
	}
	/**
	 * setScopeId.
	 * @param newValue java.lang.String
	 */
	public void setScopeId(java.lang.String newValue) {
		this.scopeId = newValue;
	}
	/**
	 * setSpotName.
	 * @param newValue java.lang.String
	 */
	public void setSpotName(java.lang.String newValue) {
		this.spotName = newValue;
	}
	/**
	 * setMappingStart.
	 * @param newValue java.sql.Timestamp
	 */
	public void setMappingStart(java.sql.Timestamp newValue) {
		this.mappingStart = newValue;
	}
	/**
	 * setMappingStop.
	 * @param newValue java.sql.Timestamp
	 */
	public void setMappingStop(java.sql.Timestamp newValue) {
		this.mappingStop = newValue;
	}
	/**
	 * setMappingSplit.
	 * @param newValue int
	 */
	public void setMappingSplit(int newValue) {
		this.mappingSplit = newValue;
	}
	/**
	 * setMappingState.
	 * @param newValue java.lang.String
	 */
	public void setMappingState(java.lang.String newValue) {
		this.mappingState = newValue;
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
	 * Creates a RuleMappingValue object from this bean
	 *
	 * @return RuleMappingValue
	 */
	public RuleMappingValue getRuleMappingValue() {
		// Builds a new value object from the current fields on every call, and mappingState is
		// left out. The argument order differs from ejbCreate: spotName comes before
		// ruleContextId, and mappingSplit comes before the timestamps.
		return new RuleMappingValue(
			ruleMappingId,
			campaignName,
			scopeId,
			spotName,
			ruleContextId,
			mappingSplit,
			mappingStart,
			mappingStop);
	}
}
