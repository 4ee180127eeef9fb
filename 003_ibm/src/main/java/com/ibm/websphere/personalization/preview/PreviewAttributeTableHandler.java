/*
 * Backs an editable table of preview attributes for one resource type. It offers the property
 * types that type allows, lists the existing properties, and turns add, edit, rename and delete
 * actions into changes to dynamic property descriptors and the stored preview attribute set. The
 * constructor builds the type choices once, and submitItem later maps the chosen display type back
 * to a class name through those same choices. After a delete or rename, the handler reloads the
 * attribute set and pushes it into the session list and the session's
 * PreviewAttributeModelHandler. PersonalizationException failures are rethrown as
 * ModelHandlerException, with a message localized through uiUtility.
 */
package com.ibm.websphere.personalization.preview;

import com.ibm.jsw.taglib.ExpandDemandHandler;
import com.ibm.jsw.taglib.FormListTableModelHandler;
import com.ibm.jsw.taglib.JswTagConstants;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PreviewManager;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.AttributeDisplayInfo;
import com.ibm.websphere.personalization.resources.model.DynamicPropertyDescriptor;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * This class populates the preview attribute table.
 */
public class PreviewAttributeTableHandler extends FormListTableModelHandler implements JswTagConstants, ExpandDemandHandler 
{
	private static final String copyright = "Licensed Materials - Property of Example Corp\n" +
	"\n" +
	"5724-B88\n" +
	"\n" +
	"© Copyright Example Corp.  2001, 2002";

	/**
	 * Its bundle is set from the construction-time locale, and every error message built here is
	 * looked up through it.
	 */
	private UIUtility uiUtility;
	/**
	 * Context given at construction, used for the locale, the project class loader and the
	 * class-info lookups; deleteItem and submitItem use the request's own context for
	 * PreviewManager calls instead.
	 */
	private Cmcontext context;
	/**
	 * Supplies the resource attribute type, which selects the allowed property types and keys the
	 * manager lookups, and the descriptors listed in getAvailableElementsDisplayInfo.
	 */
	private IResourceClassInfo classInfo;
	/**
	 * Replaced by a freshly loaded set after each delete or rename; only its set name is read to
	 * do that reload.
	 */
	private PreviewAttributeSet previewAttributeSet;
	/**
	 * Holds one entry per allowed type: id and value are the class name, and name is the localized
	 * display name. It is built once, so it does not follow later changes to the class info.
	 */
	private SelectItem[] typeSelectItems;


	public PreviewAttributeTableHandler(IResourceClassInfo classInfo, PreviewAttributeSet previewAttributeSet, Cmcontext context) {
		super();
		this.classInfo = classInfo;
		this.previewAttributeSet = previewAttributeSet;
		this.context = context;
		String propType = null;

		// Order follows getAvailablePropertyTypes; an empty list gives zero choices.
		String[] propertyTypes = getFilteredPropertyTypes(classInfo);
		List ssi = new ArrayList();
		for (int i=0; i<propertyTypes.length; i++){
			SelectItem item = new SelectItem();
			item.setId(propertyTypes[i]);
			item.setValue(propertyTypes[i]);
			// submitItem matches the form's display type against this name, so if two types shared
			// a display name, the first of them would win.
			propType = PznUtility.getPropertyDisplayType(propertyTypes[i], (Locale)context.getPropertyValue("WCP.LOCALE"),
														 ClasspathManager.getInstance().getProjectClassLoader(context));
			item.setName(propType);	
			ssi.add(item);
		}
		typeSelectItems = (SelectItem[]) ssi.toArray( new SelectItem[ssi.size()] );
		uiUtility = new UIUtility();
		uiUtility.setResourceBundle((Locale) context.getPropertyValue("WCP.LOCALE"));
	} 
	
	/**
	 * This method retrieves the available property type.
	 */
	public String[] getFilteredPropertyTypes(IResourceClassInfo classInfo) {
		// get the property types available for the selected resource type
		List propertyTypes = getAvailablePropertyTypes(classInfo);
		// For example, a REQUEST_PARAMETER class info yields {"java.lang.String"}, and an unlisted
		// type without dynamic properties yields an empty array.
		return (String[]) propertyTypes.toArray(new String[propertyTypes.size()]);
	
	}
	
	/**
	 * This method retrieves the available property type.
	 */
	protected List getAvailablePropertyTypes(IResourceClassInfo classInfo) {
		// The six named attribute types are checked first, so they get their fixed list even if
		// the class info supports dynamic properties.
		List availablePropertyTypes = new ArrayList();
		// Comparing from the constant side means a null attribute type matches nothing instead of
		// throwing.
		if ("REQUEST_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			availablePropertyTypes.add("java.lang.String");
			availablePropertyTypes.add("java.lang.Integer");
			availablePropertyTypes.add("java.lang.Float");
			availablePropertyTypes.add("java.lang.Boolean");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Timestamp");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Date");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Time");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Weekday");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Day");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Year");
			availablePropertyTypes.add("com.ibm.beanmr.pzn.Month");
		} else if ("REQUEST_PARAMETER".equals(classInfo.getResourceAttributeType())) {
			availablePropertyTypes.add("java.lang.String");
		} else if ("CATEGORYCOUNT_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			availablePropertyTypes.add("java.lang.Integer");
		} else if ("CATEGORYBEAN_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			availablePropertyTypes.add("java.lang.String");
		} else if ("ACTIONCOUNT_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			availablePropertyTypes.add("java.lang.Integer");
		} else if ("ACTIONBEAN_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			availablePropertyTypes.add("java.lang.String");
		} else if (classInfo.supportsDynamicProperties() ) {
            availablePropertyTypes.add("java.lang.String");
            availablePropertyTypes.add("java.lang.Integer");
            availablePropertyTypes.add("java.lang.Float");
            availablePropertyTypes.add("java.lang.Boolean");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Timestamp");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Date");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Time");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Weekday");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Day");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Year");
            availablePropertyTypes.add("com.ibm.beanmr.pzn.Month");
		}
		// May be empty, which leaves the table with no type to choose.
		return availablePropertyTypes;
	}
	
	public AttributeDisplayInfo[] getAvailableElementsDisplayInfo() {
		List displayInfos = new ArrayList();
		PropertyDescriptor[] descriptors = classInfo.getPropertyDescriptors();
		for (int i=0; i<descriptors.length; i++) {
			// Vector-typed properties are left out of the table; every other descriptor becomes
			// one row.
			if (!descriptors[i].getPropertyType().getName().equals("java.util.Vector")) {
				AttributeDisplayInfo info = new AttributeDisplayInfo();
				info.setAttributeDisplayName(descriptors[i].getDisplayName());
				info.setAttributeDisplayType(PznUtility.getPropertyDisplayType(descriptors[i].getPropertyType().getName(),(Locale)context.getPropertyValue("WCP.LOCALE"), ClasspathManager.getInstance().getProjectClassLoader(context)));
				// The programmatic name is kept apart from the display name; addItem and
				// submitItem compare descriptors by this name.
				info.setAttributeName(descriptors[i].getName());
				displayInfos.add(info);
			}
		}
		return (AttributeDisplayInfo[])displayInfos.toArray( new AttributeDisplayInfo[0] );
	}

	/** 
	* Returns true if a new item can be added.
	*/
	public boolean canAdd(String selectId) {
		return true;
	}

	/** 
	* Returns true if the existing object can be updated.
	*/
	public boolean canEdit(String editId) {
		return true;
	}

	/** 
	* Returns true if the given items can be deleted.
	*/
	public boolean canDelete(String[] editIds) {
		return true;
	}

	/** 
	* Returns the new object given the selection.
	*/
	public Object newItem(Object[] selection, HttpServletRequest ui) throws ModelHandlerException  {
		// A blank row for the form to fill; its attribute type is set later in submitItem from the
		// chosen display type.
		AttributeDisplayInfo adi = new AttributeDisplayInfo();
		return adi;
	}

	/**
	* Validates the object specified. Throws an exception if
	* any problem is encountered.
	*/
	public void validateItem(Object object, HttpServletRequest ui) throws ModelHandlerException {
		try {
			AttributeDisplayInfo adi = (AttributeDisplayInfo)object;
			// Trimming and comparing detects leading or trailing whitespace: " age" trims to
			// "age", the two differ, and validation fails with ERR_INVALID_ATTRIBUTE_NAME.
			String attributeDisplayName = adi.getAttributeDisplayName().trim();

			//If the new Attribute display name contains any spaces at the beginning or end, raise
			//an exception.

			if (!attributeDisplayName.equals(adi.getAttributeDisplayName())) {
				// Thrown inside the try, so the catch below converts the key into a localized
				// ModelHandlerException.
				throw new PersonalizationException(0,
						"ERR_INVALID_ATTRIBUTE_NAME" );
			}

			// A double quote anywhere in the name is rejected, and the quote itself is passed as
			// the message argument.
			if (attributeDisplayName.indexOf('"') >= 0) {
				Object[] msgArgs = { "\"" } ;
				throw new ModelHandlerException(uiUtility.getString("E13_InvalidCharsRules", msgArgs));
			}
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}
		// Base validation runs only after both local checks pass.
		super.validateItem(object,ui);
	}

	/** 
	* Returns the select items for displaying types
	*/
	public SelectItem[] getTypeSelectItems() {
		// Returns the shared array built in the constructor, not a copy.
		return typeSelectItems;
	}

	/** 
	* Delete the item specified by id.
	*/
	public void deleteItem(String editId, HttpServletRequest ui) throws ModelHandlerException {
		// Base deletion runs first; if it throws, neither the descriptor nor the preview attribute
		// is removed.
		super.deleteItem(editId,ui);

		Cmcontext cmcontext = CMUtility.getCmcontext(ui);
		try {
			// Order matters: the descriptor goes first, then the stored preview attribute, and
			// then the set is reloaded so the session copies reflect the removal.
			removePropertyDescriptor(editId, cmcontext);
			PreviewManager.getInstance().removePreviewAttribute(editId, classInfo.getResourceAttributeType(), cmcontext);
			
			previewAttributeSet = PreviewManager.getInstance().getPreviewAttributeSet(previewAttributeSet.getAttributeSetName(), cmcontext);
			
			// update previewAttributes list
			if (ui.getSession().getAttribute("previewAttributes") != null) {
				ui.getSession().setAttribute("previewAttributes", previewAttributeSet.getAttributes());
			}
		
			// update the PreviewAttributeModelHandler.
			PreviewAttributeModelHandler previewAttributeModelHandler = (PreviewAttributeModelHandler)ui.getSession().getAttribute("previewAttributeModelHandler");
			if (previewAttributeModelHandler != null) {
				previewAttributeModelHandler.setPreviewAttributeSet(previewAttributeSet);
				// If the deleted attribute was the one selected in the other handler, the
				// selection is cleared so it no longer names a missing attribute.
				if (editId.equals(previewAttributeModelHandler.getPreviewAttributeName())) {
					previewAttributeModelHandler.setPreviewAttributeName(null);
				}
			}

		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}

	}

	/** 
	 * This method removes a PropertyDescriptor.
	 */
	protected void removePropertyDescriptor(String attributeName, Cmcontext cmcontext) throws ModelHandlerException {
		try {
			IResourceClassInfo dynamicClassInfo = getResourceClassInfo();
			// When the manager has no class info for this type, nothing is removed and no error is
			// raised.
			if (dynamicClassInfo != null)
				dynamicClassInfo.removeDynamicPropertyDescriptor(attributeName, cmcontext);
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}
	}

	/** 
	* Add the property.
	*/
	protected void addItem(String attributeName, String attributeType) throws ModelHandlerException 	{
		try {
			DynamicPropertyDescriptor propertyDescriptor = new DynamicPropertyDescriptor(attributeName, null, null);
			// The type is loaded without initialization through the project class loader; a name
			// unknown there ends in ClassNotFoundException.
			propertyDescriptor.setPropertyType(Class.forName(attributeType,
						false, ClasspathManager.getInstance().getProjectClassLoader(context)));
	
			IResourceClassInfo dynamicClassInfo = getResourceClassInfo();
			if (dynamicClassInfo != null) {

				PropertyDescriptor[] descriptors = dynamicClassInfo.getPropertyDescriptors();
				boolean newElement = true;
				// Three outcomes are possible. A same name with the same type adds nothing. A same
				// name with a different type is replaced only while that name is being edited, and
				// is otherwise rejected. No name match adds the descriptor.
				for (int j=0;j<descriptors.length;j++) {
					if (descriptors[j].getName().equals(propertyDescriptor.getName())) {
						if (descriptors[j].getPropertyType().equals(propertyDescriptor.getPropertyType())) {
							newElement = false;
						} else {
							if (Logger.isTraceEnabled(Logger.L2)) {
								Logger.trace(Logger.L2,this, "addItem", "delete property " + descriptors[j].getName() );
							}
							// a property with the same name but another type may only be replaced while editing it
							if (this.getLastEditId() != null && this.getLastEditId().equals(attributeName)) {
								dynamicClassInfo.removeDynamicPropertyDescriptor(descriptors[j].getName(), this.context); 
							} else {
								throw new ModelHandlerException(uiUtility.getString("ERR_INVALID_ATTRIBUTE_NAME"));
							}
						}
						// Stops at the first name match, so names are treated as unique.
						break;
					}
				}
				if (newElement){
					if (Logger.isTraceEnabled(Logger.L2)) {
						Logger.trace(Logger.L2,this, "addItem", "added property " + propertyDescriptor.getName() );
					}
					dynamicClassInfo.addDynamicPropertyDescriptor(propertyDescriptor, this.context);
				}
			}
		} catch (java.beans.IntrospectionException ie) {
			// The introspection message is kept and the stack trace printed before rethrowing.
			ModelHandlerException me = new ModelHandlerException(ie.getMessage());
			ie.printStackTrace();
			throw me;

		} catch (ClassNotFoundException cfne) {
			ModelHandlerException me = new ModelHandlerException(cfne.getMessage());
			cfne.printStackTrace();
			throw me;
		} catch (PersonalizationException pe) {
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}
	}

	/** This method returns a dynamic class info for a class info
	 */
	private IResourceClassInfo getResourceClassInfo() throws ModelHandlerException {

			IResourceClassInfo dynamicClassInfo = null;
			try {

				// Fetched fresh on each call, keyed by the resource attribute type and the
				// construction-time context; the result may be null.
				dynamicClassInfo = ResourceClassInfoManager.getInstance().getResourceClassInfo(classInfo.getResourceAttributeType(), this.context);
			} catch (PersonalizationException pe) {
				throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
			}
			return dynamicClassInfo;
	}

	/**
	 * Commits the object specified.
	 */
	public void submitItem(Object object, HttpServletRequest ui) throws ModelHandlerException {
		try {

			AttributeDisplayInfo attributeInfo = (AttributeDisplayInfo) object;
			String attributeName = attributeInfo.getAttributeName();
			// The previous name of the row being edited, or null when a new row is added.
			String oldAttributeName = this.getLastEditId();
			Cmcontext cmcontext = CMUtility.getCmcontext(ui);

			// Maps the localized display type back to its class name; if nothing matches, the
			// object's attribute type is left as it was.
			for(int i=0; i<typeSelectItems.length; i++){
				if(attributeInfo.getAttributeDisplayType().equals(typeSelectItems[i].getName())){
					attributeInfo.setAttributeType(typeSelectItems[i].getValue());
					break;
				}
			}

			boolean renamed = false;
			// On a rename the old descriptor is removed once the new one is added, so a failed add
			// keeps it. Without this, both names would remain defined.
			if (oldAttributeName != null && !oldAttributeName.equals(attributeName)) {
				renamed = true;
			}

			addItem(attributeName, attributeInfo.getAttributeType());
			if (renamed) {
				removePropertyDescriptor(oldAttributeName, cmcontext);

				// Moves stored preview values to the new name for this resource type, then reloads
				// the set so the session copies see it.
				PreviewManager.getInstance().renamePreviewAttribute(oldAttributeName, attributeName, classInfo.getResourceAttributeType(), cmcontext);
				
				previewAttributeSet = PreviewManager.getInstance().getPreviewAttributeSet(previewAttributeSet.getAttributeSetName(), cmcontext);

				// update previewAttributes list
				if (ui.getSession().getAttribute("previewAttributes") != null) {
					ui.getSession().setAttribute("previewAttributes", previewAttributeSet.getAttributes());
				}
			
				// update the PreviewAttributeModelHandler.
				PreviewAttributeModelHandler previewAttributeModelHandler = (PreviewAttributeModelHandler)ui.getSession().getAttribute("previewAttributeModelHandler");
				if (previewAttributeModelHandler != null) {
					previewAttributeModelHandler.setPreviewAttributeSet(previewAttributeSet);
					// The other handler's selection follows the rename instead of pointing at the
					// old name.
					if (oldAttributeName.equals(previewAttributeModelHandler.getPreviewAttributeName())) {
						previewAttributeModelHandler.setPreviewAttributeName(attributeName);
					}
				}
			}
			
			// Base submit runs only after every store change has succeeded; any earlier failure
			// skips it.
			super.submitItem(object, ui);
			
        } catch (PersonalizationException pe) {
            throw new ModelHandlerException( uiUtility.getString( pe.getErrorKey(), pe.getMessageArgs() ) );
		}
	}

	/**
	 * Returns the children for the given object.
	 */
	public Object[] getChildItems(String parentId, HttpServletRequest req) {
		// Rows have no children, so this always returns an empty array.
		return new AttributeDisplayInfo[0];
	}
}
