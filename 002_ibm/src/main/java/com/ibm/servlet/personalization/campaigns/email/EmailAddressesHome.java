/*
 * Home interface for recipient records. create builds a record from the promotion id, resource id
 * and scope id, and EmailPromotionsBean then sets its number and address. The finders return all
 * of a promotion's records or only the one at a given sequence number, using the where clauses in
 * EmailAddressesBeanFinderHelper.
 */
package com.ibm.servlet.personalization.campaigns.email;

import java.rmi.RemoteException;
import java.util.Enumeration;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBHome;
import javax.ejb.FinderException;

public interface EmailAddressesHome extends EJBHome {
    public EmailAddresses create( String newEmailPromotionId, String newResourceId, String newScopeId ) throws CreateException, RemoteException, EJBException;
	
    public Enumeration findByEmailPromotionId( String newEmailPromotionId, String newScopeId ) throws RemoteException, FinderException;
	
    public Enumeration findByEmailPromotionIdAndSequenceNumber( String newEmailPromotionId, String newScopeId, int newSequenceNumber ) throws RemoteException, FinderException;
	
    public EmailAddresses findByPrimaryKey( EmailAddressesKey key ) throws RemoteException, FinderException;
}
