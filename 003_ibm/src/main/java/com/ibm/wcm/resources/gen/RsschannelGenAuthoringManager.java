/*
 * Stores RSS channel resources in one SQL table and reads them back, mapping each resource
 * property to a qualified column and a JDBC type. The static maps built at class load are shared
 * with a Cmcontent helper, which adjusts the insert and update SQL, runs the statements and
 * handles deletes. Add and sync first stamp the collection name onto the resource, then get a
 * connection, bind every property by position, hand the statement to the helper, and close both
 * the statement and the connection. Query rows come back through convertResultRowToResource, which
 * skips rows whose title was already seen. Resources also move to and from XML streams in a single
 * named format.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.personalization.resources.WriteResourceToStreamException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class RsschannelGenAuthoringManager extends SqlAuthoringManagerBase
{
    /**
     * Protocol label kept as a class constant; nothing in this class reads it.
     */
    protected static final String DEFAULT_PROTOCOL = "SQL";
    /**
     * Helper built in every constructor from the static property maps; add, sync, delete and init
     * all route through it, so it must exist before any of them runs.
     */
    protected Cmcontent cmContent;
    /**
     * Collection name stamped onto every resource this manager adds, syncs, deletes, reads or
     * parses; the map-taking constructors replace this default only when "wcp_collectionName" is a
     * non-empty string.
     */
    protected String resourceCollectionName = "RsschannelGen";

    /**
     * Qualified column names in TABLE.COLUMN form; convertResultRowToResource passes them through
     * getResultSetVariableName to get the label it reads from a result row.
     */
    protected static final String XMLCONTENT_COLUMN = "RSSCHANNEL.WCPRSXMLCONTENT";
    protected static final String COPYRIGHT_COLUMN = "RSSCHANNEL.WCPRSCOPYRIGHT";
    protected static final String DESCRIPTION_COLUMN = "RSSCHANNEL.WCPRSDESCRIPT";
    protected static final String DOCS_COLUMN = "RSSCHANNEL.WCPRSDOCS";
    protected static final String EXPIRATIONDAYS_COLUMN = "RSSCHANNEL.WCPRSEXP_DAYS";
    protected static final String IMAGE_DESCRIPTION_COLUMN = "RSSCHANNEL.WCPRSIMG_DESC";
    protected static final String IMAGE_HEIGHT_COLUMN = "RSSCHANNEL.WCPRSIMG_HEIGHT";
    protected static final String IMAGE_LINK_COLUMN = "RSSCHANNEL.WCPRSIMG_LINK";
    protected static final String IMAGE_TITLE_COLUMN = "RSSCHANNEL.WCPRSIMG_TITLE";
    protected static final String IMAGE_URL_COLUMN = "RSSCHANNEL.WCPRSIMG_URL";
    protected static final String IMAGE_WIDTH_COLUMN = "RSSCHANNEL.WCPRSIMG_WIDTH";
    protected static final String LANGUAGE_COLUMN = "RSSCHANNEL.WCPRSLANGUAGE";
    protected static final String LASTBUILDDATE_COLUMN = "RSSCHANNEL.WCPRSLASTBLDDAT";
    protected static final String LINK_COLUMN = "RSSCHANNEL.WCPRSLINK";
    protected static final String MANAGINGEDITOR_COLUMN = "RSSCHANNEL.WCPRSMANAGINGED";
    protected static final String PUBDATE_COLUMN = "RSSCHANNEL.WCPRSPUBDATE";
    protected static final String RATING_COLUMN = "RSSCHANNEL.WCPRSRATING";
    protected static final String SKIPDAYS_COLUMN = "RSSCHANNEL.WCPRSSKIPDAYS";
    protected static final String SKIPHOURS_COLUMN = "RSSCHANNEL.WCPRSSKIPHOURS";
    protected static final String TIMESTAMP_COLUMN = "RSSCHANNEL.WCPRSTIMESTAMP";
    protected static final String TITLE_COLUMN = "RSSCHANNEL.WCPRSTITLE";
    protected static final String TEXTINPUT_DESCRIPTION_COLUMN = "RSSCHANNEL.WCPRSTXT_DESC";
    protected static final String TEXTINPUT_LINK_COLUMN = "RSSCHANNEL.WCPRSTXT_LINK";
    protected static final String TEXTINPUT_NAME_COLUMN = "RSSCHANNEL.WCPRSTXT_NAME";
    protected static final String TEXTINPUT_TITLE_COLUMN = "RSSCHANNEL.WCPRSTXT_TITLE";
    protected static final String WEBMASTER_COLUMN = "RSSCHANNEL.WCPRSWEBMASTER";

    /**
     * Returns only the DELETE ... FROM prefix, with no WHERE clause, so whatever narrows the
     * delete must come from the caller.
     */
    public String getDeleteSQL()
    {
        return "DELETE FROM RSSCHANNEL ";
    }

    /**
     * Lists 26 columns with 26 placeholders; add binds positions 1 to 26 in exactly this column
     * order, so a new or moved column here must be matched in add.
     */
    public String getInsertSQL()
    {
        return "INSERT INTO RSSCHANNEL ( WCPRSXMLCONTENT, WCPRSCOPYRIGHT, WCPRSDESCRIPT, WCPRSDOCS, WCPRSEXP_DAYS, WCPRSIMG_DESC, WCPRSIMG_HEIGHT, WCPRSIMG_LINK, WCPRSIMG_TITLE, WCPRSIMG_URL, WCPRSIMG_WIDTH, WCPRSLANGUAGE, WCPRSLASTBLDDAT, WCPRSLINK, WCPRSMANAGINGED, WCPRSPUBDATE, WCPRSRATING, WCPRSSKIPDAYS, WCPRSSKIPHOURS, WCPRSTIMESTAMP, WCPRSTITLE, WCPRSTXT_DESC, WCPRSTXT_LINK, WCPRSTXT_NAME, WCPRSTXT_TITLE, WCPRSWEBMASTER ) VALUES ( ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ? ) ";
    }

    /**
     * Sets 25 columns and moves the title into the WHERE clause, so the title acts as the row key
     * and an update never changes it; sync binds positions 1 to 25 in this order.
     */
    public String getUpdateSQL()
    {
        return "UPDATE RSSCHANNEL SET WCPRSXMLCONTENT = ?, WCPRSCOPYRIGHT = ?, WCPRSDESCRIPT = ?, WCPRSDOCS = ?, WCPRSEXP_DAYS = ?, WCPRSIMG_DESC = ?, WCPRSIMG_HEIGHT = ?, WCPRSIMG_LINK = ?, WCPRSIMG_TITLE = ?, WCPRSIMG_URL = ?, WCPRSIMG_WIDTH = ?, WCPRSLANGUAGE = ?, WCPRSLASTBLDDAT = ?, WCPRSLINK = ?, WCPRSMANAGINGED = ?, WCPRSPUBDATE = ?, WCPRSRATING = ?, WCPRSSKIPDAYS = ?, WCPRSSKIPHOURS = ?, WCPRSTIMESTAMP = ?, WCPRSTXT_DESC = ?, WCPRSTXT_LINK = ?, WCPRSTXT_NAME = ?, WCPRSTXT_TITLE = ?, WCPRSWEBMASTER = ? WHERE ( WCPRSTITLE = ? ) ";
    }

    /**
     * Same text as the getter methods above; those methods return their own literals rather than
     * these constants, so an edit to one copy does not reach the other.
     */
    protected static final String DELETE_SQL = "DELETE FROM RSSCHANNEL ";
    protected static final String INSERT_SQL = "INSERT INTO RSSCHANNEL ( WCPRSXMLCONTENT, WCPRSCOPYRIGHT, WCPRSDESCRIPT, WCPRSDOCS, WCPRSEXP_DAYS, WCPRSIMG_DESC, WCPRSIMG_HEIGHT, WCPRSIMG_LINK, WCPRSIMG_TITLE, WCPRSIMG_URL, WCPRSIMG_WIDTH, WCPRSLANGUAGE, WCPRSLASTBLDDAT, WCPRSLINK, WCPRSMANAGINGED, WCPRSPUBDATE, WCPRSRATING, WCPRSSKIPDAYS, WCPRSSKIPHOURS, WCPRSTIMESTAMP, WCPRSTITLE, WCPRSTXT_DESC, WCPRSTXT_LINK, WCPRSTXT_NAME, WCPRSTXT_TITLE, WCPRSWEBMASTER ) VALUES ( ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ?,  ? ) ";
    protected static final String UPDATE_SQL = "UPDATE RSSCHANNEL SET WCPRSXMLCONTENT = ?, WCPRSCOPYRIGHT = ?, WCPRSDESCRIPT = ?, WCPRSDOCS = ?, WCPRSEXP_DAYS = ?, WCPRSIMG_DESC = ?, WCPRSIMG_HEIGHT = ?, WCPRSIMG_LINK = ?, WCPRSIMG_TITLE = ?, WCPRSIMG_URL = ?, WCPRSIMG_WIDTH = ?, WCPRSLANGUAGE = ?, WCPRSLASTBLDDAT = ?, WCPRSLINK = ?, WCPRSMANAGINGED = ?, WCPRSPUBDATE = ?, WCPRSRATING = ?, WCPRSSKIPDAYS = ?, WCPRSSKIPHOURS = ?, WCPRSTIMESTAMP = ?, WCPRSTXT_DESC = ?, WCPRSTXT_LINK = ?, WCPRSTXT_NAME = ?, WCPRSTXT_TITLE = ?, WCPRSWEBMASTER = ? WHERE ( WCPRSTITLE = ? ) ";

    /**
     * Property name to qualified column, filled once in the static block; the constructors give
     * the base class its own copy, but the Cmcontent helper gets this shared instance.
     */
    protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
    /**
     * Property name to a java.sql.Types code boxed as an Integer; for each property it should
     * agree with the setObject or setNull type used in add and sync.
     */
    protected static final Map PROPERTY_TYPE_MAP = new HashMap();

    /**
     * The only stream format accepted; readers compare it case-sensitively, while
     * writeResourceToStream ignores case.
     */
    private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";

    /**
     * Fills both maps in step, so every property key has a column and a type.
     */
    static
    {
        // Both "pzn.id" and "TITLE" point at the title column, so the resource id and the title
        // share one stored value; convertResultRowToResource uses that value as the key.
        PROPERTY_COLUMN_MAP.put("pzn.id", TITLE_COLUMN);
        PROPERTY_TYPE_MAP.put("pzn.id", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("XMLCONTENT", XMLCONTENT_COLUMN);
        // LONGVARCHAR matches the character-stream binding used for XMLCONTENT in add and sync.
        PROPERTY_TYPE_MAP.put("XMLCONTENT", new Integer(Types.LONGVARCHAR));
        PROPERTY_COLUMN_MAP.put("COPYRIGHT", COPYRIGHT_COLUMN);
        PROPERTY_TYPE_MAP.put("COPYRIGHT", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("DESCRIPTION", DESCRIPTION_COLUMN);
        PROPERTY_TYPE_MAP.put("DESCRIPTION", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("DOCS", DOCS_COLUMN);
        PROPERTY_TYPE_MAP.put("DOCS", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("EXPIRATIONDAYS", EXPIRATIONDAYS_COLUMN);
        PROPERTY_TYPE_MAP.put("EXPIRATIONDAYS", new Integer(Types.INTEGER));
        PROPERTY_COLUMN_MAP.put("IMAGE_DESCRIPTION", IMAGE_DESCRIPTION_COLUMN);
        PROPERTY_TYPE_MAP.put("IMAGE_DESCRIPTION", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("IMAGE_HEIGHT", IMAGE_HEIGHT_COLUMN);
        PROPERTY_TYPE_MAP.put("IMAGE_HEIGHT", new Integer(Types.INTEGER));
        PROPERTY_COLUMN_MAP.put("IMAGE_LINK", IMAGE_LINK_COLUMN);
        PROPERTY_TYPE_MAP.put("IMAGE_LINK", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("IMAGE_TITLE", IMAGE_TITLE_COLUMN);
        PROPERTY_TYPE_MAP.put("IMAGE_TITLE", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("IMAGE_URL", IMAGE_URL_COLUMN);
        PROPERTY_TYPE_MAP.put("IMAGE_URL", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("IMAGE_WIDTH", IMAGE_WIDTH_COLUMN);
        PROPERTY_TYPE_MAP.put("IMAGE_WIDTH", new Integer(Types.INTEGER));
        PROPERTY_COLUMN_MAP.put("LANGUAGE", LANGUAGE_COLUMN);
        PROPERTY_TYPE_MAP.put("LANGUAGE", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("LASTBUILDDATE", LASTBUILDDATE_COLUMN);
        PROPERTY_TYPE_MAP.put("LASTBUILDDATE", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("LINK", LINK_COLUMN);
        PROPERTY_TYPE_MAP.put("LINK", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("MANAGINGEDITOR", MANAGINGEDITOR_COLUMN);
        PROPERTY_TYPE_MAP.put("MANAGINGEDITOR", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("PUBDATE", PUBDATE_COLUMN);
        PROPERTY_TYPE_MAP.put("PUBDATE", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("RATING", RATING_COLUMN);
        PROPERTY_TYPE_MAP.put("RATING", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("SKIPDAYS", SKIPDAYS_COLUMN);
        PROPERTY_TYPE_MAP.put("SKIPDAYS", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("SKIPHOURS", SKIPHOURS_COLUMN);
        PROPERTY_TYPE_MAP.put("SKIPHOURS", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("TIMESTAMP", TIMESTAMP_COLUMN);
        // TIMESTAMP is typed as INTEGER here and is bound and read as an Integer, not as a SQL
        // timestamp.
        PROPERTY_TYPE_MAP.put("TIMESTAMP", new Integer(Types.INTEGER));
        PROPERTY_COLUMN_MAP.put("TITLE", TITLE_COLUMN);
        PROPERTY_TYPE_MAP.put("TITLE", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("TEXTINPUT_DESCRIPTION", TEXTINPUT_DESCRIPTION_COLUMN);
        PROPERTY_TYPE_MAP.put("TEXTINPUT_DESCRIPTION", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("TEXTINPUT_LINK", TEXTINPUT_LINK_COLUMN);
        PROPERTY_TYPE_MAP.put("TEXTINPUT_LINK", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("TEXTINPUT_NAME", TEXTINPUT_NAME_COLUMN);
        PROPERTY_TYPE_MAP.put("TEXTINPUT_NAME", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("TEXTINPUT_TITLE", TEXTINPUT_TITLE_COLUMN);
        PROPERTY_TYPE_MAP.put("TEXTINPUT_TITLE", new Integer(Types.VARCHAR));
        PROPERTY_COLUMN_MAP.put("WEBMASTER", WEBMASTER_COLUMN);
        PROPERTY_TYPE_MAP.put("WEBMASTER", new Integer(Types.VARCHAR));

    }

    /**
     * Hands out the shared static map itself, so a caller who changes it changes the mapping for
     * every instance and for the Cmcontent helpers built later.
     */
    public static Map getPropertyColumnMap()
    {
        return PROPERTY_COLUMN_MAP;
    }

    /**
     * Returns the shared static type map; the same sharing applies as for the column map.
     */
    public static Map getPropertyTypeMap()
    {
        return PROPERTY_TYPE_MAP;
    }

    /**
     * Constructs a new authoring manager for resources of type
     * <code>RsschannelGen.class</code>.
     */
    public RsschannelGenAuthoringManager()
    {
        // The base class gets fresh HashMap copies, so changes it makes stay with this instance;
        // the helper on the next line is built from the shared originals.
        super(RsschannelGen.class,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
        cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
    }

    /**
     * Constructs a new authoring manager for resources of type
     * <code>beanClass</code>.
     */
    protected RsschannelGenAuthoringManager(Class beanClass)
    {
        // Same set-up as the default constructor, with the bean class passed in; that class is
        // expected to extend RsschannelGen, since add, sync and convertResultRowToResource all
        // cast to it.
        super(beanClass,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
        cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
    }

    /**
     * Constructs a new authoring manager, rooting it in the collection
     * named by the property "wcp_collectionName".
     */
    public RsschannelGenAuthoringManager(Map propertiesMap)
    {
        super(RsschannelGen.class,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
        // propertiesMap must not be null; the get on it runs before any check. A missing or empty
        // name keeps the default "RsschannelGen".
        String newResourceCollectionName = (String) propertiesMap.get("wcp_collectionName");
        if (newResourceCollectionName != null && newResourceCollectionName.length() > 0)
        {
            setResourceCollectionName(newResourceCollectionName);
        }

        cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
    }

    /**
     * Constructs a new authoring manager for resources of type
     * <code>beanClass</code>, rooting it in the collection
     * named by the property "wcp_collectionName".
     */
    protected RsschannelGenAuthoringManager(Map propertiesMap, Class beanClass)
    {
        // Same reading of "wcp_collectionName" as the public map constructor, with the bean class
        // supplied by the caller.
        super(beanClass,new HashMap(getPropertyColumnMap()),new HashMap(getPropertyTypeMap()));
        String newResourceCollectionName = (String) propertiesMap.get("wcp_collectionName");
        if (newResourceCollectionName != null && newResourceCollectionName.length() > 0)
        {
            setResourceCollectionName(newResourceCollectionName);
        }

        cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
    }

    /**
     * Return the name of the collection in which this manager's
     * resources are meant to be stored.  It corresponds to the
     * resource property "wcp_collectionName".
     */
    public String getResourceCollectionName()
    {
        return resourceCollectionName;
    }

    /**
     * Set the name of the collection in which this manager's
     * resources are meant to be stored.  It corresponds to the
     * resource property "wcp_collectionName".
     */
    protected void setResourceCollectionName(String resourceCollectionName)
    {
        this.resourceCollectionName = resourceCollectionName;
    }

    /**
     * @exception com.ibm.websphere.personalization.resources.AddResourceException
     */
    public void add(com.ibm.websphere.personalization.resources.Resource resource, com.ibm.websphere.personalization.RequestContext context) throws com.ibm.websphere.personalization.resources.AddResourceException,com.ibm.websphere.personalization.resources.DuplicateResourceException
    {
        // Passes null params, so the entry trace shows only the class and method name.
        this.traceEntry(RsschannelGenAuthoringManager.class, "add", null);
        // Writes the collection name into the caller's resource before anything else, so the
        // resource carries it even when the insert later fails.
        resource.put("wcp_collectionName", this.getResourceCollectionName());
        // The resource must be a RsschannelGen; any other Resource type throws ClassCastException
        // here, before a connection is opened.
        RsschannelGen res = (RsschannelGen) resource;
        Connection conn = getConnection(context);
        if (conn != null)
        {
            PreparedStatement statement = null;
            try
            {
                // The helper receives the plain insert SQL together with the resource and its
                // resource context, and the statement is prepared from whatever SQL it returns;
                // the bindings below assume positions 1 to 26 still mean the columns listed in
                // getInsertSQL.
                statement = conn.prepareStatement( cmContent.prepareForAdd(getInsertSQL(), resource,  context.getResourceContext()));
				String XMLCONTENTTemp  = res.getXMLCONTENT();

				// XMLCONTENT goes in as a character stream whose length is the string's char
				// count, for example 12 for a 12-character document; null becomes a LONGVARCHAR
				// NULL.
				if (XMLCONTENTTemp != null )
                    statement.setCharacterStream(1, new StringReader(XMLCONTENTTemp), XMLCONTENTTemp.length() );
                else
                    statement.setNull(1,Types.LONGVARCHAR);

                // From here on each property follows one pattern: a non-null value is bound with
                // setObject and the column's JDBC type, and null goes to setNull with the same
                // type, so a missing property is stored as SQL NULL.
                if (res.getCOPYRIGHT() != null)
                    statement.setObject(2, res.getCOPYRIGHT(), Types.VARCHAR);
                else
                    statement.setNull(2,Types.VARCHAR);

                if (res.getDESCRIPTION() != null)
                    statement.setObject(3, res.getDESCRIPTION(), Types.VARCHAR);
                else
                    statement.setNull(3,Types.VARCHAR);

                if (res.getDOCS() != null)
                    statement.setObject(4, res.getDOCS(), Types.VARCHAR);
                else
                    statement.setNull(4,Types.VARCHAR);

                // Integer-valued properties are bound as Types.INTEGER; the getters' values are
                // passed to setObject unchanged.
                if (res.getEXPIRATIONDAYS() != null)
                    statement.setObject(5, res.getEXPIRATIONDAYS(), Types.INTEGER);
                else
                    statement.setNull(5,Types.INTEGER);

                if (res.getIMAGE_DESCRIPTION() != null)
                    statement.setObject(6, res.getIMAGE_DESCRIPTION(), Types.VARCHAR);
                else
                    statement.setNull(6,Types.VARCHAR);

                if (res.getIMAGE_HEIGHT() != null)
                    statement.setObject(7, res.getIMAGE_HEIGHT(), Types.INTEGER);
                else
                    statement.setNull(7,Types.INTEGER);

                if (res.getIMAGE_LINK() != null)
                    statement.setObject(8, res.getIMAGE_LINK(), Types.VARCHAR);
                else
                    statement.setNull(8,Types.VARCHAR);

                if (res.getIMAGE_TITLE() != null)
                    statement.setObject(9, res.getIMAGE_TITLE(), Types.VARCHAR);
                else
                    statement.setNull(9,Types.VARCHAR);

                if (res.getIMAGE_URL() != null)
                    statement.setObject(10, res.getIMAGE_URL(), Types.VARCHAR);
                else
                    statement.setNull(10,Types.VARCHAR);

                if (res.getIMAGE_WIDTH() != null)
                    statement.setObject(11, res.getIMAGE_WIDTH(), Types.INTEGER);
                else
                    statement.setNull(11,Types.INTEGER);

                if (res.getLANGUAGE() != null)
                    statement.setObject(12, res.getLANGUAGE(), Types.VARCHAR);
                else
                    statement.setNull(12,Types.VARCHAR);

                if (res.getLASTBUILDDATE() != null)
                    statement.setObject(13, res.getLASTBUILDDATE(), Types.VARCHAR);
                else
                    statement.setNull(13,Types.VARCHAR);

                if (res.getLINK() != null)
                    statement.setObject(14, res.getLINK(), Types.VARCHAR);
                else
                    statement.setNull(14,Types.VARCHAR);

                if (res.getMANAGINGEDITOR() != null)
                    statement.setObject(15, res.getMANAGINGEDITOR(), Types.VARCHAR);
                else
                    statement.setNull(15,Types.VARCHAR);

                if (res.getPUBDATE() != null)
                    statement.setObject(16, res.getPUBDATE(), Types.VARCHAR);
                else
                    statement.setNull(16,Types.VARCHAR);

                if (res.getRATING() != null)
                    statement.setObject(17, res.getRATING(), Types.VARCHAR);
                else
                    statement.setNull(17,Types.VARCHAR);

                if (res.getSKIPDAYS() != null)
                    statement.setObject(18, res.getSKIPDAYS(), Types.VARCHAR);
                else
                    statement.setNull(18,Types.VARCHAR);

                if (res.getSKIPHOURS() != null)
                    statement.setObject(19, res.getSKIPHOURS(), Types.VARCHAR);
                else
                    statement.setNull(19,Types.VARCHAR);

                if (res.getTIMESTAMP() != null)
                    statement.setObject(20, res.getTIMESTAMP(), Types.INTEGER);
                else
                    statement.setNull(20,Types.INTEGER);

                // The title takes position 21, matching the 21st column in getInsertSQL; it is the
                // value convertResultRowToResource later uses as the key.
                if (res.getTITLE() != null)
                    statement.setObject(21, res.getTITLE(), Types.VARCHAR);
                else
                    statement.setNull(21,Types.VARCHAR);

                if (res.getTEXTINPUT_DESCRIPTION() != null)
                    statement.setObject(22, res.getTEXTINPUT_DESCRIPTION(), Types.VARCHAR);
                else
                    statement.setNull(22,Types.VARCHAR);

                if (res.getTEXTINPUT_LINK() != null)
                    statement.setObject(23, res.getTEXTINPUT_LINK(), Types.VARCHAR);
                else
                    statement.setNull(23,Types.VARCHAR);

                if (res.getTEXTINPUT_NAME() != null)
                    statement.setObject(24, res.getTEXTINPUT_NAME(), Types.VARCHAR);
                else
                    statement.setNull(24,Types.VARCHAR);

                if (res.getTEXTINPUT_TITLE() != null)
                    statement.setObject(25, res.getTEXTINPUT_TITLE(), Types.VARCHAR);
                else
                    statement.setNull(25,Types.VARCHAR);

                if (res.getWEBMASTER() != null)
                    statement.setObject(26, res.getWEBMASTER(), Types.VARCHAR);
                else
                    statement.setNull(26,Types.VARCHAR);

                // The count 26 tells the helper how many placeholders this method has already
                // bound; the helper then runs the insert.
                cmContent.performAdd(statement, 26, res, context.getResourceContext());
            }
            catch (SQLException e)
            {
                // check for a duplicate resource
                if (DBPortability.normalizeErrorCode(e, getDBPortabilityVendorCode(conn)) == -803)
                    throw new com.ibm.websphere.personalization.resources.DuplicateResourceException(res.getId()+":"+e.getLocalizedMessage());
                else
                {
                    // The stack trace is printed before wrapping, because only the localized
                    // message is carried into the new exception.
                    e.printStackTrace();
                    throw new AddResourceException(e.getLocalizedMessage());
                }

            }
            finally
            {
                // Closing the statement has its own try, so a failed close is printed and does not
                // stop closeConnection from running.
                try
                {
                    if (statement != null)
                        statement.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
                // Runs on success and on failure, so the connection is handed back before any
                // exception leaves add.
                closeConnection(conn, context);
            }
            // Reached only when no exception was thrown, so a failed add produces an entry trace
            // with no matching exit trace.
            this.traceExit(RsschannelGenAuthoringManager.class, "add", null);
        }
        else
        {
            // Without a connection nothing is written; the message goes to the debug trace and is
            // thrown as an AddResourceException.
            String msg = "connection is null";
        	this.traceDebug(RsschannelGenAuthoringManager.class, "add", msg);
            throw new AddResourceException(msg);
        }
    }

    /**
     * @exception com.ibm.websphere.personalization.resources.DeleteResourceException
     */
    public void delete(com.ibm.websphere.personalization.resources.Resource resource, com.ibm.websphere.personalization.RequestContext context) throws com.ibm.websphere.personalization.resources.DeleteResourceException
    {
        this.traceEntry(RsschannelGenAuthoringManager.class, "delete", null);
        // The collection name is stamped before delegating, so the helper sees the same collection
        // name that add and sync store.
        resource.put("wcp_collectionName", this.getResourceCollectionName());
        try
        {
            // The whole delete, including finding a connection, is done by the helper, which is
            // given this manager as well.
            cmContent.delete(resource, context, this);
        }
        catch (DeleteResourceException e)
        {
            // The exception is printed and thrown again unchanged, so the exit trace below runs
            // only after a successful delete.
            e.printStackTrace();
            throw e;
        }
        this.traceExit(RsschannelGenAuthoringManager.class, "delete", null);
    }

    /**
     * @exception com.ibm.websphere.personalization.resources.ResourceUpdateException
     */
    public void sync(com.ibm.websphere.personalization.resources.Resource resource, com.ibm.websphere.personalization.RequestContext context) throws com.ibm.websphere.personalization.resources.ResourceUpdateException
    {
        this.traceEntry(RsschannelGenAuthoringManager.class, "sync", null);
        // As in add, the caller's resource is changed before the update is attempted.
        resource.put("wcp_collectionName", this.getResourceCollectionName());
        RsschannelGen res = (RsschannelGen) resource;
        Connection conn = getConnection(context);
        if (conn != null)
        {
            PreparedStatement statement = null;
            try
            {
                // Built from the update SQL, where the title is only in the WHERE clause, so the
                // value positions below are one lower than in add from TITLE onward.
                statement = conn.prepareStatement(cmContent.prepareForSync(getUpdateSQL(), resource, context.getResourceContext()));

					// Same null handling as add: character stream for text, LONGVARCHAR NULL
					// otherwise.
					String XMLCONTENTTemp = res.getXMLCONTENT();
					if(XMLCONTENTTemp != null )
                        statement.setCharacterStream(1, new StringReader(XMLCONTENTTemp), XMLCONTENTTemp.length());
                    else
                        statement.setNull(1,Types.LONGVARCHAR);

                    if (res.getCOPYRIGHT() != null)
                        statement.setObject(2, res.getCOPYRIGHT(), Types.VARCHAR);
                    else
                        statement.setNull(2,Types.VARCHAR);

                    if (res.getDESCRIPTION() != null)
                        statement.setObject(3, res.getDESCRIPTION(), Types.VARCHAR);
                    else
                        statement.setNull(3,Types.VARCHAR);

                    if (res.getDOCS() != null)
                        statement.setObject(4, res.getDOCS(), Types.VARCHAR);
                    else
                        statement.setNull(4,Types.VARCHAR);

                    if (res.getEXPIRATIONDAYS() != null)
                        statement.setObject(5, res.getEXPIRATIONDAYS(), Types.INTEGER);
                    else
                        statement.setNull(5,Types.INTEGER);

                    if (res.getIMAGE_DESCRIPTION() != null)
                        statement.setObject(6, res.getIMAGE_DESCRIPTION(), Types.VARCHAR);
                    else
                        statement.setNull(6,Types.VARCHAR);

                    if (res.getIMAGE_HEIGHT() != null)
                        statement.setObject(7, res.getIMAGE_HEIGHT(), Types.INTEGER);
                    else
                        statement.setNull(7,Types.INTEGER);

                    if (res.getIMAGE_LINK() != null)
                        statement.setObject(8, res.getIMAGE_LINK(), Types.VARCHAR);
                    else
                        statement.setNull(8,Types.VARCHAR);

                    if (res.getIMAGE_TITLE() != null)
                        statement.setObject(9, res.getIMAGE_TITLE(), Types.VARCHAR);
                    else
                        statement.setNull(9,Types.VARCHAR);

                    if (res.getIMAGE_URL() != null)
                        statement.setObject(10, res.getIMAGE_URL(), Types.VARCHAR);
                    else
                        statement.setNull(10,Types.VARCHAR);

                    if (res.getIMAGE_WIDTH() != null)
                        statement.setObject(11, res.getIMAGE_WIDTH(), Types.INTEGER);
                    else
                        statement.setNull(11,Types.INTEGER);

                    if (res.getLANGUAGE() != null)
                        statement.setObject(12, res.getLANGUAGE(), Types.VARCHAR);
                    else
                        statement.setNull(12,Types.VARCHAR);

                    if (res.getLASTBUILDDATE() != null)
                        statement.setObject(13, res.getLASTBUILDDATE(), Types.VARCHAR);
                    else
                        statement.setNull(13,Types.VARCHAR);

                    if (res.getLINK() != null)
                        statement.setObject(14, res.getLINK(), Types.VARCHAR);
                    else
                        statement.setNull(14,Types.VARCHAR);

                    if (res.getMANAGINGEDITOR() != null)
                        statement.setObject(15, res.getMANAGINGEDITOR(), Types.VARCHAR);
                    else
                        statement.setNull(15,Types.VARCHAR);

                    if (res.getPUBDATE() != null)
                        statement.setObject(16, res.getPUBDATE(), Types.VARCHAR);
                    else
                        statement.setNull(16,Types.VARCHAR);

                    if (res.getRATING() != null)
                        statement.setObject(17, res.getRATING(), Types.VARCHAR);
                    else
                        statement.setNull(17,Types.VARCHAR);

                    if (res.getSKIPDAYS() != null)
                        statement.setObject(18, res.getSKIPDAYS(), Types.VARCHAR);
                    else
                        statement.setNull(18,Types.VARCHAR);

                    if (res.getSKIPHOURS() != null)
                        statement.setObject(19, res.getSKIPHOURS(), Types.VARCHAR);
                    else
                        statement.setNull(19,Types.VARCHAR);

                    if (res.getTIMESTAMP() != null)
                        statement.setObject(20, res.getTIMESTAMP(), Types.INTEGER);
                    else
                        statement.setNull(20,Types.INTEGER);

                    // TEXTINPUT_DESCRIPTION is at 21 here but at 22 in add, because the title is
                    // not among the SET columns.
                    if (res.getTEXTINPUT_DESCRIPTION() != null)
                        statement.setObject(21, res.getTEXTINPUT_DESCRIPTION(), Types.VARCHAR);
                    else
                        statement.setNull(21,Types.VARCHAR);

                    if (res.getTEXTINPUT_LINK() != null)
                        statement.setObject(22, res.getTEXTINPUT_LINK(), Types.VARCHAR);
                    else
                        statement.setNull(22,Types.VARCHAR);

                    if (res.getTEXTINPUT_NAME() != null)
                        statement.setObject(23, res.getTEXTINPUT_NAME(), Types.VARCHAR);
                    else
                        statement.setNull(23,Types.VARCHAR);

                    if (res.getTEXTINPUT_TITLE() != null)
                        statement.setObject(24, res.getTEXTINPUT_TITLE(), Types.VARCHAR);
                    else
                        statement.setNull(24,Types.VARCHAR);

                    // Last value bound here is position 25, the final SET column; this method
                    // binds nothing to the title placeholder in the WHERE clause.
                    if (res.getWEBMASTER() != null)
                        statement.setObject(25, res.getWEBMASTER(), Types.VARCHAR);
                    else
                        statement.setNull(25,Types.VARCHAR);


                // Passes the count of bound positions, 25, together with the full request context
                // and this manager, unlike performAdd, which gets only the resource context.
                cmContent.performSync(statement, 25, resource, context, this);

            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new ResourceUpdateException(e.getLocalizedMessage());
            }
            finally
            {
                try
                {
                    if (statement != null)
                        statement.close();
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
                 // Runs on every path, so the connection is released before any
                 // ResourceUpdateException reaches the caller.
                 closeConnection(conn, context);
            }
            this.traceExit(RsschannelGenAuthoringManager.class, "sync", null);
        }
        else
        {
            // A missing connection is reported the same way as in add, but as a
            // ResourceUpdateException.
            String msg = "connection is null";
            this.traceDebug(RsschannelGenAuthoringManager.class, "sync", msg);
            throw new ResourceUpdateException(msg);
        }
    }

	/**
	 * Turns one result row into a new resource, or returns null when the row's title is already in
	 * resourceIds or when reading a column fails; the caller's set is updated, so it tracks every
	 * title returned so far.
	 */
	protected Resource convertResultRowToResource(ResultSet result, Set resourceIds, RequestContext context)
	{
		this.traceEntry(RsschannelGenAuthoringManager.class, "convertResultRowToResource", null);
		RsschannelGen res = null;
		try
		{
			// XMLCONTENT is read before the title check, so it is fetched even for rows that are
			// then skipped.
			String XMLCONTENTValue = result.getString(getResultSetVariableName(XMLCONTENT_COLUMN));

			String key = null;
			// The title column is the key used to skip rows, so several rows with one title give a
			// single resource built from the first of them.
			key = result.getString(getResultSetVariableName( TITLE_COLUMN));
			if (!resourceIds.contains(key))
			{
                if (this.isTraceDebugEnabled())
                    this.traceDebug(RsschannelGenAuthoringManager.class, "convertResultRowToResource", "found new resource with id='"+key+"'");
				// The title goes in through the constructor; no setTITLE call follows, so the id
				// and title come from this one value.
				res = this.createResource(key);
				res.put("wcp_collectionName", this.getResourceCollectionName());
				res.setXMLCONTENT(XMLCONTENTValue);
				res.setCOPYRIGHT  (result.getString(getResultSetVariableName( COPYRIGHT_COLUMN)));
                res.setDESCRIPTION  (result.getString(getResultSetVariableName( DESCRIPTION_COLUMN)));
                res.setDOCS  (result.getString(getResultSetVariableName( DOCS_COLUMN)));
                // getInt gives 0 for SQL NULL, so wasNull is checked straight after to replace
                // that 0 with null; for a NULL column the property ends up null, not 0.
                res.setEXPIRATIONDAYS  (new Integer(result.getInt(getResultSetVariableName( EXPIRATIONDAYS_COLUMN))));if (result.wasNull()) res.setEXPIRATIONDAYS(null);
                res.setIMAGE_DESCRIPTION  (result.getString(getResultSetVariableName( IMAGE_DESCRIPTION_COLUMN)));
                res.setIMAGE_HEIGHT  (new Integer(result.getInt(getResultSetVariableName( IMAGE_HEIGHT_COLUMN))));if (result.wasNull()) res.setIMAGE_HEIGHT(null);
                res.setIMAGE_LINK  (result.getString(getResultSetVariableName( IMAGE_LINK_COLUMN)));
                res.setIMAGE_TITLE  (result.getString(getResultSetVariableName( IMAGE_TITLE_COLUMN)));
                res.setIMAGE_URL  (result.getString(getResultSetVariableName( IMAGE_URL_COLUMN)));
                res.setIMAGE_WIDTH  (new Integer(result.getInt(getResultSetVariableName( IMAGE_WIDTH_COLUMN))));if (result.wasNull()) res.setIMAGE_WIDTH(null);
                res.setLANGUAGE  (result.getString(getResultSetVariableName( LANGUAGE_COLUMN)));
                res.setLASTBUILDDATE  (result.getString(getResultSetVariableName( LASTBUILDDATE_COLUMN)));
                res.setLINK  (result.getString(getResultSetVariableName( LINK_COLUMN)));
                res.setMANAGINGEDITOR  (result.getString(getResultSetVariableName( MANAGINGEDITOR_COLUMN)));
                res.setPUBDATE  (result.getString(getResultSetVariableName( PUBDATE_COLUMN)));
                res.setRATING  (result.getString(getResultSetVariableName( RATING_COLUMN)));
                res.setSKIPDAYS  (result.getString(getResultSetVariableName( SKIPDAYS_COLUMN)));
                res.setSKIPHOURS  (result.getString(getResultSetVariableName( SKIPHOURS_COLUMN)));
                res.setTIMESTAMP  (new Integer(result.getInt(getResultSetVariableName( TIMESTAMP_COLUMN))));if (result.wasNull()) res.setTIMESTAMP(null);
                res.setTEXTINPUT_DESCRIPTION  (result.getString(getResultSetVariableName( TEXTINPUT_DESCRIPTION_COLUMN)));
                res.setTEXTINPUT_LINK  (result.getString(getResultSetVariableName( TEXTINPUT_LINK_COLUMN)));
                res.setTEXTINPUT_NAME  (result.getString(getResultSetVariableName( TEXTINPUT_NAME_COLUMN)));
                res.setTEXTINPUT_TITLE  (result.getString(getResultSetVariableName( TEXTINPUT_TITLE_COLUMN)));
                res.setWEBMASTER  (result.getString(getResultSetVariableName( WEBMASTER_COLUMN)));

				// The metadata columns are read from the same row after the typed columns, so the
				// query must have selected them as well.
				WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);

                // The key is recorded only after every column was read; if a read throws, the key
                // is not added and the method returns null.
                resourceIds.add(key);
            }
        }
        catch (SQLException e)
        {
            // A SQL failure is printed and swallowed, and the caller gets null in the same way as
            // for a skipped duplicate.
            e.printStackTrace();
            res = null;
        }
        this.traceExit(RsschannelGenAuthoringManager.class, "convertResultRowToResource", null);
        return res;
    }

    /**
     * Factory hook that builds the resource from its title; convertResultRowToResource creates
     * rows only through it.
     */
    protected RsschannelGen createResource(String title)
    {
        return new RsschannelGen(title);
    }

	/**
	 *	This manager supports dynamic attributes; do not override unless you know what you are doing
	 */
	public boolean areDynamicAttributesSupported()
	{
		return true;
	}

    /**
     * The format must match exactly, case included, and must not be null, since equals is called
     * on it; any other value throws CreateResourceFromStreamException.
     */
    public com.ibm.websphere.personalization.resources.Resource createResourceFromStream(InputStreamReader inputStream, RequestContext context, String format) throws CreateResourceFromStreamException
    {

    if (format.equals(IBM_WCP_STREAM_FORMAT))
    {
        // The parsed object is cast to RsschannelGen, and this class's class loader is passed to
        // the XML parser along with the stream.
        RsschannelGen res = (RsschannelGen) com.ibm.wcm.utils.XMLUtility.createResourceFromXML(inputStream,this.getClass().getClassLoader());
	// A null result is returned as null, without the collection name.
	if ( res != null)
        	res.put("wcp_collectionName", this.getResourceCollectionName());
        return res;
    }
    else
        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
    }
    public java.util.Enumeration createResourcesFromStream(InputStreamReader inputStream, RequestContext context, String format) throws com.ibm.websphere.personalization.resources.CreateResourceFromStreamException
    {

    if (format.equals(IBM_WCP_STREAM_FORMAT))
    {
        // The XML parser's result is cast to an Object array; a null array yields an empty
        // enumeration, not an exception.
        Object [] resources = (Object []) com.ibm.wcm.utils.XMLUtility.createResourcesFromXML(inputStream,this.getClass().getClassLoader());
        Vector resObjs = new Vector();
        if ( resources != null )
        {
	        for (int i=0; i < resources.length; i++)
        	{
                    RsschannelGen res = (RsschannelGen) resources[i];
		    // Only non-null entries are stamped with the collection name, but every entry, null
		    // included, is added to the result.
		    if ( res != null)
        	            res.put("wcp_collectionName", this.getResourceCollectionName());

            	    resObjs.addElement(res);
	        }
	    }
        return resObjs.elements();
    }
    else
        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
    }
    public void writeResourceToStream(OutputStreamWriter outputStream, com.ibm.websphere.personalization.resources.Resource resource, RequestContext context, String format) throws com.ibm.websphere.personalization.resources.WriteResourceToStreamException
    {
    // Unlike the other three stream methods, this one ignores case, so "ibmwcp" is accepted here
    // but not elsewhere.
    if (format.equalsIgnoreCase(IBM_WCP_STREAM_FORMAT))
    {
        com.ibm.wcm.utils.XMLUtility.createXMLFromObject(resource, outputStream);
    }
    else
        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
    }
    public void writeResourcesToStream(OutputStreamWriter outputStream, java.util.Enumeration resources, RequestContext context, String format) throws com.ibm.websphere.personalization.resources.WriteResourceToStreamException
    {
    if (format.equals(IBM_WCP_STREAM_FORMAT))
    {
	// Drains the enumeration into a Vector first, because the XML writer takes the whole list at
	// once; the enumeration is used up afterwards.
	Vector objList = new Vector();
	while ( resources.hasMoreElements() )
		objList.addElement(resources.nextElement());
	com.ibm.wcm.utils.XMLUtility.createXMLFromObjects( objList, outputStream);
    }
    else
        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
    }
    /**
     * Returns a new one-element array on each call, so callers may change it without affecting
     * this manager.
     */
    public String[] getSupportedStreamFormats()
    {
        return new String[] { IBM_WCP_STREAM_FORMAT };
    }

    /**
     * @exception com.ibm.websphere.personalization.resources.InitException
     */
    public void init(com.ibm.websphere.personalization.RequestContext context) throws com.ibm.websphere.personalization.resources.InitException
    {
		try
		{
			// Starts the base class with an empty array of other managers before the helper is set
			// up, so the base part is ready first.
			super.init(new SqlAuthoringManagerBase[] {}, context);
			// A null context is allowed: the helper is then set up by the overload that takes only
			// the class name and the version string.
			if (context != null)
				cmContent.init(RsschannelGen.class.getName(), context, "5.0.20030611-2228");
			else
				cmContent.init(RsschannelGen.class.getName(), "5.0.20030611-2228");
		}
		catch (com.ibm.websphere.personalization.resources.InitException e)
        {
            // The InitException is printed and thrown again unchanged; other exception types are
            // not caught here.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Registered once per class load, and every trace helper below checks its enabled flags before
     * building any message.
     */
    private static final TraceComponent TC = Tr.register(RsschannelGenAuthoringManager.class,"IBM WebSphere Portal content publishing",null);
    protected boolean isTraceEntryEnabled()
    {
        return TC.isEntryEnabled();
    }

    /**
     * Builds "className#method", adding " - " and each param followed by ", " when params is
     * non-null; for example two params a and b give "Cls#m - a, b, ". Every caller in this class
     * passes null.
     */
    protected void traceEntry(Class classObj, String methodName, Object [] params)
    {
        if (TC.isEntryEnabled())
        {
            String msg = classObj.getName()+"#"+methodName;
            if (params != null)
            {
                msg += " - ";
                for ( int i =0; i < params.length; i++)
                    msg += params[i].toString() + ", ";
            }
            Tr.entry(TC,msg);
        }
    }
    /**
     * Appends the return value with string concatenation, so a null returnValue prints as "null",
     * as every call in this class does.
     */
    protected void traceExit(Class classObj, String methodName, Object returnValue)
    {
        if (TC.isEntryEnabled())
            Tr.exit(TC,classObj.getName()+"#"+methodName+" - "+returnValue);
    }
    protected boolean isTraceDebugEnabled()
    {
        return TC.isDebugEnabled();
    }
    /**
     * The message is concatenated only when debug is on; convertResultRowToResource also checks
     * isTraceDebugEnabled itself, so it skips building its own string as well.
     */
    protected void traceDebug(Class classObj, String methodName, String msg)
    {
        if (TC.isDebugEnabled())
            Tr.debug(TC,classObj.getName()+"#"+methodName+" - "+msg);
    }
}
