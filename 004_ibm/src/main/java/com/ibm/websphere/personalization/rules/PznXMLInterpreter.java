/*
 * Evaluates personalization rules written as XML: a subclass implements evaluateXML, and the
 * shared methods here turn rule elements into values and booleans. init parses the rule and must
 * run before fire, since it also creates the static trace component the other methods use
 * unguarded. Each fire passes an attrValues Map that caches fetched objects and attribute values
 * for that evaluation, keyed by property type, context id, collection and name.
 * performArithmeticOperation combines values, handleQuantifiable counts matches and compare tests
 * them through shared comparator rules. Every failure goes through handleException, which logs per
 * a configured scheme and always throws.
 */
package com.ibm.websphere.personalization.rules;

import com.ibm.ejs.ras.Tr;
import com.ibm.wcp.analysis.beans.Action;
import com.ibm.wcp.analysis.beans.Category;
import com.ibm.wcp.runtime.util.RuntimeUtils;
import com.ibm.websphere.brb.BusinessRuleBeansException;
import com.ibm.websphere.brb.ConstraintReturn;
import com.ibm.websphere.brb.RuleImplementor;
import com.ibm.websphere.personalization.HttpServletRequestObjectWrapper;
import com.ibm.websphere.personalization.PersonalizationException;
import com.ibm.websphere.personalization.RequestContext;
import com.ibm.websphere.personalization.resources.Resource;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

/**
 * Implements RuleImplementor so the rule framework can call init and fire through the interface
 * overloads, which forward to the String and Map based methods below. Instances hold the parsed
 * state of one rule, while the trace and message fields are static and shared by every instance.
 */
public abstract class PznXMLInterpreter implements RuleImplementor, XMLConstants{

	private static final String copyright = 
		"Licensed Materials - Property of IBM\n\n" +
		"5724-B88\n\n" +
		"\u00a9 Copyright IBM Corp.  2001, 2002";
	
	/**
	 * Taken from the root element's contextId attribute in init; empty when that attribute is
	 * absent, and used here to label log and exception text.
	 */
	protected String ruleName;
	/**
	 * Raw rule text as passed to init, kept so fire can write it to the debug trace.
	 */
	protected String ruleXML;
	protected org.w3c.dom.Element ruleElement;
	/**
	 * Value of the root element's customImpl attribute, read in init; DOM getAttribute yields an
	 * empty string when the attribute is missing.
	 */
	protected String customImpl;
	/**
	 * A fresh parser is created on every init call and stays referenced afterwards.
	 */
	protected org.apache.xerces.parsers.DOMParser p;
	protected org.w3c.dom.Document ruleDoc;
	/**
	 * Becomes true only after init parses without error, because a parse failure goes to
	 * handleException, which always throws before this flag is set.
	 */
	protected boolean initialized = false;

	/**
	 * Static trace handle shared by all instances. It stays null until the first init calls
	 * setUpTrace, and most methods dereference it without a check, so calling fire or any helper
	 * before any init raises NullPointerException.
	 */
	protected static com.ibm.ejs.ras.TraceComponent tc;
	/**
	 * Static message bundle read by getString; left null when loading fails, in which case the
	 * supplied default text is used instead.
	 */
	protected static com.ibm.ejs.sm.client.ui.NLS rb;

	/**
	 * Comparator rules shared by every instance and every call. Each is fired with an Object[] of
	 * operands: two for the ordering and equality rules, and bound, value, bound for the two range
	 * rules.
	 */
	private static final com.ibm.websphere.brb.implementor.RuleLessThan rlt = new com.ibm.websphere.brb.implementor.RuleLessThan();
	private static final com.ibm.websphere.brb.implementor.RuleLessThanEqual rle = new com.ibm.websphere.brb.implementor.RuleLessThanEqual();
	private static final com.ibm.websphere.brb.implementor.RuleGreaterThan rgt = new com.ibm.websphere.brb.implementor.RuleGreaterThan();
	private static final com.ibm.websphere.brb.implementor.RuleGreaterThanEqual rge = new com.ibm.websphere.brb.implementor.RuleGreaterThanEqual();
	private static final com.ibm.websphere.brb.implementor.RuleEqual re = new com.ibm.websphere.brb.implementor.RuleEqual();
	private static final com.ibm.websphere.brb.implementor.RuleRange rr = new com.ibm.websphere.brb.implementor.RuleRange();
	private static final com.ibm.websphere.brb.implementor.RuleRangeNonInclusive rrni = new com.ibm.websphere.brb.implementor.RuleRangeNonInclusive();

	/**
	 * Firing-parameter key whose value fire copies into the attrValues cache, so code that only
	 * sees that Map can still reach it.
	 */
	public static final String RULE_EXECUTOR_KEY = "ruleExecutor";
	/**
	 * Firing-parameter key holding the per-evaluation cache Map; fire creates and stores one when
	 * the caller supplies none.
	 */
	public static final String ATTRVALUES_KEY = "attrValues";
	public static final String SCOPE_ID_KEY = "scopeId";

	/**
	 * Framework entry point. Only initParams[0] is used, converted by string concatenation, so a
	 * null element arrives as the text "null" rather than null, and an empty array throws
	 * ArrayIndexOutOfBoundsException. The other arguments are ignored.
	 */
	public void init(Object[] initParams, String[] dependentRules, String userDefinedData, com.ibm.websphere.brb.mgmt.IRuleCopy rule) throws BusinessRuleBeansException{
		init("" + initParams[0]);
	}

	/**
	 * Parses the rule text into a DOM and records the root's name attributes. Because tc is
	 * static, setUpTrace runs only on the first init across all instances.
	 */
	public void init(String ruleXML) throws PersonalizationException{
		if (tc == null)
			PznXMLInterpreter.setUpTrace();

		if (tc.isEntryEnabled()) Tr.entry(tc,"PznXMLInterpreter.init()"); 

		// On a first init ruleName is still unset, so the logged name is null or the one left by
		// an earlier init of this instance.
		if (ruleXML == null){
			Tr.error(tc,getString("BadParameterNumber","Wrong number of inputs received")+" PznXMLInterpreter.init(" +ruleName+")");
			throw new PersonalizationException("BadParameterNumber: PznXMLInterpreter.init: Wrong number of inputs received");
		}

		this.ruleXML = ruleXML;

		try{
			// The two feature settings below must be applied before parse is called to have any
			// effect on this parser.
			p = new org.apache.xerces.parsers.DOMParser();
			// do not resolve external entities while parsing the rule
			p.setFeature("http://xml.org/sax/features/external-general-entities", false);
			p.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			p.parse( new org.xml.sax.InputSource( new java.io.StringReader(ruleXML) ));
			ruleDoc = p.getDocument();
			ruleElement = ruleDoc.getDocumentElement();
			// getAttribute returns an empty string for a missing attribute, so ruleName and
			// customImpl are never null after a successful parse.
			ruleName = ruleElement.getAttribute("contextId");
			customImpl = ruleElement.getAttribute("customImpl");
		}
		catch (Throwable e){
			// Any Throwable, including a SAXException from malformed rule text, is wrapped by
			// handleException, which always throws. persContext is null here, so its scheme lookup
			// fails quietly and the runtime-wide scheme decides what is logged.
			handleException(e,"",null);
		}
		initialized = true;
		if (tc.isEntryEnabled()) Tr.exit(tc,"PznXMLInterpreter.init()");
	}

	/**
	 * Framework fire entry point: the trigger point and rule copy are ignored, and target must be
	 * the RequestContext.
	 */
	public Object fire(com.ibm.websphere.brb.TriggerPoint tp, Object target, com.ibm.websphere.brb.mgmt.IRuleCopy rule, Object[] firingParams) throws BusinessRuleBeansException{
		return fire(target, firingParams);
	}

	/**
	 * Prepares the per-evaluation cache and hands off to evaluateXML. params[0] must be a Map of
	 * firing parameters and target a RequestContext; a ClassCastException or NullPointerException
	 * from these assumptions is turned by handleException into a PersonalizationException.
	 */
	public Object fire(Object target, Object[] params) throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.fire() : Rule = " +ruleName); 
		if (tc.isDebugEnabled()) Tr.debug(tc, "PznXMLInterpreter.fire() : RuleXML = " +ruleXML);

		Object[] resultsArray = null;
		RequestContext persContext = null;
		try {
			persContext = (RequestContext)target;

			Map firingParams = (Map)params[0];
			Map attrValues = null;
			// Reusing a caller-supplied attrValues Map lets several rules fired with the same
			// parameters share cached lookups; otherwise a new HashMap is stored back into
			// firingParams so later fires with that Map see it.
			if (firingParams.containsKey(ATTRVALUES_KEY)){
				attrValues = (Map)firingParams.get(ATTRVALUES_KEY);
			}
			else{
				attrValues = new HashMap();
				firingParams.put(ATTRVALUES_KEY, attrValues);
			}
			// Copied on every fire, so the value follows the current firing parameters even when
			// the cache Map is reused; with a HashMap, a missing executor entry stores null under
			// this key.
			attrValues.put(RULE_EXECUTOR_KEY, firingParams.get(RULE_EXECUTOR_KEY));

			resultsArray = evaluateXML(persContext, params, attrValues);
		}

		catch(Throwable e){
			// handleException never returns normally, so the return below only ever hands back the
			// evaluateXML result.
			handleException(e,"",persContext);
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.fire()" + ruleName);

		return resultsArray;
	}

	/**
	 * Implemented by each rule type: walks the parsed rule and returns its results, using
	 * attrValues as the cache Map prepared by fire.
	 */
	public abstract Object[] evaluateXML(RequestContext persContext, Object[] params, Map attrValues) throws PersonalizationException;

	/**
	 * Central error path for every catch block in this class, and it never returns normally. A
	 * PersonalizationException is rethrown untouched; anything else is logged according to the
	 * exception-handling scheme and then wrapped in a new PersonalizationException carrying the
	 * given message.
	 */
	public void handleException(Throwable t, String message, RequestContext persContext)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc,"PznXMLInterpreter.handleException()");

		if (t instanceof PersonalizationException){
			throw(PersonalizationException)t;
		}
		
		String exceptionHandlingKey = null;
		try{
			// A per-request scheme stored in the wcpRuntimeExceptionHandlingKey request attribute
			// wins over the global one; a null persContext or a failing lookup simply leaves the
			// key null.
			exceptionHandlingKey = (String)persContext.getRequestAttribute("wcpRuntimeExceptionHandlingKey");
		}		
		catch (Throwable e){
			//Swallow and ignore
		}
		
		if (exceptionHandlingKey == null){
			// Falls back to the runtime-wide scheme when the request carries none.
			exceptionHandlingKey = RuntimeUtils.getRuntimeExceptionHandlingScheme(); 
		}
		
		// The scheme only chooses what is printed. Names with and without the _rethrow suffix
		// behave alike here, "ignore" prints nothing, and an unrecognized or null scheme also
		// prints nothing; every path still reaches the throw at the end.
		if ("ignore".equals(exceptionHandlingKey)){	
			//No Op - swallow it up!
		}	
		else if ("logMessage_stderr".equals(exceptionHandlingKey) ||
			     "logMessage_stderr_rethrow".equals(exceptionHandlingKey)){
			System.err.println(t.getMessage());			
		}
		else if ("logMessage_stdout".equals(exceptionHandlingKey) ||
			     "logMessage_stdout_rethrow".equals(exceptionHandlingKey)){
			System.out.println(t.getMessage());
		}	
		else if ("logStackTrace_stderr".equals(exceptionHandlingKey) ||
			     "logStackTrace_stderr_rethrow".equals(exceptionHandlingKey)){
			// printStackTrace with no argument writes to System.err.
			t.printStackTrace();
					
		}
		else if ("logStackTrace_stdout".equals(exceptionHandlingKey) ||
			     "logStackTrace_stdout_rethrow".equals(exceptionHandlingKey)){
			t.printStackTrace(System.out);
		}	
		else if ("logMessageAndStackTrace_stderr".equals(exceptionHandlingKey) ||
			     "logMessageAndStackTrace_stderr_rethrow".equals(exceptionHandlingKey)){
			System.err.println(t.getMessage());			
			t.printStackTrace();			
		}		
		else if ("logMessageAndStackTrace_stdout".equals(exceptionHandlingKey) ||
			     "logMessageAndStackTrace_stdout_rethrow".equals(exceptionHandlingKey)){
			System.out.println(t.getMessage());
			t.printStackTrace(System.out);
		}	
				
		// Reached for every scheme, including "ignore"; the caught Throwable is kept as the cause
		// of the new exception.
		throw new PersonalizationException(message, t);

	}

	/**
	 * Evaluates an operands element by its arithmetic attribute: "none" yields one value or an
	 * Object[] of values, "count" yields an Integer from handleQuantifiable, and any other value,
	 * including a missing attribute read as an empty string, folds the children with
	 * performArithmeticOperation. The casts assume every child node is an Element, so whitespace
	 * text between children raises ClassCastException.
	 */
	protected Object handleOperands(Element operandsElement, Map attrValues, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.handleOperands");

		Object retVal = null;
		String arithmetic = operandsElement.getAttribute("arithmetic");
		if (arithmetic.equals("none")){
			//can be a value or a set
			if (operandsElement.getFirstChild() != operandsElement.getLastChild()){
				ArrayList values = new ArrayList();
				for (Element operandsChildElement = (Element)operandsElement.getFirstChild(); operandsChildElement != null; operandsChildElement = (Element)operandsChildElement.getNextSibling()){
					values.add(handleValue(operandsChildElement, attrValues, persContext));
				}
				// Several values become an Object[], which the compare helpers treat as a list
				// whose elements are tested one by one.
				retVal = values.toArray();
			}
			else{			
				retVal = handleValue((Element)operandsElement.getFirstChild(), attrValues, persContext);
			}
		}
		else if (!arithmetic.equals("count")){
			// operation is add, subtract, multiply, divide
			for (Element operandsChildElement = (Element)operandsElement.getFirstChild(); operandsChildElement != null; operandsChildElement = (Element)operandsChildElement.getNextSibling()){
				// The running result starts as null and performArithmeticOperation returns the
				// other operand when one side is null, so the first child seeds the total. Example
				// with subtract over 10, 4 and 2: null and 10 give 10, then 10 - 4 = 6, then 6 - 2
				// = 4. Nested operands are evaluated recursively; children with other tags are
				// skipped.
				if (operandsChildElement.getTagName().equals("value")){
					// handle value
					retVal = performArithmeticOperation(retVal, handleValue(operandsChildElement, attrValues, persContext), arithmetic);
				}
				else if (operandsChildElement.getTagName().equals("operands")){
					// nested operands
					retVal = performArithmeticOperation(retVal, handleOperands(operandsChildElement, attrValues, persContext), arithmetic);
				}
			}
		}
		else{
			/* 'count' quantification
			 * the next child will always be the quantifiable element */
			retVal = handleQuantifiable((Element)operandsElement.getFirstChild(), attrValues, persContext);
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.handleOperands " + retVal);
		return retVal;
	}

	/**
	 * Combines two operands, choosing the result type by the widest kind present, checked in the
	 * order BigDecimal, Double, Float, BigInteger, Long, then Integer, Short or Byte. The
	 * operation may be a name (add, subtract, multiply, divide) or its symbol; any other name
	 * leaves the result null in the numeric branches. A null operand returns the other one
	 * unchanged, which lets callers fold from a null start.
	 */
	protected Object performArithmeticOperation(Object first, Object second, String arithmeticOperation){
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.perfomrArithmeticOperation " + first + " " + arithmeticOperation + " " + second);

		Object retVal = null;

		if (first == null && second ==null) retVal = null;

		else if (first == null) retVal = second;

		else if (second == null) retVal = first;

		else if ((first instanceof Number) && (second instanceof Number)){

			/* this logic moves us through returns from most precise to least precise!! */	

			if ((first instanceof BigDecimal) || (second instanceof BigDecimal)){
				// At least one side is already BigDecimal, so converting whichever side is not,
				// through its string form, gives two BigDecimals. Example: Integer 3 plus
				// BigDecimal 1.5 becomes BigDecimal 4.5.
				if (!(first instanceof BigDecimal)) first = new BigDecimal(first.toString());
				else if (!(second instanceof BigDecimal)) second = new BigDecimal(second.toString());

				if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
					retVal = ((BigDecimal)first).add((BigDecimal)second);
				}
				else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
					retVal = ((BigDecimal)first).subtract((BigDecimal)second);
				}
				else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
					retVal = ((BigDecimal)first).multiply((BigDecimal)second);
				}
				else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
					// The quotient is exact when 34 significant digits hold it, as with 10 divided
					// by 4 giving 2.5, and rounded to them otherwise, as with 1 divided by 3; a
					// zero divisor throws ArithmeticException.
					retVal = ((BigDecimal)first).divide((BigDecimal)second, java.math.MathContext.DECIMAL128);
				}
			}
			else if ((first instanceof Double) || (second instanceof Double)){
				// Either side being Double makes both doubles; BigDecimal was tested first, so a
				// BigDecimal operand never reaches this branch.
				double firstDouble = ((Number)first).doubleValue();
				double secondDouble = ((Number)second).doubleValue();
				if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
					retVal = new Double(firstDouble + secondDouble);
				}
				else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
					retVal = new Double(firstDouble - secondDouble);
				}
				else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
					retVal = new Double(firstDouble * secondDouble);
				}
				else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
					// Division by zero is not attempted: the first operand is returned unchanged
					// and keeps its own type, as in every branch except BigDecimal and BigInteger.
					// Example: Integer 7 divided by Double 0.0 returns Integer 7.
					if (secondDouble == 0)
					{
						Tr.debug(tc,"PznXMLInterpreter.performArithmeticOperation: Cannot Divide by zero");
						retVal = first;
					}
					else
					{
						retVal = new Double(firstDouble / secondDouble);
					}
				}
			}
			else if ((first instanceof Float) || (second instanceof Float)){				
				/* this is a bit tricksy as one or the other operand (or both) may be a long ... */
				if ((first instanceof Long) || (second instanceof Long)){
					/* ... so we treat it as if it's a double - user gets what they asked for! */
					double firstDouble = ((Number)first).doubleValue();
					double secondDouble = ((Number)second).doubleValue();
					if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
						retVal = new Double(firstDouble + secondDouble);
					}
					else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
						retVal = new Double(firstDouble - secondDouble);
					}
					else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
						retVal = new Double(firstDouble * secondDouble);
					}
					else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
						if (secondDouble == 0)
						{
							Tr.debug(tc,"PznXMLInterpreter.performArithmeticOperation: Cannot Divide by zero");
							retVal = first;
						}
						else
						{
							retVal = new Double(firstDouble / secondDouble);
						}
					}
				}				
				else{
					// Float combined with Integer, Short, Byte, BigInteger or another Float stays
					// in float precision, a BigInteger being narrowed by floatValue. Example:
					// Float 1.5 times Integer 4 gives Float 6.0.
					float firstFloat = ((Number)first).floatValue();
					float secondFloat = ((Number)second).floatValue();
					if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
						retVal = new Float(firstFloat + secondFloat);
					}
					else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
						retVal = new Float(firstFloat - secondFloat);
					}
					else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
						retVal = new Float(firstFloat * secondFloat);
					}
					else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
						if (secondFloat == 0)
						{
							Tr.debug(tc,"PznXMLInterpreter.performArithmeticOperation: Cannot Divide by zero");
							retVal = first;
						}
						else
						{
							retVal = new Float(firstFloat / secondFloat);
						}
					}
				}
			}
			else if ((first instanceof BigInteger) || (second instanceof BigInteger)){
				// Reached only when neither side is BigDecimal, Double or Float, so the other side
				// is an integral Number converted through its decimal string. A zero divisor makes
				// BigInteger.divide throw ArithmeticException, which leaves this method.
				if (!(first instanceof BigInteger)) first = new BigInteger(first.toString());
				else if (!(second instanceof BigInteger)) second = new BigInteger(second.toString());

				if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
					retVal = ((BigInteger)first).add((BigInteger)second);
				}
				else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
					retVal = ((BigInteger)first).subtract((BigInteger)second);
				}
				else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
					retVal = ((BigInteger)first).multiply((BigInteger)second);
				}
				else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
					retVal = ((BigInteger)first).divide((BigInteger)second);
				}
			}
			else if ((first instanceof Long) || (second instanceof Long)){
				// Long arithmetic wraps silently on overflow, and division truncates toward zero,
				// so 7 divided by 2 gives 3.
				long firstLong = ((Number)first).longValue();
				long secondLong = ((Number)second).longValue();
				if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
					retVal = new Long(firstLong + secondLong);
				}
				else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
					retVal = new Long(firstLong - secondLong);
				}
				else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
					retVal = new Long(firstLong * secondLong);
				}
				else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
					if (secondLong == 0)
					{
						Tr.debug(tc,"PznXMLInterpreter.performArithmeticOperation: Cannot Divide by zero");
						retVal = first;
					}
					else
					{
						retVal = new Long(firstLong / secondLong);
					}
				}
			}	
			else if ((first instanceof Integer) || (second instanceof Integer) ||
					 (first instanceof Short) || (second instanceof Short) ||
					 (first instanceof Byte) || (second instanceof Byte)){
				// Integer, Short and Byte all compute in int and return an Integer, so Short 3
				// plus Byte 4 gives Integer 7; overflow wraps as in Java int arithmetic.
				int firstInteger = ((Number)first).intValue();
				int secondInteger = ((Number)second).intValue();
				if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
					retVal = new Integer(firstInteger + secondInteger);
				}
				else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
					retVal = new Integer(firstInteger - secondInteger);
				}
				else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
					retVal = new Integer(firstInteger * secondInteger);
				}
				else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
					if (secondInteger == 0)
					{
						Tr.debug(tc,"PznXMLInterpreter.performArithmeticOperation: Cannot Divide by zero");
						retVal = first;
					}
					else
					{
						retVal = new Integer(firstInteger / secondInteger);
					}
				}
			}
		}
		else if ((first instanceof Date) || (second instanceof Date)){
			//no-op
		}
		//session or request attributes that have not yet been coerced to proper types will come here!
		else {
			// Non-numeric operands, such as unconverted request or session strings, are tried as
			// doubles: "3" plus "4" gives Double 7.0. If either fails to parse, the two are
			// concatenated whatever the operation, so "a" and "b" give "ab" even for multiply. A
			// Date on either side takes the empty branch above and yields null.
			try {
				double firstNum = Double.parseDouble(first.toString());
				double secondNum = Double.parseDouble(second.toString());
				if (arithmeticOperation.equals("add") || arithmeticOperation.equals("+")){
					retVal = new Double(firstNum + secondNum);
				}
				else if (arithmeticOperation.equals("subtract") || arithmeticOperation.equals("-")){
					retVal = new Double(firstNum - secondNum);
				}
				else if (arithmeticOperation.equals("multiply") || arithmeticOperation.equals("*")){
					retVal = new Double(firstNum * secondNum);
				}
				else if (arithmeticOperation.equals("divide") || arithmeticOperation.equals("/")){
					if (secondNum == 0)
					{
						Tr.debug(tc,"PznXMLInterpreter.performArithmeticOperation: Cannot Divide by zero");
						retVal = first;
					}
					else
					{
						retVal = new Double(firstNum / secondNum);
					}
				}
			}
			catch (Exception e) {
				//Perform String concatenation as best-guess
				retVal = "" + first + second;
			}
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performArithmeticOperation: value = " + retVal);
		return retVal;		
	}

	/**
	 * Counts how many left-hand items satisfy a comparison. The first value child with a non-null
	 * result becomes the left side, an operation child supplies the operator, and later value
	 * children collect into rightSide; since the left slot is filled only by a non-null result, a
	 * first value that evaluates to null lets the next value take its place.
	 */
	protected Integer handleQuantifiable(Element quantifiableElement, Map attrValues, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.handleQuantifiable");

		int count=0;

		Object leftSide = null;
		String operation = "";
		Vector rightSide = new Vector();

		for (Element quantifiableChildElement = (Element)quantifiableElement.getFirstChild(); quantifiableChildElement != null; quantifiableChildElement = (Element)quantifiableChildElement.getNextSibling()){
			if (quantifiableChildElement.getTagName().equals("value") && leftSide == null){
				leftSide = handleValue(quantifiableChildElement, attrValues, persContext);
			}
			else if (quantifiableChildElement.getTagName().equals("operation")){
				operation = quantifiableChildElement.getAttribute("operation");
			}
			else if (quantifiableChildElement.getTagName().equals("value")){
				rightSide.add(handleValue(quantifiableChildElement, attrValues, persContext));
			}
		}

		// For an array left side each element is compared on its own: several right values go as
		// the whole Vector, which isBetween and the containment operations accept, one value goes
		// as itself, and none goes as null. Example: left {"a","b","a"}, operation "is", right "a"
		// gives a count of 2.
		if (leftSide != null && leftSide.getClass().isArray()){
			for (int i = 0; i < ((Object[])leftSide).length; i++) {

				if (rightSide.size() > 1){
					if (compare(((Object[])leftSide)[i],rightSide,operation,persContext)){
						count++;
					}
				}
				else if (rightSide.size() == 1){
					if (compare(((Object[])leftSide)[i],rightSide.get(0),operation,persContext)){
						count++;
					}
				}
				else {
					if (compare(((Object[])leftSide)[i],null,operation,persContext)){
						count++;
					}
				}
			}
		}
		else{
			// A scalar or null left side is compared once against the whole Vector, even when it
			// holds a single value, so the count here is 0 or 1.
			if (compare(leftSide,rightSide,operation,persContext)){
				count++;
			}
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.handleQuantifiable " + count);
		return new Integer(count);
	}

	/**
	 * Resolves a value element to an object. Literal text is returned as a String, converted to a
	 * java.sql type when propertyType is "date"; an element without text is looked up by
	 * propertyType and, for fixed and dynamic properties, by pznContextId. Missing attributes read
	 * as empty strings, so a text-less element with an unknown or empty propertyType returns the
	 * empty string.
	 */
	protected Object handleValue(Element valueElement, Map attrValues, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.handleValue");

		Object result = "";

		String propertyName = valueElement.getAttribute("propertyName");
		String propertyType = valueElement.getAttribute("propertyType");
		String propertyTypeJava = valueElement.getAttribute("propertyTypeJava");
		String pznContextId = valueElement.getAttribute("pznContextId");
		String resourceCollection = valueElement.getAttribute("resourceCollection");

		/* if the value is a simple string, it will be handled here */

		try{
			// With no child node this throws NullPointerException, which is swallowed so result
			// stays empty and the lookup branch below is taken; an element child has a null node
			// value and takes the same branch.
			result = valueElement.getFirstChild().getNodeValue();
		}
		catch (Exception e){ /*swallow it */}

		if (result != null && !((String)result).equals("")){
			// Only the type names listed here are converted; a date literal with any other
			// propertyTypeJava stays a String. Accepted literal forms are yyyyMMdd or yyyy-MM-dd,
			// HHmm or HH:mm:ss, and yyyyMMddHHmm or yyyy-MM-dd HH:mm:ss.
			if ("date".equals(propertyType)){

				if (propertyTypeJava.equals("java.sql.Timestamp") || propertyTypeJava.equals("com.ibm.beanmr.pzn.Timestamp")){
					result = convertValueToSQLTimestamp(result, persContext);
				}
				else if (propertyTypeJava.equals("java.util.Date") || propertyTypeJava.equals("java.sql.Date") || propertyTypeJava.equals("com.ibm.beanmr.pzn.Date")){
					result = convertValueToSQLDate(result, persContext);
				}
				else if (propertyTypeJava.equals("java.sql.Time") || propertyTypeJava.equals("com.ibm.beanmr.pzn.Time")){
					result = convertValueToSQLTime(result, persContext);
				}
			}
		}

		/* otherwise process the sub element to handle the attribute value */
		else{

			if (propertyType.equals("requestParameter")){
				// A propertyTypeJava starting with "[" is a Java array type name, so the
				// multi-valued parameter lookup is used.
				if (propertyTypeJava.startsWith("[")){
					result = performEvalRequestParameterValues(propertyType, propertyName, attrValues, persContext);
				}
				else{
					result = performEvalRequestParameter(propertyType, propertyName, attrValues, persContext);
				}
			}
			else if(propertyType.equals("session")){
				result = performEvalSessionAttribute(propertyType, propertyTypeJava, propertyName, attrValues, persContext);
			}
			else if(propertyType.equals("portlet")){
				result = performEvalPortletAttribute(propertyType, propertyTypeJava, propertyName, attrValues, persContext);
			}
			else if (propertyType.equals("fixed")){
				// Fixed properties are routed by context id: the browser, category and action ids
				// have dedicated lookups, and any other id is resolved as a bean from the
				// personalization context by performEvalAttribute.
				if(pznContextId.equals("pzn.browser"))
				{
					result = performEvalBrowserAttribute(propertyType, propertyName, attrValues, persContext);
				}
				else if(pznContextId.equals("pzn.catbean"))
				{
					result = performEvalSACategoryFixedAttribute(propertyType, propertyName, attrValues, persContext);
				}
				else if(pznContextId.equals("pzn.actbean"))
				{
					result = performEvalSAActionFixedAttribute(propertyType, propertyName, attrValues, persContext);
				}
				else{
					result = performEvalAttribute(propertyType, propertyName, pznContextId, resourceCollection, attrValues, persContext);
				}
			}
			else if (propertyType.equals("requestAttribute")){
				result = performEvalRequestAttribute(propertyType, propertyTypeJava, propertyName, attrValues, persContext);				
			}
			else if (propertyType.equals("date")){
				result = performEvalDateAttribute(propertyType, propertyName, null, attrValues, persContext);
			}
			else if (propertyType.equalsIgnoreCase("dynamic")) {
				// Category and action counts have their own lookups; other dynamic ids read the
				// attribute through Resource.get in performEvalDynAttribute.
				if(pznContextId.equals("pzn.catcount")) {

					result = performEvalSACategoryDynamicAttribute(propertyType, propertyName, attrValues, persContext);
				}
				else if(pznContextId.equals("pzn.actcount"))
				{
					result = performEvalSAActionDynamicAttribute(propertyType, propertyName, attrValues, persContext);
				}
				else {
					
					result = performEvalDynAttribute(propertyType, propertyName, resourceCollection, pznContextId, attrValues, persContext);
				}
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.handleValue: value = " + result);
		return result;
	}

	/**
	 * Shuffles, in place, the List that results.values() returns, using the default random source
	 * of Collections.shuffle.
	 */
	public void randomizeResults(RuleResultSet results){
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.randomizeResults");
		Collections.shuffle(results.values());
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.randomizeResults");
	}

	/**
	 * Appends what an action produced to results: an Enumeration or Object[] whose elements must
	 * be Resource instances, a Collection, or another RuleResultSet. null and any other type add
	 * nothing, and the count is gathered only for the exit trace.
	 */
	protected void addToResults(Object actionResults, RuleResultSet results)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.addToResults");

		int number = 0;

		if (actionResults != null){
			if (actionResults instanceof Enumeration){
				while (((Enumeration)actionResults).hasMoreElements()){
					results.add((Resource)((Enumeration)actionResults).nextElement());
					number++;
				}
			}
			else if (actionResults.getClass().isArray()){
				// The cast needs an array of references; a primitive array throws
				// ClassCastException.
				number = ((Object[])actionResults).length;
				for (int i = 0; i < ((Object[])actionResults).length; i++) {
					results.add((Resource)((Object[])actionResults)[i]);
				}
			}
			else if (actionResults instanceof Collection){
				number = ((Collection)actionResults).size();
				results.addAll((Collection)actionResults);
			}
			else if (actionResults instanceof RuleResultSet){
				number = ((RuleResultSet)actionResults).size();
				results.addAll(((RuleResultSet)actionResults).values());
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.addToResults: adding " + number + " results");
	}

	/**
	 * Looks up localized text, falling back to def when the bundle failed to load or setUpTrace
	 * has not yet run.
	 */
	public static String getString(String key, String def) {
		if (rb == null)
			return def;
		return rb.getString(key,def);
	}

	/**
	 * Loads the message bundle and registers the static trace component under this class's name.
	 * init calls it only while tc is null; calling it again replaces both static fields.
	 */
	public static void setUpTrace() {
		// get localized message resources and register this class with trace service
		
		try{
			rb = new com.ibm.ejs.sm.client.ui.NLS("com.ibm.servlet.personalization.nls.PznRules");
		}
		catch (Throwable t){
			rb = null;
		}
		
		// The Class object is resolved lazily and cached in the static field, with class$ turning
		// a missing class into NoClassDefFoundError.
		tc = Tr.register((class$com$ibm$websphere$personalization$rules$PznXMLInterpreter != null? class$com$ibm$websphere$personalization$rules$PznXMLInterpreter : (class$com$ibm$websphere$personalization$rules$PznXMLInterpreter = class$("com.ibm.websphere.personalization.rules.PznXMLInterpreter"))).getName(), "IBM WebSphere Portal content publishing", null);
		if(tc.isEntryEnabled()) {
			Tr.entry(tc, "IBM Websphere Portal content publishing Runtime Trace Started");
		}
	}

	public String getRuleName(){
		return ruleName;
	}

	/**
	 * Returns a session attribute, caching it in attrValues under propertyType, a dot and the
	 * name. Date values are normalised to java.sql types by handleDateAttributeValue before
	 * caching. Only non-null values are cached, so a missing attribute is fetched again and logged
	 * as an error on each reference.
	 */
	protected Object performEvalSessionAttribute(String propertyType,String propertyTypeJava, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{	

		Object attrValue = null;

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalSessionAttribute(" + attrName + ")");

		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = attrValues.get(key);
		}
		else{
			attrValue = persContext.getSessionAttribute(attrName);
			if (attrValue != null){
				attrValue = handleDateAttributeValue(attrValue, propertyType, propertyTypeJava, attrValues, persContext);
				attrValues.put(key,attrValue);
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Session object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateSessionAttribute: attrValue = " + attrValue);

		return attrValue;
	}
	
	/**
	 * Normalises a Date attribute. When propertyTypeJava starts with the prefix tested below, the
	 * rest names a date field that performEvalDateAttribute derives from this date; a suffix of
	 * Month, for example, yields a two-digit String such as "07", which is no longer a Date and is
	 * returned as is. Any Date still left becomes a java.sql Time, Timestamp or Date by runtime
	 * class, rebuilt from Calendar fields, so milliseconds are dropped.
	 */
	protected Object handleDateAttributeValue(Object attrValue, String propertyType, String propertyTypeJava, Map attrValues, RequestContext persContext) throws PersonalizationException {
		if (attrValue instanceof Date){
			if (propertyTypeJava.startsWith("com.ibm.beanmr.pzn.")){
				String dateAttrName = propertyTypeJava.substring("com.ibm.beanmr.pzn.".length());
				attrValue = performEvalDateAttribute(propertyType, dateAttrName, (Date)attrValue, attrValues, persContext);
			}
			if (attrValue instanceof Date){
				Calendar cal = Calendar.getInstance();
				cal.setTime((Date)attrValue);
				if (attrValue instanceof Time){
					attrValue = convertValueToSQLTime(cal, persContext);
				}
				else if (attrValue instanceof Timestamp){
					attrValue = convertValueToSQLTimestamp(cal, persContext);
				}
				else{
					attrValue = convertValueToSQLDate(cal, persContext);
				}
			}
		}
		return attrValue;
	}	

	/**
	 * Same caching pattern as the session lookup, without date normalisation, keyed by
	 * propertyType, a dot and the name.
	 */
	protected Object performEvalPortletAttribute(String propertyType, String propertyTypeJava, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{

		Object attrValue = null;

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalPortletAttribute(" + attrName + ")");

		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = attrValues.get(key);
		}
		else{
			attrValue = persContext.getPortletAttribute(attrName);
			if (attrValue != null){
				attrValues.put(key,attrValue);
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Portlet object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalPortletAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvalPortletAttribute: parmValue = " + attrValue);

		return attrValue;
	}

	/**
	 * Reads a property of the browser-capability object kept in the session by calling its
	 * no-argument getter, named "get" plus attrName with the first letter upper-cased:
	 * "javaScript" calls getJavaScript. The cache key, propertyType plus the name, is the same
	 * form the category and action fixed lookups use, so equal names share one slot within an
	 * evaluation.
	 */
	protected Object performEvalBrowserAttribute(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalBrowserAttribute(" + attrName + ")");

		Object attrValue = null;

		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = attrValues.get(key);
		}
		else{
			Object browser = persContext.getSessionAttribute("com.ibm.websphere.personalization.util.BrowserCapability");
			if (browser != null){
				Class browserCapability = browser.getClass();
				try {
					// Passing null as parameter types and arguments selects and invokes the
					// no-argument method. An empty attrName makes substring throw inside this try.
					Method method = browserCapability.getMethod(("get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1)),null);
					attrValue = method.invoke(browser,null);
				}
				catch (Throwable e){
					Tr.error(tc,getString("PznObjNotFound","BrowserCapability method not found for ")+ " (" + attrName + ") PznXMLInterpreter.performEvalBrowserAttribute(" + ruleName + ")"+ "method: "+ "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
					// handleException always throws, so a missing getter or a failing call ends
					// the rule evaluation here.
					handleException(e,"",persContext);
					if (e instanceof InvocationTargetException){
						((InvocationTargetException)e).getTargetException();
					}
				}
				if (attrValue != null){
					attrValues.put(key,attrValue);
				}
				else{
					Tr.error(tc,getString("PznObjNotFound","BrowserCapability object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalBrowserAttribute(" + ruleName + ")"+ "method: "+ "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
				}
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Session object not found ")+ " (" + "com.ibm.websphere.personalization.util.BrowserCapability" + ") PznXMLInterpreter.performEvalBrowserAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateBrowserAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	/**
	 * Asks the session's category bean for a count tied to attrName and the current servlet
	 * request, caching the Integer under propertyType plus the name, the same key form the action
	 * count lookup uses for an equal name. The wrapper cast throws ClassCastException for any
	 * other kind of request interface.
	 */
	protected Object performEvalSACategoryDynamicAttribute(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{
		Integer attrValue = null;
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvaluateSACategoryDynamicAttribute(" + attrName + ")");

		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = (Integer) attrValues.get(key);
		}
		else{
			Category category = (com.ibm.wcp.analysis.beans.Category)persContext.getSessionAttribute("categoryBean");
			if (category != null){
				HttpServletRequestObjectWrapper requestObjectWrapper = (HttpServletRequestObjectWrapper)persContext.getPznRequestObjectInterface();
				HttpServletRequest req = requestObjectWrapper.getServletRequest();
				if (req != null){
					attrValue = new Integer( category.getCategoryCount(req,attrName));
					attrValues.put(key, attrValue);
				}
				else {
					Tr.error(tc,getString("PznObjNotFound","SA object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalSACategoryDynamicAttribute(" + ruleName + ")");
				}
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Session object not found ")+ " (" + "category" + ") PznXMLInterpreter.performEvalSACategoryDynamicAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateSACategoryDynamicAttribute: attrValue = " + attrValue);

		return attrValue;
	}


	/**
	 * Resolves a fixed category property: "categoryNames" needs the servlet request and calls
	 * getCategoryNames, while any other name calls the matching no-argument getter on the
	 * session's category bean by reflection. A null request leaves the value null, and only an
	 * error is logged.
	 */
	protected Object performEvalSACategoryFixedAttribute(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvaluateSACategoryFixedAttribute(" + attrName + ")");

		Object attrValue = null;
		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = attrValues.get(key);
		}
		else{
			Category category = (Category)persContext.getSessionAttribute("categoryBean");
			if (category != null){
				if ("categoryNames".equals(attrName)){
					HttpServletRequestObjectWrapper requestObjectWrapper = (HttpServletRequestObjectWrapper)persContext.getPznRequestObjectInterface();
					HttpServletRequest req = requestObjectWrapper.getServletRequest();
					if (req != null){
						attrValue = category.getCategoryNames(req);
					}
				}
				else{
					Class categoryClass = category.getClass();
					try {
						Method method = categoryClass.getMethod(("get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1)),null);
						attrValue = method.invoke(category,null);
					}
					catch (Throwable e){
						handleException(e,"",persContext);
						Tr.error(tc,getString("PznObjNotFound","Category method not found for ")+ " (" + attrName + ") PznXMLInterpreter.performEvaluateSACategoryFixedAttribute(" + ruleName + ")"+ "method: "+ "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
						if (e instanceof InvocationTargetException){
							((InvocationTargetException)e).getTargetException();
						}
					}
				}
				if (attrValue != null){
					attrValues.put(key,attrValue);
				}
				else {
					Tr.error(tc,getString("PznObjNotFound","Category object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvaluateSACategoryFixedAttribute(" + ruleName + ")"+ "method: "+ "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
				}
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Session object not found ")+ " (" + "category" + ") PznXMLInterpreter.performEvaluateSACategoryFixedAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateSACategoryFixedAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	/**
	 * Action counterpart of the category count lookup, with the same session bean, request and
	 * caching steps and the count taken from getActionCount.
	 */
	protected Object performEvalSAActionDynamicAttribute(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{
		Integer attrValue = null;
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvaluateSAActionDynamicAttribute(" + attrName + ")");

		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = (Integer) attrValues.get(key);
		}
		else{
			Action action = (Action)persContext.getSessionAttribute("actionBean");
			if (action != null){
				HttpServletRequestObjectWrapper requestObjectWrapper = (HttpServletRequestObjectWrapper)persContext.getPznRequestObjectInterface();
				HttpServletRequest req = requestObjectWrapper.getServletRequest();
				if (req != null){
					attrValue = new Integer( action.getActionCount(req,attrName));
					attrValues.put(key, attrValue);
				}
				else {
					Tr.error(tc,getString("PznObjNotFound","SA object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalSAActionDynamicAttribute(" + ruleName + ")");
				}
			}
			else {
				Tr.error(tc,getString("PznObjNotFound","Session object not found ")+ " (" + "action" + ") PznXMLInterpreter.performEvalSAActionDynamicAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateSAActionDynamicAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	
	/**
	 * Action counterpart of the fixed category lookup, with "actionNames" as the request-dependent
	 * special name.
	 */
	protected Object performEvalSAActionFixedAttribute(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvaluateSAActionFixedAttribute(" + attrName + ")");

		Object attrValue = null;
		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = attrValues.get(key);
		}
		else{
			Action action = (Action)persContext.getSessionAttribute("actionBean");
			if (action != null){
				if ("actionNames".equals(attrName)){
					HttpServletRequestObjectWrapper requestObjectWrapper = (HttpServletRequestObjectWrapper)persContext.getPznRequestObjectInterface();
					HttpServletRequest req = requestObjectWrapper.getServletRequest();
					if (req != null){
						attrValue = action.getActionNames(req);
					}
				}
				else{
					Class actionClass = action.getClass();
					try {
						Method method = actionClass.getMethod(("get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1)),null);
						attrValue = method.invoke(action,null);
					}
					catch (Throwable e){
						handleException(e,"",persContext);
						Tr.error(tc,getString("PznObjNotFound","Action method not found for ")+ " (" + attrName + ") PznXMLInterpreter.performEvaluateSAActionFixedAttribute(" + ruleName + ")"+ "method: "+ "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
						if (e instanceof InvocationTargetException){
							((InvocationTargetException)e).getTargetException();
						}
					}
				}
				if (attrValue != null){
					attrValues.put(key,attrValue);
				}
				else {
					Tr.error(tc,getString("PznObjNotFound","Action object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvaluateSAActionFixedAttribute(" + ruleName + ")"+ "method: "+ "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
				}
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Session object not found ")+ " (" + "action" + ") PznXMLInterpreter.performEvaluateSAActionFixedAttribute(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateSAActionFixedAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	/**
	 * Fetches all values of a request parameter, caching them under propertyType plus the name;
	 * the single-value lookup builds the same key, so within one evaluation whichever form is read
	 * first is what both return afterwards.
	 */
	protected Object performEvalRequestParameterValues(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalRequestParameterValues(" + attrName + ")");

		Object parmValue = null;
		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			return attrValues.get(key);
		}
		parmValue = persContext.getRequestParameterValues(attrName);
		if (parmValue != null){
			attrValues.put(key,parmValue);
		}
		else{
			Tr.error(tc,getString("PznObjNotFound","Request object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalRequestParameterValue(" + ruleName + ")");
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateRequestParameterValues: parmValue = " + parmValue);

		return parmValue;
	}
	
	/**
	 * Derives a date field from the given date, else the request date, else the current time.
	 * Month and Day give two-digit strings, Year and Weekday unpadded strings, Date, Timestamp and
	 * Time java.sql values, and any other name an unpadded year-month-day string. Names match
	 * ignoring case, but the cache key keeps the case given, so "month" and "Month" are cached
	 * separately.
	 */
	protected Object performEvalDateAttribute(String propertyType, String attrName, Date date, Map attrValues, RequestContext persContext)throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalDateAttribute(" + attrName + ")");

		//handle caching implications of using Date in rules ... add non-cacheable entry to attrValues Map
		attrValues.put("WPCP_IS_QUERY_CACHEABLE", new Boolean(false)); 
		
		Object objAttrValue = null;
		String key = propertyType + "." + attrName;

		// The non-cacheable flag is set before this cache check, so every date reference marks the
		// evaluation even when its value comes from the cache. A cached value also wins over a
		// different date passed in by handleDateAttributeValue.
		if(attrValues.containsKey(key)){
			return attrValues.get(key);
		}
		int attrValue = -1;

		Calendar dt = Calendar.getInstance();
		if (date == null){
			date = persContext.getRequestDate();
			if (date == null){
				date = new Date(System.currentTimeMillis());
			}
		}
		dt.setTime(date);

		if (attrName.equalsIgnoreCase("Month"))
		{
			// Calendar months count from 0, hence the increment: a March date gives 2, then 3,
			// padded to "03".
			attrValue = dt.get(Calendar.MONTH);
			attrValue++;
			objAttrValue = Integer.toString(attrValue);
			if (((String) objAttrValue).length() < 2)
			{
				objAttrValue = "0" + objAttrValue;
			}
		}
		else if (attrName.equalsIgnoreCase("Day"))
				{
					attrValue = dt.get(Calendar.DAY_OF_MONTH);
					objAttrValue = Integer.toString(attrValue);
					if (((String) objAttrValue).length() < 2)
					{
						objAttrValue = "0" + objAttrValue;
					}
				}
				else if (attrName.equalsIgnoreCase("Year"))
						{
							attrValue = dt.get(Calendar.YEAR);
							objAttrValue = Integer.toString(attrValue);
						}
						else if (attrName.equalsIgnoreCase("Weekday"))
								{
									// Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as
									// 7, and the value is not padded.
									attrValue = dt.get(Calendar.DAY_OF_WEEK);
									objAttrValue = Integer.toString(attrValue);
								}
								else if (attrName.equalsIgnoreCase("Date"))
										{
											objAttrValue = convertValueToSQLDate(dt, persContext);
										}
										
										else if (attrName.equalsIgnoreCase("Timestamp"))
										{
											objAttrValue = convertValueToSQLTimestamp(dt, persContext);
										}
										
										else if (attrName.equalsIgnoreCase("Time"))
										{
											objAttrValue = convertValueToSQLTime(dt, persContext);
										}
										
										else
										{
											// Fallback for unrecognised names: neither month nor
											// day is padded, so month 3 and day 5 give a string
											// ending in -3-5 rather than the java.sql form.
											objAttrValue = Integer.toString(dt.get(Calendar.YEAR)) + "-";
											objAttrValue = objAttrValue + Integer.toString(dt.get(Calendar.MONTH) + 1) + "-";
											objAttrValue = objAttrValue + Integer.toString(dt.get(Calendar.DAY_OF_MONTH));
										}

										// Every branch above produces a value or throws, so the
										// result is always cached.
										if (objAttrValue != null)
										{
											attrValues.put(key, objAttrValue);
										}

										if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvalDateAttribute: attrValue = " + objAttrValue);

										return objAttrValue;
	}

	
	/**
	 * Request-attribute counterpart of the session lookup, with the same Date normalisation and
	 * the same rule that only non-null values are cached.
	 */
	protected Object performEvalRequestAttribute(String propertyType, String propertyTypeJava, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalRequestAttribute(" + attrName + ")");

		Object attrValue = null;

		String key = propertyType + "." + attrName;

		if(attrValues.containsKey(key)){
			attrValue = attrValues.get(key);
		}
		else {
			attrValue = persContext.getRequestAttribute(attrName);
			if (attrValue != null){
				attrValue = handleDateAttributeValue(attrValue, propertyType, propertyTypeJava, attrValues, persContext);
				attrValues.put(key,attrValue);
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Request object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalRequestAttribute(" + ruleName + ")");
			}
		}
		if (tc.isDebugEnabled()) Tr.debug(tc, "PznXMLInterpreter.performEvaluateRequestAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	/**
	 * Single-value request parameter lookup; see performEvalRequestParameterValues for the cache
	 * key it shares.
	 */
	protected Object performEvalRequestParameter(String propertyType, String attrName, Map attrValues, RequestContext persContext)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalRequestParameter(" + attrName + ")");

		Object parmValue = null;
		String key = propertyType + "." + attrName;


		if(attrValues.containsKey(key)){
			parmValue = attrValues.get(key);
		}
		else{
			parmValue = persContext.getRequestParameter(attrName);
			if (parmValue != null){
				attrValues.put(key,parmValue);
			}
			else{
				Tr.error(tc,getString("PznObjNotFound","Request object not found ")+ " (" + attrName + ") PznXMLInterpreter.performEvalRequestParameter(" + ruleName + ")");
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvaluateRequestParameter: parmValue = " + parmValue);

		return parmValue;
	}

	/**
	 *  pznContextID is used to keep track of the objects obtained from the PersonalizationContext so that
	 *  the objects would not be re-obtained unnecessarily.  It is needed because dynamic attributes require 
	 *  the collectionName to obtain the sub-context.
	 *  
	 *  If collection is not specified the pznContextID is used
	 */
	protected Object performEvalDynAttribute(String propertyType, String attrName, String collectionName, String pznContextID, Map attrValues, RequestContext persContext)throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalDynAttribute(" + pznContextID+"."+collectionName +"."+propertyType +"."+attrName+ ")");

		Object attrValue = null;
		Object theObject = null;


		// The value key joins context id, collection, property type and name; with an empty
		// collection, id ctx and name title give ctx..dynamic.title, since getAttribute supplies
		// an empty string rather than null.
		String attrKey = pznContextID+"."+collectionName+"."+propertyType+"."+attrName;

		if(attrValues.containsKey(attrKey)){
			attrValue = attrValues.get(attrKey);
		}
		else {

			// The object key is read here but never stored by this method; performEvalAttribute
			// caches context objects under the same id-dot-collection form, so an object it
			// fetched earlier in the evaluation is reused here.
			String objKey = pznContextID+"."+collectionName;

			if (attrValues.containsKey(objKey)){
				theObject = attrValues.get(objKey);
			}
			else{
				try{
					// An empty collection means the context id alone names the object to fetch.
					if(collectionName != null && !collectionName.equals(""))
					{ 
						
						theObject =  persContext.get(objKey);
					}
					else
					{
						theObject =  persContext.get(pznContextID);
					}
				}
				catch (Throwable e){
					Tr.error(tc,getString("PznObjNotFound","Object not found by Personalization Context")+ " (" + collectionName + ") PznXMLInterpreter.performEvalDynAttr("+ attrName +")");
					handleException(e,"",persContext);
				}
			}

			//Now we have our object to invoke the method on - either it already existed in the current map from evaluating a previous element, 
			//or we had to retrieve it from the Pzn Context.  Let's invoke the method and return the value.

			try{
				// The object must be a Resource; a null or other object fails the cast or the
				// call, and handleException throws. Only non-null values are cached.
				attrValue = ((Resource)theObject).get(attrName);
			}
			catch (Throwable e)
			{
				Tr.error(tc,getString("TargetAttributeNotFound","Attribute not found")+ " (" + collectionName +"."+attrName+") PznXMLInterpreter.performEvalDynAttr("+ attrName +"):"+e,e);
				handleException(e,"",persContext);
			}

			if (attrValue != null){
				attrValues.put(attrKey,attrValue);
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvalDynAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	/* performEvalAttribute uses the collection name to "punch down" into the
	 *  personalization context.  If the collection is not specified, the
	 *  pznContextID is used.
	 *  The object is stored in a map so that it is not re-retrieved
	 *  every time an attribute is referenced.
	 * 
	 * The value is stored as [ID].[collection name].[property type].[property name]
	 * 
	 * The object is stored as [ID].[collection name]
	 */	 

	protected Object performEvalAttribute(String propertyType,String attrName, String pznContextID, String resourceCollection, Map attrValues, RequestContext persContext)throws PersonalizationException{	

		Object attrValue = null;

		if (tc.isEntryEnabled()){
			if(resourceCollection != null && !resourceCollection.equals(""))
			{
				Tr.entry(tc, "PznXMLInterpreter.performEvalAttribute(" + pznContextID+"."+resourceCollection+"."+attrName + ")");
			}
			else
			{
				Tr.entry(tc, "PznXMLInterpreter.performEvalAttribute(" + pznContextID+"."+attrName+ ")");
			}
		}
		String mthdName = "";
		Object theObject = null;
		Method toInvoke = null;
		Object[] noParams = new Object[0];
		Class theClass = null;


		// The value key is id, collection, property type and name joined by dots; an empty
		// collection still leaves its dot, as in ctx..fixed.title.
		String attrKey = pznContextID+"."+resourceCollection+"."+propertyType+"."+attrName;

		if(attrValues.containsKey(attrKey)){
			attrValue = attrValues.get(attrKey);
		}
		else {

			String objKey = pznContextID+"."+resourceCollection;

			// The context object is fetched once per evaluation and cached under
			// id-dot-collection. A null from the context becomes a PersonalizationException, which
			// handleException rethrows unchanged, so the put below only ever stores a non-null
			// object.
			if (attrValues.containsKey(objKey)){
				theObject = attrValues.get(objKey);
			}
			else{

				try{
					if(resourceCollection != null && !resourceCollection.equals("")){ 
						theObject =  persContext.get(objKey);
						if (theObject == null){
							Tr.error(tc,getString("PznObjNotFound","Object not found by Personalization Context")+ " (" + pznContextID+"."+resourceCollection+"."+attrName + ") PznXMLInterpreter.performEvalAttribute(" + ruleName + ")");
							throw new PersonalizationException("PznXMLInterpreter.fire:performEvalAttribute"+"Object not found by Personalization Context (" + pznContextID+"."+resourceCollection+"."+attrName + ")"+" - PznXMLInterpreter.performEvalAttribute(" + ruleName + ")");
						}
					}
					else
					{
						theObject =  persContext.get(pznContextID);
						if (theObject == null){
							Tr.error(tc,getString("PznObjNotFound","Object not found by Personalization Context")+ " (" + pznContextID+"."+attrName + ") PznXMLInterpreter.performEvalAttribute(" + ruleName + ")");
							throw new PersonalizationException("PznXMLInterpreter.fire:performEvalAttribute"+"Object not found by Personalization Context (" + pznContextID+"."+attrName + ")"+" - PznXMLInterpreter.performEvalAttribute(" + ruleName + ")");
						}
					}
				}
				catch (Throwable e){
					handleException(e,"",persContext);
				}
				attrValues.put(objKey,theObject);
			}

			//Now we have our object to invoke the method on - either it already existed in the current map from evaluating a previous element, 
			//or we had to retrieve it from the Pzn Context.  Let's invoke the method and return the value.
			if (attrName.equals("")){
				// An empty property name returns the context object itself, not cached under the
				// value key.
				attrValue = theObject;
			}
			else if(attrName.indexOf(".") > 0){
				// A dotted name such as address.city walks a chain of getters; the result is
				// always an Object[] and is not cached.
				attrValue = performEvalNestedAttribute(theObject, propertyType, attrName, pznContextID, resourceCollection, attrValues, persContext);
			}
			else{		
				// The getter name is "get" plus the name with its first letter upper-cased, so
				// title becomes getTitle. Passing null parameter types finds the public
				// no-argument method; if none exists, getMethod throws and handleException ends
				// the evaluation.
				mthdName = "get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1);
				try{
					theClass = theObject.getClass();
					toInvoke  = theClass.getMethod(mthdName,null);
				}
				catch(Throwable e){
					Tr.error(tc,getString("SecurityException","Unable to retrieve methods for an object obtained from the Personalization Context")+ " (" + pznContextID+"."+resourceCollection+"."+attrName + ") PznXMLInterpreter.performEvalAttribute(" + ruleName + ")"+": "+e,e);
					handleException(e,"",persContext);
				}

				if (toInvoke == null){
					Tr.error(tc,getString("MethodNotFound","Method not found in an object obtained from the Personalization Context")+ " (" + mthdName + ") PznXMLInterpreter.performEvalAttribute(" + ruleName + ")");
					String[] message = {"PznXMLInterpreter.fire:performEvalAttribute ","Error received invoking a method on an object received from the Personalization Context (" ,mthdName, ") - PznXMLInterpreter.performEvalAttribute(",ruleName,")"};
					throw new PersonalizationException(PersonalizationException.ERROR,"MethodNotFound",message);
				}
				try{			
					// The getter is invoked with an empty argument array; an exception inside it
					// arrives as InvocationTargetException and ends the evaluation through
					// handleException.
					attrValue = toInvoke.invoke(theObject, noParams);

					if (attrValue != null)
					{
						//If result value is a Date, need to convert to SQL type
						if (attrValue instanceof Date)
						{
							// Dates are rebuilt from Calendar fields into a java.sql Time,
							// Timestamp or Date by runtime class, so sub-second precision and, for
							// plain dates, the time of day are dropped.
							Calendar cal = Calendar.getInstance();
							cal.setTime((Date)attrValue);
							
							if (attrValue instanceof Time){
								attrValue = convertValueToSQLTime(cal, persContext);
							}
							else if (attrValue instanceof Timestamp){
								attrValue = convertValueToSQLTimestamp(cal, persContext);
							}
							else{
								attrValue = convertValueToSQLDate(cal, persContext);
							}
						}
						
						attrValues.put(attrKey,attrValue);
					}
					else
					{
						/* A null result for an array or Vector return type
						 * is replaced by an empty array or Vector.
						 */
						Class retType = toInvoke.getReturnType();
						
						// retType.isAssignableFrom(Vector) holds for Vector and its supertypes,
						// such as List, Collection or Object, so a null from a getter declared
						// with one of those types becomes an empty Vector, and a null array
						// becomes a zero-length array of the declared component type. These
						// substitutes are not cached.
						if (retType != null)
						{
							if (retType.isArray())
							{
								attrValue = Array.newInstance(retType.getComponentType(), 0);
							}
							else if (retType.isAssignableFrom(class$java$util$Vector != null? class$java$util$Vector : (class$java$util$Vector = class$("java.util.Vector"))))
										{
											attrValue = new Vector();
										}
						}
					}					
				}
				catch(Throwable e){
					Tr.error(tc,getString("MethodError","Error received invoking a method on an object received from the Personalization Context")+ " (" + mthdName + ") PznXMLInterpreter.performEvalAttribute(" + ruleName + ")"+": "+e,e);
					handleException(e,"",persContext);
				}
			}
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvalAttribute: attrValue = " + attrValue);

		return attrValue;
	}


	/**
	 * Applies the first getter name to theObject and recurses with the rest, flattening arrays at
	 * every step into one Object[]. Example: getAddresses then getCity on a bean whose
	 * getAddresses returns two addresses yields the two cities. A null from a getter whose
	 * declared type is neither an array nor a Vector supertype contributes nothing; clsName only
	 * labels messages.
	 */
	protected Object performEvalNestedAttributes(Object[] mthdNames, Object theObject, String clsName, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalNestedAttributes");

		String mthdName = (String)mthdNames[0];

		// The remaining names go into a new array for the recursive calls, leaving the caller's
		// array untouched.
		if(mthdNames.length > 1){
			Object[] mthdNamesNew = new Object[mthdNames.length-1];
			for(int i = 0; i < mthdNamesNew.length; i++){
				mthdNamesNew[i] = mthdNames[i+1];
			}
			mthdNames = mthdNamesNew;
		}
		else{
			mthdNames = new Object[0];
		}

		Method[] theMethods = null;
		Method toInvoke = null;
		Object[] noParams = new Object[0];
		Vector attrValues = new Vector();
		Class theClass = null;
		Object values = null;

		try{
			theClass = theObject.getClass();
			theMethods  = theClass.getMethods();
		}
		catch(Throwable e){
			Tr.error(tc,getString("SecurityException","Unable to retrieve methods for an object obtained from the Personalization Context")+ " (" + clsName + ") PznXMLInterpreter.performEvalNestedAttributes(" + ruleName + ")"+": "+e,e);
			handleException(e,"",persContext);
		}

		// Methods are matched by name alone and the last public match in getMethods order wins; it
		// is invoked with no arguments, so an overload that needs parameters makes invoke throw
		// and handleException end the evaluation.
		for (int m = 0; m < theMethods.length; m++){
			if(theMethods[m].getName().equals(mthdName)){			
				toInvoke = theMethods[m];
			}
		}	
		if (toInvoke == null){
			Tr.error(tc,getString("MethodNotFound","Method not found in an object obtained from the Personalization Context")+ " (" + mthdName + ") PznXMLInterpreter.performEvalNestedAttributes(" + ruleName + ")");
			String[] noData = {mthdName};
			throw new PersonalizationException("PznXMLInterpreter.fire:performEvalNestedAttributes - " +"Error received invoking a method on an object received from the Personalization Context ("+mthdName+") - PznXMLInterpreter.performEvalNestedAttributes(" + ruleName + ")",noData);
		}	

		try{			
			Object attrValue = toInvoke.invoke(theObject, noParams);


			if (attrValue == null)
			{
				/* A null result for an array or Vector return type
				 * is replaced by an empty array or Vector.
				 */
				Class retType = toInvoke.getReturnType();

				if (retType != null)
				{
					if (retType.isArray())
					{
						attrValue = Array.newInstance(retType.getComponentType(), 0);
					}
					else if (retType.isAssignableFrom(class$java$util$Vector != null? class$java$util$Vector : (class$java$util$Vector = class$("java.util.Vector"))))
								{
									attrValue = new Vector();
								}
				}
			}

			//If result value is a Date, need to convert to SQL type
			if (attrValue != null)
			{
				// Date results are normalised before the next step, so a following getter is
				// looked up on the java.sql value.
				if (attrValue instanceof Date)
				{
					Calendar cal = Calendar.getInstance();
					cal.setTime((Date)attrValue);

					if (attrValue instanceof Time){
						attrValue = convertValueToSQLTime(cal, persContext);
					}
					else if (attrValue instanceof Timestamp){
						attrValue = convertValueToSQLTimestamp(cal, persContext);
					}
					else{
						attrValue = convertValueToSQLDate(cal, persContext);
					}
				}

				// Array results are expanded so each element takes the remaining getters; the
				// recursive result is always an Object[], whose items are appended one by one. The
				// element access needs an array of references.
				if (mthdNames.length > 0){
					if (attrValue.getClass().isArray()){
						for(int j = 0; j < ((Object[])attrValue).length; j++){
							values = performEvalNestedAttributes(mthdNames, ((Object[])attrValue)[j], ((Object[])attrValue)[j].getClass().getName(), persContext);
							if (values.getClass().isArray()){
								for (int k = 0; k < ((Object[])values).length; k++){
									attrValues.add(((Object[])values)[k]);
								}
							}
							else {
								attrValues.add(values);
							}
						}
					}
					else {

						values = performEvalNestedAttributes(mthdNames, attrValue, attrValue.getClass().getName(), persContext);
						if (values.getClass().isArray()){
							for (int k = 0; k < ((Object[])values).length; k++){
								attrValues.add(((Object[])values)[k]);
							}
						}
						else {
							attrValues.add(values);
						}
					}
				}
				else {
					// Last step of the chain: array elements are added individually and any other
					// value as a single item.
					if (attrValue.getClass().isArray()){
						for(int j = 0; j < ((Object[])attrValue).length; j++){
							attrValues.add(((Object[])attrValue)[j]);
						}
					}
					else {
						attrValues.add(attrValue);
					}
				}	
			}
		}
		catch(Throwable e){
			Tr.error(tc,getString("MethodError","Error received invoking a method on an object received from the Personalization Context")+ " (" + mthdName + ") PznXMLInterpreter.performEvalNestedAttributes(" + ruleName + ")"+": "+e,e);
			handleException(e,"",persContext);
		}

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalNestedAttributes" + attrValues);
		// Always returns an Object[] built from the Vector, even for a single value.
		return attrValues.toArray();
	}


	/**
	 * Splits a dotted property name into getter names and evaluates the chain from theObject.
	 * Example: profile.homeAddress.city becomes getProfile, getHomeAddress, getCity.
	 */
	protected Object performEvalNestedAttribute(Object theObject, String propertyType, String attrName, String pznContextID, String resourceCollection, Map attrValues, RequestContext persContext) throws PersonalizationException{	
		ArrayList attributes = new ArrayList();
		Object attrValue = null;

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEvalNestedAttribute(" + pznContextID+"."+resourceCollection+"."+attrName + ")");

		while (!attrName.equals("")){
			int dotIndex = attrName.indexOf(".");

			// Each segment up to a dot is capitalized on its own and the last segment takes the
			// whole remainder; a trailing dot ends the loop with an empty remainder.
			if (dotIndex > 0){
				attributes.add("get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1,dotIndex));
				attrName = attrName.substring(dotIndex + 1);
			}
			else {
				attributes.add("get" + attrName.substring(0,1).toUpperCase() + attrName.substring(1));
				attrName = "";
			}
		}

		attrValue = performEvalNestedAttributes(attributes.toArray(), theObject, (pznContextID + "." + resourceCollection), persContext);

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEvalNestedAttribute: attrValue = " + attrValue);

		return attrValue;
	}

	/**
	 * Converts a java.sql.Date, a String or a Calendar to java.sql.Date; any other type, including
	 * a plain java.util.Date, and null give null. Calendar input is formatted as zero-padded
	 * yyyy-MM-dd, which drops the time of day.
	 */
	public java.sql.Date convertValueToSQLDate(Object val, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.convertValueToSQLDate " + val);

		java.sql.Date retVal = null;

		if (val != null){
			if (val instanceof java.sql.Date){
				retVal = (java.sql.Date)val;
			}
			else if (val instanceof String){
				String formattedString = (String)val;
				try{
					String utilPattern = "yyyyMMdd";
					String sqlPattern = "yyyy-MM-dd";
					SimpleDateFormat df = new SimpleDateFormat(utilPattern);
				
					// A string without a hyphen is read as yyyyMMdd and reformatted to yyyy-MM-dd
					// before valueOf. SimpleDateFormat is lenient by default, so out-of-range
					// month or day digits roll over instead of failing, while unparsable text goes
					// to handleException, which throws.
					if (formattedString.indexOf("-") < 0){
						Date utilDate = df.parse(formattedString);
						df.applyPattern(sqlPattern);
						formattedString = df.format(utilDate);
					}						
					// valueOf requires the yyyy-mm-dd form, so a hyphenated string in any other
					// shape throws IllegalArgumentException and ends in handleException.
					retVal = java.sql.Date.valueOf(formattedString);
				}
				catch (Throwable e){
					Tr.error(tc, getString("QueryStringError", "Error forming query string") + " PznXMLInterpreter.convertValueToSQLDate Date " + val + " is not of format yyyyMMdd or yyyy-MM-dd");
					handleException(e,"",persContext);
				}
			}
			else if (val instanceof Calendar){
				Calendar dt = (Calendar) val;
				String objAttrValue = Integer.toString(dt.get(Calendar.YEAR)); 
				objAttrValue = objAttrValue + "-";

				//Ensure there's a leading 0
				String interimValue = Integer.toString(dt.get(Calendar.MONTH) + 1);

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				objAttrValue = objAttrValue + "-";

				//Ensure there's a leading 0
				interimValue = Integer.toString(dt.get(Calendar.DAY_OF_MONTH));

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				retVal = java.sql.Date.valueOf(objAttrValue);
			}
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.convertValueToSQLDate " + retVal );
		return retVal;

	}

	/**
	 * Time counterpart: a java.sql.Time passes through, a String without a colon is read as HHmm
	 * so "0930" becomes "09:30:00", and a Calendar contributes its hour, minute and second. Other
	 * types and null give null.
	 */
	public java.sql.Time convertValueToSQLTime(Object val, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.convertValueToSQLTime " + val);

		java.sql.Time retVal = null;

		if (val != null){

			if (val instanceof java.sql.Time){
				retVal = (java.sql.Time)val;
			}
			else if (val instanceof String){
				String formattedString = (String)val;
				try{
					String utilPattern = "HHmm";
					String sqlPattern = "HH:mm:ss";
					SimpleDateFormat df = new SimpleDateFormat(utilPattern);
				
					if (formattedString.indexOf(":") < 0){
						Date utilDate = df.parse(formattedString);
						df.applyPattern(sqlPattern);
						formattedString = df.format(utilDate);
					}						
					retVal = java.sql.Time.valueOf(formattedString);
				}
				catch (Throwable e){
					Tr.error(tc, getString("QueryStringError", "Error forming query string") + " PznXMLInterpreter.convertValueToSQLTime: Time " + val + " is not of format HHmm or HH:mm:ss");
					handleException(e,"",persContext);
				}
			}
			else if (val instanceof Calendar){
				Calendar dt = (Calendar) val;
				String objAttrValue = Integer.toString(dt.get(Calendar.HOUR_OF_DAY)); 
				objAttrValue = objAttrValue + ":";

				//Ensure there's a leading 0
				String interimValue = Integer.toString(dt.get(Calendar.MINUTE));

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				objAttrValue = objAttrValue + ":";

				//Ensure there's a leading 0
				interimValue = Integer.toString(dt.get(Calendar.SECOND));

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				retVal = java.sql.Time.valueOf(objAttrValue);
			}
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.convertValueToSQLTime " + retVal );
		return retVal;
	}

	/**
	 * Timestamp counterpart: a Timestamp passes through, a Time is widened using its epoch
	 * milliseconds, a String without a hyphen is read as yyyyMMddHHmm with seconds set to 00, and
	 * a Calendar is formatted to the second. Other types and null give null.
	 */
	public java.sql.Timestamp convertValueToSQLTimestamp(Object val, RequestContext persContext) throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.convertValueToSQLTimestamp " + val);

		java.sql.Timestamp retVal = null;

		if (val != null){
			if (val instanceof java.sql.Timestamp){
				retVal = (java.sql.Timestamp)val;
			}
			else if (val instanceof java.sql.Time){
				retVal = new java.sql.Timestamp(((java.sql.Time)val).getTime());
			}
			else if (val instanceof String){
				String formattedString = (String)val;
				try{
					String utilPattern = "yyyyMMddHHmm";
					String sqlPattern = "yyyy-MM-dd HH:mm:ss";
					SimpleDateFormat df = new SimpleDateFormat(utilPattern);
				
					// Only the hyphen decides the path, so a hyphenated value without seconds goes
					// straight to valueOf, which throws, and handleException ends the evaluation.
					if (formattedString.indexOf("-") < 0){
						Date utilDate = df.parse(formattedString);
						df.applyPattern(sqlPattern);
						formattedString = df.format(utilDate);
					}						
					retVal = java.sql.Timestamp.valueOf(formattedString);
				}
				catch (Throwable e){
					Tr.error(tc, getString("QueryStringError", "Error forming query string") + " PznXMLInterpreter.convertValueToSQLTimestamp: Timestamp " + val + " is not of format yyyyMMddHHmm or yyyy-MM-dd HH:mm:ss");
					handleException(e,"",persContext);
				}

			}
			else if (val instanceof Calendar){
				Calendar dt = (Calendar) val;
				//2000-01-10 12:23:59
				String objAttrValue = Integer.toString(dt.get(Calendar.YEAR)); 
				objAttrValue = objAttrValue + "-";

				//Ensure there's a leading 0
				String interimValue = Integer.toString(dt.get(Calendar.MONTH) + 1);

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				objAttrValue = objAttrValue + "-";

				//Ensure there's a leading 0
				interimValue = Integer.toString(dt.get(Calendar.DAY_OF_MONTH));

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}
				
				objAttrValue = objAttrValue + " ";
				
				objAttrValue = objAttrValue + Integer.toString(dt.get(Calendar.HOUR_OF_DAY)); 
				objAttrValue = objAttrValue + ":";

				//Ensure there's a leading 0
				interimValue = Integer.toString(dt.get(Calendar.MINUTE));

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				objAttrValue = objAttrValue + ":";

				//Ensure there's a leading 0
				interimValue = Integer.toString(dt.get(Calendar.SECOND));

				if (interimValue.length() < 2)
				{
					objAttrValue = objAttrValue + "0" + interimValue;
				}
				else
				{
					objAttrValue = objAttrValue + interimValue;
				}

				// The string built above has no fractional part, so the resulting Timestamp
				// carries zero nanoseconds.
				retVal = java.sql.Timestamp.valueOf(objAttrValue);
			}
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.convertValueToSQLTimestamp " + retVal );
		return retVal;	
	}

	public String getDescription(){
		return null;
	}

	/**
	 * Evaluates one rule operation between two operands, dispatching on the operation name. The
	 * main path needs a non-null left side and operation, and a non-null right side except for
	 * isEmpty and isNotEmpty. Otherwise only a null left side tested with isEmpty against a null
	 * right side is true; every other case, including isNotEmpty on null, is false, as is an
	 * unknown operation name.
	 */
	public boolean compare(Object leftSide, Object rightSide, String operation, RequestContext persContext)throws PersonalizationException{
		if (leftSide != null && operation != null && (rightSide != null || operation.equals("isEmpty") || operation.equals("isNotEmpty"))){

			// The operand text, with collections and arrays spelled out in braces, is built only
			// when entry tracing is on, so this work costs nothing otherwise.
			if (tc.isEntryEnabled())
			{
				String left = leftSide.toString();
				String right = "";
				if (rightSide != null)
				{
					right = rightSide.toString();
				}		

				if (leftSide instanceof Collection || leftSide.getClass().isArray()){
					left = "{";
					Object[] leftArray = null;
					if (leftSide instanceof Collection){
						leftArray = ((Collection)leftSide).toArray();
					}
					else {
						leftArray = (Object[])leftSide;
					}
					for (int i = 0; i < leftArray.length; i++) {
						left = left + leftArray[i] + " ";
					}
					left = left + "}";
				}

				if (rightSide != null && (rightSide instanceof Collection || rightSide.getClass().isArray())){
					Object[] rightArray = null;
					if (rightSide instanceof Collection){
						rightArray = ((Collection)rightSide).toArray();
					}
					else {
						rightArray = (Object[])rightSide;
					}
					right = "{";
					for (int i = 0; i < rightArray.length; i++) {
						right = right + rightArray[i] + " ";
					}
					right = right + "}";
				}

				if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.compare " + left + " " + operation + " " + right);
			}
			boolean retValue = false;

			/* every operation is a method of this class  */
			try{
				if (operation.equals("equal")){
					retValue = performEqual(leftSide, rightSide, persContext);
				}
				else if (operation.equals("notEqual")){
					retValue = performNotEqual(leftSide, rightSide, persContext);
				}
				else if (operation.equals("greaterThan")){
					retValue = performGreaterThan(leftSide, rightSide, persContext);
				}

				else if (operation.equals("lessThan")){
					retValue = performLessThan(leftSide, rightSide,persContext);
				}
				else if (operation.equals("greaterThanOrEqual")){
					retValue = performGreaterThanEqual(leftSide, rightSide,persContext);

				}
				else if (operation.equals("lessThanOrEqual")){
					retValue = performLessThanEqual(leftSide, rightSide,persContext);
				}
				else if (operation.equals("includes") && leftSide instanceof String){
					retValue = performLike(leftSide, rightSide, false, persContext);
				}
				else if (operation.equals("includes")){
					retValue = performContains(leftSide, rightSide, true, persContext);
				}
				else if (operation.equals("includesAny")){
					retValue = performContains(leftSide, rightSide, false, persContext);
				}
				else if (operation.equals("includedIn") && rightSide instanceof String){
					retValue = performLike(leftSide, rightSide, true, persContext);
				}
				else if (operation.equals("includedIn")){
					retValue = performContains(rightSide, leftSide, true, persContext);
				}
				else if (operation.equals("isBetween") && rightSide instanceof Vector){
					retValue = performRange(leftSide, ((Vector)rightSide).elementAt(0), ((Vector)rightSide).elementAt(1), persContext);
				}
				else if (operation.equals("isBetweenButNotEqual") && rightSide instanceof Vector){
					retValue = performRangeNonInclusive(leftSide, ((Vector)rightSide).elementAt(0), ((Vector)rightSide).elementAt(1), persContext);
				}
				else if (operation.equals("isBetween") && rightSide.getClass().isArray()){
					retValue = performRange(leftSide, ((Object[])rightSide)[0], ((Object[])rightSide)[1], persContext);
				}
				else if (operation.equals("isBetweenButNotEqual") && rightSide.getClass().isArray()){
					retValue = performRangeNonInclusive(leftSide, ((Object[])rightSide)[0], ((Object[])rightSide)[1], persContext);
				}
				else if (operation.equals("is")){
					retValue = performContains(leftSide, rightSide, true, persContext);
				}
				else if (operation.equals("isAnyOf")){
					retValue = performContains(leftSide, rightSide, false, persContext);
				}
				else if (operation.equals("isNot")){
					retValue = !performContains(leftSide, rightSide, true, persContext);
				}
				else if (operation.equals("isNotAnyOf")){
					retValue = !performContains(leftSide, rightSide, false, persContext);
				}	
				else if (operation.equals("isEmpty")){
					retValue = performIsEmpty(leftSide);
				}	
				else if (operation.equals("isNotEmpty")){
					retValue = !performIsEmpty(leftSide);
				}				
			}
			catch (Throwable e){
				// Any failure, such as a ClassCastException from an operand type a helper does not
				// expect, ends the evaluation through handleException.
				handleException(e,"",persContext);
			}
			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.compare " + retValue);
			return retValue;
		}

		else if(leftSide == null && operation != null && operation.equals("isEmpty") && rightSide == null){
			if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.compare" + " true");
			
			return true;
		}
		else{
			if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.compare" + " false");
			return false;	
		}	
	}

	/**
	 * Tests containment after copying Object[] operands into ArrayLists. With containsAll, a
	 * collection left side must contain every right item or the single right value, and a scalar
	 * left side must equal the right side. Otherwise one shared item is enough: the collections
	 * must intersect, the scalar must appear in the other side's collection, or the two must be
	 * equal.
	 */
	protected boolean performContains(Object leftSide, Object rightSide, boolean containsAll, RequestContext persContext)throws PersonalizationException{

		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performContains");

		boolean retVal = false;

		try{
			// Only reference arrays are copied; a primitive array fails the Object[] cast and
			// handleException throws.
			if (rightSide.getClass().isArray()){
				ArrayList aList = new ArrayList();
				for (int i = 0; i < ((Object[])rightSide).length; i++) {
					aList.add(((Object[])rightSide)[i]);
				}
				rightSide = aList;
			}

			if (leftSide.getClass().isArray()){
				ArrayList aList = new ArrayList();
				for (int i = 0; i < ((Object[])leftSide).length; i++) {
					aList.add(((Object[])leftSide)[i]);
				}
				leftSide = aList;
			}

			if (containsAll){
				if (leftSide instanceof Collection){
					if (rightSide instanceof Collection){
						retVal = ((Collection)leftSide).containsAll((Collection)rightSide);
					}
					else {
						retVal = ((Collection)leftSide).contains(rightSide);
					}
				}
				else {
					retVal = leftSide.equals(rightSide);
				}				
			}
			else {
				if (leftSide instanceof Collection){
					if (rightSide instanceof Collection){
						Collection shared = new ArrayList((Collection)leftSide);
						shared.retainAll((Collection)rightSide);
						// retainAll leaves only the shared items in the copy of the left list, so a
						// non-empty result means at least one right item matched.
						retVal = (shared.size() > 0);
					}
					else {
						retVal = ((Collection)leftSide).contains(rightSide);
					}
				}
				else {
					if (rightSide instanceof Collection){
						retVal = ((Collection)rightSide).contains(leftSide);
					}
					else {
						retVal = leftSide.equals(rightSide);
					}
				}				
			}
		}
		catch(Throwable e){
			Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performContains("+ruleName+"):"+e,e);
			handleException(e,"",persContext);
		}

		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performContains " + retVal);

		return retVal;
	}


	/**
	 * Treats null, an empty Collection, a zero-length Object[] and an empty String as empty; any
	 * other value, such as a number, is never empty.
	 */
	protected boolean performIsEmpty(Object leftSide)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performIsEmpty");
		
		boolean empty = false;
		
		if (leftSide == null){
			empty = leftSide == null;
		}
		else if (leftSide instanceof Collection){
			empty = ((Collection)leftSide).isEmpty();
		}
		else if (leftSide.getClass().isArray()){
			empty = ((Object[])leftSide).length < 1;
		}
		else if (leftSide instanceof String){
			empty = ((String)leftSide).length() < 1;
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performIsEmpty " + empty);
		
		return empty;
	}

	
	/**
	 * Equality test. If either side is an Object[], it is true when the equality rule holds for
	 * any element against the other side. Otherwise BigDecimal and BigInteger become Double, a
	 * Short left side turns both sides into Integer through their text, and a Boolean left side
	 * compares both as text; String, Integer, Float, Long, Double and Date left sides go to the
	 * shared equality rule, and other types use equals.
	 */
	protected boolean performEqual(Object leftSide, Object rightSide, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performEqual");

		if (leftSide != null && leftSide.getClass().isArray()){
			return performNestedListComparison(leftSide, rightSide, re, persContext);
		}
		else if (rightSide != null && rightSide.getClass().isArray()){
			return performNestedListComparison(rightSide, leftSide, re, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;

			try{
				if (rightSide instanceof java.math.BigDecimal) rightSide = new Double( ((BigDecimal)rightSide).doubleValue());
				else if (rightSide instanceof java.math.BigInteger) rightSide = new Double( ((BigInteger)rightSide).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				// The right side must parse as an int here: Short 5 against "5" compares 5 with 5,
				// while "5.0" raises NumberFormatException and handleException ends the
				// evaluation.
				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide = new Integer(rightSide.toString());
				}

				// Both sides become text, so a Boolean true and the String "true" reach the
				// equality rule as identical strings.
				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide = rightSide.toString();
				}
				/*
				 * Use RuleEqual for objects that RuleEqual can handle,
				 * otherwise use defined Equals method of Java Object.
				 */

				if ((leftSide instanceof String) || (leftSide instanceof Integer) || (leftSide instanceof Float) || (leftSide instanceof Long) || (leftSide instanceof Double) || (leftSide instanceof Date))
				{
					Object[] evalParams = {leftSide, rightSide};

					// The rule receives {left, right}; a null ConstraintReturn leaves the result
					// false.
					ConstraintReturn cr = (ConstraintReturn)re.fire(null, persContext, null, evalParams);
					if (cr != null){
						retVal = cr.result;
					}
				}
				else if (leftSide instanceof Object && rightSide instanceof Object && leftSide != null && rightSide != null)
				{
					retVal = leftSide.equals(rightSide);
				}
				else
				{
					retVal = leftSide == rightSide;
				}								
			}
			catch(Throwable e){

				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performEqual("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performEqual " + retVal);

			return retVal;
		}
	}

	/**
	 * Ordering test. An Object[] left side is true when the greater-than rule holds for any
	 * element against the right side; scalars get the same number, Short and Boolean conversions
	 * as performEqual and then go to the greater-than rule.
	 */
	protected boolean performGreaterThan(Object leftSide, Object rightSide, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performGreaterThan");

		if (leftSide != null && leftSide.getClass().isArray()){
			return performNestedListComparison(leftSide, rightSide, rgt, persContext);
		}
		else if (rightSide != null && rightSide.getClass().isArray()){
			return performNestedListComparison(rightSide, leftSide, rlt, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;
			try{
				if (rightSide instanceof java.math.BigDecimal) rightSide = new Double( ((BigDecimal)rightSide).doubleValue());
				else if (rightSide instanceof java.math.BigInteger) rightSide = new Double( ((BigInteger)rightSide).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide = new Integer(rightSide.toString());
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide = rightSide.toString();
				}

				// The rule receives {left, right} in that order; a null ConstraintReturn leaves
				// the result false.
				Object[] evalParams = {leftSide, rightSide};

				ConstraintReturn cr = (ConstraintReturn)rgt.fire(null, persContext, null, evalParams);
				if (cr != null){
					retVal = cr.result;
				}
			}
			catch(Throwable e){
				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performGreaterThan("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performGreaterThan " + retVal);

			return retVal;
		}
	}

	/**
	 * Greater-or-equal counterpart of performGreaterThan, with the same conversions, using the
	 * shared greater-or-equal rule.
	 */
	protected boolean performGreaterThanEqual(Object leftSide, Object rightSide, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performGreaterThanEqual");

		if (leftSide != null && leftSide.getClass().isArray()){
			return performNestedListComparison(leftSide, rightSide, rge, persContext);
		}
		else if (rightSide != null && rightSide.getClass().isArray()){
			return performNestedListComparison(rightSide, leftSide, rle, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;
			try{
				if (rightSide instanceof java.math.BigDecimal) rightSide = new Double( ((BigDecimal)rightSide).doubleValue());
				else if (rightSide instanceof java.math.BigInteger) rightSide = new Double( ((BigInteger)rightSide).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide = new Integer(rightSide.toString());
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide = rightSide.toString();
				}

				Object[] evalParams = {leftSide, rightSide};

				ConstraintReturn cr = (ConstraintReturn)rge.fire(null, persContext, null, evalParams);
				if (cr != null){
					retVal = cr.result;
				}
			}
			catch(Throwable e){
				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performGreaterThanEqual("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performGreaterThanEqual " + retVal);

			return retVal;
		}
	}

	/**
	 * Less-than counterpart of performGreaterThan, with the same conversions, using the shared
	 * less-than rule.
	 */
	protected boolean performLessThan(Object leftSide, Object rightSide, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performLessThan");
		if (leftSide != null && leftSide.getClass().isArray()){
			return performNestedListComparison(leftSide, rightSide, rlt, persContext);
		}
		else if (rightSide != null && rightSide.getClass().isArray()){
			return performNestedListComparison(rightSide, leftSide, rgt, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;
			try{

				if (rightSide instanceof java.math.BigDecimal) rightSide = new Double( ((BigDecimal)rightSide).doubleValue());
				else if (rightSide instanceof java.math.BigInteger) rightSide = new Double( ((BigInteger)rightSide).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide = new Integer(rightSide.toString());
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide = rightSide.toString();
				}

				Object[] evalParams = {leftSide, rightSide};

				ConstraintReturn cr = (ConstraintReturn)rlt.fire(null, persContext, null, evalParams);
				if (cr != null){
					retVal = cr.result;
				}
			}
			catch(Throwable e){
				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performLessThan("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performLessThan " + retVal);

			return retVal;
		}
	}

	/**
	 * Less-or-equal counterpart of performGreaterThan, with the same conversions, using the shared
	 * less-or-equal rule.
	 */
	protected boolean performLessThanEqual(Object leftSide, Object rightSide, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performLessThanEqual");	

		if (leftSide != null && leftSide.getClass().isArray()){
			return performNestedListComparison(leftSide, rightSide, rle, persContext);
		}
		else if (rightSide != null && rightSide.getClass().isArray()){
			return performNestedListComparison(rightSide, leftSide, rge, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;
			try{
				if (rightSide instanceof java.math.BigDecimal) rightSide = new Double( ((BigDecimal)rightSide).doubleValue());
				else if (rightSide instanceof java.math.BigInteger) rightSide = new Double( ((BigInteger)rightSide).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide = new Integer(rightSide.toString());
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide = rightSide.toString();
				}

				Object[] evalParams = {leftSide, rightSide};

				ConstraintReturn cr = (ConstraintReturn)rle.fire(null, persContext, null, evalParams);
				if (cr != null){
					retVal = cr.result;
				}
			}
			catch(Throwable e){
				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performLessThanEqual("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performLessThanEqual " + retVal);

			return retVal;
		}
	}

	/**
	 * Text match in the LIKE style: % at the start, end or both means endsWith, startsWith or
	 * contains, and a pattern without % also tests containment, not equality. Example:
	 * "newsletter" matches "news%", "%letter" and "slett". With reverse the first argument becomes
	 * the pattern. An Object[] left side is tried element by element, returning true at the first
	 * match, and each element must be a String.
	 */
	protected boolean performLike(Object leftSide, Object rightSide,boolean reverse, RequestContext persContext)throws PersonalizationException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performLike");

		boolean retVal = false;

		if((leftSide instanceof String) && (rightSide instanceof String)){
			if (reverse){
				Object temp = leftSide;
				leftSide = rightSide;
				rightSide = temp;
			}

			if (((String) rightSide).startsWith("%") && ((String) rightSide).endsWith("%")){
				retVal = (((String) leftSide).indexOf(((String) rightSide).substring(1,((String) rightSide).length() - 1 ))) >= 0;
			}
			else if (((String) rightSide).startsWith("%")){
				retVal = (((String) leftSide).endsWith(((String) rightSide).substring(1) ));
			}
			else if (((String) rightSide).endsWith("%")){
				retVal = (((String) leftSide).startsWith(((String) rightSide).substring(0,((String) rightSide).length() -1) ));

			}
			else {
				retVal = (((String) leftSide).indexOf((String) rightSide ) >= 0);
			}
		}
		else if (leftSide.getClass().isArray()){
			for (int i = 0; i < ((Object[]) leftSide).length; i++) {

				if (reverse){
					if (((String)((Object[])leftSide)[i]).startsWith("%") && ((String)((Object[])leftSide)[i]).endsWith("%")){
						retVal = (((String) rightSide).indexOf(((String)((Object[])leftSide)[i]).substring(1,((String)((Object[])leftSide)[i]).length() - 1 ))) >= 0;
					}
					else if (((String)((Object[])leftSide)[i]).startsWith("%")){
						retVal = (((String) rightSide).endsWith(((String)((Object[])leftSide)[i]).substring(1) ));
					}
					else if (((String)((Object[])leftSide)[i]).endsWith("%")){
						retVal = (((String) rightSide).startsWith(((String)((Object[])leftSide)[i]).substring(0,((String)((Object[])leftSide)[i]).length() -1) ));

					}
					else {
						retVal = (((String) rightSide).indexOf((String)((Object[])leftSide)[i] ) >= 0);
					}
				}
				else {
					if (((String) rightSide).startsWith("%") && ((String) rightSide).endsWith("%")){
						retVal = (((String)((Object[])leftSide)[i]).indexOf(((String) rightSide).substring(1,((String) rightSide).length() - 1 ))) >= 0;
					}
					else if (((String) rightSide).startsWith("%")){
						retVal = (((String)((Object[])leftSide)[i]).endsWith(((String) rightSide).substring(1) ));
					}
					else if (((String) rightSide).endsWith("%")){
						retVal = (((String)((Object[])leftSide)[i]).startsWith(((String) rightSide).substring(0,((String) rightSide).length() -1) ));

					}
					else {
						retVal = (((String)((Object[])leftSide)[i]).indexOf((String) rightSide ) >= 0);
					}
				}

				if (retVal){
					if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performLike " + retVal);
					return retVal;
				}
			}
		}
		else {
			// Any other operand types only produce a trace entry and a false result.
			if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performLike: Like operation is only supported for String operands");
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performLike " + retVal);

		return retVal;
	}

	/**
	 * Fires the comparator for each element of the Object[] left parameter against rightParam and
	 * returns true at the first element it holds for, false if none does. BigDecimal and
	 * BigInteger values become Double first, and converted elements are written back into the
	 * array. A failure on any element ends the evaluation through handleException instead of
	 * moving on.
	 */
	protected boolean performNestedListComparison(Object leftParam, Object rightParam, RuleImplementor operation, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performNestedListComparison");

		boolean retVal = false;
		try{
			if (rightParam instanceof java.math.BigDecimal) rightParam = new Double( ((BigDecimal)rightParam).doubleValue());
			else if (rightParam instanceof java.math.BigInteger) rightParam = new Double( ((BigInteger)rightParam).doubleValue());

			for (int i = 0; i < ((Object[]) leftParam).length; i++) {
				if (((Object[]) leftParam)[i] instanceof java.math.BigDecimal) ((Object[]) leftParam)[i] = new Double( ((BigDecimal)((Object[]) leftParam)[i]).doubleValue());
				else if (((Object[]) leftParam)[i] instanceof java.math.BigInteger) ((Object[]) leftParam)[i] = new Double( ((BigInteger)((Object[]) leftParam)[i]).doubleValue());

				Object[] evalParams = {((Object[]) leftParam)[i], rightParam};
				try{
					ConstraintReturn cr = (ConstraintReturn)operation.fire(null, persContext, null, evalParams);
					if (cr != null){
						retVal = cr.result;
					}
					if (retVal) {
						return retVal;
					}
				}
				catch(Throwable e){
					Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performNestedListComparison("+ruleName+"):"+e,e);
					handleException(e,"",persContext);
				}
			}
		}
		catch(Throwable e){
			Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performNestedListComparison("+ruleName+"):"+e,e);
			handleException(e,"",persContext);
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performNestedListComparison " + retVal);

		return retVal;
	}

	/**
	 * Range form: each element is passed in the middle of {rightParam1, element, rightParam2}, and
	 * the first element inside the range returns true. Bounds are not ordered here as in
	 * performRange; if firing throws, the call is retried with the bounds swapped, and only a
	 * second failure reaches handleException.
	 */
	protected boolean performNestedListComparison(Object leftParam, Object rightParam1, Object rightParam2, RuleImplementor operation, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performNestedListComparison");

		boolean retVal = false;		

		try{			
			if (rightParam1 instanceof java.math.BigDecimal) rightParam1 = new Double( ((BigDecimal)rightParam1).doubleValue());
			else if (rightParam1 instanceof java.math.BigInteger) rightParam1 = new Double( ((BigInteger)rightParam1).doubleValue());

			if (rightParam2 instanceof java.math.BigDecimal) rightParam2 = new Double( ((BigDecimal)rightParam2).doubleValue());
			else if (rightParam2 instanceof java.math.BigInteger) rightParam2 = new Double( ((BigInteger)rightParam2).doubleValue());

			for (int i = 0; i < ((Object[]) leftParam).length; i++) {
				if (((Object[]) leftParam)[i] instanceof java.math.BigDecimal) ((Object[]) leftParam)[i] = new Double( ((BigDecimal)((Object[]) leftParam)[i]).doubleValue());
				else if (((Object[]) leftParam)[i] instanceof java.math.BigInteger) ((Object[]) leftParam)[i] = new Double( ((BigInteger)((Object[]) leftParam)[i]).doubleValue());

				Object[] evalParams = {rightParam1, ((Object[]) leftParam)[i],rightParam2};		

				try{
					ConstraintReturn cr = (ConstraintReturn)operation.fire(null, persContext, null, evalParams);
					if (cr != null){
						retVal = cr.result;
					}
					if (retVal) return retVal;					
				}
				catch(Exception e){
					// retry with the range bounds swapped
					try{
						Object[] EvalParams = {rightParam2, ((Object[]) leftParam)[i],rightParam1};			

						ConstraintReturn ccr = (ConstraintReturn)operation.fire(null, persContext, null, EvalParams);						
						if (ccr != null){
							retVal = ccr.result;
						}
						if (retVal) return retVal;
					}
					catch(Throwable eg) {
						Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performNestedListComparison("+ruleName+"):"+e,e);
						handleException(e,"",persContext);
					}
				}
			}
		}
		catch(Throwable e){
			Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performNestedListComparison("+ruleName+"):"+e,e);
			handleException(e,"",persContext);
		}
		if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performNestedListComparison " + retVal);
		return retVal;
	}

	/**
	 * Negation of the performEqual logic: with an Object[] side it is true only when no element
	 * equals the other side.
	 */
	protected boolean performNotEqual(Object leftSide, Object rightSide, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performNotEqual");

		if (leftSide != null && leftSide.getClass().isArray()){
			return !performNestedListComparison(leftSide, rightSide, re, persContext);
		}
		else if (rightSide != null && rightSide.getClass().isArray()){
			return !performNestedListComparison(rightSide, leftSide, re, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;

			try{
				if (rightSide instanceof java.math.BigDecimal) rightSide = new Double( ((BigDecimal)rightSide).doubleValue());
				else if (rightSide instanceof java.math.BigInteger) rightSide = new Double( ((BigInteger)rightSide).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide = new Integer(rightSide.toString());
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide = rightSide.toString();
				}
				/*
				 * Use RuleEqual for objects that RuleEqual can handle,
				 * otherwise use defined Equals method of Java Object.
				 */

				if ((leftSide instanceof String) || (leftSide instanceof Integer) || (leftSide instanceof Float) || (leftSide instanceof Long) || (leftSide instanceof Double) || (leftSide instanceof Date))
				{
					Object[] evalParams = {leftSide, rightSide};

					ConstraintReturn cr = (ConstraintReturn)re.fire(null, persContext, null, evalParams);
					if (cr != null){
						retVal = cr.result;
					}
				}
				else if (leftSide instanceof Object && rightSide instanceof Object && leftSide != null && rightSide != null)
				{
					retVal = leftSide.equals(rightSide);
				}
				else
				{
					retVal = leftSide == rightSide;
				}								
			}
			catch(Throwable e){

				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performNotEqual("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}
			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performNotEqual " + !retVal);

			return !retVal;	
		}
	}

	/**
	 * Inclusive range test. If the greater-than rule holds for the first bound over the second,
	 * the bounds are swapped before the range rule receives {bound, value, bound}: bounds 10 and 5
	 * with value 7 become {5, 7, 10}. Both bounds get the same number, Short and Boolean
	 * conversions as the value, and an Object[] value uses the element-wise range check instead.
	 */
	protected boolean performRange(Object leftSide, Object rightSide1, Object rightSide2, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performRange");

		if (leftSide != null && leftSide.getClass().isArray()){ 
			return performNestedListComparison(leftSide, rightSide1, rightSide2, rr, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;
			try{

				if (rightSide1 instanceof java.math.BigDecimal) rightSide1 = new Double( ((BigDecimal)rightSide1).doubleValue());
				else if (rightSide1 instanceof java.math.BigInteger) rightSide1 = new Double( ((BigInteger)rightSide1).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (rightSide2 instanceof java.math.BigDecimal) rightSide2 = new Double( ((BigDecimal)rightSide2).doubleValue());
				else if (rightSide2 instanceof java.math.BigInteger) rightSide2 = new Double( ((BigInteger)rightSide2).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide1 = new Integer(rightSide1.toString());
					rightSide2 = new Integer(rightSide2.toString()); 
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide1 = rightSide1.toString();
					rightSide2 = rightSide2.toString();
				}

				Object[] betweenComaprison = {rightSide1,rightSide2};
				ConstraintReturn btwnCR = (ConstraintReturn)rgt.fire(null, persContext, null, betweenComaprison);
				Object[] evalParams = null;
				if (btwnCR != null && btwnCR.result)
				{
					evalParams = new Object[] {rightSide2, leftSide, rightSide1};
				}
				else
				{
					evalParams = new Object[] {rightSide1, leftSide, rightSide2};
				}

				ConstraintReturn cr = (ConstraintReturn)rr.fire(null, persContext, null, evalParams);
				if (cr != null){
					retVal = cr.result;
				}
			}
			catch(Throwable e){
				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performRange("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performRange " + retVal);
			return retVal;
		}
	}

	/**
	 * Exclusive counterpart of performRange, with the same bound ordering and conversions, using
	 * the non-inclusive range rule.
	 */
	protected boolean performRangeNonInclusive(Object leftSide, Object rightSide1, Object rightSide2, RequestContext persContext)throws BusinessRuleBeansException{
		if (tc.isEntryEnabled()) Tr.entry(tc, "PznXMLInterpreter.performRangeNonInclusive");

		if (leftSide != null && leftSide.getClass().isArray()){ 
			return performNestedListComparison(leftSide, rightSide1, rightSide2, rrni, persContext);
		}
		else
		{
			/* ...then perform the boolean */
			boolean retVal = false;
			try{

				if (rightSide1 instanceof java.math.BigDecimal) rightSide1 = new Double( ((BigDecimal)rightSide1).doubleValue());
				else if (rightSide1 instanceof java.math.BigInteger) rightSide1 = new Double( ((BigInteger)rightSide1).doubleValue());

				if (leftSide instanceof java.math.BigDecimal) leftSide = new Double( ((BigDecimal)leftSide).doubleValue());
				else if (leftSide instanceof java.math.BigInteger) leftSide = new Double( ((BigInteger)leftSide).doubleValue());

				if (rightSide2 instanceof java.math.BigDecimal) rightSide2 = new Double( ((BigDecimal)rightSide2).doubleValue());
				else if (rightSide2 instanceof java.math.BigInteger) rightSide2 = new Double( ((BigInteger)rightSide2).doubleValue());

				if (leftSide instanceof Short){
					leftSide = new Integer(leftSide.toString());
					rightSide1 = new Integer(rightSide1.toString());
					rightSide2 = new Integer(rightSide2.toString()); 
				}

				if (leftSide instanceof Boolean){
					leftSide = leftSide.toString();
					rightSide1 = rightSide1.toString();
					rightSide2 = rightSide2.toString();
				}

				Object[] betweenComaprison = {rightSide1,rightSide2};
				ConstraintReturn btwnCR = (ConstraintReturn)rgt.fire(null, persContext, null, betweenComaprison);
				Object[] evalParams = null;
				if (btwnCR != null && btwnCR.result)
				{
					evalParams = new Object[] {rightSide2, leftSide, rightSide1};
				}
				else
				{
					evalParams = new Object[] {rightSide1, leftSide, rightSide2};
				}

				ConstraintReturn cr = (ConstraintReturn)rrni.fire(null, persContext, null, evalParams);
				if (cr != null){
					retVal = cr.result;
				}
			}
			catch(Throwable e){
				Tr.error(tc,getString("ProcessingError","An error occurred processing a command in a rule")+ " PznXMLInterpreter.performRangeNonInclusive("+ruleName+"):"+e,e);
				handleException(e,"",persContext);
			}

			if (tc.isEntryEnabled()) Tr.exit(tc, "PznXMLInterpreter.performRangeNonInclusive " + retVal);

			return retVal;
		}
	}

	/**
	 * Lazily filled Class cache read by setUpTrace.
	 */
	static Class class$com$ibm$websphere$personalization$rules$PznXMLInterpreter;

	/**
	 * Loads a class by name, turning the checked ClassNotFoundException into NoClassDefFoundError
	 * so callers need not declare it.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Lazily filled cache of the Vector class, read by the null-result substitution in the
	 * attribute getters.
	 */
	static Class class$java$util$Vector;

}
