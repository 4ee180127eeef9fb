/*
 * Stores RSS channel item resources in the RSSCHANNELITEM table, and their CATEGORY values in the
 * WCPCICATEGORIES table, on top of SqlAuthoringManagerBase. Each constructor gives the base class
 * copies of the static property-to-column and property-to-SQL-type maps, builds a Cmcontent from
 * the shared maps and republishes the static multi-value helper. add and sync bind the scalar
 * columns into SQL that cmContent prepares, pass the statement to cmContent, release statement and
 * connection, and only then write CATEGORY through the helper; delete lets cmContent remove the
 * row before clearing categories. Rows read back become resources keyed by the title column, and
 * the stream methods turn resources into XML and back in the single IBMWCP format.
 */
package com.ibm.wcm.resources.gen;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceComponent;
import com.ibm.servlet.personalization.util.db.DBPortability;
import com.ibm.wcm.GlobalSettings;
import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.SqlAuthoringManagerBase;
import com.ibm.wcm.resources.WPCPMetadataAuthoringManager;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.AddResourceException;
import com.ibm.websphere.personalization.resources.CreateResourceFromStreamException;
import com.ibm.websphere.personalization.resources.DeleteResourceException;
import com.ibm.websphere.personalization.resources.DuplicateResourceException;
import com.ibm.websphere.personalization.resources.IMultiValueUtils;
import com.ibm.websphere.personalization.resources.InitException;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/*
 * IBM WebSphere Portal content publishing
 */
public class RsschannelitemGenAuthoringManager extends SqlAuthoringManagerBase {
    // retorna o SQL de exclusao da tabela
    public String getDeleteSQL() {
        // DELETE_SQL carries no WHERE clause of its own; any row restriction is not part of this
        // string.
        return DELETE_SQL;
    }
    // querys sql servidas como base para obter e carregar os valores dentro do recurso
    public String getInsertSQL() {
        // The INSERT lists WCPCITITLE last, which is why add binds the title as parameter 5, after
        // the four other columns.
        return INSERT_SQL;
    }
    public String getUpdateSQL() {
        // The UPDATE sets four columns and keys on WCPCITITLE as its fifth placeholder, so sync
        // never changes the title itself.
        return UPDATE_SQL;
    }
    public static Map getPropertyColumnMap() {
        // Returns the shared static map itself; the constructors copy it into new HashMaps for the
        // base class, but Cmcontent is given the shared instance directly.
        return PROPERTY_COLUMN_MAP;
    }
    public static Map getPropertyTypeMap() {
        // Values are Integer JDBC type codes from java.sql.Types: 12 is VARCHAR and -1 is
        // LONGVARCHAR, matching the setNull types used in add and sync.
        return PROPERTY_TYPE_MAP;
    }
    // padrao do construtor
    public RsschannelitemGenAuthoringManager() {
        // The resource class is resolved once through the static cache; a missing class surfaces
        // as NoClassDefFoundError from classForName. The base class gets its own copies of both
        // maps, so changes it makes to them don't reach the static maps.
        super(RsschannelitemGenAuthoringManager.rsschannelitemGenClass == null ? (RsschannelitemGenAuthoringManager.rsschannelitemGenClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")) : RsschannelitemGenAuthoringManager.rsschannelitemGenClass, new HashMap<String, Object>(getPropertyColumnMap()), new HashMap<String, Object>(getPropertyTypeMap()));
        // cmContent must be assigned before initMultiValueUtils runs, because the helper is
        // initialised with this manager's cmContent.
        this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
        this.initMultiValueUtils();
    }
    protected RsschannelitemGenAuthoringManager(final Class beanClass) {
        // Lets a subclass supply its own bean class while keeping this table's column and type
        // maps.
        super(beanClass, new HashMap<String, Object>(getPropertyColumnMap()), new HashMap<String, Object>(getPropertyTypeMap()));
        this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
        this.initMultiValueUtils();
    }
    @SuppressWarnings("rawtypes")
	public RsschannelitemGenAuthoringManager(final Map propertiesMap) {
        super(RsschannelitemGenAuthoringManager.rsschannelitemGenClass == null ? (RsschannelitemGenAuthoringManager.rsschannelitemGenClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")) : RsschannelitemGenAuthoringManager.rsschannelitemGenClass, new HashMap<String, Object>(getPropertyColumnMap()), new HashMap<String, Object>(getPropertyTypeMap()));
        // Field initialisers run as soon as super returns, so this override is not undone by the
        // default; an absent or empty wcp_collectionName keeps the default RsschannelitemGen.
        final String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
        if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
            this.setResourceCollectionName(newResourceCollectionName);
        }
        this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
        this.initMultiValueUtils();
    }
    @SuppressWarnings("rawtypes")
	protected RsschannelitemGenAuthoringManager(final Map propertiesMap, final Class beanClass) {
        super(beanClass, new HashMap<String, Object>(getPropertyColumnMap()), new HashMap<String, Object>(getPropertyTypeMap()));
        // Same collection-name rule as the public Map constructor, with the bean class chosen by
        // the subclass.
        final String newResourceCollectionName = (String)propertiesMap.get("wcp_collectionName");
        if (newResourceCollectionName != null && newResourceCollectionName.length() > 0) {
            this.setResourceCollectionName(newResourceCollectionName);
        }
        this.cmContent = new Cmcontent(getPropertyColumnMap(), getPropertyTypeMap());
        this.initMultiValueUtils();
    }
    // carrega e inicializa o utilitario de propriedades multivaloradas
    protected void initMultiValueUtils() {
        try {
            // myMultiValueUtils is static, so every constructor call replaces the instance shared
            // by all managers of this class. It is initialised with the cmContent of whichever
            // manager was built last. A failure here is only printed, which leaves the field null
            // or holding the previously published instance.
            final IMultiValueUtils utils = (IMultiValueUtils)Class.forName("com.ibm.wcm.utils.SqlMultiTableUtils").newInstance();
            // The 1 passed here matches NUMBER_OF_MULTIVALUE_COLUMNS: COLUMN_TABLE_MAP has one key
            // row for RSSCHANNELITEM followed by one multi-value row, CATEGORY.
            utils.init(RsschannelitemGenAuthoringManager.COLUMN_TABLE_MAP, 1, this.cmContent);
            // The volatile field is assigned only after init returns without error, so other
            // threads reading it never get a helper whose init has not run.
            RsschannelitemGenAuthoringManager.myMultiValueUtils = utils;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    //metodo gerado para obter nome da colecao
    public String getResourceCollectionName() {
        return this.resourceCollectionName;
    }
    //metodo gerado para setar o nome da colecao
    protected void setResourceCollectionName(final String resourceCollectionName) {
        this.resourceCollectionName = resourceCollectionName;
    }
    //metodo gerado para adicionar um recurso na tabela
    @SuppressWarnings({ "incomplete-switch", "static-access" })
	public void add(final Resource resource, final RequestContext context) throws AddResourceException, DuplicateResourceException {
        this.traceEntry((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "add", null);
        // The collection name is stamped onto the resource before any database work, so even a
        // failed add leaves the resource tagged with this manager's collection.
        resource.put("wcp_collectionName", this.getResourceCollectionName());
        final RsschannelitemGen res = (RsschannelitemGen)resource;
        // A null connection skips all database work and goes to the else branch, which raises
        // AddResourceException.
        Connection conn = this.getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null;
            try {
                // cmContent builds the final SQL from INSERT_SQL and the resource context; the
                // indexes bound below follow the column order of INSERT_SQL.
                statement = conn.prepareStatement(this.cmContent.prepareForAdd(this.getInsertSQL(), resource, context.getResourceContext()));
                //DO CONTENT
                final String CONTENTTemp = res.getCONTENT();
                if (CONTENTTemp != null) {
                    // CONTENT is a LONGVARCHAR column, so it is streamed with its length in
                    // characters instead of bound as an object; a 3-character body is passed with
                    // length 3.
                    statement.setCharacterStream(1, new StringReader(CONTENTTemp), CONTENTTemp.length());
                }
                else {
                    // A null body binds SQL NULL typed LONGVARCHAR, the same type the non-null
                    // branch uses.
                    statement.setNull(1, java.sql.Types.LONGVARCHAR);
                }
                //DO CHANNELTITLE
                if (res.getCHANNELTITLE() != null) {
                    // Each remaining scalar property is bound as VARCHAR when present, or as a
                    // VARCHAR-typed SQL NULL when its getter returns null.
                    statement.setObject(2, res.getCHANNELTITLE(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(2, java.sql.Types.VARCHAR);
                }
                //DO DESCRIPTION
                if (res.getDESCRIPTION() != null) {
                    statement.setObject(3, res.getDESCRIPTION(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(3, java.sql.Types.VARCHAR);
                }
                //DO LINK
                if (res.getLINK() != null) {
                    statement.setObject(4, res.getLINK(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(4, java.sql.Types.VARCHAR);
                }
                //DO TITLE
                if (res.getTITLE() != null) {
                    // TITLE fills parameter 5, the WCPCITITLE column that also holds the resource
                    // key.
                    statement.setObject(5, res.getTITLE(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(5, java.sql.Types.VARCHAR);
                }
                // The statement is handed to performAdd with five parameters already bound,
                // together with the resource and its resource context.
                this.cmContent.performAdd(statement, 5, res, context.getResourceContext());
            }
            catch (SQLException e) {
                // Vendor error codes are normalised first so that a single switch covers every
                // database; normalised code -803 becomes DuplicateResourceException with the id
                // prefixed, as in "abc:" followed by the driver message, and every other code
                // becomes AddResourceException.
                final int code = DBPortability.normalizeErrorCode(e, this.getDBPortabilityVendorCode(conn));
                switch (code) {
                    case -803: {
                        throw new DuplicateResourceException(String.valueOf(res.getId()) + ":" + e.getLocalizedMessage());
                    }
                    default: {
                        e.printStackTrace();
                        throw new AddResourceException(e.getLocalizedMessage());
                    }
                }
            }
            finally {
                try {
                    if (statement != null) {
                        // Statement and connection are released in finally, on success and on
                        // failure alike, so the category step below starts only after the row
                        // statement is done.
                        statement.close();
                    }
                }
                catch (SQLException e2) {
                    e2.printStackTrace();
                }
                // closeConnection receives the context as well, just as getConnection did.
                this.closeConnection(conn, context);
            }
            // CATEGORY is written only when the resource flags it as initialised, so a resource
            // whose categories were never set leaves the category rows alone.
            if (res.getCATEGORYInitialized()) {
                final String[] myArray = res.getCATEGORY();
                // Arrays.asList wraps the array as a fixed-size list view, not a copy, before it
                // is passed to the helper.
                final List values = Arrays.asList(myArray);
                try {
                    // A failure here comes after the scalar insert has already run; it is printed
                    // and reported as AddResourceException.
                    RsschannelitemGenAuthoringManager.myMultiValueUtils.syncJoinedProperty(res, "CATEGORY", values, context);
                }
                catch (Exception e3) {
                    e3.printStackTrace();
                    throw new AddResourceException(e3.getLocalizedMessage());
                }
            }
            // traceExit is reached only on success; the exception paths above leave no exit trace.
            this.traceExit((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "add", null);
        }
        else {
            final String msg = "connection is null";
            this.traceDebug((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "add", msg);
            throw new AddResourceException(msg);
        }
    }
    //metodo que remove o recurso e suas categorias
    public void delete(final Resource resource, final RequestContext context) throws DeleteResourceException {
        this.traceEntry((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "delete", null);
        // The collection name is set before cmContent.delete, which also receives this manager.
        resource.put("wcp_collectionName", this.getResourceCollectionName());
        boolean deleted = false;
        try {
            // cmContent.delete reports through its boolean whether the row was removed; a
            // DeleteResourceException it throws is printed and rethrown unchanged.
            deleted = this.cmContent.delete(resource, context, this);
        }
        catch (DeleteResourceException e) {
            e.printStackTrace();
            throw e;
        }
        if (deleted) {
            final RsschannelitemGen res = (RsschannelitemGen)resource;
            // Passing the empty list clears CATEGORY through the helper after the row is gone;
            // when delete returns false, the category rows are not touched.
            final List values = Collections.EMPTY_LIST;
            try {
                RsschannelitemGenAuthoringManager.myMultiValueUtils.syncJoinedProperty(res, "CATEGORY", values, context);
            }
            catch (Exception e2) {
                e2.printStackTrace();
                throw new DeleteResourceException(e2.getLocalizedMessage());
            }
        }
        this.traceExit((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "delete", null);
    }
    //metodo que atualiza o recurso na tabela
    @SuppressWarnings({"static-access", "incomplete-switch"})
	public void sync(final Resource resource, final RequestContext context) throws ResourceUpdateException {
        this.traceEntry((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "sync", null);
        resource.put("wcp_collectionName", this.getResourceCollectionName());
        final RsschannelitemGen res = (RsschannelitemGen)resource;
        Connection conn = this.getConnection(context);
        if (conn != null) {
            PreparedStatement statement = null;
            try {
                // prepareForSync builds the statement from UPDATE_SQL; only the four SET columns
                // are bound in this method.
                statement = conn.prepareStatement(this.cmContent.prepareForSync(this.getUpdateSQL(), resource, context.getResourceContext()));
                //DO CONTENT
                final String CONTENTTemp = res.getCONTENT();
                if (CONTENTTemp != null) {
                    statement.setCharacterStream(1, new StringReader(CONTENTTemp), CONTENTTemp.length());
                }
                else {
                    statement.setNull(1, java.sql.Types.LONGVARCHAR);
                }
                //DO CHANNELTITLE
                if (res.getCHANNELTITLE() != null) {
                    statement.setObject(2, res.getCHANNELTITLE(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(2, java.sql.Types.VARCHAR);
                }
                //DO DESCRIPTION
                if (res.getDESCRIPTION() != null) {
                    statement.setObject(3, res.getDESCRIPTION(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(3, java.sql.Types.VARCHAR);
                }
                //DO LINK
                if (res.getLINK() != null) {
                    // LINK is the last parameter bound here; the fifth UPDATE placeholder, the
                    // WCPCITITLE key, is not bound in this method, and the statement goes to
                    // performSync with a count of 4 along with this manager.
                    statement.setObject(4, res.getLINK(), java.sql.Types.VARCHAR);
                }
                else {
                    statement.setNull(4, java.sql.Types.VARCHAR);
                }
                //WHERE id
                this.cmContent.performSync(statement, 4, resource, context, this);
            }
            catch (Exception e) {
                // Unlike add, any failure here, a duplicate key included, becomes
                // ResourceUpdateException; no vendor error code is inspected.
                e.printStackTrace();
                throw new ResourceUpdateException(e.getLocalizedMessage());
            }
            finally {
                try {
                    if (statement != null) {
                        statement.close();
                    }
                }
                catch (SQLException e2) {
                    e2.printStackTrace();
                }
                this.closeConnection(conn, context);
            }
            // Same rule as add: CATEGORY is rewritten only when the resource flags it as
            // initialised, and only after the row statement has been closed.
            if (res.getCATEGORYInitialized()) {
                final String[] myArray = res.getCATEGORY();
                final List values = Arrays.asList(myArray);
                try {
                    RsschannelitemGenAuthoringManager.myMultiValueUtils.syncJoinedProperty(res, "CATEGORY", values, context);
                }
                catch (Exception e3) {
                    e3.printStackTrace();
                    throw new ResourceUpdateException(e3.getLocalizedMessage());
                }
            }
            this.traceExit((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "sync", null);
        }
        else {
            final String msg = "connection is null";
            this.traceDebug((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "sync", msg);
            throw new ResourceUpdateException(msg);
        }
    }
    //converte uma linha do resultado em recurso, ignorando ids ja vistos
    @SuppressWarnings("static-access")
	protected Resource convertResultRowToResource(final ResultSet result, final Set resourceIds, final RequestContext context) {
        this.traceEntry((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "convertResultRowToResource", null);
        RsschannelitemGen res = null;
        try {
            final String CONTENTValue = result.getString(this.getResultSetVariableName("RSSCHANNELITEM.WCPCICONTENT"));
            String key = null;
            // The key is the WCPCITITLE value, the same column that PROPERTY_COLUMN_MAP maps
            // pzn.id to.
            key = result.getString(this.getResultSetVariableName("RSSCHANNELITEM.WCPCITITLE"));
            // A key already in resourceIds leaves res null, so later rows for the same item, such
            // as one row per joined category, return null and each item is built once.
            if (!resourceIds.contains(key)) {
                if (this.isTraceDebugEnabled()) {
                    this.traceDebug((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "convertResultRowToResource", "found new resource with id='" + key + "'");
                }
                // createResource receives the title as its id, so TITLE is not copied separately
                // below.
                res = this.createResource(key);
                res.put("wcp_collectionName", this.getResourceCollectionName());
                res.setCONTENT(CONTENTValue);
                res.setCHANNELTITLE(result.getString(this.getResultSetVariableName("RSSCHANNELITEM.WCPCHANNELTITLE")));
                res.setDESCRIPTION(result.getString(this.getResultSetVariableName("RSSCHANNELITEM.WCPCIDESCRIPT")));
                res.setLINK(result.getString(this.getResultSetVariableName("RSSCHANNELITEM.WCPCILINK")));
                // Metadata columns in the same row are copied onto the resource through
                // WPCPMetadataAuthoringManager.
                WPCPMetadataAuthoringManager.setMetaProperties(result, res, context);
                try {
                    // A failure while loading joined properties is only printed; the resource is
                    // still returned and its key recorded, just without its categories.
                    RsschannelitemGenAuthoringManager.myMultiValueUtils.populateJoinedProperties(res, context);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The key is recorded only after the resource is fully built; an SQLException
                // thrown earlier skips this step, so the same key can be tried again on a later
                // row.
                resourceIds.add(key);
            }
        }
        catch (SQLException e2) {
            e2.printStackTrace();
            // Any SQLException drops the row: null is returned even if a resource had already been
            // created.
            res = null;
        }
        this.traceExit((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "convertResultRowToResource", null);
        return res;
    }
    // metodo que cria o recurso servindo como base para o metodo anterior
    protected RsschannelitemGen createResource(final String TITLE) {
        // Overridable factory; convertResultRowToResource relies on it returning an
        // RsschannelitemGen built from the title key.
        return new RsschannelitemGen(TITLE);
    }
    // metodo verifica se permitie atributos
    public boolean areDynamicAttributesSupported() {
        return true;
    }
    //metodo que cria um recurso a partir do fluxo xml
    public Resource createResourceFromStream(final InputStreamReader inputStream, final RequestContext context, final String format) throws CreateResourceFromStreamException {
        if (format.equals("IBMWCP")) {
            // The cast throws ClassCastException if the XML yields another resource type; a null
            // result passes through as null without a collection name.
            final Resource res = (RsschannelitemGen)XMLUtility.createResourceFromXML(inputStream, this.getClass().getClassLoader());
            if (res != null) {
                res.put("wcp_collectionName", this.getResourceCollectionName());
            }
            return res;
        }
        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
    }
    //metodo que cria varios recursos a partir do fluxo xml
    public Enumeration createResourcesFromStream(final InputStreamReader inputStream, final RequestContext context, final String format) throws CreateResourceFromStreamException {
        if (format.equals("IBMWCP")) {
            // Null entries in the array are still added to the Vector, so the returned enumeration
            // can yield nulls; only non-null resources get the collection name.
            final Object[] resources = (Object[])XMLUtility.createResourcesFromXML(inputStream, this.getClass().getClassLoader());
            final Vector resObjs = new Vector();
            if (resources != null) {
                for (int i = 0; i < resources.length; ++i) {
                    final RsschannelitemGen res = (RsschannelitemGen)resources[i];
                    if (res != null) {
                        res.put("wcp_collectionName", this.getResourceCollectionName());
                    }
                    resObjs.addElement(res);
                }
            }
            return resObjs.elements();
        }
        throw new CreateResourceFromStreamException("Resource stream format not supported by this manager - " + format);
    }
    //metodo usado para escrever um recurso no fluxo
    public void writeResourceToStream(final OutputStreamWriter outputStream, final Resource resource, final RequestContext context, final String format) throws WriteResourceToStreamException {
        if (format.equalsIgnoreCase("IBMWCP")) {
            // The format test here ignores case, so "ibmwcp" is accepted, while the other three
            // stream methods compare exactly.
            XMLUtility.createXMLFromObject(resource, outputStream);
            return;
        }
        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
    }
    //metodo usado para escrever varios recursos no fluxo
    public void writeResourcesToStream(final OutputStreamWriter outputStream, final Enumeration resources, final RequestContext context, final String format) throws WriteResourceToStreamException {
        if (format.equals("IBMWCP")) {
            // The enumeration is drained into a Vector so the whole set is written by one XML
            // call; afterwards the caller's enumeration has no elements left.
            final Vector objList = new Vector();
            while (resources.hasMoreElements()) {
                objList.addElement(resources.nextElement());
            }
            XMLUtility.createXMLFromObjects(objList, outputStream);
            return;
        }
        throw new WriteResourceToStreamException("Resource stream format not supported by this manager - " + format);
    }
    // metodo que verifica quais formas se aplicam para con nosso stream
    public String[] getSupportedStreamFormats() {
        // Returns a new array on each call, so a caller that modifies it does not affect later
        // calls.
        return new String[] { "IBMWCP" };
    }
    // metodo que inicializa o gerenciador e o conteudo
    public void init(final RequestContext context) throws InitException {
        try {
            // The base class is initialised first, with an empty array of other managers;
            // cmContent is initialised next, using the context overload only when a context is
            // present.
            super.init(new SqlAuthoringManagerBase[0], context);
            if (context != null) {
                // cmContent is identified by the resource class name and a fixed version string,
                // with or without the context.
                this.cmContent.init(((RsschannelitemGenAuthoringManager.rsschannelitemGenClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")) : RsschannelitemGenAuthoringManager.rsschannelitemGenClass).getName(), context, "5.0.20030611-2228");
            }
            else {
                this.cmContent.init(((RsschannelitemGenAuthoringManager.rsschannelitemGenClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGen")) : RsschannelitemGenAuthoringManager.rsschannelitemGenClass).getName(), "5.0.20030611-2228");
            }
        }
        catch (InitException e) {
            // The InitException is printed and rethrown as is, so callers see the original
            // failure.
            e.printStackTrace();
            throw e;
        }
    }
    
    //campos estaticos
    
    protected static final String DEFAULT_PROTOCOL = "SQL";
    /**
     * These tags mark how a property is stored; the CATEGORY entries below end with MULTIVALUE.
     */
    protected static final String SINGLEVALUE = "SINGLEVALUE";
    protected static final String MULTIVALUE = "MULTIVALUE";

    // oracle nao usa a sintaxe INNER JOIN
    protected static boolean SUPPORTS_JOIN_SYNTAX = !GlobalSettings.databaseType.equalsIgnoreCase("oracle");

    /**
     * Built per instance from the shared static maps; add, sync, delete and init all route their
     * SQL work through it.
     */
    protected Cmcontent cmContent;
    //nome padrao
    protected String resourceCollectionName = "RsschannelitemGen";
    //numero de colunas multivaloradas
    protected static final int NUMBER_OF_MULTIVALUE_COLUMNS = 1;
    //objeto da classe IMultivalueUtils
    protected static volatile IMultiValueUtils myMultiValueUtils = null;
    
    
    //constantes estaticas com nomes das colunas e comandos sql
    
    protected static final String CONTENT_COLUMN = "RSSCHANNELITEM.WCPCICONTENT";
    /**
     * Column names are qualified with the table because the category FROM clause joins
     * RSSCHANNELITEM with WCPCICATEGORIES, and both tables contain WCPCITITLE.
     */
    protected static final String CHANNELTITLE_COLUMN = "RSSCHANNELITEM.WCPCHANNELTITLE";
    protected static final String DESCRIPTION_COLUMN = "RSSCHANNELITEM.WCPCIDESCRIPT";
    protected static final String LINK_COLUMN = "RSSCHANNELITEM.WCPCILINK";
    protected static final String TITLE_COLUMN = "RSSCHANNELITEM.WCPCITITLE";

    protected static final String DELETE_SQL = "DELETE FROM RSSCHANNELITEM ";
    protected static final String INSERT_SQL = "INSERT INTO RSSCHANNELITEM ( WCPCICONTENT, WCPCHANNELTITLE, WCPCIDESCRIPT, WCPCILINK, WCPCITITLE ) VALUES ( ?,  ?,  ?,  ?,  ? ) ";
    protected static final String UPDATE_SQL = "UPDATE RSSCHANNELITEM SET WCPCICONTENT = ?, WCPCHANNELTITLE = ?, WCPCIDESCRIPT = ?, WCPCILINK = ? WHERE ( WCPCITITLE = ? ) ";

    /**
     * Chosen once at class load: when GlobalSettings.databaseType is "oracle" in any case, it uses
     * a comma join that puts the match in WHERE and ends with AND; otherwise it uses INNER JOIN
     * ... ON and ends with WHERE. Either way a further condition can be appended.
     * SUPPORTS_JOIN_SYNTAX must be initialised above this line, because static initialisers run in
     * text order.
     */
    protected static final String SELECT_CATEGORY_FROM_CLAUSE_SQL = RsschannelitemGenAuthoringManager.SUPPORTS_JOIN_SYNTAX ? " FROM RSSCHANNELITEM INNER JOIN WCPCICATEGORIES ON (RSSCHANNELITEM.WCPCITITLE = WCPCICATEGORIES.WCPCITITLE) WHERE " : " FROM RSSCHANNELITEM, WCPCICATEGORIES WHERE RSSCHANNELITEM.WCPCITITLE=WCPCICATEGORIES.WCPCITITLE AND ";

    
    // mapas de propriedade para coluna e para tipo sql
    protected static final Map PROPERTY_COLUMN_MAP = new HashMap();
    /**
     * Both maps are mutable HashMaps filled by the static block below and shared by every
     * instance; the constructors only copy them.
     */
    protected static final Map PROPERTY_TYPE_MAP = new HashMap();
    
    //realiza o carregamento dos mapas acima
    static {
        // pzn.id and TITLE both map to WCPCITITLE, so a resource's id and its title are stored in
        // one column.
        PROPERTY_COLUMN_MAP.put("pzn.id", "RSSCHANNELITEM.WCPCITITLE");
        PROPERTY_TYPE_MAP.put("pzn.id", new Integer(12));
        PROPERTY_COLUMN_MAP.put("CONTENT", "RSSCHANNELITEM.WCPCICONTENT");
        // -1 is LONGVARCHAR, matching the character-stream binding of CONTENT in add and sync; the
        // other scalar properties use 12, VARCHAR.
        PROPERTY_TYPE_MAP.put("CONTENT", new Integer(-1));
        PROPERTY_COLUMN_MAP.put("CHANNELTITLE", "RSSCHANNELITEM.WCPCHANNELTITLE");
        PROPERTY_TYPE_MAP.put("CHANNELTITLE", new Integer(12));
        PROPERTY_COLUMN_MAP.put("DESCRIPTION", "RSSCHANNELITEM.WCPCIDESCRIPT");
        PROPERTY_TYPE_MAP.put("DESCRIPTION", new Integer(12));
        PROPERTY_COLUMN_MAP.put("LINK", "RSSCHANNELITEM.WCPCILINK");
        PROPERTY_TYPE_MAP.put("LINK", new Integer(12));
        PROPERTY_COLUMN_MAP.put("TITLE", "RSSCHANNELITEM.WCPCITITLE");
        PROPERTY_TYPE_MAP.put("TITLE", new Integer(12));
        // For a multi-value property the column entry is a String array, not a String: the joined
        // table, its value column, its key column, the RSSCHANNELITEM key it matches, the join
        // FROM clause and the MULTIVALUE tag, in that order. Code reading this map must expect the
        // array here.
        PROPERTY_COLUMN_MAP.put("CATEGORY", new String[] { "WCPCICATEGORIES", "WCPCICATEGORIES.WCPCICATEGORY", "WCPCICATEGORIES.WCPCITITLE", "RSSCHANNELITEM.WCPCITITLE", RsschannelitemGenAuthoringManager.SELECT_CATEGORY_FROM_CLAUSE_SQL, "MULTIVALUE" });
        // The type records a single category value, VARCHAR, not the array.
        PROPERTY_TYPE_MAP.put("CATEGORY", new Integer(12));
    }
    
    //tabela de colunas usada pelo utilitario multivalorado
    private static final Object[][] COLUMN_TABLE_MAP = { 
        { "RSSCHANNELITEM", "WCPCITITLE", "TITLE", ((RsschannelitemGenAuthoringManager.stringClass == null) ? (RsschannelitemGenAuthoringManager.stringClass = RsschannelitemGenAuthoringManager.classForName("java.lang.String")) : RsschannelitemGenAuthoringManager.stringClass).getName() }, 
        { "CATEGORY", ((RsschannelitemGenAuthoringManager.stringClass == null) ? (RsschannelitemGenAuthoringManager.stringClass = RsschannelitemGenAuthoringManager.classForName("java.lang.String")) : RsschannelitemGenAuthoringManager.stringClass).getName(), "WCPCICATEGORIES", "WCPCICATEGORY", "WCPCITITLE", "WCPCITITLE", RsschannelitemGenAuthoringManager.SELECT_CATEGORY_FROM_CLAUSE_SQL, "MULTIVALUE" } };
    // constante definindo o formato de stream suportado
   private static final String IBM_WCP_STREAM_FORMAT = "IBMWCP";
    //cache da classe String
    static Class stringClass;
    //cache da classe do recurso
    static Class rsschannelitemGenClass;
    //cache desta classe
    static Class rsschannelitemGenAuthoringManagerClass;
    //componente de trace desta classe
    private static final TraceComponent TC  = Tr.register((RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass == null) ? (RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass = RsschannelitemGenAuthoringManager.classForName("com.ibm.wcm.resources.gen.RsschannelitemGenAuthoringManager")) : RsschannelitemGenAuthoringManager.rsschannelitemGenAuthoringManagerClass, "IBM WebSphere Portal content publishing", null);
    
    
    // metodos usados pela trace services
    
    // indica se o trace de entrada esta ativo
    protected boolean isTraceEntryEnabled() {
        // Entry and exit tracing both test this same entry flag of TC.
        return RsschannelitemGenAuthoringManager.TC.isEntryEnabled();
    }
    
    //registra a entrada no metodo com os parametros
    @SuppressWarnings("rawtypes")
    protected void traceEntry(final Class classObj, final String methodName, final Object[] params) {
        // The message is built only when entry tracing is on, so the string work is skipped
        // otherwise.
        if (RsschannelitemGenAuthoringManager.TC.isEntryEnabled()) {
            // With params {a, b} the message becomes the class name, "#add - a, b, " with a
            // trailing separator; every caller in this class passes null, giving just the class
            // name and "#add".
            String msg = String.valueOf(classObj.getName()) + "#" + methodName;
            if (params != null) {
                msg = String.valueOf(msg) + " - ";
                for (int i = 0; i < params.length; ++i) {
                    msg = String.valueOf(msg) + params[i].toString() + ", ";
                }
            }
            Tr.entry(RsschannelitemGenAuthoringManager.TC, msg);
        }
    }
    
    //registra a saida do metodo com o valor de retorno
    protected void traceExit(final Class classObj, final String methodName, final Object returnValue) {
        if (RsschannelitemGenAuthoringManager.TC.isEntryEnabled()) {
            // String concatenation prints a null return value as "null"; each exit in this class
            // passes null, so the message ends in "#add - null" for add.
            Tr.exit(RsschannelitemGenAuthoringManager.TC, String.valueOf(classObj.getName()) + "#" + methodName + " - " + returnValue);
        }
    }
    
    //indica se o trace de debug esta ativo
    protected boolean isTraceDebugEnabled() {
        return RsschannelitemGenAuthoringManager.TC.isDebugEnabled();
    }
    
    //registra uma mensagem de debug
    protected void traceDebug(final Class classObj, final String methodName, final String msg) {
        if (RsschannelitemGenAuthoringManager.TC.isDebugEnabled()) {
            // The message is formatted only when debug tracing is on, as class name, "#", method
            // name, " - " and the text.
            Tr.debug(RsschannelitemGenAuthoringManager.TC, String.valueOf(classObj.getName()) + "#" + methodName + " - " + msg);
        }
    }
    
    //carrega a classe pelo nome
    static Class classForName(final String className) {
        try {
            // The class caches, COLUMN_TABLE_MAP and the registration of TC all call this while
            // the class is loading, so a lookup failure there stops this class from loading.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError, an
            // Error that can escape static initialisers and constructors without a catch.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
