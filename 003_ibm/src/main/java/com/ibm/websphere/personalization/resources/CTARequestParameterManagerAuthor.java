package com.ibm.websphere.personalization.resources;

import com.ibm.wcm.resources.Cmcontent;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.gen.CtarequestparmsGen;
import com.ibm.websphere.personalization.resources.gen.CtarequestparmsGenAuthoringManager;

import java.util.Map;

/**
 * Authoring manager for CTARequestParameter resources; each resource is keyed by its property name
 * and stored in the CTAREQUESTPARMS table.
 */
public class CTARequestParameterManagerAuthor extends CtarequestparmsGenAuthoringManager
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
  public static final String REQUESTPARAMETER_TABLE_NAME = "CTAREQUESTPARMS";

  /**
   * The name of the collection of CTARequestParameter resources.
   */
  public static final String REQUESTPARAMETER_COLLECTION_NAME = "CTARequestParameter";

  /**
   * The name of the column that is used to store the property name field
   * for this resource.
   */
  public static final String PROPERTYNAME_COLUMN_NAME = "WCPPROPERTYNAME";

  public CTARequestParameterManagerAuthor()
  {
  }

  /**
   * The properties map is not read; this behaves the same as the no-argument constructor.
   */
  public CTARequestParameterManagerAuthor(Map propertiesMap)
  {
  }

  public String getResourceCollectionName()
  {
    return CTARequestParameterManagerAuthor.REQUESTPARAMETER_COLLECTION_NAME;
  }

  public void delete(Resource resource, RequestContext context) throws DeleteResourceException {
    // The resource context is cast to Cmcontext, so a context of another type fails with
    // ClassCastException before anything is deleted.
    Cmcontext cmcontext = (Cmcontext)context.getResourceContext();
    // Remember any hard-delete flag already in the shared context so it can be put back after this
    // delete.
    Object oldHardDelete = cmcontext.get(Cmcontent.HARD_DELETE_KEY);
    // Forces the inherited delete to remove the row outright for this call.
    cmcontext.put(Cmcontent.HARD_DELETE_KEY, Cmcontent.HARD_DELETE_VALUE);
    try {
      super.delete(resource, context);
    } finally {
      // Puts the context back as it was, even if the delete throws: the key is removed if it was
      // absent before, or its earlier value is restored.
      if(oldHardDelete == null)
        cmcontext.remove(Cmcontent.HARD_DELETE_KEY);
      else
        cmcontext.put(Cmcontent.HARD_DELETE_KEY, oldHardDelete);
    }
  }

  /**
   * Called by the generated manager to build a resource; the property name becomes the resource
   * id.
   */
  protected CtarequestparmsGen createResource(String propertyName){
    return new CTARequestParameter(propertyName);
  }

  /**
   * No initialization is needed.
   */
  public void init(RequestContext requestContext) throws InitException {}

  protected boolean isTraceEntryEnabled()
  {
    // Entry and exit tracing use trace level 4.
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
    // Debug tracing uses trace level 8192, the same level traceDebug writes at.
    return Logger.isTraceEnabled( Logger.L3 );
  }

  protected void traceDebug( Class classObj, String methodName, String msg )
  {
    Logger.trace( Logger.L3, classObj.getName(), methodName, msg );
  }
}
