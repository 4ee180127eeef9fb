/*
 * Gathers the fixed values shared by catalog management commands: entry type names, item type
 * codes, default flag and quantity values, the string keys that name command parameters, and names
 * linking child objects to parent beans. Every field in an interface is implicitly public, static
 * and final, so classes reach these by implementing the interface or by qualifying with its name.
 * The String fields set from literals are compile-time constants that callers copy into their own
 * class files, so a changed value takes effect there only after those callers are recompiled; the
 * Integer, Long and Double fields are objects read at run time.
 */
package com.ibm.commerce.catalog.common;

//****************************************************************************
/**
 * Holds global constants given for Catalog Manager Commands
 */
//****************************************************************************
public interface ECCatalogConstants {
	
	/**
	 * Held as a one-character String rather than a char, so it can be compared with equals against
	 * other String values.
	 */
	final String GENERIC_SYMBOL														= "*"; 
	
	//****************************************
	// Catalog Entry Type
	//****************************************
	final String	PRODUCT															= "Product"; 
	final String	ITEM															= "Item"; 
	final String	PACKAGE															= "Package"; 
	final String	BUNDLE															= "Bundle"; 
	final String	DYNAMICKIT														= "DynamicKit"; 
	
	final String	BEAN															= "Bean";
	
	/**
	 * These three values are upper case and equal their constant names, unlike the mixed-case
	 * entry type names above, so a case-sensitive comparison never matches them against PRODUCT or
	 * BUNDLE.
	 */
	final String	BUNDLE_COMPONENT												= "BUNDLE_COMPONENT"; 
	final String	PACKAGE_COMPONENT												= "PACKAGE_COMPONENT"; 
	final String	PRODUCT_ITEM													= "PRODUCT_ITEM"; 
	final String	ATTRIBUTE														= "Attribute"; 
	final String	VALUE															= "Value"; 
	
	//****************************************
	// Catalog Entry Identifier
	//****************************************
	final String	ITEM_ITEMTYPEID													= "ITEM"; 
	/**
	 * ITEM_ITEMTYPEID holds "ITEM", which differs only in case from ITEM ("Item"); String.equals
	 * treats them as different, so use the constant that matches the value being compared.
	 */
	final String	STKT_ITEMTYPEID													= "STKT"; 
	final String	DNKT_ITEMTYPEID													= "DNKT"; 
	
	//****************************************
	// Default Values
	//****************************************
	final Long		DEFAULT_LONG_ID													= new Long(0); 
	/**
	 * DELETE_MARK and UN_MARKFORDELETE both hold 0, while DELETE_COMMIT and MARKFORDELETE both
	 * hold 1, so only the name tells these uses apart. Each is a boxed Integer created with new,
	 * so compare it with equals or intValue, since == tests object identity.
	 */
	final Integer	DELETE_MARK 													= new Integer(0); 
	final Integer	DELETE_COMMIT													= new Integer(1); 
	final Integer	MARKFORDELETE													= new Integer(1);
	final Integer	UN_MARKFORDELETE												= new Integer(0);
	
	/**
	 * Kept as text rather than a Timestamp; its fraction has nine digits, so code that parses it
	 * needs a format that accepts nanoseconds, as java.sql.Timestamp.valueOf does.
	 */
	final String	DEFAULT_ENDDATE   												= "2060-01-01 01:01:01.000000000";
	/**
	 * Holds 2, a value outside the 0 and 1 used by the other mark-for-delete constants.
	 */
	final Integer	OFFER_MARKFORDELETE												= new Integer(2);
	/**
	 * Holds -1, a negative value, so it differs from every zero or positive quantity.
	 */
	final	Double	DEFAULT_NULL_QUANTITY											= new Double(-1);
	final Integer 	DEFAULT_PUBLISHED 												= new Integer(1);
	
	//****************************************
	// Persistence Manager Commands Keys
	//****************************************
	final	String	EC_CAT_MAN_BASEITEMID  											= "baseItemId";		
	final	String	EC_CAT_MAN_BUYABLE  											= "buyable";
	final	String	EC_CAT_MAN_CATENTRYID  											= "catentryId";
	/**
	 * Differs from EC_CAT_MAN_CATENTRYID only in the case of the E; as String keys compared with
	 * equals, "catentryId" and "catEntryId" name two separate entries.
	 */
	final	String	EC_CAT_MAN_CATENTRYID_STANDARD									= "catEntryId";
	final	String	EC_CAT_MAN_CATENTTYPEID  										= "catenttypeId";
	/**
	 * The values field1 to field5 equal the keys DynamicKitBean uses in its field hashtable, as do
	 * buyable, baseItemId, markForDelete, oid, onAuction and onSpecial.
	 */
	final	String	EC_CAT_MAN_FIELD1      											= "field1";			
	final	String	EC_CAT_MAN_FIELD2      											= "field2";			
	final	String	EC_CAT_MAN_FIELD3      											= "field3";			
	final	String	EC_CAT_MAN_FIELD4	   											= "field4";			
	final	String	EC_CAT_MAN_FIELD5	   											= "field5";			
	final	String	EC_CAT_MAN_ITEMSPECID  								= "itemSpecId";		

	final 	String  EC_CAT_MAN_MARKFORDELETE										= "markForDelete";
	final	String	EC_CAT_MAN_MFNAME      											= "mfName";			
	final	String	EC_CAT_MAN_MFPARTNUMBER		 									= "mfPartnumber";	

	/**
	 * Written "partnumber" in lower case, which does not equal the "partNumber" key in
	 * DynamicKitBean's field hashtable, so the two cannot stand in for each other.
	 */
	final	String	EC_CAT_MAN_PARTNUMBER  											= "partnumber";			
	final	String	EC_CAT_MAN_ONAUCTION   				 							= "onAuction"; 
	final	String	EC_CAT_MAN_ONSPECIAL 		  									= "onSpecial"; 
	/**
	 * The value is "catEntURL", not the "url" key used in DynamicKitBean's field hashtable.
	 */
	final	String	EC_CAT_MAN_URL		    										= "catEntURL";		

	final	String	EC_CAT_MAN_OID         									= "oid";				
	final 	String  EC_CAT_MAN_KEYWORD 														= "keyword";
	final	String	EC_CAT_MAN_EXPIRATIONDATE										= "expirationDate";
	final	String	EC_CAT_MAN_FORCE												= "force";
		
	final	String	EC_CAT_MAN_AUXDESC1      										= "aux1";				
	final	String	EC_CAT_MAN_AUXDESC2      										= "aux2";				

	final	String	EC_CAT_MAN_AVAILABLE  											= "available";
	final	String	EC_CAT_MAN_AVAILABLEDATE 		  								= "availDate";	
		
	final	String	EC_CAT_MAN_FULLIMAGE      										= "fImage";	
	final	String	EC_CAT_MAN_LANGUAGEID											= "descLangId";

	final	String	EC_CAT_MAN_LONGDESCRIPTION										= "lDesc";
	final	String	EC_CAT_MAN_NAME													= "name";
	final	String	EC_CAT_MAN_PUBLISHED  											= "published"; 
	final	String	EC_CAT_MAN_SHORTDESCRIPTION  									= "sDesc";		

	final	String	EC_CAT_MAN_THUMBNAIL  											= "tImage";	
	final	String	EC_CAT_MAN_XMLDETAIL  											= "XML";	

	final	String	EC_CAT_MAN_ATTRIBUTEID  										= "attributeId";
	final	String	EC_CAT_MAN_ATTRTYPEID  											= "attrtypeId";
	final	String	EC_CAT_MAN_DESCRIPTION  										= "desc";	
	final	String	EC_CAT_MAN_DESCRIPTION2  										= "desc2";	

	final	String	EC_CAT_MAN_SEQUENCE												= "seq";	
	final	String	EC_CAT_MAN_USAGE												= "usage";	
	
	final 	String	EC_CAT_MAN_ATTRVALUEID											= "attrvalueId";
	final 	String	EC_CAT_MAN_FLOATVALUE											= "floatValue";
	final 	String	EC_CAT_MAN_INTEGERVALUE											= "integerValue";
	final 	String	EC_CAT_MAN_STRINGVALUE											= "stringValue";	
		
	final 	String	EC_CAT_MAN_IMAGE1												= "image1";
	final 	String	EC_CAT_MAN_IMAGE2												= "image2";
	final 	String	EC_CAT_MAN_VALUE												= "value";
	
	final String    EC_CAT_MAN_LISTPRICE											= "listprice";
	final String    EC_CAT_MAN_CURRENCY												= "currency";
	
	final	String	EC_CAT_MAN_OFFERID      										= "offerId";	 
	final	String	EC_CAT_MAN_FLAGS      											= "flags";	
	final	String	EC_CAT_MAN_MAX_QUANTITY											= "maxQuantity";
	final	String	EC_CAT_MAN_MIN_QUANTITY											= "minQuantity";
	final 	String 	EC_CAT_MAN_PRECEDENCE 											= "precedence"; 
	final	String	EC_CAT_MAN_QTYUNITID      										= "qtyunitId";	
	final	String	EC_CAT_MAN_TRADEPOSCNID      									= "tradeposcnId";	 
	
	final 	String  EC_CAT_MAN_PRICE 												= "price";
	final 	String  EC_CAT_MAN_COMPAREPRICE 										= "comparePrice";
	final 	String  EC_CAT_MAN_STARTDATE 											= "startDate";
	final 	String  EC_CAT_MAN_ENDDATE 												= "endDate";


	final 	String  EC_CAT_MAN_BACKORDERABLE 										= "backOrderable";
	final 	String  EC_CAT_MAN_ENABLEDROPSHIP 										= "enableDrpShip";
	final 	String  EC_CAT_MAN_FORCEBACKORDER 										= "forceBackOrder";
	final 	String  EC_CAT_MAN_FOREIGNSKU 											= "foreignSKU";
	final 	String  EC_CAT_MAN_FOREIGNSYSTEM 										= "foreignSystem";
	final 	String  EC_CAT_MAN_RELEASESEPARATELY 									= "releaseSeperately";
	final 	String  EC_CAT_MAN_RETURNABLE 											= "returnable";
	final 	String  EC_CAT_MAN_TRACKINVENTROY 										= "trackInventory";
	
	final	String	EC_CAT_MAN_CATALOGID      										= "catalogId";	
	final	String	EC_CAT_MAN_CATGROUPID      										= "catgroupId";	
	final 	String  EC_CAT_MAN_IDENTIFIER 											= "identifier";
	final 	String  EC_CAT_MAN_DISPLAY 												= "display";
	final 	String  EC_CAT_MAN_RULE 												= "rule";
	final	String	EC_CAT_MAN_PARENT_CATGROUPID      								= "catgroupIdParent";	
	final	String	EC_CAT_MAN_CHILD_CATGROUPID      								= "catgroupIdChild";	
	final	String	EC_CAT_MAN_PARENT_CATENTRYID      								= "catentryIdParent";	 
	final	String	EC_CAT_MAN_CHILD_CATENTRYID      								= "catentryIdChild";	 
	final 	String	EC_CAT_MAN_CATRELTYPEID  									= "catreltypeId";
	final 	String	EC_CAT_MAN_GROUPNAME  									= "groupName";
	final 	String	EC_CAT_MAN_QUANTITY  									= "quantity";
	
	//****************************************
	// Child Object to Parent Object Links
	//**************************************** 
	final String EC_CAT_PRODUCT_BEAN      												= "ProductBean";
	final String EC_CAT_ITEM_BEAN														= "ItemBean";	
	final String EC_CAT_PACKAGE_BEAN													= "PackageBean";
	final String EC_CAT_BUNDLE_BEAN														= "BundleBean";
	/**
	 * Equals the simple name of the DynamicKitBean class without its package, so it matches
	 * Class.getSimpleName() but not Class.getName().
	 */
	final String EC_CAT_DYNAMICKIT_BEAN      											= "DynamicKitBean";	
	final	String	EC_CATALOG_IDENTIFIER      										= "catalogIdentifier";	
	final	String	EC_CATALOG_MEMBER_ID      										= "catalogMemberId";
}
