/*
 * Holds one operand row of an arithmetic expression: either a literal integer operand or a bean
 * property reference, together with the operator that goes with it. Each instance takes a new id
 * from its controller when it is built. The display getters render the operand through
 * AbstractAttributeLinkController.getBeanDisplayString and the operator through the controller's
 * operations map. selectedIndex records which resource class the form picked.
 */
package com.ibm.websphere.personalization.rules.view;

import java.util.Map;

public class ArithmeticDisplayInfo {
	
	private static final String copyright = "Licensed Materials - Property of Sample Vendor\n" +
                                            "\n" +
      	                                    "5724-B88\n" +
      	                                    "\n" + 
      	                                    "© Copyright Sample Vendor  2001, 2002";
      	                                    
	

	public ArithmeticDisplayInfo(AbstractStatementLinkController controller){
		this.controller = controller;
		// The id comes from the controller's counter, so each row in the operand table can be told
		// apart by its "id" property.
		this.id = controller.getNextId();
	}
	
	public ArithmeticDisplayInfo(String beanName, String propertyName, 
							String pznContextId, String propertyType, 
							boolean currentInstance, AbstractStatementLinkController controller){	
		this.propertyName = propertyName;
		this.beanName = beanName;
		this.pznContextId = pznContextId;
		this.currentInstance = currentInstance;
		this.controller = controller;
		this.id = controller.getNextId();
		this.propertyType = propertyType;
	}
	
	public void setArithmeticOperator(String operator){
		this.operator = operator;
	}
	
	/**
	 * The literal wins only when the integer flag is set and a value is present. Otherwise, a bean
	 * and a property are both needed for the bean display string. Failing both, a single space is
	 * returned.
	 */
	public String getArithmeticOperandDisplay(){
		String display = " ";
		if (isInteger && integerOperand != null){
			display = integerOperand;
		} else if (beanName != null && propertyName != null){
			display = AbstractAttributeLinkController.getBeanDisplayString(beanName, propertyName, pznContextId, propertyType, currentInstance, controller.getLocale());
		}
		return display;
  }
  
  public String getArithmeticOperator(){
  	// A null or blank operator is stored as "none" and then returned. For example, "  " becomes
  	// "none".
  	if (operator == null || operator.trim().length() == 0){
  		operator = "none";
  	}
  	return operator;
  }
  
	public String getArithmeticOperatorDisplay(){
		Map map = controller.getArithmeticOperationsMap();
		String display = "";
		// Looks up the raw field, so a null operator or a key missing from the map gives "". Once
		// the getter above has normalised the field, "none" is what gets looked up.
		if (operator != null && map.containsKey(operator)){
		  display = (String)map.get(operator);
		}
		return display;
  }
  
  public void setIsInteger(boolean bool){
  	isInteger = bool;
  }
  
  public boolean getIsInteger(){
  	return isInteger;
  }
  
  public void setIntegerOperand(String operand){
  	integerOperand = operand;
  	// Setting a literal also resets the selected resource class index to "0".
  	selectedIndex="0";
  }
  
  public String getIntegerOperand(){
  	return integerOperand;
  }
  
  /**
   * Checks only the bean and property names, so a row with only an integer literal is not a valid
   * operand here.
   */
  protected boolean isValidOperand(){
  	boolean valid = (beanName != null) && (beanName.length() > 0);
  	valid = valid && (propertyName != null) && (propertyName.length() > 0);
  	return valid;
  }
   
  protected String getBeanName(){
  	return beanName;
  }
  
  protected String getPznContextId(){
  	return pznContextId;
  }
  
  protected boolean isCurrentInstance(){
  	return currentInstance;
  }
  
  public String getPropertyName(){
  	return propertyName;
  }
  
  protected String getPropertyType(){
  	return propertyType;
  }
  
  protected void setBeanName(String beanName) {
	this.beanName = beanName;
  }

  protected void setPznContextId(String pznContextId) {
	this.pznContextId = pznContextId;
  }

  protected void setCurrentInstance(boolean currentInstance) {
	this.currentInstance = currentInstance;
  }

  public void setPropertyName(String propertyName) {
	this.propertyName = propertyName;
  }

  protected void setPropertyType(String propertyType) {
	this.propertyType = propertyType;
  }

	/**
	 * Matches the "id" that ArithmeticTableHandler.getIdProperty uses to identify rows.
	 */
	protected static final String ID_PROPERTY = "id";
	public String getId(){
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}

	
	private boolean isInteger = false;
	private String integerOperand;
	private boolean currentInstance;
	private String beanName;
	private String propertyName;
	private String pznContextId;
	private String propertyType;
	private String operator;
	private AbstractStatementLinkController controller;
	private String id;

	public String getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(String selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Index, as a string, into the sorted class infos of the arithmetic bean.
	 * ArithmeticTableHandler.getArithmeticBean sets it.
	 */
	private String selectedIndex;

}
