/*
 * Creates and locates rule mapping entities and returns RuleMappings remote references. create
 * passes its arguments to the bean's ejbCreate and ejbPostCreate. The multi-row finders return an
 * Enumeration filtered by the where clauses in RuleMappingsBeanFinderHelper.
 */
package com.ibm.servlet.personalization.campaigns.web;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.ejb.FinderException;

public interface RuleMappingsHome extends javax.ejb.EJBHome {
public RuleMappings create(String ruleMappingId, String campaignName, String scopeId, String ruleContextId, String spotName, java.sql.Timestamp mappingStart, java.sql.Timestamp mappingStop, int mappingSplit) throws javax.ejb.CreateException, java.rmi.RemoteException, javax.ejb.EJBException;
public RuleMappings findByPrimaryKey(RuleMappingsKey primaryKey) throws javax.ejb.FinderException, java.rmi.RemoteException;
public Enumeration findAll()
throws FinderException, RemoteException;
/**
 * Filters on stop only, keeping stops strictly later than the given time; pass the current time to
 * get mappings not yet expired.
 */
public java.util.Enumeration findNonExpiredRuleMappingsByStateSpotAndScopeId(java.lang.String mappingState, java.lang.String spotName, java.lang.String scopeId, java.sql.Timestamp mappingStop) throws javax.ejb.FinderException, java.rmi.RemoteException;
public Enumeration findRuleMappingsByCampaignNameAndScopeId(String campaignName, String scopeId)
throws FinderException, RemoteException;
public java.util.Enumeration findRuleMappingsByStateSpotScopeIdAndDate(java.lang.String mappingState, java.lang.String spotName, java.lang.String scopeId, java.sql.Timestamp mappingStart, java.sql.Timestamp mappingStop) throws javax.ejb.FinderException, java.rmi.RemoteException;
}
