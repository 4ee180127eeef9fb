package com.ibm.commerce.search.rulequery;

import com.ibm.commerce.base.objects.Cursor;
import com.ibm.commerce.contract.objects.TradingAgreementAccessBean;
import com.ibm.commerce.contract.util.ProductSetSelection;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.search.base.Attribute;
import com.ibm.commerce.search.base.AttributeInfo;
import com.ibm.commerce.search.base.Debug;
import com.ibm.commerce.search.base.JointRelationshipInfo;
import com.ibm.commerce.search.base.Operator;
import com.ibm.commerce.search.base.Predicate;
import com.ibm.commerce.search.base.Query;
import com.ibm.commerce.search.base.Result;
import com.ibm.commerce.search.base.SmartQuery;
import com.ibm.commerce.search.base.TableInfo;
import com.ibm.commerce.search.catalog.AttrValueAttributeIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.AttrValueCatEntIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.AttrValueLanguageIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.AttrValueNameAttributeInfo;
import com.ibm.commerce.search.catalog.AttributeAttributeIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.AttributeCatEntIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.AttributeLanguageIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.AttributeNameAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntRelChildIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntRelParentIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntRelTypeAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntryIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntryMarkfordeleteAttributeInfo;
import com.ibm.commerce.search.catalog.CatEntryTypeAttributeInfo;
import com.ibm.commerce.search.catalog.CatGpEnRelCatEntIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatGpEnRelCatGpIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatGrpDescIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.CatalogQuery;
import com.ibm.commerce.search.catalog.OfferPriceTableInfo;
import com.ibm.commerce.search.catalog.PrsetcerelCatEntIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.PrsetcerelProductsetIdAttributeInfo;
import com.ibm.commerce.search.catalog.StoreCEntStoreIdentifierAttributeInfo;
import com.ibm.commerce.search.catalog.TradeposcnTypeAttributeInfo;
import com.ibm.commerce.server.WcsApp;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds catalog search queries from select and filter rules.
 * Typical use:<p>
 * <OL>
 *	<LI>Add query predicates:
 *		pQuery.addSelectAttribute([]);
 *		pQuery.addSelectOperand([]);
 *		pQuery.addSelectOperator([]);
 *		pQuery.addFilterAttribute([]);
 *		pQuery.addFilterOperand([]);
 *		pQuery.addFilterOperator([]);
 *	<LI>Add the query predicates into the selectSet and filterSet:
 *		pQuery.addRule();
 *	<LI>Repeat Steps 1 and 2 as long as necessary (to generate multiple "OR" clauses).
 *	<LI>Execute the query:
 *		Vector res = pQuery.execute();
 *	<LI>Get result set:
 *		Enumeration iter = res.elements();
 *		while(iter.hasMoreElements()) {
 *			// Process the result set here ...
 *		}
 * </OL>
 */
public class RuleQuery {

    public static final String COPYRIGHT = "(c) Copyright Sample Vendor 2000,2001";

    private int storeID = -1;
    private Vector storeIDs;
    private int userID = -1;
    private Long longUserId = new Long(-1);
    private Integer catgrpSchemaType;
    private Integer RASchemaType;
    /**
     * 1 means category relations hold products only, and 2 means they hold both.
     * setSearchConfiguration picks one of them.
     */
    private static final Integer CATGPENREL_PRODUCT_SCHEMA_Type =new Integer( 1 );
    private static final Integer CATGPENREL_BOTH_SCHEMA_Type    =new Integer( 2 );
    private Predicate tempPredicate = new Predicate();
    private int queryType = GENERIC_QueryType;
    private String query;
    /**
     * This is the maximum text length for an inlined ID list, and a quarter of it is the maximum
     * row count. setSearchConfiguration overwrites it.
     */
    private int selectivitySize = 80; 
    private Predicate optCatgrpPredicate;
    private boolean richSummary = false;
    private boolean priceSummary = false;
    private boolean richSummaryCat = false;
    private String databaseType = new String();

    protected Vector productSetInList;
    protected Vector productSetOutList;
    protected TradingAgreementAccessBean agreements[];

    /**
     * These are the committed rules, one OR operand per addRule. The *Tmp vectors hold the levels
     * of the rule still being built.
     */
    protected Predicate selectSet = new Predicate();
    protected Predicate filterSet = new Predicate();
    protected Predicate globalPredicate = new Predicate();
    protected Vector selectSetTmp = new Vector();
    protected Vector filterSetTmp = new Vector();
    protected Query mcQuery;
    protected String queryString;

    // Multicontent attribute constants
    // List price fields

    public static final int LISTPRICE_LISTPRICE_Attr          = 201;
    public static final int LISTPRICE_Attr                    = 201;
    public static final int LISTPRICE_CURRENCY_Attr           = 216;
    public static final int LISTPRICE_CATENTRY_ID_Attr        = 229;

    // Store inventory fields

    public static final int STOREINVENTORY_QUANTITY_Attr          = 202;
    public static final int STOREINVENTORY_QUANTITY_MEASURE_Attr  = 203;

    // Category group description fields

    public static final int CATGRPDESC_NAME_Attr               = 204;
    public static final int CATGRPDESC_LANGUAGE_ID_Attr        = 215;
    public static final int CATGRPDESC_LONGDESCRIPTION_Attr    = 238;
    public static final int CATGRPDESC_SHORTDESCRIPTION_Attr   = 239;

    // Catalog entry fields

    public static final int CATENTRY_SKU_Attr                  = 205;
    public static final int CATENTRY_CATENTRY_ID_Attr          = 206;
    public static final int CATENTRY_ID_Attr                   = 206;
    public static final int CATENTRY_BUYABLE_Attr              = 212;
    public static final int CATENTRY_ONAUCTION_Attr            = 213;
    public static final int CATENTRY_ONSPECIAL_Attr            = 214;
    public static final int CATENTRY_PARTNUMBER_Attr           = 230;
    public static final int CATENTRY_MFNAME_Attr               = 242;
    public static final int CATENTRY_MFPARTNUMBER_Attr         = 243;
    public static final int CATENTRY_MARKFORDELETE_Attr        = 249;

    // Catalog entry description fields
			
    public static final int CATENTDESC_NAME_Attr                   = 207;
    public static final int CATENTDESC_AVAILABILITY_DATE_Attr      = 208;
    public static final int CATENTDESC_LANGUAGE_ID_Attr            = 209;
    public static final int CATENTDESC_PUBLISHED_Attr              = 210;
    public static final int CATENTDESC_SHORT_DESC_Attr             = 211;
    public static final int CATENTDESC_CATENTRY_ID_Attr            = 228;
    public static final int CATENTDESC_THUMBNAIL_Attr              = 231;
    public static final int CATENTDESC_LONGDESCRIPTION_Attr        = 240;
    public static final int CATENTDESC_SHORTDESCRIPTION_Attr       = 241;
    public static final int CATENTDESC_PARTNUMBER_Attr             = 244;
    public static final int CATENTDESC_KEYWORD_Attr                = 262;

    // Store catalog entry fields

    public static final int STORECATENTRY_STORE_ID_Attr        = 217;
    public static final int USER_ID_Attr                       = 218;

    // Catalog entry relationship fields

    public static final int CATENTREL_CATENTRY_ID_CHILD_Attr   = 236;
    public static final int CATENTREL_CATENTRY_ID_PARENT_Attr  = 237;	
    public static final int CATENTREL_CATREL_TYPE_ID_Attr      = 259;	

    // Catalog attribute fields

    public static final int ATTRIBUTE_NAME_Attr                = 221;
    public static final int ATTRIBUTE_LANGUAGE_ID_Attr         = 222;
    public static final int ATTRIBUTE_CATENTRY_ID_Attr         = 234;
    public static final int ATTRIBUTE_ATTRIBUTE_ID_Attr        = 233;

    // Catalog attribute value fields

    public static final int ATTRVALUE_LANGUAGE_ID_Attr         = 223;
    public static final int ATTRVALUE_NAME_Attr                = 224;
    public static final int ATTRVALUE_CATENTRY_ID_Attr         = 225;
    public static final int ATTRVALUE_STRINGVALUE_Attr         = 235;
    public static final int ATTRVALUE_ATTRIBUTE_ID_Attr        = 232;
    public static final int ATTRVALUE_FLOATVALUE_Attr          = 247;
    public static final int ATTRVALUE_INTEGERVALUE_Attr        = 246;
	
    // Category / Entry relationship fields

    public static final int CATGPENREL_CATGROUP_ID_Attr        = 226;
    public static final int CATGPENREL_CATENTRY_ID_Attr        = 227;
    public static final int CATGPENREL_CATALOG_ID_Attr         = 251;

    // Category fields

    public static final int CATGROUP_CATGROUP_ID_Attr          = 245;

    // Product set fields

    public static final int PRSETCEREL_PRODUCTSET_ID_Attr      = 250;
    public static final int PRSETCEREL_CATENTRY_ID_Attr        = 248;

    // Offer price fields

    public static final int OFFERPRICE_PRICE_Attr              = 252;
    public static final int OFFERPRICE_OFFER_ID_Attr           = 253;
    public static final int OFFERPRICE_CURRENCY_Attr           = 258;

    // Offer fields

    public static final int OFFER_TRADEPOSCN_ID_Attr           = 254;
    public static final int OFFER_OFFER_ID_Attr                = 255;
    public static final int OFFER_MAXIMUMQUANTITY_Attr         = 260;
    public static final int OFFER_MINIMUMQUANTITY_Attr         = 261;

    // Trading posn fields

    public static final int TRADEPOSCN_TRADEPOSCN_ID_Attr      = 256;
    public static final int TRADEPOSCN_TYPE_ID_Attr            = 257;

    // Inventory view fields

    public static final int INVSTVW_QUANTITY_AVAILABLE_Attr     = 219;
    public static final int INVSTVW_QUANTITY_MEASURE_Attr       = 220;
    public static final int INVSTVW_STORE_ID_Attr               = 270;

    // Standard price view fields

    public static final int STDPRICEVW_PRICE_Attr             = 263;
    public static final int STDPRICEVW_CATENTRY_ID_Attr       = 264;
    public static final int STDPRICEVW_CURRENCY_Attr          = 265;


    // Multicontent operator constants

    public static final int OR_Operator            = 0;
    public static final int AND_Operator           = 1;
    public static final int IS_NULL_Operator       = 10;
    public static final int IS_NOT_NULL_Operator   = 11;
    public static final int LIKE_Operator          = 20;
    public static final int LEFT_LIKE_Operator     = 21;
    public static final int RIGHT_LIKE_Operator    = 22;
    public static final int NOT_LIKE_Operator      = 23;
    public static final int NOT_LEFT_LIKE_Operator = 24;
    public static final int NOT_RIGHT_LIKE_Operator = 25;
    public static final int EQ_Operator            = 30;
    public static final int GT_Operator            = 31;
    public static final int GE_Operator            = 32;
    public static final int LT_Operator            = 33;
    public static final int LE_Operator            = 34;
    public static final int NE_Operator            = 35;
    public static final int IN_Operator            = 36;
    public static final int NOT_IN_Operator        = 37;
    public static final int NOT_GT_Operator        = 38;
    public static final int NOT_LT_Operator        = 39;
    public static final int GROUP_BY_Operator      = 40;
    public static final int ORDER_BY_Operator      = 41;
    public static final int COUNT_Operator         = 42;
    public static final int ASC_Operator           = 43;
    public static final int DESC_Operator          = 44;
    public static final int MIN_Operator           = 45;
    public static final int MAX_Operator           = 46;
    public static final int SUM_Operator           = 47;
    public static final int AVG_Operator           = 48;
	
    // Multicontent attribute function constants

    public static final int UPPER_Function         = 50;

    // Query type constants

    public static final int GENERIC_QueryType      = 300; // Products
    public static final int CATENTRY_SKU_QueryType = 301; // SKUs
    public static final int ANY_QueryType          = 302; // SKUs, Products, Bundles ...
    public static final int ITEM_QueryType         = 303; // Items
    public static final int BOTH_QueryType         = 304; // Product & Items

    //Category Entry Types

    public static final int ITEM_CatEntryType              = 401;
    public static final int BUNDLE_CatEntryType            = 400;
    public static final int PACKAGE_CatEntryType           = 402;
    public static final int PRODUCT_CatEntryType           = 403;
    public static final int DYNAMICKIT_CatEntryType        = 404;

    public boolean defaultResultSelection = true;
    public boolean isProduct = false;
    public boolean isItem = false;
    public boolean isBundle = false;
    public boolean isPackage = false;
    public boolean isDynamicKit = false;
    public boolean isAll = false;

    /**
     * Creates a query with no store or user set.
     */
    public RuleQuery() {
	storeID = -1;
	userID = -1;
	// Both temp vectors must start with one empty predicate, because every add*Operand call writes
	// into firstElement. Without it that call throws NoSuchElementException.
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	// The committed sets OR their rules together, so each addRule call contributes one OR clause.
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	// The schema type, selectivity size and summary flags come from the server configuration.
	// Methods that compare catgrpSchemaType depend on this call having run.
	setSearchConfiguration();
    }

    /**
     * Creates a query for a store and a user.
     */
    public RuleQuery(int sID, int uID) {
	storeID = sID;
        userID = uID;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    /**
     * Creates a query for a store, entitled by the given trading agreements.
     */
    public RuleQuery(int sID, TradingAgreementAccessBean[] ta) {
	storeID = sID;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	agreements = ta;
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    /**
     * Creates a query for a store, entitled by the given trading agreements for a user.
     */
    public RuleQuery(int sID, TradingAgreementAccessBean[] ta, Long uID ) {
	storeID = sID;
        longUserId = uID;
	agreements = ta;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    public RuleQuery( Query mcQ ) {
	storeID = -1;
	userID = -1;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = mcQ;
	setSearchConfiguration();
    }

    /**
     * Multi-store constructor.
     */
    public RuleQuery(Vector storeIDs, int uID) {
	this.storeIDs = storeIDs;
        userID = uID;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }	

    /**
     * Multi-store constructor.
     */
    public RuleQuery(Vector storeIDs, TradingAgreementAccessBean[] ta) {
	this.storeIDs = storeIDs;
	agreements = ta;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    /**
     * Multi-store constructor.
     */
    public RuleQuery(Vector storeIDs, TradingAgreementAccessBean[] ta, Long uID) {
	this.storeIDs = storeIDs;
	agreements = ta;
        longUserId = uID;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    /**
     * Creates a query entitled by the given trading agreements.
     */
    public RuleQuery(TradingAgreementAccessBean[] ta) {
	agreements = ta;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    /**
     * Creates a query entitled by the given trading agreements for a user.
     */
    public RuleQuery(TradingAgreementAccessBean[] ta, Long uID) {
	agreements = ta;
        longUserId = uID;
	selectSetTmp.add(new Predicate());
	filterSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
	filterSet.setOperator(Operator.or);
	globalPredicate.setOperator(Operator.or);
	mcQuery = new CatalogQuery();
	setSearchConfiguration();
    }

    /**
     * Add the function client request to the attribute.
     */
    protected Attribute addAttributeFunction(Attribute attr, int function) {
	// Only UPPER_Function has an effect. Any other value returns the attribute unchanged.
	switch(function) {
    	case UPPER_Function:
	    attr.setUppercaseQualifier(true);
	    break;
    	default: break;
	}
	return attr;
    }

    /**
     * Adds an attribute to the filter set of any type of query. The filter
     * attribute will be included with a "Not" condition with respect to the
     * select attribute. This means the filter attribute CANNOT be a part of
     * the search criterions.
     * @param attribute The attribute to be added to the predicate.
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addFilterAttribute(int attribute,int operator) throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op= addFilterOperatorType(operator);
	Attribute attr= new Attribute(getInstanceOfAttrInfoByClassName(attributeInfoName),op);
	addFilterOperand(attr);
    }

    /**
     * Adds an attribute to the filter set of any type of query. The filter
     * attribute will be included with a "Not" condition with respect to the
     * select attribute. This means the filter attribute CANNOT be a part of
     * the search criterions.
     * @param attribute The attribute to be added to the predicate.
     * @param function Possible constants are:
     * <pre>
     *	UPPER_Function
     * </pre>
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     */
    public void addFilterAttribute(int attribute,int operator, int function) throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op = addFilterOperatorType(operator);
	Attribute attr = new Attribute(getInstanceOfAttrInfoByClassName(attributeInfoName),op);
	addFilterOperand(addAttributeFunction(attr,function));
    }

    /**
     * Adds an attribute to the filter set of any type of query. The filter
     * attribute will be included with a "Not" condition with respect to the
     * select attribute. This means the filter attribute CANNOT be a part of
     * the search criterions.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addFilterAttribute(int attribute,int operator,String value) throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op = addFilterOperatorType(operator);
	Attribute attr = new Attribute(getInstanceOfAttrInfoByClassName(attributeInfoName),op,value);
	addFilterOperand(attr);
    }

    /**
     * Adds an attribute to the filter set of any type of query. The filter
     * attribute will be included with a "Not" condition with respect to the
     * select attribute. This means the filter attribute CANNOT be a part of
     * the search criterions.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @param function Possible constants are:
     * <pre>
     *	UPPER_Function
     * </pre>
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addFilterAttribute(int attribute,int operator,String value, int function) throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op = addFilterOperatorType(operator);
	Attribute attr = new Attribute(getInstanceOfAttrInfoByClassName(attributeInfoName),op,value);
	addFilterOperand(addAttributeFunction(attr,function));
    }

    /**
     * Add an attribute to filter set.
     * 
     */
    public void addFilterOperand( Attribute attr )
	throws Exception {
	((Predicate)filterSetTmp.firstElement()).addOperand(attr);
    }

    /**
     * Add a predicate to filter set.
     *
     */
    public void addFilterOperand( Predicate p )
	throws Exception {
	((Predicate)filterSetTmp.firstElement()).addOperand(p);
    }

    /**
     * Add the operator to the filter attributes.
     *
     */
    public void addFilterOperator( int operator ) {
	Predicate p1;
	Predicate p2;
	Predicate p3;
	for ( int i=0; i < filterSetTmp.size(); i++ ) {
	    p1 = ( Predicate)filterSetTmp.get(i);
	    
	    // The temp vector is a stack of levels. A level with two or more operands is combined with
	    // the given operator and pushed into the next level up, creating that level if needed. The
	    // current level is then reset to an empty predicate.
	    if ( p1.getOperands().size() > 1 ) {
		if ( operator == AND_Operator )
		    p1.setOperator(Operator.and);
		else
		    p1.setOperator(Operator.or);
		if ( filterSetTmp.size() > (i+1) ) {
		    p2 = ( Predicate)filterSetTmp.get(i+1);
		    p2.addOperand(p1);
		}
		else {
		    p2 = new Predicate();
		    p2.addOperand(p1);
		    filterSetTmp.add(p2);
		}
		filterSetTmp.remove(i);
		filterSetTmp.add(i, new Predicate());
		// Only one fold happens per call. Combining deeper expressions needs one call per
		// operator.
		return;
	    }
	    else if ( p1.getOperands().size() == 1 ) {
		// Combine the single operand with the next non-empty level
		for ( int k=(i+1); k < filterSetTmp.size(); k++ ) {
		    p2 = ( Predicate)filterSetTmp.get(k);
		    if ( p2.getOperands().size() > 0 ) {
			p3 = new Predicate();
			if ( operator == AND_Operator )
			    p3.setOperator(Operator.and);
			else
			    p3.setOperator(Operator.or);
			// A higher level with one operand is unwrapped so the new predicate does not nest a
			// one-element predicate. A level with more operands is nested whole.
			if ( p2.getOperands().size() > 1 )
			    p3.addOperand(p2);
			else if ( p2.getOperands().size() == 1 )
			    p3.addOperand(p2.getOperands().firstElement());
			p3.addOperand(p1.getOperands().firstElement());
			if ( filterSetTmp.size() > (k+1) ) {
			    p2 = ( Predicate)filterSetTmp.get(k+1);
			    p2.addOperand(p3);
			}
			else {
			    p2 = new Predicate();
			    p2.addOperand(p3);
			    filterSetTmp.add(p2);
			}
			// Both consumed levels are replaced by empty predicates rather than removed, so the
			// level indexes stay stable.
			filterSetTmp.remove(i);
			filterSetTmp.add(i, new Predicate());
			filterSetTmp.remove(k);
			filterSetTmp.add(k, new Predicate());
			return;
		    }
		}
	    }
	}    
    }

    /*
     * Translate the client operator into its negated form for filter attributes.
     *
     */
    protected Operator addFilterOperatorType (int operator) {
	Operator op;
    	// Filter attributes are stored with the opposite comparison, so a filter on EQ excludes
    	// matching entries by becoming NE.
    	switch (operator){
		case IS_NULL_Operator:
			op = Operator.isnotnull; 
			break;
		case IS_NOT_NULL_Operator:
			op = Operator.isnull; 
			break;
		case LIKE_Operator:
			op = Operator.notlike; 
			break;
		case LEFT_LIKE_Operator: 
			op = Operator.notleftlike; 
			break;
		case RIGHT_LIKE_Operator : 
			op = Operator.notrightlike; 
			break;
		case NOT_LIKE_Operator: 
			op = Operator.like; 
			break;
		case NOT_LEFT_LIKE_Operator: 
			op = Operator.leftlike; 
			break;
		case NOT_RIGHT_LIKE_Operator:
			op = Operator.rightlike; 
			break;
		case  EQ_Operator: 
			op = Operator.ne; 
			break;
		case GT_Operator: 
			op = Operator.ngt; 
			break;
		case GE_Operator: 
			op = Operator.lt; 
			break;
		case LT_Operator: 
			op = Operator.nlt; 
			break;
		case LE_Operator: 
			op = Operator.gt; 
			break;
		case NE_Operator:
			op = Operator.eq; 
			break;
		case IN_Operator: 
			op = Operator.notin; 
			break;
		case NOT_IN_Operator: 
			op = Operator.in; 
			break;
		case NOT_GT_Operator: 
			op = Operator.gt; 
			break;
		case NOT_LT_Operator: 
			op = Operator.lt; 
			break;
		// Grouping and ordering have no negated form here and map to NE. Aggregate and
		// sort-direction operators pass through unchanged.
		case GROUP_BY_Operator: 
			op = Operator.ne; 
			break;
		case ORDER_BY_Operator: 
			op = Operator.ne; 
			break; 
		case COUNT_Operator: 
			op = Operator.count; 
			break;
		case ASC_Operator: 
			op = Operator.asc; 
			break;
		case DESC_Operator: 
			op = Operator.desc; 
			break;
		case MIN_Operator: 
			op = Operator.min; 
			break;
		case MAX_Operator: 
			op = Operator.max; 
			break;
		case SUM_Operator: 
			op = Operator.sum; 
			break;
		case AVG_Operator: 
			op = Operator.avg; 
			break;
		// Any unlisted code, including AND and OR, maps to NE.
		default: 
			op = Operator.ne;
    	}
    	return op;
    }
	
	/**
	 * Add the predicate from select and filter rule sets into global predicate set.
	 * This method will add the predicate from select and filter rule sets into global,
	 * and clears the select and filter rule set for the next rule set.
	 */
	public void addGlobalPredicate(){
	   	
  	// Only the first operand of the first non-empty level is moved. This is the whole expression
  	// once the pending operators have folded the levels into one.
  	if (selectSetTmp != null) {
	    	for (int i = 0; i < selectSetTmp.size(); i++ ) {
	    		Predicate p1 = ( Predicate)selectSetTmp.get(i);
	    		if ( p1.getOperands().size() > 0 ) {
	    			globalPredicate.addOperand(p1.getOperands().firstElement());
				// The pending vector is rebuilt with one empty level, so the next rule starts
				// clean.
				selectSetTmp.removeAllElements();
				selectSetTmp.add(new Predicate());
				break;
			}
		}
	}
				
	if (filterSetTmp != null) {
   	  	for (int i = 0; i < filterSetTmp.size(); i++) {
	 	   	Predicate p2 = ( Predicate)filterSetTmp.get(i);
			if ( p2.getOperands().size() > 0 ) {
		  	  	globalPredicate.addOperand(p2.getOperands().firstElement());
			   	filterSetTmp.removeAllElements();
				filterSetTmp.add(new Predicate());
		    		break;
			}
		}
		
	}		
	    	
	}
	
    /**
     * Adds a GroupBy operator on a particular attribute.
     * @param attribute The attribute to be added to the predicate.
     * @see #addResultOperator(int)
     * @see #addOrderByAttribute(int, int)
     */
    public void addGroupByAttribute(int attribute) throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	mcQuery.addQualifier(addOperatorType(GROUP_BY_Operator), 
			 getInstanceOfAttrInfoByClassName(attributeInfoName), 
			 null);
    }

    /**
     * Translate the operator between client request and current implementation.
     *
     */
    protected Operator addOperatorType (int operator) {
	Operator op;
    	switch (operator){
		case IS_NULL_Operator:
			op = Operator.isnull; 
			break;
		case IS_NOT_NULL_Operator:
			op = Operator.isnotnull; 
			break;
		case LIKE_Operator:
			op = Operator.like; 
			break;
		case LEFT_LIKE_Operator: 
			op = Operator.leftlike; 
			break;
		case RIGHT_LIKE_Operator : 
			op = Operator.rightlike; 
			break;
		case NOT_LIKE_Operator: 
			op = Operator.notlike; 
			break;
		case NOT_LEFT_LIKE_Operator: 
			op = Operator.notleftlike; 
			break;
		case NOT_RIGHT_LIKE_Operator:
			op = Operator.notrightlike; 
			break;
		case  EQ_Operator: 
			op = Operator.eq; 
			break;
		case GT_Operator: 
			op = Operator.gt; 
			break;
		case GE_Operator: 
			op = Operator.ge; 
			break;
		case LT_Operator: 
			op = Operator.lt; 
			break;
		case LE_Operator: 
			op = Operator.le; 
			break;
		case NE_Operator:
			op = Operator.ne; 
			break;
		case IN_Operator: 
			op = Operator.in; 
			break;
		case NOT_IN_Operator: 
			op = Operator.notin; 
			break;
		case NOT_GT_Operator: 
			op = Operator.ngt; 
			break;
		case NOT_LT_Operator: 
			op = Operator.nlt; 
			break;
		case GROUP_BY_Operator: 
			op = Operator.groupby; 
			break;
		case ORDER_BY_Operator: 
			op = Operator.orderby;
			break;
		case COUNT_Operator: 
			op = Operator.count; 
			break;
		case ASC_Operator: 
			op = Operator.asc; 
			break;
		case DESC_Operator: 
			op = Operator.desc; 
			break;
		case MIN_Operator: 
			op = Operator.min; 
			break;
		case MAX_Operator: 
			op = Operator.max; 
			break;
		case SUM_Operator: 
			op = Operator.sum; 
			break;
		case AVG_Operator: 
			op = Operator.avg; 
			break;
		// Unlisted codes, including AND and OR, map to EQ.
		default: 
			op = Operator.eq;
   	 }
   	 return op;
    }

    /**
     * Adds an OrderBy operator on a particular attribute.
     * @param attribute The attribute to be added to the predicate.
     * @param operator Possible operator constants are:
     * <pre>
     *	GE_Operator, GT_Operator, LE_Operator, LT_Operator, ASC_Operator, DESC_Operator
     * </pre>
     * @see #addGroupByAttribute(int)
     * @see #addResultOperator(int)
     */
    public void addOrderByAttribute(int attribute, int operator) throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op= addOperatorType(operator);
    	// The first operator marks the qualifier as order-by, and the caller's operator gives the
    	// direction or comparison.
    	mcQuery.addQualifier(addOperatorType(ORDER_BY_Operator),
			 getInstanceOfAttrInfoByClassName(attributeInfoName), 
			 op);
    }

    /**
     * Adds a result operation to the query. If this method is used, the old
     * result set will be discarded.
     * @param operator The type of operator to be set. Possible operator
     * constants are:
     * <pre>
     *	COUNT_Operator, MIN_Operator, MAX_Operator, SUM_Operator, AVG_Operator.
     * </pre>
     * The operator is applied to the CATENTRY_ID attribute.
     * @see #addGroupByAttribute(int)
     * @see #addOrderByAttribute(int, int)
     */
    public void addResultOperator(int operator) throws Exception {
	// Once cleared, the default catalog entry ID result is not restored on execute, unless
	// setDefaultResultSelection is called.
	defaultResultSelection = false;
	Operator op= addOperatorType(operator);
	mcQuery.setResultSetInfo(new Result(CatEntryIdentifierAttributeInfo.getSingleton(),op));	
    }
	
	/**
	 * Moves the pending select and filter predicates into the select and filter sets.
	 */
	public void addRule(){

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
    		"addRule()","selectSetTmp = "+selectSetTmp.toString());
		// add select rule to select set
	 	if (!selectSetTmp.isEmpty()){
	   		// The first non-empty level holds the folded rule. After folding it has exactly one
	   		// operand, which is the only one moved.
	   		for (int i = 0; i < selectSetTmp.size(); i++ ) {
				Predicate p1 = ( Predicate)selectSetTmp.get(i);
				if ( p1.getOperands().size() > 0 ) {
		    			selectSet.addOperand(p1.getOperands().firstElement());
				// Clearing and re-seeding one empty level keeps firstElement valid for the next
				// rule.
				selectSetTmp.removeAllElements();
				selectSetTmp.add(new Predicate());
				break;
				}
			}
		}
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
    		"addRule()","filterSetTmp = "+filterSetTmp.toString());
	
			// add filter rule to filter set
	if (!filterSetTmp.isEmpty()){
    	  	for (int i = 0; i < filterSetTmp.size(); i++) {
			Predicate p2 = ( Predicate)filterSetTmp.get(i);
			if ( p2.getOperands().size() > 0 ) {
		    		filterSet.addOperand(p2.getOperands().firstElement());
		   		filterSetTmp.removeAllElements();
				filterSetTmp.add(new Predicate());
	   		 	break;
			}
	     	}
	}
	
	}
	
    /**
     * Sets the query type and adds the pending rule.
     * 
     */
    public void addRule(int queryType) {
	// The query type is set before the rule is committed. It takes effect in buildQueryType only
	// when no catalog entry type flag is already set.
	this.queryType = queryType;
	addRule();
    }
	
    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search multicontent attributes.
     * @param attribute The attribute to be added to the predicate.
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addSelectAttribute(int attribute, int operator )
	throws Exception {
    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op = addOperatorType(operator);
	AttributeInfo attrInfo = getInstanceOfAttrInfoByClassName(attributeInfoName);
	Attribute attr = new Attribute(	attrInfo,	op);
	addSelectOperand(attr);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(int attribute, int operator)", 
	    		"attr = " + attr.toString());
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search multicontent attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param function Possible function constants are:
     * <pre>
     *	UPPER_Function
     * </pre>
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addSelectAttribute(int attribute, int operator, int function )
	throws Exception {

    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op = addOperatorType(operator);
	AttributeInfo attrInfo = getInstanceOfAttrInfoByClassName(attributeInfoName);
	Attribute attr =  addAttributeFunction(
			new Attribute(attrInfo, op),
			function);
	addSelectOperand(attr);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(int attribute, int operator, int function)", 
	    		"attr = " + attr.toString());
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search multicontent attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addSelectAttribute(int attribute, int operator, String value )
	throws Exception {

    	String attributeInfoName = findAttributeInfoName(attribute);
	Operator op= addOperatorType(operator);
	AttributeInfo attrInfo = getInstanceOfAttrInfoByClassName(attributeInfoName);
	Attribute attr =  new Attribute(attrInfo,op, value);
	addSelectOperand(attr);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(int attribute, int operator, String value)", 
	    		"attr = " + attr.toString());
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search multicontent attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @param function Possible function constants are:
     * <pre>
     *	UPPER_Function
     * </pre>
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     */
    public void addSelectAttribute(int attribute, int operator, String value, int function )
	throws Exception {

    	String attributeInfoName = findAttributeInfoName(attribute);
    	Operator op= addOperatorType(operator);
	AttributeInfo attrInfo = getInstanceOfAttrInfoByClassName(attributeInfoName);
	Attribute attr =  addAttributeFunction(
			new Attribute(attrInfo, op, value),
			function);
	addSelectOperand(attr);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(int attribute, int operator, String value, "+
		"int function)", 
	    		"attr = " + attr.toString());
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search catalog attributes whose value equals the given value, with the
     * attribute language ID -1.
     * @param attributeName The name of the catalog attribute.
     * @param operator Not used; the value is always compared for equality.
     * @param value The operand value.
     */
    public void addSelectAttribute(	String attributeName,
    										int operator,
    										String value)
	throws Exception {
		
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value)");

	SmartQuery richAttrQuery = new SmartQuery();
	richAttrQuery.addResultSetInfo(new Result(AttrValueCatEntIdentifierAttributeInfo.getSingleton()));
	Predicate p = new Predicate();
	// The attribute must have language ID -1, and its value must equal the given value. The
	// operator argument is not used.
	p.addOperand(new Attribute(AttributeNameAttributeInfo.getSingleton(), Operator.eq, attributeName.toString()));
	p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), Operator.eq,
				"-1"));
	p.addOperand(new Attribute(AttrValueNameAttributeInfo.getSingleton(), Operator.eq, value));
	// The attribute and the attribute value are tied to the parent and child of a catalog entry
	// relation, rather than to each other directly.
	p.addOperand(new Attribute(AttributeCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton()));
	p.addOperand(new Attribute(AttrValueCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelChildIdentifierAttributeInfo.getSingleton()));

	// A category group predicate saved by addSelectOperand or translatePredicate also restricts
	// this sub-select. Both schema branches add the same operands.
	if ( optCatgrpPredicate != null ) {
	    // catgrpSchemaType is read only when a category predicate exists. It is set by
	    // setSearchConfiguration in every constructor.
	    if ( catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type))
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	    else
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	}
	else
	    p.setOperator(Operator.and);
	    
	richAttrQuery.setPredicate(p);
	// The group-by is added only on DB2, and only when the summary setting matches whether a
	// category predicate is present. The nested if binds the else to the inner test.
	if ( databaseType.equals("DB2") )
	if ( richSummary && optCatgrpPredicate == null )
	    richAttrQuery.addQualifier(Operator.groupby, 
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);
	else if ( richSummaryCat && optCatgrpPredicate != null )
	    richAttrQuery.addQualifier(Operator.groupby, 
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);

	// Source tables must be resolved before evaluateSelectivity executes or prints the sub-query.
	richAttrQuery.resolveSourceTables();			
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"addSelectAttribute(String attribute, int operator, String value)", 
			"RichAttr Query = "+richAttrQuery.toString());

	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery = "+richAttrQuery.toString());

	// The rule becomes a catalog entry ID IN test. Its operand is either an inlined ID list or the
	// sub-select text, as chosen by evaluateSelectivity.
	Attribute attr = new Attribute(	CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(richAttrQuery) );
	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery after = "+richAttrQuery.toString());

	addSelectOperand(attr);
	if ( Debug.isLocalTest() )
	    System.out.println("RuleQuery = "+toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"int attrValueType, String languageId, String prodType)", 
	    		"RuleQuery = "+toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value)");
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search catalog attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @param attrValueType Possible attribute value type constants are:
     * <pre>
     *	LISTPRICE_Attr, STOREINVENTORY_QUANTITY_Attr, STOREINVENTORY_QUANTITY_MEASURE_Attr, 
     *	CATGRPDESC_NAME_Attr, CATGRPDESC_LANGUAGE_ID_Attr, CATGRPDESC_LONGDESCRIPTION_Attr, 
     *	CATGRPDESC_SHORTDESCRIPTION_Attr, CATENTRY_SKU_Attr, CATENTRY_CATENTRY_ID_Attr,
     *	CATENTRY_BUYABLE_Attr, CATENTRY_ONAUCTION_Attr, CATENTRY_ONSPECIAL_Attr, 
     *	CATENTRY_PARTNUMBER_Attr, CATENTRY_MFNAME_Attr, CATENTRY_MFPARTNUMBER_Attr, 
     *	CATENTDESC_NAME_Attr, CATENTDESC_AVAILABILITY_DATE_Attr, CATENTDESC_LANGUAGE_ID_Attr, 
     *	CATENTDESC_PUBLISHED_Attr, CATENTDESC_SHORT_DESC_Attr, CATENTDESC_THUMBNAIL_Attr, 
     *	CATENTDESC_LONGDESCRIPTION_Attr, CATENTDESC_SHORTDESCRIPTION_Attr, 
     *	CATENTDESC_PARTNUMBER_Attr, CATENTDESC_PARTNUMBER_Attr, 
     *	STORECATENTRY_STORE_ID_Attr, USER_ID_Attr, INVSTVW_QUANTITY_AVAILABLE_Attr, 
     *	INVSTVW_QUANTITY_MEASURE_Attr, ATTRIBUTE_NAME_Attr, ATTRIBUTE_LANGUAGE_ID_Attr, 
     *	ATTRVALUE_LANGUAGE_ID_Attr, ATTRVALUE_NAME_Attr, ATTRVALUE_CATENTRY_ID_Attr, 
     *	CATGPENREL_CATGROUP_ID_Attr, CATGPENREL_CATENTRY_ID_Attr, 
     *	LISTPRICE_CATENTRY_ID_Attr, CATENTRY_ID_Attr, 
     *	ATTRVALUE_ATTRIBUTE_ID_Attr, ATTRIBUTE_ATTRIBUTE_ID_Attr, 
     *	ATTRIBUTE_CATENTRY_ID_Attr, ATTRVALUE_STRINGVALUE_Attr, 
     *	CATENTREL_CATENTRY_ID_CHILD_Attr, CATENTREL_CATENTRY_ID_PARENT_Attr,
     *	CATENTDESC_KEYWORD_Attr, CATGPENREL_CATALOG_ID_Attr, PRSETCEREL_PRODUCTSET_ID_Attr
     * </pre>
     * @param languageId The operand language ID.
     * @param prodType The catalog entry relation type, or null.
     */
    public void addSelectAttribute(	String attributeName,
    										int operator,
    										String value,
    										int attrValueType, 
    										String languageId, 
    										String prodType)
	throws Exception {
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, "+
		"int attrValueType, String languageId, String prodType)");

	SmartQuery richAttrQuery = new SmartQuery();
	richAttrQuery.addResultSetInfo(new Result(AttrValueCatEntIdentifierAttributeInfo.getSingleton()));
	Predicate p = new Predicate();
	p.addOperand(new Attribute(AttributeNameAttributeInfo.getSingleton(), Operator.eq, attributeName));
	p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), Operator.eq,
				languageId));
	// attrValueType selects which column the value is compared with. An unknown constant yields an
	// empty name, and the reflective lookup then fails with an exception.
	AttributeInfo attrInfo = getInstanceOfAttrInfoByClassName(findAttributeInfoName(attrValueType));

	p.addOperand(new Attribute(	attrInfo, addOperatorType(operator), value));
	// With a relation type, the attribute and the value are joined through the parent and child of
	// a catalog entry relation. The type is upper-cased before the comparison.
	if ( prodType != null ) {
	    p.addOperand(new Attribute(CatEntRelTypeAttributeInfo.getSingleton(),
				Operator.eq, prodType.toUpperCase()));
	    p.addOperand(new Attribute(AttributeCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttrValueCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelChildIdentifierAttributeInfo.getSingleton()));
	}
	else {
	    p.addOperand(new Attribute(AttributeAttributeIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueAttributeIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueLanguageIdentifierAttributeInfo.getSingleton()));	
	}	
	if ( optCatgrpPredicate != null ) {
	    if ( catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type))
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	    else
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	}
	else
	    p.setOperator(Operator.and);
	    
	richAttrQuery.setPredicate(p);
	if ( databaseType.equals("DB2") )
	if ( richSummary && optCatgrpPredicate == null )
	    richAttrQuery.addQualifier(Operator.groupby,
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);
	else if ( richSummaryCat && optCatgrpPredicate != null )
	    richAttrQuery.addQualifier(Operator.groupby, 
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);

	richAttrQuery.resolveSourceTables();			
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"addSelectAttribute(String attribute, int operator, String value, " +
			"int attrValueType, String languageId, String prodType)", 
			"RichAttr Query = "+richAttrQuery.toString());

	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery = "+richAttrQuery.toString());

	Attribute attr =new Attribute(	CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(richAttrQuery) );
	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery after = "+richAttrQuery.toString());

	addSelectOperand(attr);
	if ( Debug.isLocalTest() )
	    System.out.println("RuleQuery = "+toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"int attrValueType, String languageId, String prodType)", 
	    		"Query = "+toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"int attrValueType, String languageId, String prodType)");
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search catalog attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @param attrValueType Possible attribute value type constants are:
     * <pre>
     *	LISTPRICE_Attr, STOREINVENTORY_QUANTITY_Attr, STOREINVENTORY_QUANTITY_MEASURE_Attr, 
     *	CATGRPDESC_NAME_Attr, CATGRPDESC_LANGUAGE_ID_Attr, CATGRPDESC_LONGDESCRIPTION_Attr, 
     *	CATGRPDESC_SHORTDESCRIPTION_Attr, CATENTRY_SKU_Attr, CATENTRY_CATENTRY_ID_Attr,
     *	CATENTRY_BUYABLE_Attr, CATENTRY_ONAUCTION_Attr, CATENTRY_ONSPECIAL_Attr, 
     *	CATENTRY_PARTNUMBER_Attr, CATENTRY_MFNAME_Attr, CATENTRY_MFPARTNUMBER_Attr, 
     *	CATENTDESC_NAME_Attr, CATENTDESC_AVAILABILITY_DATE_Attr, CATENTDESC_LANGUAGE_ID_Attr, 
     *	CATENTDESC_PUBLISHED_Attr, CATENTDESC_SHORT_DESC_Attr, CATENTDESC_THUMBNAIL_Attr, 
     *	CATENTDESC_LONGDESCRIPTION_Attr, CATENTDESC_SHORTDESCRIPTION_Attr, 
     *	CATENTDESC_PARTNUMBER_Attr, CATENTDESC_PARTNUMBER_Attr, 
     *	STORECATENTRY_STORE_ID_Attr, USER_ID_Attr, INVSTVW_QUANTITY_AVAILABLE_Attr, 
     *	INVSTVW_QUANTITY_MEASURE_Attr, ATTRIBUTE_NAME_Attr, ATTRIBUTE_LANGUAGE_ID_Attr, 
     *	ATTRVALUE_LANGUAGE_ID_Attr, ATTRVALUE_NAME_Attr, ATTRVALUE_CATENTRY_ID_Attr, 
     *	CATGPENREL_CATGROUP_ID_Attr, CATGPENREL_CATENTRY_ID_Attr, 
     *	LISTPRICE_CATENTRY_ID_Attr, CATENTRY_ID_Attr, 
     *	ATTRVALUE_ATTRIBUTE_ID_Attr, ATTRIBUTE_ATTRIBUTE_ID_Attr, 
     *	ATTRIBUTE_CATENTRY_ID_Attr, ATTRVALUE_STRINGVALUE_Attr, 
     *	CATENTREL_CATENTRY_ID_CHILD_Attr, CATENTREL_CATENTRY_ID_PARENT_Attr,
     *	CATENTDESC_KEYWORD_Attr, CATGPENREL_CATALOG_ID_Attr, PRSETCEREL_PRODUCTSET_ID_Attr
     * </pre>
     * @param languageId The operand language ID.
     * @param prodType The catalog entry relation type, or null.
     * @param function Possible function constants are:
     * <pre>
     *	UPPER_Function
     * </pre>
     * @see #addSelectAttribute(String, int, String)
     * @see #addSelectAttribute(String, int, String, int, String, String)
     */
    public void addSelectAttribute(	String attributeName,
					int operator,
					String value,
					int attrValueType, 
	    				String languageId, 
					String prodType,
					int function)
	throws Exception {
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, "+
		"int attrValueType, String languageId, String prodType, int function)");

	SmartQuery richAttrQuery = new SmartQuery();
	richAttrQuery.addResultSetInfo(new Result(AttrValueCatEntIdentifierAttributeInfo.getSingleton()));
	Predicate p = new Predicate();
	p.addOperand(new Attribute(AttributeNameAttributeInfo.getSingleton(), Operator.eq, attributeName));
	p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), Operator.eq,
				languageId));
	AttributeInfo attrInfo = getInstanceOfAttrInfoByClassName(findAttributeInfoName(attrValueType));

	// The function is applied only to the compared value, not to the name or language tests.
	p.addOperand(addAttributeFunction(
		new Attribute(	attrInfo,
				addOperatorType(operator), value),
		function) );
	if ( prodType != null ) {
	    p.addOperand(new Attribute(CatEntRelTypeAttributeInfo.getSingleton(),
				Operator.eq, prodType.toUpperCase()));
	    p.addOperand(new Attribute(AttributeCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttrValueCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelChildIdentifierAttributeInfo.getSingleton()));
	}
	else {
	    p.addOperand(new Attribute(AttributeAttributeIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueAttributeIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueLanguageIdentifierAttributeInfo.getSingleton()));	
	}	
	if ( optCatgrpPredicate != null ) {
	    if ( catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type))
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	    else
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	}
	else
	    p.setOperator(Operator.and);
	    
	richAttrQuery.setPredicate(p);
	if ( databaseType.equals("DB2") )
	if ( richSummary && optCatgrpPredicate == null )
	    richAttrQuery.addQualifier(Operator.groupby,
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);
	else if ( richSummaryCat && optCatgrpPredicate != null )
	    richAttrQuery.addQualifier(Operator.groupby,
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);

	richAttrQuery.resolveSourceTables();			
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"addSelectAttribute(String attribute, int operator, String value, " +
			"int attrValueType, String languageId, String prodType, int function)", 
			"RichAttr Query = "+richAttrQuery.toString());

	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery = "+richAttrQuery.toString());

	Attribute attr =new Attribute(	CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(richAttrQuery) );
	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery after = "+richAttrQuery.toString());

	addSelectOperand(attr);
	if ( Debug.isLocalTest() )
	    System.out.println("RuleQuery = "+toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"int attrValueType, String languageId, String prodType, int function)", 
	    		"RuleQuery = "+toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"int attrValueType, String languageId, String prodType, int function)");
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search multicontent attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @param languageId The operand language ID.
     * @param prodType The catalog entry relation type, or null.
     * @see #addSelectAttribute(String, int, String)
     * @see #addSelectAttribute(String, int, String, int, String, String)
     */
    public void addSelectAttribute(	String attributeName, int operator, String value, 
    					String languageId, String prodType)
    throws Exception {

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, "+
		"String languageId, String prodType)");

	SmartQuery richAttrQuery = new SmartQuery();
	richAttrQuery.addResultSetInfo(new Result(AttrValueCatEntIdentifierAttributeInfo.getSingleton()));
	Predicate p = new Predicate();
	p.addOperand(new Attribute(AttributeNameAttributeInfo.getSingleton(), Operator.eq, attributeName));
	p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), Operator.eq,
				languageId));
	// Unlike the rule-type overload, the value is always compared on the attribute value name
	// column.
	p.addOperand(new Attribute(AttrValueNameAttributeInfo.getSingleton(), 
			addOperatorType(operator), value));
	if ( prodType != null ) {
	    p.addOperand(new Attribute(CatEntRelTypeAttributeInfo.getSingleton(),
				Operator.eq, prodType.toUpperCase()));
	    p.addOperand(new Attribute(AttributeCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttrValueCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelChildIdentifierAttributeInfo.getSingleton()));
	}
	else {
	    p.addOperand(new Attribute(AttributeAttributeIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueAttributeIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueLanguageIdentifierAttributeInfo.getSingleton()));	
	}	
	if ( optCatgrpPredicate != null ) {
	    if ( catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type))
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	    else
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	}
	else
	    p.setOperator(Operator.and);
	    
	richAttrQuery.setPredicate(p);
	if ( databaseType.equals("DB2") )
	if ( richSummary && optCatgrpPredicate == null )
	    richAttrQuery.addQualifier(Operator.groupby,
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);
	else if ( richSummaryCat && optCatgrpPredicate != null )
	    richAttrQuery.addQualifier(Operator.groupby, 
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);

	richAttrQuery.resolveSourceTables();			
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"addSelectAttribute(String attribute, int operator, String value, " +
			"String languageId, String prodType)", 
			"RichAttr Query = "+richAttrQuery.toString());

	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery = "+richAttrQuery.toString());

	Attribute attr = new Attribute(	CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(richAttrQuery) );
	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery after = "+richAttrQuery.toString());

	addSelectOperand(attr);
	if ( Debug.isLocalTest() )
	    System.out.println("RuleQuery = "+toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"String languageId, String prodType)", 
	    		"RuleQuery = "+toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"String languageId, String prodType)");
    }

    /**
     * Adds a select attribute to the query. This type of attribute is used to
     * search multicontent attributes.
     * @param attribute The attribute to be added to the predicate.
     * @param value The operand value.
     * @param languageId The operand language ID.
     * @param prodType The catalog entry relation type, or null.
     * @param function Possible function constants are:
     * <pre>
     *	UPPER_Function
     * </pre>
     * @see #addSelectAttribute(String, int, String)
     * @see #addSelectAttribute(String, int, String, int, String, String)
     */
    public void addSelectAttribute(	String attributeName, int operator, String value, 
    					String languageId, String prodType, int function)
    throws Exception {

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, "+
		"String languageId, String prodType, int function)");

	SmartQuery richAttrQuery = new SmartQuery();
	richAttrQuery.addResultSetInfo(new Result(AttrValueCatEntIdentifierAttributeInfo.getSingleton()));
	Predicate p = new Predicate();
	p.addOperand(new Attribute(AttributeNameAttributeInfo.getSingleton(), Operator.eq, attributeName));
	p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), Operator.eq,
				languageId));
	// The function is applied only to the value comparison.
	p.addOperand(addAttributeFunction(new Attribute(AttrValueNameAttributeInfo.getSingleton(), 
			addOperatorType(operator), value), function) );
	if ( prodType != null ) {
	    p.addOperand(new Attribute(CatEntRelTypeAttributeInfo.getSingleton(),
				Operator.eq, prodType.toUpperCase()));
	    p.addOperand(new Attribute(AttributeCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttrValueCatEntIdentifierAttributeInfo.getSingleton(),
				Operator.eq, CatEntRelChildIdentifierAttributeInfo.getSingleton()));
	}
	else {
	    p.addOperand(new Attribute(AttributeAttributeIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueAttributeIdentifierAttributeInfo.getSingleton()));
	    p.addOperand(new Attribute(AttributeLanguageIdentifierAttributeInfo.getSingleton(), 
				Operator.eq, AttrValueLanguageIdentifierAttributeInfo.getSingleton()));	
	}	
	if ( optCatgrpPredicate != null ) {
	    if ( catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type))
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	    else
	    {
		p.addOperand(optCatgrpPredicate);
		p.addOperand(new Attribute(
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, AttributeCatEntIdentifierAttributeInfo.getSingleton()));
		p.setOperator(Operator.and);
	    }
	}
	else
	    p.setOperator(Operator.and);
	    
	richAttrQuery.setPredicate(p);
	if ( databaseType.equals("DB2") )
	if ( richSummary && optCatgrpPredicate == null )
	    richAttrQuery.addQualifier(Operator.groupby, 
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);
	else if ( richSummaryCat && optCatgrpPredicate != null )
	    richAttrQuery.addQualifier(Operator.groupby, 
		    AttrValueCatEntIdentifierAttributeInfo.getSingleton(), null);

	richAttrQuery.resolveSourceTables();			
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"addSelectAttribute(String attribute, int operator, String value, " +
			"String languageId, String prodType, int function)", 
			"RichAttr Query = "+richAttrQuery.toString());

	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery = "+richAttrQuery.toString());

	Attribute attr = new Attribute(	CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(richAttrQuery) );
	if ( Debug.isLocalTest() )
	    System.out.println("richAttrQuery after = "+richAttrQuery.toString());

	addSelectOperand(attr);
	if ( Debug.isLocalTest() )
	    System.out.println("RuleQuery = "+toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"String languageId, String prodType, int function)", 
	    		"RuleQuery = "+toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectAttribute(String attribute, int operator, String value, " +
		"String languageId, String prodType, int function)");
    }

    /**
     * Add an attribute to select set.
     * 
     */
    public void addSelectOperand( Attribute anAttr )
	throws Exception {
	((Predicate)selectSetTmp.firstElement()).addOperand(anAttr);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
	    		"addSelectOperand(Attribute attr)", 
	    		"selectSetTmp = "+selectSetTmp.toString());
    }

    /**
     * Add a predicate to select set. Category group predicates are translated
     * into sub-selects when the category relation holds products only.
     * 
     */
    public void addSelectOperand( Predicate p )
	throws Exception {

	// Attributes are found by substring match of the attribute info's text in each enabled
	// operand's text, searching nested predicates too.
	if ( findAttribute(p, getInstanceOfAttrInfoByClassName(
		findAttributeInfoName(CATGPENREL_CATGROUP_ID_Attr)).toString()) ) {
	    // When category relations hold products only, a category group predicate is rewritten into
	    // catalog entry ID IN sub-selects. It must then match products directly or through a
	    // relation parent.
	    if (catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type)) {
	    	((Predicate)selectSetTmp.firstElement()).addOperand(translatePredicate(CATGPENREL_CATGROUP_ID_Attr, p));
	    }
	    else {
		// Otherwise the predicate is used as is and saved, so later rich attribute sub-selects are
		// restricted to the same category.
		this.optCatgrpPredicate = p;
		((Predicate)selectSetTmp.firstElement()).addOperand(p);
	    }
	}
	else if ( (findAttribute(p, getInstanceOfAttrInfoByClassName(
		findAttributeInfoName(CATGRPDESC_NAME_Attr)).toString()) ||
		findAttribute(p, getInstanceOfAttrInfoByClassName(
		findAttributeInfoName(CATGRPDESC_SHORTDESCRIPTION_Attr)).toString()) ||
		findAttribute(p, getInstanceOfAttrInfoByClassName(
		findAttributeInfoName(CATGRPDESC_LONGDESCRIPTION_Attr)).toString()) ) &&
	    	catgrpSchemaType.equals(CATGPENREL_PRODUCT_SCHEMA_Type))
	    ((Predicate)selectSetTmp.firstElement()).addOperand(translatePredicate(CATGRPDESC_NAME_Attr, p));
	else
	    ((Predicate)selectSetTmp.firstElement()).addOperand(p);
    }

    /*
     * Add the operator to the select set.
     *
     */
    public void addSelectOperator( int operator ) {
	Predicate p1;
	Predicate p2;
	Predicate p3;
	for ( int i=0; i < selectSetTmp.size(); i++ ) {
	    p1 = ( Predicate)selectSetTmp.get(i);
	    
	    // Same level-folding rule as addFilterOperator, applied to the pending select levels.
	    if ( p1.getOperands().size() > 1 ) {
		if ( operator == AND_Operator )
		    p1.setOperator(Operator.and);
		else
		    p1.setOperator(Operator.or);
		if ( selectSetTmp.size() > (i+1) ) {
		    p2 = ( Predicate)selectSetTmp.get(i+1);
		    p2.addOperand(p1);
		}
		else {
		    p2 = new Predicate();
		    p2.addOperand(p1);
		    selectSetTmp.add(p2);
		}
		selectSetTmp.remove(i);
		selectSetTmp.add(i, new Predicate());
		return;
	    }
	    else if ( p1.getOperands().size() == 1 ) {
		// Combine the single operand with the next non-empty level
		for ( int k=(i+1); k < selectSetTmp.size(); k++ ) {
		    p2 = ( Predicate)selectSetTmp.get(k);
		    if ( p2.getOperands().size() > 0 ) {
			p3 = new Predicate();
			if ( operator == AND_Operator )
			    p3.setOperator(Operator.and);
			else
			    p3.setOperator(Operator.or);
			if ( p2.getOperands().size() > 1 )
			    p3.addOperand(p2);
			else if ( p2.getOperands().size() == 1 )
			    p3.addOperand(p2.getOperands().firstElement());
			p3.addOperand(p1.getOperands().firstElement());
			if ( selectSetTmp.size() > (k+1) ) {
			    p2 = ( Predicate)selectSetTmp.get(k+1);
			    p2.addOperand(p3);
			}
			else {
			    p2 = new Predicate();
			    p2.addOperand(p3);
			    selectSetTmp.add(p2);
			}
			selectSetTmp.remove(i);
			selectSetTmp.add(i, new Predicate());
			selectSetTmp.remove(k);
			selectSetTmp.add(k, new Predicate());
			return;
		    }
		}
	    }
	}    
    }

    /**
     * This is a hook for subclasses to add catalog entry type alternatives. By default it returns
     * the predicate unchanged.
     */
    protected Predicate buildExtendedQueryType(Predicate catenttypePredicate) {
	return catenttypePredicate;	
    }
	
    /**
     * Builds the predicate to be executed.
     * @see #execute()
     */
    protected Predicate buildPredicate() throws Exception {
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildPredicate()");

	Predicate predicate = new Predicate();

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildPredicate()", "selectSet = "+selectSet);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildPredicate()", "filterSet = "+filterSet);
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildPredicate()", "globalPredicate = "+globalPredicate);

	// Add search and filter sets
	////////////////////////////////
	if ( !selectSet.getOperands().isEmpty() )
	    predicate.addOperand(selectSet);
	if ( !filterSet.getOperands().isEmpty() )
	    predicate.addOperand(filterSet);
	if ( !globalPredicate.getOperands().isEmpty() )
	    predicate.addOperand(globalPredicate);

	// Generate entitlement constraints
	///////////////////////////////////
        Predicate entitlementPredicate = getEntitlementPredicate();
	// The entitlement predicate is computed on every build, but it is used only when agreements
	// are set and a constraint came back.
	if ( agreements != null && entitlementPredicate != null ) {
	    predicate.addOperand(entitlementPredicate);
	}
	// A single store is matched with equality, even when storeID is still the default -1. A Vector
	// of stores set by a multi-store constructor or setStoreIDs takes precedence.
	if ( storeIDs == null )
	    predicate.addOperand( new Attribute(
		    StoreCEntStoreIdentifierAttributeInfo.getSingleton(),
		    Operator.eq, String.valueOf(storeID)));
	else
	    predicate.addOperand( new Attribute(
		    StoreCEntStoreIdentifierAttributeInfo.getSingleton(),
		    Operator.in, "("+storeIDs.toString().substring(1, storeIDs.toString().length())
		    .replace(']',' ').trim()+")" ));

	// The trading position type constraint is added only when some enabled select attribute reads
	// the offer price table. The filter and global sets are not searched.
	if ( findTable(selectSet, ((TableInfo)OfferPriceTableInfo.getSingleton()).getTableName().toString() ) )
	// Add trading posn
	    predicate.addOperand( new Attribute(
		    TradeposcnTypeAttributeInfo.getSingleton(),
		    Operator.eq, "'S'"));
	// Add catalog entry type constraints
	////////////////
	Predicate predicateType = buildQueryType( predicate );
	predicateType.setOperator(Operator.and);

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildPredicate");
	return predicateType;
    }

    protected Predicate buildQueryType(Predicate acpredicate) {
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildQueryType(Predicate p)");
	// The query type is used only when no catalog entry type flag is set. Because it sets public
	// flags, a later change of query type has no effect on the same instance.
	if ( (! isProduct) && 
		(! isItem) && 
		(! isPackage) && 
		(! isBundle) && 
		(! isDynamicKit) )
	{
	    if ( queryType == GENERIC_QueryType ) {
		isProduct = true;
		isAll = false;
	    } else if ( queryType == ITEM_QueryType ) {
		isItem = true;
		isAll = false;
	    } else if ( queryType == BOTH_QueryType ) {
		isProduct = true;
		isItem = true;
		isAll = false;
	    } else if ( queryType == ANY_QueryType )
		isAll = true;
	}

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildQueryType(Predicate p))", 
		"queryType = "+queryType+",isProduct = "+isProduct+",isItem = "+isItem+
		",isPackage = "+isPackage+",isBundle = "+isBundle+",isDynamicKit = "+isDynamicKit+
		",isAll = "+isAll);

	Predicate predicateType = new Predicate();
	Predicate catenttypePredicate;

	// An ANY query clears the product flag, so no product constraint is added for that case.
	if ( isAll )
	    isProduct = false;

	// Product
	if ( isProduct ) {
	    catenttypePredicate = new Predicate();
	    catenttypePredicate.setOperator(Operator.or);
	    catenttypePredicate.addOperand(new Attribute(
		    CatEntryTypeAttributeInfo.getSingleton(),
		    Operator.eq, "ProductBean"));
	    predicateType.addOperand(catenttypePredicate);
		}

	if ( isItem ) {
	    catenttypePredicate = new Predicate();
	    catenttypePredicate.setOperator(Operator.and);
	    catenttypePredicate.addOperand(new Attribute(
		    CatEntryTypeAttributeInfo.getSingleton(),
		    Operator.eq, "ItemBean" ));
	    predicateType.addOperand(catenttypePredicate);
	}

	if ( isPackage ) {
	    catenttypePredicate = new Predicate();
	    catenttypePredicate.setOperator(Operator.and);
	    catenttypePredicate.addOperand(new Attribute(
		    CatEntryTypeAttributeInfo.getSingleton(),
		    Operator.eq, "PackageBean" ));
	    predicateType.addOperand(catenttypePredicate);
	}

	if ( isBundle ) {
	    catenttypePredicate = new Predicate();
	    catenttypePredicate.setOperator(Operator.and);
	    catenttypePredicate.addOperand(new Attribute(
		    CatEntryTypeAttributeInfo.getSingleton(),
		    Operator.eq, "BundleBean" ));
	    predicateType.addOperand(catenttypePredicate);
	}

	if ( isDynamicKit ) {
	    catenttypePredicate = new Predicate();
	    catenttypePredicate.setOperator(Operator.and);
	    catenttypePredicate.addOperand(new Attribute(
		    CatEntryTypeAttributeInfo.getSingleton(),
		    Operator.eq, "DynamicKitBean" ));
	    predicateType.addOperand(catenttypePredicate);
	}

	// Subclasses may replace or extend the type alternatives. The result is always ORed, so an
	// entry matches if it has any selected type.
	predicateType = buildExtendedQueryType( predicateType );
	predicateType.setOperator(Operator.or);
	// The caller's predicate is modified and returned.
	acpredicate.addOperand(predicateType);

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildQueryType(Predicate p))",
	    		"catenttypePredicate = "+predicateType.toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "buildQueryType(Predicate p)");
	
	return acpredicate;
    }

    protected Predicate buildQueryTypeConstraint(	String typeValue, 
						Predicate acpredicate ) {

	// The given type value is added as its own OR group to the caller's predicate, which is then
	// returned.
	Predicate pQueryType = new Predicate();
	pQueryType.setOperator(Operator.or);
	pQueryType.addOperand(new Attribute(  CatEntryTypeAttributeInfo.getSingleton(),
					      Operator.eq, typeValue ));
	acpredicate.addOperand(pQueryType);

	return acpredicate;
    }

    protected String evaluateSelectivity(SmartQuery sq) throws Exception {
	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"evaluateSelectivity(SmartQuery query)");

	// Evaluate query with selectivity to minimize result set
	//////////////////////////////////////////////////////////////////////
	if ( selectivitySize > 0 ) {
	    String s = new String();
	    Vector res = sq.execute();
	    int resSize = res.size(); 

	    if ( Debug.isLocalTest() ) {
		System.out.println("evaluateSelectivity Query = "+sq.toString());
		System.out.println("evaluateSelectivity = "+res.toString());
	    }
	    // Values are inlined only when the sub-select returns at least one row and fewer than a
	    // quarter of selectivitySize rows. With the default of 80 that means 1 to 19 rows. An
	    // empty result always falls through to the sub-select text.
	    if ( resSize > 0 && resSize < selectivitySize / 4 ) {
		for ( Enumeration vendorsEnum1  = res.elements();
				  vendorsEnum1.hasMoreElements();) {
		    // Each row is a Vector of columns, and all columns of a row are appended with no
		    // separator. Rows from the one-column result queries built in this class therefore
		    // become one value each.
		    for ( Enumeration vendorsEnum2  = ((Vector)vendorsEnum1.nextElement()).elements();
				      vendorsEnum2.hasMoreElements(); ) {
			s += vendorsEnum2.nextElement();
		    }
		    if ( vendorsEnum1.hasMoreElements() ) {
			// Rows are separated by ", " on DB2/390 and by "," elsewhere, and no separator follows
			// the last row.
			if ( databaseType.equals("DB2/390") )
			    s += ", ";
			else
			    s += ",";
		    }
		}
		// Example: rows [[10],[11]] give "(10,11)", which is 7 characters.
		s = "("+s+")";

		if ( Debug.isLocalTest() ) {
		    System.out.println("s = "+s);
		    System.out.println("s.length() = "+s.length());
		}
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), 
				"evaluateSelectivity(SmartQuery query)", "Evaluated Query = "+s);
		// The inlined list is used only if its text is shorter than selectivitySize. Otherwise the
		// method falls through and returns the whole sub-select, so a long list never replaces the
		// query.
		if ( selectivitySize > 0 && s.length() < selectivitySize ) {
		    ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
				"evaluateSelectivity(SmartQuery query)");
		    return s;
		}
	    }
	}
	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), 
			"evaluateSelectivity(SmartQuery query)","Query = "+sq.toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"evaluateSelectivity(SmartQuery query)");

	// This fallback is also taken when selectivitySize is 0 or less, which setSearchConfiguration
	// sets when no search configuration is found. The sub-select is then never executed here.
	return "("+sq.toString()+")";
    }

    /**
     * Executes the catalog query based on the user record ID (or the
     * trading agreements) and the select and filter attributes.
     * @return Vector The result set of the query.
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     */
    public Vector execute() throws Exception {

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "execute");

	// Unless addResultOperator replaced it, the result is the catalog entry ID column. This is set
	// again on every execution.
	if ( defaultResultSelection )
	    mcQuery.setResultSetInfo(new Result(CatEntryIdentifierAttributeInfo.getSingleton()));
	// Each execution rebuilds the predicate from the committed sets. Pending operands not yet
	// moved by addRule are ignored.
	Predicate pred = buildPredicate();

	mcQuery.setPredicate(pred);

	mcQuery.resolveSourceTables();

	// The generated text is kept for toString, which returns null before the first execution.
	queryString = mcQuery.toString();

	if ( Debug.isLocalTest() )
	    System.out.println("Rule Query = "+mcQuery.toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"execute", "Query = "+mcQuery.toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(), "execute");

	return mcQuery.execute();
    }

    /*
     * Executes the catalog query based on the user record ID (or the
     * trading agreements) and the select and filter attributes.
     * @param aCursor The cursor for the result set of the query.
     * @return Vector The result set of the query.
     * @see #addFilterAttribute(int, int, String)
     * @see #addFilterAttribute(int, int, String, int)
     * @see #addFilterAttribute(int, int)
     * @see #addFilterAttribute(int, int, int)
     * @see #addSelectAttribute(int, int, String)
     * @see #addSelectAttribute(int, int, String, int)
     * @see #addSelectAttribute(int, int)
     * @see #addSelectAttribute(int, int, int)
     */
    public Vector execute(Cursor aCursor) throws Exception {

	ECTrace.entry(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"execute(Cursor aCursor)");

	if ( defaultResultSelection )
	    mcQuery.setResultSetInfo(new Result(CatEntryIdentifierAttributeInfo.getSingleton()));
	Predicate pred = buildPredicate();

	mcQuery.setPredicate(pred);

	mcQuery.resolveSourceTables();

	queryString = mcQuery.toString();

	if ( Debug.isLocalTest() )
	    System.out.println("Rule Query = "+mcQuery.toString());

	ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"execute(Cursor aCursor)", "Query = "+mcQuery.toString());

	ECTrace.exit(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			"execute(Cursor aCursor)");

	return mcQuery.execute(aCursor);
    }

    protected boolean findAttribute( Predicate pred, String attrName ) throws Exception {

	Vector p = pred.getOperands();
	boolean found = false;

    	for (int i = 0; i < p.size(); i++) {

	    Object obj;
	    obj = p.elementAt(i);
	    // Disabled attributes and predicates are skipped, as are all their nested operands.
	    if ( obj instanceof Attribute ) {
		if ( ! ((Attribute)obj).isDisabled() &&
			(obj.toString()).indexOf(attrName) != -1 ) {
	    	    found = true;
		    break; 
		}
	    }
	    else if ( obj instanceof Predicate ) {
		if ( ! ((Predicate) obj).isDisabled() ) {
		    if ( findAttribute( (Predicate)obj, attrName) ) {
	    	    	found = true;
		    	break; 
		    }
		}
	    }
	}
	return found;
    }

    /*
     * Find AttributeInfoName according to attribute.
     *
     */
    protected String findAttributeInfoName(int attribute) {
	String attrInfoName;
	
        switch (attribute){
	    case LISTPRICE_Attr:                  attrInfoName = new String("ListPriceAttributeInfo"); break;
	    case STOREINVENTORY_QUANTITY_Attr:          attrInfoName = new String("StoreInvQuantityAttributeInfo"); break;
	    case STOREINVENTORY_QUANTITY_MEASURE_Attr:  attrInfoName = new String("StoreInvQuanMeasureAttributeInfo"); break;
	    case CATGRPDESC_NAME_Attr:               attrInfoName = new String("CatGrpDescNameAttributeInfo"); break;
	    case CATENTRY_SKU_Attr:                  attrInfoName = new String("CatEntrySKUAttributeInfo"); break;
	    case CATENTRY_CATENTRY_ID_Attr:          attrInfoName = new String("CatEntryIdentifierAttributeInfo"); break;
	    case CATENTDESC_NAME_Attr:               attrInfoName = new String("CatEntDescNameAttributeInfo"); break;
	    case CATENTDESC_AVAILABILITY_DATE_Attr:  attrInfoName = new String("CatEntDescAvailabilityDateAttributeInfo"); break;
	    case CATENTDESC_LANGUAGE_ID_Attr:        attrInfoName = new String("CatEntDescLanguageIdentifierAttributeInfo"); break;
	    case CATENTDESC_PUBLISHED_Attr:          attrInfoName = new String("CatEntDescPublishedAttributeInfo"); break;
	    case CATENTDESC_SHORT_DESC_Attr:         attrInfoName = new String("CatEntDescShortDescAttributeInfo"); break;
	    case CATENTRY_BUYABLE_Attr:              attrInfoName = new String("CatEntryBuyableAttributeInfo"); break;
	    case CATENTRY_ONAUCTION_Attr:            attrInfoName = new String("CatEntryOnAuctionAttributeInfo"); break;
	    case CATENTRY_ONSPECIAL_Attr:            attrInfoName = new String("CatEntryOnSpecialAttributeInfo"); break;
	    case CATGRPDESC_LANGUAGE_ID_Attr:           attrInfoName = new String("CatGrpDescLanguageIdentifierAttributeInfo"); break;
	    case LISTPRICE_CURRENCY_Attr:           attrInfoName = new String("ListPriceCurrencyAttributeInfo"); break;
	    case STORECATENTRY_STORE_ID_Attr:       attrInfoName = new String("StoreCEntStoreIdentifierAttributeInfo"); break;
	    case USER_ID_Attr:                      attrInfoName = new String("UsersIdentifierAttributeInfo"); break;
	    case INVSTVW_QUANTITY_AVAILABLE_Attr:           attrInfoName = new String("InvStVwQuantityAvailableAttributeInfo"); break;
	    case INVSTVW_QUANTITY_MEASURE_Attr:             attrInfoName = new String("InvStVwQuanMeasureAttributeInfo"); break;
	    case ATTRIBUTE_NAME_Attr:                       attrInfoName = new String("AttributeNameAttributeInfo"); break;
	    case ATTRIBUTE_LANGUAGE_ID_Attr:                attrInfoName = new String("AttributeLanguageIdentifierAttributeInfo"); break;
	    case ATTRVALUE_LANGUAGE_ID_Attr:                attrInfoName = new String("AttrValueLanguageIdentifierAttributeInfo"); break;
	    case ATTRVALUE_NAME_Attr:                       attrInfoName = new String("AttrValueNameAttributeInfo"); break;
	    case ATTRVALUE_CATENTRY_ID_Attr:                attrInfoName = new String("AttrValueCatEntIdentifierAttributeInfo"); break;
	    case CATGPENREL_CATGROUP_ID_Attr:               attrInfoName = new String("CatGpEnRelCatGpIdentifierAttributeInfo"); break;
	    case CATGPENREL_CATENTRY_ID_Attr:               attrInfoName = new String("CatGpEnRelCatEntIdentifierAttributeInfo"); break;
	    case CATENTDESC_CATENTRY_ID_Attr:        attrInfoName = new String("CatEntDescCatEntdentifierAttributeInfo"); break;
	    case LISTPRICE_CATENTRY_ID_Attr:         attrInfoName = new String("ListPriceCatEntIdentifierAttributeInfo"); break;
	    case CATENTRY_PARTNUMBER_Attr:         attrInfoName = new String("CatEntryPartnumberAttributeInfo"); break;
	    case CATENTDESC_THUMBNAIL_Attr:            attrInfoName = new String("CatEntDescThumbnailAttributeInfo"); break;
	    case ATTRVALUE_ATTRIBUTE_ID_Attr:          attrInfoName = new String("AttrValueAttributeIdentifierAttributeInfo"); break;
	    case ATTRIBUTE_ATTRIBUTE_ID_Attr:          attrInfoName = new String("AttributeAttributeIdentifierAttributeInfo"); break;
	    case ATTRIBUTE_CATENTRY_ID_Attr:          attrInfoName = new String("AttributeCatEntIdentifierAttributeInfo"); break;
	    case ATTRVALUE_STRINGVALUE_Attr:          attrInfoName = new String("AttrValueStringValueAttributeInfo"); break;
	    case CATENTREL_CATENTRY_ID_CHILD_Attr:    attrInfoName = new String("CatEntRelChildIdentifierAttributeInfo"); break;
	    case CATENTREL_CATENTRY_ID_PARENT_Attr:   attrInfoName = new String("CatEntRelParentIdentifierAttributeInfo"); break;
	    case CATGRPDESC_LONGDESCRIPTION_Attr:     attrInfoName = new String("CatGrpDescLongDescAttributeInfo"); break;
	    case CATGRPDESC_SHORTDESCRIPTION_Attr:    attrInfoName = new String("CatGrpDescShortDescAttributeInfo"); break;
	    case CATENTDESC_LONGDESCRIPTION_Attr:     attrInfoName = new String("CatEntDescLongDescAttributeInfo"); break;
	    case CATENTDESC_SHORTDESCRIPTION_Attr:    attrInfoName = new String("CatEntDescShortDescAttributeInfo"); break;
	    case CATENTRY_MFNAME_Attr:                attrInfoName = new String("CatEntryMfnameAttributeInfo"); break;
	    case CATENTRY_MFPARTNUMBER_Attr:          attrInfoName = new String("CatEntryMFPartnumberAttributeInfo"); break;
	    case CATENTDESC_PARTNUMBER_Attr:          attrInfoName = new String("CatEntDescPartnumberAttributeInfo"); break;
	    case CATGROUP_CATGROUP_ID_Attr:           attrInfoName = new String("CatGroupIdentifierAttributeInfo"); break;
	    case ATTRVALUE_INTEGERVALUE_Attr:         attrInfoName = new String("AttrValueIntegerValueAttributeInfo"); break;
	    case ATTRVALUE_FLOATVALUE_Attr:           attrInfoName = new String("AttrValueFloatValueAttributeInfo"); break;
	    case PRSETCEREL_CATENTRY_ID_Attr:         attrInfoName = new String("PrsetcerelCatEntIdentifierAttributeInfo"); break;
	    case CATENTRY_MARKFORDELETE_Attr:         attrInfoName = new String("CatEntryMarkfordeleteAttributeInfo"); break;
	    case PRSETCEREL_PRODUCTSET_ID_Attr:       attrInfoName = new String("PrsetcerelProductsetIdAttributeInfo"); break;
	    case CATGPENREL_CATALOG_ID_Attr:          attrInfoName = new String("CatGpEnRelCatalogIdentifierAttributeInfo"); break;
	    case OFFERPRICE_PRICE_Attr:               attrInfoName = new String("OfferPricePriceAttributeInfo"); break;
	    case OFFERPRICE_CURRENCY_Attr:            attrInfoName = new String("OfferPriceCurrencyAttributeInfo"); break;
	    case CATENTREL_CATREL_TYPE_ID_Attr:       attrInfoName = new String("CatEntRelTypeAttributeInfo"); break;
	    case OFFER_MAXIMUMQUANTITY_Attr:          attrInfoName = new String("OfferMaxQuantityAttributeInfo"); break;
	    case OFFER_MINIMUMQUANTITY_Attr:          attrInfoName = new String("OfferMinQuantityAttributeInfo"); break;
	    case CATENTDESC_KEYWORD_Attr:             attrInfoName = new String("CatEntDescKeywordAttributeInfo"); break;
	    case STDPRICEVW_PRICE_Attr:               attrInfoName = new String("StdPriceVwPriceAttributeInfo"); break;
	    case STDPRICEVW_CATENTRY_ID_Attr:         attrInfoName = new String("StdPriceVwCatentryIdAttributeInfo"); break;
	    case STDPRICEVW_CURRENCY_Attr:            attrInfoName = new String("StdPriceVwCurrencyAttributeInfo"); break;
	    case INVSTVW_STORE_ID_Attr:               attrInfoName = new String("InvStVwStoreIdentifierAttributeInfo"); break;
            // An unknown constant yields an empty name. getInstanceOfAttrInfoByClassName then
            // fails, so every add method throws for it.
            default: 		                  attrInfoName = new String();
        } 
        return attrInfoName;
    }
    
    // find if a table is in predicate
    private boolean findTable( Predicate pred, String tableName ) throws Exception {

	Vector p = pred.getOperands();
	boolean found = false;

    	for (int i = 0; i < p.size(); i++) {

	    Object obj;
	    obj = p.elementAt(i);
	    if ( obj instanceof Attribute ) {
		// Tables are compared by exact name. Disabled operands and their subtrees are skipped.
		if ( ! ((Attribute)obj).isDisabled() &&
			((Attribute)obj).getAttributeInfo().getTableInfo().getTableName().toString()
			.equals(tableName) ) {
	    	    found = true;
		    break; 
		}
	    }
	    else if ( obj instanceof Predicate ) {
		if ( ! ((Predicate) obj).isDisabled() ) {
		    if ( findTable( (Predicate)obj, tableName) ) {
	    	    	found = true;
		    	break; 
		    }
		}
	    }
	}
	return found;
    }

    public Integer getCatgrpSchemaType() {
    	return catgrpSchemaType;
    }

    /**
     * Get the entitlement predicate from a trading agreement.
     * 
     */
    protected final Predicate getEntitlementPredicate() throws Exception {

	ProductSetSelection pss;

	if ( agreements != null ) {
	    pss = new ProductSetSelection(agreements, longUserId );

	    if ( ! pss.isEntireMasterCatalogSelected() ) {

		// These lists are kept in fields, so subclasses can read the last inclusion and exclusion
		// lists after a build.
		productSetInList = pss.getInclusion();
		productSetOutList = pss.getExclusion();

		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
		    		"getEntitlementPredicate()",
		    		"pss.isEntireMasterCatalogSelected() = "+
		    		pss.isEntireMasterCatalogSelected() );
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
		    		"getEntitlementPredicate()",
		    		"pss.getInclusion() = "+productSetInList );
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
		    		"getEntitlementPredicate()",
		    		"pss.getExclusion() = "+productSetOutList );

		// A constraint is returned only when at least one list is non-null. If both are null the
		// method falls through and returns null, and no entitlement filter is applied.
		if ( productSetInList != null || productSetOutList != null )
		{
			Predicate p = new Predicate();
			// Add a default markfordelete = 0 value
			p.addOperand(new Attribute(	CatEntryMarkfordeleteAttributeInfo.getSingleton(),
							Operator.eq, "0"));

			if ( productSetInList != null )
				p.addOperand(new Attribute(	PrsetcerelProductsetIdAttributeInfo.getSingleton(),
								Operator.in,
								"("+productSetInList.toString().substring(1, productSetInList.toString().length())
								 .replace(']',' ').trim()+")") );
	    	    // If need to apply exclusion rows
			if ( productSetOutList != null ) {
	    	    	    	SmartQuery pssSubQuery = new SmartQuery();
		    	    	pssSubQuery.addResultSetInfo(new Result(PrsetcerelCatEntIdentifierAttributeInfo.getSingleton()));
		    	    	Predicate p1 = new Predicate();
		    	    	p1.setOperator(Operator.and);
		    	    	p1.addOperand(new Attribute(PrsetcerelProductsetIdAttributeInfo.getSingleton(),
		    	    	    Operator.in,
		    	    	    "("+productSetOutList.toString().substring(1, productSetOutList.toString().length())
		    	    	    .replace(']',' ').trim()+")" ));
		    	    	pssSubQuery.setPredicate(p1);
				pssSubQuery.resolveSourceTables();

	    	    	    	// Excluded product sets become a NOT IN sub-select over product set
	    	    	    	// membership instead of a literal list, so the exclusion list length
	    	    	    	// does not affect the query text.
	    	    	    	p.addOperand(new Attribute(CatEntryIdentifierAttributeInfo.getSingleton(),
					    Operator.notin, pssSubQuery ));
	    	    	}
	    	    	p.setOperator(Operator.and);
	    		return p;
	    	}
	    }
	    else
	    {
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
		    		"getEntitlementPredicate()",
		    		"pss.isEntireMasterCatalogSelected() = "+
		    		pss.isEntireMasterCatalogSelected() );
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
		    		"getEntitlementPredicate()",
		    		"pss.getInclusion() = "+pss.getInclusion() );
		ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
		    		"getEntitlementPredicate()",
		    		"pss.getExclusion() = "+pss.getExclusion() );
		// With the whole master catalog selected, only an exclusion list needs a constraint.
		if ( pss.isEntireMasterCatalogSelected() &&
		     pss.getInclusion() != null &&
		     pss.getExclusion() != null &&
		     pss.isEntireMasterCatalogSelected() &&
		     pss.getInclusion().size() == 0 &&
		     pss.getExclusion().size() != 0 )
		{
		    productSetOutList = pss.getExclusion();
		    if ( productSetOutList != null ) {
			
			    	Predicate p = new Predicate();
	    	    	SmartQuery pssSubQuery = new SmartQuery();
		    	    	pssSubQuery.addResultSetInfo(new Result(PrsetcerelCatEntIdentifierAttributeInfo.getSingleton()));
		    	    	Predicate p1 = new Predicate();
		    	    	p1.setOperator(Operator.and);
		    	    	p1.addOperand(new Attribute(PrsetcerelProductsetIdAttributeInfo.getSingleton(),
		    	    	    Operator.in,
		    	    	    "("+productSetOutList.toString().substring(1, productSetOutList.toString().length())
		    	    	    .replace(']',' ').trim()+")" ));
				pssSubQuery.setPredicate(p1);
				pssSubQuery.resolveSourceTables();
	    	    		    	    	
		  p.addOperand(new Attribute( CatEntryIdentifierAttributeInfo.getSingleton(),
		      Operator.notin,
		      pssSubQuery) );
		  p.addOperand(new Attribute(	CatEntryMarkfordeleteAttributeInfo.getSingleton(),
							Operator.eq, "0"));

		  p.setOperator(Operator.and);


	    		    return p;
	    		}
		} 
	    }
    	}

	// A null return means no entitlement constraint: no agreements, or a selection that needs no
	// restriction.
	return null;
    }

    protected Predicate getGlobalPredicate() {
	return globalPredicate;
    }

    /**
     * Get AttributeInfo instance from attribute info name.
     *
     */
    protected AttributeInfo getInstanceOfAttrInfoByClassName(String attributeInfoName)
	throws Exception {

	StringBuffer packageClassName = new StringBuffer("com.ibm.commerce.search.catalog.");
	packageClassName.append(attributeInfoName);

	// The name is resolved reflectively in the catalog search package, and the class's static
	// getSingleton is called. A name without such a class or method throws.
	Class instance = Class.forName( packageClassName.toString() );
	java.lang.reflect.Method method = instance.getMethod("getSingleton", null);
	return (AttributeInfo)method.invoke(null,null);
    }

    public Long getLongUserId() {
	return longUserId;
    }

    /**
     * Get the state of the mcQuery object.
     *
     */
    public Query getMcQuery() {
	return mcQuery;
    }

    public Predicate getPredicate() throws Exception {

    	Predicate p = new Predicate();

	// This commits any pending rule as a side effect before returning the AND of the select and
	// filter sets.
	addRule();
	
	p.addOperand(selectSet);
	p.addOperand(filterSet);
	p.setOperator(Operator.and);
	return p;
    }

    /**
     * Get the query type. The query type determines the context of
     * the query.
     * @return int The query type context.
     * @see #setQueryType(int)
     */
    public int getQueryType() {
	return queryType;
    }

    public Integer getRASchemaType() {
    	return RASchemaType;
    }

    /**
     * Get the result set after the query is executed. When using "GroupBy"
     * and/or "OrderBy" operators, this method must be called right after the 
     * query execution.
     * @return Vector The result set of the query.
     * @see #addGroupByAttribute(int)
     * @see #addOrderByAttribute(int, int)
     * @see #addResultOperator(int)
     */
    public Vector getResultSet() {
	return mcQuery.getResultSet();
    }

    public int getSelectivitySize() {
	return selectivitySize;
    }

    /**
     * Get the list of tables involved with the last query executed.
     * This applies only when using "GroupBy" and/or "OrderBy" operators.
     * This method must be called right after the query execution.
     * @return Vector The vector of the involved tables.
     * @see #addGroupByAttribute(int)
     * @see #addOrderByAttribute(int, int)
     * @see #addResultOperator(int)
     */
    public Vector getSourceTables() {
	return mcQuery.getSourceTables();
    }

    public int getStoreID() {
	return storeID;
    }

    public Vector getStoreIDs() {
	return storeIDs;
    }

    public Integer getUserID() {
	Integer intUID = new Integer(userID);
	return intUID;
    }

    private boolean inDictionary(String tableName) throws Exception {
	boolean found = false;
	JointRelationshipInfo joinRelInfo = JointRelationshipInfo.getSingleton();
	Vector joinRelations = joinRelInfo.getJoinRelationNames();
	// The join names are read before initialize is called. Both key orders, "table,join" and
	// "join,table", count as a match.
	joinRelInfo.initialize();
	Hashtable dict = joinRelInfo.getDict();
	for ( Enumeration enumJoinRel = joinRelations.elements(); enumJoinRel.hasMoreElements(); ) {
	    String joinRel = (String) enumJoinRel.nextElement();
	    if ( dict.containsKey(tableName+","+joinRel) )
		found = true;
	    else if ( dict.containsKey(joinRel+","+tableName) )
		found = true;
	}
	return found;
    }

    public boolean isPriceSummary() {
	return priceSummary;
    }

    /**
     * Resets the query to be able to reuse the query for two or more different 
     * sets of attributes. All the search and filter attributes are removed.
     * <p>
     * A typical usage of this method is when there is a need to test the same
     * query object in a while loop, changing the values in between those tests.
     */
    public void reset() {
	// After a reset the filter set carries no NOT qualifier, as in the constructors.
	filterSet = new Predicate();
	filterSetTmp = new Vector();
	filterSetTmp.add(new Predicate());
	filterSet.setOperator(Operator.or);
	filterSet.setNotQualifier(false);
	globalPredicate = new Predicate();
	globalPredicate.setOperator(Operator.or);
	optCatgrpPredicate = null;
	selectSet = new Predicate();
	selectSetTmp = new Vector();
	selectSetTmp.add(new Predicate());
	selectSet.setOperator(Operator.or);
    }

    public void resetQueryType(){
	// Zero matches no query type constant, so buildQueryType then sets no type flags from it.
	queryType = 0;
    }

    public void setAgreements( TradingAgreementAccessBean[] ta ) {
	agreements = ta;
    }

    public void setCatgrpSchemaType(Integer catgrpType) {
    	catgrpSchemaType = catgrpType;
    }

    public void setDefaultResultSelection() {
	defaultResultSelection = true;
    }

    /**
     * Sets the query to return only distinct result set. The result set will 
     * contain no duplicate data. This is opposed to a "SELECT ALL" query.
     */
    public void setDistinct(){
	mcQuery.setDistinctQualifier(true);
    }

    /**
     * Sets whether this query will return a distinct or "SELECT ALL" result set.
     * @param distinct Indicates whether to set this query to return distinct or
     * non-distinct result set.
     */
    public void setDistinct(boolean distinct){
	// setDistinct with true is the same as setDistinct().
	if ( distinct == true )
	    mcQuery.setDistinctQualifier(true);
	else
	    mcQuery.setDistinctQualifier(false);
    }

    protected void setGlobalPredicate(Predicate p) {
	globalPredicate = p;
    }

    public void setLongUserId( Long uid ) {
	longUserId = uid;
    }

    /**
     * Set the query type. The query type determines the context of
     * the query.
     * @param queryType The query type context.
     * @see #getQueryType()
     */
    void setQueryType(int queryType) {
	this.queryType = queryType;
    }

    public void setRASchemaType(Integer raSch) {
    	RASchemaType = raSch;
    }

    private void setSearchConfiguration() {

    	Element task;

    	databaseType = WcsApp.configProperties.getValue("Database/DB/DBMSName");
    	// A missing DBMS name is treated as DB2, which enables the group-by qualifiers in the rich
    	// attribute sub-selects.
    	if ( databaseType == null )
    	    databaseType = new String("DB2");

	Node config = WcsApp.serverConfiguration.getConfigCache("SearchConfiguration");

	if ( config != null ) {
	    NodeList entityList = config.getChildNodes();
	    int m = entityList.getLength();
	    for ( int j = 0; j < m; j++ ) {
		if ( entityList.item(j).getNodeName().equals("SQLInformation") ) {
		    task = (Element)entityList.item(j);

        	    ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			    "setSearchConfiguration()", 
        	    	    "ProductsOnlyInCatgpenrel = "+
        	    	    task.getAttribute("ProductsOnlyInCatgpenrel"));

		    // Any value other than the exact text "true", including a missing attribute, selects
		    // the schema in which both products and items appear in category relations.
		    if ( task.getAttribute("ProductsOnlyInCatgpenrel").equals("true") ) {
		    	catgrpSchemaType = CATGPENREL_PRODUCT_SCHEMA_Type;
		    	RASchemaType = CATGPENREL_PRODUCT_SCHEMA_Type;
		    }
		    else {
		    	catgrpSchemaType = CATGPENREL_BOTH_SCHEMA_Type;
		    	RASchemaType = CATGPENREL_BOTH_SCHEMA_Type;
		    }

        	    ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			    "setSearchConfiguration()", 
        	    	    "selectivity size = "+
        	    	    task.getAttribute("SubSelectRSLength"));

		    // SubSelectRSLength must be an integer. If it is missing or not a number, construction
		    // fails with NumberFormatException.
		    setSelectivitySize((new Integer( task.getAttribute("SubSelectRSLength"))).intValue());
		}

	    	// Only the exact text "true" enables each summary flag. Anything else, or no value,
	    	// disables it.
	    	if ( entityList.item(j).getNodeName().equals("ASTInformation") ) {
		    task = (Element)entityList.item(j);

        	    ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			    "setSearchConfiguration()", 
        	    	    "rich summary = "+
        	    	    task.getAttribute("richAttributeAST"));
        	    ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			    "setSearchConfiguration()",
        	    	    "richAttributeWithCategoryAST = "+
        	    	    task.getAttribute("richAttributeWithCategoryAST"));
        	    ECTrace.trace(ECTraceIdentifiers.COMPONENT_SEARCH, getClass().getName(),
			    "setSearchConfiguration()",
        	    	    "standardPriceAST = "+
        	    	    task.getAttribute("standardPriceAST"));

		    if ( task.getAttribute("richAttributeAST").equals("true") )
			richSummary = true;
		    else
			richSummary = false;
		    if ( task.getAttribute("richAttributeWithCategoryAST").equals("true") )
			richSummaryCat = true;
		    else
			richSummaryCat = false;
		    if ( task.getAttribute("standardPriceAST").equals("true") )
			priceSummary = true;
		    else
			priceSummary = false;
		}

	    }
	}
	else {
	    // Without a search configuration, selectivity is 0, so sub-selects are never executed
	    // early and are always embedded as text.
	    catgrpSchemaType = CATGPENREL_BOTH_SCHEMA_Type;
	    RASchemaType = CATGPENREL_BOTH_SCHEMA_Type;
	    setSelectivitySize(0);
	    richSummary = false;
	    richSummaryCat = false;
	    priceSummary = false;	
	}
    }

    public void setSelectivitySize( int s ) {
	selectivitySize = s;
    }

    public void setStoreID( int sid ) {
	storeID = sid;
    }

    public void setStoreIDs( Vector sids ) {
	storeIDs = sids;
    }

    public void setUserID( int uID ) {
	userID = uID;
    }

    /**
     * Returns the query generated by the last execution.
     */
    public String toString() {
	return queryString;
    }

    protected Predicate translatePredicate(int attrName, Predicate predicate ) throws Exception {

    	// For an attribute other than the two handled cases, an empty predicate is returned.
    	Predicate processPredicate = new Predicate();

	switch(attrName) {

	    case CATGRPDESC_NAME_Attr:
		{

		SmartQuery subQuery1 = new SmartQuery();
		Predicate predicate2 = new Predicate();
		subQuery1.addResultSetInfo(new Result(CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton()));
    	    	predicate2.setOperator(Operator.and);
	    	// The first sub-select finds entries directly in groups whose descriptions match. The
	    	// second finds children of entries in those groups. The rewritten test is the OR of
	    	// the two.
	    	predicate2.addOperand( new Attribute(	
			    CatGpEnRelCatGpIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, CatGrpDescIdentifierAttributeInfo.getSingleton() ) );
	    	predicate2.addOperand(predicate);
		subQuery1.setPredicate(predicate2);
		subQuery1.addQualifier(Operator.groupby, CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(), null);
		subQuery1.resolveSourceTables();

		Attribute attr1 = new Attribute(
			CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(subQuery1));

		SmartQuery subQuery2 = new SmartQuery();
		subQuery2.addResultSetInfo(new Result(CatEntRelChildIdentifierAttributeInfo.getSingleton()));
		Predicate predicate3 = new Predicate();

	    	predicate3.addOperand( new Attribute(	
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton() ) );
	    	predicate3.addOperand( new Attribute(	
			    CatGpEnRelCatGpIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, CatGrpDescIdentifierAttributeInfo.getSingleton() ) );
	    	predicate3.addOperand(predicate);
		
		// The caller's predicate is saved so that rich attribute sub-selects are restricted to the
		// same category.
		this.optCatgrpPredicate = predicate;
		
		predicate3.setOperator(Operator.and);
		subQuery2.setPredicate(predicate3);
		subQuery2.addQualifier(Operator.groupby, CatEntRelChildIdentifierAttributeInfo.getSingleton(), null);
		subQuery2.resolveSourceTables();
		
		Attribute attr2 = new Attribute(
			CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(subQuery2));

    	    	processPredicate.addOperand(attr1);
    	    	processPredicate.addOperand(attr2);
    	    	processPredicate.setOperator(Operator.or);
		}
		break;

	    case CATGPENREL_CATGROUP_ID_Attr:
		{
		SmartQuery subQuery1 = new SmartQuery();
		subQuery1.addResultSetInfo(new Result(CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton()));
		// The caller's predicate is set to AND and used directly in the first sub-select, so the
		// caller's object is changed.
		predicate.setOperator(Operator.and);
	    	subQuery1.setPredicate(predicate);
		subQuery1.resolveSourceTables();
		// Here the group-by is added after the source tables are resolved, unlike the other
		// sub-selects.
		subQuery1.addQualifier(Operator.groupby,
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(), null);

		Attribute attr1 = new Attribute(
			CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(subQuery1));

		SmartQuery subQuery2 = new SmartQuery();
		subQuery2.addResultSetInfo(new Result(CatEntRelChildIdentifierAttributeInfo.getSingleton()));
		Predicate predicate3 = new Predicate();

	    	predicate3.addOperand( new Attribute(	
			    CatGpEnRelCatEntIdentifierAttributeInfo.getSingleton(),
			    Operator.eq, CatEntRelParentIdentifierAttributeInfo.getSingleton() ) );
	    	// The same predicate object appears in both sub-selects.
	    	predicate3.addOperand(predicate);
		
		this.optCatgrpPredicate = predicate;
		
		predicate3.setOperator(Operator.and);
		subQuery2.setPredicate(predicate3);
		subQuery2.addQualifier(Operator.groupby, CatEntRelChildIdentifierAttributeInfo.getSingleton(), null);
		subQuery2.resolveSourceTables();
		
		Attribute attr2 = new Attribute(
			CatEntryIdentifierAttributeInfo.getSingleton(),
			Operator.in,
			evaluateSelectivity(subQuery2));

    	    	processPredicate.addOperand(attr1);
    	    	processPredicate.addOperand(attr2);
    	    	processPredicate.setOperator(Operator.or);
		}
		break;
	}

	return processPredicate;
    }

}
