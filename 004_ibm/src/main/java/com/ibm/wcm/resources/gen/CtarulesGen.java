/*
 * Represents one rule record as a Resource: a fixed set of string properties keyed by
 * ruleContextId, plus a free-form table of extra values. Only ruleBody is loaded lazily, asked of
 * the attached PropertyDomain on first read, with two flags recording whether a load or an
 * explicit set has happened. setPropertyDomain must precede the first ruleBody read for that load
 * to run. The static column map pairs each property name with a table-qualified column name and a
 * Java type name.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.wcm.resources.WPCPMetadata;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.PropertyDomain;
import com.ibm.websphere.personalization.resources.Resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Generated class
 */

public class CtarulesGen implements Resource{
    //For use in metadata tables
	private final static String [][] PROPERTY_COLUMN_MAP = {
        {"ruleBody", "CTARULES.WCPRULEBODY", String.class.getName()} ,
        {"contentType", "CTARULES.WCPCONTENTTYPE", String.class.getName()} ,
        {"ruleContextId", "CTARULES.WCPRULECTXTID", String.class.getName()} ,
        {"ruleDescription", "CTARULES.WCPRULEDESC", String.class.getName()} ,
        {"ruleImpl", "CTARULES.WCPRULEIMPL", String.class.getName()} ,
        {"ruleType", "CTARULES.WCPRULETYPE", String.class.getName()} ,
	};

	protected String ruleBody = null;
	/**
	 * True once ruleBody was fetched or set; from then on the getters never query the domain
	 * again, even when the fetched value was null.
	 */
	protected boolean ruleBodyInitialized = false;
	/**
	 * Set by setRuleBody or setRuleBodyExplicitlySet, never by a lazy load, so it tells a value
	 * assigned in code from one read through the domain.
	 */
	protected boolean ruleBodyExplicitlySet = false;
	protected String contentType = null;
	protected String ruleContextId = null;
	protected String ruleDescription = null;
	protected String ruleImpl = null;
	protected String ruleType = null;

	/**
	 * Stays null until the first put; get, remove and keys treat null as an empty table.
	 */
	protected java.util.Hashtable dynamicProperties;
	/**
	 * While null, the ruleBody getters return the field as it stands and leave it uninitialized,
	 * so a later read can still load it once a domain is attached.
	 */
	protected PropertyDomain propertyDomain = null;

/**
 * This method gets the ruleBody Initialized status.
 * 
 * @return boolean
 */
public boolean getRuleBodyInitialized(){
	return ruleBodyInitialized;
}
/**
 * This method gets the ruleBody Explicitly Set status.
 * 
 * @return boolean
 */
public boolean getRuleBodyExplicitlySet(){
	return ruleBodyExplicitlySet;
}
/**
 * This method sets the ruleBody Explicitly Set status.
 */
public void setRuleBodyExplicitlySet(boolean _ruleBodyExplicitlySet){
	ruleBodyExplicitlySet = _ruleBodyExplicitlySet;
}

	public CtarulesGen(){
	}

    public CtarulesGen(String _id){
        //<!-- start generated code -->
		this.ruleContextId = _id;
		//<!-- end generated code -->
		}

    public void setPropertyDomain(PropertyDomain _propertyDomain){
        propertyDomain = _propertyDomain;
    }

    public void initAllLazyColumns(RequestContext _rc){
        // With no property domain attached this call changes nothing.
        getRuleBody(_rc);

    }

	public String getId(){
		if (ruleContextId != null)
			return ruleContextId.toString();
		else
			return null;
	}

	/**
	 * This method gets the value.
	 * Getter method for ruleBody.
	 * @see CtarulesGen#setRuleBody
	 * @return String
	 */
	public String getRuleBody(){
    	//
		// lazy load of ruleBody
		//
		if (ruleBodyInitialized == false && propertyDomain != null){
			// Example: with no domain, getRuleBody() returns null and the flag stays false; after
			// setPropertyDomain(d) the next call stores d's result and sets the flag, and later
			// calls return it without fetching. A non-String result throws ClassCastException
			// here.
			ruleBody = (String)propertyDomain.findPropertyByName(this, "ruleBody");
			ruleBodyInitialized = true;
		}
		return ruleBody;
	}
	public String getRuleBody(RequestContext _rc){
    	//
		// lazy load of ruleBody
		//
		if (ruleBodyInitialized == false && propertyDomain != null){
			// Shares the one flag with getRuleBody(), so whichever variant runs first does the
			// only fetch.
			ruleBody = (String)propertyDomain.findPropertyByName(this, "ruleBody", _rc);
			ruleBodyInitialized = true;
		}
		return ruleBody;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for ruleBody.
	 * @see CtarulesGen#getRuleBody
	 * @param String _ruleBody
	 */
	public void setRuleBody(String _ruleBody){
		ruleBody = _ruleBody;
		ruleBodyExplicitlySet = true;
		// Marking it initialized keeps a later getter from overwriting the assigned value with one
		// fetched from the domain.
		ruleBodyInitialized = true;
	}
	/**
	 * This method gets the value.
	 * Getter method for contentType.
	 * @see CtarulesGen#setContentType
	 * @return String
	 */
	public String getContentType(){
		return contentType;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for contentType.
	 * @see CtarulesGen#getContentType
	 * @param String _contentType
	 */
	public void setContentType(String _contentType){
		contentType = _contentType;
	}
	/**
	 * This method gets the value.
	 * Getter method for ruleContextId.
	 * @return String
	 */
	public String getRuleContextId(){
		return ruleContextId;
	}
	/**
	 * This method gets the value.
	 * Getter method for ruleDescription.
	 * @see CtarulesGen#setRuleDescription
	 * @return String
	 */
	public String getRuleDescription(){
		return ruleDescription;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for ruleDescription.
	 * @see CtarulesGen#getRuleDescription
	 * @param String _ruleDescription
	 */
	public void setRuleDescription(String _ruleDescription){
		ruleDescription = _ruleDescription;
	}
	/**
	 * This method gets the value.
	 * Getter method for ruleImpl.
	 * @see CtarulesGen#setRuleImpl
	 * @return String
	 */
	public String getRuleImpl(){
		return ruleImpl;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for ruleImpl.
	 * @see CtarulesGen#getRuleImpl
	 * @param String _ruleImpl
	 */
	public void setRuleImpl(String _ruleImpl){
		ruleImpl = _ruleImpl;
	}
	/**
	 * This method gets the value.
	 * Getter method for ruleType.
	 * @see CtarulesGen#setRuleType
	 * @return String
	 */
	public String getRuleType(){
		return ruleType;
	}
	/**
	 * This method sets a value to the attribute
	 * Setter method for ruleType.
	 * @see CtarulesGen#getRuleType
	 * @param String _ruleType
	 */
	public void setRuleType(String _ruleType){
		ruleType = _ruleType;
	}
	public Object get(String _key){
		// get(null) returns null while the table is absent but throws NullPointerException once it
		// exists, since Hashtable rejects null keys.
		if (dynamicProperties != null)
			return dynamicProperties.get(_key);
		else
			return null;
	}
	public void put(String _key, Object _value){
		if (dynamicProperties == null)
			dynamicProperties = new Hashtable();
		// Hashtable rejects null keys and values, so a null argument throws NullPointerException;
		// clear a key with remove instead.
		dynamicProperties.put(_key, _value);
	}
	public void remove(String _key){
		if (dynamicProperties != null)
			dynamicProperties.remove(_key);
	}

	public Enumeration keys(){
		if (dynamicProperties != null)
			return dynamicProperties.keys();
		else{
			Vector v = new Vector();
			return v.elements();
		}
	}

	/**
	 * This method provides access to the mapping from object attributes to
	 * database columns.  The optional metadata method should use this call to 
	 * return this data if it is available.
	 * @return String [][]
	 */
	public static String [][] getPropertyColumnMap(){
		// Hands out the shared static array itself, not a copy; each row is property name,
		// qualified column name, Java class name.
		return PROPERTY_COLUMN_MAP;
	}

	public WPCPMetadata getWPCPMetadata(){
		return WPCPMetadata.getWPCPMetadataFromResource(this);
	}


}
