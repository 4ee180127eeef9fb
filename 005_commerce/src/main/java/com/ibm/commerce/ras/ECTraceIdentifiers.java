package com.ibm.commerce.ras;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Unique identifiers for identifying trace components.
 *
 */
public class ECTraceIdentifiers implements Serializable
{
       public static final String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";
        //-------------------------------------------------------------
        //                   Trace component Ids
        //-------------------------------------------------------------

        /**
         * Unique identifier for the server framework component.
         */
        public static final   long COMPONENT_SERVER              =    0;

        /**
         * Unique identifier for the catalog component.
         */
        public static final   long COMPONENT_CATALOG            =    1;

        /**
         * Unique identifier for the datasource component.
         */
        public static final   long COMPONENT_DATASOURCE         =    2;

        /**
         * Unique identifier for the orders component.
         */
        public static final   long COMPONENT_ORDER              =    3;

        /**
         * Unique identifier for the users and accounts component.
         */
        public static final   long COMPONENT_USER               =    4;

        /**
         * Unique identifier for the search component.
         */
        public static final   long COMPONENT_SEARCH             =    5;
        /**
         * Unique identifier for the command component.
         */
        public static final   long COMPONENT_COMMAND            =    6;

        /**
         * Unique identifier for the pvc component.
         */
        public static final   long COMPONENT_PVC                =    7;

        /**
         * Unique identifier for the command component.
         */
        public static final   long COMPONENT_CF                 =    8;

        /**
         * Unique identifier for the Negotiation Component.
         */
        public static final   long COMPONENT_NEGOTIATION        =    9;

        /**
         * Unique identifier for the Ras Component.
         */
        public static final   long COMPONENT_RAS             	=    10;
        
        /**
         * Unique identifier for the Db Component.
         */
        public static final   long COMPONENT_DB       	=    11;
        
        /**
         * Unique identifier for the metaphor Component.
         */
        public static final   long COMPONENT_METAPHOR           =    12;
        
        /**
         * Unique identifier for the external component.
         * This is the ID used by components outside of ECTrace.
         */
        public static final   long COMPONENT_EXTERN             =    13;
        
        /**
         * Unique identifier for the scheduler component.
         */
        public static final   long COMPONENT_SCHEDULER			=	 14;
        
        /**
         * Unique identifier for the Developer Tools Component.
         */
        public static final   long COMPONENT_DEVTOOLS          	=    15;
        
        /**
         * Unique identifier for the Tools Framework Component.
         */
        public static final   long COMPONENT_TOOLSFRAMEWORK     =    16;

        /**
         * Unique identifier for the Rules System Component.
         */
        public static final   long COMPONENT_RULESSYSTEM     	=    17;
        
        /**
         * Unique identifier for the Merchandising Solution Component.
         */
        public static final   long COMPONENT_MERCHANDISING      =    18;
        
        /**
         * Unique identifier for the Marketing Solution Component.
         */
        public static final   long COMPONENT_MARKETING          =    19;
        
        /**
         * Unique identifier for the Reporting Component.
         */
        public static final   long COMPONENT_REPORTING          =    20;
        
        /**
         * Unique identifier for the transport adapter component.
         */	

        public static final   long COMPONENT_TRANSPORT_ADAPTER	= 	 21;

        /**
         * Unique identifier for the SVT component
         */
       public static final   long COMPONENT_SVT = 22;

        /**
         * Unique identifier for the Performance Monitoring Component.
         */
        public static final   long COMPONENT_ZENNELIO         =    23;

        /**
         * Unique identifier for the Messaging service.
         */
        public static final long COMPONENT_MESSAGING =    24;
        
        /**
         * Unique identifier for the StoreOperations Component.
         */	
         public static final   long COMPONENT_STOREOPERATIONS   =    25;
         
        /**
         * Unique identifier for the CacheManager Component.
         */	
         public static final   long COMPONENT_CACHE			    =	 26;
         
         /**
         * Unique identifier for the Event Component.
         */
         public static final   long COMPONENT_EVENT = 27;

	 public static final   long COMPONENT_EJB = 28;
	/**
         * Unique identifier for the Currency Component.
         */
         public static final   long COMPONENT_CURRENCY = 29;
	/**
	 * Unique identifier for the CatalogTool component.
	 */
	public static final   long COMPONENT_CATALOGTOOL = 30;
	/**
	 * Unique identifier for the contract component.
	 */
	public static final   long COMPONENT_CONTRACT = 31;
	/**
	 * Unique identifier for the UBF component.
	 */
	public static final   long COMPONENT_UBF = 32;
	/**
	 * Unique identifier for the BI component.
	 */
	public static final   long COMPONENT_BI = 33;
	/**
	 * Unique identifier for the Inventory component.
	 */
	public static final   long COMPONENT_INVENTORY = 34;
	/**
	 * Unique identifier for the URL translation Filter.
	 */
	public static final   long COMPONENT_UTF = 35;
    /**
     * Unique identifier for the Internet Business Exchange component.
     */
    public static final   long COMPONENT_EXCHANGE = 37;
	/**
	 * Unique identifier for the RequestForQuote component.
	 */
	public static final   long COMPONENT_RFQ = 36;
	
	/**
	 * Unique identifier for the Access Control component.
	 */
	public static final   long COMPONENT_ACCESSCONTROL = 38;

	/**
	 * Unique identifier for the Access Control Unit Test component.
	 */
	public static final   long COMPONENT_AC_UNITTEST = 39;
	/**
	 *  Unique identifier for the order approval component.
	 */
	public static final long COMPONENT_APPROVAL = 40;

    public static final long COMPONENT_COLLABORATION = 41;   
    
    public static final long COMPONENT_EMAILACTIVITY = 42;

        /**
         * Unique identifier for all components.
         */
        public static final   long ALL_COMPONENTS             =	43;

    public static final Hashtable componentName = new Hashtable();

    static
    {
	    componentName.put("COMPONENT_SERVER",			new Long(0));
	    componentName.put("COMPONENT_CATALOG",			new Long(1));
	    componentName.put("COMPONENT_DATASOURCE",		new Long(2));
	    componentName.put("COMPONENT_ORDER",			new Long(3));
	    componentName.put("COMPONENT_USER",			new Long(4));
	    componentName.put("COMPONENT_SEARCH",			new Long(5));
	    componentName.put("COMPONENT_COMMAND",			new Long(6));
	    componentName.put("COMPONENT_PVC",			new Long(7));
	    componentName.put("COMPONENT_CF",				new Long(8));
	    componentName.put("COMPONENT_NEGOTIATION",		new Long(9));
	    componentName.put("COMPONENT_RAS",			    new Long(10));
	    componentName.put("COMPONENT_DB",		    	new Long(11));
	    componentName.put("COMPONENT_METAPHOR",			new Long(12));
	    componentName.put("COMPONENT_EXTERN",			new Long(13));
	    componentName.put("COMPONENT_SCHEDULER",		new Long(14));
	    componentName.put("COMPONENT_DEVTOOLS",			new Long(15));
	    componentName.put("COMPONENT_TOOLSFRAMEWORK",	new Long(16));
	    componentName.put("COMPONENT_RULESSYSTEM",		new Long(17));
	    componentName.put("COMPONENT_MERCHANDISING",	new Long(18));
	    componentName.put("COMPONENT_MARKETING",		new Long(19));
	    componentName.put("COMPONENT_REPORTING",		new Long(20));
	    componentName.put("COMPONENT_TRANSPORT_ADAPTER",new Long(21));
	    componentName.put("COMPONENT_SVT",				new Long(22));
	    componentName.put("COMPONENT_ZENNELIO",		new Long(23));
	    componentName.put("COMPONENT_MESSAGING",		new Long(24));
	    componentName.put("COMPONENT_STOREOPERATIONS",	new Long(25));
	    componentName.put("COMPONENT_CACHE",			new Long(26));
	    componentName.put("COMPONENT_EVENT",			new Long(27));
	    componentName.put("COMPONENT_EJB",			new Long(28));
	    componentName.put("COMPONENT_CURRENCY",		new Long(29));
	    componentName.put("COMPONENT_CATALOGTOOL",		new Long(30));
	    componentName.put("COMPONENT_CONTRACT",		new Long(31));
	    componentName.put("COMPONENT_UBF",			new Long(32));
	    componentName.put("COMPONENT_BI",				new Long(33));
	    componentName.put("COMPONENT_INVENTORY",		new Long(34));
	    componentName.put("COMPONENT_UTF",				new Long(35));
	    componentName.put("COMPONENT_RFQ",				new Long(36));
	    componentName.put("COMPONENT_EXCHANGE",			new Long(37));
	componentName.put("COMPONENT_ACCESSCONTROL",	new Long(38));
	componentName.put("COMPONENT_AC_UNITTEST",		new Long(39));
	componentName.put("COMPONENT_APPROVAL",			new Long(40));
    componentName.put("COMPONENT_COLLABORATION",    new Long(41));
    componentName.put("COMPONENT_EMAILACTIVITY",    new Long(42));
    }
}
