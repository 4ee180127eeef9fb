/*
 * Models an LDAP directory as a domain holding one resource table built from the directory schema.
 * The URL's filter picks the target object class, and inetOrgPerson is used when the filter does
 * not name one. connect binds with simple authentication using the stored login and password. It
 * then walks the schema class definition of that class and its superior classes, turning each MUST
 * or MAY attribute into a column. The directory context is kept in a field shared by connect,
 * testConnect and disconnect, and setURL must run before connecting so the provider URL and target
 * class are known.
 */
package com.ibm.wcm.resource.wizards.model.ldap;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IDomain;
import com.ibm.wcm.resource.wizards.model.IDomainSettings;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.ISchema;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

public class LDAPDomain implements IDomain {

/**
 * JNDI factory class for the LDAP provider, passed as the initial context factory in
 * doConnectWork.
 */
protected static final String CONTEXT_FACTORY = "com.sun.jndi.ldap.LdapCtxFactory";

protected static final String SECURITY_AUTHENTICATION = "simple";

/**
 * Schema attribute IDs, compared ignoring case in addObjectClassAttributes: MAY and MUST values
 * become columns, and SUP values name superior classes to visit next.
 */
protected static final String ATTRIBUTE_TYPE_MAY = "MAY";

protected static final String ATTRIBUTE_TYPE_MUST = "MUST";

protected static final String ATTRIBUTE_TYPE_SUP  = "SUP";

/**
 * Fallback target class when the URL filter names no object class or gives only the wildcard *.
 */
protected static final String USER_OBJECTCLASS    = "inetOrgPerson";

/**
 * Prefix of the schema lookup name, so each class is looked up as ClassDefinition/<class>.
 */
protected static final String TEMPLATE_CLASSDEFINITION = "ClassDefinition";

protected static final String OBJECTCLASS = "objectClass";

/**
 * Context opened by the latest doConnectWork and closed by disconnect; connect reads it to build
 * the table.
 */
private DirContext initialContext = null;

private LdapURL ldapURL;

/**
 * Object class derived from the URL filter by setURL; it names the table and is where the schema
 * walk starts.
 */
private String targetObjectClass;

private String login;

private String password;

/**
 * Resource tables of this domain, filled by connect or addDomainTable; being a Vector, each single
 * add or remove call is synchronized.
 */
protected final Vector tables = new Vector();


/**
 * Attribute names, matched ignoring case, whose columns get SQL type BLOB instead of VARCHAR.
 */
protected static final String[] BINARY_ARRAY_TYPE_ATTRIBUTES = new String[] {
  "photo", "personalSignature", "audio", "jpegPhoto", "javaSerializedData",
  "thumbnailPhoto", "thumbnailLogo", "userPassword", "userCertificate",
  "cACertificate", "authorityRevocationList", "certificateRevocationList",
  "crossCertificatePair", "x500UniqueIdentifier"
};

/**
 * Class object for the trace calls, filled through loadClass on first use and reused afterwards.
 */
static Class ldapDomainClass;

public LDAPDomain() {
}

public LDAPDomain( String login, String password, String url )
  throws NamingException {
  setLogin( login );
  setPassword( password );
  setURL( url );
}

public void setLogin( String aLoginID ) {
  login = aLoginID;
}

public String getLogin() {
  return login;
}

public void setPassword( String aPassword ) {
  password = aPassword;
}

public String getPassword() {
  return password;
}

/**
 * Parses the URL and derives the target class again on every call, so a later connect uses the
 * filter of the newest URL; a filter (objectClass=person) makes the target class person.
 */
public void setURL( String aUrl )
  throws NamingException {
  WizardEnvironment.trace( "setting url="+aUrl, WizardEnvironment.TRACE_LEVEL_FINEST );
  ldapURL = new LdapURL( aUrl );
  setTargetObjectClass( getObjectClassFilter( ldapURL ) );
}

public String getURL() {
  if (ldapURL != null) {
    return ldapURL.toString();
  }
  else {
    return null;
  }
}

public LdapURL getLdapURL() {
  return ldapURL;
}

private void setTargetObjectClass( String targetObjectClass ) {
  this.targetObjectClass = targetObjectClass;
}

private String getTargetObjectClass() {
  return targetObjectClass;
}

/**
 * Reads the class from the current URL rather than the stored field; with no URL set
 * getObjectClassFilter returns null and the check below substitutes inetOrgPerson, so the settings
 * never carry a null or empty class.
 */
public IDomainSettings createDomainSettings() {
  String targetObjectClass = getObjectClassFilter( getLdapURL() );
  if (targetObjectClass == null || targetObjectClass.length() == 0) {
    targetObjectClass = USER_OBJECTCLASS;
  }

  return new LDAPDomainSettings( getURL(),getLogin(), getPassword(), targetObjectClass );
}

public void addDomainTable( IResourceTable table ) {
  tables.add(table);

}
/**
 * Copies the tables into a new array sized to the current count; an empty domain yields a
 * zero-length array.
 */
public IResourceTable[] getDomainBaseTables() {
  IResourceTable[] tabs = (IResourceTable[]) tables.toArray(new IResourceTable[ tables.size() ]);
  return tabs;
}

/**
 * Always empty; this domain exposes no views, and getSchemas likewise returns no schemas.
 */
public IResourceTable[] getDomainViews() {
  return new IResourceTable[ 0 ];
}

public IResourceTable[] getDomainTables() {
  return getDomainBaseTables();

}

public ISchema[] getSchemas() {
  return new ISchema[ 0 ];
}

/**
 * Create a resource table for the target object class from the directory context
 * @param ctx Directory Context object
 */
private ResourceTableImpl createTableFromContext( DirContext ctx ) throws NamingException {
  // The ternary fills the cached class on the first trace and reuses it afterwards; loadClass
  // turns a missing class into NoClassDefFoundError.
  WizardEnvironment.traceEntry( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                               , "createTableFromContext" );
  ResourceTableImpl resourceTable = new ResourceTableImpl();
  String targetClass = getTargetObjectClass();
  WizardEnvironment.trace("setting resource table name=target class="+targetClass, WizardEnvironment.TRACE_LEVEL_FINE );
  resourceTable.setName( targetClass );
  // With a null context or schema root the table is still named and marked initialized, only
  // without columns, and a severe trace is the sole record of the failure.
  if ( ctx != null ) {
    // An empty name gives the schema root of the directory, under which the class definitions are
    // looked up.
    DirContext topSchema = ctx.getSchema( "" );
    if ( topSchema != null ) {
      addObjectClassAttributes( resourceTable, topSchema, getTargetObjectClass() );
    }
    else {
      WizardEnvironment.trace( "top schema is null", WizardEnvironment.TRACE_LEVEL_SEVERE );
    }
  }
  else {
    WizardEnvironment.trace( "directory context is null", WizardEnvironment.TRACE_LEVEL_SEVERE );
  }

  resourceTable.setInitialized( true );
  WizardEnvironment.traceExit( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "createTableFromContext" );
  return resourceTable;
}


/**
 * Obtain the JNDI schema object for the target object class,
 * and process its attributes.
 * If the schema includes SUP attributes (eg. when we start with inetOrgPerson we should include
 * organizationalPerson, person, and top attributes) then call this recursively for each superior
 * class, unless the current class already listed objectClass.
 * Included objects are added as columns in the specified resource table
 * @param resourceTable resource table object
 * @param topSchema top level schema context of the directory
 * @param objClass target object class in this table
 * @exception NamingException if some required operations can not be compleated successfully
 */
private static void addObjectClassAttributes( ResourceTableImpl resourceTable, DirContext topSchema, String objClass ) throws NamingException {
  WizardEnvironment.traceEntry( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "addObjectClassAttributes for objectClass="+objClass );
  // Set when any value of any attribute equals objectClass ignoring case; once set, no superior
  // class of this class is visited.
  boolean topObjectClassRetrieved = false;
  // SUP values are collected during the scan and visited only after it, so the columns of the
  // current class are added before those of its superiors.
  List supAttrNames = new ArrayList();
  // If the lookup throws NamingException, the exception reaches connect at the top level, while in
  // a recursive call it is caught below for that one superior.
  DirContext schema = (DirContext) topSchema.lookup( TEMPLATE_CLASSDEFINITION+"/"+objClass );
  if ( schema != null ) {
    Attributes attrs = schema.getAttributes( "" );
    NamingEnumeration ae = attrs.getAll();
    while(ae.hasMore()) {
      Attribute attr = (Attribute)ae.next();
      String id = attr.getID();
      WizardEnvironment.trace( "handling next Attribute object with id="+id, WizardEnvironment.TRACE_LEVEL_FINE );
      Enumeration vals = attr.getAll();
      while ( vals.hasMoreElements() ) {
        String cs_val = (String)vals.nextElement();
        WizardEnvironment.trace( "next cs_val="+cs_val, WizardEnvironment.TRACE_LEVEL_FINE );
        if ( cs_val.compareToIgnoreCase( OBJECTCLASS ) == 0 ) {
          topObjectClassRetrieved = true;
        }

        // Each MUST or MAY value becomes its own column named after the attribute; for example MAY
        // jpegPhoto gives a BLOB column and MAY mail a VARCHAR one.
        if ( id.compareToIgnoreCase( ATTRIBUTE_TYPE_MUST ) == 0 || id.compareToIgnoreCase( ATTRIBUTE_TYPE_MAY ) == 0 ) {
          // Add as a column
          ResourceColumnImpl resourceColumn = new ResourceColumnImpl( cs_val, resourceTable );
          int sqlType = java.sql.Types.VARCHAR;
          // The loop runs over the whole list without stopping early; a match only switches the
          // type to BLOB.
          for (int i=0;i < BINARY_ARRAY_TYPE_ATTRIBUTES.length; i++) {
            if ( BINARY_ARRAY_TYPE_ATTRIBUTES[i].equalsIgnoreCase( cs_val ) ) {
              sqlType = java.sql.Types.BLOB;
            }

          }
          resourceColumn.setSQLType( sqlType );
          resourceColumn.setInitialized( true );
          resourceTable.addDomainColumn( resourceColumn );
        }

        if ( id.compareToIgnoreCase( ATTRIBUTE_TYPE_SUP ) == 0 ) {
          supAttrNames.add( cs_val );
        }

      }

    }

  }
  else {
    WizardEnvironment.trace( "schema is null, failed to get attributes", WizardEnvironment.TRACE_LEVEL_SEVERE );
  }

  if ( ! topObjectClassRetrieved ) {
    WizardEnvironment.trace( "getting SUP attributes", WizardEnvironment.TRACE_LEVEL_FINE );
    Iterator iterator = supAttrNames.iterator();
    while (iterator.hasNext() ) {
      String supAttrName = (String)iterator.next();
      // A failure on one superior is handed to handleThrowable, and the remaining superiors are
      // still processed.
      try {
        addObjectClassAttributes( resourceTable, topSchema, supAttrName );
      }
      catch (NamingException e) {
        WizardEnvironment.handleThrowable( e );
      }

    }

  }

  WizardEnvironment.traceExit( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "addObjectClassAttributes" );
}

/**
 * Builds the JNDI environment from the URL without its DN plus the login and password, then opens
 * a new context that is stored in the field and returned.
 */
private DirContext doConnectWork() throws NamingException {
  WizardEnvironment.traceEntry( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "doConnectWork" );
  String urlWithoutDN = getURLWithoutDN( );
  // Only the URL and login are traced; the password goes only into the environment.
  WizardEnvironment.trace( "url="+urlWithoutDN+"; login="+login, WizardEnvironment.TRACE_LEVEL_FINE );
  Properties env = new Properties();
  env.put( Context.INITIAL_CONTEXT_FACTORY, CONTEXT_FACTORY );
  env.put( Context.PROVIDER_URL, urlWithoutDN );
  env.put( Context.SECURITY_AUTHENTICATION, SECURITY_AUTHENTICATION );
  env.put( Context.SECURITY_PRINCIPAL, login );
  env.put( Context.SECURITY_CREDENTIALS, password );
  // Closes any earlier context before replacing it; disconnect closes the latest one.
  disconnect();
  initialContext = new InitialLdapContext( env, null );
  WizardEnvironment.traceExit( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "doConnectWork" );
  return initialContext;

}
/**
 * Opens and then closes a context to check the URL and credentials; a bind failure surfaces as
 * NamingException, while errors on closing only go to handleThrowable.
 */
public void testConnect() throws NamingException {
  WizardEnvironment.traceEntry( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "testConnect" );
  doConnectWork();
  disconnect();
  WizardEnvironment.traceExit( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "testConnect" );

}
/**
 * doConnectWork must come first because createTableFromContext reads the context it stores.
 */
public void connect() throws NamingException {
  WizardEnvironment.traceEntry( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "connect" );
  doConnectWork();

  // A table from an earlier connect is replaced, so calling connect twice still leaves one table
  // for the class.
  ResourceTableImpl table = createTableFromContext( initialContext );
  tables.remove( table );
  addDomainTable( table );
  WizardEnvironment.traceExit( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "connect" );

}
/**
 * Errors on closing are passed to handleThrowable instead of being thrown, so callers such as
 * doConnectWork carry on.
 */
public void disconnect() {
  WizardEnvironment.traceEntry( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "disconnect" );
  try {
    if ( initialContext != null ) {
      initialContext.close();
    }
  }
  catch (NamingException e) {
    WizardEnvironment.handleThrowable( e );
  }

  WizardEnvironment.traceExit( ldapDomainClass == null ? ( ldapDomainClass = loadClass( "com.ibm.wcm.resource.wizards.model.ldap.LDAPDomain")) : ldapDomainClass
                              , "disconnect" );
}

public boolean supportsSchemas() {
  return false;
}

public String getProtocol() {
  return LDAPDomainSettings.PROTOCOL_ID;
}

private String getURLWithoutDN() {
  if (ldapURL != null) {
    String url = ldapURL.toString();
    String dn = ldapURL.getDN();
    if (dn == null) {
      return url;
    }
    else {
      return url.substring(0,url.lastIndexOf(dn)-1);
    }
  }
  else {
    return null;
  }
}
/**
 * Returns null only for a null URL; otherwise it returns the objectClass value of the filter, or
 * inetOrgPerson when the filter is null, names another attribute or is the wildcard. For
 * (objectClass=groupOfNames) the result is groupOfNames; for (cn=*) it is inetOrgPerson.
 */
public static String getObjectClassFilter( LdapURL aLdapURL ) {
  String objectClass = null;
  if (aLdapURL == null) {
    WizardEnvironment.trace( "ldap url is null, returning null for objectClass filter", WizardEnvironment.TRACE_LEVEL_FINE );
    return null;
  }

  String filter = aLdapURL.getFilter();
  WizardEnvironment.trace( "filter="+filter, WizardEnvironment.TRACE_LEVEL_FINE );
  LDAPFilter ldapFilter = new LDAPFilter( filter );
  String filterAttribute = ldapFilter.getAttribute();
  WizardEnvironment.trace( "filter attribute name="+filterAttribute );
  if ( filterAttribute.equalsIgnoreCase( OBJECTCLASS ) ) {
    String filterString = ldapFilter.getfilterString();
    WizardEnvironment.trace( "ldap filter string="+filterString, WizardEnvironment.TRACE_LEVEL_FINE );
    // Only the exact value * counts as the wildcard; a pattern such as inet* is passed on
    // unchanged as the class name.
    if ( filterString.compareTo( "*" ) != 0 ) {
      objectClass = filterString;
    }

  }

  if ( objectClass == null || objectClass.length() == 0 ) {
    WizardEnvironment.trace( "ldap url did not specify an objectClass, returning default (objectClass="+USER_OBJECTCLASS+") for objectClass filter", WizardEnvironment.TRACE_LEVEL_FINE );
    objectClass = USER_OBJECTCLASS;
  }

  return objectClass;
}
/**
 * Wraps ClassNotFoundException in NoClassDefFoundError so the trace calls need no checked
 * exception handling.
 */
static Class loadClass(String className) {
  try {
    return Class.forName(className);
  } catch (ClassNotFoundException e) {
    throw new NoClassDefFoundError(e.getMessage());
  }
}
}
