/*
 * Holds the state of a dialog in which a user picks a resource class and then one of its
 * properties for a rule. That state is the available class infos, the selected class info, a
 * property tree built lazily from that class's descriptors, and the selected tree element.
 * Choosing a different class info or changing the quantifiable flag drops the tree, so the next
 * read rebuilds it from the new descriptors. Display methods sort the class infos in place and
 * turn class infos and tree elements into display records. Many methods cast the inherited
 * controller to a concrete controller type, so a suitable controller must be set before they run.
 */
package com.ibm.websphere.personalization.rules.view;

import com.ibm.jsw.taglib.SelectItem;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.extensions.DynamicResourceClassInfo;
import com.ibm.websphere.personalization.resources.model.AttributeDisplayInfo;
import com.ibm.websphere.personalization.resources.model.DynamicPropertyDescriptor;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.resources.model.ResourceCollectionInfo;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class ResourceAttributeBean extends RuleDialogBean {
    protected String resource;
    protected String attribute;
    /**
     * Raw string form of the chosen position in availableResourceClassInfos; it is kept even when
     * it cannot be parsed.
     */
    protected String selectedResourceIndex;
    /**
     * Passed into every display-string call, including the comparator, so it affects both labels
     * and sort order.
     */
    protected boolean current;
    /**
     * Recomputed on every call to getAvailablePropertyDescriptors; it is set to null when the
     * selected class info changes.
     */
    protected PropertyDescriptor[] availablePropertyDescriptors;
    protected IResourceClassInfo[] availableResourceClassInfos;
    protected PropertyDescriptor selectedPropertyDescriptor;
    protected IResourceClassInfo selectedResourceClassInfo;
    protected String[] selectableTypes;
    /**
     * Built lazily from the current descriptors and the project class loader; nulling it forces a
     * rebuild on the next access.
     */
    protected PropertyDescriptorTree tree;
    /**
     * Either an element found in the tree, or a new element wrapping a subtree's own descriptor,
     * or a dynamic property element built from a name and a type.
     */
    protected IndentedElement selectedIndexedElement;
    protected ArithmeticDisplayInfo[] arithmeticInfo;
    protected SelectItem[] operationsInfo;
    protected SelectItem[] typeSelectItems;
    /**
     * Collects each dynamic property element added through setAddedIndexedElements, in call order
     * and without a duplicate check.
     */
    protected Vector addedIndexedElements = new Vector();
    protected Vector deletedIndexedElements = new Vector();
    /**
     * When true, the tree shows every descriptor of the class info instead of the
     * controller-filtered set.
     */
    protected boolean quantifiable = false;
    protected boolean newDynamicProperty =false;


/**
 * Orders class infos case-insensitively by their trimmed display strings, using the owning bean's
 * current flag and the JVM default locale rather than the bean's locale field.
 */
class ResourceComparator implements Comparator {
    
	protected ResourceAttributeBean resourceBean;
	public ResourceComparator(ResourceAttributeBean bean) {
        resourceBean = bean;
	}
	public int compare(Object obj1, Object obj2) {
	        IResourceClassInfo r1 = (IResourceClassInfo) obj1;
			IResourceClassInfo r2 = (IResourceClassInfo) obj2;
	        String str1 = AbstractAttributeLinkController.getBeanDisplayString(r1.getResourceName(), " ", r1.getPznContextId(), (String)r1.getMetadata("propertyType"), resourceBean.isCurrent(),Locale.getDefault()).trim();
			String str2 = AbstractAttributeLinkController.getBeanDisplayString(r2.getResourceName(), " ", r2.getPznContextId(), (String)r2.getMetadata("propertyType"), resourceBean.isCurrent(),Locale.getDefault()).trim();
			return str1.compareToIgnoreCase(str2);
			
	}
}
/**
 * Dynamic resource class infos always pass; any other selection is checked by the controller.
 */
public boolean checkForClass(){
	if (selectedResourceClassInfo instanceof DynamicResourceClassInfo) {
			return true;
	}else
	     return ((AbstractStatementLinkController)super.controller).checkForClass(getSelectedResourceClassInfo());
}
/**
 * Expects the element at this index to hold a PropertyDescriptorTree; it only clears the expanded
 * flag and keeps the children.
 */
protected void collapseSection(String index) {
    IndexedElement element = tree.findElement(index);
	PropertyDescriptorTree node = (PropertyDescriptorTree) element.getValue();
	node.setExpanded(false);
	}
/**
 * Refreshes the child node's elements; unlike collapseSection, it sets no flag here.
 */
protected void expandSection(String index) throws PersonalizationException{
    IndexedElement element = tree.findElement(index);
	PropertyDescriptorTree node = (PropertyDescriptorTree) element.getValue();
	node.refreshElements();
	}

/**
 * Returns the controller's answer only when the controller is a non-null
 * AbstractStatementLinkController; a null controller or a failed cast falls through to true.
 */
public boolean isQuantifiableSupported() {
	try{
		AbstractStatementLinkController theController = (AbstractStatementLinkController) getController();
		if (theController != null)
			return theController.isQuantifiableSupported();
	}catch(ClassCastException cce){}
	
	return true;

}
/**
 * Accessor method.
 */
public String getAttribute() {
    return attribute;
}
/**
 * Accessor method.
 */
protected IndentedElement[] getAvailableIndexedElements() throws PersonalizationException {
    // Builds the tree once per selection, which also refreshes availablePropertyDescriptors and
    // selectedPropertyDescriptor as a side effect.
    if (tree == null) {
        ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(super.controller.getCmcontext());
        tree = new PropertyDescriptorTree(getAvailablePropertyDescriptors(), true, loader);
    }

    // Takes only the visible elements, sorts them by their natural order, and then lets the
    // controller filter them by the quantifiable flag.
    IndentedElement[] elements = (IndentedElement[]) tree.getAllVisibleElements().toArray(new IndentedElement[0]);
    java.util.Arrays.sort(elements);
    return ((AbstractStatementLinkController)super.controller).getFilteredElements(elements, quantifiable);
    
    
}
/**
 * Accessor method.
 */
protected PropertyDescriptor[] getAvailablePropertyDescriptors() throws PersonalizationException {
    // In quantifiable mode the descriptors come unfiltered from the class info; the other three
    // branches make the same filtered controller call.
    if(quantifiable){
    	availablePropertyDescriptors = getSelectedResourceClassInfo().getPropertyDescriptors();
    }else if(selectedResourceClassInfo instanceof DynamicResourceClassInfo){
		availablePropertyDescriptors = ((AbstractStatementLinkController)super.controller).getFilteredPropertyDescriptors(selectedResourceClassInfo);
    } else if (selectedResourceClassInfo instanceof ResourceCollectionInfo) {
		availablePropertyDescriptors = ((AbstractStatementLinkController)super.controller).getFilteredPropertyDescriptors(getSelectedResourceClassInfo());
    } else {
    		availablePropertyDescriptors = ((AbstractStatementLinkController)super.controller).getFilteredPropertyDescriptors(getSelectedResourceClassInfo());
    }
    
	// Each call resets selectedPropertyDescriptor to the first descriptor; an empty result leaves
	// the previous value in place.
	if (availablePropertyDescriptors.length > 0)
		selectedPropertyDescriptor = availablePropertyDescriptors[0];
    return availablePropertyDescriptors;
}
/**
 * Accessor method.
 */
protected IResourceClassInfo[] getAvailableResourceClassInfos() {
    return availableResourceClassInfos;
}
/**
 * Accessor method.
 */
protected String getBeanDisplayString(Locale locale) {
    // Returns an empty string when no class info or no element is selected, or when the lookup
    // fails.
    try {
        if (selectedResourceClassInfo != null) {
            IResourceClassInfo selectedClassInfo = getSelectedResourceClassInfo();
            String beanName = selectedClassInfo.getResourceName();
            if (getSelectedIndexedElement() != null) {
                String propertyName = getSelectedIndexedElement().getIndex();
                String display = AbstractAttributeLinkController.getBeanDisplayString(beanName, propertyName, selectedClassInfo.getPznContextId(), (String)selectedClassInfo.getMetadata("propertyType"), current, locale);
                return display;
            } else
                return "";
        }
        return "";
    } catch (PersonalizationException pe) {
    }
    return "";
}
/**
 * Accessor method.
 */
public String getResource() {
    return resource;
}
/**
 * Accessor method.
 */
public String[] getSelectableTypes() {
    return selectableTypes;
}
/**
 * Returns the field unchanged, so null means nothing is selected.
 */
protected IndexedElement getSelectedIndexedElement() throws PersonalizationException {
    if (selectedIndexedElement != null)
        return selectedIndexedElement;
    return null;
}
/**
 * Accessor method.
 */
public IResourceClassInfo getSelectedResourceClassInfo() {
    return selectedResourceClassInfo;
}
public IResourceClassInfo[] getSortedAvailableResourceClassInfos() {
    // Sorts the stored array itself, so string indexes handed out afterwards refer to the sorted
    // order; the array must be set first.
    java.util.Arrays.sort(getAvailableResourceClassInfos(), new ResourceComparator(this));
    return getAvailableResourceClassInfos();
}
/**
 * Accessor method.
 */
private PropertyDescriptorTree getTree() {
    return tree;
}
public boolean isCurrent() {
    return current;
}
public boolean isNewDynamicProperty() {
	return newDynamicProperty;
}
/**
 * Mutator method.
 */
public void setAttribute(String newAttribute) {
    attribute = newAttribute;
}
/**
 * Mutator method.
 */
public void setAvailableResourceClassInfos(IResourceClassInfo[] newAvailableResourceClassInfos) {
    availableResourceClassInfos = newAvailableResourceClassInfos;
}
public void setCurrent(boolean newCurrent) {
    current = newCurrent;
}
public void setNewDynamicProperty(boolean newNewDynamicProperty) {
	newDynamicProperty = newNewDynamicProperty;
}
/**
 * Mutator method.
 */
public void setResource(String newResource) {
    resource = newResource;
}
/**
 * Mutator method.
 */
protected void setSelectableTypes(String[] newSelectableTypes) {
    selectableTypes = newSelectableTypes;
}
protected void setSelectedIndexedElement(IndentedElement newIndentedElement) {
    selectedIndexedElement = newIndentedElement;
}
/**
 * Clears the selection first, so a failure part way through leaves nothing selected.
 */
public void setSelectedIndexedElement(String index) throws PersonalizationException {
    selectedIndexedElement = null;
    if (index != null) {
        if (tree == null) {
            try {
                ClassLoader loader = ClasspathManager.getInstance().getProjectClassLoader(super.controller.getCmcontext());
                tree = new PropertyDescriptorTree(getAvailablePropertyDescriptors(), true, loader);
            } catch (PersonalizationException pe) {
                pe.printStackTrace();
                throw pe;
            }
        }
        // The element must be made visible before it is looked up, so that collapsed branches can
        // still be selected by index.
        tree.makeVisible(index);
        IndentedElement element = (IndentedElement) tree.findElement(index);
        // A subtree element is replaced by a flat element at indent 0 that holds the subtree's own
        // descriptor, keeps the same index and copies the property map.
        if (element.getValue() instanceof PropertyDescriptorTree) {
            PropertyDescriptor descriptor = ((PropertyDescriptorTree) element.getValue()).getNodeValue();
            selectedIndexedElement = new IndentedElement(descriptor, 0, element.getIndex());
            selectedIndexedElement.setPropertyMap(element.getPropertyMap());
        } else
            selectedIndexedElement = element;
    }else
    	selectedIndexedElement = null;
}
/**
 * Creates a property that is not in the tree: the descriptor has no read or write method, and its
 * type is loaded by name through the project class loader without class initialisation.
 */
public void setSelectedIndexedElement(String propertyName, String propertyType) throws PersonalizationException {
    try {
        DynamicPropertyDescriptor descriptor = new DynamicPropertyDescriptor(propertyName, null, null);
        descriptor.setPropertyType(Class.forName(propertyType, false, ClasspathManager.getInstance().getProjectClassLoader(super.controller.getCmcontext())));
        setSelectedIndexedElement(new IndentedElement(descriptor, 0, propertyName));
    } catch (java.beans.IntrospectionException ie) {
        // The introspection or class-loading error is printed and replaced by a
        // PersonalizationException that carries no cause.
        PersonalizationException pe = new PersonalizationException();
        ie.printStackTrace();
        throw pe;
    } catch (ClassNotFoundException cfne) {
        PersonalizationException pe = new PersonalizationException();
        cfne.printStackTrace();
        throw pe;
    }
}
/**
 * Marks the property as dynamic, selects it, and records the element that the selection step just
 * built.
 */
public void setAddedIndexedElements(String propertyName, String propertyType) throws PersonalizationException {
    newDynamicProperty = true;
	setSelectedIndexedElement(propertyName, propertyType);
	addedIndexedElements.add(getSelectedIndexedElement());
       
   
}

public void setSelectedResourceClassInfo(IResourceClassInfo newResourceClassInfo) {
	  // Compares by identity, so passing the same object keeps the tree and the descriptors; any
	  // other object resets both.
	  if(selectedResourceClassInfo != newResourceClassInfo){
	    tree = null;
        selectedResourceClassInfo = newResourceClassInfo;
        availablePropertyDescriptors = null;
	  }
}

/**
 *Set index by which the selected resource will be determined
 */
public void setSelectedResourceIndex(String index) {
    selectedResourceIndex = index;
    // Null, empty, non-numeric, negative or out-of-range input leaves the selection unchanged;
    // parse and index errors are swallowed. Example: "2" picks element 2 of the array in its
    // current, possibly sorted, order.
    if(selectedResourceIndex != null && selectedResourceIndex.length() > 0){
		try{
	    	int classInfoIndex = Integer.valueOf(selectedResourceIndex).intValue();
	    	if (classInfoIndex >=  0){
	    		IResourceClassInfo[] classInfos = getAvailableResourceClassInfos();
	    		if (classInfos != null)
	    			setSelectedResourceClassInfo(classInfos[classInfoIndex]);
	    	}
		}catch(Exception exc){}
    }
}

public String getSelectedResourceIndex() {
    return selectedResourceIndex;
}

public void setSelectedResourceClassInfo(String resourceName, String pznContextId) throws PersonalizationException {
    // This local shadows the current field; here it holds the matching array position, or -1.
    int current = -1;
    boolean alreadySelected = false;
    // first check the current resource
    if(selectedResourceClassInfo != null && resourceName.equals(selectedResourceClassInfo.getResourceName())){
    	alreadySelected = true;
    	if(pznContextId != null && !pznContextId.equals(selectedResourceClassInfo.getPznContextId())){
    		alreadySelected = false;
        }
    }
    if(!alreadySelected){
	    for (int i = 0; i < availableResourceClassInfos.length; i++) {
	        if (resourceName.equals(availableResourceClassInfos[i].getResourceName())) {
	        	// A null context id accepts the first class info with that name; when nothing
	        	// matches, the selection stays as it was.
	        	if (pznContextId == null || pznContextId.equals(availableResourceClassInfos[i].getPznContextId())) {
	                current = i;
	                break;
	        	}
	        }
	    }
	    if (current != -1)
	    	setSelectedResourceClassInfo(availableResourceClassInfos[current]);
    }
}

public boolean showDynamicProperties(){
	return ((AbstractStatementLinkController)super.controller).allowDynamicProperties();
}



/**
 * Accessor method.
 */
public String getCheckedResourceIndex() {
    // Compares by identity against the sorted array; if nothing matches, the result is "0".
    int checkedIndex = 0;
    IResourceClassInfo[] resources = getSortedAvailableResourceClassInfos();
    for (int i = 0; i < resources.length; i++) {
        if (resources[i] == getSelectedResourceClassInfo())
            checkedIndex = i;
    }
    return Integer.toString(checkedIndex);
}

/**
 * Accessor method.
 */
public String getCheckedAttributeIndex() {
    int checkedIndex = 0;
    // Matches by index string among the filtered visible elements that are active; without a
    // selection, or on error, the result is "0".
    if (selectedIndexedElement != null) {
        IndentedElement[] elements;
        try {
            elements = getAvailableIndexedElements();
            for (int i = 0; i < elements.length; i++) {
                if (elements[i].isActive() && elements[i].getIndex().equals(selectedIndexedElement.getIndex()))
                    checkedIndex = i;
            }
        } catch (PersonalizationException pe) {}
    }
    return Integer.toString(checkedIndex);
}
/**
 * Accessor method.
 */
public AttributeDisplayInfo[] getAvailableIndexedElementsDisplayInfo() {
    // A failure part way through is swallowed, so the returned array can hold only the elements
    // built before it.
    List displayInfos = new ArrayList();
    IndentedElement[] elements;
    try {
        elements = getAvailableIndexedElements();
        if (elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                PropertyDescriptor descriptor = (PropertyDescriptor) elements[i].getValue();
                AttributeDisplayInfo info = new AttributeDisplayInfo();
                info.setAttributeDisplayName(descriptor.getDisplayName().trim());
                info.setAttributeDisplayType(PznUtility.getPropertyDisplayType(descriptor.getPropertyType().getName(), ((AbstractRuleLinkController)super.controller).getLocale(), ClasspathManager.getInstance().getProjectClassLoader(((AbstractRuleLinkController)super.controller).getCmcontext())));
                info.setElementIndex(elements[i].getIndex());
                String pathIndex = elements[i].getPathIndex();
                // Strips a leading dot from an expanded element's path when the next element's
                // path continues it. Example: ".2" followed by "2.1" becomes "2".
                if(elements[i].isExpanded() && pathIndex.indexOf('.') == 0 && i+1 < elements.length && elements[i+1].getPathIndex().startsWith(pathIndex.substring(1)))
                	pathIndex = pathIndex.substring(1);
                info.setPathIndex(pathIndex);
                displayInfos.add(info);
            }
            
        }else
        	selectedIndexedElement = null;
    } catch (PersonalizationException pe) {}
    
    return (AttributeDisplayInfo[]) displayInfos.toArray(new AttributeDisplayInfo[0]);
}

public ResourceDisplayInfo[] getAvailableResourceDisplayInfo() {
    Vector displayInfos = new Vector();
    IResourceClassInfo[] classInfos = getSortedAvailableResourceClassInfos();
    for (int i = 0; i < classInfos.length; i++) {
        ResourceDisplayInfo info = new ResourceDisplayInfo();
        // The index is the position in the sorted array, which matches how
        // setSelectedResourceIndex looks it up.
        info.setResourceIndex(Integer.toString(i));
        info.setResourceSimpleName(AbstractAttributeLinkController.getResourceDisplayString(classInfos[i],Locale.getDefault()));
        info.setResourceCollectionName(classInfos[i].getResourceCollectionName());
        displayInfos.add(info);
    }
    return (ResourceDisplayInfo[]) displayInfos.toArray(new ResourceDisplayInfo[0]);
}

public String getQuantifiable(){
	// Exposed as the string "true" or "false" for the view.
	return quantifiable ? Boolean.TRUE.toString() : Boolean.FALSE.toString();
}

public void setQuantifiable(String quantifiable){
	// Drops the tree so that it is rebuilt with the other descriptor set. Only the exact string
	// "true" sets the flag, and null throws.
	tree = null;
	this.quantifiable = quantifiable.equals(Boolean.TRUE.toString());
}

}
