package com.ibm.wcm.resources;

import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceContext;
import com.ibm.websphere.personalization.resources.ResourceUpdateException;
import com.ibm.websphere.query.base.Attribute;

import java.io.Serializable;
import java.util.Enumeration;

/**
* Handler class for Cmworkspace Resource
*/
public class Cmworkspace implements Resource, Serializable, Cloneable {

    public static final String NAME_PROPERTY_NAME = "NAME";

    public static final String DESCRIPTION_PROPERTY_NAME = "DESCRIPTION";

    public static final String ISEDITION_PROPERTY_NAME = "ISEDITION";

    public static final String BASEDON_PROPERTY_NAME = "BASEDON";

    public static final String WORKSPACE_PROPERTY = "WORKSPACE_PROPERTY";

    public static final String EDITION_YES = "Y";

    public static final String EDITION_NO = "N";

    /*
     * Indexing query attributes
     * used in WCM Designer
     */
    public static Attribute NAME_ATTRIBUTE = new Attribute(NAME_PROPERTY_NAME);

    public static Attribute DESC_ATTRIBUTE = new Attribute(DESCRIPTION_PROPERTY_NAME);

    public static Attribute ISEDITION_ATTRIBUTE = new Attribute(ISEDITION_PROPERTY_NAME);

    protected String NAME = null;

    protected String PROCESSNAME = null;

    protected String DESCRIPTION = null;

    protected Integer READONLY = new Integer(1);

    protected String ISEDITION = null;

    protected String AUTHOR = null;

    protected String BASEDON = null;

    protected Long CREATEDATE = new Long(0);

    protected String PROJECTID = null;

    protected String WPCPGUID = null;

    public Cmworkspace() {
    }

    /**
     * Only NAME and PROCESSNAME are set here. READONLY starts at 1 and CREATEDATE at 0, as in the
     * field initialisers.
     */
    public Cmworkspace(String name, String processName ) {
        NAME = name;
        PROCESSNAME = processName;
    }

    /**
    * Convert name to workspace name
    */

    public static String processToWSName(String processName, String PROJECTID, ResourceContext rescontext)
    {
        if( Logger.isTraceEnabled(Logger.ENTRY) )
        {
            Logger.traceEntry("Cmworkspace", "processToWSName", processName);
        }

        String name;
        int count = 0;
        int index;
        int maxSize = 40;

        // strip single quotes from the process name
        StringBuffer descText = new StringBuffer(processName);
        // Removes every single quote in place. The index only advances when no character was
        // deleted, so adjacent quotes such as "a''b" are all removed and give "ab".
        for (int x = 0; x < (descText.length() ); )
        {
            char descChar = descText.charAt(x);
            if (descChar == '\'')
                descText.deleteCharAt(x);
            else
                x++;
        }
        CmworkspaceManager mgr = new CmworkspaceManager();
        name = descText.toString();
        // Probes the workspace manager with each candidate name until no workspace with that name
        // exists in PROJECTID, so the returned name is unused at the time of the last lookup. The
        // first candidate is the quote-stripped name as given, and it is not cut to maxSize.
        for (; ;) {
            Cmworkspace ws = (Cmworkspace ) mgr.findById(name, PROJECTID, rescontext);
            if ( ws == null )
            {// does not exist
                break;
            }

            // loop until resource returned is null for ID passed in

            String appendStr = "_" + Integer.toString(++count);

           // Shortens the base so that base plus suffix fits in maxSize characters. For a
           // 45-character base, "_1" leaves room for 38 characters and gives a 40-character name.
           // A base of 38 characters or fewer is kept whole.
           index = maxSize - appendStr.length();

           if(descText.length() > index){

               name = descText.substring(0,index) + appendStr;
           }else{
               name = descText.toString() + appendStr;

           }
        }
        // The exit trace is written without the trace-level check used on entry.
        Logger.traceExit("Cmworkspace", "processToWSName", name);
        return name;  // if we got here, then ID passed into this method is not used as a resource already, so return this unused ID
    }

    /**
     * Accessor for NAME
     */
    public String getNAME() {
        return NAME;
    }

    /**
     * Accessor for PROCESSNAME
     */
    public String getPROCESSNAME() {
        return PROCESSNAME;
    }

    /**
     * Accessor for DESCRIPTION
     */
    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String value) {
        DESCRIPTION = value;
    }

    /**
     * Accessor for READONLY
     */
    public Integer getREADONLY() {
        return READONLY;
    }

    public void setREADONLY(Integer value) {
        READONLY = value;
    }

    /**
     * Accessor for ISEDITION
     */
    public String getISEDITION() {
        return ISEDITION;
    }

    public void setISEDITION(String value) {
        ISEDITION = value;
    }

    /**
     * Accessor for AUTHOR
     */
    public String getAUTHOR() {
        return AUTHOR;
    }

    public void setAUTHOR(String value) {
        AUTHOR = value;
    }

    /**
     * Accessor for CREATEDATE
     */
    public Long getCREATEDATE() {
        return CREATEDATE;
    }

    public void setCREATEDATE(Long value) {
        CREATEDATE = value;
    }

    /**
     * Accessor for BASEDON
     */
    public String getBASEDON() {
        return BASEDON;
    }

    public void setBASEDON(String value) {
        BASEDON = value;
    }

    /**
     * Accessor for PROJECTID
     */
    public String getPROJECTID() {
        return PROJECTID;
    }

    public void setPROJECTID(String value) {
        PROJECTID = value;
    }

    /**
     * Accessor for WPCPGUID
     */
    public String getWPCPGUID() {
        return WPCPGUID;
    }

    public void setWPCPGUID(String value) {
        WPCPGUID = value;
    }

    //
    // The following methods implement the Resource interface
    //

    /**
     * Named property lookup is not supported; always returns null.
     */
    public Object get(String name) {
        return null;
    }

    /**
     * Named property updates are not supported; does nothing.
     */
    public void put(String name, Object value) {

    }

    /**
     * Returns the identifier string that can be used to load and save the
     * resource.
     */
    public String getId() {
        // NAME is the resource identifier, matching the "resourceIdPropertyName" value in
        // CmworkspaceBeanInfo. It must be set before this is called.
        return NAME.toString();
    }

    /**
     * Named property removal is not supported; does nothing.
     */
    public void remove(String name) {

    }

    /**
     * Property name enumeration is not supported; always returns null.
     */
    public Enumeration keys() {
        return null;
    }

    /**
     * Edition flag accessor convenience method
     */
    public boolean isEdition() {
        // Only the exact value of EDITION_YES counts as an edition. A null or any other value
        // gives false.
        if (ISEDITION != null && ISEDITION.equals(EDITION_YES)) {
         return true;
        }
        return false;
    }

    /**
     * Readonly flag accessor convenience method
     */
    public boolean isReadOnly() {
        // Only the value 1 means read-only. Any other number is treated as writable.
        if (READONLY.intValue() == 1)
         return true;
        else
         return false;

    }
    /**
     * Readonly flag mutator convenience method
     */
    public void setReadOnly(boolean readOnlyFlag, ResourceContext rescontext) throws ResourceUpdateException
    {
        if ( Logger.isTraceEnabled(Logger.ENTRY) ) 
        {
            Logger.traceEntry(this , "setReadOnly", new Object[] {new Boolean(readOnlyFlag)});
        }

        // Returns without syncing when the requested state already matches, so the manager is only
        // called on a real change.
        if ( (readOnlyFlag && isReadOnly()) || (!readOnlyFlag && !isReadOnly())) 
        {
            Logger.traceExit(this, "setReadOnly", "no-op");
            return;
        }

        // Stores the flag as 1 or 0 and then persists it through the manager. The local value
        // stays changed even if sync throws.
        setREADONLY((readOnlyFlag)?new Integer(1):new Integer(0));
        CmworkspaceManager mgr = new CmworkspaceManager();
        mgr.sync(this, rescontext);

        Logger.traceExit(this, "setReadOnly");
    }

   /**
    * 
    * Shallow clone method that calls super.clone() 
    */
    public Object clone()
    {
        Cmworkspace cmworkspace = null;
        try{
            // The copy shares the same String, Integer and Long field objects as the original. If
            // cloning fails, null is returned.
            cmworkspace = (Cmworkspace)super.clone();
        }catch(CloneNotSupportedException cnse){
            cnse.printStackTrace();
        }

        return cmworkspace;
    }
}
