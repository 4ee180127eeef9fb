package com.ibm.commerce.order.calculation;

/**
 * Constants used by the order calculation commands.
 *
 */
public interface CalculationConstants
{
    /**
     * Static constants.
     */
	public static final String COPYRIGHT =
	    "(c) Copyright IBM Corporation 2000,2001";

    /**
     * Calculation usage IDs.
     */
    public static final Integer USAGE_DISCOUNT = new Integer(-1);
    /**
     * The usage IDs are negative, which keeps them apart from the positive IDs that are generated.
     */
    public static final Integer USAGE_SHIPPING = new Integer(-2);
    public static final Integer USAGE_SALES_TAX = new Integer(-3);
    public static final Integer USAGE_SHIPPING_TAX = new Integer(-4);
    public static final Integer USAGE_COUPON = new Integer(-5);
    
    public static final int ORDERPREPARE_USAGE = 1;
    public static final int CHECK_APPLIED_ITEMS = 2;

    /**
     * Combination and publishing status constants.
     */
    public static final Integer IN_ADDITION_TO = new Integer(0);
    public static final Integer NOT_IN_COMBINATION_WITH = new Integer(1);
    public static final Integer IN_COMBINATION_WITH = new Integer(2);
    public static final Integer NOT_PUBLISHED = new Integer(0);;
    public static final Integer PUBLISHED = new Integer(1);;
    public static final Integer MARK_FOR_DELETE = new Integer(2);

    /**
     * Define how to process the direct attached promotions.
     */
    public static final int DIRECT_ATTACHMENT_OVERRIDE = 1;
    public static final int CSA_DIRECT_ATTACHMENT = 2;
    
    /**
     * Define how to Group cart items.
     */
    public static final int GROUP_BY_PRODUCT = 1;
    /**
     * Grouping flags are separate bits, so they can be combined with OR. For example,
     * GROUP_BY_PRODUCT | GROUP_BY_ADDRESS gives 9.
     */
    public static final int GROUP_BY_CONTRACT = 1<<1;
    public static final int GROUP_BY_OFFER = 1<<2;
    public static final int GROUP_BY_ADDRESS = 1<<3;
    
    /**
     * Discount candidate restriction flags.
     */
    public static final int CODE_RESTRICTED = 1;
    /**
     * The restriction flags are separate bits, so a bit test can tell them apart.
     */
    public static final int RULE_RESTRICTED = 1<<1;
    
    /**
     * Calculation rule and adjustment constants.
     */
	final static Integer SUBCLASS_SHIPPING = new Integer(1);
	final static Integer SUBCLASS_TAX = new Integer(2);
	final static Integer NOT_CUMULATIVE = new Integer(0);
	final static Integer CUMULATIVE = new Integer(1);
	final static Integer NO_ADJUSTMENT = new Integer(0);
	
	final static Integer FIXED_ADJUSTMENT = new Integer(1);
	
	public final static Integer PERCENTAGE_ADJUSTMENT = new Integer(2);
	
	final static Integer FIXED_REPLACEMENT = new Integer(3);

	/**
	 * These codes end up in the exception data under the ErrorCode key. Each has a value of its
	 * own, so they can be told apart there.
	 */
	public final static String ERRCODE_ITEM_NOT_APPLIED = "2002";
	public final static String ERRCODE_USAGE_NOT_APPLIED = "2005";
	
	public final static String ERRCODE_SHIPPING_NOT_APPLIED = "2006";
	
	/**
	 * Key under which the usage ID is put into the exception data when an item is not applied.
	 */
	final static String EC_USAGE_ID = "calculationUsageId";
	final static String EC_DISPLAY_LEVEL = "displayLevel";
	final static String EC_OUT_OF_INVENTORY_CATALOG_ENTRY_ID = "outOfInventoryCatalogEntryId";
	
	final static String CALCODE_ERRVIEW = "CalculationCodeErrorView";
	
	public final static String NUMBERUSAGE_TAX = "com.ibm.commerce.tax";
	
	/**
	 * Display levels.
	 */
	final static Integer DISPLAYLEVEL_ORDERITEM = new Integer(0);
	final static Integer DISPLAYLEVEL_ORDER = new Integer(1);
	final static Integer DISPLAYLEVEL_PRODUCT = new Integer(2);
	final static Integer DISPLAYLEVEL_ITEM = new Integer(3);
	final static Integer DISPLAYLEVEL_CONTRACT = new Integer(4);
}
