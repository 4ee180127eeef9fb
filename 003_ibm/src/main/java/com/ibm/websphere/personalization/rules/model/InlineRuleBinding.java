/*
 * Holds one inline rule binding: a source bean and property, an Operation, and a Vector of
 * Operands for the operation's right-hand side. initializeFromDOM fills these from the element's
 * "operands" and "operation" children, and generateContentsToDOM writes the operation and then the
 * operands back out. getOperation and getOperands create default objects on first use, so reading
 * them can change what hasData reports. A flag set on parse or reset keeps isEmpty false once an
 * operation has been touched. isValid and resetInvalidValues check the operands against the source
 * property's Java type and the chosen operation.
 */
package com.ibm.websphere.personalization.rules.model;

import com.ibm.wcm.utils.Logger;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;

public class InlineRuleBinding extends AbstractRuleBinding{
    private final static String copyright="Licensed Materials - Property of IBM\n\n"+
    		"5724-B88\n\n"+
    		"\u00a9 Copyright IBM Corp.  2001, 2002";
	/**
	 * Java type name of the source property; getTargetPropertyTypeJava and
	 * getFilteredPropertyTypesJava derive the operand types from it.
	 */
	protected String sourcePropertyTypeJava;
	protected String sourcePropertyType;
	/**
	 * Set to true by initializeFromDOM when it meets an "operation" element and by reset; nothing
	 * here sets it back to false.
	 */
	protected boolean bOperationHasBeenSet = false;
	protected  Operation operation ;
	/**
	 * Operands objects in document order; null until getOperands, setOperands or initializeFromDOM
	 * supplies a Vector.
	 */
	protected Vector operands;
	protected String sourcePropertyName;
	protected String sourceBeanName;

public InlineRuleBinding() {
	super();
}
public InlineRuleBinding(String newTagName) {
	setTagName(newTagName);
}
/**
 * An operands Vector counts as data only when it is non-empty; the operation-set flag is not
 * consulted here.
 */
public boolean hasData()
{
	if(Logger.isTraceEnabled(Logger.ENTRY))
			Logger.traceEntry(this,"hasData");
	boolean hasData = sourceBeanName!=null || sourcePropertyName!=null|| (operands!=null &&!operands.isEmpty())
		|| operation!=null || sourcePropertyType != null||sourcePropertyTypeJava!=null;
	if(Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(this,"hasData",new Boolean(hasData));
	return hasData;
}
/**
 * Reads the operation field directly, so an operation must already be present. Only the first N
 * operands are written, where N is the operation's right-operand count: with three operands and N
 * = 1, only the first is emitted, and the Vector must hold at least N.
 */
public void generateContentsToDOM(Element parent){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"generateContentsToDOM");
	((RuleArtifact)operation).generateToDOMParent(parent);
	if(operands!=null)
		for (int i = 0; i < operation.getNumberOfRightOperands(); i++) 
			((RuleArtifact)operands.elementAt(i)).generateToDOMParent(parent);
	// Base-class content is appended after the operation and operands.
	super.generateContentsToDOM(parent);
}
public String getDefaultTagName() {
	return "inlineBinding";
}
/**
 * Creates an Operation with its default operator on first call, so after this the operation is
 * non-null and hasData returns true.
 */
public Operation getOperation(){
	if(operation == null){
		operation = new Operation();
		operation.setOperation(operation.getDefaultOperation());
	}
	return operation;
}
public String getSourceBeanName(){return sourceBeanName;}
public String getSourcePropertyName(){return sourcePropertyName;}
public String getSourcePropertyType(){return sourcePropertyType;}
public String getSourcePropertyTypeJava(){return sourcePropertyTypeJava;}
/**
 * Derives the value type from the operator. Source "java.lang.String" with "includedIn" gives
 * "java.lang.String[]". With "includes", "java.lang.String[]" gives "java.lang.String", while a
 * non-array type such as "java.lang.Integer" gives "java.lang.String". Any other operator returns
 * the source type unchanged.
 */
public String getTargetPropertyTypeJava(){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"getTargetPropertyTypeJava");
	String op = getOperation().getOperation();
	String propTypeJava = getSourcePropertyTypeJava();
	String targetPropTypeJava = propTypeJava;
	if(op.equals("includedIn"))
		targetPropTypeJava =propTypeJava+"[]";
	else if(op.equals("includesAny"))
			targetPropTypeJava = propTypeJava; 
	else if(op.equals("includes")){
			targetPropTypeJava = 
				propTypeJava.endsWith("[]")?
						targetPropTypeJava = propTypeJava.substring(0, propTypeJava.length()-2):
						"java.lang.String";
	}
	if(Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(this,"getTargetPropertyTypeJava",targetPropTypeJava);
	
	return targetPropTypeJava;
	
}

/**
 * @return operands
 which are Vector of operand
 */
public Vector getOperands(){
	if(operands==null)
		operands = new Vector();
	return operands;
}
public boolean hasOperationBeenSet(){
	return bOperationHasBeenSet ;
}
/**
 * Replaces operands with a fresh Vector but keeps any earlier operation when no "operation" child
 * exists. Every child node is cast to Element, so the element is expected to hold only element
 * children. When there are several "operation" children, the last one read wins.
 */
public void initializeFromDOM(Element selfElement){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"initializeFromDOM");
	super.initializeFromDOM(selfElement);
	operands = new Vector();
	Element element = (Element)selfElement.getFirstChild();
	while(element!=null){ 
		if(element.getTagName().equals("operands")){
			Operands op = new Operands();
			op.initializeFromDOM(element);
			operands.add(op);
		}
		else if(element.getTagName().equals("operation")){
			// The flag is set before parsing, so even an empty operation element makes isEmpty
			// return false.
			operationHasBeenSet();
			operation = new Operation();
			operation.initializeFromDOM(element);
		}
		element = (Element)element.getNextSibling();
	}
		
}
/**
 * Empty only when the base part is empty and no operation has been marked as set.
 */
public boolean isEmpty(){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"isEmpty");
	boolean empty = super.isEmpty() && !hasOperationBeenSet();
	if(Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(this,"isEmpty",new Boolean(empty));
	return empty;
}
public boolean isInline(){
	return true ;
}
/**
 * An empty binding counts as valid. Otherwise the base must be valid, an operation must exist, and
 * for N > 0 right operands there must be at least N operands, of which only the first N are
 * checked. With N = 2 and an invalid third operand, the result is still true.
 */
public boolean isValid(){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"isValid");
	if(isEmpty())
		return true;
	boolean v = super.isValid();
	v = v && operation!=null;
	if(v && operation.getNumberOfRightOperands()>0){
		v = v && (operands!=null && operands.size()>=operation.getNumberOfRightOperands());
		for (int i = 0; v && i < operation.getNumberOfRightOperands(); i++) 
			v = v && ((RuleArtifact)operands.get(i)).isValid();
	}
	if(Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(this,"isValid",new Boolean(v));
	return v;
}
public void operationHasBeenSet(){
	bOperationHasBeenSet = true ;
}
/**
 * Drops the operands and the operation but marks the operation as set, so the binding stays
 * non-empty. The source type fields keep their current values, and the next getOperation or
 * getOperands call creates fresh defaults.
 */
public void reset(){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"reset");
	setOperands(null);
	setOperation(null);
	setSourcePropertyType(sourcePropertyType);
	setSourcePropertyTypeJava(sourcePropertyTypeJava);  
	operationHasBeenSet(); 
}
public void resetInvalidValues(){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"resetInvalidValues");
	// Runs only on a valid binding. It removes each operand whose Java type, taken from the
	// operand or inferred from its value, is not among the types allowed for the source type and
	// operator.
	if(isValid()){
		String leftPTypeJava = getSourcePropertyTypeJava();
		Enumeration enumeration = ((Vector)getOperands().clone()).elements();
		Operands val = null;
		while(enumeration.hasMoreElements()){
			val = (Operands)enumeration.nextElement();
			String valPTypeJava = val.getPropertyTypeJava();
			// Look at the value of operands and that of property type java.
			if((valPTypeJava==null || valPTypeJava.equals("")) && isValidValueForType(leftPTypeJava, val.getOperands()))
				// Strip the leading "[L" and the trailing character of an object array type name
				if(leftPTypeJava.startsWith("[L"))
					valPTypeJava = valPTypeJava.substring(2,valPTypeJava.length()-1);
				// Collection types are treated as holding strings.
				else if(leftPTypeJava.equals("java.util.Vector") || leftPTypeJava.equals("java.util.Enumeration") )
					valPTypeJava = String.class.getName();
				else valPTypeJava = leftPTypeJava;
			// The Enumeration walks a copy, so removing from the Vector skips no element.
			if(!doTypesMatch(getFilteredPropertyTypesJava(), valPTypeJava))
				operands.remove(val);
		}
	}
}
public void setOperation(Operation newOperation){
	operation = newOperation;
}
public void setSourceBeanName(String newSourceBeanName){
	sourceBeanName = newSourceBeanName;
}
public void setSourcePropertyName(String newSourcePropertyName){
	sourcePropertyName = newSourcePropertyName;
}

public void setSourcePropertyType(String sourcePropertyType){
	this.sourcePropertyType = sourcePropertyType;
}
public void setSourcePropertyTypeJava(String sourcePropTypeJava){
	sourcePropertyTypeJava  = sourcePropTypeJava;
}
/**
 * @param values
 which are Vector of operand
 */
public void setOperands(Vector values){
	 operands = values;
}
/**
 * True only for the "includes" operator; a default operation is created if none exists.
 */
public boolean shouldTargetValuesAlsoMatchLists(){
	return "includes".equals(getOperation().getOperation());
}
public boolean shouldTargetValuesMatchAllNumbers(){
	return true ;
}
/**
 * The allowed types come from AbstractCondition and depend on both the source Java type and the
 * operator name.
 */
public Vector getFilteredPropertyTypesJava(){
	if(Logger.isTraceEnabled(Logger.ENTRY))
		Logger.traceEntry(this,"getFilteredPropertyTypesJava");
	Vector filteredPropertyTypesJava = AbstractCondition.getFilteredPropertyTypesJava(getSourcePropertyTypeJava(), getOperation().getOperation());
	if(Logger.isTraceEnabled(Logger.EXIT))
		Logger.traceExit(this,"getFilteredPropertyTypesJava",filteredPropertyTypesJava);
	return filteredPropertyTypesJava ;
}
/**
 * A value is valid when the class named by leftPTypeJava has a single-String constructor that
 * accepts the first value's string. For example, "java.lang.Integer" with "42" is valid and with
 * "abc" is not. A nested Operands is checked through its own first value. An empty Vector, an
 * unknown class, a missing constructor or any other element type all end in the catch and give
 * false.
 */
public  boolean isValidValueForType(String leftPTypeJava, Vector values){
	boolean isValid  = false ;
	try{
		String value = ""; 
		if(values.get(0) instanceof StatementValue){
			value = ((StatementValue)values.get(0)).getValueString();
			// value.getClass() is String, so this looks up the one-String constructor.
			Constructor constructor = Class.forName(leftPTypeJava).getConstructor(new Class[]{value.getClass()});
			constructor.newInstance(new String[]{value});
			isValid = true;
		}else if(values.get(0) instanceof Operands)
			isValid = isValidValueForType(leftPTypeJava,((Operands)values.get(0)).getOperands());
		else
			throw new Exception();
	}catch(Exception ex){
	// Mostly invalid number formatting for the various number classes
		isValid = false;
	}
	return isValid;
}

}
