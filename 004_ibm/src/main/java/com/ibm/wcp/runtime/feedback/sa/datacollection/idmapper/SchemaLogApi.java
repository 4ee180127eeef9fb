/*
 * Wraps an ID mapper so that a request's hit tokens are mapped, stored as a hit and then
 * sessionized, in that order, each step gated on the previous one succeeding. Either public
 * constructor builds the mapper from a data source, then calls init(). init() fills the static
 * browser and platform match lists, each ending with a catch-all "Unknown" entry, and hands them
 * to the mapper. logInfo() and generateCorrelationId() delegate to the mapper and quietly do
 * nothing when it is null. Failures inside logInfo() are traced, never thrown to the caller.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcm.utils.Logger;
import com.ibm.wcp.runtime.feedback.sa.admin.share.IDNamePatternCombo;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBDataSource;

import java.util.ArrayList;
import java.util.Vector;

import javax.sql.DataSource;

public class SchemaLogApi implements ISchemaLogApi
{
	private static final String copyright = 
    	
      "Licensed Materials - Property of Example Corp\n" +
    	    
      "\n" +
    	      
      "5724-B88\n" +
    	       
      "\n" +
	   	    
      "\u00A9 Copyright Example Corp.  2001, 2002";

    //Required data
    private static ArrayList browsers;
    /**
     * Both match lists are static, so every instance shares them, and each init() call replaces
     * them for all instances.
     */
    private static ArrayList platforms;
    /**
     * Stays null only when the private constructor is used; every method that touches it checks
     * for null first and then does nothing.
     */
    private NewIDMapper idmapper;   

    private static final String MAPIDS_ERROR   =
      "Error mapping IDs.  mapIDs() exception. Exeception getMessage is: ";

    private static final String ADDHIT_ERROR   =
      "Error adding hits.  addHit() exception. Exeception getMessage is: ";

    /**
     * Used as the list capacity: the first NUMBROWSERS - 1 rows of the browser pattern table are
     * loaded, and the catch-all fills the last slot.
     */
    private static final int NUMBROWSERS   = 18;
    private static final int NUMPLATFORMS   = 35;
    private static final String UNKNOWN_MATCH    = "*";
    private static final String DEFAULT_UNKNOWN  = "Unknown";
    
    private String unknownBrowser;
    private String unknownPlatform;

    // Trace Variables
    private static String CLASSNAME            = null;    

    private static final String METHOD_CTOR             = "SchemaLogApi";
    private static final String METHOD_INIT             = "init";
    private static final String METHOD_LOGINFO          = "logInfo";
    private static final String METHOD_GENERATECORID    = "generateCorrelationId";
    private static final String METHOD_INITBROWSERS     = "initBrowsers";
    private static final String METHOD_INITPLATFORMS    = "initPlatforms";
    private static final String METHOD_LOOKUPBROWSER    = "lookupUnknownBrowser";
    private static final String METHOD_LOOKUPPLATFORM   = "lookupUnknownPlatform";
   
    /**
     * Trace level for the error messages in logInfo(); when it is not enabled, mapping and hit
     * failures leave no trace at all.
     */
    private static final long DEBUG = (long)1 << 13;
    
    /**
     * Forces WebMartConstants to load and run its static initialization before any instance
     * exists; any failure is swallowed, so construction still goes ahead.
     */
    static 
    {
        try 
        {
           Class.forName( "com.ibm.wcp.runtime.feedback.sa.webmart.WebMartConstants" );
        } 
        catch( Exception ex ) {}
    }                         

    /**
     * Builds no mapper and does not call init(), so an instance made this way has no match lists
     * and all its delegating calls return without effect.
     */
    private SchemaLogApi ()
    {
      if ( CLASSNAME == null )
      {
           // CLASSNAME is static and set only once, so every trace call uses the runtime class
           // name of the first instance constructed.
           CLASSNAME = getClass().getName();
      }

      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
           Logger.traceEntry( CLASSNAME, METHOD_CTOR );
      }
    
      //successful contruction
      if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
           Logger.traceExit( CLASSNAME, METHOD_CTOR );
      }

    }
    
    /**
     * Constructor.
     */
    public SchemaLogApi (DBDataSource ds)
    {
      if ( CLASSNAME == null )
      {
           CLASSNAME = getClass().getName();
      }

      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
           Logger.traceEntry( CLASSNAME, METHOD_CTOR, ds );
      }
    
      // The mapper must exist before init() runs, because init() only passes the match lists to a
      // non-null mapper.
      idmapper = new NewIDMapper(ds);  
      
      // Load Array Lists of browsers and platforms
      init();
		
      //successful contruction
      if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
           Logger.traceExit( CLASSNAME, METHOD_CTOR );
      }

    }
	

    /**
     * Constructor.
     */
    public SchemaLogApi (DataSource ds, String schemaName)
    {
      if ( CLASSNAME == null )
      {
           CLASSNAME = getClass().getName();
      }

      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
           Logger.traceEntry( CLASSNAME, METHOD_CTOR, ds );
      }
    
      // Same as the DBDataSource constructor, except that the mapper is given a plain DataSource
      // and a schema name.
      idmapper = new NewIDMapper(ds, schemaName);  
      
      // Load Array Lists of browsers and platforms
      init();
		
      //successful contruction
      if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
           Logger.traceExit( CLASSNAME, METHOD_CTOR );
      }

    }
	
	
    /**
     * Initializations.
     */
    public void init()
    {

      // Public and safe to call again, since each call builds fresh lists and passes them to the
      // mapper again.
      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
         Logger.traceEntry( CLASSNAME, METHOD_INIT );
      }
      
      // Load Arraylist of Browser Objects
      initBrowsers();

      // Lookup and Arraylist of Platform Object
      initPlatforms();
		
      // Set the match lists in IDMapper
      if (idmapper != null)
      {        
            // The lists are only handed over after both have been fully built, so the mapper never
            // sees a partly filled list.
            idmapper.setBrowsers( browsers );
		    idmapper.setPlatforms( platforms );
      }

      if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
         Logger.traceExit( CLASSNAME, METHOD_INIT );
      }

    } // end of init()  
	
    /**
     * Log request information.
     * @param tokens Hit token list or session record
     */
    public void logInfo(Vector tokens)
    {

      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
         Logger.traceEntry( CLASSNAME, METHOD_LOGINFO, tokens );
      }
	  
      // imro carries the mapped tokens from mapIDs() into addHit(), receives the hit and session
      // results, and is finally passed to sessionizeHit(). A null value at any stage skips every
      // later step.
      IDMapperReturnObject imro = null;
      HitReturnObject hro = null;
      boolean success = true;

      // server type passed to the ID mapper
	  int serverType = 32768;

      // serverType is always 32768 here and is passed unchanged to both mapIDs() and addHit().
      try
      {
         if (idmapper != null)
         {
            imro = idmapper.mapIDs( serverType, tokens);             

         }       
      }
      catch (Exception e)
      {
        if ( Logger.isTraceEnabled(DEBUG) )
        {
          Logger.trace(CLASSNAME, METHOD_LOGINFO, MAPIDS_ERROR + e.getMessage() );
        }
        success = false;
      }
      

      // addHit() runs only when mapIDs() did not throw; a null imro (no mapper) also skips it
      // inside the block.
      if (success)
      try
      {
         if (idmapper != null && imro != null)
         {
            hro = idmapper.addHit( serverType, imro.vecOfMappedTokens );
         }
         // The hit results are copied into imro so that sessionizeHit() receives the hit and
         // session IDs in a single object.
         if (hro != null)
         {
           // update mapper return object with session and hit IDs
           imro.hitTimestampObj = hro.hitTimestampObj;
           imro.lHitID = hro.lHitID;
           imro.lSessionID = hro.lSessionID;
           imro.iHitType = hro.iHitType;
           imro.bHitCorrelated = hro.bHitCorrelated;
         }
      }
      catch (Exception e)
      {
        if ( Logger.isTraceEnabled(DEBUG) )
        {
          Logger.trace(CLASSNAME, METHOD_LOGINFO, ADDHIT_ERROR + e.getMessage() );
        }
        success = false;
      }

      try
      {
         // Sessionizing needs all three: no earlier exception, a mapped result and a stored hit.
         // Its boolean result only updates the local flag, and logInfo() returns nothing to the
         // caller either way.
         if (success && idmapper != null && imro != null && hro != null)
         {
           success = idmapper.sessionizeHit( imro );
         }
      }
      catch (Exception e)
      {
        if ( Logger.isTraceEnabled(DEBUG) )
        {
          Logger.trace(CLASSNAME, METHOD_LOGINFO, ADDHIT_ERROR + e.getMessage() );
        }
        success = false;
      }
		
	  if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
         Logger.traceExit( CLASSNAME, METHOD_LOGINFO );
      }


    } // end of logInfo()

    /**
     * Generates a correlation identifier for a hit.
     * @return byte[] Unqiue identifier
     */    
    public byte[] generateCorrelationId()
    {
      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
         Logger.traceEntry( CLASSNAME, METHOD_GENERATECORID );
      }
	  
      // Stays null when there is no mapper, so callers must handle a null identifier.
      byte[] corId = null;
      if (idmapper != null)
      {    
        corId = idmapper.generateCorrelationId();         
      }	
	  
      if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
         Logger.traceExit( CLASSNAME, METHOD_GENERATECORID );
      }
	  
      return corId;
    } // end of generateCorrelationId()


	
    private void initBrowsers()
    {
      if ( Logger.isTraceEnabled(Logger.ENTRY) )
      {
         Logger.traceEntry( CLASSNAME, METHOD_INITBROWSERS );
      }
      // Example: NUMBROWSERS is 18, so rows 0 to 16 of browserNamePatterns are loaded and
      // "Unknown" with pattern "*" becomes entry 18. The table must have at least 17 rows, or an
      // ArrayIndexOutOfBoundsException is thrown.
      browsers = new ArrayList(NUMBROWSERS);
            
      unknownBrowser = lookupUnknownBrowser();
      
      for(int i = 0; i < (NUMBROWSERS - 1); i ++)
          browsers.add(new IDNamePatternCombo(
                ISchemaLogApi.browserNamePatterns[i][0],
                ISchemaLogApi.browserNamePatterns[i][1]));
          
      // Create Unknown Browser Object
      browsers.add(new IDNamePatternCombo(DEFAULT_UNKNOWN,
                          UNKNOWN_MATCH));
                     
      if ( Logger.isTraceEnabled(Logger.EXIT) )
      {
         Logger.traceExit( CLASSNAME, METHOD_INITBROWSERS );
      }
  
    } // end of initBrowsers()  


  private void initPlatforms()
  {
    if ( Logger.isTraceEnabled(Logger.ENTRY) )
    {
        Logger.traceEntry( CLASSNAME, METHOD_INITPLATFORMS );
    }
    // Example: NUMPLATFORMS is 35, so 34 rows of platformNamePatterns are loaded, then the
    // "Unknown" catch-all is added as entry 35.
    platforms = new ArrayList(NUMPLATFORMS);
    
    unknownPlatform = lookupUnknownPlatform();
    
    for(int i = 0; i < (NUMPLATFORMS - 1); i ++)
    {
        platforms.add(new IDNamePatternCombo(
              ISchemaLogApi.platformNamePatterns[i][0],
              ISchemaLogApi.platformNamePatterns[i][1]));
    }

    // Create Unknown Platform Object
    platforms.add(new IDNamePatternCombo(
             DEFAULT_UNKNOWN, UNKNOWN_MATCH));
             
    if ( Logger.isTraceEnabled(Logger.EXIT) )
    {
       Logger.traceExit( CLASSNAME, METHOD_INITPLATFORMS );
    }

  } // end of initPlatforms()

	private String lookupUnknownBrowser()
	{
	    if ( Logger.isTraceEnabled(Logger.ENTRY) )
    	{
       	    Logger.traceEntry( CLASSNAME, METHOD_LOOKUPBROWSER );
    	}
	     // Always returns DEFAULT_UNKNOWN; nothing is looked up.
	     String unknown = DEFAULT_UNKNOWN;
	   
	     
	    if ( Logger.isTraceEnabled(Logger.EXIT) )
    	{
       	    Logger.traceExit( CLASSNAME, METHOD_LOOKUPBROWSER );
    	}

	    return unknown;
	}


	
	
	private String lookupUnknownPlatform()
	{
	    if ( Logger.isTraceEnabled(Logger.ENTRY) )
    	{
       	    Logger.traceEntry( CLASSNAME, METHOD_LOOKUPPLATFORM );
    	}
	    // Like lookupUnknownBrowser(), this always yields DEFAULT_UNKNOWN.
	    String unknown = DEFAULT_UNKNOWN;

	     
	    if ( Logger.isTraceEnabled(Logger.EXIT) )
    	{
       	    Logger.traceExit( CLASSNAME, METHOD_LOOKUPPLATFORM );
    	}

	    return unknown;
	}
}// End SchemaLogApi class
