/*
 * Deletes a product attribute by passing its parameters to a DeleteAttributeCmd task, which
 * CommandFactory creates for the current store. Parameters arrive through setRequestProperties or
 * the setters and are held in the fields. validateParameters requires an attribute ID or a catalog
 * entry ID. performExecute then fills defaults through preSetParameters, runs the task, copies the
 * attribute ID back and builds the response properties. reset clears every field so that an
 * instance can be reused.
 */
package com.ibm.commerce.catalogmanagement.commands;

import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.command.ControllerCommandImpl;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;

public class ProductAttributeDeleteCmdImpl extends ControllerCommandImpl implements ProductAttributeDeleteCmd
{
  public static final String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";

  public static final String CLASSNAME = "com.ibm.commerce.catalogmanagement.commands.ProductAttributeDeleteCmdImpl";

  protected String istrURL = null;

  protected Long inAttributeId = null;

  protected String istrAttrtypeId = null;

  protected Long inCatentryId = null;

  protected String istrDescription = null;

  protected String istrDescription2 = null;

  protected String istrField1 = null;

  protected Integer inAttrLangId = null;

  protected String istrName = null;

  protected String istrOID = null;

  protected Double inSequence = null;

  protected Integer inForce = null;

  /**
   * Starts true, and reset restores true. It is passed unchanged to the task as its delete-items
   * flag, and no request parameter read here sets it.
   */
  protected Boolean ibDeleteItems = new Boolean(true);

  public Integer getAttrLangId()
  {
    return inAttrLangId;
  }

  public Long getAttributeId()
  {
    return inAttributeId;
  }

  public String getAttrtypeId()
  {
    return istrAttrtypeId;
  }

  public Long getCatentryId()
  {
    return inCatentryId;
  }

  public Integer getForce()
  {
    return inForce;
  }

  public String getName()
  {
    return istrName;
  }

  public Double getSequence()
  {
    return inSequence;
  }

  public String getURL()
  {
    return istrURL;
  }

  public void performExecute() throws ECException
  {

    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, "performExecute");
    super.performExecute();

    TypedProperty requestProperties = getRequestProperties();

    // Runs before the task is configured, so the task gets a non-null language, sequence and force
    // even when the request left them out.
    preSetParameters();
    try
    {
      DeleteAttributeCmd deleteByIdCmd= null;

      deleteByIdCmd = (DeleteAttributeCmd) CommandFactory.createCommand("com.ibm.commerce.catalogmanagement.commands.DeleteAttributeCmd", getStoreId());
      // Clears the task created by the factory before each of its fields is set from this command.
      deleteByIdCmd.reset();
      deleteByIdCmd.setAttributeId(getAttributeId());
      deleteByIdCmd.setAttrtypeId(getAttrtypeId());
      deleteByIdCmd.setCatentryId(getCatentryId());
      deleteByIdCmd.setAttrLangId(getAttrLangId());
      deleteByIdCmd.setName(getName());
      deleteByIdCmd.setSequence(getSequence());
      deleteByIdCmd.setForce(getForce());
      deleteByIdCmd.setDeleteItems(ibDeleteItems);
      deleteByIdCmd.setRequestProperties(requestProperties);
      deleteByIdCmd.setCommandContext(getCommandContext());
      deleteByIdCmd.execute();
      // Takes the attribute ID back from the task, so the trace below and the attributeId response
      // property show the task's value after it ran.
      this.setAttributeId(deleteByIdCmd.getAttributeId());
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME,
          "performExecute",
          new StringBuffer().append("Attribute deleted. Attribute ID = ")
          .append(getAttributeId()).append(", Language ID = ").append(getAttrLangId()).append(".").toString());
    }
    catch(ECException ex)
    {
      ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME,
          "performExecute",
                "Error: cannot delete attribute.");
      // Rethrows the same exception after tracing, so the response properties below are built only
      // after a successful delete.
      throw ex;
    }

    // Replaces any earlier response, and each key is added only when its field is non-null. For
    // example, a URL together with attributeId 10 and no catalog entry gives
    // viewTaskName=RedirectView and attributeId=10, with no catentryId key.
    responseProperties = new TypedProperty();

    if(istrURL != null)
    {
      responseProperties.put("viewTaskName", "RedirectView");
    }

    if(inAttributeId != null)
    {
      responseProperties.put("attributeId", getAttributeId());
    }

    if(inCatentryId != null)
    {
      responseProperties.put("catentryId", getCatentryId());
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, "performExecute");
  }

  /**
   * Sets only the fields still null: the language comes from the command context, the sequence
   * becomes 0.0 and force becomes 0. Values already given by the caller are kept.
   */
  private void preSetParameters() throws ECException
  {
	  ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, "preSetParameters");
    // Default to the language of the current command context
    if(inAttrLangId == null)
    {
      try
      {
        inAttrLangId = getCommandContext().getLanguageId();
      }
      catch(ECException e)
      {
    	  ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME,
            "preSetParameters",
            "Unable to set a Language Id.");
        // A failure to read the context language becomes an ECSystemException with the
        // invalid-language message and the cause attached, which stops performExecute before the
        // task is created.
        throw new ECSystemException(ECMessage._ERR_INVALID_LANGUAGE_ID, "com.ibm.commerce.catalogmanagement.commands.ProductAttributeDeleteCmdImpl", "preSetParameters", e);
      }
    }

    if(inSequence == null)
    {
      inSequence = new Double(0);
    }

    if(inForce == null)
    {
      inForce = new Integer(0);
    }
    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, "preSetParameters");
  }

  /**
   * Returns every field to its starting value, including ibDeleteItems back to true, so a reused
   * instance keeps nothing from an earlier request.
   */
  public void reset()
  {
    super.reset();
    istrURL = null;
    inAttributeId = null;
    istrAttrtypeId = null;
    inCatentryId = null;
    istrDescription = null;
    istrDescription2 = null;
    istrField1 = null;
    inAttrLangId = null;
    istrName = null;
    istrOID = null;
    inSequence = null;
    inForce = null;
    ibDeleteItems = new Boolean(true);
  }

  public void setAttrLangId(Integer inAttrLangId)
  {
    this.inAttrLangId = inAttrLangId;
  }

  public void setAttributeId(Long inAttributeId)
  {
    this.inAttributeId = inAttributeId;
  }

  public void setAttrtypeId(String istrAttrtypeId)
  {
    // Upper-cases the type ID, so "string" is stored as "STRING". A null argument throws
    // NullPointerException, which setRequestProperties catches, leaving the field unchanged.
    this.istrAttrtypeId = istrAttrtypeId.toUpperCase();
  }

  public void setCatentryId(Long inCatentryId)
  {
    this.inCatentryId = inCatentryId;
  }

  public void setDeleteItems(Boolean ibDeleteItems)
  {
    this.ibDeleteItems = ibDeleteItems;
  }

  public void setForce(Integer inForce)
  {
    this.inForce = inForce;
  }

  public void setName(String istrName)
  {
    this.istrName = istrName;
  }

  /**
   * Each parameter is read in its own try block with a null default. An exception while reading or
   * setting one parameter is swallowed, leaves that field as it was, and does not stop the
   * remaining parameters from being read.
   */
  public void setRequestProperties(TypedProperty RequestProperties) throws ECApplicationException
  {
    requestProperties = RequestProperties;
    try
    {
      setURL(RequestProperties.getString("URL", null));
    }
    catch (Exception e) { }

    try
    {
      setAttributeId(RequestProperties.getLong("attributeId", null));
    }
    catch (Exception e) { }

    try
    {
      setAttrtypeId(RequestProperties.getString("attrtypeId", null));
    }
    catch (Exception e) { }

    try
    {
      // Accept either spelling of the catalog entry parameter
      setCatentryId(RequestProperties.getLong("catentryId", null));
      // The "catentryId" spelling wins when both are present. "catEntryId" is consulted only when
      // the first gave null.
      if(getCatentryId() == null)
      {
        setCatentryId(RequestProperties.getLong("catEntryId", null));
      }
    }
    catch (Exception e) { }

    try
    {
      // The request key for the attribute language is "descLangId". When it is absent,
      // preSetParameters later takes the language from the command context.
      setAttrLangId(RequestProperties.getInteger("descLangId", null));
    }
    catch (Exception e) { }

    try
    {
      setName(RequestProperties.getString("name", null));
    }
    catch (Exception e) { }

    try
    {
      // The request key "seq" sets the sequence, which defaults to 0.0 when left null.
      setSequence(RequestProperties.getDouble("seq", null));
    }
    catch (Exception e) { }

    try
    {
      setForce(RequestProperties.getInteger("force", null));
    }
    catch (Exception e) { }
  }

  public void setSequence(Double inSequence)
  {
    this.inSequence = inSequence;
  }

  public void setURL(String istrURL)
  {
    this.istrURL = istrURL;
  }

  /**
   * Throws only when both the attribute ID and the catalog entry ID are null. In that case the
   * missing-parameter message names attributeId even if only the catalog entry was expected. One
   * ID alone is enough to pass.
   */
  public void validateParameters() throws ECException
  {
    ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, "validateParameters");

    super.validateParameters();

    if((inAttributeId == null) && (inCatentryId == null))
    {
    	ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME,
          "validateParameters",
          "Attribute ID required.");
      throw new ECApplicationException( ECMessage._ERR_BAD_MISSING_CMD_PARAMETER, "com.ibm.commerce.catalogmanagement.commands.ProductAttributeDeleteCmdImpl", "validateParameters", ECMessageHelper.generateMsgParms("attributeId"));
    }

    ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOG, CLASSNAME, "validateParameters");
  }

}
