package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.gen.CtasessionattrsGen;
import com.ibm.websphere.personalization.resources.gen.CtasessionattrsGenAuthoringManager;

import java.util.Map;

/**
 * Bean Manager class for CTASessionAttribute Resource.
 *
 */
public class CTASessionAttributeManagerAuthor extends CtasessionattrsGenAuthoringManager
{
  private static final String copyright =
      "Licensed Materials - Property of IBM\n" +
      "\n" +
      "5724-B88\n" +
      "\n" +
      "\u00a9 Copyright IBM Corp.  2001, 2002";

  /**
   * The name of the table that this resource is stored in.
   */
  public static final String SESSIONATTRIBUTE_TABLE_NAME = "CTASESSIONATTRS";

  /**
   * The name of the collection of CTASessionAttribute resources.
   */
  public static final String SESSIONATTRIBUTE_COLLECTION_NAME = "CTASessionAttribute";

  /**
   * The name of the column that is used to store the property name field
   * for this resource.
   */
  public static final String PROPERTYNAME_COLUMN_NAME = "WCPPROPERTYNAME";

  public CTASessionAttributeManagerAuthor()
  {
  }

  /**
   * The properties map is not read; this behaves the same as the no-argument constructor.
   */
  public CTASessionAttributeManagerAuthor(Map propertiesMap)
  {
  }

  public String getResourceCollectionName()
  {
    return CTASessionAttributeManagerAuthor.SESSIONATTRIBUTE_COLLECTION_NAME;
  }

 public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
    // The resource context must be a Cmcontext, otherwise ClassCastException is thrown before the
    // delete starts.
    Cmcontext cmcontext = (Cmcontext)context.getResourceContext();
    // Keep the caller's hard-delete setting so it can be put back once this delete has run.
    Object oldHardDelete = cmcontext.get(Cmcontent.HARD_DELETE_KEY);
    // Forces the inherited delete to remove the row outright instead of doing its default delete.
    cmcontext.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
    try {
      super.delete(resource, context);
    } finally {
      // Leaves the context as it was, even if the delete throws: the key is removed if it was
      // absent before, or its earlier value is restored.
      if(oldHardDelete == null)
        cmcontext.remove(Cmcontent.HARD_DELETE_KEY);
      else
        cmcontext.put(Cmcontent.HARD_DELETE_KEY, oldHardDelete);
    }
  }
  
  /**
   * Called by the generated manager to build a resource keyed by the property name.
   */
  protected CtasessionattrsGen createResource(String propertyName){
    return new CTASessionAttribute(propertyName);
  }
  
  /**
   * No initialization is needed.
   */
  public void init(RequestContext requestContext) throws InitException {}

  protected boolean isTraceEntryEnabled()
  {
    // Entry and exit tracing use trace level 4; debug tracing below uses level 8192.
    return Logger.isTraceEnabled( Logger.ENTRYEXIT );
  }

  protected void traceEntry(Class classObj, String methodName, Object[] params )
  {
    Logger.traceEntry( classObj.getName(), methodName, params );
  }

  protected void traceExit( Class classObj, String methodName, Object returnValue )
  {
    Logger.traceExit( classObj.getName(), methodName, returnValue );
  }

  protected boolean isTraceDebugEnabled()
  {
    return Logger.isTraceEnabled( Logger.L3 );
  }

  protected void traceDebug( Class classObj, String methodName, String msg )
  {
    Logger.trace( Logger.L3, classObj.getName(), methodName, msg );
  }

}
