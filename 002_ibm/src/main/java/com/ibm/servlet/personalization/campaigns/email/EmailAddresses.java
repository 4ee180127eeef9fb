/*
 * Remote interface of one recipient record of an email promotion, holding the address, the
 * recipient's resource id, the scope id and a sequence number. EmailPromotionsBean creates one
 * record for each distinct user id in setToAddresses, numbering them from 0, and getNextTo reads
 * them back by that number.
 */
package com.ibm.servlet.personalization.campaigns.email;

public interface EmailAddresses extends javax.ejb.EJBObject {
    /**
     * Get the emailAddress property for this entity.
     *
     * @return a <code>String</code> value.
     */
    public java.lang.String getEmailAddress()
        throws java.rmi.RemoteException;
	
    public java.lang.String getResourceId()
        throws java.rmi.RemoteException;
	
    public java.lang.String getScopeId()
        throws java.rmi.RemoteException;
	
    public int getSequenceNumber()
        throws java.rmi.RemoteException;

    /**
     * Set the emailAddress property for this entity.
     *
     * @param newValue  a <code>String</code> value.
     */
    public void setEmailAddress(java.lang.String newValue)
        throws java.rmi.RemoteException;
	
    public void setSequenceNumber(int newSequenceNumber)
        throws java.rmi.RemoteException;
}
