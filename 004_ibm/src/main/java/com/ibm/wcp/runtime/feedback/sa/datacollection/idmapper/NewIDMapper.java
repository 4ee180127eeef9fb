/*
 * Turns the parsed fields of one web log record into database tokens, gets their IDs through a
 * token locator, and then records the hit and its session. For each record a caller runs init (or
 * a constructor), then mapIDs, then addHit, then sessionizeHit. mapIDs calls mapID once per field
 * in vector order, checks the required resource-stem, IP and date bits, and builds an MD5-based
 * correlation ID from captured request bytes. addHit inserts the token vector through the hit
 * locator, and sessionizeHit hands the hit's details to the session locator. Per-record state
 * lives in instance fields, and the shared per-kind token objects are reused once resetTokens has
 * run. One lazily opened connection with auto-commit off is given to every locator, so an instance
 * serves one record at a time.
 */
package com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper;

import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiInteger;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.AsciiString;
import com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor.FieldTypeId;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValue;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaKeyValuePair;
import com.ibm.wcp.runtime.feedback.sa.external.parser.WsaParsedField;
import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.util.MillisCalendar;
import com.ibm.wcp.runtime.feedback.sa.util.TokenCache;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBDataSource;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBHitLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSQLCmdFactory;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBSessionLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBToken;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenAgent;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenCookie;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenGeneric;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenHTTP;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenIP;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenKVString;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocator;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenLocatorHelper;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenProtocol;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenRC;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenRefHost;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenRefURL;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenReferrer;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenResource;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBTokenUserid;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

import javax.sql.DataSource;

/**
 *
 * Converts an object into a number (ID).  Updates the corresponding relationship
 * into the database.
 *
 **/
public class NewIDMapper
{

    /** Logger Object for logging purpose */
    private static Logger logger = null;

    // fields
    private static final String NULL_IP = "000.00.000.00";// placeholder IP used when a record has none

    // bit flags used for checking that required fields are there or not:
    // 1 - stem & resource exist, 2 - ip address exists,
    // 4 - fid_date_time exists; 7 - all required fields; 8 - rid exists
    private static final int REQ_RESOURCE_STEM_RESOURCE_EXISTS = 0x01;

    /**
     * Set by the IP address case in mapID; a missing address there is replaced by NULL_IP, so any
     * record that carries an IP field at all gets this bit.
     */
    private static final int REQ_IPADDRESS_EXISTS = 0x02;

    /**
     * Set only by the date-time case (type 31), which also stores token_date for the year, month
     * and day written into the correlation buffer.
     */
    private static final int REQ_FID_DATETIME_EXISTS = 0x04;

    /**
     * Equals 0x07; mapIDs masks fieldsExist with it, so a record with IP and date but no resource
     * stem gives fieldsExist 6, and 6 & 7 is 6, not 7, so the record is rejected.
     */
    private static final int REQ_ALL_REQUIRED_FIELDS_EXIST = REQ_RESOURCE_STEM_RESOURCE_EXISTS | REQ_IPADDRESS_EXISTS
            | REQ_FID_DATETIME_EXISTS;

    /**
     * Recorded when a type 22 field supplies token_corrID; it is outside the required mask, so
     * records without it still pass the check in mapIDs.
     */
    private static final int REQ_RID_EXISTS = 0x08;

    /**
     * Bit set built up across all mapID calls for one record; only init clears it, so init has to
     * run between records or bits left from an earlier record would count towards the required
     * check.
     */
    private int fieldsExist = 0;

    // values to determine wheter to idMap the RESOURCE QUERY and COOKIE

    private static final int INCLUDE_NONE = 0;

    /**
     * init sets all three include flags to this value, so by default query strings, cookies and
     * referral parameters are all turned into tokens and looked up.
     */
    private static final int INCLUDE_ALL = 1;

    private static final int INCLUDE_SPECIFIC = 2;

    // save ID of token for referral host token, save off the locator helper for adding token later
    private long idMappedReferralHost = 0;

    /**
     * Non-zero once a referral resource (type 37, or 41 rewritten to 37) has been looked up; when
     * both this and idMappedReferralHost are non-zero, mapID looks up the combined referrer token
     * and sets both back to 0.
     */
    private long idMappedReferralResource = 0;

    /**
     * Locator helper returned with the referral host ID; it is handed on, together with that ID,
     * to the IDReferralResHostComboObj built for the referrer token.
     */
    private DBTokenLocatorHelper mappedTokenLocatorHelperRefHost = null;

    /**
     * Locator helper returned with the referral resource ID, handed on to the
     * IDReferralResHostComboObj in the same way as the host helper.
     */
    private DBTokenLocatorHelper mappedTokenLocatorHelperRefURL = null;

    // include flags for query parameters, cookies and referral parameters
    private int iIncludeParms = INCLUDE_NONE;

    private ArrayList arrayListWebAppPatterns = new ArrayList();

    /**
     * Checked when a cookie field (type 6) is mapped; INCLUDE_NONE drops the cookie token and
     * skips its database lookup, but the cookie pairs are still copied into allCookieKeyValues
     * first.
     */
    private int iIncludeCookies = INCLUDE_NONE;

    /**
     * Checked for referral query fields (type 38, or 42 rewritten to 38); INCLUDE_NONE drops the
     * token, while token_referral_parms is still captured for the correlation digest before the
     * check.
     */
    private int iIncludeRefParms = INCLUDE_NONE;

    private ArrayList arrayListRefPatterns = new ArrayList();

    // for internal use only
    private WsaKeyValue[] allCookieKeyValues;

    /**
     * Element-by-element copy of the query string's key/value array made in mapID; init sets it
     * back to null.
     */
    private WsaKeyValue[] allQueryStringKeyValues;

    /**
     * Resource stem bytes from type 34; generateCorrelationId writes it with no null check, which
     * is why the stem bit is part of the mask that mapIDs tests before calling it.
     */
    private byte[] allURLStem;

    /**
     * Bytes of the type 22 field, kept alongside the REQ_RID_EXISTS bit; init clears it for each
     * record.
     */
    private byte[] token_corrID;

    // browser/platform lists used to classify the user agent

    private ArrayList browsers;

    /**
     * Together with browsers, passed to IDMapperUtils.findBrowsersPlatforms for every user-agent
     * field; init does not touch either list, so they stay as last set by setBrowsers and
     * setPlatforms.
     */
    private ArrayList platforms;

    // token byte stream

    // useragent
    private byte[] token_userAgent;

    // ipadress
    private byte[] token_ipAddress;

    // referral prtocol
    private byte[] token_referral_protocol;

    // referral host protocol
    private byte[] token_referral_host;

    // referral resource protocol
    private byte[] token_referral_resource;

    // query string parms for refering hit
    private byte[] token_referral_parms;

    // query string parms for the hit itself
    private byte[] token_parms;

    // date
    private MillisCalendar token_date;

    /**
     * Single result object reused for every record: init clears its fields, mapID writes the
     * session identifier into it, and mapIDs stores the token vector in it and returns this same
     * instance, so a caller must finish with one result before the next mapIDs call.
     */
    private IDMapperReturnObject idMapperReturnObject = new IDMapperReturnObject();

    /**
     * Reused the same way for hits: addHit fills its IDs, type and timestamp and returns this
     * instance each time.
     */
    private HitReturnObject hitReturnObject = new HitReturnObject();

    /**
     * Reusable buffer for the bytes hashed into the correlation ID; generateCorrelationId resets
     * it first so nothing carries over, and 300 is only its starting capacity since it grows as
     * needed.
     */
    private ByteArrayOutputStream bosForCorrelation = new ByteArrayOutputStream(300);

    /**
     * Counter stamped on each key/value field that yields a token; mapIDs sets it to 0 for every
     * record and a type 23 field can overwrite it mid-record, so later key/value tokens continue
     * from that number.
     */
    private int iSequenceNumber;

    /**
     * The constructors build the token, hit and session locators from this factory using command
     * codes 1, 2 and 3.
     */
    private DBSQLCmdFactory dbSQLCmdFactory;

    /**
     * Compared with the argument to init to decide whether the factory and locators must be
     * rebuilt or only reset.
     */
    private DBDataSource dataSource;

    // underlying JDBC data source
    private DataSource fbkDataSource;

    /**
     * Used by mapID to look up or insert each token's ID; mapIDs gives it the shared connection
     * before mapping starts.
     */
    private DBTokenLocator dbTokenLocator;

    /**
     * Inserts the hit in addHit and is also handed to dbSessionLocator by sessionizeHit, so the
     * session step can see the last hit's state.
     */
    private DBHitLocator dbHitLocator;

    /**
     * Runs the session step in sessionizeHit; it gets its inputs from the caller's
     * IDMapperReturnObject rather than from fields of this class.
     */
    private DBSessionLocator dbSessionLocator;
    
    // database connection
    private Connection conn = null;

    // tokenCache and agents
    private TokenCache tokenCache = null;

    // Token helper helper class
    private DBTokenAgent dbTokenAgent = new DBTokenAgent();

    /**
     * Each per-kind token here is handed out by mapID for its field type while isReset reports
     * true; otherwise a fresh instance of the same kind is made, and resetTokens, called by init
     * and after each addHit, frees them for the next record.
     */
    private DBTokenCookie dbTokenCookie = new DBTokenCookie();

    private DBTokenHTTP dbTokenHTTP = new DBTokenHTTP();

    private DBTokenIP dbTokenIP = new DBTokenIP();

    private DBTokenKVString dbTokenKVString = new DBTokenKVString();

    private DBTokenProtocol dbTokenProtocol = new DBTokenProtocol();

    private DBTokenReferrer dbTokenReferrer = new DBTokenReferrer();

    private DBTokenRefHost dbTokenRefHost = new DBTokenRefHost();

    private DBTokenRefURL dbTokenRefURL = new DBTokenRefURL();

    private DBTokenResource dbTokenResource = new DBTokenResource();

    private DBTokenUserid dbTokenUserid = new DBTokenUserid();

    private DBTokenRC dbTokenRC = new DBTokenRC();

    /**
     * Declared as DBToken but built as a DBTokenKVString; serves referral query parameters (type
     * 38) apart from dbTokenKVString, which types 2 and 16 share.
     */
    private DBToken dbTokenResourceQuery = new DBTokenKVString();

    private DBToken dbTokenCookieAvail = new DBToken();

    private DBToken dbTokenJSP = new DBToken();

    private DBToken dbTokenConnReset = new DBToken();

    private DBToken dbTokenDateTime = new DBToken();

    private DBToken dbTokenByteCount = new DBToken();

    private DBToken dbTokenTimeTaken = new DBToken();

    private DBToken dbTokenNestedObjCount = new DBToken();

    /**
     * Shared by the key/value types 28 and 81 to 85; type 16 goes to dbTokenKVString instead.
     */
    private DBToken dbTokenAppData = new DBTokenKVString();

    private DBToken dbTokenCorrelation = new DBToken();

    private DBToken dbTokenSession = new DBToken();

    // batch
    private boolean batched = false;

    /**
     * Filled from getClass().getName() by whichever constructor runs first, and used by every
     * trace entry and exit call in the class.
     */
    private static String CLASSNAME = null;

    private static final String METHOD_CTOR = "NewIDMapper";

    private static final String METHOD_INIT = "init";

    private static final String METHOD_MAPIDS = "mapIDs";

    private static final String METHOD_MAPID = "mapID";

    private static final String METHOD_ADDHIT = "addHit";

    private static final String METHOD_GENERATECORID = "generateCorrelationID";

    private static final String METHOD_SESSIONIZEHIT = "sessionizeHit";

    private static final String METHOD_SETBROWSERS = "setBrowsers";

    private static final String METHOD_SETPLATFORMS = "setPlatforms";

    private static final String METHOD_RESETHELPERS = "resetHelpers";

    private static final String METHOD_RESETTOKENS = "resetTokens";

    private static final String METHOD_REMOVEHELPERS = "removeHelpers";

    private static final String METHOD_TRACE_WSAPF = "traceWsaParsedFields";

    /**
     * Trace level for the detailed debug output of traceWsaParsedFields, mapidDebug and
     * idmapperDebug, separate from level 4 used for entry and exit tracing.
     */
    private static final long DEBUG = 8192L;

    /**
     * Default constructor for the class IDMapper
     */
    private NewIDMapper()
    {
        // Only records the class name and traces; it creates no data source, factory or locators,
        // so the other methods, which use them, cannot work on an instance made this way.
        if (CLASSNAME == null)
        {
            CLASSNAME = getClass().getName();
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR);
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * Constructor that wraps a JDBC DataSource for the given schema.
     * The DataSource provides connectivity to the underlying database.
     *
     * @param aDataSource      DataSource to the database.
     * @param schemaName       schema that holds the tables.
     */
    public NewIDMapper(DataSource aDataSource, String schemaName)
    {

        // The logger is static and created once, by the first instance built through either public
        // constructor; later instances share it.
        if (logger == null)
        {
            logger = new Logger("com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.NewIDMapper",
                    "NewIDMapper");

        }

        if (CLASSNAME == null)
        {
            CLASSNAME = getClass().getName();
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR, aDataSource);
        }

        // The raw DataSource is kept in fbkDataSource and also wrapped in a DBDataSource that
        // carries the schema name for the SQL command factory.
        this.fbkDataSource = aDataSource;
        this.dataSource = new DBDataSource(aDataSource);
        this.dataSource.setSchema(schemaName);
        
        this.dbSQLCmdFactory = new DBSQLCmdFactory(dataSource);
        // The casts show command code 1 yields the token locator, 2 the hit locator and 3 the
        // session locator.
        this.dbTokenLocator = (DBTokenLocator) dbSQLCmdFactory.newSQLCmd(1);
        this.dbHitLocator = (DBHitLocator) dbSQLCmdFactory.newSQLCmd(2);
        this.dbSessionLocator = (DBSessionLocator) dbSQLCmdFactory.newSQLCmd(3);

        // resetHelpers has to come after the locators exist, because it calls resetHelper on the
        // session and hit locators as well as on every token.
        resetHelpers();

        // init receives the object just stored in dataSource, so its equality test normally keeps
        // the locators built above and only resets their needed fields.
        init(dataSource);

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }
    }

    /**
     * Constructor NewIDMapper that takes a DBDataSource as argument.
     * The DBDataSource provides connectivity to the underlying database.
     *
     * @param dbDataSource     DBDataSource to the database.
     */
    public NewIDMapper(DBDataSource dbDataSource)
    {

        if (logger == null)
        {
            logger = new Logger("com.ibm.wcp.runtime.feedback.sa.datacollection.idmapper.NewIDMapper",
                    "NewIDMapper");

        }

        if (CLASSNAME == null)
        {
            CLASSNAME = getClass().getName();
        }
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_CTOR, dbDataSource);
        }

        dataSource = dbDataSource;
        dbSQLCmdFactory = new DBSQLCmdFactory(dataSource);
        dbTokenLocator = (DBTokenLocator) dbSQLCmdFactory.newSQLCmd(1);
        dbHitLocator = (DBHitLocator) dbSQLCmdFactory.newSQLCmd(2);
        dbSessionLocator = (DBSessionLocator) dbSQLCmdFactory.newSQLCmd(3);

        resetHelpers();

        // Same order as the other constructor: locators first, then resetHelpers, then init with
        // the data source already stored.
        init(dbDataSource);

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_CTOR);
        }

    }

    /**
     * initializes the underlying classes (DBTokenLocatorHelper, TokenAgent,
     * etc)
     *
     * This method allows for reusing existing IDMapper objects instead of
     * forcing the user to create a new object of every call
     *
     * @param dbDataSource
     */
    public void init(DBDataSource dbDataSource)
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_INIT);
        }

        // if the dataSource is changing then change related db objects
        boolean switchedDB = false;
        // A different data source rebuilds the factory, token locator and hit locator and resets
        // all token helpers; the same one only clears the two locators' needed fields.
        if (!dataSource.equals(dbDataSource))
        {
            switchedDB = true;

            dataSource = dbDataSource;
            dbSQLCmdFactory = new DBSQLCmdFactory(dataSource);
            dbTokenLocator = (DBTokenLocator) dbSQLCmdFactory.newSQLCmd(1);
            dbHitLocator = (DBHitLocator) dbSQLCmdFactory.newSQLCmd(2);
            resetHelpers();
        }
        else
        {
            // reset fields on existing locators back to their initial state
            dbTokenLocator.resetNeededFields();
            dbHitLocator.resetNeededFields();
        }

        // re-init all the fields for this class
        fieldsExist = 0;

        // Referral pairing state is cleared so a host looked up for an earlier record cannot pair
        // with a resource from this one.
        idMappedReferralHost = 0;
        idMappedReferralResource = 0;
        mappedTokenLocatorHelperRefHost = null;
        mappedTokenLocatorHelperRefURL = null;

        allCookieKeyValues = null;
        allQueryStringKeyValues = null;
        allURLStem = null;

        // All three include flags return to INCLUDE_ALL; during mapping, the type 2 case sets
        // iIncludeParms to INCLUDE_ALL again and the type 34 case sets it to INCLUDE_NONE.
        iIncludeParms = INCLUDE_ALL;
        iIncludeRefParms = INCLUDE_ALL;
        iIncludeCookies = INCLUDE_ALL;
        arrayListWebAppPatterns.clear();
        arrayListRefPatterns.clear();

        token_corrID = null;

        // token byte stream
        token_ipAddress = null;
        token_referral_protocol = null;
        token_referral_host = null;
        token_referral_resource = null;
        token_referral_parms = null;
        token_parms = null;

        // The sequence counter restarts at 0 here as well as at the start of every mapIDs call.
        iSequenceNumber = 0;
        // IDMapperReturnObject
        idMapperReturnObject.returnCode = 0;
        // The shared return objects are cleared field by field instead of being replaced, so any
        // reference a caller kept to them now sees the cleared values.
        idMapperReturnObject.lHitID = 0;
        idMapperReturnObject.byteRealIP = null;
        idMapperReturnObject.byteRealUserID = null;
        idMapperReturnObject.byteRealUserAgent = null;
        idMapperReturnObject.byteSessionIdentifier = null;
        idMapperReturnObject.vecOfMappedTokens = null;
        idMapperReturnObject.hitTimestampObj = null;

        hitReturnObject.returnCode = 0;
        hitReturnObject.lHitID = 0;
        hitReturnObject.iHitType = 0;
        hitReturnObject.bHitCorrelated = false;
        hitReturnObject.hitTimestampObj = null;

        // set on tokens
        try
        {
            // A connection is opened at most once per data source; when the data source changes,
            // the old connection is closed and a new one is opened from the new data source.
            if (switchedDB && (conn != null))
            {
                Connection oldConn = conn;
                conn = null;
                oldConn.close();
            }
            if ((conn == null) && (dbDataSource != null))
            {
                //get the actual data source from the interface
                DataSource ads = dbDataSource.getDataSource();
                conn = ads.getConnection();
            }

            // resetTokens is inside the try, so if getConnection throws, this call does not reset
            // the tokens; the exception is only written to debug output and init returns normally.
            resetTokens();

        }
        catch (Exception e)
        {
            // the exception caught here comes from the DB layer code
            idmapperDebug(METHOD_INIT,
                    "Error getting connection.  Exception from DB layer code caught here.  Exception getMessage is: "
                            + e.getMessage());

            // debug exception trace
            if (logger.isDebugEnabled())
            {
                logger.debug(
                        "Error getting connection.  Exception from DB layer code caught here.  "
                        + "Exception getMessage is: " + e.getMessage(), e);
            }
        }
       

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_INIT);
        }
    }

    /**
     * Maps a single parsed field to a database token, looking up or inserting
     * its ID when the field type requires it.
     *
     * @param parsedField       field to be mapped to a ID
     *
     * @return the token to record with the hit, or null if the field is
     *         skipped or an error occurs
     */
    private DBToken mapID(WsaParsedField parsedField) throws Exception
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_MAPID);
        }

        try
        {
            // Stays 0 for looked-up tokens until the locator supplies the ID; the flag cases put
            // the field's Integer value here instead, which setID stores directly.
            long id = 0;
            // data type of the token object; 0 means look it up after the switch
            int objType = 0;
            // bMapID decides whether dbTokenLocator is queried, and bReturnToken whether mapID
            // hands the token back for the hit's vector; with both false a field is only captured
            // into instance state, as the RID, sequence number and session identifier are.
            boolean bMapID = true; // set to false for tokens that do not
            // require mapping
            boolean bReturnToken = true; // set true if this token is one we
            // are adding
            Object obj = null;
            // Left null for types with no case of their own (44 and the default), which makes the
            // code after the switch fall back to DBTokenGeneric.
            DBToken dbToken = null;
            // switch on the type
            switch (parsedField.type)
            {

            // Besides the token, the address bytes go into token_ipAddress for
            // generateCorrelationId and the IP bit is recorded.
            case 0:
                // FID_IPADDRESS
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_IPADDRESS");

                // if no ip address was found, set it to the null_ip
                if ((byte[]) parsedField.data == null)
                {
                    // A field with no data still gets NULL_IP, so both the token lookup and the
                    // correlation check see a non-empty address.
                    parsedField.data = NULL_IP.getBytes();
                }

                dbToken = dbTokenIP;
                // The shared dbTokenIP is reused only while isReset reports true; otherwise it was
                // already handed out since the last resetTokens, and a new DBTokenIP keeps that
                // earlier token from being overwritten.
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenIP();
                }
                objType = 1;
                token_ipAddress = (byte[]) parsedField.data;

                fieldsExist = fieldsExist | REQ_IPADDRESS_EXISTS;
                break;

            // These types give neither a token nor a database lookup; their data is dropped and
            // mapID returns null for them.
            case 1:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 25:
            case 26:
            case 27:
            case 33:
            case 99:
                // fields that are not stored with the hit
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + ";  IGNORE this type");
                bReturnToken = false;
                bMapID = false;
                break;

            // Query string: the key/value pairs are copied into allQueryStringKeyValues and the
            // raw pair string into token_parms, which feeds the correlation digest whether or not
            // the token is kept.
            case 2:
                // FID_RESOURCE_QUERY
                dbToken = dbTokenKVString;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenKVString();
                }
                objType = 4;
                // The flag is set to INCLUDE_ALL just before it is tested, so the query token is
                // kept and looked up here.
                iIncludeParms = INCLUDE_ALL;

                // this is internal use only. allQueryStringKeyValues
                allQueryStringKeyValues = new WsaKeyValue[((WsaKeyValuePair) parsedField.data).keyValue.length];
                for (int i = 0; i < ((WsaKeyValuePair) parsedField.data).keyValue.length;
                i++)
                {
                    allQueryStringKeyValues[i] = ((WsaKeyValuePair) parsedField.data).keyValue[i];
                }
                token_parms = ((WsaKeyValuePair) parsedField.data).keyValuePairString;

                if (iIncludeParms == INCLUDE_ALL)
                {
                    // all query parameters are included
                }
                else if (iIncludeParms == INCLUDE_NONE)
                {
                    bReturnToken = false;
                    bMapID = false;
                }
                else
                {
                    idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_RESOURCE_QUERY");
                }
                break;

            // The return code bytes are parsed to an int and passed on as an Integer, so the token
            // carries the number rather than the text; for example the bytes of "404" become 404.
            case 3:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_RETURN_CODE");

                dbToken = dbTokenRC;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenRC();
                }
                int iRC = AsciiInteger.parseInt(new AsciiString((byte[])parsedField.data));

                obj = new Integer(iRC);
                objType = 5;
                break;

            // The user-agent bytes are kept in token_userAgent and classified against browsers and
            // platforms; the resulting IDAgentTokenObj, not the raw bytes, becomes the token
            // object.
            case 5:
                // user agent
                dbToken = dbTokenAgent;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenAgent();
                }
                token_userAgent = (byte[]) parsedField.data;

                IDAgentTokenObj agentTokenObj = IDMapperUtils.findBrowsersPlatforms(
                        new AsciiString((byte[]) parsedField.data), this.browsers, this.platforms, null, null);
                obj = agentTokenObj;
                objType = 8;
                break;

            // Cookies follow the query-string pattern: pairs are copied into allCookieKeyValues
            // first, then iIncludeCookies decides whether the token is kept and looked up.
            case 6:
                // cookie
                dbToken = dbTokenCookie;

                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenCookie();
                }
                objType = 4;

                // this is internal use only. allCookieKeyValues
                allCookieKeyValues = new WsaKeyValue[((WsaKeyValuePair) parsedField.data).keyValue.length];
                for (int i = 0; i < ((WsaKeyValuePair) parsedField.data).keyValue.length;
                i++)
                {
                    allCookieKeyValues[i] = ((WsaKeyValuePair) parsedField.data).keyValue[i];
                }

                if (iIncludeCookies == INCLUDE_ALL)
                {
                    // all cookies are included
                }
                else if (iIncludeCookies == INCLUDE_NONE)
                {
                    bReturnToken = false;
                    bMapID = false;
                }
                else
                {
                    idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_COOKIE");
                }
                break;

            // Nothing is kept in instance state for the user ID; the raw bytes become the token
            // object and are looked up like the other data-type 1 tokens.
            case 8:
                dbToken = dbTokenUserid;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenUserid();
                }
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_USERID");
                objType = 1;
                break;

            // Passed to the database layer unchanged as a DBTokenHTTP; the bytes are turned into a
            // String here only for the debug text.
            case 14:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type
                        + "; No special processing for FID_RESOURCE_FUNCTION_TYPE, send to DB layer; Value = "
                        + new String((byte[]) parsedField.data));
                dbToken = dbTokenHTTP;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenHTTP();
                }
                objType = 1;
                break;

            // Byte count, time taken and nested object count share one pattern: data type 3, id 0
            // and no lookup, so the value travels in the token object and setID(0) is applied
            // after the switch.
            case 15:
                // byte count
                dbToken = dbTokenByteCount;

                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                objType = 3;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = one of the non-mapped tokens");

                id = 0;

                bMapID = false;
                break;

            case 17:
                // time taken
                dbToken = dbTokenTimeTaken;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                objType = 3;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = one of the non-mapped tokens");

                id = 0;

                bMapID = false;
                break;


            case 19:
                // nested object count
                dbToken = dbTokenNestedObjCount;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                objType = 3;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = one of the non-mapped tokens");

                id = 0;

                bMapID = false;
                break;

            // Key/value types 16, 28 and 81 to 85 take data type 4; the shared token is chosen
            // after the null-value scan below.
            case 16:
            case 28:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
                objType = 4;
                // skip the token if any key has no value
                WsaKeyValue[] wkv = ((WsaKeyValuePair) parsedField.data).keyValue;
                // One key with a null value drops the whole field: bReturnToken goes false and the
                // loop stops, so pairs a=1, b with no value, c=3 produce no token at all.
                for (int i = 0; i < wkv.length && bReturnToken; i++)
                {
                    if (wkv[i].value == null)
                    {
                        bReturnToken = false;
                    }
                }
                // Type 16 shares dbTokenKVString with the query string (type 2), so when both
                // appear in one record the second gets a new DBTokenKVString through the isReset
                // check.
                if (parsedField.type == 16)
                {
                    dbToken = dbTokenKVString;
                    if (dbToken.isReset() == false)
                    {
                        dbToken = new DBTokenKVString();
                    }
                    break;
                }
                dbToken = dbTokenAppData;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenKVString();
                }
                break;

            // The three flag types (18, 20, 21) carry an Integer whose value becomes the token's
            // ID directly, with no database lookup.
            case 18:
                // connection reset flag
                dbToken = dbTokenConnReset;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                objType = 5;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = one of Web Tracker flags");
                objType = 5;
                // Data that is not an Integer throws ClassCastException here, which the outer
                // catch of mapID turns into a null result.
                id = ((Integer) parsedField.data).intValue();
                bMapID = false;
                break;

            case 20:
                // JSP call flag
                dbToken = dbTokenJSP;

                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                objType = 5;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = one of Web Tracker flags");
                objType = 5;
                id = ((Integer) parsedField.data).intValue();
                bMapID = false;
                break;

            case 21:
                // cookies available flag
                dbToken = dbTokenCookieAvail;

                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                objType = 5;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = one of Web Tracker flags");
                objType = 5;
                id = ((Integer) parsedField.data).intValue();
                bMapID = false;
                break;

            // The RID bytes are only captured into token_corrID and the RID bit is set; no token
            // is returned.
            case 22:
                fieldsExist = fieldsExist | REQ_RID_EXISTS;
                token_corrID = (byte[]) parsedField.data;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_RID");
                bReturnToken = false;
                bMapID = false;
                break;

            // Overrides the running counter, so key/value tokens mapped after this field are
            // numbered from the given value; a value of 10 makes the next two key/value tokens 10
            // and 11.
            case 23:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_RID_SERIAL_NUMBER");
                iSequenceNumber = ((Integer) parsedField.data).intValue();
                bMapID = false;
                bReturnToken = false;
                break;

            // Written straight into the shared idMapperReturnObject, from which sessionizeHit
            // later reads byteSessionIdentifier.
            case 24:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_SESSION_ID");
                idMapperReturnObject.byteSessionIdentifier = (byte[]) parsedField.data;
                bReturnToken = false;
                bMapID = false;
                break;

            // Keeps the MillisCalendar in token_date for the correlation digest and sets the date
            // bit required by mapIDs; the token gets data type 2, id 0 and no lookup.
            case 31:
                // FID_DATETIME
                dbToken = dbTokenDateTime;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBToken();
                }
                token_date = (MillisCalendar) parsedField.data;
                objType = 2;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_DATETIME");
                id = 0;
                bMapID = false;
                fieldsExist = fieldsExist | REQ_FID_DATETIME_EXISTS;
                break;

            // Type 39 is rewritten to 35 in the field itself and continues into case 35, which
            // continues into 32; 39 and 35 set token_referral_protocol, all three end as a
            // DBTokenProtocol of data type 1, and the token's type becomes 35 for 39.
            case 39:
            	// intentional flow through, stored as type 35
                parsedField.type = 35;
            case 35:
            	token_referral_protocol = (byte[]) parsedField.data;
            // Type 32 enters here directly and leaves token_referral_protocol untouched.
            case 32:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type
                        + " = one of the protocols;  No special processing for Protocols, send to DB layer; Value="
                        + new String((byte[]) parsedField.data));
                dbToken = dbTokenProtocol;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenProtocol();
                }
                objType = 1;
                break;

            // The stem is wrapped in an IDResourceTokenObj with resourceType 2, and objType is
            // reassigned from 1 to 6, so 6 is the data type the token carries.
            case 34:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_RESOURCE_STEM_RESOURCE");
                dbToken = dbTokenResource;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenResource();
                }
                objType = 1;
                // allURLStem and the stem bit are what let generateCorrelationId run; a record
                // without type 34 fails the required-field check first.
                allURLStem = (byte[]) parsedField.data;
                fieldsExist = fieldsExist | REQ_RESOURCE_STEM_RESOURCE_EXISTS;

                IDResourceTokenObj resourceTokenObj = new IDResourceTokenObj();
                resourceTokenObj.resource = (byte[]) parsedField.data;
                resourceTokenObj.resourceType = 2;
                obj = resourceTokenObj;
                objType = 6; //using IDResourceTokenObj here as a message passing device, this object does not make sense to add to the db

                // This sets iIncludeParms to INCLUDE_NONE, but the type 2 case assigns INCLUDE_ALL
                // before testing it, so a query field later in the same record is still kept.
                iIncludeParms = INCLUDE_NONE;

                break;

            // Referral host: token_referral_host feeds the digest, and after lookup the ID and
            // helper are saved for pairing while this token itself is not returned.
            case 36:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_REFERRAL_STEM_HOST");
                dbToken = dbTokenRefHost;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenRefHost();
                }
                token_referral_host = (byte[]) parsedField.data;
                objType = 1;
                break;

            // Type 41 is rewritten to 37 so that the check after the lookup, which tests only for
            // 37, treats it as a referral resource.
            case 41:
            	// intentional flow through, stored as type 37
                parsedField.type = 37;
            case 37:
            	token_referral_resource = (byte[]) parsedField.data;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type
                        + " = FID_REFERRAL_STEM_RESOURCE");
                dbToken = dbTokenRefURL;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenRefURL();
                }
                objType = 1;
                break;

            // Type 42 is rewritten to 38 and handled as a referral query from here on, including
            // the token type it is stored under.
            case 42:
            	// intentional flow through, stored as type 38
                parsedField.type = 38;
            case 38:
                dbToken = dbTokenResourceQuery;

                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenKVString();
                }
                objType = 4;
                // Only a non-null pair sets token_referral_parms, so the digest includes referral
                // parameters only when the field carried them.
                if (parsedField.data != null)
                {
                	token_referral_parms = ((WsaKeyValuePair) parsedField.data).keyValuePairString;
                }

                if (iIncludeRefParms == INCLUDE_ALL)
                {
                    // all referral parameters are included
                }
                else if (iIncludeRefParms == INCLUDE_NONE)
                {
                    bReturnToken = false;
                    bMapID = false;
                }
                break;

            // Handled like type 36: after lookup its ID is saved as the referral host, which is
            // why the later check tests both 36 and 40.
            case 40:
                dbToken = dbTokenRefHost;
                if (dbToken.isReset() == false)
                {
                    dbToken = new DBTokenRefHost();
                }
                token_referral_host = (byte[]) parsedField.data;
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type
                        + " = FID_INTERNAL_REFERRAL_STEM_HOST");
                objType = 1;
                break;

            // No token, data type or object is chosen, so the code after the switch looks up the
            // data type and uses DBTokenGeneric, as for the default case.
            case 44:
                idmapperDebug(METHOD_MAPID, "Token type = " + parsedField.type + " = FID_PRIVACY_ID");
                break;

            default:
                break;

            } // end switch

            // Everything below runs only for fields still marked for return; the referral host and
            // resource cases clear that flag later, after their lookup has run.
            if (bReturnToken)
            {
                // look up the data type for types not handled above
                if (objType == 0)
                {
                    // FieldTypeId's table supplies the data type for fields no case set; a type
                    // missing from the table is treated as key/value data (4).
                    Integer n = (Integer) FieldTypeId.FID_OBJ_TYPE_LOOKUP_TABLE.get(new Integer(parsedField.type));
                    if (n == null)
                    {
                        objType = 4;
                    }
                    else
                    {
                        objType = n.intValue();
                    }
                }

                // returning the generic token for new token types
                if (dbToken == null)
                {
                    // Types with no dedicated token get the DBTokenGeneric instance for their type
                    // number.
                    dbToken = DBTokenGeneric.getInstance(parsedField.type);
                }

                // The chosen token is reset before being filled, so no value from its earlier use
                // remains alongside the new type, object and data type.
                dbToken.reset();

                dbToken.setTokenType(parsedField.type);
                // Cases that pre-parsed their data (return code, user agent, resource stem) pass
                // that object; every other case passes the raw field data.
                if (obj == null)
                {
                    dbToken.setTokenObject(parsedField.data);
                }
                else
                {
                    // for tokens that have pre-parsed values
                    // we pass in that object
                    dbToken.setTokenObject(obj);
                }
                dbToken.setObjectDataType(objType);

                // key/value tokens carry the running sequence number
                if (objType == 4)
                {
                    ((WsaKeyValuePair) parsedField.data).iSequenceNumber = iSequenceNumber;
                    // The counter is stored on the parsed field and then advanced, so the first
                    // key/value token of a record gets 0 and the next 1; fields dropped earlier
                    // consume no number.
                    iSequenceNumber++;
                }

                // query the database to get the ID
                if (bMapID)
                {
                    // The locator takes the token, runs its query and returns a token carrying the
                    // database ID; that object replaces dbToken, and its ID goes into id, which is
                    // later written back to parsedField.id.
                    dbTokenLocator.setValue(dbToken);

                    dbTokenLocator.setExecutionAttributes(1L); // execute a query
                    // to the db
                    try
                    {
                        dbTokenLocator.execute(); // execute a query to the db
                        // get back the locator ID
                        dbToken = dbTokenLocator.getValue();
                        id = dbToken.getID();

                        // save the ID of the token if this is referral host, stash away the locator also
                        if (parsedField.type == 36
                                || parsedField.type == 40)
                        {
                            // A host (36 or 40) or resource (37) keeps its ID and locator helper
                            // for pairing and is not returned on its own.
                            idMappedReferralHost = dbToken.getID();
                            mappedTokenLocatorHelperRefHost = dbToken.getHelper();

                            // not returned on its own, only as part of the referrer pair below
                            bReturnToken = false;
                        }

                        // save the ID of the token if this is referral resource
                        if (parsedField.type == 37)
                        {
                            idMappedReferralResource = dbToken.getID();
                            mappedTokenLocatorHelperRefURL = dbToken.getHelper();

                            // not returned on its own, only as part of the referrer pair below
                            bReturnToken = false;
                        }

                        // if both tokens found  the mapped tokens, then add
                        // DBtokenReferral to db

                        if (idMappedReferralHost != 0
                                && idMappedReferralResource != 0)
                        {
                            // Once both halves of a referrer are known, in either order, a
                            // combined referrer token (type 54, data type 7) is looked up from the
                            // two IDs and helpers and returned for the second half; host then
                            // resource returns nothing for the host and the referrer token for the
                            // resource.
                            IDReferralResHostComboObj comboObj = new IDReferralResHostComboObj();
                            comboObj.idMappedReferralHost = idMappedReferralHost;
                            comboObj.idMappedReferralResource = idMappedReferralResource;
                            comboObj.refHostLocatorHelper = mappedTokenLocatorHelperRefHost;
                            comboObj.refURLLocatorHelper = mappedTokenLocatorHelperRefURL;
                            dbToken = dbTokenReferrer;
                            // dbTokenReferrer is the shared instance and is not reset on this
                            // path, so its ID is set to 0 before it is filled for the new lookup.
                            dbToken.setID(0);
                            dbToken.setTokenType(54);
                            dbToken.setTokenObject(comboObj);
                            dbToken.setObjectDataType(7);
                            dbTokenLocator.setValue(dbToken);
                            dbTokenLocator.setExecutionAttributes(1L); // execute a query
                            dbTokenLocator.execute(); // execute a query to the db
                            // reset the referral as processed
                            idMappedReferralHost = 0;
                            idMappedReferralResource = 0;
                            // set bReturnToken to true if the referral host and
                            // referral resource have been found and db pair added
                            bReturnToken = true;
                        }
                    }
                    catch (Exception e)
                    {
                        // The database error is rethrown here, but the outer catch of mapID
                        // receives it and returns null, so mapIDs treats the field as skipped.
                        if (logger.isDebugEnabled())
                        {
                            logger.debug(
                                    "Error adding token.  Exception from DBlayer caught here, re-throwing exception to "
                                            + "caller.  Exeception getMessage is: " + e.getMessage(), e);
                        }
                        throw e; // throw the exception
                    }
                }
                else
                {
                    // Fields that skip the lookup take the ID prepared in the switch: 0 for counts
                    // and the date, the Integer value for the flag types.
                    dbToken.setID(id); // set the id as the field
                }

                // set the id on output parm
                parsedField.id = id;
            }

            if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
            {
                com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_MAPID);
            }

            if (bReturnToken)
            {
                return dbToken;
            }
            return null;

        } // end of try

        catch (Exception e)
        {
            // Any exception, including the rethrown database error and cast errors from unexpected
            // data, ends here; mapID then returns null and mapIDs leaves the field out of the
            // vector.
            if (logger.isDebugEnabled())
            {
                logger.debug("mapIDs(): exception = " + e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * Maps every parsed field of a record to tokens, checks that the required
     * fields are present and generates the correlation ID.
     *
     * @param parmServerType        record type
     * @param vecOfWsaParsedField   Vector of WsaParsedField objects
     *
     * @return the IDMapperReturnObject holding the mapped tokens, or null if
     *         required fields are missing
     */

    public IDMapperReturnObject mapIDs(int parmServerType, Vector vecOfWsaParsedField) throws Exception
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_MAPIDS);
        }

        // This is just a debug method to output the contents of the vector
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(DEBUG))
        {
            traceWsaParsedFields(vecOfWsaParsedField);
        }

        Vector vecOfMappedTokens = new Vector(vecOfWsaParsedField.size() + 1); // set the intial size to be one bigger then the
        // size of the vecOfwsaParsedfield vec to allow
        // for prpding a hit object to the returned vector
        // by the caller
        iSequenceNumber = 0;
        boolean bSequenceSpecified = false;

        boolean bReturnCodeFound = false;

        // iterate through the Vec while mapping to IDs and adding to context
        try
        {
            // Opens the shared connection through the token locator's data source if init did not
            // manage to open one.
            if (conn == null)
            {

                DBDataSource dbSource = null;

                dbSource = dbTokenLocator.getDataSource();
                DataSource ads = dbSource.getDataSource();
                conn = ads.getConnection();

            }

            // Auto-commit is turned off and the same connection is given to the token locator; no
            // commit is issued anywhere in this class.
            if (conn != null)
            {
                // If a conn object exists, use dont autocommit for
                // handling transactions
                conn.setAutoCommit(false);
                dbTokenLocator.setConnection(conn);

            }

            // Null entries are skipped and the rest are mapped in vector order, which matters
            // because later fields depend on state set by earlier ones: the sequence counter,
            // referral pairing and the include flags.
            for (int i = 0; i < vecOfWsaParsedField.size(); i++)
            {
                // hanlde possible null values
                if (vecOfWsaParsedField.elementAt(i) != null)
                {
                    DBToken mappedDBToken = mapID((WsaParsedField) (vecOfWsaParsedField.elementAt(i)));

                    if (mappedDBToken != null)
                    {
                        vecOfMappedTokens.addElement(mappedDBToken);
                    }
                }

            }
            // check that the fields required for processing exist
            int requiredFields = 0;

            requiredFields = REQ_ALL_REQUIRED_FIELDS_EXIST;

            // Example: fieldsExist 0x0B (stem, IP, RID) lacks the date bit, and 0x0B & 0x07 is
            // 0x03, not 0x07, so null is returned before any correlation ID is made, even though
            // tokens may already have been looked up.
            if ((fieldsExist & requiredFields) != requiredFields)
            {
                IDMapperException e = new IDMapperException(1);
                idmapperDebug(METHOD_MAPIDS, "Required fields missing: Record type = "
                        + parmServerType);
                return null;
            }

            // Runs only after the required-field check, which guarantees that token_ipAddress,
            // allURLStem and token_date are set for the digest.
            generateCorrelationId();

            idMapperReturnObject.vecOfMappedTokens = vecOfMappedTokens;

        }
        catch (Exception e)
        {
            // debug exception trace
            if (logger.isDebugEnabled())
            {
                // An exception while connecting or mapping is logged and null is returned.
                logger.debug("mapIDs(): exception = " + e.getMessage(), e);
            }
            return null;
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_MAPIDS);
        }

        // The same idMapperReturnObject instance is returned on every successful path, so its
        // contents change with the next record.
        return idMapperReturnObject;
    }

    /*
       * Will return a bytestream for the correlationID.
       */
    public byte[] generateCorrelationId()
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_GENERATECORID);
        }

        byte[] byteCorrelationID = null;

        try
        {
            // MD5 digest over the concatenated request bytes; the result is 16 bytes long.
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");

            // The buffer is shared across calls and must be emptied before the new bytes are
            // written.
            bosForCorrelation.reset();

            // check to see if IPADDRESS exists; this is required for correlation

            if ((token_ipAddress == null)
                    || (token_ipAddress.length == 0))
            {
                // A missing or empty address ends generation with null; the IDMapperException is
                // created only for its message text in the debug line.
                IDMapperException e = new IDMapperException(1);
                idmapperDebug(METHOD_GENERATECORID,
                        "Correlation ID generation error.  IP does not exist in record: "
                                + e.getMessage());
                return null;
            }

            // The write order fixes the digest: IP, stem, then whichever of query, referral
            // protocol, referral host, referral resource and referral query are present, then
            // year, month and day; absent parts add no bytes.
            bosForCorrelation.write(token_ipAddress);

            // Written with no null check; mapIDs calls this only once the stem bit is set, which
            // guarantees allURLStem is present.
            bosForCorrelation.write(allURLStem);

            if (token_parms != null)
            {
            	bosForCorrelation.write(token_parms);
            }

            if (token_referral_protocol != null)
            {
            	bosForCorrelation.write(token_referral_protocol);
            }

            if (token_referral_host != null)
            {
            	bosForCorrelation.write(token_referral_host);
            }

            if (token_referral_resource != null)
            {
            	bosForCorrelation.write(token_referral_resource);
            }

            if (token_referral_parms != null)
            {
            	bosForCorrelation.write(token_referral_parms);
            }

            // Only the date part goes in, so the same request from the same address on the same
            // day gives the same ID whatever the time of day.
            bosForCorrelation.write(token_date.getYear());
            bosForCorrelation.write(token_date.getMonth());
            bosForCorrelation.write(token_date.getDayOfMonth());

            // Convert the output stream to bytearray
            byteCorrelationID = bosForCorrelation.toByteArray();

            idmapperDebug(METHOD_GENERATECORID, "About to generate Correlation ID from:  "
                    + new String(byteCorrelationID));

            // The buffered bytes are replaced by their MD5 digest, which then becomes the
            // correlation ID after the bit shift below.
            byteCorrelationID = msgDigest.digest(byteCorrelationID);

            // shift each byte of the digest left by one bit
            for (int i = 0; i < byteCorrelationID.length; i++)
            {
                // Each byte is shifted left one bit and cast back, dropping the top bit and
                // clearing the lowest, so every byte ends up even: 0x81 becomes 0x02 and 0x7F
                // becomes 0xFE.
                byteCorrelationID[i] = (byte) (byteCorrelationID[i] << 1);
            }

            idmapperDebug(METHOD_GENERATECORID, "Correlation ID generated:  "
                    + new String(byteCorrelationID));

        }
        catch (Exception e)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("mapIDs():  Correlation ID generation error: " + e.getMessage(), e);
            }
            // Any failure, such as an unavailable MD5 algorithm or a null stem or date reaching
            // the writes, gives null instead of a partial ID.
            return null;
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_GENERATECORID);
        }

        return byteCorrelationID;
    }

    /**
     * add to context method, that takes a int, and a vector of mappedtokens as argument.
     *
     * @param parmServerType int type of hit
     * @param vecOfMappedTokens       Vector of mapped tokens for the hit
     * @return HitReturnObject holding the hit and session IDs, or null if the hit could not be added
     * @exception Exception thrown if an error while inserting into the context occurs
     */
    public HitReturnObject addHit(int parmServerType, Vector vecOfMappedTokens) throws Exception
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_ADDHIT, new Integer(parmServerType), vecOfMappedTokens);
        }
        // Delegates with checkDuplicate false, so the hit locator runs with execution attribute 8.
        return addHit(parmServerType, vecOfMappedTokens, false);
    }

    /**
     * add to context method, that takes a int, and a vector of mappedtokens as argument.
     *
     * @param parmServerType int type of hit
     * @param vecOfMappedTokens       Vector of mapped tokens for the hit
     * @param checkDuplicate          whether the hit locator runs in duplicate-checking mode
     * @return HitReturnObject holding the hit and session IDs, or null if the hit could not be added
     * @exception Exception thrown if an error while inserting into the context occurs
     */
    public HitReturnObject addHit(int parmServerType,
                                  Vector vecOfMappedTokens,
                                  boolean checkDuplicate) throws Exception
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_ADDHIT);
        }

        try
        {
            // Same lazy connection as mapIDs, opened through the hit locator's data source if
            // still missing, and shared by all three locators once set.
            if (conn == null)
            {

                DBDataSource dbSource = null;

                dbSource = dbHitLocator.getDataSource();
                DataSource ads = dbSource.getDataSource();
                conn = ads.getConnection();

            }

            if (conn != null)
            {
                // If a conn object exists, use dont autocommit for
                // handling transactions
                conn.setAutoCommit(false);
                dbHitLocator.setConnection(conn);
            }

            // The hit locator receives the hit type and the token vector passed in by the caller.
            dbHitLocator.setHitType(parmServerType);
            dbHitLocator.setListofTokens(vecOfMappedTokens);

            // checkDuplicate selects execution attribute 1 instead of 8 for the hit locator.
            if (checkDuplicate)
            {
                dbHitLocator.setExecutionAttributes(1L);
            }
            else
            {
                dbHitLocator.setExecutionAttributes(8L);
            }

            try
            {
                dbHitLocator.execute();
            }
            catch (Exception e)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug(
                            "Error adding hit.  Exception from DB layer code caught here.  "
                                    + "Exeception getMessage is: " + e.getMessage(), e);
                }
                // On an insert failure null is returned at once, so resetTokens is skipped and the
                // shared tokens stay in their used state until the next init or successful addHit.
                return null;
            }

            // The hit ID, type, session ID and timestamp are copied from the locator into the
            // shared hitReturnObject, overwriting the values from the previous hit.
            hitReturnObject.lHitID = dbHitLocator.getHitID();
            hitReturnObject.iHitType = dbHitLocator.getHitType();
            hitReturnObject.lSessionID = dbHitLocator.getSessionID();
            hitReturnObject.hitTimestampObj =  dbHitLocator.getHitTimeStamp();

        }
        catch (Exception e)
        {
            // debug exception trace
            idmapperDebug(METHOD_ADDHIT, "Exception = " + e.getMessage());
            logger.logERROR(e);
            resetTokens();
            return null;
        } //end of function

        // Resetting the per-kind tokens here lets mapID reuse the shared instances for the next
        // record; after a logged exception from the outer try, the catch above resets them.
        resetTokens();

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_ADDHIT);
        }
        return hitReturnObject;
    }

    /*
       * Will sessionize the hit.
       */
    public boolean sessionizeHit(IDMapperReturnObject idMapperReturnObjectParm)
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_SESSIONIZEHIT, idMapperReturnObjectParm);
        }

        long sessionID = 0;
        // The token vector, like every other session input here, comes from the caller's
        // IDMapperReturnObject rather than from state kept by this class.
        Vector vecOfMappedTokens = idMapperReturnObjectParm.vecOfMappedTokens;

        try
        {
            if (conn == null)
            {

                DBDataSource dbSource = null;

                dbSource = dbSessionLocator.getDataSource();
                DataSource ads = dbSource.getDataSource();
                conn = ads.getConnection();

            }

            if (conn != null)
            {
                // If a conn object exists, use dont autocommit for
                // handling transactions
                conn.setAutoCommit(false);
                dbSessionLocator.setConnection(conn);
            }

            // All session inputs come from the argument: correlation flag, session ID, real IP,
            // user ID and user agent, hit ID, tokens, timestamp and hit type.
            dbSessionLocator.setHitCorrelated(idMapperReturnObjectParm.bHitCorrelated);
            dbSessionLocator.setSessionID(idMapperReturnObjectParm.lSessionID);

            // A zero-length session identifier is treated like null, so the session locator never
            // receives an empty array.
            if (!(idMapperReturnObjectParm.byteSessionIdentifier == null || idMapperReturnObjectParm.byteSessionIdentifier.length
                    == 0))
            {
                dbSessionLocator.setSessionIdentifier(idMapperReturnObjectParm.byteSessionIdentifier);
            }
            else
            {
                dbSessionLocator.setSessionIdentifier(null);
            }

            dbSessionLocator.setIP(idMapperReturnObjectParm.byteRealIP);
            dbSessionLocator.setUserID(idMapperReturnObjectParm.byteRealUserID);
            dbSessionLocator.setUserAgent(idMapperReturnObjectParm.byteRealUserAgent);
            dbSessionLocator.setHitID(idMapperReturnObjectParm.lHitID);
            dbSessionLocator.setListOfTokens(vecOfMappedTokens);
            dbSessionLocator.setHitTimestamp(idMapperReturnObjectParm.hitTimestampObj);

            // A new default search object is wired both ways on each call: the locator holds the
            // search object and the search object holds the locator.
            WsaSessionSearchDefaultImpl ourSearchInterface = new WsaSessionSearchDefaultImpl();
            dbSessionLocator.setSessionLocatorObj(ourSearchInterface);
            ourSearchInterface.setSessionLocator(dbSessionLocator);

            dbSessionLocator.setHitType(idMapperReturnObjectParm.iHitType);
            // The hit locator used by addHit is passed in, so the session step sees that locator's
            // state from the last hit added on this instance.
            dbSessionLocator.setHitLocator(dbHitLocator);

            try
            {
                dbSessionLocator.execute();

                if (batched && dbHitLocator.isCorrelated())
                {
                }
            }
            catch (Exception e)
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug(
                            "Error adding session.  Exception from DB layer code caught here.  "
                                    + "Exeception getMessage is: " + e.getMessage(), e);
                }
                // A failure in the session step returns false; an error while preparing, such as
                // opening the connection, is logged and also returns false.
                return false;
            }
        }
        catch (Exception e)
        {
            // debug exception trace
            logger.logERROR(e);
            return false;
        }

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_SESSIONIZEHIT);
        }
        return true;
    }

    /**
     * set Browsers list used to classify the user agent
    **/
    public void setBrowsers(ArrayList browserList)
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_SETBROWSERS, browserList);
        }
        // Stored by reference; mapID hands this list to findBrowsersPlatforms for every user-agent
        // field until it is replaced.
        browsers = browserList;
    }

    /**
     * set Platforms list used to classify the user agent
     */
    public void setPlatforms(ArrayList platformList)
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_SETPLATFORMS, platformList);
        }
        // Stored by reference and used with browsers when classifying user agents; init leaves it
        // unchanged.
        platforms = platformList;
    }

    /**
     * Reset all tokens before makeing use
     *
     */
    private void resetTokens()
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_RESETTOKENS);
        }

        // Called from init and after each addHit, so the shared instances can be handed out again
        // by mapID for the next record instead of new ones being made.
        dbTokenAgent.reset();
        dbTokenCookie.reset();
        dbTokenHTTP.reset();
        dbTokenIP.reset();
        dbTokenKVString.reset();
        dbTokenProtocol.reset();
        dbTokenReferrer.reset();
        dbTokenRefHost.reset();
        dbTokenRefURL.reset();
        dbTokenResource.reset();
        dbTokenUserid.reset();
        dbTokenRC.reset();

        dbTokenResourceQuery.reset();
        dbTokenCookieAvail.reset();
        dbTokenJSP.reset();
        dbTokenConnReset.reset();
        dbTokenDateTime.reset();
        dbTokenByteCount.reset();
        dbTokenTimeTaken.reset();
        dbTokenNestedObjCount.reset();
        dbTokenAppData.reset();
        dbTokenCorrelation.reset();

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_RESETTOKENS);
        }
    }

    /**
     * Reset all tokens helpers before makeing use
     *
     */
    private void resetHelpers()
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_RESETHELPERS);
        }

        // Resets the helper of each shared token; init calls this again only when the data source
        // changes.
        dbTokenAgent.resetHelper();
        dbTokenCookie.resetHelper();
        dbTokenHTTP.resetHelper();
        dbTokenIP.resetHelper();
        dbTokenKVString.resetHelper();
        dbTokenProtocol.resetHelper();
        dbTokenReferrer.resetHelper();
        dbTokenRefHost.resetHelper();
        dbTokenRefURL.resetHelper();
        dbTokenResource.resetHelper();
        dbTokenUserid.resetHelper();
        dbTokenRC.resetHelper();

        dbTokenResourceQuery.resetHelper();
        dbTokenCookieAvail.resetHelper();
        dbTokenJSP.resetHelper();
        dbTokenConnReset.resetHelper();
        dbTokenDateTime.resetHelper();
        dbTokenByteCount.resetHelper();
        dbTokenTimeTaken.resetHelper();
        dbTokenNestedObjCount.resetHelper();
        dbTokenAppData.resetHelper();
        dbTokenCorrelation.resetHelper();


        // reset the helpers for the session and hit locators
        dbSessionLocator.resetHelper(batched);
        // The hit and session locators get the batched flag, which no code in this class sets to
        // anything but false.
        dbHitLocator.resetHelper(batched);

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_RESETHELPERS);
        }
    }

    /**
     * Removes the helpers associated with all tokens
     *
     */
    private void removeHelpers()
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.ENTRY))
        {
            com.ibm.wcm.utils.Logger.traceEntry(CLASSNAME, METHOD_REMOVEHELPERS);
        }

        dbTokenAgent.removeHelper();
        dbTokenCookie.removeHelper();
        dbTokenHTTP.removeHelper();
        dbTokenIP.removeHelper();
        dbTokenKVString.removeHelper();
        dbTokenProtocol.removeHelper();
        dbTokenReferrer.removeHelper();
        dbTokenRefHost.removeHelper();
        dbTokenRefURL.removeHelper();
        dbTokenResource.removeHelper();
        dbTokenUserid.removeHelper();
        dbTokenRC.removeHelper();

        dbTokenResourceQuery.removeHelper();
        dbTokenCookieAvail.removeHelper();
        dbTokenJSP.removeHelper();
        dbTokenConnReset.removeHelper();
        dbTokenDateTime.removeHelper();
        dbTokenByteCount.removeHelper();
        dbTokenTimeTaken.removeHelper();
        dbTokenNestedObjCount.removeHelper();
        dbTokenAppData.removeHelper();
        dbTokenCorrelation.removeHelper();

        if (com.ibm.wcm.utils.Logger.isTraceEnabled(com.ibm.wcm.utils.Logger.EXIT))
        {
            com.ibm.wcm.utils.Logger.traceExit(CLASSNAME, METHOD_REMOVEHELPERS);
        }
    }

    /**
     * Used for debugging only;  prints out a Vector of WsaParsedField objects
     * @param wpf              Vector of WsaParsedField objects
     */
    public void traceWsaParsedFields(Vector wpf)
    {
        // Checks the DEBUG level itself, so it can be called without a guard; every entry is cast
        // to WsaParsedField and traced with toString.
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(DEBUG))
        {
            com.ibm.wcm.utils.Logger.trace(CLASSNAME, METHOD_TRACE_WSAPF, "=====>  start tracing WsaParsedFields <=====");
            int count = wpf.size();
            WsaParsedField info = null;
            for (int i = 0; i < count; i++)
            {
                info = (WsaParsedField) wpf.elementAt(i);
                com.ibm.wcm.utils.Logger.trace(CLASSNAME, METHOD_TRACE_WSAPF, info.toString());
            }
            com.ibm.wcm.utils.Logger.trace(CLASSNAME, METHOD_TRACE_WSAPF, "=====>  end tracing WsaParsedFields <=====");
        }
    }

    /**
     * Traces under the mapID method name whatever the caller, and only when DEBUG tracing is on.
     */
    public void mapidDebug(String debugOutput)
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(DEBUG))
        {
            com.ibm.wcm.utils.Logger.trace(CLASSNAME, METHOD_MAPID, debugOutput);
        }
    }

    /**
     * Writes debugOutput through the plain trace call when DEBUG tracing is on; callers build the
     * message string before this check, whatever the trace level.
     */
    public void idmapperDebug(String methodName, String debugOutput)
    {
        if (com.ibm.wcm.utils.Logger.isTraceEnabled(DEBUG))
        {

            com.ibm.wcm.utils.Logger.trace(debugOutput);

        }
    }
}
