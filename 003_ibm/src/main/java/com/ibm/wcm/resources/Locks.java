/*
 * Holds one lock record (guid, project, edition, owner, workspace and creation time) as a bean
 * that implements Resource, with getId returning the guid. Besides its fixed fields it keeps
 * optional named values in a Hashtable that is created only on the first put. OWNER_ATTRIBUTE and
 * WORKSPACE_ATTRIBUTE are Attribute objects built from two of the property names. CREATETIME is
 * never null, because it starts at 0 and its setter maps null to 0.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.query.base.Attribute;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Locks implements Resource {
        public static final String WPCPGUID_PROPERTY_NAME = "WPCPGUID";
        public static final String PROJECTID_PROPERTY_NAME = "PROJECTID";
        public static final String EDITION_PROPERTY_NAME = "EDITION";
        public static final String OWNER_PROPERTY_NAME = "OWNER";
        public static final String WORKSPACE_PROPERTY_NAME = "WORKSPACE";
        public static final String CREATETIME_PROPERTY_NAME = "CREATETIME";

        public static Attribute OWNER_ATTRIBUTE = new Attribute(OWNER_PROPERTY_NAME);
        public static Attribute WORKSPACE_ATTRIBUTE = new Attribute(WORKSPACE_PROPERTY_NAME);

        protected String WPCPGUID = null;
        protected String PROJECTID = null;
        protected String EDITION = null;
        protected String OWNER = null;
        protected String WORKSPACE = null;
        /**
         * getCREATETIME never returns null, so callers can unbox it without a check.
         */
        protected Long CREATETIME = new Long(0);

        /**
         * Null until the first put. get and remove then do nothing, and keys returns an empty
         * enumeration.
         */
        protected Hashtable dynamicProperties;

public Locks() {
    super();

}
/**
 * @param guid java.lang.String
 * @param projectId java.lang.String
 * @param edition java.lang.String
 */
public Locks(String guid,String projectId,String edition) {
        super();
        WPCPGUID = guid;
        PROJECTID = projectId;
        EDITION = edition;

}
/**
 * @return java.lang.Object
 */
public Object clone() {
        Locks lock = null;
        try {
                // Object.clone copies fields shallowly, so a clone shares the dynamicProperties
                // table with the original. If cloning is refused, the trace is printed and null is
                // returned.
                lock = (Locks)super.clone();
        } catch (CloneNotSupportedException cnse) {
                cnse.printStackTrace();
        }
        return lock;
}
/**
 * @return java.lang.String
 */
public java.lang.String getWPCPGUID() {
    return WPCPGUID;
}
/**
 * @param value java.lang.String
 */
public void setWPCPGUID(java.lang.String value) {
    WPCPGUID = value;
}
/**
 * @return java.lang.String
 */
public java.lang.String getPROJECTID() {
    return PROJECTID;
}
/**
 * @param value java.lang.String
 */
public void setPROJECTID(java.lang.String value) {
    this.PROJECTID = value;
}
/**
 * @return java.lang.String
 */
public java.lang.String getEDITION() {
    return EDITION;
}
/**
 * @param value java.lang.String
 */
public void setEDITION(java.lang.String value) {
    EDITION = value;
}
/**
 * @return java.lang.String
 */
public java.lang.String getOWNER() {
    return OWNER;
}
/**
 * @param value java.lang.String
 */
public void setOWNER(java.lang.String value) {
    OWNER = value;
}
/**
 * @return java.lang.String
 */
public java.lang.String getWORKSPACE() {
    return WORKSPACE;
}
/**
 * @param value java.lang.String
 */
public void setWORKSPACE(java.lang.String value) {
    WORKSPACE = value;
}
/**
 * @return java.lang.Long
 */
public java.lang.Long getCREATETIME() {
    return CREATETIME;
}
/**
 * A null value resets the create time to 0.
 * @param lp java.lang.Long
 */
public void setCREATETIME(java.lang.Long lp) {
    if (lp == null) {
        CREATETIME = new Long(0);
    }
    else {
        CREATETIME = lp;
    }
}
        public Object get(String name) {
                if (dynamicProperties != null) {
                        return dynamicProperties.get(name);
                }
                return null;
        }

public String getId() {
        // The id is the guid, so it is null until the three-argument constructor or setWPCPGUID
        // supplies one.
        return(WPCPGUID);
}
        public void put(String name, Object value) {
                if (dynamicProperties == null) {
                        dynamicProperties = new Hashtable();
                }
                dynamicProperties.put(name,value);
        }

        public void remove(String name) {
                if (dynamicProperties != null) {
                        dynamicProperties.remove(name);
                }
        }

        public Enumeration keys() {
                if (dynamicProperties != null) {
                        return dynamicProperties.keys();
                }
                Vector v = new Vector();
                // Returns an empty enumeration rather than null, so callers can iterate without a
                // null check.
                return v.elements();
        }

        /**
         * Lists the six fixed fields in order; unset ones print as "null", and dynamic properties
         * are left out.
         */
        public String toString() {
                StringBuffer sb = new StringBuffer();
                sb.append("(Lock: ");
                sb.append(WPCPGUID); sb.append(",");
                sb.append(PROJECTID); sb.append(",");
                sb.append(EDITION); sb.append(",");
                sb.append(OWNER); sb.append(",");
                sb.append(WORKSPACE); sb.append(",");
                sb.append(CREATETIME); sb.append(")");
                return sb.toString();
        }
}
