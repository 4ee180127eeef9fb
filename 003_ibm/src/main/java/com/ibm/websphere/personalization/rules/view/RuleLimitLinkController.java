package com.ibm.websphere.personalization.rules.view;

import com.ibm.wcm.resources.Cmcontext;
import com.ibm.wcm.utils.UIUtility;
import com.ibm.websphere.personalization.common.PersonalizationException;
import com.ibm.websphere.personalization.common.ResourceClassInfoManager;
import com.ibm.websphere.personalization.resources.model.IResourceClassInfo;
import com.ibm.websphere.personalization.rules.model.AbstractOperands;
import com.ibm.websphere.personalization.rules.model.IAttributeStatement;
import com.ibm.websphere.personalization.rules.model.LimitStatement;
import com.ibm.websphere.personalization.rules.model.Operands;
import com.ibm.websphere.personalization.rules.model.Rule;
import com.ibm.websphere.personalization.rules.model.StatementValue;

import java.util.Vector;

/**
 * Link controller for a rule's limit statement, which sets a number of items.
 */

public class RuleLimitLinkController extends AbstractValueLinkController implements IDeleteableLinkController {
	
    /**
     * The limit statement edited through this link; getTargetValue creates one if it is null.
     */
    protected LimitStatement limitStatement;

	/* constructor. Creates the Controller
	 * @param operands - the Operands that created this one
	 * @param statement - The Limit Statement model bean 
	 * @param value StatementValue that created this one
	 * @param rule - the Rule that created this one
	 * @param clone - clone of the Link calling this Controller
	 */
    public RuleLimitLinkController(Operands operands, LimitStatement statement, StatementValue value,
					 				Rule rule, LinkPhrase clone, Cmcontext context) {
		super(operands, value, rule, clone,context);
    	limitStatement = statement;
        
        //since we only allow one attribute value, don't allow them to set the single instance
        //or aggregation properties on the statementValue
        setQuantifiableSupported(false);
        setArithmeticSupported(false);
    }

	/* Deletes the implementation domain object from the Rules DomainModel 
	 * @param id String Link ID of the Link that called this controller
	 */
    public void deleteLink(String id) {
    	// Resets the statement instead of removing it, so the rule keeps a limit statement in its
    	// default state.
    	limitStatement.reset();
    }

	/* Gets the String that will be displayed to the user as the Link text
	 * @return String the text to which the Link is bound
	 */
    public String getDisplayString() {
		String displayNumberString;
		String statementValue = null;
    	// if the user has not touched this link, just say limit default
		if( limitStatement == null || !limitStatement.isValid()
				|| value == null){
			// An untouched or invalid statement shows the default limit text.
			return getLocalizedString("LIMIT_DEFAULT");
		}
		
		String displayWordString = "ITEMS";
		displayWordString = getLocalizedString(displayWordString);
		if(!value.isBeanPropertyValid() ){
			// the user is typing a number of items
			//get the value
			statementValue = (String)((StatementValue)value).getValue();
			// Worked values: "0" shows the default text, "1" uses the singular word, "5" shows "5"
			// with the plural word, and text that is not a number shows "0".
			if(!"".equals(statementValue)){
				try{
					int numItems = Integer.parseInt(statementValue);
					// Zero means no limit, so it shows the same text as an unset limit.
					if(numItems == 0)
						return getLocalizedString("LIMIT_DEFAULT");
					if(numItems == 1)
						displayWordString =	getLocalizedString("ITEM");
					displayNumberString = statementValue;
				}catch(java.lang.NumberFormatException e){
					displayNumberString = "0";
				}
			}else
				displayNumberString = getLocalizedString("LIMIT_DEFAULT");
		}else{
			//user is selecting a bean property (or a generic int attribute)
			String propertyName = value.getPropertyName();
			// Fixed properties are shown by their display name rather than the raw property name.
			if("fixed".equals(value.getPropertyType())){
				propertyName = getPropertyDisplayName(value.getBeanName(), value.getPropertyName());
			}
			displayNumberString = AbstractAttributeLinkController.getBeanDisplayString(value.getBeanName(), 
							propertyName, value.getPznContextId(),
							value.getPropertyType(), value.isCurrentInstance(), getLocale());	
		}
                // LIMIT_STATEMENT takes the number first and the item word second.
                return ((UIUtility) util).getString("LIMIT_STATEMENT", new Object[] { displayNumberString, displayWordString });		
    }

    public String[] getFilteredPropertyTypes(IResourceClassInfo info) {
    	// Returns an empty array, so no property types are filtered by this method.
    	return new String[0];
    }

	/*
	 * Returns the identifier the Rule Builder's Dialog builder uses for this controller's dialog<br/>
	 * These values can be found in the servlet initialization file.
	 * @return String
	 */
    public String getDialogWindowId() {
		return "limitDialog";
	}

	/* is this an Action Link?
	 * Overrides the super class
	 */
	protected boolean isAction() {
		return false;
	}

	/*
	 * Gets a list of property type java strings that will NOT be displayed
	 * as leaf nodes in the Resource Class navigation tree.
	 */
    public Vector getFilteredPropertyTypesJava() {
		return limitStatement.getFilteredPropertyTypesJava();
    }

	/*
	 * Gets the java property type of the limit value.
	 * @return String java.lang.Integer
     */
    public String getTargetPropertyTypeJava() {
    	//return Integer
        return "java.lang.Integer"; 
    }

	/**
	 * Builds a SourceAttribute object for the target Lefthand Operand
	 * @return IAttributeStatement - the Source Operand side of the rule
	 */
	public IAttributeStatement getSourceValue() {
		//create and return a StatementValue of type integer
		StatementValue statementValue = new StatementValue();
		statementValue.setPropertyTypeJava("java.lang.Integer");
		return statementValue;
	}

	/**
	 * Builds the target Lefthand Operands of the Rule
	 * @return AbstractOperands - The Lefthand operand side of the Rule
	 */	   
	public AbstractOperands getLeftOperands() {
		// create Operands for the Left Hand Side
		operands = new Operands();

		// add a statement value to the operand
		Vector leftOperands = new Vector(1);
		leftOperands.add(getSourceValue());
		operands.setOperands(leftOperands);

		return operands;
	}
	/**
	 * Builds the Statement that will be the target or Righthand side of the Rule
	 * @return IAttributeStatement - The target or right operand side of the Rule
	 */

	protected IAttributeStatement getTargetValue() {
		//the first time, create a limit statement value for the operands
        if(value == null){
	   		// Built only once; later calls return the same value, which is already attached to the
	   		// limit operands.
	   		value = new StatementValue();
			//now add StatementValue to Limit operands
			Vector operandsV = new Vector();
			operandsV.add(value);

			// The statement may be null when the controller was created with none, so one is
			// created here to hold the value.
			if(limitStatement == null)
				limitStatement = new LimitStatement();

			Operands limitOperands = null;
			
			limitOperands = limitStatement.getLimitOperand();
			// Existing limit operands are reused, but their operand list is replaced with this
			// single value.
			if(limitOperands == null){
				limitOperands = new Operands();
				limitStatement.setLimitOperand(limitOperands);
			}
			limitOperands.setOperands(operandsV);
        }
		return value;
	}
	
	protected IResourceClassInfo[] getResourceClassInfos() throws PersonalizationException {
 		// The arguments are passed through unchanged; their meaning is defined by
 		// ResourceClassInfoManager.
 		return ResourceClassInfoManager.getInstance().getAllCurrentResourceClassInfos(false, true, cmcontext);
    }

	/*
	 * Builds and returns a form bean to edit a LimitStatement<br/>
	 * A limit statement allows a user to alter one attribute of type Integer.  
	 * @return IFormBean
	 */
	public IFormBean getFormBean() {
		// The form accepts only integers, matching the Integer type returned by
		// getTargetPropertyTypeJava.
		IFormBean formBean = new DecimalNumberFormBean("java.lang.Integer"); 
		formBean.setPropertyTypeJava("java.lang.Integer");
		return formBean;
	}

    public boolean isValid(Object dialogBean)
            throws PersonalizationException {
    	
		ValueBean vBean = (ValueBean)dialogBean;
		boolean valid = super.isValid(vBean);
			
    	// Only typed values are range checked; a selected bean property passes on the superclass
    	// check alone.
    	if(valid && vBean.getSelectionType().equals("value")){
    		int count = ((Number)vBean.getValue()).intValue();
    		// A count below 1 throws instead of returning false, so the caller receives an error
    		// message rather than a silent failure.
    		if(count < 1){
	    		valid = false;
				throw new PersonalizationException(0, "ERR_CANNOT_CONVERT_STRING");
    		}
    	}
    	return valid;    	
    }

}
