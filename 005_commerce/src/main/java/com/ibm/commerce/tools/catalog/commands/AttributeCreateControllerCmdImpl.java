/*
 * Creates one product attribute with its values from XML input that holds one ProductAttribute per
 * language, then refreshes search data for the product and its child entries. performExecute loads
 * the NLS message table, builds a ProductAttributeForAllLanguagesDataBean from the request's XML,
 * creates the attribute in the store language with ProductAttributeAddCmd, and updates it for each
 * other language with ProductAttributeUpdateCmd. Values go through attributeValueCreate and
 * attributeValueUpdate, and a table mapping each input value id to its new database id lets later
 * languages update the rows the store language created. Failures become an ECApplicationException
 * carrying SubmitErrorStatus and a resource-bundle message.
 */
package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.base.objects.ServerJDBCHelperAccessBean;
import com.ibm.commerce.beans.DataBeanManager;
import com.ibm.commerce.catalog.objects.CatalogEntryRelationAccessBean;
import com.ibm.commerce.catalogmanagement.commands.AttributeValueAddCmd;
import com.ibm.commerce.catalogmanagement.commands.AttributeValueUpdateCmd;
import com.ibm.commerce.catalogmanagement.commands.ProductAttributeAddCmd;
import com.ibm.commerce.catalogmanagement.commands.ProductAttributeUpdateCmd;
import com.ibm.commerce.command.CommandFactory;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.exception.ECSystemException;
import com.ibm.commerce.pa.dbsync.UpdateSearchSpaces;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.tools.catalog.beans.ProductAttribute;
import com.ibm.commerce.tools.catalog.beans.ProductAttributeForAllLanguagesDataBean;
import com.ibm.commerce.tools.catalog.beans.ProductAttributeValue;
import com.ibm.commerce.tools.catalog.util.CatalogToolException;
import com.ibm.commerce.tools.command.ToolsControllerCommandImpl;
import com.ibm.commerce.tools.common.ToolsConfiguration;
import com.ibm.commerce.tools.util.ResourceDirectory;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.ejb.DuplicateKeyException;

/**
 * This command creates a product attribute in all languages defined in the
 * input, together with its values, and saves them into the database.
 */
public class AttributeCreateControllerCmdImpl
    extends ToolsControllerCommandImpl
    implements AttributeCreateControllerCmd
{
    private static final String COPYRIGHT = "(c) Copyright IBM Corporation 2000,2001";


    /**
     * Creates an attribute value for the given attribute and returns its new id.
     */
    public Long attributeValueCreate(Long attributeId,ProductAttributeValue value) throws ECException
    {
        String label = null, methodName = "attributeValueCreate";
        //add the attribute value to the catalog entry   
        AttributeValueAddCmd avAddCmd =
            (com
                .ibm
                .commerce
                .catalogmanagement
                .commands
                .AttributeValueAddCmd)
                CommandFactory
                .createCommand(
                    "com.ibm.commerce.catalogmanagement.commands.AttributeValueAddCmd",
                    getStoreId());
        // Both value methods pass 0 as the catalog entry id; field1 to field3, OID and URL are
        // left null, so only language, type, sequence, text and the two images come from the input
        // value.
        avAddCmd.setCatentryId(new Long(0));
        avAddCmd.setAttributeId(attributeId);
        avAddCmd.setDescLanguage(value.getLanguageId());
        avAddCmd.setAttrtypeId(value.getAttributeValueType());
        avAddCmd.setField1(null);
        avAddCmd.setField2(null);
        avAddCmd.setField3(null);
        avAddCmd.setOID(null);
        avAddCmd.setSequence(value.getAttributeValueSequence());
        avAddCmd.setURL(null);
        avAddCmd.setValue(value.getAttributeValue());
        avAddCmd.setImage1(value.getImage1());
        avAddCmd.setImage2(value.getImage2());

        avAddCmd.setCommandContext(getCommandContext());
        avAddCmd.execute();
        try
        {
            ServerJDBCHelperAccessBean serverJDBCHelper =
                new ServerJDBCHelperAccessBean();
            // The flush runs right after execute so that database errors from the add are raised
            // inside this call, where they are traced and rethrown as a generic application error
            // with the DialogNavigation view.
            serverJDBCHelper.flush();
        } catch (Exception e)
        {
            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                getClass().getName(),
                "attributeValueCreate",
                "Failed to create an attribute value : flush() failed.\n"
                    + e.getMessage());
            //Create a message to display to the user
            throw new ECApplicationException(ECMessage._ERR_GENERIC,    
                getClass().getName(),
                "attributeValueCreate",
                new String[] { e.toString()},
                        "DialogNavigation",
                null);
        }
        // The new id is read only after a successful flush; performExecute stores it against the
        // input value id and records no mapping when it is null.
        Long retId = avAddCmd.getAttrvalueId();
        ECTrace.trace(
            ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
            getClass().getName(),
            "attributeValueCreate",
            "The attribute value with attribute value ID "
                + attributeId.toString()
                + " and Language Id "
                + getCommandContext().getLanguageId()
                + " has been created.");

        return retId;
    }

    /**
     * Updates an existing attribute value of the given attribute.
     */
    public void attributeValueUpdate(Long attributeId,ProductAttributeValue value) throws ECException
    {
        String methodName = "attributeValueUpdate", label = null;
        //update the attribute value of the catalog entry   
        AttributeValueUpdateCmd avUpdateCmd =
            (com.ibm.commerce.catalogmanagement.commands.AttributeValueUpdateCmd) CommandFactory
                .createCommand(
                "com.ibm.commerce.catalogmanagement.commands.AttributeValueUpdateCmd",
                getStoreId());
        // The value id passed here must already be the database id: performExecute replaces the
        // input id with the one from its mapping table before calling.
        avUpdateCmd.setAttributeId(attributeId);
        avUpdateCmd.setCatentryId(new Long(0));
        avUpdateCmd.setAttrvalueId(value.getAttributeValueId());
        avUpdateCmd.setDescLanguage(value.getLanguageId());
        // toString is called on the value, so it must be non-null; unlike the create path, type
        // and sequence are not passed, so an update changes only the language text and the two
        // images.
        avUpdateCmd.setValue(value.getAttributeValue().toString());
        avUpdateCmd.setImage1(value.getImage1());
        avUpdateCmd.setImage2(value.getImage2());

        avUpdateCmd.setCommandContext(getCommandContext());
        avUpdateCmd.execute();
        try
        {
            ServerJDBCHelperAccessBean serverJDBCHelper =
                new ServerJDBCHelperAccessBean();
            // As in attributeValueCreate, flushing here makes update errors surface in this
            // method, where they are rethrown with the DialogNavigation view.
            serverJDBCHelper.flush();
        } catch (Exception e)
        {
            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                getClass().getName(),
                "attributeValueUpdate",
                "Failed to create an attribute value : flush() failed.\n"
                    + e.getMessage());
            //Make a message that can be displayed to the user
            throw new ECApplicationException(ECMessage._ERR_GENERIC,
                getClass().getName(),
                "attributeValueUpdate",
                new String[] { e.toString()},
                        "DialogNavigation",
                null);
        }
    }

    /**
     * Creates the attribute in the store language first, then updates it for
     * every other language, and synchronizes the affected catalog entries.
     */
    public void performExecute() throws ECException
    {
        String label = null;
        final String methodName = "performExecute";

        ECTrace.entry(
            ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
            this.getClass().getName(),
            methodName);

        // Resource bundle used to access the properties defined for the Attribute property file.
        Hashtable rsrcTable = null;
        // Messages are looked up in the catalog.AttributeNLS bundle for the command context's
        // locale.
        String resourceName = "catalog.AttributeNLS";  // Defaults
        // This view is used for success redirects and as the error view in the outer catch, unless
        // the request overrides it.
        String redirectUrl = "DialogNavigation";
        try
        {
            // If the property is missing, the "DialogNavigation" default is kept.
            redirectUrl = requestProperties.getString("redirecturl", redirectUrl);
        } catch (Exception e)
        {
            // ignore, the redirect url is optional
        }

        try
        {
            // A failed lookup stops the command at once, before any input is read or any data is
            // written.
            rsrcTable =
                (Hashtable) ResourceDirectory.lookup(
                    resourceName,
                    getCommandContext().getLocale());
        } catch (ECSystemException ecse)
        {
            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                this.getClass().getName(),
                methodName,
                "AttributeCreateFailed : unable to load resource table.\n"
                    + ecse.getMessage());
            responseProperties = new TypedProperty();
            responseProperties.put("SubmitErrorStatus", "ERROR");
            // The lookup has just failed, so rsrcTable is still null at this point and the fixed
            // English text is what ends up in the response.
            responseProperties.put(
                "SubmitErrorMessage",
                rsrcTable != null
                    ? rsrcTable.get("attributeCreateFailed")
                    : "Error: Create Attribute Failed");
            // Thrown outside the main try, so the outer catch does not rewrap it and the error
            // view is always DialogNavigation here, not redirectUrl.
            throw new ECApplicationException(ECMessage._ERR_GENERIC,    
                this.getClass().getName(),
                methodName,
                new String[] { ecse.toString()},
                        "DialogNavigation",
                responseProperties);
        }

        try
        {       
            // The request must hold EC_XMLObject as a Vector whose first element is a Hashtable
            // with an XML entry; a missing or empty vector throws, and the outer catch reports
            // that with the generic create-failed message.
            Vector list = (Vector) requestProperties.get("EC_XMLObject");
            Hashtable xmlObj = (Hashtable) list.firstElement();
            // Get the XML object
            Hashtable xmlData = (Hashtable) xmlObj.get("XML");
            if (xmlData == null)
            {
                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    getClass().getName(),
                    methodName,
                    "XML Object not found in input.");
                // This exception is also caught by the outer catch below and rewrapped, so the
                // user sees the attributeCreateFailed message rather than this text.
                throw new ECApplicationException(
                    ECMessage._ERR_GENERIC,
                    getClass().getName(),
                    methodName,
                    new String[] { "XML Object not found in input." });
            }

            ProductAttributeForAllLanguagesDataBean attInNLForEachLangDBean = null;

            try
            {
                attInNLForEachLangDBean =
                    new ProductAttributeForAllLanguagesDataBean();
                attInNLForEachLangDBean.setRequestProperties(requestProperties);
                attInNLForEachLangDBean.setCommandContext(commandContext);
                attInNLForEachLangDBean.setXml(xmlData);
                // Activation fills the databean from the XML; its getAttributeForAllLanguages
                // result is a table keyed by Integer language id, as the casts and lookups below
                // rely on.
                DataBeanManager.activate(
                    attInNLForEachLangDBean,
                    commandContext);
            } catch (Exception e)
            {
                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    this.getClass().getName(),
                    methodName,
                    "Attribute Create failed to populate databean: "
                        + e.getMessage());
                throw new ECApplicationException(ECMessage._ERR_GENERIC,    
                    this.getClass().getName(),
                    methodName,
                    new String[] {
                                  "Attribute Create failed to populate databean: "
                            + e.getMessage()});
            }

            // Get store language Id
            Integer storeLangId = getCommandContext().getStore().getLanguageIdInEJBType();

            // Get all languages defined in the databean
            Hashtable attributeForAllLangs =
                attInNLForEachLangDBean.getAttributeForAllLanguages();
            Enumeration langIDs = attributeForAllLangs.keys();
            ProductAttribute attribute;
            // attrPropID doubles as a state flag: null means the store-language attribute has not
            // been created yet, so the first loop pass creates it and every later pass updates it.
            Long attrPropID = null;      // Attribute id
            Long catentID =
                attInNLForEachLangDBean.getProductId();
            String defaultAttrName = null;     // Attribute name
            String defaultAttrDescription = null; // Attribute description
            String defaultAttrType = null;      // Attribute type       
            Integer langId = null;          // Language id
            // Maps each value id from the input to the database id created for it. For example, a
            // store-language value with input id 5 created as 10012 is stored as 5 -> 10012, and a
            // French value with input id 5 then updates row 10012 instead of adding a new one.
            Hashtable attributeValueIDTable = new Hashtable();
            // update all languages defined in the databean.
            while (langIDs.hasMoreElements())
            {
                // The first pass does not advance the enumeration; it takes the store language
                // entry directly and removes it from the table. The input must contain that entry,
                // or attribute is null and the name lookup below throws into the outer catch.
                if (attrPropID == null)
                {
                    // Get the default value
                    langId = storeLangId;
                    attribute =
                        (ProductAttribute) attributeForAllLangs.remove(langId);
                } else
                {
                    langId = (Integer) langIDs.nextElement();
                    // If the enumeration still yields the store language, that key is passed over,
                    // and when it is the last key the loop ends through break.
                    if (langId.equals(storeLangId))
                    {
                        // skip default language
                        if (langIDs.hasMoreElements())
                        {
                            langId = (Integer) langIDs.nextElement();
                        } else
                        {
                            break;
                        }
                    }
                    attribute =
                        (ProductAttribute) attributeForAllLangs.get(langId);
                }
                defaultAttrName = attribute.getAttributeName();
                defaultAttrDescription = attribute.getAttributeDescription();
                // The type is only used by the add command; updates for the other languages keep
                // the type set at creation.
                defaultAttrType = attribute.getAttributeType();
                if (attrPropID == null)
                {
                    //Create an attribute with the default language.
                    ProductAttributeAddCmd productSpecificationAddCmd =
                        (ProductAttributeAddCmd) CommandFactory
                            .createCommand(
                            "com.ibm.commerce.catalogmanagement.commands.ProductAttributeAddCmd",
                            getStoreId());
                    productSpecificationAddCmd.setCommandContext(
                        getCommandContext());
                    productSpecificationAddCmd.setCatentryId(catentID);
                    productSpecificationAddCmd.setAttrLangId(langId);
                    productSpecificationAddCmd.setName(defaultAttrName);
                    productSpecificationAddCmd.setAttrtypeId(defaultAttrType);
                    productSpecificationAddCmd.setDescription(
                        defaultAttrDescription);
                    if (ToolsConfiguration.isComponentEnabled("ProductManagementProductiveGUI"))
                    {
                        // Only with ProductManagementProductiveGUI enabled is deleteItems set, and
                        // then explicitly to false; otherwise the command is left with whatever it
                        // uses when the setter is not called.
                        productSpecificationAddCmd.setDeleteItems(new Boolean(false));
                    }
                    // The id returned here turns attrPropID non-null, which switches every later
                    // pass to the update branch and gives all value calls their attribute id.
                    productSpecificationAddCmd.execute();
                    // Get the new attribute id.
                    attrPropID = productSpecificationAddCmd.getAttributeId();
                } else
                {
                    ProductAttributeUpdateCmd productSpecificationUpdateCmd =  
                        (ProductAttributeUpdateCmd) CommandFactory
                            .createCommand(
                            "com.ibm.commerce.catalogmanagement.commands.ProductAttributeUpdateCmd",
                            getStoreId());
                    // Later languages are written against the attribute id created in the first
                    // pass, for the same catalog entry.
                    productSpecificationUpdateCmd.setAttributeId(attrPropID);
                    productSpecificationUpdateCmd.setCommandContext(
                        getCommandContext());
                    productSpecificationUpdateCmd.setCatentryId(catentID);
                    productSpecificationUpdateCmd.setAttrLangId(langId);
                    productSpecificationUpdateCmd.setName(defaultAttrName);
                    productSpecificationUpdateCmd.setDescription(
                        defaultAttrDescription);
                    productSpecificationUpdateCmd.execute();
                }
                ProductAttributeValue[] values =
                    attribute.getAttributeValues();
                Long attrvalueid;
                Long existingAttrvalueid;
                ProductAttributeValue value;
                // A language with no values array only gets its name and description written.
                if (values != null)
                {
                    for (int valLoop = 0; valLoop <= values.length - 1; valLoop++)
                    {
                        value = values[valLoop];
                        // In the store language every value is created fresh, and the mapping is
                        // recorded so other languages can find the created row.
                        if (langId.equals(storeLangId))
                        {
                            attrvalueid = value.getAttributeValueId();
                            Long newvalueid =
                                attributeValueCreate(attrPropID, value);
                            if (newvalueid != null)
                                attributeValueIDTable.put(
                                    attrvalueid,
                                    newvalueid);
                        } else
                        { // if not default language
                            attrvalueid = value.getAttributeValueId();
                            existingAttrvalueid =
                                (Long) attributeValueIDTable.get(attrvalueid); // if previously built value, update description
                            // else create a new language value
                            if (existingAttrvalueid != null)
                            {
                                // The input value object is changed in place so
                                // attributeValueUpdate receives the database id instead of the
                                // input id.
                                value.setAttributeValueId(existingAttrvalueid);
                                attributeValueUpdate(attrPropID, value);
                            } else
                            {
                                // A value id that the store language did not supply gets its own
                                // new row in this language, and it is mapped too, so a later
                                // language with the same input id updates that row.
                                Long newvalueid =
                                    attributeValueCreate(attrPropID, value);
                                if (newvalueid != null)
                                    attributeValueIDTable.put(
                                        attrvalueid,
                                        newvalueid);
                            }
                        }
                    }
                }
            }
            
            // Products and Items Synchronisation: call UpdateSearchSpaces.
            // Build the vector containing product Ids and corresponding linked 
            // Catalog Entry(Item) Ids
            Vector catentIds = new Vector();
            // The product itself is always synchronised; its child entries are appended below when
            // the relation lookup works.
            catentIds.addElement(catentID); // Add the updated Product Id
            try
            {
                // Find the linked Catalog Entry Ids for each updated product Id
                CatalogEntryRelationAccessBean catEntRelAB = new CatalogEntryRelationAccessBean();
                // Children are found through relations where the product is the parent; if the
                // lookup fails part way, the ids gathered so far are still sent on.
                Enumeration catEntRelEnum = (Enumeration)catEntRelAB.findByCatalogEntryParentId(catentID);
                
                while (catEntRelEnum.hasMoreElements())
                {
                    CatalogEntryRelationAccessBean catEntRelatedABean = (CatalogEntryRelationAccessBean)catEntRelEnum.nextElement();
                    Long linkedItemId = catEntRelatedABean.getCatalogEntryIdChildInEJBType();
                    if (linkedItemId != null)
                    {
                        catentIds.addElement(linkedItemId);
                    }
                }
            }
            catch (Exception e)
            {
                // Log the error and continue
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), 
                              methodName, "AttributeCreate : PA synchronization failed : " + e.getMessage());
            }
            
            // Failures in the search-space update are only traced, so neither synchronisation step
            // can make the command fail after the attribute has been written.
            try
            {
                // Now call the UpdateSearchSpaces with prodIds and corresponding linked catEntIds
                new UpdateSearchSpaces().updateProducts(catentIds, null);
            }
            catch (Exception e)
            {
                // Use trace and continue
                ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this.getClass().getName(), 
                               methodName, "AttributeCreate : PA synchronization failed : UpdateSearchSpaces failed : " + e.getMessage());
            }
            
            // A fresh TypedProperty holds only the redirect view and its target URL on success.
            responseProperties = new TypedProperty();
            // Success is a redirect to redirectUrl.
            responseProperties.put("viewTaskName", "RedirectView");
            responseProperties.put("redirecturl", redirectUrl);
        } catch (Exception e)
        {
                  
            // The exception is mapped to a resource key: a CatalogToolException supplies its own
            // key, a duplicate key gives duplicateAttributeMessage, and anything else, including
            // ECApplicationExceptions thrown above, gives attributeCreateFailed.
            String rsrcKey = null; // Resource bundle key of message

            if (e instanceof CatalogToolException)
            {
                // The exception's message is used as the resource-bundle key itself, not as
                // display text.
                rsrcKey = e.getMessage();
            } else if (
                e instanceof ECSystemException
                    && ((ECSystemException) e)
                        .getException()
                        instanceof DuplicateKeyException)
            {
                ECTrace.trace(
                    ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                    this.getClass().getName(),
                    methodName,
                    "Error: Duplicate Key Exception");
                rsrcKey = "duplicateAttributeMessage";
            }

            if (rsrcKey == null)
            {
                rsrcKey = "attributeCreateFailed";
            }

            // Determine message from resource bundle
            String msg = null;

            if (rsrcTable != null)
            {
                // A key missing from the bundle leaves msg null in the response.
                msg = (String) rsrcTable.get(rsrcKey);
            } else
            {
                msg = "Error: Create Attribute Failed";
            }
            ECTrace.trace(
                ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
                this.getClass().getName(),
                methodName,
                "Attribute Create failed: " + e.getMessage());
            responseProperties = new TypedProperty();
            responseProperties.put("SubmitErrorStatus", "ERROR");
            responseProperties.put("SubmitErrorMessage", msg);
            // Unlike the resource-lookup failure, this error is sent to redirectUrl with the error
            // status and message in the response properties.
            throw new ECApplicationException(ECMessage._ERR_GENERIC,    
                this.getClass().getName(),
                methodName,
                new String[] { e.toString()},
                        redirectUrl,
                responseProperties);
        }

        // Reached only on success; every failure leaves through a throw, so no exit trace is
        // written for it.
        ECTrace.exit(
            ECTraceIdentifiers.COMPONENT_CATALOGTOOL,
            this.getClass().getName(),
            methodName);
    }
}
