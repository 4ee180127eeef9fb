/*
 * Backs the list and editor screens for the attributes of one PreviewAttributeSet. Items are keyed
 * by the "name:type" id from PreviewAttribute, and display names and delete-confirmation texts
 * come from the localized uiUtility. Edits follow a fixed sequence. editItem locks the set, and
 * getItem, newItem or editItem records the item's name in previewAttributeName. After that,
 * submitItem runs a permission check, builds the value through the form bean from setFormBean,
 * re-adds the attribute and saves the whole set in one database transaction. The delete methods
 * use the same check-transaction-commit-or-rollback-close pattern, and cancelItem asks
 * PreviewManager to cancel the set.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.jsw.taglib.ModelHandler;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.commands.CMCommandAdapter;
import com.ibm.wcm.commands.response.HTMLResponse;
import com.ibm.wcm.commands.response.Response;
import com.ibm.wcm.resources.AuthoringManagerWrapper;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.servlets.CommandServlet;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.DBUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PreviewManager;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceAttribute;
import com.ibm.websphere.personalization.rules.model.Operation;
import com.ibm.websphere.personalization.rules.view.AbstractFormBean;
import com.ibm.websphere.personalization.rules.view.IFormBean;
import com.ibm.websphere.personalization.rules.view.TextFormBean;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class PreviewAttributeModelHandler extends CMCommandAdapter 
          implements ModelHandler, Serializable {

    private static final String copyright = "Licensed Materials - Property of IBM\n\n5724-B88\n\n\u00a9 Copyright IBM Corp.  2001, 2002";
    /**
     * Command name checked by CommandServlet.checkPermission before submitItem, deleteItem and
     * deleteItems change the set.
     */
    public static final String COMMAND_NAME = "updatePreviewAttrValue";

    private     UIUtility               uiUtility;
    /**
     * The set every item is read from and saved through; the two-argument constructor or
     * setPreviewAttributeSet supplies it.
     */
    private PreviewAttributeSet previewAttributeSet;
    /**
     * Name taken from the item last fetched, created or edited; submitItem writes it back onto the
     * attribute when it is not null.
     */
    private String previewAttributeName;
    /**
     * Converts request input into the attribute value in submitItem; it must be set through
     * setFormBean first, because getFormBean() only returns this field.
     */
    private IFormBean formBean;


    public PreviewAttributeModelHandler() {
        super();
    }

    /**
     * The locale for all messages comes from the request's Cmcontext property "WCP.LOCALE"; only
     * this constructor creates uiUtility.
     */
    public PreviewAttributeModelHandler(PreviewAttributeSet previewAttributeSet, HttpServletRequest request) {
        super();

        this.previewAttributeSet = previewAttributeSet;

        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);

        uiUtility = new UIUtility();
        uiUtility.setResourceBundle((Locale)cmContext.getPropertyValue("WCP.LOCALE"));
    }

    /**
     * Responses are written as HTML to the given writer, using the same localized uiUtility as the
     * handler's messages.
     */
    public Response createResponseObject(Hashtable params, PrintWriter out) {
        Response response = new HTMLResponse(uiUtility, out);

        return response;
    }

    /**
     * init and execute do nothing; the work is done in the ModelHandler callbacks below.
     */
    public void init (Hashtable params) {
    }

    public void execute (Hashtable params, Response response) {
    }

    /**
     * Adding, editing and deleting are always allowed here; duplicating and moving are refused,
     * and duplicateItems and moveItems do nothing.
     */
    public boolean canAdd(String parentUri) {
        return true;
    }

    public boolean canEdit(String itemUri) {
        return true;
    }

    public boolean canDelete(String[] itemUris) {
        return true;
    }

    public boolean canDuplicate(String[] itemUris) {
        return false;
    }

    public boolean canMove(String[] itemUris) {
        return false;
    }

    /**
     * "attributeId" names the property whose values getItemId returns, so ids shown in the UI
     * match the keys getItem accepts.
     */
    public String getIdProperty() {
        return PreviewAttribute.ID_PROPERTY;
    }

    /**
     * Gives null for anything that is not a PreviewAttribute. For example, name "age" with type
     * "SESSION_ATTRIBUTE" yields "age:SESSION_ATTRIBUTE".
     */
    public String getItemId(Object item) {
        String itemId = null;

        if (item instanceof PreviewAttribute) {
            itemId = ((PreviewAttribute)item).getAttributeId();
        }

        return itemId;
    }

    public String getItemDisplayName(Object item) {
        String itemDisplayName = null;

        if (item instanceof PreviewAttribute) {
            itemDisplayName = ((PreviewAttribute)item).getAttributeName();
        }

        return itemDisplayName;
    }

    /**
     * If the item lookup or message formatting throws, the stack trace is printed and an empty
     * string is returned.
     */
    public String getConfirmDeleteMsg(String itemUri, HttpServletRequest request) {
        String message = "";

        try {
            String[] msgArgs = new String[1];
            msgArgs[0] = getItemDisplayName(getItem(itemUri, request));

            message = uiUtility.getString("deleteSinglePreviewAttribute",msgArgs);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    
        return message;
    }

    /**
     * The first and last names fill the two message arguments, and the loop appends the middle
     * names to the first. Three ids a, b, c give msgArgs[0] "a, b" and msgArgs[1] "c". With two
     * ids the loop does not run; an empty array fails at itemUris[0] inside the try and returns
     * "".
     */
    public String getConfirmDeleteMsg(String[] itemUris, HttpServletRequest request) {
        String message = "";

        if (itemUris.length == 1) {
            message = getConfirmDeleteMsg(itemUris[0], request);
        } else {
            try {
                String[] msgArgs = new String[2];
                msgArgs[0] = getItemDisplayName(getItem(itemUris[0], request));
                msgArgs[1] = getItemDisplayName(getItem(itemUris[itemUris.length-1], request));

                for (int i=1 ; i<itemUris.length-1 ; i++) {
                    msgArgs[0] = new StringBuffer().append(msgArgs[0]).append(", ").
                                                    append(getItemDisplayName(getItem(itemUris[i], request))).toString();
                }

                message = uiUtility.getString("deleteMultiplePreviewAttributes",msgArgs);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return message;
    }

    public Object getItem(String itemUri, HttpServletRequest request) {
		// Besides the lookup, this records the name part of the id, meaning the text before the
		// first ':'. An id with no ':' or one starting with ':' leaves the name null.
		previewAttributeName = PreviewAttribute.getAttributeNameFromAttributeId(itemUri);
        PreviewAttribute previewAttribute = previewAttributeSet.getPreviewAttribute(itemUri);

        return previewAttribute;
    }

    public Object newItem(Object[] args, HttpServletRequest request) {
        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);


        // Create the new PreviewAttribute
        PreviewAttribute previewAttribute = PreviewManager.getInstance().createPreviewAttribute(previewAttributeSet,cmContext);

    	
    	// Keeping the new attribute's name lets submitItem restore it after the form value has
    	// been applied.
    	previewAttributeName = previewAttribute.getAttributeName();

        return previewAttribute;
    }

    public Object editItem(String itemUid, HttpServletRequest request) throws ModelHandlerException {
        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);

        PreviewAttribute previewAttribute = null;

        try {
            // The set is locked by name before the item is read; cancelItem later cancels the same
            // set by name.
            PreviewManager.getInstance().lockPreviewAttributeSet(previewAttributeSet.getAttributeSetName(),cmContext);

            previewAttribute = previewAttributeSet.getPreviewAttribute(itemUid);

			// The remembered name is cleared when the id is not in the set, so a later submit
			// leaves the attribute's name unchanged.
			if (previewAttribute != null) {
				previewAttributeName = PreviewAttribute.getAttributeNameFromAttributeId(itemUid);
			} else {
				previewAttributeName = null;
			}

            return previewAttribute;
        } catch (PersonalizationException pe) {
            // The PersonalizationException is cast to WcmException to get its error key and
            // arguments, which uiUtility turns into a localized message.
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(),((WcmException)pe).getMessageArgs()));
        }
    }

    /**
     * Only PreviewAttribute items are checked; any other object passes. A blank or whitespace-only
     * name is rejected before the character check runs.
     */
    public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {
    	if (item instanceof PreviewAttribute) {
    		PreviewAttribute previewAttribute = (PreviewAttribute) item;
	
			if (previewAttribute.getAttributeName()==null || previewAttribute.getAttributeName().trim().length()==0) {
				throw new ModelHandlerException(uiUtility.getString("ERR_PREVIEWATTRIBUTE_EMPTYNAME"));
			}

			StringBuffer invalidChars = new StringBuffer();
			// isValidResourceName fills invalidChars with the offending characters, and they are
			// shown as the message argument.
			if (! CMUtility.isValidResourceName(previewAttribute.getAttributeName(), invalidChars)) {
				Object[] msgArgs = new Object[1];
				msgArgs[0] = invalidChars.toString();
				throw new ModelHandlerException(uiUtility.getString("ERR_PREVIEWATTRIBUTE_INVALIDCHARS",msgArgs));
			}
    	}
    }

    public void submitItem(Object item, HttpServletRequest request) throws ModelHandlerException {
        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);

        if (item instanceof PreviewAttribute) {
			long eid = 0;
			// A result of 0 means permission was denied; a positive id is handed to
			// setCommandFinished in the finally block.
			eid = CommandServlet.checkPermission(COMMAND_NAME, cmContext);
			if(eid == 0){
				// This throw happens before the try, so no connection is opened and the finally
				// block does not run.
				throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
			}
            PreviewAttribute previewAttribute = (PreviewAttribute)item;

            try {
                // Opens a transactional connection on the context; every path through the try
                // closes it in the finally block.
                DBUtility.createTransactionDBConnection(cmContext,true);

                // This uses the instance form bean from setFormBean, not the static factory below.
                // submitInput reads the request, and processForm returns the typed value.
                // setAttributeValue turns a Date into a Timestamp and stores its string form.
                IFormBean formBean = getFormBean();
                formBean.submitInput(request) ;
                Object value = formBean.processForm();

                previewAttribute.setAttributeValue(value);

                if( previewAttributeName != null) previewAttribute.setAttributeName(previewAttributeName);

                // Replace preview attribute in set
                previewAttributeSet.removePreviewAttribute(previewAttribute);
                // The attribute is removed and re-added, and then the whole set is saved under its
                // name within the same transaction.
                previewAttributeSet.addPreviewAttribute(previewAttribute);

                PreviewManager.getInstance().savePreviewAttributeSet(previewAttributeSet.getAttributeSetName(),previewAttributeSet,cmContext);

                DBUtility.commitTransaction(cmContext);
        	} catch (PersonalizationException pe) {
        		// Failures during rollback are swallowed so that the original error is the one
        		// reported to the caller.
        		try { DBUtility.rollbackTransaction(cmContext); } catch (Exception exIgnore) {}
        		throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(),((WcmException)pe).getMessageArgs()));
            }  catch (Exception ex) {
                try { DBUtility.rollbackTransaction(cmContext); } catch (Exception exIgnore) {}
                ex.printStackTrace();
                // Errors other than PersonalizationException reach the UI as their toString text,
                // without localization.
                throw new ModelHandlerException(ex.toString());
            } finally {
                try {
                    DBUtility.closeTransactionDBConnection(cmContext);
                } catch (Exception ex1) {
                    ex1.printStackTrace();
                }
				// Only a granted permission id is marked finished.
				if(eid > 0) CommandServlet.setCommandFinished(eid);
            }
        }
    }

    /**
     * No transaction is opened here; only PreviewManager's cancel for the set's name is called.
     */
    public void cancelItem(String itemUid, HttpServletRequest request) throws ModelHandlerException {
        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);

        try {
            // Cancel the current preview attribute set
            PreviewManager.getInstance().cancelPreviewAttributeSet(previewAttributeSet.getAttributeSetName(),cmContext);
         } catch (PersonalizationException pe) {
            throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(),((WcmException)pe).getMessageArgs()));
        }
    }

    public void deleteItem(String itemUri, HttpServletRequest request) throws ModelHandlerException {
        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);
		long eid = 0;
		eid = CommandServlet.checkPermission(COMMAND_NAME, cmContext);
		if(eid == 0){
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		}

        // Delete the preview attribute from set
        PreviewAttribute previewAttribute = previewAttributeSet.getPreviewAttribute(itemUri);

        try {
            DBUtility.createTransactionDBConnection(cmContext,true);

            // The attribute is looked up before the transaction opens, and the set is saved right
            // after the removal.
            previewAttributeSet.removePreviewAttribute(previewAttribute);

            // Save the set
            PreviewManager.getInstance().savePreviewAttributeSet(previewAttributeSet.getAttributeSetName(),previewAttributeSet,cmContext);

            DBUtility.commitTransaction(cmContext);
        } catch (PersonalizationException pe) {
			try { DBUtility.rollbackTransaction(cmContext); } catch (Exception exIgnore) {}
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(),((WcmException)pe).getMessageArgs()));
        } catch (Exception ex) {
        	try { DBUtility.rollbackTransaction(cmContext); } catch (Exception exIgnore) {}
            ex.printStackTrace();
            throw new ModelHandlerException(ex.toString());
        } finally {
            try {
                DBUtility.closeTransactionDBConnection(cmContext);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
			if(eid > 0) CommandServlet.setCommandFinished(eid);
        }
    }

    /**
     * Ids not found in the set are skipped. All removals are made on the in-memory set before the
     * connection opens, and one save then persists them all.
     */
    public void deleteItems(String[] itemUris, HttpServletRequest request) throws ModelHandlerException {
        Cmcontext cmContext = (Cmcontext)CMUtility.getCmcontext(request);
		long eid = 0;
		eid = CommandServlet.checkPermission(COMMAND_NAME, cmContext);
		if(eid == 0){
			throw new ModelHandlerException(uiUtility.getString("commandPermissionDenied"));
		}

        // Delete the preview attributes from set
        for (int i=0 ; i<itemUris.length ; i++) {
            PreviewAttribute previewAttribute = previewAttributeSet.getPreviewAttribute(itemUris[i]);

            if (previewAttribute != null) {
                previewAttributeSet.removePreviewAttribute(previewAttribute);
            }
        }

        try {
            DBUtility.createTransactionDBConnection(cmContext,true);

            // Save the set
            PreviewManager.getInstance().savePreviewAttributeSet(previewAttributeSet.getAttributeSetName(),
                                                                 previewAttributeSet,cmContext);

            DBUtility.commitTransaction(cmContext);
        } catch (PersonalizationException pe) {
			try { DBUtility.rollbackTransaction(cmContext); } catch (Exception exIgnore) {}
			throw new ModelHandlerException(uiUtility.getString(((WcmException)pe).getErrorKey(),((WcmException)pe).getMessageArgs()));
        } catch (Exception ex) {
        	try { DBUtility.rollbackTransaction(cmContext); } catch (Exception exIgnore) {}
            ex.printStackTrace();
            throw new ModelHandlerException(ex.toString());
        } finally {
            try {
                DBUtility.closeTransactionDBConnection(cmContext);
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
			if(eid > 0) CommandServlet.setCommandFinished(eid);
        }
    }

    public Object[] duplicateItems(String[] itemUris, HttpServletRequest request) throws ModelHandlerException {
        return null;
    }

    public void moveItems(String[] itemUris, String itemPath, HttpServletRequest request) throws ModelHandlerException {
    }

    /**
     * Offers four fixed resource types. Each one uses the same key as its id and value, and that
     * key is also looked up in uiUtility for its display name.
     */
    public SelectItem[] getResourceTypes() {
        List resourceTypes = new ArrayList();

        SelectItem sessionAttribute = new SelectItem();
        sessionAttribute.setId("SESSION_ATTRIBUTE");
        sessionAttribute.setName(uiUtility.getString("SESSION_ATTRIBUTE"));
        sessionAttribute.setValue("SESSION_ATTRIBUTE");
        resourceTypes.add(sessionAttribute);

        SelectItem requestAttribute = new SelectItem();
        requestAttribute.setId("REQUEST_ATTRIBUTE");
        requestAttribute.setName(uiUtility.getString("REQUEST_ATTRIBUTE"));
        requestAttribute.setValue("REQUEST_ATTRIBUTE");
        resourceTypes.add(requestAttribute);

        SelectItem requestParameter = new SelectItem();
        requestParameter.setId("REQUEST_PARAMETER");
        requestParameter.setName(uiUtility.getString("REQUEST_PARAMETER"));
        requestParameter.setValue("REQUEST_PARAMETER");
        resourceTypes.add(requestParameter);

        SelectItem portletAttribute = new SelectItem();
        portletAttribute.setId("PORTLET_ATTRIBUTE");
        portletAttribute.setName(uiUtility.getString("PORTLET_ATTRIBUTE"));
        portletAttribute.setValue("PORTLET_ATTRIBUTE");
        resourceTypes.add(portletAttribute);

        return (SelectItem[])resourceTypes.toArray(new SelectItem[resourceTypes.size()]);
    }

    /**
     * Finds the authoring manager wrapper for the resource type and looks the attribute up by
     * name. It returns the attribute's property type, or null when there is no wrapper or no
     * attribute. Unlike PreviewAttribute.getAttributeJavaType, nothing is cached.
     */
    public static String getAttributeJavaType(String attributeResourceType,
                                              String attributeName,
                                              Cmcontext   cmContext)
                               throws PersonalizationException {

        String attributeJavaType = null;

        AuthoringManagerWrapper portletAttributeAuthoringManagerWrapper = ResourceClassInfoManager.getInstance().
                                                                        getAuthoringManagerWrapper(attributeResourceType);

        if (portletAttributeAuthoringManagerWrapper != null) {
            IResourceAttribute resourceAttribute = (IResourceAttribute)portletAttributeAuthoringManagerWrapper.findById(attributeName,cmContext);

			if (resourceAttribute != null) {
           		attributeJavaType = resourceAttribute.getPropertyType();
			}
        }

        return attributeJavaType;
    }

    /**
     * A null type gives null; otherwise Operation.getDisplayType supplies the short display form.
     */
    public static String getAttributeJavaTypeSimpleName(String attributeJavaType) throws PersonalizationException {
        String attributeJavaTypeSimpleName = null;

        if (attributeJavaType != null) {
            attributeJavaTypeSimpleName = Operation.getDisplayType(attributeJavaType);
        }

        return attributeJavaTypeSimpleName;
    }

    /**
     * Loads the type without initializing it, through the project class loader for the context. An
     * unknown class falls back to a TextFormBean. Otherwise AbstractFormBean picks the bean, which
     * can be null, and a non-null bean is given the Java type name.
     */
    public static IFormBean getFormBean(String type, Cmcontext cmContext) {
        Class propertyType ;
        try {
            propertyType = Class.forName(type,
                                         false,
                                         ClasspathManager.getInstance().getProjectClassLoader(cmContext)) ;
        }
        catch (ClassNotFoundException cfne) {
            return new TextFormBean() ;
        }

        IFormBean formBean = AbstractFormBean.getFormBean(propertyType) ;
        if (formBean != null) {
            formBean.setPropertyTypeJava(type) ;
        }

        return formBean ;
    }

    /**
     * Must be called before submitItem, which reads the value through this bean.
     */
    public void setFormBean(IFormBean formBean) {
        this.formBean = formBean ;
    }

    public IFormBean getFormBean() {
        return formBean;
    }

    /**
     * Returns the previewAttributeSet.
     * @return PreviewAttributeSet
     */
    public PreviewAttributeSet getPreviewAttributeSet() {
        return previewAttributeSet;
    }

    /**
     * Sets the previewAttributeSet.
     * @param previewAttributeSet The previewAttributeSet to set
     */
    public void setPreviewAttributeSet(PreviewAttributeSet previewAttributeSet) {
        this.previewAttributeSet = previewAttributeSet;
    }

  	/**
  	 * Overrides the name that submitItem will apply to the attribute it saves.
  	 */
  	public void setPreviewAttributeName(String previewAttributeName) {
		this.previewAttributeName = previewAttributeName;
	}

	public String getPreviewAttributeName() {
		return previewAttributeName;
	}

}
