/*
 * Declares the remote view of a rule mapping entity that clients obtain from RuleMappingsHome.
 * Each getter and setter is a separate remote call, so reading the fields one by one costs a round
 * trip per field. getRuleMappingValue instead returns every field except mappingState in one
 * serializable RuleMappingValue. mappingState is reachable only through its own getter and setter,
 * and the bean's create step starts it at "1".
 */
package com.ibm.servlet.personalization.campaigns.web;

import java.rmi.RemoteException;

/**
 * Extending EJBObject makes every method here a remote call that can throw RemoteException. A
 * RuleMappingValue obtained earlier is a separate object and does not follow later setter calls,
 * so fetch a new one after changing fields.
 */
public interface RuleMappings extends javax.ejb.EJBObject {
/**
 * Returns the value of the ruleMappingId field.
 * @return String
 */
public String getRuleMappingId() throws RemoteException;
/**
 * Returns the value of the campaignName field.
 * @return String
 */
public String getCampaignName() throws RemoteException;
/**
 * Returns the value of the scopeId field.
 * @return String
 */
public String getScopeId() throws RemoteException;
/**
 * Returns the value of the ruleContextId field.
 * @return String
 */
public String getRuleContextId() throws RemoteException;
/**
 * Returns the value of the spotName field.
 * @return String
 */
public String getSpotName() throws RemoteException;
/**
 * Returns the value of the mappingStart field.
 * @return java.sql.Timestamp
 */
public java.sql.Timestamp getMappingStart() throws RemoteException;
/**
 * Returns the value of the mappingStop field.
 * @return java.sql.Timestamp
 */
public java.sql.Timestamp getMappingStop() throws RemoteException;
/**
 * Returns the value of the mappingSplit field.
 * @return int
 */
public int getMappingSplit() throws RemoteException;
/**
 * Returns the value of the mappingState field.
 * @return String
 */
public java.lang.String getMappingState() throws java.rmi.RemoteException;
/**
 * Sets the value of the ruleMappingId field.
 * @param newRuleMappingId java.lang.String
 */
public void setRuleMappingId(String newRuleMappingId) throws RemoteException;
/**
 * Sets the value of the campaignName field.
 * @param newCampaignName java.lang.String
 */
public void setCampaignName(String newCampaignName) throws RemoteException;
/**
 * Sets the value of the scopeId field.
 * @param newScopeId java.lang.String
 */
public void setScopeId(String newScopeId) throws RemoteException;
/**
 * Sets the value of the ruleContextId field.
 * @param newRuleContextId java.lang.String
 */
public void setRuleContextId(String newRuleContextId) throws RemoteException;
/**
 * Sets the value of the spotName field.
 * @param newSpotName java.lang.String
 */
public void setSpotName(String newSpotName) throws RemoteException;
/**
 * Sets the value of the mappingStart field.
 * @param newMappingStart java.sql.Timestamp
 */
public void setMappingStart(java.sql.Timestamp newMappingStart) throws RemoteException;
/**
 * Sets the value of the mappingStop field.
 * @param newMappingStop java.sql.Timestamp
 */
public void setMappingStop(java.sql.Timestamp newMappingStop) throws RemoteException;
/**
 * Sets the value of the mappingSplit field.
 * @param newMappingSplit int
 */
public void setMappingSplit(int newMappingSplit) throws RemoteException;
/**
 * Sets the value of the mappingState field.
 * @param newMappingState String
 */
public void setMappingState(String newMappingState) throws RemoteException;
/**
 * Returns a new RuleMappingValue holding the fields of this RuleMappings.
 * @return RuleMappingValue
 */
public RuleMappingValue getRuleMappingValue() throws RemoteException;
}
