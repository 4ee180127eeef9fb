/*
 * Carries out the update actions of a personalization rule: it reads an XML action element, takes
 * each condition's current value, combines it with operands through a named operation and writes
 * the result back. evaluateXML passes the rule's first child to evaluateUpdateXML. That method
 * stores the action's resourceCollection attribute in a field and passes each
 * updateActionCondition child to evaluateUpdateCondition. evaluateUpdateCondition gathers the
 * target's description, its current value and the converted operands, then calls
 * performUpdateOperation. setUpdateAttribute then routes the result to a bean setter, a request or
 * session attribute, or a category or action log. Text, collection-like and numeric values each
 * have their own operations, and numbers are computed as BigDecimal and converted back to the
 * current value's type.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.ejs.ras.TraceElement;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceCollection;
import com.ibm.servlet.personalization.resources.hierarchy.ResourceHierarchyNameSpace;
import com.ibm.wcp.analysis.beans.Action;
import com.ibm.wcp.analysis.beans.Category;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;
import com.ibm.websphere.personalization.resources.ResourceManager;
import com.ibm.websphere.personalization.resources.ResourceManager3;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PznXMLUpdateInterpreter extends PznXMLInterpreter
{
    
    /**
     * Collection name read from the action element by evaluateUpdateXML. evaluateUpdateCondition
     * copies it onto each value element and passes it to setUpdateAttribute, so it must be set on
     * this instance before any condition is evaluated.
     */
    private String resourceCollection;
    
    /**
     * Class objects for the targets that convertValueToParameterType recognises. Each starts null,
     * is loaded by loadClass the first time it is compared, and is reused after that.
     */
    static private Class vectorClass;
    static private Class sqlDateClass;
    static private Class utilDateClass;
    static private Class sqlTimeClass;
    static private Class sqlTimestampClass;
    static private Class booleanClass;
    static private Class stringClass;
    static private Class integerClass;
    static private Class longClass;
    static private Class shortClass;
    static private Class bigIntegerClass;
    static private Class floatClass;
    static private Class doubleClass;
    static private Class bigDecimalClass;
    
    /*
     * Evaluates the update action held by the rule element
     * @param persContext  The personalization context.
     * @param params       Parameter Objects for user (PersonalizationService.executeRules).
     * @param attrValues   Hashtable of replaceable values for dynamics rules.
     * @return Object[]    Always null
     */
    public Object[] evaluateXML(RequestContext persContext,Object[] params,Map attrValues)
    throws PersonalizationException
    { 

        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.evaluateXML()");
        
        
        //Evaluate the update parameters held by the first child of the rule
        Element updateParamNode = (Element) super.ruleElement.getFirstChild();
        // The rule element's first child must be the update action element. Its tag is not
        // checked, and a first child that is not an Element fails the cast.
        evaluateUpdateXML(updateParamNode, attrValues, persContext);
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.evaluateXML()");
        
        // Updates take effect through the context and the attrValues map, so nothing is returned.
        return null;
        
    }
    
    //entry point for update action
    public void evaluateUpdateXML(Element updateActionParams, Map attrValues, RequestContext persContext)
    throws PersonalizationException
    {
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.evaluateUpdateXML");
        
        try {
            
            Element node = null;
            Node nodeRow = null;
            
            // Kept in the field rather than passed down, because evaluateUpdateCondition reads it
            // for every condition of this action.
            this.resourceCollection = updateActionParams.getAttribute("resourceCollection");
            
            nodeRow = updateActionParams.getFirstChild();
            // Every child must be an Element: a text node, such as whitespace between tags, fails
            // the cast, and the ClassCastException goes to handleException like any other error.
            // Children with other tag names are skipped.
            while ( nodeRow != null )
            {                
                
                if ( ( (Element) nodeRow).getTagName().equals ("updateActionCondition") )
                {
                    
                    node = (Element) nodeRow;
                    evaluateUpdateCondition(node, attrValues, persContext);
                    
                }
                nodeRow = nodeRow.getNextSibling();
                
            }
            
        } catch (Throwable e) {
            // The loop is left at the first failure, so later conditions of the same action are
            // not evaluated.
            handleException(e, "PznXMLUpdateInterpreter.evaluateUpdateXML : Exception evaluating update xml ", persContext);
        }
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.evaluateUpdateXML");
        
    }
    
    
    /*
     * @param updateCondition  Element referring to the update condition in the XML Dom Tree.
     * @param attrValues       Hashtable of replaceable values for dynamics rules.
     * @param persContext      The personalization context
     */
    public void evaluateUpdateCondition(Element updateCondition, Map attrValues, RequestContext persContext)
    throws PersonalizationException
    {    
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.evaluateUpdateCondition");
        
        Node conditionNode =null;
        Object value = null;
        Object leftSide = null;
        String operation = null;
        Object rightSide = null;
        
        String beanName = null;
        String propertyName = null;
        String propertyType = null;
        String propertyTypeJava = null;
        String pznContextId = null;
        
        //Loop through the child nodes, executing the operation associated with
        //each node
        conditionNode = updateCondition.getFirstChild();
        // Children are read in document order, and each kind overwrites the one read before it, so
        // the last value, updateOperation or operands element wins. The value element should come
        // before operands, because the operands' target class comes from leftSide once it is set.
        while ( conditionNode != null )
        {
            if ( ( (Element) conditionNode).getTagName().equals ("value") )
            {
                
                //Retrieve the value to changed
                beanName = ((Element)conditionNode).getAttribute("beanName");
                // These attributes describe where the result is written, and they are kept for
                // setUpdateAttribute after the loop.
                propertyName = ((Element)conditionNode).getAttribute("propertyName");
                propertyType = ((Element)conditionNode).getAttribute("propertyType");
                propertyTypeJava = ((Element)conditionNode).getAttribute("propertyTypeJava");
                pznContextId = ((Element)conditionNode).getAttribute("pznContextId");
                
                ( (Element) conditionNode).setAttribute("resourceCollection", this.resourceCollection);
                // handleValue reads the target's current value. The element now also carries the
                // action's collection name, which was copied onto it just before this call.
                leftSide = handleValue( (Element) conditionNode, attrValues, persContext);
                
            }            
            else if ( ( (Element) conditionNode).getTagName().equals ("updateOperation") )
            {
                
                // Only the name is kept here; performUpdateOperation maps it to a perform method
                // after all children have been read.
                operation = ( (Element) conditionNode).getAttribute("operation");
                
            }
            else if ( ( (Element) conditionNode).getTagName().equals ("operands") )
            {
                //Evaluate the operands
                if (leftSide == null)
                {
                    // With no current value there is no class to copy, so the operands are
                    // converted to the class named by propertyTypeJava. A missing or unknown name
                    // makes Class.forName fail, and the error goes to handleException.
                    try
                    {
                        rightSide = handleOperands((Element)conditionNode,
                                Class.forName(propertyTypeJava),attrValues,
                                persContext);					
                    } catch (Throwable t) {
                        handleException(t,"Could not find class for " + 
                                propertyTypeJava,persContext);
                    }
                }
                else
                {
                    // The operands take the class of the current value. For example, an Integer
                    // current value paired with operand text 3.9 yields the operand Integer 3,
                    // because convertValueToParameterType drops everything from the last dot.
                    rightSide = handleOperands((Element)conditionNode,
                            leftSide.getClass(),attrValues,persContext);
                    
                }
                
            }
            conditionNode = conditionNode.getNextSibling();
            
        }
        
        //Execute the operation against the content
        value = performUpdateOperation(leftSide,operation, rightSide,persContext);
        
        // The result is written even when it is null. For a session target that removes the
        // attribute, and for a request target it writes nothing.
        setUpdateAttribute(beanName, propertyName, propertyType, propertyTypeJava, 
				resourceCollection, pznContextId, value,attrValues,persContext);
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.evaluateUpdateCondition");
        
    }
    
    /** 
     * Extracts the operands for the supplied <condition> node
     * and converts them to the correct class type
     */
    protected Object handleOperands(Element operandsElement, Class convertToClass,
            Map attrValues, RequestContext persContext)
            throws PersonalizationException
            {				
        // The base class evaluates the operands element, and the result is then converted to
        // convertToClass. A failed conversion leaves the result as the base class returned it.
        Object operandsValue = 
            super.handleOperands(operandsElement,attrValues,persContext);        
        return convertValueToParameterType(operandsValue,convertToClass,
                persContext);
            }
    
    /**
     * Execute the update operation on the supplied value with the 
     * supplied operand
     */
    protected Object performUpdateOperation(Object updateValue, String operation, Object value, RequestContext persContext)
    throws PersonalizationException 
    {
        
        if (tc.isEntryEnabled())
            Tr.entry( tc, "PznXMLUpdateInterpreter.performUpdateOperation : " + updateValue + " " + operation + " " + value);
        
        Object updatedValue = null; 
        
        try{
            // A null operation fails here with a NullPointerException, which goes to
            // handleException. The names are compared case-sensitively, and an unrecognised name
            // matches no branch and leaves updatedValue null.
            if (operation.equals("append"))
                updatedValue = performAppend(updateValue, value,persContext);
            else if (operation.equals("setTo"))
                updatedValue = performSetTo(value);
            else if (operation.equals("prepend"))
                updatedValue = performPrepend(updateValue, value,persContext);
            else if (operation.equals("remove"))
                updatedValue = performRemove(updateValue, value,persContext);
            else if (operation.equals("removeAll"))
                updatedValue = performRemoveAll(updateValue,persContext);
            else if (operation.equals("incrementBy"))
                updatedValue = performIncrementBy(updateValue, value,persContext);
            else if (operation.equals("decrementBy"))
                updatedValue = performDecrementBy(updateValue, value,persContext);
            else if (operation.equals("multiplyBy"))
                updatedValue = performMultiplyBy(updateValue, value,persContext);
            else if (operation.equals("divideBy"))
                updatedValue = performDivideBy(updateValue, value,persContext);
            
        } catch (Throwable e) {
            handleException(e, "Error Updating resource", persContext);
        }
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.performUpdateOperation : update completed");
        
        return updatedValue;
        
    }
    
    /**
     * The current value is not consulted; the converted operands become the new value as they are.
     */
    protected Object performSetTo(Object value) throws PersonalizationException 
    {
        
        if (tc.isEntryEnabled()){
            Tr.entry(tc, "PznXMLUpdateInterpreter.performSetTo");
            
            Tr.exit(tc, "PznXMLUpdateInterpreter.performSetTo : " + value);
        }
        
        return value;
        
    }
    
    /**
     * Puts the operand value in front of the current value. The text form is chosen by the current
     * value's type: operand x with current value abc gives xabc. Other values are merged as
     * collections, with the operand's elements first.
     */
    protected Object performPrepend(Object valueToPrepend, Object value, RequestContext persContext)
    throws PersonalizationException 
    {
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.performPrepend");
        
        String stringValue = null;
        Collection attrList = null;
        Collection adjustmentList = null;
        
        try {
            
            //If a string value, do a string prepend
            if (valueToPrepend instanceof String){ 
                
                if (tc.isDebugEnabled())
                    Tr.debug(tc, "Prepending " + value + " to " + valueToPrepend); 
                
                // The cast needs a String operand, or null, which the concatenation turns into the
                // text null.
                stringValue = (String)value;
                value = stringValue + valueToPrepend;
                
            } else { 
                
                //Get the list of attributes and values to add/remove to the existing list
                //of attribute values
                attrList = convertToCollection(valueToPrepend, false);
                // The current value must already be an array, Collection or Enumeration, while a
                // single operand is wrapped in a list. With current [b, c] and operand a, the
                // merged list is [a, b, c].
                adjustmentList = convertToCollection(value, true);
                
                // When the operand was itself a Collection, convertToCollection returns that same
                // object, so the merge adds into it and it becomes the result.
                adjustmentList.addAll(attrList);
                attrList = adjustmentList;
                
                // The result keeps the current value's container kind. Any array comes back as an
                // Object[], an Enumeration comes back as a fresh Enumeration over a Vector copy,
                // and anything else comes back as the merged Collection.
                if (valueToPrepend.getClass().isArray())
                    value = attrList.toArray();
                else if (valueToPrepend instanceof Enumeration) { 
                    Vector attrVector = new Vector(adjustmentList);
                    value = attrVector.elements();
                } else
                    value = adjustmentList;
                
            } 
            
        } catch (Throwable e) {
            handleException(e, getString("ProcessingError", "An error occurred processing a command in a rule")
            + " PznXMLUpdateInterpreter.performPrepend" + "(" + super.ruleName + "):", persContext);
        }    
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.performPrepend : prepend completed");
        
        return value;
        
    }
    
    /**
     * Puts the operand value after the current value. Here the text form is chosen by the current
     * value's type: current abc and operand x give abcx. Otherwise both are merged as collections,
     * with the current elements first.
     */
    protected Object performAppend(Object valueToAppend, Object value, RequestContext persContext)
    throws PersonalizationException 
    {
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.performAppend");
        
        String stringValue = null;
        Collection attrList = null;
        Collection adjustmentList = null;
        
        try {
            
            //If a string attribute, do a string append
            if (valueToAppend instanceof String){
                
                if (tc.isDebugEnabled())
                    Tr.debug(tc, "Appending " + value + " to " + valueToAppend);                
                
                // The cast needs a String operand, or null, which the concatenation turns into the
                // text null. Any other operand type throws ClassCastException, which goes to
                // handleException.
                stringValue = (String)value;
                value = valueToAppend + stringValue;
                
            } else {                  
                
                //Get the list of attributes and values to add/remove to the existing list
                //of attribute values
                attrList = convertToCollection(valueToAppend, false);
                // A Collection current value comes back from convertToCollection as the same
                // object, so addAll grows it in place: current [a, b] plus operand c leaves [a, b,
                // c] in that object.
                adjustmentList = convertToCollection(value, true);
                
                attrList.addAll(adjustmentList);
                
                // The result mirrors the current value's container kind, as in performPrepend.
                if (valueToAppend.getClass().isArray())
                    value = attrList.toArray();
                else if (valueToAppend instanceof Enumeration){ 
                    Vector attrVector = new Vector(attrList);
                    value = attrVector.elements();
                } else
                    value = attrList;
                
            } 
            
        } catch (Throwable e) {
            handleException(e, getString("ProcessingError", "An error occurred processing a command in a rule")
            + " PznXMLUpdateInterpreter.performAppend" + "(" + super.ruleName + "):", persContext);
        }    
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.performAppend : append completed");
        
        return value;
        
    }
    
    /**
     * Removes all occurrences of the supplied value(s) from the
     * valueToRemove object, which must be a collection, array or enumeration
     */
    protected Object performRemove(Object valueToRemove, Object value, RequestContext persContext)
    throws PersonalizationException 
    {
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.performRemove");
        
        // These strings are used only for debug output and are filled only when debug tracing is
        // on.
        String attrListString = "{ ";
        String adjustmentListString = "{ ";
        Collection adjustmentList = null;
        Object attrListArray[] = null;
        Object adjustmentListArray[] = null;
        Collection attrList = null;
        
        try {
            
            //Get the list of attributes and values to add/remove to the existing list
            //of attribute values
            attrList = convertToCollection(valueToRemove, false);
            // Each operand element is removed wherever it occurs, matched by equals: current [a,
            // b, a, c] with operand a gives [b, c]. A current value that is not an array,
            // Collection or Enumeration makes convertToCollection throw.
            adjustmentList = convertToCollection(value, true);
            
            if (tc.isDebugEnabled()){ 
                
                attrListArray = attrList.toArray();
                for (int i=0; i<attrListArray.length; i++)
                    attrListString += attrListArray[i] + " ";
                attrListString += "}";
                
                adjustmentListArray = adjustmentList.toArray();
                for (int i=0; i<adjustmentListArray.length; i++)
                    adjustmentListString += adjustmentListArray[i] + " ";
                adjustmentListString += "}";
                
                Tr.debug(tc, adjustmentListString + " removed from " + attrListString);
            };                
            
            // For a Collection current value this removes from that same object. An array was
            // copied first and an Enumeration was read into a copy, so neither is changed by the
            // removal.
            attrList.removeAll(adjustmentList);
            
            // The result keeps the current value's container kind: an Object[] for any array, a
            // new Enumeration, or the Collection itself.
            if (valueToRemove.getClass().isArray())
                value = attrList.toArray();
            else if (valueToRemove instanceof Enumeration){ 
                Vector attrVector = new Vector(attrList);
                value = attrVector.elements();        
            } else
                value = attrList;
            
        } catch (Throwable e) {
            handleException(e, getString("ProcessingError", "An error occurred processing a command in a rule")
            + " PznXMLUpdateInterpreter.performRemove" + "(" + super.ruleName + "):", persContext);
        }    
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.performRemove : remove completed");
        
        return value;
        
    }
    
    /** 
     * Removes all entries from the supplied value (Collection, array, Enumeration)
     * and returns the modified attribute 
     */
    protected Object performRemoveAll(Object value, RequestContext persContext) throws PersonalizationException 
    {
        
        if (tc.isEntryEnabled())
            Tr.entry(tc, "PznXMLUpdateInterpreter.performRemoveAll");
        
        Collection attrList = null;
        Vector attrVector = null;
        
        try {
            
            // The current value must be collection-like, because a single value makes
            // convertToCollection throw. A Collection is cleared in place, so the caller's object
            // becomes empty too, and an array comes back as an empty Object[].
            attrList = convertToCollection(value, false);
            attrList.clear();
            
            if (value.getClass().isArray())
                value = attrList.toArray();
            else if (value instanceof Enumeration) { 
                attrVector = new Vector(attrList);
                value = attrVector.elements();    
            } else
                value = attrList;
            
        } catch (Throwable e) {
            handleException(e, getString("ProcessingError", "An error occurred processing a command in a rule")
            + " PznXMLUpdateInterpreter.performRemoveAll" + "(" + super.ruleName + "):", persContext);
        }    
        
        if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.performRemoveAll : removeAll completed");
        
        return value;
        
    }
    
	/**
	 * Multiplies through BigDecimal and converts the product back to the type of the current value
	 * val. For example, current Double 2.5 and operand Double 2.0 give BigDecimal 5.0, returned as
	 * Double 5.0.
	 */
	protected Object performMultiplyBy (Object val, Object value, RequestContext persContext) 
	throws PersonalizationException
	{
	
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.performMultiplyBy");

		BigDecimal doubleAdjustment = null;
		BigDecimal doubleValue = null;

		try {
            
			doubleValue = convertToBigDecimal(val,persContext);
			doubleAdjustment = convertToBigDecimal(value,persContext);

			doubleValue = doubleValue.multiply(doubleAdjustment);
			// convertBigDecimalToValueType picks the result class from val, so the stored type is
			// always the current value's type. An unsupported type throws, and the error goes to
			// handleException.
			value = convertBigDecimalToValueType(doubleValue,val);
			
		} catch (Throwable e){
			
			handleException(e, getString("ProcessingError", 
				"An error occurred processing a command in a rule") + 
				" PznXMLUpdateInterpreter.performMultiplyBy" + "(" + 
				super.ruleName + "):", persContext);
		}    

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.performMultiplyBy : multiply completed");

		return value;

	} 

	/**
	 * Divides the current value by the operand through BigDecimal. Double and Float current values
	 * are divided with 34-digit precision, so 7.0 by 2.0 yields Double 3.5. Other types keep the
	 * dividend's scale and round toward zero: Integer 7 divided by Integer 2 becomes 7 at scale 0
	 * divided down to 3, returned as Integer 3, and -7 by 2 gives -3.
	 */
	protected Object performDivideBy (Object val, Object
		value, RequestContext persContext) throws PersonalizationException
	{
	
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.performDivideBy");

		BigDecimal doubleAdjustment = null;
		BigDecimal doubleValue = null;

		try {

			doubleValue = convertToBigDecimal(val,persContext);
			doubleAdjustment = convertToBigDecimal(value,persContext);

			try{
				// For other types the quotient keeps the dividend's scale, which is why
				// whole-number dividends lose any fraction, while 2.5 by 2 keeps scale 1 and gives 1.2.
				if (val instanceof Double || val instanceof Float)
					doubleValue = doubleValue.divide(doubleAdjustment, MathContext.DECIMAL128);
				else
					doubleValue = doubleValue.divide(doubleAdjustment,
					BigDecimal.ROUND_DOWN);
			} catch (ArithmeticException ae){
				// A zero divisor throws ArithmeticException, which is caught and only logged.
				// doubleValue still holds the dividend, so the current value comes back unchanged
				// in its own type.
				Tr.error(tc, getString("ProcessingError", 
					"An error occurred processing a command in a rule") + 
					" PznXMLUpdateInterpreter.performDivideBy" + "(" + 
					super.ruleName + "): Divide by ZERO");
				}

			value = convertBigDecimalToValueType(doubleValue,val);
			
		} catch (Throwable e){

			handleException(e, getString("ProcessingError", 
			"An error occurred processing a command in a rule") + 
			" PznXMLUpdateInterpreter.performDivideBy" + "(" + 
			super.ruleName + "):", persContext);

		}    

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.performDivideBy : divide completed");

		return value;

	}

	/**
	 * Adds the operand to the current value and returns the sum in the current value's type:
	 * Integer 5 plus Integer 3 gives Integer 8. A null current value fails in convertToBigDecimal,
	 * and the error goes to handleException.
	 */
	protected Object performIncrementBy (Object val, Object value, RequestContext persContext) 
	throws PersonalizationException
	{

		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.performIncrementBy");

		BigDecimal doubleValue = null;
		BigDecimal doubleAdjustment = null;

		try{
			// convert both values to BigDecimal, then do the operation
			doubleValue = convertToBigDecimal(val,persContext);
			doubleAdjustment=convertToBigDecimal(value,persContext);

			doubleValue = doubleValue.add(doubleAdjustment);
			// Converting back to a whole-number type keeps only the low-order bits when the sum is
			// out of range, so Short 32767 plus 1 returns Short -32768.
			value = convertBigDecimalToValueType(doubleValue,val);

		} catch (Throwable e){

			handleException(e, getString("ProcessingError", 
				"An error occurred processing a command in a rule") + 
				" PznXMLUpdateInterpreter.performIncrementBy" + "(" + 
				super.ruleName + "):", persContext);

		}    

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.performIncrementBy : increment completed");

		return value;

	}

	/**
	 * Subtracts the operand in BigDecimal and converts back to the current value's type: Double
	 * 10.5 minus Double 0.5 gives Double 10.0.
	 */
	protected Object performDecrementBy (Object val, Object value, RequestContext persContext)
	throws PersonalizationException
	{

		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.performDecrementBy");

		BigDecimal doubleValue = null;
		BigDecimal doubleAdjustment = null;

		try {
			// convert both values to BigDecimal, then do the operation

			doubleValue = convertToBigDecimal(val,persContext);
			doubleAdjustment = convertToBigDecimal(value,persContext);

			doubleValue = doubleValue.subtract(doubleAdjustment);
			value = convertBigDecimalToValueType(doubleValue,val);

			if (tc.isEntryEnabled())
				Tr.exit(tc, "PznXMLUpdateInterpreter.performDecrementBy : decrement completed");
		} catch (Throwable e){
			handleException(e, getString("ProcessingError", 
				"An error occurred processing a command in a rule") + 
				" PznXMLUpdateInterpreter.performDecrementBy" + "(" + 
				super.ruleName + "):", persContext);
		}    

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.performDecrementBy : decrement completed");

		return value;

	}
	
	/**
	 * Chooses the write target from propertyType. fixed writes through a setter on a context
	 * object, requestAttribute and session write to the request or session, and dynamic logs to a
	 * category or action bean. Any other propertyType, or a dynamic target with another
	 * pznContextId, writes nothing, and dynamic targets log propertyName rather than the computed
	 * value.
	 */
	protected void setUpdateAttribute(String beanName, String propertyName, 
			String propertyType, String propertyTypeJava, String resourceCollection, 
			String pznContextId, Object value, Map attrValues, 
			RequestContext persContext) throws PersonalizationException 
	{
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.setUpdateAttribute");

 	  	// propertyType must not be null, since equals is called on it.
 	  	if (propertyType.equals("fixed")) 
  	  	{
			
			setAttribute(beanName, propertyName, propertyType, propertyTypeJava, 
				resourceCollection, pznContextId, value, attrValues, persContext);
  	  	
  	  	} else if (propertyType.equals("requestAttribute")) {
			
			setRequestAttribute(propertyName, propertyType, pznContextId, value,
				attrValues, persContext);  	  	
  	  	
  	  	} else if (propertyType.equals("session")) {
			
			setSessionAttribute(propertyName, propertyType, pznContextId, value,
				attrValues, persContext);
  	  	
  	  	} else if (propertyType.equals("dynamic")) {
			
  	  	  	if (pznContextId.equals("pzn.catcount"))
  	  			setCategoryAttribute(propertyName, attrValues, persContext);
  	  		else if (pznContextId.equals("pzn.actcount"))
  	  			setActionAttribute(propertyName, attrValues, persContext);
				
  	  	}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLUpdateInterpreter.setUpdateAttribute : updateAttribute set");
		
	}
		
    protected void setAttribute(
    	String beanName, 
    	String propertyName, 
    	String propertyType, 
    	String propertyTypeJava, 
    	String resourceCollection, 
    	String pznContextId, 
    	Object value, 
    	Map attrValues, 
    	RequestContext persContext
    ) throws PersonalizationException 

    {

        if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLUpdateInterpreter.setAttribute(" + pznContextId + "." + resourceCollection + "." + propertyName + ")");

		String base = null;
		String setter = null;
		Object theObject = null;
		Method [] theMethods = null;
		Method setterToInvoke = null;
		Object [] setParams = new Object[1];
		Class theClass = null;
		
		// An empty property name cannot form a setter name, so it is rejected with an exception
		// before any lookup.
		if ( propertyName == null  ||  propertyName.length() < 1 ) 
		{
		
			Tr.error(tc, getString("PznAttributeNotSpecified", "Attribute to be updated has not been specified.") + " (" + beanName + ") " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ")");
			String[] noData = {pznContextId + "." + beanName + "." + propertyName};
			throw new PersonalizationException("PznXMLUpdateInterpreter.setAttribute - " + "Attribute to be updated has not been specified. (" + beanName + ") - " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ")", noData);

		}
		// Builds the setter name by upper-casing only the first character, so propertyName
		// firstName becomes setFirstName.
		base = propertyName.substring(0, 1);
		base = base.toUpperCase();
		base += propertyName.substring(1);
		setter = "set" + base;
		
		try 
		{
		
			// The target object is looked up under pznContextId and resourceCollection joined by a
			// dot; for example, ctx and coll give the key ctx.coll. beanName is used only in
			// messages.
			theObject = persContext.get(pznContextId + "." + resourceCollection);
            // This exception is thrown inside the try, so it is caught just below and passed to
            // handleException.
            if (theObject  == null) 
			{
			
				Tr.error(tc, getString("PznObjNotFound", "Object not found by Personalization Context") + " (" + pznContextId + "." + beanName + "." + propertyName + ") " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ")");
				String[] noData = {pznContextId + "." + resourceCollection + "." + propertyName};
				throw new PersonalizationException("PznXMLUpdateInterpreter.setAttribute - " + "Object not found by Personalization Context (" + pznContextId + "." + beanName + "." + propertyName + ") - " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ")", noData);
			
            }
            
		} catch (Throwable e)
		{
		
            handleException(e,getString("PznObjNotFound", "Object not found by Personalization Context")+" ("+pznContextId+"."+beanName+"."+propertyName+") "+"PznXMLUpdateInterpreter.setAttribute("+super.ruleName+")",persContext);
			
		}

		try 
		{
		
			theClass = theObject.getClass();
			// getMethods returns only public methods, including inherited ones, so only a public
			// setter can be found.
			theMethods = theClass.getMethods();
			
		} catch (Throwable e) 
		{
		
			handleException(e, getString("SecurityException", "Unable to retrieve methods for an object obtained from the Personalization Context") + " (" + pznContextId + "." + beanName + "." + propertyName + ") " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + "): ", persContext);
			
		}  
		
		// Names are compared without regard to parameters. When several overloads share the name,
		// the last one in the array from getMethods is used, and the platform does not guarantee
		// that order.
		for (int m=0; m < theMethods.length; m++)
			if ( theMethods[m].getName().equals(setter) ) {
				setterToInvoke = theMethods[m];
			}
			
		if (setterToInvoke == null) {
		
			Tr.error(tc, getString("MethodNotFound", "Method not found in an object obtained from the Personalization Context") + " (" + setter +  ") " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ")");
			String[] noData = {setter};
			
			throw new PersonalizationException("PznXMLUpdateInterpreter.setAttribute - " + "Error received invoking a method on an object received from the Personalization Context (" + setter +  ") - " 
					+ "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ")", noData);
			
		}
			
		try {
		
			Class [] parmTypes = setterToInvoke.getParameterTypes();
			// The value is converted to the setter's first parameter type. A setter with more
			// parameters makes invoke fail on the argument count, and that error goes to
			// handleException.
			if ( parmTypes.length > 0 ) {
				Class setValType = parmTypes[0];
				value = convertValueToParameterType(value, setValType, persContext);
			}
			setParams[0] = value; 
			setterToInvoke.invoke(theObject, setParams);
			// In preview mode the setter still runs, but no sync follows. Outside preview mode a
			// changed Resource is handed to its collection's manager, and an empty or unknown
			// collection name gives no manager and no sync.
			if (!persContext.isPreviewMode() && theObject instanceof Resource) {
				ResourceManager3 rm = getResourceManager(resourceCollection,persContext);
				if (rm != null) {
					if (rm instanceof ResourceManager3) {
						// delegate to ResourceManager3.
						rm.sync((Resource) theObject,persContext);
					} else {
						// delegate to older resource API.
						((ResourceManager) rm).sync((Resource) theObject);
					}
				}
			}
			
		} catch (Throwable e) 
		{
		
			handleException(e, getString("MethodError", "Error received invoking a method on an object received from the Personalization Context") + " (" + setter +  ") " + "PznXMLUpdateInterpreter.setAttribute" + "(" + super.ruleName + ":" + setter + "): ", persContext);
			
		}
			
    	// Only non-null results are recorded, under a key such as ctx.coll.fixed.age built from
    	// the context id, collection, property type and property name.
    	if ( value != null ) 
    		attrValues.put(pznContextId + "." + resourceCollection + "." + propertyType + "." + propertyName, value);
			
		if (tc.isEntryEnabled())
            Tr.exit(tc, "PznXMLUpdateInterpreter.setAttribute: " + setter + " = " + value);
			
        return;

    }
	
	/**
	 * Resolves the manager through the ResourceHierarchyNameSpace stored in the context, then
	 * through the named collection. It returns null when the name is empty or the collection is
	 * not found. A missing namespace throws, and that exception, like any other lookup failure,
	 * goes to handleException.
	 */
	private ResourceManager3 getResourceManager(String resourceCollection,RequestContext persContext) throws PersonalizationException
	{
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.getResourceManager");
		
		ResourceManager3 rm = null;
		
		try {
			//Attempt to get the ResourceHierarchyNameSpace from the persContext
			ResourceHierarchyNameSpace rhn = (ResourceHierarchyNameSpace)
				persContext.get( "pzn.HRFNmSpace");

			if (rhn  == null) 
			{
			
				Tr.error(tc, getString("RHNSNotFound", "ResourceHierarchyNamespace not found") + " PznXMLUpdateInterpreter.getResourceManager" + "(" + super.ruleName + ")");
				String[] noData = {"ResourceHierarchyNameSpace"};
				throw new PersonalizationException("PznXMLUpdateInterpreter.init - " + 
					"ResourceHierarchyNameSpace not found - " + 
					"PznXMLUpdateInterpreter.getResourceManager" + "(" + 
					super.ruleName + ")", noData);

			}
			
			ResourceCollection rc = null;
			if (resourceCollection != null && resourceCollection.length() > 0) {
				rc = rhn.getResourceCollection(resourceCollection);
			}
			if (rc != null) {
				rm = rc.getResourceManager(persContext);
			}
		} catch (Throwable t) {
			handleException (t,getString("RDNotFound", "Resource Manager not found") + " (" + resourceCollection + ") " + "PznXMLUpdateInterpreter.getResourceManager" + "(" + super.ruleName + ")", persContext);
		}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLUpdateInterpreter.getResourceManager : ResourceManager = " + rm);
		
		return rm;
	}

  	/**
	 * Sets the specified request attribute to reference the new
  	 * value in the Hashtable of attribute values
	 */
  	protected void setRequestAttribute(
  		String propertyName, 
  		String propertyType, 
  		String pznContextId, 
  		Object value, 
  		Map attrValues, 
  		RequestContext persContext
  	) throws PersonalizationException
  	{
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.setRequestAttribute(" + 
				propertyName + ")");

		// A null value writes nothing, so any earlier request attribute stays in place. Otherwise
		// the request attribute and the attrValues entry keyed requestAttribute.name are both set.
		if (value != null){
			persContext.setRequestAttribute(propertyName, value);
			attrValues.put(propertyType + "." + propertyName, value);
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLInterpreter.setRequestAttribute: " + 
				propertyName + " = " + value);

	}

  	/**
	 * Sets the specified session attribute to reference the new
  	 * value in the Hashtable of attribute values
  	 */
  	protected void setSessionAttribute(
  		String propertyName, 
  		String propertyType, 
  		String pznContextId, 
  		Object value, 
  		Map attrValues, 
  		RequestContext persContext
  	) throws PersonalizationException
  	{    
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.setSessionAttribute(" + 
				propertyName + ")");
		
		// Unlike the request case, a null value removes the session attribute, and the attrValues
		// entry under session.name is left as it was.
		if ( value != null ) {
		
			persContext.setSessionAttribute(propertyName, value);
		
			attrValues.put(propertyType + "." + propertyName,  value);
		
		} else {
			persContext.removeSessionAttribute(propertyName);
		}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLInterpreter.setSessionAttribute: " + 
			propertyName + " = " + value);

	} 
	
	protected void setCategoryAttribute(String propertyName, Map attrValues, RequestContext persContext) throws PersonalizationException
	{	
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.setCategoryAttribute");
		
		// Logs propertyName on the Category bean kept in the session as categoryBean, using the
		// current servlet request. When the session holds no such bean, nothing happens, and the
		// context's request object must be an HttpServletRequestObjectWrapper or the cast fails.
		Category category = (Category)persContext.getSessionAttribute("categoryBean");
		
		if (category != null){
			
			HttpServletRequestObjectWrapper requestObjectWrapper = (HttpServletRequestObjectWrapper)persContext.getPznRequestObjectInterface();
			HttpServletRequest req = requestObjectWrapper.getServletRequest();
		
			if (req != null)
				category.log(req, propertyName);
			
		}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLUpdateInterpreter.setCategoryAttribute : category attribute set");
		
	}
	
	protected void setActionAttribute (String propertyName, Map attrValues, RequestContext persContext)	throws PersonalizationException
	{
		
		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.setActionAttribute");
			
		// Works the same way as setCategoryAttribute, but with the Action bean kept in the session
		// as actionBean.
		Action action = (Action)persContext.getSessionAttribute("actionBean");
		
		if (action != null){
			
			HttpServletRequestObjectWrapper requestObjectWrapper = (HttpServletRequestObjectWrapper)persContext.getPznRequestObjectInterface();
			HttpServletRequest req = requestObjectWrapper.getServletRequest();
			
			if (req != null)
				action.log(req, propertyName);
			
		}
		
		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLUpdateInterpreter.setActionAttribute : action attribute set");
		
	}
	
    /**
	* Convert the supplied aValue Object to the specified parameter type
	* If the targetClass is an array, then the supplied value is assumed to be
	* either a Collection Object or a different array
	* @param aValue The Object value to be converted
	* @param targetClass The Class type to be converted to
	* @param persContext The Personalization Service context
        */
	protected Object convertValueToParameterType(Object aValue, 
		Class targetClass, RequestContext persContext)
	{        

		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.convertValueToParameterType : Converting " + 
				aValue + " of type " + aValue.getClass().getName() + " to " + 
				targetClass.getName() + " type");

		// The result defaults to the input, so a target class that matches no branch passes the
		// value through unchanged. That includes primitive types such as int.
		Object retVal = aValue;

		try {

			// First deal with arrays
			if (targetClass.isArray())
			{
				// For array targets a Collection is first turned into an Object[], and each
				// element is then converted recursively to the component type. A Collection [1, 2]
				// and target Integer[] give Integer{1, 2}, and a single value becomes a
				// one-element array.
				if (aValue instanceof Collection)
				{
					retVal = ((Collection) aValue).toArray();
				}
				Class componentType = targetClass.getComponentType();
				if (componentType == null)
				{
					componentType = retVal.getClass().getComponentType();
				}
				// Multi-dimensional arrays are not handled
				Object newArray = null;
				if (retVal.getClass().isArray())
				{
					// The Object[] cast rejects primitive arrays; the ClassCastException is caught
					// below and the original value is returned.
					newArray = Array.newInstance(componentType, ((Object[]) retVal).length);
					for (int i=0; i<((Object[]) retVal).length; i++)
					{
						Array.set(newArray, i, convertValueToParameterType(((Object[]) retVal)[i],componentType, persContext));
					}
				}
				else {
					newArray = Array.newInstance(componentType, 1);
					Array.set(newArray, 0, convertValueToParameterType(retVal, componentType,persContext));
				}
				retVal = newArray;
			}
			else if (targetClass.equals(vectorClass == null ? vectorClass = loadClass("java.util.Vector") : vectorClass))
			{
				// Only exactly java.util.Vector matches, since equals is used here. Null array
				// elements are dropped, so {a, null, b} becomes [a, b]; a Collection is copied,
				// and any other value becomes a one-element Vector.
				if (aValue.getClass().isArray())
				{
					Vector v = new Vector();
					for (int i=0; i<((Object[]) aValue).length; i++)
					{
						
						if (((Object[]) aValue)[i] != null)
							v.addElement(((Object[]) aValue)[i]);
					}
					retVal = v;
				} else if (aValue instanceof Collection)
					retVal = new Vector((Collection) aValue);
				else {
					retVal = new Vector();
					((Vector)retVal).add(aValue);
				}
			}
			else if (targetClass.equals(sqlDateClass == null ? sqlDateClass = loadClass("java.sql.Date") : sqlDateClass) ||
					 targetClass.equals(utilDateClass == null ? utilDateClass = loadClass("java.util.Date"): utilDateClass))
			{
				// Both java.sql.Date and java.util.Date targets get the result of
				// convertValueToSQLDate.
				retVal = convertValueToSQLDate(aValue,persContext);
			}
			else if (targetClass.equals(sqlTimeClass == null ? sqlTimeClass = loadClass("java.sql.Time") : sqlTimeClass))
			{
				retVal = convertValueToSQLTime(aValue,persContext);
			}
			else if (targetClass.equals(sqlTimestampClass == null ? sqlTimestampClass = loadClass("java.sql.Timestamp") : sqlTimestampClass))
			{
				retVal = convertValueToSQLTimestamp(aValue,persContext);
			}
			else if ((booleanClass == null ? booleanClass = loadClass("java.lang.Boolean") : booleanClass).isAssignableFrom(targetClass))
			{
				// The value's text is parsed, so true in any letter case gives TRUE and every
				// other text gives FALSE.
				retVal = new Boolean(aValue.toString());
			}
			else if ((stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).isAssignableFrom(targetClass))
			{
				retVal = new String(aValue.toString());
			}
			else if ((integerClass == null ? integerClass = loadClass("java.lang.Integer") : integerClass).isAssignableFrom(targetClass))
			{
				// Whole-number types drop everything from the last dot before parsing, so 12.75
				// becomes 12 and -3.9 becomes -3. Text that still does not parse, such as 1.2.3
				// cut to 1.2, reaches the catch and is returned unchanged.
				if (aValue.toString().indexOf(".") > -1)
					retVal = new Integer(aValue.toString().substring(0,aValue.toString().lastIndexOf(".")));
				else
					retVal = new Integer(aValue.toString());
			}
			else if ((longClass == null ? longClass = loadClass("java.lang.Long") : longClass).isAssignableFrom(targetClass))
			{
				if (aValue.toString().indexOf(".") > -1)
					retVal = new Long(aValue.toString().substring(0,aValue.toString().lastIndexOf(".")));
				else
					retVal = new Long(aValue.toString());
			}
			else if ((shortClass == null ? shortClass = loadClass("java.lang.Short") : shortClass).isAssignableFrom(targetClass))
			{
				if (aValue.toString().indexOf(".") > -1)
					retVal = new Short(aValue.toString().substring(0,aValue.toString().lastIndexOf(".")));
				else
					retVal = new Short(aValue.toString());
			}
			else if ((bigIntegerClass == null ? bigIntegerClass = loadClass("java.math.BigInteger") : bigIntegerClass).isAssignableFrom(targetClass))
			{
				if (aValue.toString().indexOf(".") > -1)
					retVal = new BigInteger(aValue.toString().substring(0,aValue.toString().lastIndexOf(".")));
				else
					retVal = new BigInteger(aValue.toString());
			}
			else if ((floatClass == null ? floatClass = loadClass("java.lang.Float") : floatClass).isAssignableFrom(targetClass))
			{
				retVal = new Float(aValue.toString());
			}
			else if ((doubleClass == null ? doubleClass = loadClass("java.lang.Double") : doubleClass).isAssignableFrom(targetClass))
			{
				retVal = new Double(aValue.toString());
			}
			else if ((bigDecimalClass == null ? bigDecimalClass = loadClass("java.math.BigDecimal") : bigDecimalClass).isAssignableFrom(targetClass))
			{
				retVal = new BigDecimal(aValue.toString());
			}
		} catch (Throwable t)
		{
			// Any conversion failure, including a number format error, is swallowed and the input
			// is returned unconverted. setAttribute then passes that value to the setter as it is.
			retVal = aValue;
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.convertValueToParameterType");

		return retVal;
	}
	
	/**
	 * Convert the supplied value to a Collection.
	 * Enumerations and arrays are converted to a Collection type.
	 * Leaves unchanged a value that is already of a collection class type.
	 * If the value is not a collection, it is returned in
	 * its own Collection, only if convertSingletons is true.
	 */
	protected Collection convertToCollection(Object value, boolean convertSingletons) 
		throws PersonalizationException
	{

		if (tc.isEntryEnabled()){
			
			Object[] valueToPrint = null;
			String stringValue = value.toString();
			
			if (value instanceof Collection)
				valueToPrint = ((Collection)value).toArray();
			
			// Trace text only: arrays are listed element by element, which needs an array of
			// objects.
			if (value.getClass().isArray()){
				
				valueToPrint = (Object[])value;
				stringValue = value.getClass().getName() + ((Object []) value).getClass().getComponentType().getName() + "{ ";
				
				for (int i=0; i<valueToPrint.length; i++)
					stringValue += valueToPrint[i] + " ";
				
			}
			
			Tr.entry(tc,"PznXMLUpdateInterpreter.convertToCollection : converting " + stringValue + " to a Collection");
			
		};

		Collection col = null;

		if (value == null){ 
			// Treat a missing value as an empty collection
			col = new ArrayList();
		}
		else if (value.getClass().isArray()) {
			// Arrays are copied, so list changes do not touch the original array. A Collection, by
			// contrast, is returned as the same object, so callers that add or remove change it in
			// place.
			col = new ArrayList();
			for (int i=0; i<((Object []) value).length; i++)
				col.add(((Object []) value)[i]);
		}
		else if (value instanceof Collection)
			col = (Collection)value;
		else if (value instanceof Enumeration) {
			// An Enumeration is drained into a new list, so it is exhausted afterwards and the
			// caller cannot read it again.
			col = new ArrayList();
			while (((Enumeration) value).hasMoreElements())
				col.add(((Enumeration) value).nextElement());
		}
		else {
			// Single values are rejected for the value being changed and accepted for operands;
			// with convertSingletons true, the value x becomes [x].
			if (!convertSingletons){
				Tr.error(tc, getString("ProcessingError", "Invalid target type for remove operation in a rule") + " PznXMLUpdateInterpreter.convertToCollection(" + super.ruleName + ") ");
				String[] noData = {};
				throw new PersonalizationException("PznXMLUpdateInterpreter.convertToCollection - " + "Invalid target type for operation in a rule - " 
					+ "PznXMLUpdateInterpreter.convertToCollection(" + super.ruleName + ")", noData);
			}
			
			col = new ArrayList();
			col.add(value);
			
		}

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.convertToCollection");

		return col;

	}
	
	/** 
	 * Converts the supplied value to a BigDecimal, to perform the
	 * supplied operation on
	 */
	protected BigDecimal convertToBigDecimal(Object val, RequestContext persContext) throws PersonalizationException 
	{

		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.convertToBigDecimal : Converting " 
				+ val + " of type " + val.getClass().getName() + " to Double");

		// val must not be null, because getClass is called on it here whether or not tracing is
		// on.
		Class valClass = val.getClass();
		BigDecimal converted = null;

		// Numbers other than BigDecimal and BigInteger go through doubleValue and keep that
		// double's exact binary value. Integer 7 becomes 7 at scale 0, while Float 0.1 becomes
		// 0.100000001490116119384765625.
		if (valClass.isPrimitive()) 
		{ 
			converted = new BigDecimal(val.toString());
		} else if (val instanceof Number) {
			// Including BigDecimal and BigInteger
			if (val instanceof BigDecimal)
				converted = (BigDecimal) val;
			else if (val instanceof BigInteger)
				converted = new BigDecimal((BigInteger) val);
			else converted = new BigDecimal(((Number) val).doubleValue());
		} else if (val instanceof String) {
			// The text must be a valid BigDecimal literal such as 12.5 or -3E2; otherwise
			// NumberFormatException reaches the caller's catch.
			converted = new BigDecimal((String) val);
		} else
			handleException (new PersonalizationException("Non-supported number type."), "Non-supported number type.", persContext);

		if (tc.isEntryEnabled())
			Tr.exit(tc,"PznXMLUpdateInterpreter.convertToBigDecimal : converted " + val + " to " + converted);

		return converted;

	}

	protected Object convertBigDecimalToValueType (BigDecimal d, Object val) throws PersonalizationException
	{

		if (tc.isEntryEnabled())
			Tr.entry(tc,"PznXMLUpdateInterpreter.convertBigDecimalToValueType : " + d + " to " + val.getClass().getName());

		Object aVal = null;

		// The result class is chosen by the suffix of val's class name. The .Integer test comes
		// first so that java.lang.Integer is matched before BigInteger, whose name also ends in
		// Integer, is tested. Whole-number results truncate, so 7.9 becomes Integer 7. Any other
		// class, such as String, throws PersonalizationException.
		String attrType = val.getClass().getName();

		if (attrType.endsWith(".Integer"))
			aVal = new Integer(d.intValue());
		else if (attrType.endsWith("Short"))
			aVal = new Short(d.shortValue());
		else if (attrType.endsWith("Long"))
			aVal = new Long(d.longValue());
		else if (attrType.endsWith("BigInteger"))
			aVal = d.toBigInteger();
		else if (attrType.endsWith("Integer"))
			aVal = new Integer(d.intValue());
		else if (attrType.endsWith("Double"))
			aVal = new Double(d.doubleValue());
		else if (attrType.endsWith("Float"))
			aVal = new Float(d.floatValue());
		else if (attrType.endsWith("BigDecimal"))
				aVal = d;
		else throw new PersonalizationException("Non-supported number type " + attrType + ".");

		if (tc.isEntryEnabled())
			Tr.exit(tc, "PznXMLUpdateInterpreter.convertBigDecimalToValueType");

		return aVal;

	}
				
	/**
	 * Load a class
	 */
	static private Class loadClass(String className){
		
		// ClassNotFoundException becomes the unchecked NoClassDefFoundError, so the lazy lookups
		// can sit inside conditional expressions. In convertValueToParameterType it is caught by
		// the Throwable handler like any other failure.
		try {
			
			return Class.forName(className);
			
		} catch (ClassNotFoundException e) {
			
			throw new NoClassDefFoundError(e.getMessage());
			
		}
		
	} 
    
}
