/*
 * Reads an EIP server's schema through content-manager beans and presents each entity as a
 * resource table whose columns carry java.sql.Types codes. The server name, user and password come
 * from inherited fields. doConnectWork opens the connection and binds a schema bean to it. connect
 * then rebuilds the schema-derived tables, testConnect only opens and closes, and disconnect
 * closes whatever connection is held. domainTables mixes tables added by hand with schema tables,
 * and schemaTables records which ones came from the last connect.
 */
package com.ibm.wcm.resource.wizards.model.eip;

import com.ibm.mm.beans.CMBConnection;
import com.ibm.mm.beans.CMBDataManagement;
import com.ibm.mm.beans.CMBQueryService;
import com.ibm.mm.beans.CMBSchemaManagement;
import com.ibm.mm.beans.CMBSearchResults;
import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.AbstractResourceTable;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;

import java.beans.Beans;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EIPDomainDelegate extends EIPDomain {

    /**
     * Every table the domain exposes, in insertion order; final, so only its contents change.
     */
    private final Vector domainTables = new Vector();
    /**
     * The schema-derived subset of domainTables from the most recent connect, kept so the next
     * connect can remove exactly these; removeAll matches by equals.
     */
    private List schemaTables = new ArrayList();
    private CMBConnection connection;
    private CMBSchemaManagement schemaBean;
    private CMBQueryService queryBean;
    private CMBDataManagement dataBean;
    private CMBSearchResults resultBean;

    /**
     * Beans are created by class name with this class's loader. Both the connection and the schema
     * bean are kept in fields so connect can read the schema and disconnect can close the
     * connection later.
     */
    private CMBSchemaManagement doConnectWork()
        throws Exception {
        WizardEnvironment.traceEntry(EIPDomainDelegate.class, "doConnectWork");
        // Only the server name and user are traced; the password is not written to the trace.
        WizardEnvironment.trace("databaseName=" + this.databaseName + "; userId=" + this.userId, (short) 1);
        this.connection = (CMBConnection) Beans.instantiate(getClass().getClassLoader(),
                                                            CMBConnection.class.getName());
        this.connection.setServerName(this.databaseName);
        this.connection.setUserid(this.userId);
        this.connection.setPassword(this.password);
        this.connection.connect();

        this.schemaBean = (CMBSchemaManagement) Beans.instantiate(getClass().getClassLoader(),
                                                                  CMBSchemaManagement.class.getName());
        this.schemaBean.setConnection(this.connection);
        WizardEnvironment.traceExit(EIPDomainDelegate.class, "doConnectWork");
        return this.schemaBean;
    }

    public void testConnect()
        throws Exception {
        WizardEnvironment.traceEntry(EIPDomainDelegate.class, "testConnect");
        // If connecting throws, the exception propagates and disconnect is not reached.
        doConnectWork();
        disconnect();
        WizardEnvironment.traceExit(EIPDomainDelegate.class, "testConnect");
    }

    public void connect()
        throws Exception {
        WizardEnvironment.traceEntry(EIPDomainDelegate.class, "connect");
        doConnectWork();
        // Tables from an earlier connect are replaced by the schema's current entities. Ones
        // added through addDomainTable are kept.
        List tables = createTablesFromSchemaBean(this.schemaBean);
        // If building the tables throws, this point is never reached and domainTables stays as it
        // was. Removing the old schema tables before schemaTables is reassigned keeps them from
        // being left behind untracked.
        this.domainTables.removeAll(this.schemaTables);
        this.schemaTables = tables;
        this.domainTables.addAll(tables);
        WizardEnvironment.traceExit(EIPDomainDelegate.class, "connect");
    }

    /**
     * Each entity becomes one initialized table, and each of its attributes becomes a column typed
     * via convertToSQLDatatype. For example, an attribute whose code is 4 yields a column of
     * Types.INTEGER.
     */
    private static List createTablesFromSchemaBean(CMBSchemaManagement schemaBean)
        throws Exception {
        WizardEnvironment.traceEntry(EIPDomainDelegate.class, "createTablesFromSchemaBean");
        String[] entityNames = schemaBean.getEntityName();
        List tables = new ArrayList();
        for (int i = 0; i < entityNames.length; i++) {
            WizardEnvironment.trace("next entity name=" + entityNames[i], (short) 1);
            ResourceTableImpl table = new ResourceTableImpl();
            tables.add(table);
            table.setName(entityNames[i]);
            ((AbstractResourceTable) table).setInitialized(true);
            String[] attributeNames = schemaBean.getEntityAttrName(entityNames[i]);
            for (int j = 0; j < attributeNames.length; j++) {
                int attributeType = schemaBean.getEntityAttrType(entityNames[i],
                        attributeNames[j]);
                int sqlType = convertToSQLDatatype(attributeType);
                WizardEnvironment.trace("next attribute name=" + attributeNames[j]
                        + "type=" + attributeType + "; sqlType=" + sqlType,
                        (short) 1);
                ResourceColumnImpl resourceColumn = new ResourceColumnImpl(attributeNames[j],
                        table);
                resourceColumn.setSQLType(sqlType);
                resourceColumn.setInitialized(true);
                ((AbstractResourceTable) table).addDomainColumn(resourceColumn);
            }
        }
        WizardEnvironment.traceExit(EIPDomainDelegate.class, "createTablesFromSchemaBean");
        return tables;
    }

    /**
     * Does nothing when no connection was ever made or it is already closed. Errors go to
     * handleThrowable instead of being thrown, so testConnect itself never fails here. The
     * connection field is not cleared.
     */
    public void disconnect() {
        try {
            if (this.connection != null && this.connection.isConnected()) {
                this.connection.disconnect();
            }
        } catch (Exception e) {
            WizardEnvironment.handleThrowable(e);
        }
    }

    public void addDomainTable(IResourceTable table) {
        this.domainTables.add(table);
    }

    /**
     * Returns a new array each call, typed through the sized IResourceTable array.
     */
    public IResourceTable[] getDomainTables() {
        return (IResourceTable[]) this.domainTables.toArray(new IResourceTable[this.domainTables.size()]);
    }

    public IDomainSettings createDomainSettings() {
        // The settings carry the same credentials this domain connects with, password included.
        return new EIPDomainSettings(this.databaseName, this.userId, this.password);
    }

    /**
     * Maps an EIP attribute type code to a java.sql.Types value;
     * unknown codes map to JAVA_OBJECT.
     */
    public static int convertToSQLDatatype(int eipDatatype) {
        // This starting value is always overwritten, because every case and the default assign
        // sqlType.
        int sqlType = 0;
        switch (eipDatatype) {
            // Code 0 maps explicitly to the same JAVA_OBJECT as the default, so 0 and, say, 11
            // give the same result.
            case 0:
                sqlType = Types.JAVA_OBJECT;
                break;
            case 1:
                sqlType = Types.VARCHAR;
                break;
            case 2:
                sqlType = Types.CHAR;
                break;
            case 3:
                sqlType = Types.SMALLINT;
                break;
            case 4:
                sqlType = Types.INTEGER;
                break;
            case 5:
                sqlType = Types.FLOAT;
                break;
            case 6:
                sqlType = Types.DECIMAL;
                break;
            case 7:
                sqlType = Types.DATE;
                break;
            case 8:
                sqlType = Types.TIME;
                break;
            case 9:
                sqlType = Types.TIMESTAMP;
                break;
            case 10:
                sqlType = Types.DOUBLE;
                break;
            default:
                sqlType = Types.JAVA_OBJECT;
                break;
        }
        return sqlType;
    }
}
