package com.ibm.commerce.search.beans;

/**
 * Shared codes for search beans and commands; callers compare against these values, so changing a
 * value breaks every input that sends the old one.
 */
public interface SearchConstants
{
	static final String COPYRIGHT =
	"(c) Copyright IBM Corporation 2000,2001";

	/**** Search patterns ****/

	/**
	 * search expression contains all the words (AND search)
	 */
	public static final String ALLWORDS = "ALL";								

	/**
	 * search expression contains some of the words (OR search)
	 */
	public static final String ANYWORDS = "ANY";

	/**
	 * search expression is an exact phrase
	 * search must be exactly in the order specified
	 */
	public static final String EXACTPHRASE = "EXACT";

	/**
	 * Search in product name and short description
	 */
	public static final Integer SEARCH_IN_PRODUCTNAME_AND_SHORT_DESCRIPTION = new Integer(1);

	/**
	 * Search in product name only
	 */
	public static final Integer SEARCH_IN_PRODUCTNAME = new Integer(2);

	/**
	 * Search in all product descriptions
	 */
	public static final Integer SEARCH_IN_PRODUCTNAME_AND_DESCRIPTIONS = new Integer(3);

	/**
	 * Search in product keywords
	 */
	public static final Integer SEARCH_IN_KEYWORD = new Integer(4);

	/**
	 * CaseSensitive = yes, i.e. does NOT ignore case
	 */
	public static final String CASE_SENSITIVE = "yes";

	/**
	 * operator like
	 */
	public static final String OPERATOR_LIKE = "LIKE";	     

	/**
	 * operator not_like
	 */
	public static final String OPERATOR_NOT_LIKE = "NOT_LIKE";	     

	/**
	 * operator Equal to
	 */
	public static final String OPERATOR_EQUAL = "EQUAL";	     

	/**
	 * operator Not Equal to
	 */
	public static final String OPERATOR_NOT_EQUAL = "NOT_EQUAL";	     

	/**
	 * operator greater than
	 */
	public static final String OPERATOR_GREATER = "GREATER";	     

    /**
	 * operator Greater than or equal to
	 */
	public static final String OPERATOR_GREATER_EQUAL = "GREATER_EQUAL";	     

	/**
	 * operator Less than
	 */
	public static final String OPERATOR_LESS = "LESS";	     

	/**
	 * operator Less than or equal to
	 */
	public static final String OPERATOR_LESS_EQUAL = "LESS_EQUAL";	     
	
	
	/**
	 *  operator IN
	 */
	public static final String OPERATOR_IN = "IN";	     
	
	/**
         * CatalogId set to "ALL" to Search all Catalogs
         */
	public static final String ALL_CATEGORIES = "ALL";	     
	
	/**
	 * Search in Category name and short description
	 */
	public static final Integer SEARCH_IN_CATEGORYNAME_AND_SHORT_DESCRIPTION = new Integer(1);

	/**
	 * Search in Category name only
	 */
	public static final Integer SEARCH_IN_CATEGORYNAME = new Integer(2);

	/**
	 * Search in all Category descriptions
	 */
	public static final Integer SEARCH_IN_CATEGORYNAME_AND_DESCRIPTIONS = new Integer(3);

      /**
	 * SchemaType ="1" ; Search Products (or Items) linked to Catalog
	 */
	public static final int ITEM = 1;

      /**
	 * SchemaType ="2" ; Search Products linked to Catalog
	 */
	public static final int PRODUCT = 2;
	
      /**
	 * SchemaType ="3" ; Search Products and Items linked to Catalog
	 */
	public static final int BOTH = 3;	
	
      /**
	 * SchemaType ="4" ; Search Products and Items linked to Browse
	 */
	public static final int ALL = 4;	
	
      /**
	 * schemaType ="1" ; Search Items linked to the Category
	 */
	public static final String CATGPENREL_PRODUCT_SCHEMA_TYPE = new String("1");
	
      /**
	 * schemaType ="2" ; Search Items and Products linked to the Category
	 */
	public static final String CATGPENREL_BOTH_SCHEMA_TYPE = new String("2");
	
      /**
	 * listPriceRequired = yes ; Get the list price of displayed CatalogEntries
	 */
	public static final String LISTPRICE_ON = "yes";
	
      /**
	 * DistinctResult = yes ; Return distinct CatalogEntry from MASSQueryCmd
	 */
	public static final String DISTINCT_RESULT = "yes";
	
      /**
	 * AttributeValue Type = String
	 */
	public static final String ATTRVALUE_STRINGVALUE = "STRING";

      /**
	 * AttributeValue Type = Float
	 */
	public static final String ATTRVALUE_FLOATVALUE = "FLOAT";

      /**
	 * AttributeValue Type = Integer
	 */
	public static final String ATTRVALUE_INTEGERVALUE = "INTEGER";
}
