package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.ExpandDemandHandler;
import com.ibm.jsw.taglib.FormListTableModelHandler;
import com.ibm.jsw.taglib.JswTagConstants;
import com.ibm.jsw.taglib.ModelHandlerException;
import com.ibm.jsw.taglib.SelectItem;
import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.resources.WPCPGuid;
import com.ibm.wcm.usermanagement.UMConstants;
import com.ibm.wcm.usermanagement.UserManager;
import com.ibm.wcm.utils.CMUtility;
import com.ibm.wcm.utils.Logger;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.WcmException;
import com.ibm.websphere.exception.DistributedException;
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
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Table model handler for the attribute list of one resource class. It decides add, edit and
 * delete rights, and it keeps the dynamic property descriptors and the class infos held on the
 * rule screen in step.
 */
public class AttributeTableHandler
   extends FormListTableModelHandler
   implements JswTagConstants, ExpandDemandHandler {

    private AbstractStatementLinkController controller;
    private UIUtility uiUtility;
    private Cmcontext context;
    private IResourceClassInfo classInfo;
    private UserManager userManager;
    protected SelectItem[] typeSelectItems;
    private ValueBean vBean;

    private static final String copyright =
        "Licensed Materials - Property of Example Corp\n\n" +
        "5724-B88\n\n" +
        "\u00a9 Copyright Example Corp.  2001, 2002";
        
    /**
     * Basic constructor
     * @param controller Statement property link controller
     * @param quantifiable set all attributes in the resource class info to be quantifiable
     * @param arithmetic set all attributes in the resource class info to be suitable for arithmetic operations
     */
    public AttributeTableHandler(
        AbstractStatementLinkController controller,
        IResourceClassInfo classInfo,
        boolean quantifiable,
        boolean arithmetic,
        Cmcontext context) {
            
        this.controller = controller;
        this.classInfo = classInfo;
        this.context = context;
        setTypeSelectItems(((IAttributeLinkController) controller).getFilteredPropertyTypes(classInfo, quantifiable, arithmetic));
        // set localized error messages
        this.uiUtility = new UIUtility();
        uiUtility.setResourceBundle((Locale)context.getPropertyValue("WCP.LOCALE"));
        
        userManager = UserManager.getInstance();
    }

	public AttributeTableHandler(){
	}

	/**
	 * Flag for whether the add property action should be shown. 
	 * @return boolean
	 */	
    public boolean canAdd(String id) {
		boolean canAdd = false;

		if (classInfo.supportsDynamicProperties() 
			&& getTypeSelectItems() != null 
			&& getTypeSelectItems().length > 0) {
				
			String className = "";
			// This compares contents, so it matches any type string equal to this literal. For
			// resource collection attributes no authority check runs and canAdd stays false.
			if (!"RESCOLL_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
				className = ResourceClassInfoManager.getInstance().getBeanName(classInfo.getResourceAttributeType());
				if (className == null) { 
					return false; 
				}
			
				// Authority to add is checked against the root path of the bean class, not against
				// any single property.
				WPCPGuid guid = userManager.getGuidFromPath("/", className, context);
				canAdd = userManager.verifyAuthority(UMConstants.ADDCHILD, context, guid).isSuccess();
			}
		}

		return canAdd;
	}
	
	/**
	 * Flag for whether an existing property can be edited. 
	 * @return boolean
	 */		
	public boolean canEdit(String id) {
		boolean canEdit = false;
		boolean hasAuth = false;
		
		String[] ids = new String[1];
		ids[0] = id;
		// Editing requires both the add right and the delete right on this id. If either is
		// missing, the result is false before the model is searched.
		if (canAdd(id) && canDelete(ids)) {
			hasAuth = true;
		}
		
		if (id != null && hasAuth) {
			AttributeDisplayInfo[] adi = (AttributeDisplayInfo[]) getModelArray();
			for (int i=0; i < adi.length; i++) {
				// A row created in this session by newItem is editable even before it has a
				// descriptor.
				if (adi[i].getElementIndex().equals(id) && adi[i].getIsNewProperty() == true) {
					canEdit = true;
					break;
				}
			}
		
			if (!canEdit && hasAuth) {
				PropertyDescriptor[] descriptors = classInfo.getPropertyDescriptors();
				for (int i=0; i < descriptors.length; i++) {
					// Only dynamic descriptors may be edited. The first descriptor whose name
					// matches decides the result, which is why the loop breaks whether or not it
					// is dynamic.
					if (descriptors[i].getName().equals(id)) {
						if (descriptors[i] instanceof DynamicPropertyDescriptor) {
							canEdit = true;
						}		
						break;
					}
				}
			}
		}	
		return canEdit;
	}
	
    /**
     * Flag for whether a dynamic property can be deleted
     * @return boolean
     */
    public boolean canDelete(String[] ids) {
		boolean canDelete = false;
		// This starts true, so null or empty ids never clear it. The loop stops at the first id
		// that fails the DELETE check.
		boolean hasAuth = true;
		
		if (ids == null) { 
			return canDelete; 
		}

		String className = ""; 		
		for (int i=0; i < ids.length && hasAuth; i++) {
		    if (ids[i] != null && ids[i].length() > 0) {
				// This is the same type comparison as in canAdd. For resource collection
				// attributes no id passes authority.
				if (!"RESCOLL_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
					className = ResourceClassInfoManager.getInstance().getBeanName(classInfo.getResourceAttributeType());
					if (className == null) { 
						return false; 
					}
		
					WPCPGuid guid = userManager.getGuid(ids[i], className, context);
					hasAuth = userManager.verifyAuthority(UMConstants.DELETE, context, guid).isSuccess();
				} else {
					hasAuth = false;
				}
			}
		}
		
		// Authority and deletability are both checked for every id.
		if (ids != null && ids.length > 0 && hasAuth) {
			AttributeDisplayInfo[] adi = (AttributeDisplayInfo[]) getModelArray();
			for (int k=0; k < ids.length && (k == 0 || canDelete); k++) {
			canDelete = false;
			for (int i=0; i < adi.length; i++) {
				if (adi[i].getElementIndex().equals(ids[k]) && adi[i].getIsNewProperty() == true) {
					canDelete = true;
					break;
				}
			}

			if (!canDelete && hasAuth) {
				PropertyDescriptor[] descriptors = classInfo.getPropertyDescriptors();
				for (int i=0; i < descriptors.length; i++) {
					if (descriptors[i].getName().equals(ids[k])) {
						if (descriptors[i] instanceof DynamicPropertyDescriptor) {
							canDelete = true;
						}
						break;
					}
				}
			}
			}
		}	
		return canDelete;
	}

    /**
     * Called when Add property is clicked
     */
    public Object newItem(Object[] args, HttpServletRequest request)
			throws ModelHandlerException {
				
		// The new-property flag lets canEdit and canDelete allow the row before it exists as a
		// descriptor.
		AttributeDisplayInfo adi = new AttributeDisplayInfo();
		adi.setIsNewProperty(true);
		return adi;
    }
    
    /**
     * Validate the localized name of an attribute
     */
    public void validateItem(Object item, HttpServletRequest request) throws ModelHandlerException {
	
		try {		
			// validate localized name
			AttributeDisplayInfo adi = (AttributeDisplayInfo) item;
			// This throws NullPointerException if the display name is null.
			String attributeDisplayName = adi.getAttributeDisplayName().trim();
			// no leading and trailing white space
			if (! attributeDisplayName.equals(adi.getAttributeDisplayName())) {
				throw new PersonalizationException(0, "ERR_INVALID_ATTRIBUTE_NAME");
			}
			// no quotation marks	
			if (attributeDisplayName.indexOf('\"') >= 0) {
				Object[] msgArgs = new Object[1];
				msgArgs[0] = "\"";
				throw new ModelHandlerException(uiUtility.getString("E13_InvalidCharsRules", msgArgs));
			}
		} catch (PersonalizationException pe) {
			pe.printStackTrace();
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}	

		// The base validation runs only after both checks here have passed.
		super.validateItem(item, request);
	}
    
	/**
	 * SelectItems for the PROPERTY_TYPE list
	 * @return SelectItem[]
	 */
    public SelectItem[] getTypeSelectItems() {
	
		return typeSelectItems;	
    }
    
    /**
     * Set the types of properties that the user can select for new custom properties.
     * @param options String[]
     */
    public void setTypeSelectItems(String[] options) {
		String propType = null;
		Vector ssi = new Vector();


		for (int i=0; i<options.length; i++) {
		    SelectItem item = new SelectItem();			
			item.setId(options[i]);
			// display the localized type name
			propType = PznUtility.getPropertyDisplayType(options[i], ((AbstractRuleLinkController) controller).getLocale(), ClasspathManager.getInstance().getProjectClassLoader(((AbstractRuleLinkController) controller).getCmcontext()));
		    item.setValue(options[i]);
		    item.setName(propType);
			ssi.add(item);
		}
		// An empty options array gives an empty array here, not null, so canAdd then returns
		// false.
		typeSelectItems = (SelectItem[]) ssi.toArray(new SelectItem[0]);	
    }
    
    /**
     * Delete the selected custom property
     * @param id The ID of the item to be deleted
     * @param request The HttpServletRequest object
     * @exception ModelHandlerException
     */
    public void deleteItem(String id, HttpServletRequest request)
	    throws ModelHandlerException {

        Cmcontext context = CMUtility.getCmcontext(request);
        try {

            // The row is removed from the table before the descriptor and the preview attribute
            // are removed. A failure after this point leaves the table already changed.
            super.deleteItem(id, request);
    		removePropertyDescriptor(id, (ValueBean) request.getSession().getAttribute("valueBean"));
    		// remove attribute from preview 
    		PreviewManager.getInstance().removePreviewAttribute(id, classInfo.getResourceAttributeType(), context); 	
		} catch (PersonalizationException pe) {
			pe.printStackTrace();
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}
	}
	
	/**
	 * Remove the indicated property descriptor from ResourcePropertyInfo
	 * @param item String the property to be removed
	 * @throws ModelHandlerException
	 */
	private void removePropertyDescriptor(String item, ValueBean vBean) throws ModelHandlerException {
        try {
            	
			// The descriptor is removed from the project-level class info, not from the instance
			// held in classInfo.
			IResourceClassInfo dynamicClassInfo = getResourceClassInfo();
			if (dynamicClassInfo != null) {
				PropertyDescriptor[] descriptors = dynamicClassInfo.getPropertyDescriptors();
				for (int j=0; j < descriptors.length; j++) {
					if (descriptors[j].getName().equals(item)) {
					    if (Logger.isTraceEnabled(Logger.L2)) {
							Logger.trace(Logger.L2, this, "removePropertyDescritor", "deleted property " + descriptors[j].getName());
						}
							
						// delete the property descriptor from ResourcePropertyInfo
						dynamicClassInfo.removeDynamicPropertyDescriptor(descriptors[j].getName(), context);

						// update any class infos that exist on the valueBean rule screen			
				        updateClassInfos(vBean);
				        // Only the first descriptor with a matching name is removed.
				        break;
					}							
				}
			}
		} catch (PersonalizationException pe) {
            pe.printStackTrace();
            throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
        }
	}
    
	/**
	 * Add a new custom property to ResourcePropertyInfo
	 * @param attributeDisplayName The ID of this property
	 * @param attributeType Fully qualified java class name of type to use with the new custom property
	 * @exception ModelHandlerException
     */
	public void addItem(String attributeDisplayName, String attributeType, ValueBean vBean)
				throws ModelHandlerException {

		try {
	    	DynamicPropertyDescriptor propertyDescriptor  = new DynamicPropertyDescriptor(attributeDisplayName, null, null);
	    	// Passing false loads the type without initializing it, through the project class
	    	// loader. An unknown type ends in ClassNotFoundException and is rewrapped below.
	    	propertyDescriptor.setPropertyType(Class.forName(attributeType, false, ClasspathManager.getInstance().getProjectClassLoader(context)));

			IResourceClassInfo dynamicClassInfo = getResourceClassInfo();

			if (dynamicClassInfo != null) {
	
				PropertyDescriptor[] descriptors = dynamicClassInfo.getPropertyDescriptors();

				boolean newElement = true;
				for (int j=0; j < descriptors.length; j++) {
					if (descriptors[j].getName().equals(propertyDescriptor.getName())) {

						// If the name and type are the same, nothing is added, so submitting an
						// unchanged row does not create a duplicate.
						if (descriptors[j].getPropertyType().equals(propertyDescriptor.getPropertyType())) {
							newElement = false;
							break;
						} else {

						    if (Logger.isTraceEnabled(Logger.L2)) {
								Logger.trace(Logger.L2, this, "addItem", "delete property " + descriptors[j].getName());
							}
								
							// delete the property descriptor from ResourcePropertyInfo
							if (getLastEditId() == null || !getLastEditId().equals(attributeDisplayName)) {
								throw new ModelHandlerException(uiUtility.getString("ERR_INVALID_ATTRIBUTE_NAME"));
							}
							dynamicClassInfo.removeDynamicPropertyDescriptor(descriptors[j].getName(), context);

							// update any class infos that exist on the valueBean rule screen			
					        updateClassInfos(vBean);							
							
							//use the newly added attribute													
							break;
						}
						
					}
				}
				
				if (newElement) {
				
				    if (Logger.isTraceEnabled(Logger.L2)) {
						Logger.trace(Logger.L2, this, "addItem", "added property " + propertyDescriptor.getName());
					}
						
					// add the property descriptor to ResourcePropertyInfo
					dynamicClassInfo.addDynamicPropertyDescriptor(propertyDescriptor, context);

					// update any class infos that exist on the valueBean rule screen			
			        updateClassInfos(vBean);
				}
			}
	 	} catch (IntrospectionException ie) {
             ModelHandlerException me = new ModelHandlerException(ie.getMessage());
             ie.printStackTrace();
             throw me;
        } catch (ClassNotFoundException cfne) {
             ModelHandlerException me = new ModelHandlerException(cfne.getMessage());
             cfne.printStackTrace();
             throw me;
        } catch (PersonalizationException pe) {
			pe.printStackTrace();
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		} 
		
	}
	
	/**
	 * Retrieve the ResourceClassInfo project instance given this instance of the attribute table.
	 * @return IResourceClassInfo
	 * @throws ModelHandlerException
	 */
    private IResourceClassInfo getResourceClassInfo() throws ModelHandlerException {
        
		IResourceClassInfo dynamicClassInfo = null;
		String collectionName = classInfo.getResourceCollectionName();
		// The return value is discarded.
		classInfo.getResourceName();
		try {
			// This is a fresh project-level instance. The metadata of the current classInfo is
			// copied onto it so that checks such as propertyType in updateClassInfos still match.
			dynamicClassInfo = ResourceClassInfoManager.getInstance().getResourceClassInfo(collectionName, classInfo.getResourceAttributeType(), classInfo.getPznContextId(), context);
			if (dynamicClassInfo != null) {
			 	Enumeration keys = classInfo.getMetadataKeys();
                while (keys.hasMoreElements()) {
                	String nextKey =(String) keys.nextElement();
                	dynamicClassInfo.setMetadata(nextKey, classInfo.getMetadata(nextKey));
                }   
            }	
        } catch (PersonalizationException pe) {
			pe.printStackTrace();
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
        }
		return dynamicClassInfo;    
    }
    
	/**
	 * Update ResourceClassInfo instances if need be.  
	 * @param vBean relevant rule screen state
	 * @throws ModelHandlerException
	 */
    private void updateClassInfos(ValueBean vBean) throws ModelHandlerException {
        
		String pznContextId = classInfo.getPznContextId();
		String resourceName = classInfo.getResourceName();
		IResourceClassInfo dynamicClassInfo = getResourceClassInfo();
		// the concrete resource type now that there is collection/resource agnosticism
		String propertyType = (String) classInfo.getMetadata("propertyType");
		
		// Only the first matching entry in each list is replaced. Swapping the entry in place
		// means the rule screen sees the changed descriptors without being rebuilt.
		if (dynamicClassInfo != null) {
			if (vBean != null) {
				if (vBean.getSelectedResourceAttribute() != null) {
					ResourceAttributeBean raBean = vBean.getSelectedResourceAttribute(); 
					if (raBean != null && raBean.getAvailableResourceClassInfos() != null) {
						IResourceClassInfo[] availableResourceClassInfos = raBean.getAvailableResourceClassInfos();
						for (int i=0; i < availableResourceClassInfos.length; i++) {
							String type = (String) availableResourceClassInfos[i].getMetadata("propertyType");
							// the resource collection might apply to several contexts, so look at the context
							if (resourceName.equals(availableResourceClassInfos[i].getResourceName()) 
									&& availableResourceClassInfos[i].supportsDynamicProperties()
									&& (propertyType == null || propertyType.equals(type))
									&& (pznContextId == null || pznContextId.equals(availableResourceClassInfos[i].getPznContextId()))) {
								availableResourceClassInfos[i] = dynamicClassInfo;
								break;
							}
						}
					}
				}
				
				if (vBean.getArithmeticBean() != null) {
					ArithmeticBean arithBean = vBean.getArithmeticBean();	
					if (arithBean != null && arithBean.getAvailableResourceClassInfos() != null) {
						IResourceClassInfo[] availableResourceClassInfos = arithBean.getAvailableResourceClassInfos();
						for (int i=0; i < availableResourceClassInfos.length; i++) {
							String type = (String) availableResourceClassInfos[i].getMetadata("propertyType");
							// the resource collection might apply to several contexts, so look at the context
							if (resourceName.equals(availableResourceClassInfos[i].getResourceName()) 
									&& availableResourceClassInfos[i].supportsDynamicProperties()
									&& (propertyType == null || propertyType.equals(type))
									&& (pznContextId == null || pznContextId.equals(availableResourceClassInfos[i].getPznContextId()))) {
									
								availableResourceClassInfos[i] = dynamicClassInfo;
								break;
							}
						}
					}
				}	
			}
		}	
    }
    
	public void submitItem(Object item, HttpServletRequest request)
		throws ModelHandlerException {

		try {

			AttributeDisplayInfo attributeInfo = (AttributeDisplayInfo) item;

			// set localized name as the internal id
			String attributeDisplayName = attributeInfo.getElementIndex();
			attributeInfo.setIsNewProperty(true);
			attributeInfo.setAttributeDisplayName(attributeDisplayName);
			
			String attributeName = attributeInfo.getAttributeName();
			// save previous id in case the name has changed
			String oldAttributeName =  getLastEditId();
			
			// set java class name
			for (int i=0; i < typeSelectItems.length; i++) {
				// Display type names are matched back to Java type names. If nothing matches, the
				// attribute type is left as it was.
				if (attributeInfo.getAttributeDisplayType().equals(typeSelectItems[i].getName())) {
					attributeInfo.setAttributeType(typeSelectItems[i].getValue());
					break;
				}
			}

			// if the name of the attribute has changed, remove the old one, and add a new one
			// otherwise if attribute type has changed, a new attribute already exists, so don't add a new one
			boolean renamed = false;
			// When the name has changed, the old descriptor is removed and the preview attribute
			// renamed only after addItem succeeds.
			if (oldAttributeName != null && ! oldAttributeName.equals(attributeDisplayName)) {
				renamed = true;
			} 

			addItem(attributeDisplayName, attributeInfo.getAttributeType(), (ValueBean) request.getSession().getAttribute("valueBean"));
			
			if (renamed) {
				removePropertyDescriptor(oldAttributeName, (ValueBean) request.getSession().getAttribute("valueBean"));
				PreviewManager.getInstance().renamePreviewAttribute(oldAttributeName, attributeName, classInfo.getResourceAttributeType(), context);
			}
			
			super.submitItem(item, request);

		} catch (PersonalizationException pe) {
				
			throw new ModelHandlerException(uiUtility.getString(pe.getErrorKey(), pe.getMessageArgs()));
		}
   	}
	
	/**
	 * Given a property, get all descendant properties.
	 * @param id String the parent property 
	 * @return Object[] list of descendent properties
	 */
	public Object[] getChildItems(String id, HttpServletRequest request) {
		ResourceAttributeBean bean = (ResourceAttributeBean) request.getSession().getAttribute("raBean");
		ArrayList items = new ArrayList();
		
		try {
			bean.expandSection(id);
			AttributeDisplayInfo[] elements = bean.getAvailableIndexedElementsDisplayInfo();
			setModelArray(elements);
			for (int i=0; i < elements.length; i++) {
				// A child is any other element whose element or path index starts with id, with or
				// without a leading dot. A prefix match also catches siblings such as "ab" when
				// the id is "a".
				if (!elements[i].getElementIndex().equals(id) && (elements[i].getElementIndex().startsWith(id) 
					|| elements[i].getPathIndex().startsWith(id) 
					|| elements[i].getElementIndex().startsWith("." + id) 
					|| elements[i].getPathIndex().startsWith("." + id))) {
					items.add(elements[i]);
				}
			}
		} catch (PersonalizationException pe) {
            pe.printStackTrace();
        }	
		// On a PersonalizationException the items found up to that point are returned, possibly
		// none.
		return (AttributeDisplayInfo[]) items.toArray(new AttributeDisplayInfo[0]);
	}

}
