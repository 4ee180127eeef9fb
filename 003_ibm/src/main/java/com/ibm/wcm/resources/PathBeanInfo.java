package com.ibm.wcm.resources;

import com.ibm.wcm.resources.gen.PathGenBeanInfo;

import java.beans.PropertyDescriptor;

public class PathBeanInfo extends PathGenBeanInfo {
  private PropertyDescriptor[] propertyDescriptors;
/**
 * Returns the property descriptors for the RESOURCECOLLECTION and NAME properties.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
   // The descriptor array is built once and cached, so later calls return the same array instance.
   if (propertyDescriptors == null) {
     propertyDescriptors = new PropertyDescriptor[] {
       getRESOURCECOLLECTIONPropertyDescriptor(),
       getNAMEPropertyDescriptor()
     };
   }
   return propertyDescriptors;
}
/**
 * This method returns a Property Descriptor for RESOURCECOLLECTION property.
 * Override the property descriptor to set "isPrimaryKey(true)"
 */
protected PropertyDescriptor getRESOURCECOLLECTIONPropertyDescriptor() {
     PropertyDescriptor aPropertyDescriptor = super.getRESOURCECOLLECTIONPropertyDescriptor();
     // Marks RESOURCECOLLECTION as a primary key for the tooling that reads this descriptor value.
     aPropertyDescriptor.setValue("ibm-ws-studio-primary-key", Boolean.TRUE);         
     return aPropertyDescriptor;
    }
}
