/*
 * Subclass of the same-named query callback that hands the property-to-column map, and optionally
 * the property-to-type map, to the superclass. It also keeps its own references to those maps.
 */
package com.ibm.wcm.resources;

import com.ibm.websphere.query.base.ISelectQueryCallback;

import java.util.Hashtable;
import java.util.Map;

public class CmQueryCallback extends com.ibm.websphere.query.callbacks.CmQueryCallback implements ISelectQueryCallback
{
  /**
   * These hold the caller's map objects themselves, so later changes the caller makes to the maps
   * show through here.
   */
  private Map propertyColumnMap, propertyTypeMap;


  /**
   * With this constructor propertyTypeMap stays null.
   */
  public CmQueryCallback(Hashtable thePropertyColumnMap)
  {
    super(thePropertyColumnMap);
    this.propertyColumnMap = thePropertyColumnMap;
  }

  /**
   * Create a new instance.
   * @param thePropertyColumnMap the property->dbcolumn mapping for this resource.
   * @param thePropertyTypeMap the property->property_type mapping for this resource
   */
  public CmQueryCallback(Map thePropertyColumnMap, Map thePropertyTypeMap)
  {
    super(thePropertyColumnMap, thePropertyTypeMap);
    this.propertyColumnMap = thePropertyColumnMap;
    this.propertyTypeMap = thePropertyTypeMap;
  }


}
