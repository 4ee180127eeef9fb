package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.PznUtility;
import com.ibm.websphere.personalization.resources.extensions.DynamicResourceClassInfo;
import com.ibm.websphere.personalization.resources.model.DynamicPropertyDescriptor;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.Operand;
import com.ibm.websphere.personalization.rules.model.OperandsFactory;
import com.ibm.websphere.personalization.rules.model.QuantifiableCondition;
import com.ibm.websphere.personalization.rules.model.Resource;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * A class specialization of the view of a link. This class contains a
 * ValueBean which describes the enabled properties for the link.
 */
public abstract class AbstractStatementLinkController extends AbstractRuleLinkController
	implements IAttributeLinkController, IDeleteableLinkController  {

	/**
	 * Private member class for comparing left hand operands
	 */
	private class OperandComparator implements java.util.Comparator {	
		/**
		 * Only getWeight's parameter is used; this field is never read.
		 */
		protected String operand;
		
		public OperandComparator( ) {
			super();
		}
		// This returns a negative value, zero, or a positive value if arg1 is less than, equal to, or greater than arg2, respectively.
		public int compare(Object arg1, Object arg2){
			String r1 = (String)arg1;
			String r2 = (String)arg2;	
			
			Integer oper1 = getWeight(r1);
			Integer oper2 = getWeight(r2);
			// A TreeMap treats keys with equal weight as the same key, so an unknown operator name
			// would overwrite or look up the "none" entry.
			return oper1.compareTo(oper2);
		}
		
		/**
		 * Gives the fixed display order none, add, subtract, multiply, divide; any other string
		 * gets weight 0 and so sorts equal to "none".
		 */
		protected Integer getWeight(String operand) {
			int weight = 0;
			if (operand.equals("none"))
				weight = 0;
			else if (operand.equals("add"))
				weight = 1;
			else if (operand.equals("subtract"))
				weight = 2;
			else if (operand.equals("multiply"))
				weight = 3;
			else if (operand.equals("divide"))
				weight = 4;
				
			return new Integer(weight);
		}
	}		
	
  /**
   * Indicates whether quantified operations are supported
   */
  protected boolean Supported = true;
  /**
   * Indicates whether arithmetic operations are supported
   */
  protected boolean arithmeticSupported = true;
  /**
   * Indicates whether comparing to a given value is supported
   */
  protected boolean valueSupported = true;
  
  private int nextId = 0;

  /**
   * Constructor
   */
  public AbstractStatementLinkController(AbstractOperands operands,
    IAttributeStatement value,
    Rule rule,
    LinkPhrase phrase,
    Cmcontext cmcontext) {
    // The shorter constructor runs first and sets up the operator map; value is assigned only
    // after it.
    this(operands,rule,phrase,cmcontext);
	this.value = value;
  }
  
  /**
   * Used when no value is being compared to
   * (e.g. count statement)
   * @param	operands	left hand operands
   * @param	rule		rule containing this link
   * @param	phrase		link phrase of this link
   * @param	cmcontext	client context of user
   */
  public AbstractStatementLinkController(AbstractOperands operands, 
  	Rule rule,
    LinkPhrase phrase,
    Cmcontext cmcontext) {
	// The rule must be non-null because its context id is read before any field is set.
	super(phrase, cmcontext, rule.getContextId());
	
	this.operands = operands;
	this.rule = rule;
	 
	// The TreeMap uses OperandComparator, so iteration follows the weight order rather than
	// alphabetical order.
	Comparator c = new OperandComparator();
	// Maps each operator name to the symbol shown in display strings, e.g. "add" to "+"; "none"
	// shows as a single space.
	arithmeticOperationsMap = new TreeMap(c);
	arithmeticOperationsMap.put("none", " ");
	arithmeticOperationsMap.put("add", "+");
	arithmeticOperationsMap.put("subtract", "-");
	arithmeticOperationsMap.put("multiply", "*");
	arithmeticOperationsMap.put("divide", "/");	
  }

  /**
   * Get the key of the default display string if this link does not have valid bean information
   * @return	key of the link placeholder string
   */
  abstract protected String getEmptyDisplayKey();

  /**
   * Get the display string for this link
   * @return	String to display of link, or link placeholder
   */
  public String getDisplayString() {
  	// check if the link is quantifiable and/or arithmetic
  	if ((operands != null) && (!operands.getArithmetic().equals("none"))) {
		// check if it is quantifiable
		if (operands.getArithmetic().equals("count") ) {
			return getQuantifiableDisplay((StatementValue)value);
		} else	// display arithmetic
			return getArithmeticDisplay(operands);
	}
	// Perform simple display of target value
	else if (value instanceof Resource ) {
		return getResourceAttributeDisplay((Resource)value);
	} else if (value instanceof StatementValue ) {
		return getValueDisplay((StatementValue) value);
	}
	return getLocalizedString(getEmptyDisplayKey());
  }

  /**
   * Get quantifiable display string.
   * @param	value	statement to display
   * @return	quantifiable display string
   */
  protected final String getQuantifiableDisplay(StatementValue value) {
	String leftSide = getResourceAttributeDisplay(value);
	return leftSide;	
  }

  /**
   * Get bean display string
   * @param	value	statement to display
   * @return	display string of bean
   */
  protected final String getResourceAttributeDisplay(IAttributeStatement value) {
	if (value.isBeanPropertyValid() ) {
		String propertyName = value.getPropertyName();

		// Only fixed bean properties are given a localized display name; dynamic and other kinds
		// show the raw property name.
		if ( "fixed".equals(value.getPropertyType()) ) {
			propertyName = getPropertyDisplayName(value.getBeanName(), value.getPropertyName());
		}
		return AbstractAttributeLinkController.getBeanDisplayString(
			value.getBeanName(), 
			propertyName, 
			value.getPznContextId(),
			value.getPropertyType(),
			value.isCurrentInstance(),
			(Locale) super.cmcontext.getPropertyValue("WCP.LOCALE"));	
	} else {
		return getLocalizedString("CLASSIFIER_ATTRIBUTE");
	}
  }

  /**
   * Converts an operands to a user friendly expression display string
   * @param	operands	operands to convert
   * @return	display string of operands
   */
  protected final String getArithmeticDisplay(AbstractOperands operands) {
  	// The expression is built once and then reused, so later changes to the operands do not show
  	// until expression is cleared.
  	if (expression == null) {
		OperandsFactory builder = new OperandsFactory();
		expression = builder.getExpressionFromOperands(operands);	
	}

	StringBuffer buffer = new StringBuffer();

	Iterator it = expression.iterator();

	while (it.hasNext() ) {
		Object current = it.next();

		if (current instanceof StatementValue) {
			buffer.append(getValueDisplay((StatementValue)current));
		} else if (current instanceof Resource) {
			buffer.append(getResourceAttributeDisplay((Resource)current));
		} else if (current instanceof String) {
			// Operators are looked up by name in the map; a name not in the map falls on the
			// "none" entry through the comparator, and so shows as a space.
			buffer.append((arithmeticOperationsMap.get(current)).toString());
		}

		// Tokens are separated by single spaces with none trailing, e.g. "a + 2".
		if (it.hasNext() ) {
			buffer.append(" ");
		}
	}

	return buffer.toString();
   }

  /**
   * Converts a value to a user friendly display string
   * @param	value	statement to display
   * @return	display string of value, or link placeholder if value is not valid
   */
  protected String getValueDisplay(StatementValue value) {
  	String propertyType = value.getPropertyType();
	String propertyTypeJava = value.getPropertyTypeJava();
  	
	// A value bound to a bean property shows as that attribute, not as a literal, and this wins
	// over the date and boolean handling.
	if (value instanceof StatementValue && value.isBeanPropertyValid() ) {
		return getResourceAttributeDisplay(value);
	}
		
	// Date values holding a java.util.Date are formatted with the localized pattern of their Java
	// type, and an unknown type shows the placeholder; a date text that could not be read is
	// shown as it is.
	if ("date".equals(propertyType) && value.getValue() instanceof Date) {
		Date d = (Date)value.getValue();
		if ("com.ibm.beanmr.pzn.Timestamp".equals(propertyTypeJava) ||
			"java.sql.Timestamp".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("TIMESTAMP_PATTERN"),
		                    d,
		                    getLocale());	
		} else if ("com.ibm.beanmr.pzn.Date".equals(propertyTypeJava) ||
			"java.sql.Date".equals(propertyTypeJava) ||
			"java.util.Date".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("DATE_PATTERN"),
		                    d,
		                    getLocale());	
		} else if ("com.ibm.beanmr.pzn.Time".equals(propertyTypeJava) ||
			"java.sql.Time".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("TIME_PATTERN"),
		                    d,
		                    getLocale());	
		} else if ("com.ibm.beanmr.pzn.Month".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("MONTH_PATTERN"),
		                    d,
		                    getLocale());	
		} else if ("com.ibm.beanmr.pzn.Day".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("DAY_PATTERN"),
		                    d,
		                    getLocale());	
		} else if ("com.ibm.beanmr.pzn.Year".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("YEAR_PATTERN"),
		                    d,
		                    getLocale());	
		} else if ("com.ibm.beanmr.pzn.Weekday".equals(propertyTypeJava)) {
				return PznUtility.getDateFieldDisplayString(	
		                    getLocalizedString("WEEKDAY_PATTERN"),
		                    d,
		                    getLocale());
		} else {
			return getLocalizedString(getEmptyDisplayKey());	
		}
	}

	if ("java.lang.Boolean".equals(propertyTypeJava) || "boolean".equals(propertyTypeJava) ) {
		// Boolean values are held as strings and shown through the resource bundle, so the stored
		// text must be a valid resource key.
		return getLocalizedString((String)value.getValue());	
	}
		
	// Null or empty values show the placeholder instead of an empty link.
	if (value instanceof StatementValue && value.getValue() != null && !"".equals(value.getValue())) {		
		return (String)value.getValue();
	} else {
		return getLocalizedString(getEmptyDisplayKey());	
	}
  }
	

  /**
   * Get localized String for property
   * @param	beanName		bean name that has property
   * @param	propertyName	property to get display
   * @return	String, localized display name for property
   */
  protected String getPropertyDisplayName(String beanName, String propertyName) {
	return AbstractAttributeLinkController.getPropertyDisplayName(beanName, propertyName, super.cmcontext);
  }

  /**
   * Creates an instance of a class that implements the IRuleDialogBean interface.
   * @return the ValueBean instance that is the type of IRuleDialogBean that is returned
   */
  public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
  	ValueBean dialogBean = new ValueBean();
	dialogBean.setController(this);
	dialogBean.setSelectionType("resourceAttribute");
	
	ResourceAttributeBean resourceAttributeBean = new ResourceAttributeBean();
	resourceAttributeBean.setController(this);
	dialogBean.setSelectedResourceAttribute(resourceAttributeBean);
	
	SelectProfilerBean profileBean = new SelectProfilerBean();
	profileBean.setController(this);
	dialogBean.setSelectedProfiler(profileBean);
	
	// initialize arithmetic bean
	initializeArithmetic(dialogBean);	
	
	return dialogBean;
  }

  /**
   * Initialize the arithmetic information and the arithmetic bean of the dialog bean.
   * @param	dialogBean	bean to initialize
   * @exception	PersonalizationException	thrown if problems getting resource infos
   */
  protected void initializeArithmetic(ValueBean dialogBean)
	throws PersonalizationException {
	// existing arithmetic expression is shown in the dialog
	if (operands != null && !operands.getArithmetic().equals("count") && !operands.getArithmetic().equals("none")) {
		OperandsFactory builder = new OperandsFactory();
		ArithmeticDisplayInfo[] arithmetics = convertExpressiontoArithmetic(builder.getExpressionFromOperands(operands));
		dialogBean.setArithmeticInfo(arithmetics);
	}

	ArithmeticBean arithmeticBean = new ArithmeticBean();
	arithmeticBean.setController(this);
	IResourceClassInfo[] resourceInfos = getArithmeticResourceClassInfos();
	arithmeticBean.setAvailableResourceClassInfos(resourceInfos);
	dialogBean.setArithmeticBean(arithmeticBean);
  }

  /**
   * Initialize this class's specific members in the ValueBean.
   * @param	dialogBean	bean to initialize
   * @exception	PersonalizationException	thrown if problems with any operands
   */
  protected void initializeValueBean(ValueBean dialogBean)
	throws PersonalizationException {
  }

  /**
   * Get correct resource class list from subclass
   * @return	IResourceClassInfo array
   * @exception PersonalizationException thrown if problems getting resource infos
   */
  protected IResourceClassInfo[] getArithmeticResourceClassInfos()
	throws PersonalizationException {
	IResourceClassInfo[] resourceInfos = getResourceClassInfos();
	
	return resourceInfos;
  }

  /**
   * Determine if this class supports count subclause
   * @return	boolean, true if count is supported
   */
  public boolean isQuantifiableSupported() {
	return Supported;
  }

  /**
   * Set Supported flag
   * @param Supported	boolean, set to true if count is supported
   */
  public void setQuantifiableSupported(boolean Supported) {
	this.Supported = Supported;
  }

  /**
   * Determine if this class supports the arithmetic subclause
   * @return	boolean, true if arithmetic cause is supported
   */
  public boolean isArithmeticSupported() {
	return arithmeticSupported;
  }

  /**
   * Set arithmeticSupported flag
   * @param arithmeticSupported	boolean, set to true if arithmetic is supported
   */
  public void setArithmeticSupported(boolean arithmeticSupported) {
	this.arithmeticSupported = arithmeticSupported;
  }

  /**
   * Determine if statements supports direct value comparison
   * @return	boolean, true if value comparison is supported
   */
  public boolean isValueSupported() {
	return valueSupported;
  }

  /**
   * Set valueSupported flag
   * @param valueSupported	boolean set to true if value comparison is supported
   */
  public void setValueSupported(boolean valueSupported) {
	this.valueSupported = valueSupported;
  }

  /**
   * Get only right hand resource classes. This should be overridden to get only resources
   * that have valid classes for this statement.
   * @return	IResourceClassInfo array containing resources with bean names
   * @exception	PersonalizationException	thrown if classes have no resources
   */
  abstract protected IResourceClassInfo[] getResourceClassInfos()
	throws PersonalizationException;

  /**
   * Get default bean name for pre-selecting resource attribute.
   * @return	String, default bean name
   */
  protected String getDefaultBeanName() {
	return null;
  }

  /**
   * Init the resource attribute selection for an existing rule link
   * @param newBean ResourceAttributeBean to initialize
   */
  protected void initializeResourceAttributeBean(ResourceAttributeBean newBean)
	throws PersonalizationException {
  	String currentBeanName = null;
  	String currentPropertyName = null;
	String currentPznContextId = null;
	String currentPropertyType = null;
	
	// The current selection is read only from a value with a valid bean property; otherwise all
	// four stay null and defaults apply.
	if (value != null && value.isBeanPropertyValid()) {
	  	currentBeanName = value.getBeanName();	
	  	currentPropertyName = value.getPropertyName();
	  	currentPznContextId = value.getPznContextId();
		currentPropertyType = value.getPropertyType();
	}
	
	// determine if quantifiable
	if (operands != null && "count".equals(operands.getArithmetic())) {
		newBean.setQuantifiable((Boolean.TRUE).toString());
	}

	try {
		IResourceClassInfo[] availableClasses = getResourceClassInfos();

		// An empty resource list is an error, because the code below always selects some entry.
		if (availableClasses == null || availableClasses.length == 0) {
			PersonalizationException pe = new PersonalizationException(0, 
				"ERR_NO_RESOURCES");
			
			throw pe;	
		}

		newBean.setAvailableResourceClassInfos(availableClasses);
		// The selection indexes refer to the sorted list from here on, not the list as first
		// returned.
		availableClasses = newBean.getSortedAvailableResourceClassInfos();

		
		if (currentBeanName == null || "".equals(currentBeanName) ) {
			currentBeanName = getDefaultBeanName();
		}


		int current = -1;

		if (currentBeanName != null && !"".equals(currentBeanName)) {

			for (int i = 0; i < availableClasses.length; i++) {
				if (currentBeanName.equals(availableClasses[i].getResourceName()) ) {
					// A null or empty stored context id matches any class with the same name.
					if (currentPznContextId == null 
						|| ("").equals(currentPznContextId)
						|| currentPznContextId.equals(availableClasses[i].getPznContextId())) {
						current = i;
						String propertyType = (String)availableClasses[i].getMetadata("propertyType");
						// Does the property type match current value if specified
						if ( null==propertyType || currentPropertyType.equals(propertyType)) {
							break;
						}
					}
				}
			}
		}
			
		if (current != -1 ) {
			newBean.setSelectedResourceClassInfo(availableClasses[current]);
		} else if (availableClasses.length  >= 0) {
			newBean.setSelectedResourceClassInfo(availableClasses[0]);
		}
	}
	catch (PersonalizationException pe) {
        pe.printStackTrace();
		throw pe;
	}

	// A failure while restoring the property selection is only traced, so the dialog still opens
	// with just the class chosen.
	try {
		// The stored property is restored only when the class can be loaded.
		if (checkForClass(newBean.getSelectedResourceClassInfo())) {
			if (currentPropertyName != null && !"".equals(currentPropertyName)) {
				newBean.setSelectedIndexedElement(currentPropertyName);
				
				if (Logger.isTraceEnabled(Logger.L3) && newBean.getSelectedIndexedElement() != null) {
					Logger.trace(Logger.L3, this, "initializeResourceAttributeBean", new StringBuffer().append("selected index: ")
						.append(((IndentedElement)newBean.getSelectedIndexedElement()).getIndex()).toString() );
				}
			}
		}
	} catch (Exception e) {
		if (Logger.isTraceEnabled(Logger.L3)) {
            e.printStackTrace();
		}
	}
  }

  /**
   * Determines if element should be included in list display.
   * @param indentedElementsList	table elements
   * @param element		element to check
   */
  protected void addValidElements(ArrayList indentedElementsList, IndentedElement element) {
	PropertyDescriptor current = (PropertyDescriptor)element.getValue();

	// Dynamic properties are always kept; bean properties are kept only when they have a getter,
	// so write-only ones are dropped.
	boolean supported = (current instanceof DynamicPropertyDescriptor) || 
		((PropertyDescriptor)(element.getValue())).getReadMethod() != null;

	if (supported) {
		indentedElementsList.add(element);
	}
  }

  /**
   * Get the filtered bean properties list.
   * @param beanProperties table containing all bean properties
   * @param quantifiable	boolean, true if list should include collections
   * @return	IndentedElement array, filtered list of properties
   */
  public IndentedElement[] getFilteredElements(IndentedElement[] beanProperties, boolean quantifiable) {
	ArrayList indentedElementsList = new ArrayList();
	
	// For count, only list-like properties are offered: vector types, expandable elements, or
	// those flagged as arrays.
	if (quantifiable) {

		// filter out non-array elements
		for (int i = 0; i < beanProperties.length; i++) {
			PropertyDescriptor currentPropertyDescriptor = (PropertyDescriptor)(beanProperties[i].getValue());
			boolean listType = "TYPE_VECTOR".equals(
						com.ibm.websphere.personalization.common.PznUtility.getPropertyDisplayTypeKey(
							currentPropertyDescriptor.getPropertyType().getName(),
							currentPropertyDescriptor.getPropertyType().getClassLoader() ));			

	
			if (listType || beanProperties[i].isExpandable() || (Boolean.TRUE).equals(beanProperties[i].getProperty("isArray"))) {
				indentedElementsList.add(beanProperties[i]);
			}
		}

	} else {
		// filter out write only properties
		for (int i = 0; i < beanProperties.length; i++) {
			addValidElements(indentedElementsList, beanProperties[i]);
		}			
	}

	return (IndentedElement[])indentedElementsList.toArray(new IndentedElement[0]) ;
  }

  /**
   * Get either the filtered bean or dynamic properties list.
   * @param c	IResourceClassInfo to get properties from
   * @return	PropertyDescriptor array, filtered list of properties
   */
  public PropertyDescriptor[] getFilteredPropertyDescriptors(IResourceClassInfo c)
	throws PersonalizationException{

		return c.getPropertyDescriptors();
	}

  /**
   * Get the filtered table model property types.
   * @param c	IResourceClassInfo to get property types from
   * @return	String array, filtered list of property types
   */
  public String[] getFilteredPropertyTypes(IResourceClassInfo c, boolean quantifiable, boolean arithmetic) {
	List types = getAvailablePropertyTypes(c);
	List result = new ArrayList();

	if (quantifiable) {
		// Count needs a collection, so only Vector is offered.
		if (types.contains("java.util.Vector")){
			result.add("java.util.Vector");
		}
	} else if (arithmetic) {
		// Arithmetic offers only the numeric types Integer and Float, in that order, whichever are
		// present.
		if (types.contains("java.lang.Integer") || types.contains("java.lang.Float")) {
			if (types.contains("java.lang.Integer")){
				result.add("java.lang.Integer");
			}
			if (types.contains("java.lang.Float")){
				result.add("java.lang.Float");
			}
		}
	} else {
		// With neither flag set, all types are returned, so the caller receives the same list
		// instance.
		result = types;
	}

	return (String[])result.toArray(new String[0]);
  }

  /**
   * Get the available property types for the specified bean.
   * @param c	IResourceClassInfo to get property types from
   * @return	List of available property types
   */
  protected List getAvailablePropertyTypes(IResourceClassInfo c) {
	List availablePropertyTypes = new ArrayList();
	
	if ("REQUEST_ATTRIBUTE".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.String");
		availablePropertyTypes.add("java.util.Vector");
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
	} else if ("REQUEST_PARAMETER".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.String");
		availablePropertyTypes.add("java.util.Vector");
	} else if ("CATEGORYBEAN_ATTRIBUTE".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.String");
		availablePropertyTypes.add("java.util.Vector");
	} else if ("CATEGORYCOUNT_ATTRIBUTE".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.Integer");
	} else if ("ACTIONBEAN_ATTRIBUTE".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.String");
		availablePropertyTypes.add("java.util.Vector");
	} else if ("ACTIONCOUNT_ATTRIBUTE".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.Integer");
	} else if ("PORTLET_ATTRIBUTE".equals(c.getResourceAttributeType())) {
		availablePropertyTypes.add("java.lang.String");
	} else if (c.supportsDynamicProperties() ) {
		availablePropertyTypes.add("java.lang.String");
		availablePropertyTypes.add("java.util.Vector");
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

	return availablePropertyTypes;	
  }

  /**
   * Check if class for the given resource info can be found. If not, the class does not exist properly.
   * @param classInfo	IResourceClassInfo to find class for
   * @return	boolean, true if class can be found
   */
  public boolean checkForClass(IResourceClassInfo classInfo) {
	// A null class info counts as found.
	if (classInfo != null) {
		try {
	    	// Passing false loads the class without running its static initializers, which only
	    	// tests that it exists.
	    	Class.forName(
	    		classInfo.getResourceName(), 
	    		false, 
	    		ClasspathManager.getInstance().getProjectClassLoader(super.cmcontext));
		} catch (ClassNotFoundException cfne) {
			if (Logger.isTraceEnabled(Logger.L2) ) {
				Logger.trace(Logger.L2, this, "checkForClass", new StringBuffer().append("Class Not Found: ")
					.append(classInfo.getResourceName()).toString() );
			}
			return false;
		}
	}

	return true;
  }

  /**
   * Get the settings of the dialog and set them into the actual link.
   * @param dialogBean	ValueBean to process
   * @exception	PersonalizationException	thrown if link fails to set properly
   */
  public void process(Object dialogBean) throws PersonalizationException {
	if (Logger.isTraceEnabled(Logger.ENTRY) ) {
		Logger.traceEntry(this, "process", dialogBean);
	}

  	ValueBean valueBean = (ValueBean)dialogBean;
	// A selection type other than "resourceAttribute" or "arithmetic" is ignored.
	if (valueBean.getSelectionType().equals("resourceAttribute") ) {
		if (valueBean.isQuantifiable() ) {
			processQuantifiableAttributeBean(valueBean.getSelectedResourceAttribute(), getLeftOperands());
		} else {
			processAttributeBean(valueBean.getSelectedResourceAttribute(), getTargetValue());
		}
	} else if (valueBean.getSelectionType().equals("arithmetic") ) {
		processArithmetic(valueBean.getArithmeticInfo());
	
	}
  }

  /**
   * Get attribute dialog box values and process them into a count condition
   * that replaces the operands of the target.
   * @param attributeBean	ResourceAttributeBean which holds the dialog box information
   * @param targetResource	operands the dialog box information will be moved into
   */
  protected void processQuantifiableAttributeBean(
	ResourceAttributeBean attributeBean,
	AbstractOperands targetResource
 )
	throws PersonalizationException {
	if (Logger.isTraceEnabled(Logger.ENTRY) ) {
		Logger.traceEntry(this, "processQuantifiableAttributeBean", new Object [] {
			attributeBean,
			targetResource });
	}

	QuantifiableCondition quant = new QuantifiableCondition();
	StatementValue value = new StatementValue();


	processAttributeBean(
		attributeBean,
        value);

	quant.setLeftSide(value);
	// The count condition replaces all existing operands and the arithmetic is set to "count".
	targetResource.getOperands().clear();
	targetResource.getOperands().add(quant);
	targetResource.setArithmetic("count");
  }

  /**
   * Get attribute dialog box values and process them into the Rule. This is the beginning of a two
   * phase process. Base classes will override this to initiate the movement of the
   * dialog box information into the Rule object.
   * @param attributeBean	ResourceAttributeBean which holds the dialog box information
   * @param targetResource	statement the dialog box information will be moved into
   */
  protected void processAttributeBean(
	ResourceAttributeBean attributeBean,
	IAttributeStatement targetResource
   )
	throws PersonalizationException {
	if (Logger.isTraceEnabled(Logger.ENTRY) ) {
		Logger.traceEntry(this, "processAttributeBean", new Object [] {
			attributeBean,
			targetResource });
	}
	
	PropertyDescriptor selectedPropertyDescriptor = null;
	IResourceClassInfo classInfo = attributeBean.getSelectedResourceClassInfo();
	String beanName = classInfo.getResourceName();
	// A property must already be selected or the next line fails with NullPointerException.
	IndentedElement selectedElement = (IndentedElement)attributeBean.getSelectedIndexedElement();
	Boolean isArray = selectedElement.getProperty("isArray");
	selectedPropertyDescriptor = (PropertyDescriptor)selectedElement.getValue();
	
	// The target is reset first so no setting from an earlier selection is left over.
	targetResource.reset();
	targetResource.setPropertyName(selectedElement.getIndex());
	
	String propertyType = getPropertyType(classInfo, selectedPropertyDescriptor);
	targetResource.setPropertyType(propertyType);
	
	String propertyTypeJava = selectedPropertyDescriptor.getPropertyType().getName();
	if (Logger.isTraceEnabled(Logger.L3) ) {
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("PropertyTypeJava ").
			append(propertyTypeJava).toString());
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("isArray ").
			append(isArray).toString());
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("isNewDynamicProperty ").
			append(attributeBean.isNewDynamicProperty()).toString());
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("BeanName ").
			append(beanName).toString());
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("PropertyType ").
			append(propertyType).toString());
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("PznContextId ").
			append(classInfo.getPznContextId()).toString());
		Logger.trace(Logger.L3, this, "processAttributeBean",new StringBuffer().
			append("ResourceCollection ").
			append(classInfo.getResourceCollectionName()).toString());
	}
	// set type values
	targetResource.setPropertyTypeJava(propertyTypeJava);
	targetResource.setBeanName(beanName);
	targetResource.setPznContextId(classInfo.getPznContextId());
	if (targetResource instanceof Operand){
		((Operand)targetResource).setResourceCollection(classInfo.getResourceCollectionName());
	} else if (targetResource instanceof StatementValue){
		((StatementValue)targetResource).setResourceCollection(classInfo.getResourceCollectionName());
	}
  }
  
  public static String getPropertyType(IResourceClassInfo classInfo, PropertyDescriptor selectedPropertyDescriptor) {
	String propertyType = null;

	// Dynamic resource classes are typed by where their attribute comes from; other classes are
	// "date", "dynamic" or "fixed".
	if (classInfo instanceof DynamicResourceClassInfo) {
		if ("SESSION_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			propertyType = "session";
		} else if ("REQUEST_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			propertyType = "requestAttribute";
		} else if ("REQUEST_PARAMETER".equals(classInfo.getResourceAttributeType())) {
			propertyType = "requestParameter";
		} else if ("PORTLET_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
			propertyType = "portlet";
		} else {
			propertyType = "dynamic";
		}
	} else if ("DATE_ATTRIBUTE".equals(classInfo.getResourceAttributeType())) {
		propertyType = "date";
	} else if (selectedPropertyDescriptor instanceof DynamicPropertyDescriptor) {
		propertyType = "dynamic";
	} else {
		propertyType = "fixed";
	}
	return propertyType;
  }
	
	

  /**
   * Get the value object that the dialog information is moved into
   * @return	IAttributeStatement target
   */
  abstract protected IAttributeStatement getTargetValue();

  /**
   * Get the left operands object that the dialog information is moved into
   * @return	AbstractOperands left operands
   */
  abstract protected AbstractOperands getLeftOperands();

  /**
   * Get the operations map.
   * @return	Map, map containing arithmetic operations
   */
  protected final Map getArithmeticOperationsMap() {
	return arithmeticOperationsMap;
  }

  /**
   * Convert arithmetic information within an array to an expression.
   * @param infos array of arithmetic information
   * @return Vector, containing equivalent version of passed in arithmetic information
   * @exception PersonalizationException		thrown if any of the resources are not validly found
   */
  protected final Vector convertArithmeticToExpression(ArithmeticDisplayInfo[] infos)
	throws PersonalizationException {
		
	// Each info yields one operand and at most one operator, so twice the count is enough
	// capacity.
	Vector expression = new Vector(2*infos.length);

	// convert the arithemtic and operands information to the expression
	for (int i = 0; i < infos.length; i++) {
		// if it is not an integer, then it must be a resource
		if (!infos[i].getIsInteger()) {
			// find the resource class info
			String beanName = infos[i].getBeanName();
			String propertyName = infos[i].getPropertyName();
			String propertyType = infos[i].getPropertyType();
			boolean currentInstance = infos[i].isCurrentInstance();
			String pznContextId = infos[i].getPznContextId();
			
			IResourceClassInfo[] resources = getArithmeticResourceClassInfos();
			IResourceClassInfo selectedClassInfo = null;
			// find the selected resource class info
			for (int j = 0; j < resources.length; j++) {

				if (resources[j].getResourceName().equals(beanName) && 
					(pznContextId == null 
					|| ("").equals(pznContextId)
					|| pznContextId.equals(resources[j].getPznContextId()))	
				) {
					selectedClassInfo = resources[j];
					
					break;
				}
			}
			// if resource found, get the property type java and add it to the statement
			if (selectedClassInfo != null) {
				PropertyDescriptor[] descriptors = selectedClassInfo.getPropertyDescriptors();
				
				String propertyTypeJava = null;
				// find the property in the descriptor and get the java type
				for (int k = 0; k < descriptors.length; k++) {
					if (descriptors[k].getName().equals(propertyName)) {
						propertyTypeJava = descriptors[k].getPropertyType().getName();
					}
				}		
				IAttributeStatement value = null;
				// check if the resource is for current instance or other bean
				if (currentInstance) {
					value = new StatementValue();
					((StatementValue)value).setResourceCollection(selectedClassInfo.getResourceCollectionName());
					
				} else {
					value = new Resource();
					
				}
				// set info in value
				value.setBeanName(beanName);
				value.setPropertyName(propertyName);
				value.setPropertyTypeJava(propertyTypeJava);
				value.setPznContextId(selectedClassInfo.getPznContextId());
				value.setPropertyType(propertyType);	
				if (Logger.isTraceEnabled(Logger.L3) ) {
					Logger.trace(Logger.L3, this, "convertArithmeticToExpression", new StringBuffer().
						append("beanName: ").
						append(beanName).
						append(" ; propertyName: ").
						append(propertyName).toString());
					Logger.trace(Logger.L3, this, "convertArithmeticToExpression", new StringBuffer().
						append("propertyTypeJava: ").
						append(propertyTypeJava).
						append(" ; pznContextId: ").
						append(selectedClassInfo.getPznContextId()).toString());		
					Logger.trace(Logger.L3, this, "convertArithmeticToExpression", new StringBuffer().
						append("propertyType: ").
						append(propertyType).toString());
				}					
				
				expression.add(value);
			}
		} else {
			// convert the integer to a statement value
			StatementValue sv = new StatementValue();
			// get the integer
			if (Logger.isTraceEnabled(Logger.L3) ) {
				Logger.trace(Logger.L3, this, "convertArithmeticToExpression", new StringBuffer().
					append("integerOperand: ").
					append(infos[i].getIntegerOperand()).toString());
			}
			// Literal operands are kept as the raw text from the dialog, not parsed into a number.
			sv.setValue(infos[i].getIntegerOperand());
			
			expression.add(sv);		
		}

		
		// get the operator and add it, if any
		String operator = infos[i].getArithmeticOperator();
		if (Logger.isTraceEnabled(Logger.L3) ) {
			Logger.trace(Logger.L3, this, "convertArithmeticToExpression", new StringBuffer().
				append("operator: ").
				append(operator).toString());
		}
		// "none" and null mark the end of the chain and are left out of the expression.
		if (operator != null && !"none".equals(operator)) {
			expression.add(operator);
		}

	}

	return expression;
  }

  /**
   * Converts the expression into an array of ArithmeticDisplayInfo.
   * 
   * @param expression	Vector, expression to convert
   * @return	ArithmeticDisplayInfo[] converted list
   */
  protected final ArithmeticDisplayInfo[] convertExpressiontoArithmetic(Vector expression) {
	// The expression alternates operand and operator, so n entries hold (n + 1) / 2 operands; for
	// example 5 entries give 3 operands.
	ArrayList elements = new ArrayList((expression.size() + 1) / 2);		//num of elements

	Iterator it = expression.iterator();
	
	while (it.hasNext() ) {
		ArithmeticDisplayInfo info = new ArithmeticDisplayInfo(this);
		// Every odd position is cast to IAttributeStatement and every even position to String, so
		// a malformed expression with two operands in a row fails with ClassCastException.
		IAttributeStatement statement = (IAttributeStatement)it.next();
		
		// A StatementValue without a valid bean property is taken as a literal number; its value
		// must be non-null here or toString fails.
		if (statement instanceof StatementValue && 
			!((StatementValue)statement).isBeanPropertyValid() ) {
			info.setIsInteger(true);
			info.setIntegerOperand(((StatementValue)statement).getValue().toString());
		} else if (statement.isBeanPropertyValid()) {
			info.setBeanName(statement.getBeanName());
			info.setPropertyName(statement.getPropertyName());
			info.setPznContextId(statement.getPznContextId());
			info.setCurrentInstance(statement.isCurrentInstance());
			info.setPropertyType(statement.getPropertyType());
		}

		String operator = "none";
		
		// The last operand has no trailing operator, so it keeps "none"; an empty or null operator
		// also becomes "none".
		if (it.hasNext() ) {
			String newOperator = (String)it.next();
			
			if (newOperator != null && newOperator.length() != 0) {
				operator = newOperator;					
			}
		}
		
		info.setArithmeticOperator(operator);
		elements.add(info);
	}

	return (ArithmeticDisplayInfo[])elements.toArray(new ArithmeticDisplayInfo[0]);
  }

  /**
   * Get the next value for id, used when this class needs to have many inner classes.
   * @return String, the next id in the chain
   */
  protected String getNextId() {
	// Ids start at "1" and are unique within this controller only.
	return (new Integer(++nextId)).toString();
  }

  /**
   * Converts the arithmeticsInfo data to its AbstractOperands equivalent
   * @param arithmetics	arithemtic to convert
   * @return	AbstractOperands equivalent
   * @exception	PersonalizationException		thrown if any of the resources are not validly found
   */
  protected AbstractOperands convertArithmeticToOperands(
   	ArithmeticDisplayInfo[] arithmetics
  ) throws PersonalizationException {
  	if (Logger.isTraceEnabled(Logger.ENTRY) ) {
		Logger.traceEntry(this, "convertArithmeticToOperands", arithmetics);
	}

   	// convert the arithemtic and operands information to an expression
	Vector newExpression = convertArithmeticToExpression(arithmetics);

	// use the OperandsFactory to build the operands
	OperandsFactory builder = new OperandsFactory();
	AbstractOperands operands = builder.getOperandsFromExpression(newExpression);

	if (Logger.isTraceEnabled(Logger.EXIT) ) {
		Logger.traceExit(this, "convertArithemticsToOperands", operands);
	}

	return operands;
  }

  /**
   * Returns whether this classes bean model supports dynamic properties
   */
  protected boolean allowDynamicProperties() {
	return true;
  }

  
  protected void setSourceValue(IAttributeStatement value) {
  	this.value = value;
  }
  
  /**
   * Does nothing here; subclasses that allow arithmetic must override it for arithmetic dialogs to
   * have any effect.
   */
  protected void processArithmetic(ArithmeticDisplayInfo[] arithmetic) throws PersonalizationException {
  }
  
  protected void validateArithmetic(ArithmeticDisplayInfo[] arithmetic) throws PersonalizationException {
	boolean valid = true;

	// An empty array or a single element has no operator partner, so both are rejected.
	if (arithmetic == null || arithmetic.length <= 1) {
		valid = false;
	} else {
		// The last element must carry no operator, since nothing follows it; null or "none" are
		// both accepted as no operator.
		if (arithmetic[arithmetic.length - 1].getArithmeticOperator() != null &&
			!"none".equals(arithmetic[arithmetic.length - 1].getArithmeticOperator())) {
			valid = false;
		}
	}
	
	if (valid) {
		// Every element but the last must carry a real operator, so for three operands the
		// operators must read e.g. "add", "multiply", "none".
		for (int i = 0; i < arithmetic.length - 1; i++) {
			if (arithmetic[i].getArithmeticOperator() == null ||
				"none".equals(arithmetic[i].getArithmeticOperator())) {
				valid = false;
				break;
			}	
		}
	}		
	
	if (!valid) {
		throw new PersonalizationException(0, "ERR_RULE_ARITHMETIC" );
	}
  }

  /**
   * This will be called when context menu Delete Link or
   * Delete Return Link is clicked. The id will be passed in
   * so the delete can be performed appropriately.
   * @param id	String, the id of the link to delete
   */
  abstract public void deleteLink(String id);
 
  protected IAttributeStatement value;
  protected AbstractOperands operands;
  protected Rule rule;

  protected Vector expression;
  protected Map arithmeticOperationsMap;

}
