/*
 * Generates items for each checked product reference number in a tools request, then sends the
 * browser to a redirect view with a status message. setRequestProperties reads the redirect URL
 * and the product array, validateParameters rejects a missing array, and performExecute loops over
 * the products, creating an item through ItemGenerateHelper and adding it to the search space
 * through PASyncHelper. When the ProductManagementProductiveGUI component is enabled, a product
 * that already has an item not marked for delete stops the loop; products handled before it keep
 * their items. doAcknowledgement fills the response properties on both success and failure, and
 * reset clears the per-request fields.
 */
package com.ibm.commerce.tools.catalog.commands;

import com.ibm.commerce.catalog.objects.ItemAccessBean;
import com.ibm.commerce.command.CommandContext;
import com.ibm.commerce.datatype.TypedProperty;
import com.ibm.commerce.exception.ECApplicationException;
import com.ibm.commerce.exception.ECException;
import com.ibm.commerce.ras.ECMessage;
import com.ibm.commerce.ras.ECMessageHelper;
import com.ibm.commerce.ras.ECTrace;
import com.ibm.commerce.ras.ECTraceIdentifiers;
import com.ibm.commerce.tools.catalog.util.CatalogToolException;
import com.ibm.commerce.tools.catalog.util.ItemGenerateHelper;
import com.ibm.commerce.tools.catalog.util.PASyncHelper;
import com.ibm.commerce.tools.command.ToolsControllerCommandImpl;
import com.ibm.commerce.tools.common.ToolsConfiguration;
import com.ibm.commerce.tools.util.ResourceDirectory;
import com.ibm.ivj.ejb.runtime.AbstractAccessBean;

import java.util.Enumeration;
import java.util.Hashtable;

public class ItemGenerateImpl 
    extends 
        ToolsControllerCommandImpl
    implements 
        ItemGenerate
{
    private static final String COPYRIGHT = "(c) Copyright Sample Vendor 2000,2001";

    /**
     * Product ids as strings; each is parsed with new Long, so a non-numeric entry throws
     * NumberFormatException, which performExecute catches and reports under the generic failure
     * key.
     */
    private String[] m_arrayProductRefNum;
    /**
     * Optional; when null, doAcknowledgement picks a default URL according to the
     * ProductManagementProductiveGUI component setting.
     */
    private String m_strRedirectURL;
    /**
     * Recreated for every product in the loop, so after a run it holds only the helper used for
     * the last product.
     */
    private ItemGenerateHelper m_itmGHelper;

    /**
     * ItemGenerateImpl - constructor default.
     */
    public ItemGenerateImpl()
    {
        super();
        
        m_arrayProductRefNum = null;
        m_strRedirectURL = null;
        m_itmGHelper = null;
    }

    /**
     * A null argument means success; any exception means failure, and its kind decides which
     * message key is reported.
     */
    private void doAcknowledgement(Exception e)
        throws ECException
    {
        final String METHOD_NAME = "doAcknowledgement";

        String strNLSResource = "catalog.ProductNLS";
        String strMessage = "msgItemGenerateFailed";
        String strErrorMessage = "The system failed to generate the SKU. Try again.";
        String strFinishMessage = "msgItemGenerateFinished";
        String strFinishErrorMessage = "The SKU was generated successfully.";

        String strRedirectURL = m_strRedirectURL;
        if (strRedirectURL == null)
        {
            if(ToolsConfiguration.isComponentEnabled("ProductManagementProductiveGUI"))
            {
            	strRedirectURL = "/webapp/wcs/tools/servlet/WorkingSet2";
            }
            else
            {
	            strRedirectURL = "/webapp/wcs/tools/servlet/NewDynamicListView?"
	                + "ActionXMLFile=catalog.productListActions&"
	                + "cmd=ProductFindResults";
            }
        }

        // The response starts as a copy of the request properties, so request parameters carry
        // over to the redirected view while the puts below leave the request table itself
        // unchanged.
        responseProperties = (TypedProperty) ((Hashtable) requestProperties)
            .clone();
        ((Hashtable) responseProperties).put("viewTaskName", "RedirectView");
        ((Hashtable) responseProperties).put("redirecturl", strRedirectURL);

        // The NLS table may be missing for the locale; the keys are still placed in the response
        // either way.
        Hashtable hashtableNLS = (Hashtable) ResourceDirectory.lookup(strNLSResource, getCommandContext().getLocale());

        if (e == null)
        {
            if (strFinishMessage != null)
            {
                String message = null;

                if (hashtableNLS != null)
                {
                    message = (String) hashtableNLS.get(strFinishMessage);
                }

                if (message != null)
                {
                    strFinishErrorMessage = message;
                }

                ((Hashtable) responseProperties).put("SubmitFinishMessage", strFinishMessage);
            }
        }
        else
        {
            // A CatalogToolException carries a resource key as its message, such as
            // msgItemGenerateFailedReason03, which replaces the generic msgItemGenerateFailed; any
            // other exception keeps the generic key.
            if (e instanceof CatalogToolException)
            {
                strMessage = e.getMessage();
            }

            // strMessage can only be null here when a CatalogToolException has no message, and in
            // that case no error status is added to the response.
            if (strMessage != null)
            {
                String message = null;

                if (hashtableNLS != null)
                {
                    message = (String) hashtableNLS.get(strMessage);
                }

                if (message != null)
                {
                    strErrorMessage = message;
                }

                ((Hashtable) responseProperties)
                        .put("SubmitErrorStatus", "ERROR");
                ((Hashtable) responseProperties).put("SubmitErrorMessage",
                                                     strMessage);
            }
        }
    }

    /**
     * performExecute
     */
    public void performExecute()
        throws ECException
    {
        final String METHOD_NAME = "performExecute";

        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this
            .getClass().getName(), METHOD_NAME);

        // The superclass work runs before any item is generated.
        super.performExecute();

        // Every exception from the loop, including the active-item conflict, is caught below and
        // turned into an error acknowledgement, so the command itself returns normally.
        try
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this
                .getClass().getName(), METHOD_NAME,
                "Executing the ITEM NOTEBOOK UPDATE COMMAND");

            CommandContext context = getCommandContext();
            context.getLanguageId();
            Long storeId = null;

            for (int i = 0; i < m_arrayProductRefNum.length; i++)
            {
                String strProductRefNum = m_arrayProductRefNum[i];
                Long productId = new Long(strProductRefNum);
                Boolean productiveGUIEnabled;
                // The flag is read once per product and drives both the active-item check and the
                // helper's mode.
                boolean productiveGUITest = ToolsConfiguration.isComponentEnabled("ProductManagementProductiveGUI");
				productiveGUIEnabled=new Boolean(productiveGUITest);

                // Fail if the product already has an item that is not marked for delete
                if(productiveGUIEnabled.booleanValue())
                {	                
	                ItemAccessBean itemAB = new ItemAccessBean();
	                Enumeration itemEnum = itemAB.findByProduct(productId);
	
	                AbstractAccessBean abstrBean = null;
	
	                boolean itemIsMarkedForDelete = false;
	                boolean productHasActiveItem = false;
	                while (itemEnum.hasMoreElements()) {
	                    abstrBean = (ItemAccessBean) itemEnum.nextElement();
	                    abstrBean.getEJBRef();
	                    itemIsMarkedForDelete = false;
	                    // An item counts as marked for delete only when the flag is non-null and
	                    // equals 1; a null flag or a value such as 0 makes it active and triggers
	                    // the failure.
	                    if (((ItemAccessBean) abstrBean).getMarkForDelete() != null) {
	                        if (((ItemAccessBean) abstrBean).
	                                getMarkForDeleteInEJBType().intValue() == 1) {
	                           itemIsMarkedForDelete = true;
	                        }
	                        else {
	                            itemIsMarkedForDelete = false;
	                        }
	                    }
	
	                    if (!itemIsMarkedForDelete) {
	                        productHasActiveItem = true;
	                        // One active item is enough to fail, so the scan stops at the first
	                        // one.
	                        break;
	                    }
	                }
	                if (productHasActiveItem) {
	                    // The key is resolved to text through the NLS table in doAcknowledgement.
	                    throw new CatalogToolException("msgItemGenerateFailedReason03");
	                }
                }
                

                m_itmGHelper = new ItemGenerateHelper();
                m_itmGHelper.setProductiveGUI(productiveGUIEnabled.booleanValue());
                m_itmGHelper.generateItem(productId, context);
				// The item just generated is looked up by its product and added to the search
				// space.
				PASyncHelper.addCatentryToSearchSpace(PASyncHelper.findItemByProduct(productId));
            }
            
            // The success acknowledgement is sent only after every product has been processed
            // without an exception.
            doAcknowledgement(null);
        }
        catch (Exception e)
        {
            ECTrace.trace(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this
                .getClass().getName(), METHOD_NAME, "GOT EXCEPTION...");
            doAcknowledgement(e);
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this
            .getClass().getName(), METHOD_NAME);
    }

    /**
     * reset
     */
    public void reset()
    {
        // Clearing the fields keeps a reused command instance from carrying the previous request's
        // products or redirect URL.
        super.reset();
        
        m_arrayProductRefNum = null;
        m_strRedirectURL = null;
        m_itmGHelper = null;
    }

    /**
     * setRequestProperties
     */
    public void setRequestProperties(TypedProperty e)
        throws ECApplicationException
    {
        super.setRequestProperties(e);

        try
        {
            // Any failure while reading the redirect URL is ignored, which leaves the field null
            // so the default URL is used.
            m_strRedirectURL = e.getString("redirecturl", null);
        }
        catch (Exception exception)
        {
        }

        try
        {
            // A value that is not a String array fails the cast and leaves the field null, so
            // validateParameters then rejects the request.
            m_arrayProductRefNum = (String[]) e.get("checkedProductRefNum");
        }
        catch (Exception exception)
        {
            m_arrayProductRefNum = null;
        }
    }

    /**
     * validateParameters
     */
    public void validateParameters()
        throws ECException
    {
        final String METHOD_NAME = "validateParameters";

        ECTrace.entry(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this
            .getClass().getName(), METHOD_NAME);

        super.validateParameters();

        // Only null is rejected; an empty array passes, generates nothing and is still reported as
        // a success.
        if (m_arrayProductRefNum == null)
        {
            throw new ECApplicationException(
                ECMessage._ERR_CMD_MISSING_PARAM, this.getClass().getName(),
                METHOD_NAME, ECMessageHelper
                    .generateMsgParms("ProductReferenceNumber"));
        }

        ECTrace.exit(ECTraceIdentifiers.COMPONENT_CATALOGTOOL, this
            .getClass().getName(), METHOD_NAME);
    }
}
