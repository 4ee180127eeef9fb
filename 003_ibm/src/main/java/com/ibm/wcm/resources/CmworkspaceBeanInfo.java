package com.ibm.wcm.resources;

import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* Handler class for Cmworkspace Resource
*/
public class CmworkspaceBeanInfo extends SimpleBeanInfo {

    //// The BeanDescriptor for this type of resource
    //// Change this to modify the description of the resource
    public BeanDescriptor getBeanDescriptor() {
        // The Class object is looked up once and cached in cmworkspaceClass. Every descriptor
        // method below uses the same lazy check.
        BeanDescriptor aDescriptor = new BeanDescriptor(cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, null);

    // Display name for the resource
        aDescriptor.setDisplayName("Workspace");
    // Internal name of the resource
        aDescriptor.setName("Cmworkspace");
    // A short description of this resource type
        aDescriptor.setShortDescription("Web Content Management Workspace");
    // This is the name of the property that defines a unique key for this resource
        aDescriptor.setValue("resourceIdPropertyName", "NAME");

      return aDescriptor;
    }

    /**
     * This field is filled lazily by the descriptor methods. Concurrent first calls may each
     * resolve the class, and each will get the same Class object.
     */
    static Class cmworkspaceClass;

    //// @return An array of PropertyDescriptor for each of the properties of this resource
    //// Modify this to change property descriptions or add new properties
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The array order follows the declared properties. Any entry is null if building its
        // descriptor threw IntrospectionException.
        PropertyDescriptor[] propertyDescriptors = {
            getNAMEPropertyDescriptor(),
            getPROCESSNAMEPropertyDescriptor(),
            getDESCRIPTIONPropertyDescriptor(),
            getREADONLYPropertyDescriptor(),
            getISEDITIONPropertyDescriptor(),
            getAUTHORPropertyDescriptor(),
            getBASEDONPropertyDescriptor(),
            getCREATEDATEPropertyDescriptor(),
            getPROJECTIDPropertyDescriptor(),
            getWPCPGUIDPropertyDescriptor()
        };
      return propertyDescriptors;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getNAMEPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // The setter name is null, so NAME is exposed as a read-only bean property. It is set
            // only through the constructor.
            aPropertyDescriptor = new PropertyDescriptor("NAME", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getNAME", null);
            // Display name of the property
            aPropertyDescriptor.setDisplayName("NAME");
            // Internal name of the property
            aPropertyDescriptor.setName("NAME");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("NAME");  
            // Order in which to display this field in a GUI
            aPropertyDescriptor.setValue("ordinal", new Integer(1));
            // Whether or not to show the field in a GUI
            aPropertyDescriptor.setValue("preferred", new Integer(1));
        } catch (IntrospectionException exc) {
            // On failure the error is only printed and null is returned, so callers of
            // getPropertyDescriptors can receive null array entries.
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getPROCESSNAMEPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // The getter named here is the PROCESSNAME accessor. Cmworkspace has no setter for it,
            // so the property is read-only, like NAME.
            aPropertyDescriptor = new PropertyDescriptor("PROCESSNAME", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getPROCESSNAME", null);
            // Display name of the property
            aPropertyDescriptor.setDisplayName("PROCESSNAME");
            // Internal name of the property
            aPropertyDescriptor.setName("PROCESSNAME");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("PROCESSNAME");  
            // Order in which to display this field in a GUI
            aPropertyDescriptor.setValue("ordinal", new Integer(2));
            // Whether or not to show the field in a GUI
            aPropertyDescriptor.setValue("preferred", new Integer(2));
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getDESCRIPTIONPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            aPropertyDescriptor = new PropertyDescriptor("DESCRIPTION", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getDESCRIPTION", "setDESCRIPTION");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("DESCRIPTION");
            // Internal name of the property
            aPropertyDescriptor.setName("DESCRIPTION");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("DESCRIPTION");  
            // Order in which to display this field in a GUI
            aPropertyDescriptor.setValue("ordinal", new Integer(2));
            // Whether or not to show the field in a GUI
            aPropertyDescriptor.setValue("preferred", new Integer(2));
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getREADONLYPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // READONLY, ISEDITION and the other descriptors below set no "ordinal" or "preferred"
            // values, so only NAME, PROCESSNAME and DESCRIPTION carry GUI ordering hints.
            aPropertyDescriptor = new PropertyDescriptor("READONLY", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getREADONLY", "setREADONLY");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("READONLY");
            // Internal name of the property
            aPropertyDescriptor.setName("READONLY");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("READONLY");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getISEDITIONPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            aPropertyDescriptor = new PropertyDescriptor("ISEDITION", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getISEDITION", "setISEDITION");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("ISEDITION");
            // Internal name of the property
            aPropertyDescriptor.setName("ISEDITION");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("ISEDITION");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getAUTHORPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            aPropertyDescriptor = new PropertyDescriptor("AUTHOR", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getAUTHOR", "setAUTHOR");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("AUTHOR");
            // Internal name of the property
            aPropertyDescriptor.setName("AUTHOR");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("AUTHOR");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getBASEDONPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            aPropertyDescriptor = new PropertyDescriptor("BASEDON", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getBASEDON", "setBASEDON");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("BASEDON");
            // Internal name of the property
            aPropertyDescriptor.setName("BASEDON");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("BASEDON");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getCREATEDATEPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            // The getter returns a Long, which defaults to 0 in Cmworkspace.
            aPropertyDescriptor = new PropertyDescriptor("CREATEDATE", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getCREATEDATE", "setCREATEDATE");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("CREATEDATE");
            // Internal name of the property
            aPropertyDescriptor.setName("CREATEDATE");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("CREATEDATE");
            // Marks this property as a date value
            aPropertyDescriptor.setValue("type", "date");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getPROJECTIDPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            aPropertyDescriptor = new PropertyDescriptor("PROJECTID", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getPROJECTID", "setPROJECTID");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("PROJECTID");
            // Internal name of the property
            aPropertyDescriptor.setName("PROJECTID");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("PROJECTID");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    //// PropertyDescriptor for the property
    protected PropertyDescriptor getWPCPGUIDPropertyDescriptor() {
        PropertyDescriptor aPropertyDescriptor = null;
        try {
            aPropertyDescriptor = new PropertyDescriptor("WPCPGUID", cmworkspaceClass==null?(cmworkspaceClass = classForName("com.ibm.wcm.resources.Cmworkspace")):cmworkspaceClass, "getWPCPGUID", "setWPCPGUID");
            // Display name of the property
            aPropertyDescriptor.setDisplayName("WPCPGUID");
            // Internal name of the property
            aPropertyDescriptor.setName("WPCPGUID");
            // Short description of the property
            aPropertyDescriptor.setShortDescription("WPCPGUID");
        } catch (IntrospectionException exc) {
            exc.printStackTrace();
        }
      return aPropertyDescriptor;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, an Error rather than a checked
     * exception. This lets the lazy lookups run inside expressions without a try block, and a
     * missing class is not caught by the IntrospectionException handlers.
     */
    static Class classForName(String name) {
      try {
        return Class.forName(name);
     } catch (ClassNotFoundException ex) {
        throw new NoClassDefFoundError(ex.getMessage());
      }
    }
}
