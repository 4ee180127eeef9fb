/*
 * Holds the wizard's page-template settings and moves them to and from an XML DOM element. The
 * settings are six template names with their stylesheet names, a logo name and switch, a
 * stylesheet option number, and four ordered lists of resource properties: visible, hidden, author
 * data and summary. generateContentsToDOM writes the lists as semicolon-terminated name strings
 * and writes each template as a Template child. initializeFromDOM reads these back and matches
 * each saved name against the resource table's columns and joined properties. For the hidden and
 * author data lists it also matches against the WPCP metadata columns, which
 * getAvailableWPCPMetadataColumns builds once by bean introspection and caches.
 */
package com.ibm.wcm.resource.wizards.model.template;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.MetadataProperty;
import com.ibm.wcm.resource.wizards.model.impl.ResourceTableImpl;
import com.ibm.wcm.resource.wizards.plugin.WCMPlugin;
import com.ibm.wcm.resource.wizards.sort.ResourceColumnArrayComparator;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourceTemplateModel implements IResourceTemplateModel {
	
	private final static String copyright = "Licensed Materials - Property of Example Corp\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	/**
	 * Loaded once per instance for the default locale; initializeFromDOM reads its status message
	 * from here.
	 */
	private final ResourceBundle messages = ResourceBundle.getBundle("com.ibm.wcm.resource.wizards.model.ResourceModelStrings",Locale.getDefault());
	
	/**
	 * Defaults that stay in effect when no Template element of the matching type is read;
	 * generateContentsToDOM writes the add, edit, show, preview, detail and summary names back
	 * out.
	 */
	private String addTemplateName = "New";
	private String editTemplateName = "Edit";
	private String showTemplateName = "Show";
	private String previewTemplateName = "Preview";
	private String authorDataTemplateName = "AuthorData";
	private String pageViewTemplateName = "PageView";
	private String detailTemplateName = "Detail";
	private String summaryTemplateName = "Summary";

	/**
	 * Stylesheet names start empty, so a freshly built model writes empty stylesheetName
	 * attributes.
	 */
	private String addTemplateSSName = "";
	private String editTemplateSSName = "";
	private String showTemplateSSName = "";
	private String previewTemplateSSName = "";
	private String detailTemplateSSName = "";
	private String summaryTemplateSSName ="";
	/**
	 * Order in these lists is kept: getters return entries in insertion order, and
	 * generateContentsToDOM writes the names in that order.
	 */
	private ArrayList visibleProperties = new ArrayList();
	private ArrayList hiddenProperties = new ArrayList();
	private ArrayList authorDataProperties = new ArrayList();
	private ArrayList summaryProperties = new ArrayList();
	/**
	 * Null until set; it is written to each Template element only while isLogoEnabled is true.
	 */
	private String logoName;
	private boolean isLogoEnabled ;


	/**
	 * Supplies the columns and joined properties that initializeFromDOM resolves saved names
	 * against; it is not read before that, so a null table fails there.
	 */
	private IResourceTable resourceTable;
	/**
	 * Stored as a plain int, written as a decimal string to the stylesheetOption attribute and
	 * parsed back with Integer.valueOf.
	 */
	private int stylesheetOptionType = 0;
	/**
	 * Cache filled on the first call to getAvailableWPCPMetadataColumns; once set it is never
	 * rebuilt for this instance.
	 */
	private IResourceProperty[] availableWPCPMetadataColumns = null;

	/**
	 * Keeps the table reference; all list and name state starts at the field defaults.
	 */
	public ResourceTemplateModel(IResourceTable myResourceTable) {
		resourceTable = myResourceTable;
	}
	
	public String getAddTemplateName() {
		return addTemplateName;
	}
	
	public String getEditTemplateName() {
		return editTemplateName;
	}
	
	public String getShowTemplateName() {
		return showTemplateName;
	}
	
	public String getPreviewTemplateName() {
		return previewTemplateName;
	}
	
	public String getDetailTemplateName() {
		return detailTemplateName;
	}
	
	public String getSummaryTemplateName() {
		return summaryTemplateName;
	}
	
	public void setAddTemplateName(String addName) {
		addTemplateName = addName;
	}
	
	public void setEditTemplateName(String editName) {
		editTemplateName = editName;
	}
	
	public void setShowTemplateName(String showName) {
		showTemplateName = showName;
	}
	
	public void setPreviewTemplateName(String previewName) {
		previewTemplateName = previewName;
	}
	
	
	public void setDetailTemplateName(String detailName) {
		detailTemplateName = detailName;
	}
	
	public void setSummaryTemplateName(String summaryName) {
		summaryTemplateName = summaryName;
	}

	//getters and setters for stylesheet names
	public String getAddTemplateStylesheetName() {
		return addTemplateSSName;
	}
	
	public String getEditTemplateStylesheetName() {
		return editTemplateSSName;
	}
	
	public String getShowTemplateStylesheetName() {
		return showTemplateSSName;
	}
	
	public String getPreviewTemplateStylesheetName() {
		return previewTemplateSSName;
	}
	
	public String getDetailTemplateStylesheetName() {
		return detailTemplateSSName;
	}
	
	public String getSummaryTemplateStylesheetName() {
		return summaryTemplateSSName;
	}
	
	public void setAddTemplateStylesheetName(String addSSName) {
		addTemplateSSName = addSSName;
	}
	
	public void setEditTemplateStylesheetName(String editSSName) {
		editTemplateSSName = editSSName;
	}
	
	public void setShowTemplateStylesheetName(String showSSName) {
		showTemplateSSName = showSSName;
	}
	
	public void setPreviewTemplateStylesheetName(String previewSSName) {
		previewTemplateSSName = previewSSName;
	}
	
	
	public void setDetailTemplateStylesheetName(String detailSSName) {
		detailTemplateSSName = detailSSName;
	}
	
	public void setSummaryTemplateStylesheetName(String summarySSName) {
		summaryTemplateSSName = summarySSName;
	}

	//getters and setters for the logo name
	public void setLogoName(String newLogo) {
		logoName = newLogo;
	}
	
	public String getLogoName() {
		return logoName;
	}
	
	/**
	 * The author data and page view names have no setter and are not written by
	 * generateContentsToDOM, so they stay at their defaults.
	 */
	public String getAuthorDataTemplateName() {
		return authorDataTemplateName;
	}
	
	public String getPageViewTemplateName() {
		return pageViewTemplateName;
	}

	/**
	 * Introspects the named bean info class and keeps every property descriptor except WPCPGuid as
	 * a metadata column. Each column is tied to one shared WPCPMetadata table. The sorted result
	 * is cached and returned on later calls, so callers all share the same array.
	 */
	public IResourceProperty[] getAvailableWPCPMetadataColumns() {
		if(availableWPCPMetadataColumns == null) {
			BeanInfo bifo = null; 
			try {
			  // The loaded class is kept in a static field, so the name lookup happens once for
			  // all instances.
			  bifo = Introspector.getBeanInfo(wpcpMetadataBeanInfoClass == null
							 ? (wpcpMetadataBeanInfoClass = loadClass("com.ibm.wcm.resources.WPCPMetadataBeanInfo"))
							 : wpcpMetadataBeanInfoClass);
			} 
			catch(IntrospectionException e) { WizardEnvironment.handleThrowable(e); }
			
			java.beans.BeanDescriptor descriptor = bifo.getBeanDescriptor();
			Vector props = new Vector();
			PropertyDescriptor[] properties = bifo.getPropertyDescriptors();
			
			
			// Every metadata column points at this single table object, which is marked
			// initialized.
			ResourceTableImpl table = new ResourceTableImpl();
			table.setName("WPCPMetadata");
			table.setInitialized(true);
			//every property except WPCPGuid becomes a column
			availableWPCPMetadataColumns = new MetadataProperty[properties.length - 1];
			int counter = 0;
			for(int i= 0; i< properties.length; i++) {
				if(!properties[i].getName().equals("WPCPGuid")) {
				// The third argument is the getter method's name taken from the descriptor, not
				// the property name.
				availableWPCPMetadataColumns[counter] = new MetadataProperty(properties[i].getName(), table, properties[i].getReadMethod().getName());
				availableWPCPMetadataColumns[counter].setDisplayName(properties[i].getDisplayName());
				// A display name beginning with ConfigField marks a user-defined field, and the
				// text after that 11-character prefix becomes its index; for example, ConfigField3
				// gives the index "3".
				if(availableWPCPMetadataColumns[counter].getDisplayName().indexOf("ConfigField") == 0){
					((MetadataProperty)availableWPCPMetadataColumns[counter]).setIsUserDefined(true);
					((MetadataProperty)availableWPCPMetadataColumns[counter]).setUserDefinedIndex(availableWPCPMetadataColumns[counter].getDisplayName().substring(11));
				}
				counter = counter + 1;
				}
			}

			// Sorting happens once, before caching, so callers see the comparator's order rather
			// than the introspection order.
			Arrays.sort(availableWPCPMetadataColumns,new ResourceColumnArrayComparator());
		}
		return availableWPCPMetadataColumns;
	}

	static Class wpcpMetadataBeanInfoClass;
	
	   /**
	    * Wraps ClassNotFoundException in NoClassDefFoundError, which is an Error and so is not
	    * caught by the IntrospectionException handler above.
	    */
	   static Class loadClass(String className) {
		try {
		  return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
		  throw new NoClassDefFoundError(e.getMessage());
		}
	  }
	
	/**
	 * Each getter copies its list into a new array, so changing the returned array leaves the
	 * model untouched.
	 */
	public IResourceProperty[] getVisibleProperties() {
		return (IResourceProperty[])(visibleProperties.toArray(new IResourceProperty[visibleProperties.size()]));
	}

	public IResourceProperty[] getHiddenProperties() {
		return (IResourceProperty[])(hiddenProperties.toArray(new IResourceProperty[hiddenProperties.size()]));
	}
	
	public IResourceProperty[] getAuthorDataProperties() {
		return (IResourceProperty[])(authorDataProperties.toArray(new IResourceProperty[authorDataProperties.size()]));
	}

	public IResourceProperty[] getSummaryProperties() {
		return (IResourceProperty[])(summaryProperties.toArray(new IResourceProperty[summaryProperties.size()]));
	}

	/**
	 * Duplicates are not checked, so adding the same property twice lists it twice and writes its
	 * name twice.
	 */
	public void addVisibleProperty(IResourceProperty newProp) {
		visibleProperties.add(newProp);
	}
	
	public void addHiddenProperty(IResourceProperty newProp) {
		hiddenProperties.add(newProp);
	}
	
	public void addAuthorDataProperty(IResourceProperty newProp) {
		authorDataProperties.add(newProp);
	}

	public void addSummaryProperty(IResourceProperty newProp) {
		summaryProperties.add(newProp);
	}

	/**
	 * Removes only the first entry equal to the argument; an absent property leaves the list
	 * unchanged.
	 */
	public void removeVisibleProperty(IResourceProperty oldProp) {
		visibleProperties.remove(oldProp);
	}
	
	public void removeHiddenProperty(IResourceProperty oldProp) {
		hiddenProperties.remove(oldProp);
	}
	
	public void removeAuthorDataProperty(IResourceProperty oldProp) {
		authorDataProperties.remove(oldProp);
	}

	public void removeSummaryProperty(IResourceProperty oldProp) {
		summaryProperties.remove(oldProp);
	}


	/**
	 * Membership uses equals on IResourceProperty, the same test that remove and the replace
	 * methods rely on.
	 */
	public boolean isVisibleProperty(IResourceProperty prop) {
		if (visibleProperties.contains(prop)) {
			return true;
		}
		return false;
	}

	public boolean isHiddenProperty(IResourceProperty prop) {
		if (hiddenProperties.contains(prop)) {
			return true;
		}
		return false;
	}
	public boolean isAuthorDataProperty(IResourceProperty prop) {
		if (authorDataProperties.contains(prop)) {
			return true;
		}
		return false;
	}

	public boolean isSummaryProperty(IResourceProperty prop) {
		if (summaryProperties.contains(prop)) {
			return true;
		}
		return false;
	}

	/**
	 * Clearing a list does not touch the other three lists or the template names.
	 */
	public void removeAllVisible() {
		visibleProperties.clear();
	}
	
	public void removeAllHidden() {
		hiddenProperties.clear();
	}
	
	public void removeAllAuthorData() {
		authorDataProperties.clear();
	}

	public void removeAllSummary() {
		summaryProperties.clear();
	}
	
	/**
	 * Builds the element in the owner document of the given node but does not append it; the
	 * caller must attach the returned element.
	 */
	public Element generateContentsToDOM(Node node) {
		Element myTemplateResourceModel = node.getOwnerDocument().createElement("TemplateResourceModel");
		myTemplateResourceModel.setAttribute("stylesheetOption", String.valueOf(getStylesheetOptionType() ) );

		//put names of visible properties in attribute
		String visibleProps = new String();
		for (int i = 0; i < getVisibleProperties().length; i++) {
			visibleProps += getVisibleProperties()[i].getPropertyName() + ";";
		}
		myTemplateResourceModel.setAttribute("visiblePropsIncluded", visibleProps);

		//put names of hidden properties in attribute
		String hiddenProps = new String();
		for (int i = 0; i < getHiddenProperties().length; i++) {
			hiddenProps += getHiddenProperties()[i].getPropertyName() + ";";
		}
		myTemplateResourceModel.setAttribute("hiddenPropsIncluded", hiddenProps);

		//put names of author data properties in attribute
		String metadataProps = new String();
		for (int i = 0; i < getAuthorDataProperties().length; i++) {
			metadataProps += getAuthorDataProperties()[i].getPropertyName() + ";";
		}
		myTemplateResourceModel.setAttribute("authorDataPropsIncluded", metadataProps);

		//put names of summary properties in attribute
		String summaryProps = new String();
		for (int i = 0; i < getSummaryProperties().length; i++) {
			summaryProps += getSummaryProperties()[i].getPropertyName() + ";";
		}
		myTemplateResourceModel.setAttribute("summaryPropsIncluded", summaryProps);

		// Six Template children are appended in the order add, edit, show, preview, detail,
		// summary; the type attribute is the key initializeFromDOM matches on, not the position.
		Element addTemplateNode = myTemplateResourceModel.getOwnerDocument().createElement("Template");
		addTemplateNode.setAttribute("name", getAddTemplateName());
		addTemplateNode.setAttribute("stylesheetName", getAddTemplateStylesheetName());
		addTemplateNode.setAttribute("type", "add");
		//for setting logo Name
		if (isLogoEnabled) {addTemplateNode.setAttribute("logoName", getLogoName());}
		myTemplateResourceModel.appendChild(addTemplateNode);
		
		Element editTemplateNode = node.getOwnerDocument().createElement("Template");
		editTemplateNode.setAttribute("name", getEditTemplateName());
		editTemplateNode.setAttribute("stylesheetName", getEditTemplateStylesheetName());
		editTemplateNode.setAttribute("type", "edit");
		//for setting logo Name
		if (isLogoEnabled) {editTemplateNode.setAttribute("logoName", getLogoName());}
		myTemplateResourceModel.appendChild(editTemplateNode);

		Element showTemplateNode = myTemplateResourceModel.getOwnerDocument().createElement("Template");
		showTemplateNode.setAttribute("name", getShowTemplateName());
		showTemplateNode.setAttribute("stylesheetName", getShowTemplateStylesheetName());
		showTemplateNode.setAttribute("type", "show");
		//for setting logo Name
		if (isLogoEnabled) {showTemplateNode.setAttribute("logoName", getLogoName());}
		myTemplateResourceModel.appendChild(showTemplateNode);
		
		Element previewTemplateNode = myTemplateResourceModel.getOwnerDocument().createElement("Template");
		previewTemplateNode.setAttribute("name", getPreviewTemplateName());
		previewTemplateNode.setAttribute("stylesheetName", getPreviewTemplateStylesheetName());
		previewTemplateNode.setAttribute("type", "preview");
		//for setting logo Name
		if (isLogoEnabled) {previewTemplateNode.setAttribute("logoName", getLogoName());}
		myTemplateResourceModel.appendChild(previewTemplateNode);

		Element detailTemplateNode = myTemplateResourceModel.getOwnerDocument().createElement("Template");
		detailTemplateNode.setAttribute("name", getDetailTemplateName());
		detailTemplateNode.setAttribute("stylesheetName", getDetailTemplateStylesheetName());
		detailTemplateNode.setAttribute("type", "detail");
		//for setting logo Name
		if (isLogoEnabled) {detailTemplateNode.setAttribute("logoName", getLogoName());}
		myTemplateResourceModel.appendChild(detailTemplateNode);

		Element summaryTemplateNode = myTemplateResourceModel.getOwnerDocument().createElement("Template");
		summaryTemplateNode.setAttribute("name", getSummaryTemplateName());
		summaryTemplateNode.setAttribute("stylesheetName", getSummaryTemplateStylesheetName());
		summaryTemplateNode.setAttribute("type", "summary");
		//for setting logo Name
		if (isLogoEnabled) {summaryTemplateNode.setAttribute("logoName", getLogoName());}
		myTemplateResourceModel.appendChild(summaryTemplateNode);

		return myTemplateResourceModel;
	}

	/**
	 * Reads settings written by generateContentsToDOM and adds the resolved properties to the
	 * current lists without clearing them first. The returned MultiStatus carries a message but no
	 * child statuses are added here. A null element returns that status at once and changes
	 * nothing.
	 */
	public IStatus initializeFromDOM(Element domElement) {
		IStatus status = new MultiStatus(WCMPlugin.getUniqueIdentifier(),0,messages.getString("PROBLEMS_INITIALIZING_RESOURCE_MODEL"), null);
		if (domElement == null) {return status;}
		
		String visiblePropsString = new String();
		String hiddenPropsString = new String();
		String metadataPropsString = new String();
		String summaryPropsString = new String();
		
		if (domElement.hasAttribute("stylesheetOption")) {
			// A non-numeric stylesheetOption value makes Integer.valueOf throw
			// NumberFormatException out of this method.
			setStylesheetOptionType(Integer.valueOf(domElement.getAttribute("stylesheetOption")).intValue());
		}
		// A missing list attribute leaves its string empty, which yields no tokens and adds
		// nothing to that list.
		if (domElement.hasAttribute("visiblePropsIncluded")) {
			visiblePropsString = domElement.getAttribute("visiblePropsIncluded");
		}
		if (domElement.hasAttribute("hiddenPropsIncluded")) {
			hiddenPropsString = domElement.getAttribute("hiddenPropsIncluded");
		}
		if (domElement.hasAttribute("authorDataPropsIncluded")) {
			metadataPropsString = domElement.getAttribute("authorDataPropsIncluded");
		}
		if (domElement.hasAttribute("summaryPropsIncluded")) {
			summaryPropsString = domElement.getAttribute("summaryPropsIncluded");
		}
		
		// Text and comment children are skipped; a Template whose type matches none of the six is
		// ignored, and a repeated type overwrites the names set by an earlier one.
		NodeList templateChildren = domElement.getChildNodes();
		int templateNodeCount = templateChildren.getLength();
		
		for (int j = 0 ; j < templateNodeCount ; j++) {
			Node templateNode = templateChildren.item(j);
			String templateElementName = templateNode.getNodeName();
			if ((templateNode instanceof Element) == false) {continue;}
			Element templateElement = (Element)templateNode;

			if (templateElementName.equals("Template")) {
				String templateType = templateElement.getAttribute("type");

				if (templateType.equals("add")) {
					setAddTemplateName(templateElement.getAttribute("name"));
					setAddTemplateStylesheetName(templateElement.getAttribute("stylesheetName"));
					// Any Template carrying logoName turns the logo on and sets the name, so the
					// last such element decides the logo name; nothing here turns the logo off.
					if ( templateElement.hasAttribute("logoName")) {
						setIsLogoEnabled(true);
						//for setting logo Name
						setLogoName(templateElement.getAttribute("logoName"));	
					}
				} else if (templateType.equals("edit")) {
					setEditTemplateName(templateElement.getAttribute("name"));
					setEditTemplateStylesheetName(templateElement.getAttribute("stylesheetName"));
					if ( templateElement.hasAttribute("logoName")) {
						setIsLogoEnabled(true);
						//for setting logo Name
						setLogoName(templateElement.getAttribute("logoName"));		
					}
				} else if (templateType.equals("show")) {
					setShowTemplateName(templateElement.getAttribute("name"));
					setShowTemplateStylesheetName(templateElement.getAttribute("stylesheetName"));
					if ( templateElement.hasAttribute("logoName")) {
						setIsLogoEnabled(true);
						//for setting logo Name
						setLogoName(templateElement.getAttribute("logoName"));		
					}
				} else if (templateType.equals("preview")) {
					setPreviewTemplateName(templateElement.getAttribute("name"));
					setPreviewTemplateStylesheetName(templateElement.getAttribute("stylesheetName"));
					if ( templateElement.hasAttribute("logoName")) {
						setIsLogoEnabled(true);
						//for setting logo Name
						setLogoName(templateElement.getAttribute("logoName"));		
					}
				} else if (templateType.equals("detail")) {
					setDetailTemplateName(templateElement.getAttribute("name"));
					setDetailTemplateStylesheetName(templateElement.getAttribute("stylesheetName"));
					if ( templateElement.hasAttribute("logoName")) {
						setIsLogoEnabled(true);
						//for setting logo Name
						setLogoName(templateElement.getAttribute("logoName"));	
					}
				} else if (templateType.equals("summary")) {
					setSummaryTemplateName(templateElement.getAttribute("name"));
					setSummaryTemplateStylesheetName(templateElement.getAttribute("stylesheetName"));
					if ( templateElement.hasAttribute("logoName")) {
						setIsLogoEnabled(true);
						//for setting logo Name
						setLogoName(templateElement.getAttribute("logoName"));	
					}
				} 
			}
		}
		
		ArrayList visibleProps = new ArrayList();
		ArrayList hiddenProps = new ArrayList();
		ArrayList metadataProps = new ArrayList();
		ArrayList summaryProps = new ArrayList();
		
		// With returnDelims false, empty tokens are dropped, so "a;;b;" yields just a and b.
		StringTokenizer tokenizer = new StringTokenizer(visiblePropsString,";",false);
		while (tokenizer.hasMoreTokens()) {
			visibleProps.add(tokenizer.nextToken());
		}

		tokenizer = new StringTokenizer(hiddenPropsString,";",false);
		while (tokenizer.hasMoreTokens()) {
			hiddenProps.add(tokenizer.nextToken());
		}
		
		tokenizer = new StringTokenizer(metadataPropsString,";",false);
		while (tokenizer.hasMoreTokens()) {
			metadataProps.add(tokenizer.nextToken());
		}
		
		tokenizer = new StringTokenizer(summaryPropsString,";",false);
		while (tokenizer.hasMoreTokens()) {
			summaryProps.add(tokenizer.nextToken());
		}

		// Table columns come first and joined properties after them; with 3 columns and 2 joined
		// properties the array has 5 slots and the joined ones sit at indices 3 and 4.
		IResourceProperty[] cols = new IResourceProperty[resourceTable.getResourceColumns().length + resourceTable.getJoinedProperties().length];
		for (int i = 0; i < resourceTable.getResourceColumns().length; i++) {
			cols[i] = resourceTable.getResourceColumns()[i];
		}
		for (int i = 0; i < resourceTable.getJoinedProperties().length; i++) {
			cols[i+resourceTable.getResourceColumns().length] = resourceTable.getJoinedProperties()[i];
		}
		// Hidden is tested before author data, so a name found in both strings lands only in the
		// hidden list; entries are added in cols order, not in the saved order.
		for (int i = 0; i < cols.length; i++) {
			if (hiddenProps.contains(cols[i].getPropertyName())) {
				addHiddenProperty(cols[i]);
			}
			else if (metadataProps.contains(cols[i].getPropertyName())) {
				addAuthorDataProperty(cols[i]);
			}
		}

		// The metadata columns are matched only for the hidden and author data lists, so restoring
		// needs the bean info class to be loadable.
		IResourceProperty[] metadata = getAvailableWPCPMetadataColumns();
		for(int i = 0; i < metadata.length; i++) {
			if(hiddenProps.contains(metadata[i].getPropertyName())) {
				addHiddenProperty(metadata[i]);
			}
			else if(metadataProps.contains(metadata[i].getPropertyName())) {
				addAuthorDataProperty(metadata[i]);
			}
		}

		// Visible and summary lists follow the saved name order and are resolved only against
		// cols; the first column with a matching name is taken, and names with no match are
		// dropped.
		for (int i = 0; i < visibleProps.size(); i++) {
			String propName = (String)visibleProps.get(i);
			for (int j = 0; j < cols.length; j++) {
				if (cols[j].getPropertyName().equals(propName)) {
					addVisibleProperty(cols[j]);
					break;
				}
			}
		}
		
		for (int i = 0; i < summaryProps.size(); i++) {
			String propName = (String)summaryProps.get(i);
			for (int j = 0; j < cols.length; j++) {
				if (cols[j].getPropertyName().equals(propName)) {
					addSummaryProperty(cols[j]);
					break;
				}
			}
		}

		return status;
	}

	public void setStylesheetOptionType(int theType) {
		stylesheetOptionType = theType;
	}

	public int getStylesheetOptionType() {
		return stylesheetOptionType;
	}

	public boolean isLogoEnabled() {
		return isLogoEnabled;
	}

	public void setIsLogoEnabled(boolean isLogoEnabled) {
		this.isLogoEnabled = isLogoEnabled;
	}
	
	
	
	/**
	 * indexOf finds the first equal entry, so only that occurrence is replaced and any later
	 * duplicate stays; the list keeps its length and order.
	 */
	public void replaceAuthorDataProperty(IResourceProperty oldProperty, IResourceProperty newProperty) {
		if(isAuthorDataProperty(oldProperty)) {
			// The new property takes the place of the old one, which is removed from the list;
			// nothing happens when the old property is not in the list.
			authorDataProperties.set(authorDataProperties.indexOf(oldProperty), newProperty);
		}
	}

	/**
	 * Only the first equal entry in the hidden list is swapped.
	 */
	public void replaceHiddenProperty(IResourceProperty oldProperty, IResourceProperty newProperty) {
		if(isHiddenProperty(oldProperty)) {
			// Same replacement as for the author data list; the new entry takes the old one's place.
			hiddenProperties.set(hiddenProperties.indexOf(oldProperty), newProperty);
		}
	}
	
	/**
	 * Only the first equal entry in the visible list is swapped.
	 */
	public void replaceVisibleProperty(IResourceProperty oldProperty, IResourceProperty newProperty) {
		if(isVisibleProperty(oldProperty)) {
			// Same replacement as for the author data list; the new entry takes the old one's place.
			visibleProperties.set(visibleProperties.indexOf(oldProperty), newProperty);
		}

	}

	/**
	 * Only the first equal entry in the summary list is swapped.
	 */
	public void replaceSummaryProperty(IResourceProperty oldProperty, IResourceProperty newProperty) {
		if(isSummaryProperty(oldProperty)) {
			// Same replacement as for the author data list; the new entry takes the old one's place.
			summaryProperties.set(summaryProperties.indexOf(oldProperty), newProperty);
		}
	}

}
