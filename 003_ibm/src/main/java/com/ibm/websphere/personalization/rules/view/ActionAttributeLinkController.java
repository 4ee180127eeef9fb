package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.Logger;
import com.ibm.websphere.personalization.common.ClasspathManager;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.ActionCondition;
import com.ibm.websphere.personalization.rules.model.ActionOperands;
import com.ibm.websphere.personalization.rules.model.ActionRule;
import com.ibm.websphere.personalization.rules.model.ActionStatementGroup;
import com.ibm.websphere.personalization.rules.model.ActionTypeParams;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.IConditionStatement;
import com.ibm.websphere.personalization.rules.model.Resource;
import com.ibm.websphere.personalization.rules.model.ReturnContentActionParams;
import com.ibm.websphere.personalization.rules.model.RuleConditionGroup;
import com.ibm.websphere.personalization.rules.model.SelectActionParams;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The controller for the rule link between an action rule and a resource attribute.
 * These attributes are whatever attributes are supported by the resources that we
 * display. 
 */
public class ActionAttributeLinkController extends AbstractConditionLinkController 
											implements IDeleteableLinkController {

	private static final String copyright = 
		"Licensed Materials - Property of IBM\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright IBM Corp.  2001, 2002";

/**
 * Creates the controller for an existing attribute with a resource value.
 * Quantifiers are not supported on this link.
 */
public ActionAttributeLinkController(
	ActionStatementGroup group, 
	IConditionStatement condition,
	ActionOperands operands, 
	Resource value, 
	ActionRule rule, 
	LinkPhrase phrase, 
	Cmcontext cmcontext) 
{

	// Quantifiers are switched off after the superclass has finished, so the parent constructor
	// cannot turn them back on.
	super(group, condition, operands, value, rule, phrase, cmcontext);
	
	this.setQuantifiableSupported( false );
}

/**
 * Creates the controller without a resource value.
 * Quantifiers are not supported on this link.
 */
public ActionAttributeLinkController(
	ActionStatementGroup group, 
	IConditionStatement condition,
	ActionOperands operands, 
	ActionRule rule, 
	LinkPhrase phrase, 
	Cmcontext cmcontext) 
{
	super( group, condition, operands, rule, phrase, cmcontext );
	
	this.setQuantifiableSupported( false );
}

/**
 * Returns the key of the text shown while the link is empty.
 * @return String
 */
	protected String getEmptyDisplayKey() {
		return "ACTION_ATTRIBUTE";
	}

/**
 * Returns the window ID
 * @return String
 */
	public String getDialogWindowId() {
		return "attributeValueComboDialog";
	}

	/**
	 * If the validation fails, this method throws a PersonalizationException
	 * with the message key set.
	 *
	 * @param myObject The value bean passed back from the UI
	 * @return True for valid, throws exception for invalid
	 */
	public boolean isValid(Object myObject) 
		throws PersonalizationException 
	{
		ValueBean vBean = (ValueBean) myObject;
		ResourceAttributeBean bean = vBean.getSelectedResourceAttribute();
		if (vBean.getSelectionType().equals("resourceAttribute")) {
			if (bean.getSelectedIndexedElement() == null) {
				PersonalizationException pe = new PersonalizationException( 0, "specifyAttribute" );
				throw pe;
			}
		
			// Resrict out some attributes in the action link
			Object supported = ((PropertyDescriptor) ((IndentedElement) bean.getSelectedIndexedElement()).getValue()).getValue("isSupportedInWhereClause");
			// An attribute whose descriptor explicitly marks it false cannot appear in a where
			// clause; a missing flag means supported.
			if ((supported != null) && (Boolean.FALSE.equals((Boolean)supported) )) {
				// We should not have been able to select this, short circuit
				PersonalizationException pe = new PersonalizationException( 0, "ERR_INAVLID_ATTRIBUTE_SELECTION" );
				throw pe;
			}
			Vector statements = ((RuleConditionGroup) ((SelectActionParams)((ActionRule)rule).getAction()).getActionStatementGroup()).getIConditionStatements();
			boolean moreThanOneCondition = false;
			// The link counts as one of several when its own condition is absent from the group
			// but other statements exist; a null condition with one statement also counts.
			if ( ((super.condition == null) && (statements.size() >= 1)) ||
			     ((statements.size() >= 1) && (!statements.contains(super.condition))) )
			{
				// Other conditions exist besides the one of this link
				moreThanOneCondition = true;
			}
			// With other conditions present, choosing an attribute of a different resource type
			// would discard them, so the user is prompted first (code 1) instead of being refused
			// outright.
			if ((moreThanOneCondition) && (this.rule.getOutputType() != null) && 
					!this.rule.getOutputType().equals(bean.getSelectedResourceClassInfo().getResourceName())) 
			{
				PersonalizationException pe = new PersonalizationException( PersonalizationException.ERROR_CONFIRM, "PROMPT_CHANGE_RESOURCE_TYPE" );
				throw pe;
			}
		} else if (vBean.getSelectionType().equals("arithmetic")) {
			validateArithmetic(vBean.getArithmeticInfo());
		}
		return true;
	}
	/**
	 * Processes the value passed from the view.
	 *
	 * @param valueBean	The value passed from the view
	 */
	public void process(Object valueBean) 
		throws PersonalizationException
	{
		super.process( valueBean );
	}

	/**
	 * Process the selected attribute bean from the dialog.
	 *
	 * @param bean	The attribute value bean returned from the view.
	 */
	protected void processAttributeBean(
		ResourceAttributeBean bean, 
		IAttributeStatement targetResource )
		throws PersonalizationException
	{
		// A different resource type removes all other links
		if (!bean.getSelectedResourceClassInfo().getResourceName().equals(rule.getOutputType())) {
			Vector statements = ((RuleConditionGroup)((SelectActionParams)((ActionRule)rule).getAction()).getActionStatementGroup()).getIConditionStatements();
			// Switching resource type clears every condition in the action group, because
			// conditions on the old type would no longer match the output type.
			statements.removeAllElements();
			// We need to make sure that we add back the link that we were dealing with
			statements.add(super.condition);
			// Reset the ordering to handle any order groups
			if ((((SelectActionParams)((ActionRule)rule).getAction()).getOrderGroup()) != null) {
				((SelectActionParams)((ActionRule)rule).getAction()).getOrderGroup().reset();
			}
			String beanName = bean.getSelectedResourceClassInfo().getResourceName();
			if (beanName != null) {
				rule.setOutputType(beanName);
			}
		}
	
		// The output type must be set before the superclass processes the bean, since it reads the
		// rule's current state.
		super.processAttributeBean( bean, targetResource );
	
		// Tell the rule what collection we are dealing with.
		ActionTypeParams params = getActionTypeParams();
		params.setResourceCollection( bean.getSelectedResourceClassInfo().getResourceCollectionName() );
		
		// Tell the condition that it is no longer invalid.
		((ActionCondition) super.condition).resetInvalidValues();
	}
	
	/**
	 * Indicate that we do not put any value into a value bean.
	 *
	 * @param value	The value bean to populate.
	 */
	protected void processValue( ValueBean value )
		throws PersonalizationException
	{
		// This link never fills a value bean; any call here is refused.
		throw new PersonalizationException();
	}
	protected ActionTypeParams getActionTypeParams() {
		return (ActionTypeParams) rule.getRuleParams();
	}
	/**
	 * Creates the dialog bean for the UI.
	 *
	 * @return Object The dialog bean needed for the UI.
	 */
	public IRuleDialogBean createIRuleDialogBean() throws PersonalizationException {
		if (Logger.isTraceEnabled(Logger.ENTRY)) Logger.traceEntry( this, "createIRuleDialogBean" );
		ValueBean valueBean = (ValueBean) super.createIRuleDialogBean();
		// Arithmetic mode is preselected only when stored operands already hold arithmetic and the
		// bean supports it; "none" means a plain attribute.
		if (operands != null && !operands.getArithmetic().equals("none") && valueBean.isArithmeticSupported()) {
			valueBean.setSelectionType("arithmetic");
		}
		this.initializeValueBean( valueBean );
		this.initializeResourceAttributeBean( valueBean.getSelectedResourceAttribute() );
		initializeArithmetic(valueBean);
		return valueBean;
	}
/**
 * Returns the resource collection class infos followed by the user
 * resource collection class infos, which are marked as current.
 *
 * @return IResourceClassInfo[]
 */
protected IResourceClassInfo[] getArithmeticResourceClassInfos() 
	throws PersonalizationException 
{
	// The result holds collection infos first, then user infos; for example, 3 collection and 2
	// user infos give an array of 5, with user infos at indexes 3 and 4.
	IResourceClassInfo[] classInfos = ResourceClassInfoManager.getInstance().getResourceCollectionClassInfos(super.cmcontext);
	IResourceClassInfo[] userClassInfos = ResourceClassInfoManager.getInstance().getUserResourceCollectionClassInfos(super.cmcontext);
	// Create a new and bigger array
	IResourceClassInfo[] infos = new IResourceClassInfo[classInfos.length+userClassInfos.length];
	// We need to note that all of the user classInfos are for the current resource
	for (int i=0;i<userClassInfos.length; i++) {
		// User infos are flagged "current" in place, so the flag stays on the objects the manager
		// returned.
		userClassInfos[i].setMetadata("current", Boolean.TRUE);		
	}
	int nextposition = 0;
	// Populate our new array
	if (classInfos.length > 0) {
		System.arraycopy(classInfos, 0, infos, nextposition, classInfos.length);
		nextposition = classInfos.length;
	}
	if (userClassInfos.length > 0) {
		System.arraycopy(userClassInfos, 0, infos, nextposition, userClassInfos.length);
	}
	return infos;
}
/**
 * Returns the resource collection class infos.
 *
 * @return IResourceClassInfo[]
 */
protected IResourceClassInfo[] getResourceClassInfos() 
	throws PersonalizationException 
{
	IResourceClassInfo[] infos = ResourceClassInfoManager.getInstance().getResourceCollectionClassInfos(super.cmcontext);
	return infos;
}

/**
 * Removes the condition of this link from the action statement group.
 *
 * @param linkID java.lang.String The link ID to delete
 */
public void deleteLink(String linkID) 
{
	// Remove this condition from the action statement group
	SelectActionParams actionParams = (SelectActionParams) ((ActionRule)rule).getAction();
	ActionStatementGroup baseGroup = actionParams.getActionStatementGroup();
	// The condition is removed through the base group, which may sit above this link's group.
	super.group.removeStatement( baseGroup, (ActionCondition) super.condition );
	// Once no conditions remain, any ordering built on them is reset.
	if ( ((RuleConditionGroup)baseGroup).getIConditionStatements().isEmpty() ) 
	{
	    if ( ((ReturnContentActionParams)actionParams).getOrderGroup() != null ) {
	        ((ReturnContentActionParams)actionParams).getOrderGroup().reset();
	    }
	}
	
	// The base group only has one action (if any) and operator is no longer used
	if ( !super.group.hasMoreThanOneConditionStatement() ) {
		super.group.setOperation( "and" );
	}
}
/**
 * This gets the current operands object. If the operands are null,
 * create a new one of the right type.
 * @return operands
 */
protected AbstractOperands getLeftOperands() {
	// Creating fresh operands drops any old value, because a value belongs to the operands it was
	// made for.
	if ( super.operands == null ) {
		// We need to create a new ActionOperands object on the right
		super.operands = new ActionOperands();
		super.value = null;
		
		// Make sure condition is not null
		if ( (super.condition == null) || (!super.group.getIConditionStatements().contains( super.condition )) ) {
			super.condition = new ActionCondition();
			((ActionStatementGroup) super.group).getIConditionStatements().add( super.condition );
		}
		// Tell the condition that the operands class has changed
		((ActionCondition) super.condition).setActionOperands( (ActionOperands) super.operands );
		
	}
	return super.operands;
}

/**
 * This gets the current value object. If the value is null,
 * create a new Resource and set it as the only operand.
 * @return value
 */
protected IAttributeStatement getTargetValue() {
	// A new Resource becomes the single operand, with arithmetic set to "none"; it is returned but
	// not stored in the value field.
	if ( super.value == null ) {
		// We need to create a new Resource object on the right
		Resource value = new Resource();
		super.operands = getLeftOperands();
		Vector values = new Vector(1);
		values.add( value );
		super.operands.setArithmetic("none");
		((ActionOperands) super.operands).setOperands( values );
		return value;
	} else {
		return (Resource) super.value;
	}
}
protected void processArithmetic(ArithmeticDisplayInfo[] arithmetics) throws PersonalizationException {
	AbstractOperands operands = convertArithmeticToOperands(arithmetics);
	// Only arithmetic that converts to action operands is accepted for an action condition.
	if (!(operands instanceof ActionOperands)) {
		PersonalizationException pe = new PersonalizationException(0, "ERR_ACTION_ARITHMETIC");
		throw pe;
	} else {
		Vector conditions = super.group.getIConditionStatements();
		if ( (super.condition == null) || (!conditions.contains(super.condition)) ) {
			super.condition = new ActionCondition();
			conditions.add(super.condition);
		}
		((ActionCondition) super.condition).setActionOperands((ActionOperands) operands);
	}
	String outputType = null;
	String collection = null;
	// The first term that is neither an integer nor the current instance sets the output type;
	// later resource terms are ignored.
	for (int i = 0; i < arithmetics.length; i++) {
		if (!arithmetics[i].getIsInteger() && !arithmetics[i].isCurrentInstance()) {
			// Get the resource collection and the output type
			outputType = arithmetics[i].getBeanName();
			break;
		}		
	}
	IResourceClassInfo[] classInfos = this.getResourceClassInfos();
	// The collection name comes from the first class info whose resource name matches; if none
	// match, the collection is left unchanged.
	if (outputType != null && !"".equals(outputType)) {
		for (int i = 0 ; i < classInfos.length; i++) {
			if (outputType.equals(classInfos[i].getResourceName())) {
				collection = classInfos[i].getResourceCollectionName();
				break;
			}
		}
	}

	// As with an attribute selection, a new output type clears the other conditions and resets
	// ordering.
	if (outputType != null && !("".equals(outputType)) && !outputType.equals(rule.getOutputType())) {
		Vector statements = ((RuleConditionGroup)((SelectActionParams)((ActionRule)rule).getAction()).getActionStatementGroup()).getIConditionStatements();
		statements.removeAllElements();
		// We need to make sure that we add back the link that we were dealing with
		statements.add(super.condition);
		// Reset the ordering to handle any order groups
		if ((((SelectActionParams)((ActionRule)rule).getAction()).getOrderGroup()) != null) {
			((SelectActionParams)((ActionRule)rule).getAction()).getOrderGroup().reset();
		}
		rule.setOutputType(outputType);
	}

	if (collection != null && !(("".equals(collection)))) {
		// Tell the rule what collection we are dealing with.
		ActionTypeParams params = getActionTypeParams();
		params.setResourceCollection(collection);
	}
}
	/**
	 * Returns the property descriptors of the class info, after checking that
	 * its resource class can be loaded by the project class loader.
	 */
	public PropertyDescriptor[] getFilteredPropertyDescriptors( IResourceClassInfo classInfo ) 
		throws PersonalizationException 
	{
		// A null class info gives an empty array rather than null.
		PropertyDescriptor[] descriptors = new PropertyDescriptor[0];
		if (classInfo != null) {
			try {
				// The class is only loaded, not initialized, to confirm the project class loader
				// can see it before its descriptors are used.
				Class.forName(classInfo.getResourceName(), false, ClasspathManager.getInstance().getProjectClassLoader(super.cmcontext));
				descriptors = classInfo.getPropertyDescriptors();
			} catch (ClassNotFoundException cfne) {
				PersonalizationException pe = new PersonalizationException();
				pe.setCause(cfne);
				throw pe;
			}
		}
		return descriptors;
	}
protected void addValidElements(ArrayList indentedElementsList, IndentedElement element) {
	// Attributes not supported in a where clause are not selectable
	Object supported = ((PropertyDescriptor) element.getValue()).getValue("isSupportedInWhereClause");
	if ((supported != null) && (((Boolean)supported).equals(Boolean.FALSE))) {
		// An unsupported attribute stays visible but inactive only when it can expand to nested
		// attributes; otherwise it is left out.
		if (element.isExpandable()) {
			// We need to show nested property descriptors, but this one should not be selectable
			element.setActive(false);
			indentedElementsList.add(element);
		}
		// don't add, because it cannot be expanded
	} else {
		indentedElementsList.add(element);
	}
}
protected String getDefaultBeanName() {
	String beanName = null;
	// An empty output type is treated the same as none, so callers get null.
	if (this.rule.getOutputType() != null && !("".equals(this.rule.getOutputType()))) {
		beanName = this.rule.getOutputType();
	}
	return beanName;
}
protected void validateArithmetic(ArithmeticDisplayInfo[] info) throws PersonalizationException {
	super.validateArithmetic(info);
	boolean containsResource = false;
	String outputType = "";
	for (int i = 0; i < info.length; i++) {
		if (!info[i].getIsInteger() && !info[i].isCurrentInstance()) {
			containsResource = true;
			outputType = info[i].getBeanName();
			break;
		}		
	}
	// Action arithmetic must reference at least one resource attribute other than the current
	// instance.
	if (!containsResource) {
		throw new PersonalizationException(0, "ERR_ACTION_ARITHMETIC", new String[] {  });
	}
	Vector statements = ((RuleConditionGroup)((SelectActionParams)((ActionRule)rule).getAction()).getActionStatementGroup()).getIConditionStatements();
	boolean moreThanOneCondition = false;
	if ( ((super.condition == null) && (statements.size() >= 1)) ||
	     ((statements.size() >= 1) && (!statements.contains(super.condition))) )
	{
		// Other conditions exist besides the one of this link
		moreThanOneCondition = true;
	}
	// An empty output type will differ from any set rule output type, so the prompt appears
	// whenever other conditions exist.
	if ((moreThanOneCondition) && (this.rule.getOutputType() != null) && 
		!this.rule.getOutputType().equals(outputType)) 
	{
		PersonalizationException pe = new PersonalizationException( PersonalizationException.ERROR_CONFIRM, "PROMPT_CHANGE_RESOURCE_TYPE" );
		throw pe;
	}
}

}
