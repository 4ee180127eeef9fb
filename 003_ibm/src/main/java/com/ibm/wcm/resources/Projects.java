package com.ibm.wcm.resources;

import com.ibm.wcm.version.base.VersionParams;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;

import java.util.Vector;

/**
 * Represents the Projects resource. </br>
 */
public class Projects implements Resource, Cloneable, java.io.Serializable {

    /**
     * Quick edit and notify use "1"/"0", locking uses "Y"/"N"; isLocked compares ignoring case,
     * the others exactly.
     */
    public static final String QUICKEDIT_ON = "1";
    public static final String QUICKEDIT_OFF = "0";
    public static final String LOCKING_ON = "Y";
    public static final String LOCKING_OFF = "N";
    public static final String NOTIFY_ON = "1";
    public static final String NOTIFY_OFF = "0";
    
    /**
     * The id property.
     */
    public static final String ID_PROPERTY_NAME = "ID";
    /**
     * The name property.
     */
    public static final String NAME_PROPERTY_NAME = "NAME";
    /**
     * The description property
     */
    public static final String DESCRIPTION_PROPERTY_NAME = "DESCRIPTION";
    /**
     * The context root property name.
     */
    public static final String CONTEXTROOT_PROPERTY_NAME = "CONTEXTROOT";
    /**
     * The war root path property name.
     */
    public static final String WARROOTPATH_PROPERTY_NAME = "WARROOTPATH";
    /**
     * The references property name.
     */
    public static final String REFERENCES_PROPERTY_NAME = "REFERENCES";
    /**
     * The reject when locked property name.
     */
    public static final String LOCK_PROPERTY_NAME = "LOCK";
    /**
     * The wpcpguid property name.
     */
    public static final String WPCPGUID_PROPERTY_NAME = "WPCPGUID";
    /**
     * The rootpath property name.
     */
    public static final String ROOTPATH_PROPERTY_NAME = "ROOTPATH";
    /**
     * The defprocess property name.
     */
    public static final String DEFPROCESS_PROPERTY_NAME = "DEFPROCESS";
    /**
     * The quickedit property.
     */
    public static final String QUICKEDIT_PROPERTY_NAME = "QUICKEDIT";
    /**
     * The preview URL property name.
     */
    public static final String PREVIEWURL_PROPERTY_NAME = "PREVIEWURL";
    /**
     * The preview profile class property name.
     */
    public static final String PREVIEWPROFCLASS_PROPERTY_NAME = "PREVIEWPROFCLASS";
    /**
     * The scopeID property name
     */
    public static final String SCOPEID_PROPERTY_NAME = "SCOPEID";
    /**
     * The expire action  property name
     */
    public static final String EXPIREACTION_PROPERTY_NAME = "EXPIREACTION";

    /**
     * The expire email property name
     */
    public static final String EXPIREEMAIL_PROPERTY_NAME = "EXPIREEMAIL";

    /**
     * The auto delete frequency property name
     */
    public static final String AUTODELETEFREQ_PROPERTY_NAME = "AUTODELETEFREQ";

    /**
     * The Nature property name
     */
    public static final String NATURE_PROPERTY_NAME = "NATURE";
    public static final String LANGUAGE_PROPERTY_NAME = "LANG";
    /**
     * the defprocess size
     */
    public static final int DEFPROCESS_SIZE = 31;
    
    /**
     * the name attribute
     */
    public static Attribute NAME_ATTRIBUTE = new Attribute(NAME_PROPERTY_NAME);
    
    /**
     * the description attribute
     */
    public static Attribute DESC_ATTRIBUTE = new Attribute(DESCRIPTION_PROPERTY_NAME);  

    /**
     * The id.
     */
    protected String ID;
    /**
     * The name.
     */
    protected String NAME;
    /**
     * The description
     */
    protected String DESCRIPTION;
    /**
     * The CONTEXTROOT property.
     */
    protected String CONTEXTROOT;
    /**
     * The WARROOTPATH property.
     */
    protected String WARROOTPATH;
    /**
     * The REFERENCES property.
     */
    protected String REFERENCES;
    /**
     * The nature property.
     */
    protected String NATURE;
    /**
     * The LANGUAGE property
     */
    protected String LANGUAGE;
    /**
     * The reject when locked property.
     */
    protected String LOCK;
    /**
     * The WPCPGUID
     */
    protected String WPCPGUID;
    /**
     * The root path
     */
    protected String ROOTPATH;    
    /**
     * The DEFPROCESS property name.
     */
    protected String DEFPROCESS;
    /**
     * The quickedit property.
     */
    protected String QUICKEDIT;
    /**
     * The Preview URL property.
     */
    protected String PREVIEWURL;
    /**
     * The Preview Profile Class property.
     */
    protected String PREVIEWPROFCLASS;
    /**
     * The SCOPEID property name.
     */
    protected String SCOPEID;
    /**
     * The EXPIREACTION property name.
     */
    protected String EXPIREACTION;

    /**
     * The EXPIREEMAIL property name.
     */
    protected String EXPIREEMAIL;

    /**
     * The AUTODELETEFREQ property name.
     */
    protected int AUTODELETEFREQ;


    /**
     * representation of additional data.
     */
    protected java.util.Hashtable dynamicProperties;
    
    /**
     * Projects Constructor
     */
    public Projects() {
        super();
    }
    /**
     * Projects Constructor
     * @param ID The id.
     */
    public Projects(String ID) {
        this.ID = ID;
    }
    
    /**
     * Override Object.clone to return a shallow copy of this object. 
     *
     * @return A copy of this object, or null if cloning fails.
     */
    public Object clone() {
        // Returns null if cloning fails; the copy shares the dynamic property table and all field
        // references with the original.
        Projects project = null;
        try {
            project = (Projects)super.clone();
        } catch (CloneNotSupportedException cnse) {
            cnse.printStackTrace();
        }
        return project;
    }

    /**
     * This method returns the id property value.
     * A string representing the property (e.g., <code>"09912"</code>)
     * @return A String representing the id for this project - read-only property.
     */
    public String getID() {
        return ID;
    }
     /**
     * This method returns the name property value.
     * A string representing the property (e.g., <code>"Adept"</code>)
     * @return A String representing Name for this project.
     */
    public String getNAME() {
        return NAME;
    }
    /**
     * This method takes name property value.
     * A String representing the property (e.g., <code>"WasModelA"</code>)
     * @param value A String representing the name property to be set.
     */
    public void setNAME(String value) {
        this.NAME = value;
    }
    /**
     * This method returns the description property value.
     * A string representing the property (e.g., <code>"Sample Project"</code>)
     * @return A String representing Description for this project.
     */    
    public String getDESCRIPTION() {
        return DESCRIPTION;
    }
    /**
     * This method takes description property value.
     * A String representing the property
     * @param value A String representing the description property to be set.
     */        
    public void setDESCRIPTION(String value) {
        this.DESCRIPTION = value;
    }
    /**
     * This method returns the Context root property value.
     * A String representing the property (e.g., <code>"Sample Project"</code>)
     * @return A String representing the Context root for this project.
     */    
    public String getCONTEXTROOT() {
        return this.CONTEXTROOT;
    }
    /**
     * This method takes Context root property value.
     * A String representing the property
     * @param value A String representing the context root property to be set.
     */    
    public void setCONTEXTROOT(String value) {
        this.CONTEXTROOT = value;
    }
    /**
     * This method returns the war root path property value.
     * A String representing the property (e.g., <code>"Sample Project"</code>)
     * @return A String representing the war root path for this project.
     */        
    public String getWARROOTPATH() {
        return this.WARROOTPATH;
    }
    /**
     * This method takes war root path property value.
     * A String representing the property
     * @param value A String representing the war root path property to be set.
     */            
    public void setWARROOTPATH(String value) {
        this.WARROOTPATH = value;
    }
    /**
     * This method returns the references property value.
     * A String representing the property (e.g., <code>"NY"</code>)
     * @return A String representing the references for this project.
     */   
    public String getREFERENCES() {
        return this.REFERENCES;
    }
    /**
     * This method takes references property value.
     * A String representing the property
     * @param value A String representing the references property to be set.
     */
    public void setREFERENCES(String value) {
        this.REFERENCES = value;
    }
    /**
     * This method returns the nature property value.
     * A String representing the property
     * @return A String representing the nature for this project.
     */   
    public String getNATURE() {
        return this.NATURE;
    }    
    /**
     * This method takes nature property value.
     * A String representing the property
     * @param value A String representing the nature property to be set.
     */
    public void setNATURE(String value) {
        this.NATURE = value;
    }
   /**
     * This method returns the language property value.
     * A String representing the property
     * @return A String representing the language for this project.
     */
    public String getLANGUAGE() {
        return this.LANGUAGE;
    }
     /**
     * This method takes language property value.
     * A String representing the property
     * @param value A String representing the language property to be set.
     */
    public void setLANGUAGE(String value) {
        this.LANGUAGE = value;
    }
    /**
     * This method returns the reject when locked property value.
     * A String representing the property
     * @return A String representing reject when locked property for this project.
     */    
    public String getLOCK() {
        return this.LOCK;
    }
     /**
     * This method takes reject when locked property value.
     * A String representing the property
     * @param value A String representing the reject when locked property to be set.
     */    
    public void setLOCK(String value) {
        this.LOCK = value;
    }
     /**
     * This method returns the wpcpguid property value.
     * A String representing the property
     * @return A String representing wpcp guid for workspace.
     */        
    public String getWPCPGUID() {
        return this.WPCPGUID;
    }
     /**
     * This method takes wpcp guid property value.
     * A String representing the property
     * @param value A String representing the wpcp guid property to be set.
     */        
    public void setWPCPGUID(String value) {
        this.WPCPGUID = value;
    }
    public String getQUICKEDIT() {
        return QUICKEDIT;
    }
    public void setQUICKEDIT(String value) {
        this.QUICKEDIT = value;
    }    
    public String getROOTPATH() {
         return ROOTPATH;
     }
     /**
     * This method takes the ROOTPATH property value.
     * A String representing the ROOTPATH
     * @param value A String representing the root path property to be set.
     */        
     public void setROOTPATH(String value) {
         this.ROOTPATH = value;
     }
    
    /**
     * This method sets the Preview URL property value.
     * A String representing the URL string
     * @param value A String representing the Preview URL property to be set.
     */  
    public void setPREVIEWURL(String value)
    {
        this.PREVIEWURL = value;
    }
    
    /**
     * This method retrieves the Preview URL property value.
     * A String representing the URL string
     * @return A String representing the Preview URL
     */       
    public String getPREVIEWURL()
    {
        return this.PREVIEWURL;
    }
    
    /**
     * This method sets the Preview Profile Class property value.
     * A String representing the class name
     * @param value A String representing the Preview Profile Class property to be set.
     */  
    public void setPREVIEWPROFCLASS(String value)
    {
        this.PREVIEWPROFCLASS = value;
    }
    
    /**
     * This method retrieves the Preview Profile Class property value.
     * A String representing the class name
     * @return A String representing the Preview Profile Class
     */       
    public String getPREVIEWPROFCLASS()
    {
        return this.PREVIEWPROFCLASS;
    }    
  
        /**
     * This method sets the scopeID property value.
     * A String
     * @param value A String representing the scopeid.
     */
    public void setSCOPEID(String value)
    {
        this.SCOPEID = value;
    }

    /**
     * This method retrieves the scopeID property value.
     * A String representing the scopeID.
     */
    public String getSCOPEID()
    {
        return this.SCOPEID;
    }

   /**
     * This method retrieves the DEFPROCESS property value.
     * A String representing the defprocess.
     */
    public String getDEFPROCESS()
    {
        return this.DEFPROCESS;
    }
    
    /** This method sets the defprocess property value.
     *  A String
     *  @param value A String representing the defprocess.
     */
    public void setDEFPROCESS(String value)
    {
        // Longer values are cut to DEFPROCESS_SIZE characters, so a 40 character value keeps 31
        // and a value of exactly 31 is kept whole.
        if (value != null && value.length() > DEFPROCESS_SIZE) {
            value = value.substring(0, DEFPROCESS_SIZE);
        }
        this.DEFPROCESS = value;
    }
   
  /**
     * This method will retrieve the expire action property value
     **/
    public String getEXPIREACTION()
    {
        return this.EXPIREACTION;
    }
    /**
     * This method will retrieve the expire email property value
     **/
    public String getEXPIREEMAIL()
    {
    return this.EXPIREEMAIL;
    }
    /**
     * This method will set the expire action property
     **/
    public void setEXPIREACTION(String value) {
        this.EXPIREACTION = value;
    }
        /**
     * This method will set the expire email property
     **/
    public void setEXPIREEMAIL(String value) {
            this.EXPIREEMAIL = value;
    }
    /**
     * This method will retrieve the auto delete frequency property value.
     **/
    public int getAUTODELETEFREQ() { return this.AUTODELETEFREQ; }

    /**
     * This method will set the auto delete frequency property.
     **/
    public void setAUTODELETEFREQ(int value) {
        this.AUTODELETEFREQ = value;
    }
    
   /**
    * get value of a particular property.
    * @param key.
    * @return Object - value of the property.
    */
   public Object get(String property) {
        if(dynamicProperties !=null) {
            return dynamicProperties.get(property);
        }
        return null;
    }

    /**
     * assign a property value.
     * @param key.
     * @param value.
     */
    public void put(String property, Object value) {
        // The table is created on first put; Hashtable rejects null keys and values, unlike the
        // null filtering in Path.put.
        if(dynamicProperties == null) {
            dynamicProperties = new java.util.Hashtable();
        }
        dynamicProperties.put(property, value);
    }

    /**
     * obtain the identity. 
     * @return the id.
     */
    public String getId() {
        // Throws NullPointerException when the project was built without an id.
        return this.ID.toString();
    }


    /**
     * delete a property .
     * @param key.
     */
    public void remove(String property) {
        if(dynamicProperties != null) {
            dynamicProperties.remove(property);
        }
    }

   /**
    * Returns an enumeration of the keys in this Hashtable. Use this method when iterating
    * over the contents of Hashtable. 
    * @return Enumerator over set of keys
    */ 
    public java.util.Enumeration keys() {
        // An empty enumeration stands in when no dynamic property has been stored.
        if (dynamicProperties != null) {
            return dynamicProperties.keys();
        } else {
            return new Vector().elements();
        }
    }
    
    /**
     * Checks if quick edit is turned on or not.
     *
     * @return boolean - True if quickedit is turned on.
     */
    public boolean isQuickEdit() 
    {
       boolean quickEdit = false;
       // Only the exact string "1" counts as on; any other value, including null, is off.
       if ( this.QUICKEDIT != null && this.QUICKEDIT.equals(QUICKEDIT_ON)) 
            quickEdit = true;
       return quickEdit;
    } 
    
    /**
     * Checks if reject when locked is turned on or not.
     *
     * @return boolean - True if reject when locked is turned on.
     */
    public boolean isLocked()
    {
        boolean blnReturn = false;
        // "y" or "Y" turns locking on; null and anything else leave it off.
        if( this.LOCK != null && this.LOCK.equalsIgnoreCase(LOCKING_ON))
        {
            blnReturn = true;
        }
        return blnReturn;
    }
      
    /**
     * This method checks if the project is versioned.
     * @return boolean true if versioned; false if not.
     */
    public boolean isVersioned() {
        // The decision is delegated with this project's id and a null second argument.
        return VersionParams.isProjectVersioned(this.getID(), null);
    }
    
    /**
     * Checks if the property is set to email others upon expiration.
     *
     * @return boolean - True if upon expiration email should be sent to others.
     */

    public boolean notifyOnExpiration() 
    {
        boolean blnNotify = false;
       // Only the exact string "1" in EXPIREACTION enables notification on expiry.
       if ( this.EXPIREACTION != null && this.EXPIREACTION.equals(NOTIFY_ON)) 
            blnNotify = true;
       return blnNotify;    
    }
    
}
