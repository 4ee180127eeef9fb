/*
 * Declares the contract for an authoring-template model. The model keeps a template name and a
 * stylesheet name for each of six template kinds (add, edit, show, preview, detail, summary), plus
 * a logo setting and four property groups (visible, hidden, author data, summary). It is read from
 * a DOM element with initializeFromDOM and written out with generateContentsToDOM. The string
 * constants give the XML element, attribute and value names, and the three int constants give the
 * stylesheet option codes.
 */
package com.ibm.wcm.resource.wizards.model.template;

import com.ibm.wcm.resource.wizards.model.IResourceProperty;

import org.eclipse.core.runtime.IStatus;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Interface for WCCM Authoring Template Model.
 * 
 */
public interface IResourceTemplateModel {
	// XML Generation
	public static final String TEMPLATE_PROP_TYPE_ATTR = "templatePropertyType";
	/**
	 * Element and attribute names shared by anything that writes or reads this model's XML, so
	 * both sides must use the same values.
	 */
	public static final String TEMPLATE_NODE = "Template";
	public static final String TEMPLATE_RESOURCE_MODEL_NODE = "TemplateResourceModel";
	public static final String TEMPLATE_NAME_ATTR = "name";
	public static final String STYLESHEET_OPTION_ATTR = "stylesheetOption";
	public static final String TYPE_ATTR = "type";
	public static final String STYLESHEET_ATTR = "stylesheetName";
	public static final String LOGO_NAME_ATTR = "logoName";

	/**
	 * One "included" attribute for each of the four property groups that the add, remove, is and
	 * replace methods below work on.
	 */
	public static final String SUMMARY_PROPERTIES_INCLUDED_ATTR = "summaryPropsIncluded";
	public static final String VISIBLE_PROPERTIES_INCLUDED_ATTR = "visiblePropsIncluded";
	public static final String HIDDEN_PROPERTIES_INCLUDED_ATTR = "hiddenPropsIncluded";
	public static final String AUTHORDATA_PROPERTIES_INCLUDED_ATTR = "authorDataPropsIncluded";

	// XML types
	public static final String ADD_TYPE = "add";
	/**
	 * The first six values match the six template kinds, and the last four match the property
	 * groups; "summary" belongs to both sets.
	 */
	public static final String EDIT_TYPE = "edit";
	public static final String SHOW_TYPE = "show";
	public static final String PREVIEW_TYPE = "preview";
	public static final String DETAIL_TYPE = "detail";
	public static final String SUMMARY_TYPE = "summary";
	public static final String VISIBLE_TYPE = "visible";
	public static final String AUTHORDATA_TYPE = "authorData";
	public static final String HIDDEN_TYPE = "hidden";

	// Commands
	public static final String ADD_TEMPLATE_COMMAND = "addItem";
	/**
	 * Command strings for adding, updating and previewing an item; none of the methods below takes
	 * or returns them.
	 */
	public static final String EDIT_TEMPLATE_COMMAND = "updateItem";
	public static final String PREVIEW_TEMPLATE_COMMAND = "previewItem";

	// Templates
	public static final String ADD_TEMPLATE_NAME_ATTR = "New";
	/**
	 * The author data and page view names here have only getters further down, with no matching
	 * setters.
	 */
	public static final String EDIT_TEMPLATE_NAME_ATTR = "Edit";
	public static final String SHOW_TEMPLATE_NAME_ATTR = "Show";
	public static final String PREVIEW_TEMPLATE_NAME_ATTR = "Preview";
	public static final String AUTHORDATA_TEMPLATE_NAME_ATTR = "AuthorData";
	public static final String PAGEVIEW_TEMPLATE_NAME_ATTR = "PageView";
	public static final String DETAIL_TEMPLATE_NAME_ATTR = "Detail";
	public static final String SUMMARY_TEMPLATE_NAME_ATTR = "Summary";

	// Stylesheet Option Types
	public static final int NO_STYLESHEET = 0;
	/**
	 * The codes are 0, 1 and 2, so any other int passed to setStylesheetOptionType falls outside
	 * these constants.
	 */
	public static final int SAME_STYLESHEET = 1;
	public static final int DIFFERENT_STYLESHEET = 2;

	/** GETTER/SETTERS FOR VARIOUS TEMPLATES **/
	public String getAddTemplateName();

	/**
	 * Each of the six template kinds has a getter here and a matching setter and stylesheet getter
	 * and setter below.
	 */
	public String getEditTemplateName();

	public String getShowTemplateName();

	public String getPreviewTemplateName();

	public String getDetailTemplateName();

	public String getSummaryTemplateName();

	public void setAddTemplateName(String templateName);

	public void setEditTemplateName(String templateName);

	public void setShowTemplateName(String templateName);

	public void setPreviewTemplateName(String templateName);

	public void setDetailTemplateName(String templateName);

	public void setSummaryTemplateName(String templateName);

	public String getAddTemplateStylesheetName();

	public String getEditTemplateStylesheetName();

	public String getShowTemplateStylesheetName();

	public String getPreviewTemplateStylesheetName();

	public String getDetailTemplateStylesheetName();

	public String getSummaryTemplateStylesheetName();

	public void setAddTemplateStylesheetName(String stylesheetName);

	public void setEditTemplateStylesheetName(String stylesheetName);

	public void setShowTemplateStylesheetName(String stylesheetName);

	public void setPreviewTemplateStylesheetName(String stylesheetName);

	public void setDetailTemplateStylesheetName(String stylesheetName);

	public void setSummaryTemplateStylesheetName(String stylesheetName);

	/** LOGO NAME GETTER/SETERS **/
	public String getLogoName();

	public void setLogoName(String logoName);

	/** LISTS OF NEEDED PROPERTIES IN TEMPLATE MODEL **/
	public String getAuthorDataTemplateName();

	/**
	 * Read-only here, because this interface declares no setter for the page view or author data
	 * template names.
	 */
	public String getPageViewTemplateName();

	/**
	 * A list of metadata columns that stands apart from the four property groups, since no add,
	 * remove or replace method works on it.
	 */
	public IResourceProperty[] getAvailableWPCPMetadataColumns();

	public IResourceProperty[] getVisibleProperties();

	public IResourceProperty[] getHiddenProperties();

	public IResourceProperty[] getAuthorDataProperties();

	public IResourceProperty[] getSummaryProperties();

	/** ADD/REMOVE PROPERTY METHODS **/
	public void addVisibleProperty(IResourceProperty property);

	/**
	 * Each group has its own add, remove, is, removeAll and replace method, so the four groups are
	 * managed separately.
	 */
	public void addHiddenProperty(IResourceProperty property);

	public void addAuthorDataProperty(IResourceProperty property);

	public void addSummaryProperty(IResourceProperty property);

	public void removeVisibleProperty(IResourceProperty property);

	public void removeHiddenProperty(IResourceProperty property);

	public void removeAuthorDataProperty(IResourceProperty property);

	public void removeSummaryProperty(IResourceProperty property);
	
	/**
	 * Each query checks membership in one group only, so a property found in one group can still
	 * be in another.
	 */
	public boolean isVisibleProperty(IResourceProperty property);
	public boolean isHiddenProperty (IResourceProperty property);
	public boolean isAuthorDataProperty (IResourceProperty property);
	public boolean isSummaryProperty (IResourceProperty property);
	

	/**
	 * Clears one whole group and leaves the other three groups as they are.
	 */
	public void removeAllVisible();

	public void removeAllHidden();

	public void removeAllAuthorData();

	public void removeAllSummary();

	/** METHODS FOR ACCESSING / UPDATING THE TEMPLATE XML MODEL **/
	public Element generateContentsToDOM(Node authoringTemplateNode);

	/**
	 * Returns an IStatus rather than declaring any checked exception, so callers must inspect the
	 * status to see whether loading worked.
	 */
	public IStatus initializeFromDOM(Element authoringTemplateElement);

	/**
	 * Takes an int rather than an enum, so the caller must pass one of the stylesheet option
	 * constants above.
	 */
	public void setStylesheetOptionType(int combinedStylesheetFlag);

	public int getStylesheetOptionType();

	/** IS LOGO ENABLED GETTER/SETERS **/
	public boolean isLogoEnabled();

	/**
	 * The setter name has an "Is" prefix, while its getter is isLogoEnabled.
	 */
	public void setIsLogoEnabled(boolean isEnabled);

    /**
     * Takes the old and new property together, so one call changes an entry in place instead of a
     * remove followed by an add.
     */
    public void replaceAuthorDataProperty(IResourceProperty oldProp, IResourceProperty newProp);

    public void replaceHiddenProperty(IResourceProperty oldProp, IResourceProperty newProp);

    public void replaceVisibleProperty(IResourceProperty oldProp, IResourceProperty newProp);

    public void replaceSummaryProperty(IResourceProperty oldProp, IResourceProperty newProp);

}
