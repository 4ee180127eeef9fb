/*
 * Represents a dynamic kit catalog entry as a subclass of CatalogEntryBean, moving its persistent
 * fields to and from a Hashtable keyed by field name. _copyFromEJB reads each getter into an
 * AccessBeanHashtable and adds the primary key under "__Key"; _copyToEJB writes back only the keys
 * present, so a partial table updates just those fields. ejbCreate sets up the links before
 * handing the type and reference number to the parent create, and ejbPostCreate does nothing.
 * getCatalogEntryConfigurationDetail returns a configuration access bean keyed by this entry's
 * reference number.
 */
package com.ibm.commerce.catalog.objects;

import com.ibm.ivj.ejb.runtime.AccessBeanHashtable;

import java.util.Hashtable;
import java.util.Vector;

//****************************************************************************
// Details		:	Class for Dynamic Kit Entity
//****************************************************************************	
public class DynamicKitBean extends CatalogEntryBean {

	/**
     * The serial version UID for this class.
     */
    static final long serialVersionUID = 3206093459760846163L;
	
	
    /*** 
     * Copies the entity fields into a hashtable.
     * @return java.util.Hashtable
     */
    public Hashtable _copyFromEJB() 
    {
        // Keys match those read back in _copyToEJB except catalogEntryReferenceNumber, type and
        // __Key, which are written here but never applied there, so a copy-out, copy-in round trip
        // cannot change the reference number, the type or the key.
        Hashtable fields = new AccessBeanHashtable();
	    fields.put("lastUpdate", getLastUpdate() );
        fields.put("itemspc_id", getItemspc_id() );
        fields.put("state", getState() );
        fields.put("onAuction", getOnAuction() );
        fields.put("manufacturerPartNumber", getManufacturerPartNumber() );
        fields.put("buyable", getBuyable() );
        fields.put("baseItemId", getBaseItemId() );
        fields.put("markForDelete", getMarkForDelete() );
        fields.put("catalogEntryReferenceNumber", getCatalogEntryReferenceNumber() );
 		fields.put("field5", getField5() );
        fields.put("field4", getField4() );
        fields.put("field3", getField3() );
        fields.put("field2", getField2() );
        fields.put("field1", getField1() );
        fields.put("onSpecial", getOnSpecial() );
        fields.put("oid", getOid() );
        fields.put("url", getUrl() );
        fields.put("partNumber", getPartNumber() );
        fields.put("manufacturerName", getManufacturerName() );
        fields.put("memberId", getMemberId() );
        fields.put("language_id", getLanguage_id() );
        fields.put("type", getType() );
		// The primary key comes from the container's entity context rather than a field, so the
		// bean must already have a context set; no setter reads this entry back.
		fields.put("__Key", this.getEntityContext().getPrimaryKey());
	
		return fields;
    }

    /**
     * Sets the entity fields whose keys are present in the hashtable.
     */
    public void _copyToEJB(java.util.Hashtable fields) {
        // All values are fetched and cast before any setter runs, so a value of the wrong class,
        // such as a String under "field3", which expects a BigDecimal, throws ClassCastException
        // before the entity changes. A missing key yields null, and casting null succeeds.
        java.sql.Timestamp aLastUpdate = (java.sql.Timestamp)fields.get("lastUpdate");
        java.lang.Long aItemspc_id = (java.lang.Long)fields.get("itemspc_id");
        java.lang.String aState = (java.lang.String)fields.get("state");
        java.lang.Integer aOnAuction = (java.lang.Integer)fields.get("onAuction");
        java.lang.String aManufacturerPartNumber = (java.lang.String)fields.get("manufacturerPartNumber");
        java.lang.Integer aBuyable = (java.lang.Integer)fields.get("buyable");
        java.lang.Long aBaseItemId = (java.lang.Long)fields.get("baseItemId");
        java.lang.Integer aMarkForDelete = (java.lang.Integer)fields.get("markForDelete");
        java.lang.String Afield5 = (java.lang.String)fields.get("field5");
        java.lang.String Afield4 = (java.lang.String)fields.get("field4");
        java.math.BigDecimal Afield3 = (java.math.BigDecimal)fields.get("field3");
        java.lang.Integer Afield2 = (java.lang.Integer)fields.get("field2");
        java.lang.Integer Afield1 = (java.lang.Integer)fields.get("field1");
        java.lang.Integer aOnSpecial = (java.lang.Integer)fields.get("onSpecial");
        java.lang.String aOid = (java.lang.String)fields.get("oid");
        java.lang.String aUrl = (java.lang.String)fields.get("url");
        java.lang.String aPartNumber = (java.lang.String)fields.get("partNumber");
        java.lang.String aManufacturerName = (java.lang.String)fields.get("manufacturerName");
        java.lang.Long aMemberId = (java.lang.Long)fields.get("memberId");
        java.lang.Integer aLanguage_id = (java.lang.Integer)fields.get("language_id");
 	    // Only keys present in the table are applied; for a table holding just "buyable" and
 	    // "oid", only setBuyable and setOid run and every other field keeps its value.
 	    if (fields.containsKey("lastUpdate"))
 			setLastUpdate  (aLastUpdate);
	    if (fields.containsKey("itemspc_id"))
		    setItemspc_id  (aItemspc_id);
        if (fields.containsKey("state"))
	        setState  (aState);
        if (fields.containsKey("onAuction"))
	        setOnAuction  (aOnAuction);
        if (fields.containsKey("manufacturerPartNumber"))
	        setManufacturerPartNumber  (aManufacturerPartNumber);
        if (fields.containsKey("buyable"))
	        setBuyable  (aBuyable);
        if (fields.containsKey("baseItemId"))
	        setBaseItemId  (aBaseItemId);
        if (fields.containsKey("markForDelete"))
	        setMarkForDelete  (aMarkForDelete);
        if (fields.containsKey("field5"))
	        setField5  (Afield5);
        if (fields.containsKey("field4"))
	        setField4  (Afield4);
        if (fields.containsKey("field3"))
	        setField3  (Afield3);
        if (fields.containsKey("field2"))
	        setField2  (Afield2);
		if (fields.containsKey("field1"))
            setField1  (Afield1);
        if (fields.containsKey("onSpecial"))
	        setOnSpecial  (aOnSpecial);
        if (fields.containsKey("oid"))
	        setOid  (aOid);
        if (fields.containsKey("url"))
	        setUrl  (aUrl);
        if (fields.containsKey("partNumber"))
	        setPartNumber  (aPartNumber);
        if (fields.containsKey("manufacturerName"))
	        setManufacturerName  (aManufacturerName);
        if (fields.containsKey("memberId"))
	        setMemberId  (aMemberId);
        if (fields.containsKey("language_id"))
	        setLanguage_id  (aLanguage_id);
    }
    
    /**
     * Delegates to the parent bean.
     */
    protected Vector _getLinks() {
        // Both link methods only pass through to CatalogEntryBean, so link behaviour is whatever
        // the parent class defines.
        return super._getLinks();
    }
    
    /**
     * Delegates to the parent bean.
     */
    protected void _initLinks() {
        super._initLinks();
    }
    
    /**
     * Creates the entity.
     * @param type the catalog entry type
     * @param catalogReferenceNumber the catalog entry reference number
     */
    public void ejbCreate(String type, Long catalogReferenceNumber)
    	throws javax.ejb.CreateException, java.rmi.RemoteException,
    		   javax.naming.NamingException, javax.ejb.FinderException {
    	// Initialize child parent links
    	_initLinks();
    	
    	// Initialize the attributes and set primary key
		super.ejbCreate(type, catalogReferenceNumber);
    }
    
    /**
     * post create method
     */
    public void ejbPostCreate(String type, Long catalogReferenceNumber) 
    	throws java.rmi.RemoteException	{
    		
    }
   
    /**
	 * @return Returns the CatalogEntryConfigurationAccessBean.
	 */
	public CatalogEntryConfigurationAccessBean getCatalogEntryConfigurationDetail() 
		throws javax.ejb.CreateException, javax.ejb.FinderException, java.rmi.RemoteException, javax.naming.NamingException{
		CatalogEntryConfigurationAccessBean catConfigBean = new CatalogEntryConfigurationAccessBean();
		// catalogEntryReferenceNumber must be non-null because toString is called on it; a
		// reference number of 10001 becomes the init key "10001".
		catConfigBean.setInitKey_catalogEntryId(this.catalogEntryReferenceNumber.toString());
		return catConfigBean;
	}
    
}
