package com.ibm.jsw.taglib;

import com.ibm.wcm.utils.QueryUtility;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.wcm.utils.UserSelectQuery;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.Query;
import com.ibm.websphere.query.base.SelectQuery;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Converts bean properties into search form fields. The displayHeader
 * constructor option allows the caller to turn off displaying the case
 * sensitivity, and/or condition and path sections.
 */
public class BeanToSearchFormConverter extends BeanToFormConverter {
    /**
     * Text constant kept in the class; the code here never reads it.
     */
    private final static String copyright = "Property of Example Vendor\n\n0000-A00\n\n\u00A9 Example Vendor";

    /**
     * Prefix added to the ids of WPCPMetadata properties so their form ids and criteria keys stay
     * apart from others.
     */
    public static final String METADATA_PREFIX = "wpcp_";

    // Referenced by name only, the class is not imported here.
    private static final String METADATA_CLASS = "com.ibm.wcm.resources.WPCPMetadata";

    /**
     * This field is not read in the code shown. getCriteria uses a local query from the session
     * instead.
     */
    private SelectQuery query = null;

    /**
     * False by default. When false, headerTags returns at once and draws no case, condition or
     * path fields.
     */
    private boolean displayHeader = false;

    /**
     * Constructs a new BeanToSearchFormConverter
     * 
     * @param displayHeader
     *            boolean which defines whether to display the header/case/path
     */
    public BeanToSearchFormConverter(boolean displayHeader) {
        // Fixed for the life of the converter. It decides whether headerTags writes anything.
        this.displayHeader = displayHeader;
    }

    /**
     * This function creates a text field.
     * 
     * @param id
     *            the property name.
     * @param label
     *            property field label.
     * @param parent
     *            parent tag of this tag.
     * @param handler
     *            name of variable bound to the JavaScript event handler to use
     *            for this tag.
     * @param eventType
     *            event type to handle for this tag
     * @param pageContext
     *            output page context for this tag.
     * @param limitKey
     *            name of property key containing limit assigned for all text
     *            fields.
     * @param defaultFieldSize
     *            default size in chars for text field.
     * @param propertyDescriptor
     *            containing the property to display.
     * @param beanClass
     *            Class object associated with the bean instance
     * 
     * @throws JspTagException
     */
    private void createTextField(String id, String label, TagSupport parent, String handler, String eventType,
            PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException {

        // Prefix the tagId with 'wpcp_' if we are processing a metadata selector/property.
        String tagId = id;
        // Metadata properties get the "wpcp_" prefix on every generated id and criteria key. For
        // example, property "title" becomes "wpcp_title", so those ids do not clash with ids of
        // the same name on other beans.
        if (beanClass.getName().equals(METADATA_CLASS))
            tagId = METADATA_PREFIX + id;

        String value;

        //Retrieve UI Utility object for resources
        UIUtility utility = (UIUtility) pageContext.getSession().getAttribute("utility");
        // This is never null, because getCriteria falls back to an empty map. The containsKey
        // checks below can therefore run without a null check.
        Map criteriaMap = getCriteria(pageContext);

        // create form section for text field
        FormNoWrapSectionTag pathTagNoWrap = new FormNoWrapSectionTag();
        pathTagNoWrap.setId(tagId + "nws");
        pathTagNoWrap.setHandler(handler);
        pathTagNoWrap.setEventType(eventType);
        pathTagNoWrap.setParent(parent);
        pathTagNoWrap.setPageContext(pageContext);
        // The no-wrap section is started and ended before its children are created. The text and
        // select tags then name it as their parent, so they are laid out on one line.
        pathTagNoWrap.doStartTag();
        pathTagNoWrap.doEndTag();

        // create text field
        FormTextTag textTag = new FormTextTag();
        // With no default size, the tag's own width is kept. The select below is given the size
        // even when it is null.
        if (defaultFieldSize != null)
            textTag.setWidth(defaultFieldSize);
        textTag.setId(tagId);

        // Set label and resort to attribute name if no label is found for class and property.
        StringBuffer sb = new StringBuffer();
        sb.append(beanClass.getName());
        sb.append(".");
        sb.append(id);

        // Special case fix for Path
        if (sb.toString().equals("com.ibm.wcm.resources.WPCPMetadata" + ".PATH"))                         
            sb = new StringBuffer("com.ibm.wcm.resources.Path");
        
        // Special case for ruleType
        if (tagId.equals("ruleType"))
            sb = new StringBuffer("rule_type_label");
        
        String localizedLabel = utility.getString(sb.toString());
        // If the key built with id has no resource, a second lookup uses the unprefixed id in
        // lower case. If that also fails, the caller's label is used, so the label shown is never
        // null unless the caller passes null.
        if (localizedLabel == null) {
            sb = new StringBuffer();
            sb.append(beanClass.getName());
            sb.append(".");
            sb.append(id.toLowerCase());

            localizedLabel = utility.getString(sb.toString());
            if (localizedLabel == null)
                localizedLabel = label;
        }

        textTag.setLabel(localizedLabel);
        // The header's PATH field passes null here, so it gets no length limit.
        if (propertyDescriptor != null)
            textTag.setLimit(BeanSupport.calcLimitFromPropertyDescriptor(propertyDescriptor, limitKey, dbTypeKey));

        // set the initial value on this field
        value = "";
        // The saved criterion is looked up by the prefixed tagId. That is the same key the text
        // field uses as its form id, so a resubmitted search refills the field it came from.
        if (criteriaMap.containsKey(tagId)) {
            String originalValue = (String) criteriaMap.get(tagId);
            if (originalValue != null)
                value = originalValue;
        }
        else {
            // Special case for path, get initial value from session 
            if (id.equals("PATH")) {
                String originalValue = (String) pageContext.getSession().getAttribute("folderName");
                if (originalValue != null)
                    value = originalValue;
            }
        }
        // The saved text is escaped before it becomes the field's initial value. The numeric field
        // of createNumericField sets its value without this step.
        value = UIUtility.specialCharSafe(value, true);
        textTag.setInitValue(value);

        textTag.setHandler(handler);
        textTag.setEventType(eventType);
        textTag.setParent(pathTagNoWrap);
        textTag.setPageContext(pageContext);
        textTag.setLabelAlign("top");
        textTag.doStartTag();
        textTag.doEndTag();

        // Create select item objects to represent array of select model
        // entries for search options.
        SelectItem[] textChoices = new SelectItem[4];

        SelectItem selectItem = new SelectItem();
        selectItem.setId(tagId + "_all");
        selectItem.setName(utility.getString("search.allWords"));
        selectItem.setValue("all");
        textChoices[0] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_exact");
        selectItem.setName(utility.getString("search.exactPhrase"));
        selectItem.setValue("exact");
        textChoices[1] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_aword");
        selectItem.setName(utility.getString("search.atLeastAWord"));
        selectItem.setValue("aword");
        textChoices[2] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_without");
        selectItem.setName(utility.getString("search.withoutAWord"));
        selectItem.setValue("without");
        textChoices[3] = selectItem;

        // Set the model used in the form select
        pageContext.getSession().setAttribute(tagId + "TSelectModel", textChoices);

        // Create select field
        FormSelectTag selectTag = new FormSelectTag();
        selectTag.setId(tagId + "TSelect");
        selectTag.setLabel("&nbsp;");
        selectTag.setLabelAlign("top");
        selectTag.setModel(tagId + "TSelectModel");
        selectTag.setIdProperty("id");
        selectTag.setValueProperty("value");
        selectTag.setDisplayProperty("name");
        selectTag.setWidth(defaultFieldSize);

        // set the initial value on this field
        value = "";
        // The criteria hold the bare choice value, such as "exact". Prepending tagId and "_"
        // rebuilds the item id, for example "PATH_exact", and that id must match the ids built
        // above or nothing is preselected.
        if (criteriaMap.containsKey(tagId + "TSelect")) {
            String originalValue = (String) criteriaMap.get(tagId + "TSelect");
            if (originalValue != null)
                value = tagId + "_" + originalValue;
        }
        selectTag.setSelectedIds(value);

        selectTag.setHandler(handler);
        selectTag.setEventType(eventType);
        selectTag.setParent(pathTagNoWrap);
        selectTag.setPageContext(pageContext);
        selectTag.doStartTag();
        selectTag.doEndTag();

    }

    /**
     * This function creates a numeric field with a comparison operator
     * selection.
     * 
     * @param id
     *            the property name.
     * @param label
     *            property field label.
     * @param parent
     *            parent tag of this tag.
     * @param handler
     *            name of variable bound to the JavaScript event handler to use
     *            for this tag.
     * @param eventType
     *            event type to handle for this tag
     * @param pageContext
     *            output page context for this tag.
     * @param limitKey
     *            name of property key containing limit assigned for all text
     *            fields.
     * @param defaultFieldSize
     *            default size in chars for text field.
     * @param propertyDescriptor
     *            containing the property to display.
     * @param beanClass
     *            Class object associated with the bean instance
     * 
     * @throws JspTagException
     */
    private void createNumericField(String id, String label, TagSupport parent, String handler, String eventType,
            PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException {

        // Prefix the tagId with 'wpcp_' if we are processing a metadata selector/property.
        String tagId = id;
        if (beanClass.getName().equals(METADATA_CLASS))
            tagId = METADATA_PREFIX + id;

        String value;

        //Retrieve UI Utility object for resources
        UIUtility utility = (UIUtility) pageContext.getSession().getAttribute("utility");
        Map criteriaMap = getCriteria(pageContext);

        // create form section for text field
        FormNoWrapSectionTag pathTagNoWrap = new FormNoWrapSectionTag();
        pathTagNoWrap.setId(tagId + "nws");
        pathTagNoWrap.setLabel("");
        pathTagNoWrap.setHandler(handler);
        pathTagNoWrap.setEventType(eventType);
        pathTagNoWrap.setParent(parent);
        pathTagNoWrap.setPageContext(pageContext);
        pathTagNoWrap.doStartTag();
        pathTagNoWrap.doEndTag();

        FormTextTag textTag = new FormTextTag();
        if (defaultFieldSize != null)
            textTag.setWidth(defaultFieldSize);
        // The numeric input uses the "_numeric" suffix, so its criteria key differs from the text
        // field's key for the same property.
        textTag.setId(tagId + "_numeric");

        // Set label and resort to attribute name if no label is found for class and property.
        StringBuffer sb = new StringBuffer();
        sb.append(beanClass.getName());
        sb.append(".");
        sb.append(id);

        // Unlike the text field, this builds one key from the unprefixed id, with no lower-case
        // retry.
        String localizedLabel = utility.getString(sb.toString());
        if (localizedLabel == null)
            localizedLabel = label;

        textTag.setLabel(localizedLabel);
        if (propertyDescriptor != null)
            textTag.setLimit(BeanSupport.calcLimitFromPropertyDescriptor(propertyDescriptor, limitKey, dbTypeKey));

        // set the initial value on this field
        value = "";
        if (criteriaMap.containsKey(tagId + "_numeric")) {
            String originalValue = (String) criteriaMap.get(tagId + "_numeric");
            if (originalValue != null)
                value = originalValue;
        }
        textTag.setInitValue(value);

        textTag.setHandler(handler);
        textTag.setEventType(eventType);
        textTag.setParent(pathTagNoWrap);
        textTag.setPageContext(pageContext);
        textTag.setLabelAlign("top");
        textTag.doStartTag();
        textTag.doEndTag();

        // Create select item objects to represent array of select model
        // entries for search options.
        SelectItem[] numericChoices = new SelectItem[5];

        SelectItem selectItem = new SelectItem();
        selectItem.setId(tagId + "_option_0");
        selectItem.setName(utility.getString("search.lessThan"));
        selectItem.setValue("<");
        numericChoices[0] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_option_1");
        selectItem.setName(utility.getString("search.greaterThan"));
        selectItem.setValue(">");
        numericChoices[1] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_option_2");
        selectItem.setName(utility.getString("search.equalTo"));
        selectItem.setValue("=");
        numericChoices[2] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_option_3");
        selectItem.setName(utility.getString("search.lessThanEqualTo"));
        selectItem.setValue("<=");
        numericChoices[3] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(tagId + "_option_4");
        selectItem.setName(utility.getString("search.greaterThanEqualTo"));
        selectItem.setValue(">=");
        numericChoices[4] = selectItem;

        // Set the model used in the form select
        pageContext.getSession().setAttribute(id + "NSelectModel", numericChoices);

        FormSelectTag selectTag = new FormSelectTag();
        selectTag.setId(tagId + "NSelect");
        selectTag.setLabel("&nbsp;");
        selectTag.setLabelAlign("top");
        selectTag.setModel(id + "NSelectModel");
        selectTag.setIdProperty("id");
        selectTag.setValueProperty("value");
        selectTag.setDisplayProperty("name");

        // set the initial value on this field
        value = "";
        if (criteriaMap.containsKey(tagId + "NSelect")) {
            String originalValue = (String) criteriaMap.get(tagId + "NSelect");
            if (originalValue != null) {
                // The saved operator symbol is mapped back to the position-based item id. Any
                // other symbol leaves value empty, so no option is preselected. The order here
                // must match the order of numericChoices.
                if (originalValue.equals("<"))
                    value = tagId + "_option_0";
                else if (originalValue.equals(">"))
                    value = tagId + "_option_1";
                else if (originalValue.equals("="))
                    value = tagId + "_option_2";
                else if (originalValue.equals("<="))
                    value = tagId + "_option_3";
                else if (originalValue.equals(">="))
                    value = tagId + "_option_4";
            }
        }

        selectTag.setSelectedIds(value);
        selectTag.setWidth(defaultFieldSize);
        selectTag.setHandler(handler);
        selectTag.setEventType(eventType);
        selectTag.setParent(pathTagNoWrap);
        selectTag.setPageContext(pageContext);
        selectTag.doStartTag();
        selectTag.doEndTag();

    }

    /**
     * This function calls internal methods to create tag associated with
     * alphanumeric property.
     * 
     * @param _id
     *            not used.
     * @param property
     *            reference to the bean property.
     * @param parent
     *            parent tag of this tag.
     * @param handler
     *            name of variable bound to the JavaScript event handler to use
     *            for this tag.
     * @param eventType
     *            event type to handle for this tag
     * @param pageContext
     *            output page context for this tag.
     * @param limitKey
     *            name of property key containing limit assigned for all text
     *            fields.
     * @param defaultFieldSize
     *            default size in chars for text field.
     * @param propertyDescriptor
     *            containing the property to display.
     * @param beanClass
     *            Class object associated with the bean instance
     * 
     * @throws JspTagException
     */
    protected boolean handleAlphaNumeric(String _id, String property, TagSupport parent, String handler,
            String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException {

        //Retrieve UI Utility object for resources
        UIUtility utility = (UIUtility) pageContext.getSession().getAttribute("utility");

        // propertyDescriptor must not be null here, because its name and display name are read
        // right away.
        String id = propertyDescriptor.getName();
        String label = propertyDescriptor.getDisplayName();
        // Display names that start with "wcp." are resource keys. The four-character prefix is
        // removed before lookup, so "wcp.size" looks up "size".
        if (label.startsWith("wcp."))
            label = utility.getString(label.substring(4));

        // The search type depends on the property type:
        // numeric or string.
        Class propTypeClass = propertyDescriptor.getPropertyType();

        // Number subclasses such as Integer or Long get a value field with a comparison operator.
        // Every other type, String included, gets free text with a match mode.
        if (Number.class.isAssignableFrom(propTypeClass)) {
            // numeric field search
            createNumericField(id, label, parent, handler, eventType, pageContext, limitKey, dbTypeKey,
                    defaultFieldSize, propertyDescriptor, beanClass);
        }
        else {
            // string field search
            createTextField(id, label, parent, handler, eventType, pageContext, limitKey, dbTypeKey, defaultFieldSize,
                    propertyDescriptor, beanClass);
        }

        // Always returns true, so the caller goes on to the next property.
        return true;
    }

    /*
     * Internal method to get search criteria from the query object.
     */
    private Map getCriteria(PageContext pageContext) {

        Map criteriaMap = null;

        // Try to get query object from session and extracting the search criteria 
        try {
            // Criteria come from the query object that the previous search stored in the session
            // under "queryObj".
            SelectQuery query = (SelectQuery) pageContext.getSession().getAttribute("queryObj");
            if (query != null) {
                // A UserSelectQuery already carries its form criteria. Any other query has its
                // predicate tree walked to rebuild the values.
                if ((query instanceof UserSelectQuery)) {
                    criteriaMap = ((UserSelectQuery) query).getCriteria();
                }
                else {
                    // Parse the query tree and determine which properties have
                    // predicate values.All other properties should be initialized to one of the default state.
                    criteriaMap = QueryUtility.predicateCallBack((Predicate) ((Query) query).getPredicate());
                }
            }
        } catch (Throwable t) { // never fail if query not available
        }

        // No search criteria, provide default values
        if (criteriaMap == null)
            criteriaMap = new HashMap();

        return criteriaMap;
    }

    /*
     * Internal method to determine which if the metadata fields/properties should be displayed or not.  
     */
    protected boolean shouldDisplay(PropertyDescriptor propertyDescriptor, Class beanClass) {

        // Properties without a descriptor are never shown.
        if (propertyDescriptor == null)
            return false;

        // Skip hidden fields.
        if (propertyDescriptor.isHidden())
            return false;

        // A property is shown only when its descriptor carries Boolean.TRUE under
        // "ibmwcp.searchable". A missing flag counts as not searchable.
        Boolean isSearchable = (Boolean) propertyDescriptor.getValue("ibmwcp.searchable");
        if (isSearchable == null || isSearchable == false) {
            return false;
        }
        else {
            return true;
        }
    }

    protected void headerTags(String id, String property, TagSupport parent, String handler,
            String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            Class beanClass) throws JspTagException, IOException {

        // The header is optional, and with the flag off no session or criteria lookups happen.
        if (!displayHeader)
            return;

        //Retrieve UI Utility object for resources
        UIUtility utility = (UIUtility) pageContext.getSession().getAttribute("utility");
        // The header reads the same session criteria as the fields, so the case, condition and
        // path choices survive a resubmitted search.
        Map criteriaMap = getCriteria(pageContext);

        // create 'case' checkbox
        FormCheckBoxTag caseTag = new FormCheckBoxTag();
        caseTag.setId("caseSensitive");
        caseTag.setLabel(utility.getString("search.caseSensitive"));
        caseTag.setLabelToFieldAlign("right");
        caseTag.setProperty("caseSensitive");
        caseTag.setValue("on");
        caseTag.setValueUnchecked("");

        // Any non-empty saved value selects the box, because the unchecked value is the empty
        // string.
        if (criteriaMap.containsKey("caseSensitive")) {
            String originalValue = (String) criteriaMap.get("caseSensitive");
            if (originalValue != null && !originalValue.equals(""))
                caseTag.setIsSelected(true);
        }

        caseTag.setHandler(handler);
        caseTag.setEventType(eventType);
        caseTag.setParent(parent);
        caseTag.setPageContext(pageContext);
        caseTag.doStartTag();
        caseTag.doEndTag();

        // Create select item objects to represent array of select model
        // entries for search options.
        SelectItem[] textChoices = new SelectItem[2];

        SelectItem selectItem = new SelectItem();
        selectItem.setId(id + "_and");
        selectItem.setName(utility.getString("search.and"));
        selectItem.setValue("and");
        textChoices[0] = selectItem;

        selectItem = new SelectItem();
        selectItem.setId(id + "_or");
        selectItem.setName(utility.getString("search.or"));
        selectItem.setValue("or");
        textChoices[1] = selectItem;
        pageContext.getSession().setAttribute(id + "AndOrSelectModel", textChoices);

        // Create select field
        FormSelectTag selectTag = new FormSelectTag();
        selectTag.setId("andOrCondition");
        selectTag.setLabel(utility.getString("search.wizard.common.andOrDescription"));
        selectTag.setLabelAlign("top");
        selectTag.setModel(id + "AndOrSelectModel");
        selectTag.setIdProperty("id");
        selectTag.setValueProperty("value");
        selectTag.setDisplayProperty("name");
        selectTag.setWidth(defaultFieldSize);
        String value = "";

        // The saved condition "and" or "or" becomes id plus "_and" or "_or", which matches the ids
        // built above.
        if (criteriaMap.containsKey("andOrCondition")) {
            String originalValue = (String) criteriaMap.get("andOrCondition");
            if (originalValue != null)
                value = id + "_" + originalValue;
        }

        selectTag.setSelectedIds(value);
        selectTag.setHandler(handler);
        selectTag.setEventType(eventType);
        selectTag.setParent(parent);
        selectTag.setPageContext(pageContext);
        selectTag.doStartTag();
        selectTag.doEndTag();

        // The path field goes through the same text-field path as a bean property: id "PATH",
        // fallback label "Path" and no descriptor, so no limit. With WPCPMetadata as beanClass its
        // id becomes "wpcp_PATH".
        createTextField("PATH", "Path", parent, handler, eventType, pageContext, limitKey, dbTypeKey, defaultFieldSize, null,
                beanClass);
    }

    /**
     * Creates the search fields for a boolean bean property.
     * 
     * @param _id
     *            -- not used
     * @param property
     *            -- reference to the bean property
     * @param parent
     *            -- section tag
     * @param handler
     *            -- EventHandlers
     * @param eventType
     *            -- the type of event to handle with this tag
     * @param pageContext
     *            -- the PageContext object used by this tag
     * @param limitKey
     *            -- The property key containing the limit, only applies to this
     *            and text fields
     * @param defaultFieldSize
     *            -- The size in characters of any text field
     * @param propertyDescriptor
     *            -- The object representing the bean property
     * @param beanClass
     *            -- Class object associated with the bean
     * @return boolean to indicate whether the caller can proceed to the next
     *         property descriptor
     */
    protected boolean handleBoolean(String _id, String property, TagSupport parent, String handler,
            String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException {

        //Retrieve UI Utility object for resources
        UIUtility utility = (UIUtility) pageContext.getSession().getAttribute("utility");
        Map criteriaMap = getCriteria(pageContext);

        // Prefix the tagId with 'wpcp_' if we are processing a metadata selector/property.
        String id = propertyDescriptor.getName();
        // The unprefixed id is still used for the label's resource key below, and tagId is used
        // for all form ids and criteria keys.
        String tagId = id;
        if (beanClass.getName().equals(METADATA_CLASS))
            tagId = METADATA_PREFIX + id;

        String label = propertyDescriptor.getDisplayName();
        if (label.startsWith("wcp."))
            label = utility.getString(label.substring(4));

        FormNoWrapSectionTag tag1 = new FormNoWrapSectionTag();
        tag1.setId(tagId + "nws");

        // Set label and resort to attribute name if no label is found for class and property.
        StringBuffer sb = new StringBuffer();
        sb.append(beanClass.getName());
        sb.append(".");
        sb.append(id);

        String localizedLabel = utility.getString(sb.toString());
        if (localizedLabel == null)
            localizedLabel = label;

        tag1.setLabel(localizedLabel);

        tag1.setHandler(handler);
        tag1.setEventType(eventType);
        tag1.setParent(parent);
        tag1.setPageContext(pageContext);
        tag1.doStartTag();
        tag1.doEndTag();

        // create true radio tag
        FormRadioTag tag2 = new FormRadioTag();
        tag2.setId(tagId + "_radio");
        tag2.setLabel(utility.getString("true"));
        // Both radios share the property tagId, so they form one group. The saved criterion "true"
        // or "false" decides which one is checked, and with neither saved both are unchecked.
        tag2.setProperty(tagId);
        tag2.setValue("true");
        if (criteriaMap.containsKey(tagId)) {
            String originalValue = (String) criteriaMap.get(tagId);
            if (originalValue != null && originalValue.equals("true"))
                tag2.setIsSelected("true");
        }

        tag2.setHandler(handler);
        tag2.setEventType(eventType);
        tag2.setParent(tag1);
        tag2.setPageContext(pageContext);
        tag2.doStartTag();
        tag2.doEndTag();

        // create false radio tag
        FormRadioTag tag3 = new FormRadioTag();
        tag3.setId(tagId + "_radio");
        tag3.setLabel(utility.getString("false"));
        tag3.setProperty(tagId);
        tag3.setValue("false");
        if (criteriaMap.containsKey(tagId)) {
            String originalValue = (String) criteriaMap.get(tagId);
            if (originalValue != null && originalValue.equals("false"))
                tag3.setIsSelected("true");
        }

        tag3.setHandler(handler);
        tag3.setEventType(eventType);
        tag3.setParent(tag1);
        tag3.setPageContext(pageContext);
        tag3.doStartTag();
        tag3.doEndTag();

        return true;
    }

    /**
     * Creates the search fields for a date, time or timestamp bean property.
     * 
     * @param _id
     *            -- not used
     * @param property
     *            -- reference to the bean property
     * @param parent
     *            -- section tag
     * @param handler
     *            -- EventHandlers
     * @param eventType
     *            -- the type of event to handle with this tag
     * @param pageContext
     *            -- the PageContext object used by this tag
     * @param limitKey
     *            -- The property key containing the limit, only applies to this
     *            and text fields
     * @param defaultFieldSize
     *            -- The size in characters of any text field
     * @param propertyDescriptor
     *            -- The object representing the bean property
     * @param beanClass
     *            -- Class object associated with the bean instance
     * @return boolean to indicate whether the caller can proceed to the next
     *         property descriptor
     */
    protected boolean handleDate(String _id, String property, TagSupport parent, String handler, String eventType,
            PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass) throws JspTagException, IOException {

        //Retrieve UI Utility object for resources
        UIUtility utility = (UIUtility) pageContext.getSession().getAttribute("utility");
        Map criteriaMap = getCriteria(pageContext);

        // Prefix the tagId with 'wpcp_' if we are processing a metadata selector/property.
        String id = propertyDescriptor.getName();
        String label = propertyDescriptor.getDisplayName();
        String tagId = id;
        if (beanClass.getName().equals(METADATA_CLASS))
            tagId = METADATA_PREFIX + id;

        Class propTypeClass = propertyDescriptor.getPropertyType();
        // The trimmed type name chooses which date and time parts the pickers show.
        String propType = BeanSupport.trimType(propTypeClass.getName());

        FormCheckBoxSectionTag checkSectionTag = new FormCheckBoxSectionTag();
        checkSectionTag.setId(tagId + "_fs1");

        // Set label and resort to attribute name if no label is found for class and property.
        StringBuffer sb = new StringBuffer();
        sb.append(beanClass.getName());
        sb.append(".");
        sb.append(id);

        String localizedLabel = utility.getString(sb.toString());
        if (localizedLabel == null)
            localizedLabel = label;

        checkSectionTag.setLabel(localizedLabel);
        // The checkbox value under tagId plus "_search" decides whether this date range takes part
        // in the search. It is "true" when checked and "false" when not.
        checkSectionTag.setProperty(tagId + "_search");
        checkSectionTag.setValue("true");
        checkSectionTag.setValueUnchecked("false");

        // Set the checkbox selection from any previous search criteria.
        if (criteriaMap.containsKey(tagId + "_search")) {
            String originalValue = (String) criteriaMap.get(tagId + "_search");
            // Only an explicit "false" or a null value leaves the section unchecked, since "false"
            // is the unchecked value set above.
            if (originalValue != null && !originalValue.equals("false"))
                checkSectionTag.setIsSelected(true);
        }

        checkSectionTag.setLabelAlign("top");
        checkSectionTag.setLabelToFieldAlign("right");
        checkSectionTag.setBoldLabel(true);
        checkSectionTag.setHandler(handler);
        checkSectionTag.setEventType(eventType);
        checkSectionTag.setParent(parent);
        checkSectionTag.setPageContext(pageContext);
        checkSectionTag.doStartTag();
        checkSectionTag.doEndTag();

        // create form section for date field
        FormNoWrapSectionTag pathTagNoWrap = new FormNoWrapSectionTag();
        pathTagNoWrap.setId(tagId + "nws");
        pathTagNoWrap.setLabel("");
        pathTagNoWrap.setHandler(handler);
        pathTagNoWrap.setEventType(eventType);
        // The date pickers sit under the checkbox section, so they belong with that checkbox.
        pathTagNoWrap.setParent(checkSectionTag);
        pathTagNoWrap.setPageContext(pageContext);
        pathTagNoWrap.doStartTag();
        pathTagNoWrap.doEndTag();

        //
        // Start creating date fields..
        // 
        FormDatePickerTag tag = new FormDatePickerTag();

        // Both pickers start from the current date and time. Saved criteria then replace only the
        // parts they hold.
        Calendar cal = Calendar.getInstance();
        tag.setInitValueDay(cal.get(Calendar.DAY_OF_MONTH));
        tag.setInitValueHour(cal.get(Calendar.HOUR_OF_DAY));
        tag.setInitValueMinute(cal.get(Calendar.MINUTE));
        // Calendar.MONTH is zero-based, so January is 0. Saved month values are passed through
        // unchanged, so they must follow the same base.
        tag.setInitValueMonth(cal.get(Calendar.MONTH));
        tag.setInitValueYear(cal.get(Calendar.YEAR));

        //
        // Create start date field depending on datatype.
        //
        tag.setId(tagId + "_date_start");
        if (propType == "java.util.Date" || propType == "java.sql.Date") {
            tag.setShowDate(true);
            tag.setShowTime(false);
            tag.setShowCalendar(true);
            tag.setDateLabel(utility.getString("search.startDate"));
        }
        else if (propType == "java.sql.Time") {
            tag.setShowDate(false);
            tag.setShowTime(true);
            tag.setShowCalendar(false);
            tag.setTimeLabel(utility.getString("search.startTime"));
        }
        else if (propType == "java.sql.Timestamp") {
            tag.setShowDate(true);
            tag.setShowTime(true);
            tag.setShowCalendar(true);
            tag.setDateLabel(utility.getString("search.startDate"));
        }

        // set the initial values of the date field using any
        // previous search criteria.
        tag.setLabelAlign("left");
        // Start and end use the prefixes "_date_start" and "_date_end". For property "created",
        // the start minute key is "created_date_start_minute".
        setTimeDateInitValues("_date_start", criteriaMap, tagId, tag);

        tag.setHandler(handler);
        tag.setEventType(eventType);
        tag.setParent(pathTagNoWrap);
        tag.setPageContext(pageContext);
        tag.doStartTag();
        tag.doEndTag();

        //
        // Create end date field depending on datatype.
        //
        tag = new FormDatePickerTag();

        tag.setInitValueDay(cal.get(Calendar.DAY_OF_MONTH));
        tag.setInitValueHour(cal.get(Calendar.HOUR_OF_DAY));
        tag.setInitValueMinute(cal.get(Calendar.MINUTE));
        tag.setInitValueMonth(cal.get(Calendar.MONTH));
        tag.setInitValueYear(cal.get(Calendar.YEAR));

        tag.setId(tagId + "_date_end");
        if (propType == "java.util.Date" || propType == "java.sql.Date") {
            tag.setShowDate(true);
            tag.setShowTime(false);
            tag.setShowCalendar(true);
            tag.setDateLabel(utility.getString("search.endDate"));
        }
        else if (propType == "java.sql.Time") {
            tag.setShowDate(false);
            tag.setShowTime(true);
            tag.setShowCalendar(false);
            tag.setTimeLabel(utility.getString("search.endTime"));
        }
        else if (propType == "java.sql.Timestamp") {
            tag.setShowDate(true);
            tag.setShowTime(true);
            tag.setShowCalendar(true);
            tag.setDateLabel(utility.getString("search.endDate"));
        }

        // set the initial values of the date field using any
        // previous search criteria.
        tag.setLabelAlign("left");
        setTimeDateInitValues("_date_end", criteriaMap, tagId, tag);

        tag.setHandler(handler);
        tag.setEventType(eventType);
        tag.setParent(pathTagNoWrap);
        tag.setPageContext(pageContext);
        tag.doStartTag();
        tag.doEndTag();

        // Always returns true, so the caller goes on to the next property.
        return true;
    }

    /*
     * Internal method for setting the date field fragment initial values from
     * the query object criteria
     */
    private void setTimeDateInitValues(String prefix, Map criteriaMap, String id, FormDatePickerTag tag) {
        String originalValue;

        // Each date part is applied on its own, so a saved value replaces only that part. A
        // missing, empty or non-numeric part leaves the current-time default set by the caller.
        if (criteriaMap.containsKey(id + prefix + "_minute")) {
            originalValue = (String) criteriaMap.get(id + prefix + "_minute");
            if (originalValue != null && !originalValue.equals("")) {
                try {
                    int minute = Integer.parseInt(originalValue);
                    tag.setInitValueMinute(minute);
                } catch (NumberFormatException nfe) {
                }
            }
        }

        if (criteriaMap.containsKey(id + prefix + "_hour")) {
            originalValue = (String) criteriaMap.get(id + prefix + "_hour");
            if (originalValue != null && !originalValue.equals("")) {
                try {
                    int hour = Integer.parseInt(originalValue);

                    String period;
                    // The period is read only inside the hour branch, so a period saved without an
                    // hour has no effect.
                    period = (String) criteriaMap.get(id + prefix + "_period");
                    if (period != null && !period.equals("")) {
                        // Period "1" is read as the afternoon half and adds 12 to hours below 12, so 3
                        // with period "1" becomes 15. Any other non-empty period maps 12 to 0, so
                        // 12 with period "0" becomes 0 and other hours stay as they are. With no
                        // period the hour is taken as already being on a 24-hour clock.
                        if (period.equals("1")) {
                            if (hour != 12)
                                hour += 12;
                        }
                        else {
                            if (hour == 12)
                                hour = 0;
                        }
                    }
                    tag.setInitValueHour(hour);
                } catch (NumberFormatException nfe) {
                }
            }
        }

        if (criteriaMap.containsKey(id + prefix + "_day")) {
            originalValue = (String) criteriaMap.get(id + prefix + "_day");
            if (originalValue != null && !originalValue.equals("")) {
                try {
                    tag.setInitValueDay(Integer.parseInt(originalValue));
                } catch (NumberFormatException nfe) {
                }
            }
        }

        if (criteriaMap.containsKey(id + prefix + "_month")) {
            originalValue = (String) criteriaMap.get(id + prefix + "_month");
            if (originalValue != null && !originalValue.equals("")) {
                try {
                    tag.setInitValueMonth(Integer.parseInt(originalValue));
                } catch (NumberFormatException nfe) {
                }
            }
        }

        if (criteriaMap.containsKey(id + prefix + "_year")) {
            originalValue = (String) criteriaMap.get(id + prefix + "_year");
            if (originalValue != null && !originalValue.equals("")) {
                try {
                    tag.setInitValueYear(Integer.parseInt(originalValue));
                } catch (NumberFormatException nfe) {
                }
            }
        }
    }

    /**
     * Not implemented; no search fields are created for array properties.
     */
    protected void handleArray(String id, String property, TagSupport parent, String handler, String eventType,
            PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass, Object defaultValue) throws JspTagException,
            IOException {
    }

    /**
     * Not implemented; no search fields are created for enumeration values.
     */
    protected void handleEnumerationValues(String id, String property, TagSupport parent, String handler,
            String eventType, PageContext pageContext, String limitKey, String dbTypeKey, String defaultFieldSize,
            PropertyDescriptor propertyDescriptor, Class beanClass, Object[] enumValues) throws JspTagException,
            IOException {
    }
}
