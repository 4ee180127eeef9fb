/*
 * Entity bean behind EmailAddresses: one recipient record of an email promotion. Its public
 * fields are the stored record, and the container fills and saves them. ejbCreate stores the
 * promotion id, resource id and scope id, which together form the key; EmailPromotionsBean then
 * sets the sequence number and the address, and reads the records back in sequence order.
 */
package com.ibm.servlet.personalization.campaigns.email;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class EmailAddressesBean implements EntityBean {

    /**
     * With scopeId and resourceId, this forms the key that EmailAddressesKey mirrors.
     */
    public String emailPromotionId;

    public String resourceId;

    public String scopeId;

    public String emailAddress;

    /**
     * Position of the record among the promotion's recipients, counted from 0.
     */
    public int sequenceNumber;

    private EntityContext entityContext = null;

    static final long serialVersionUID = 3206093459760846163L;

    public void ejbActivate() throws EJBException{

    }

    /**
     * create recipient record
     */
    public EmailAddressesKey ejbCreate(String newEmailPromotionId, String newResourceId, String newScopeId)
	throws CreateException, EJBException{
	emailPromotionId = newEmailPromotionId;
	resourceId = newResourceId;
	scopeId = newScopeId;
	sequenceNumber = 0;
	return null; // the container builds the primary key
    }

    public void ejbLoad() throws EJBException{

    }

    public void ejbPassivate() throws EJBException{

    }

    public void ejbPostCreate(String newEmailPromotionId, String newResourceId, String newScopeId) throws EJBException{

    }

    public void ejbRemove() throws EJBException, RemoveException{

    }

    public void ejbStore() throws EJBException{

    }

    /**
     * Get the emailAddress property for this entity.
     *
     * @return a <code>String</code> value.
     */
    public String getEmailAddress(){
	return this.emailAddress;
    }

    public String getResourceId(){
	return this.resourceId;
    }

    public String getScopeId(){
	return this.scopeId;
    }

    public int getSequenceNumber(){
	return this.sequenceNumber;
    }

    /**
     * Set the emailAddress property for this entity.
     *
     * @param newValue  a <code>String</code> value.
     */
    public void setEmailAddress(String newValue){
	this.emailAddress = newValue;
    }

    public void setSequenceNumber(int newSequenceNumber){
	this.sequenceNumber = newSequenceNumber;
    }

    /**
     * get the entity context
     *
     * @return a <code>EntityContext</code> value.
     */
    public EntityContext getEntityContext(){
	return this.entityContext;
    }

    public void setEntityContext(EntityContext ctx) throws EJBException{
	this.entityContext = ctx;
    }

    public void unsetEntityContext() throws EJBException{
	this.entityContext = null;
    }
}
