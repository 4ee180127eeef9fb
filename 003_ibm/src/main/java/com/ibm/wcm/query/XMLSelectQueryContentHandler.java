/*
 * Builds a select-query object tree from SAX parse events of an XML query document. startElement
 * routes each element through a chain of boolean mode flags to a handler for the current context.
 * Each handler either fills the object on top of queryStack or creates a child, attaches it to
 * that top object and pushes it. endElement pops composite objects and restores the mode flags
 * from the type of the new top. startDocument must run before any element so the stack exists, and
 * the finished query is read afterwards through getSelectQuery.
 */
package com.ibm.wcm.query;

import com.ibm.wcm.utils.UserSelectQuery;
import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Condition;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.Limit;
import com.ibm.websphere.query.base.Operator;
import com.ibm.websphere.query.base.OrderBy;
import com.ibm.websphere.query.base.OrderByExpression;
import com.ibm.websphere.query.base.Predicate;
import com.ibm.websphere.query.base.Value;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * SAX content handler whose only result is the query object exposed by getSelectQuery; character
 * data, whitespace, prefixes and processing instructions are ignored.
 */
public class XMLSelectQueryContentHandler implements ContentHandler {
	/**
	 * Query being built; replaced when the query element names a class, otherwise whatever
	 * setSelectQuery supplied is filled in.
	 */
	private ISelectQuery selectQuery;

	// Boolean attributes to track your state in parsing the selection query
	// use a stack to track the object you're populating
	private boolean inQuery;
	private boolean inArithmeticCondition;
	private boolean inFunction;
	private boolean inCondition;
	/**
	 * Set once a condition's first operand is seen and cleared only when the condition element
	 * ends, so each condition has at most one left operand.
	 */
	private boolean foundConditionLeftOperand;
	private boolean inOrderBy;
	private boolean inOrderByExpression;
	private boolean inPredicate;
	/**
	 * Shared by predicate, condition and order-by handling; a condition's own operator leaves it
	 * true after that condition ends, so a following sibling in the enclosing predicate passes the
	 * operator check without another operator element.
	 */
	private boolean foundOperator;
	private boolean inCriteria;
	/**
	 * Top is always the object that child elements attach to (Map, Predicate, Condition, Function,
	 * ArithmeticCondition, OrderBy or OrderByExpression); leaf elements are never pushed.
	 */
	private Stack queryStack;

	/**
	 * Leaves the stack null, so startDocument must be called before any element arrives or the
	 * first push throws NullPointerException.
	 */
	public XMLSelectQueryContentHandler() {
		selectQuery = null;
		queryStack = null;
	}

	/**
	 * @see org.xml.sax.ContentHandler#setDocumentLocator(Locator)
	 */
	public void setDocumentLocator(Locator locator) {
	}

	/**
	 * @see org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument() throws SAXException {
		// Fresh stack and flags on every document, so one handler can be reused for several parses
		// in sequence.
		queryStack = new Stack();
		inQuery = false;
		inArithmeticCondition = false;
		inFunction = false;
		inCondition = false;
		foundConditionLeftOperand = false;
		inOrderBy = false;
		inOrderByExpression = false;
		inPredicate = false;
		foundOperator = false;
		inCriteria = false;
	}

	/**
	 * @see org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument() throws SAXException {
		// Only the stack is dropped; selectQuery is kept so the caller can read it after the
		// parse.
		queryStack = null;
	}

	/**
	 * @see org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		/*			Main elements:
		 * 				query - attributes: class
		 * 				predicate
		 * 				condition - no attributes
		 * 				
		 * 				Within condition - always order by left operand then operator then right operand
		 * 				
		 * 				criteria
		 * 					element - attributes: name, value
		 * 				operator - attributes: name
		 * 				arithmeticCondition - attributes: operation
		 * 				function - attributes: name
		 * 				orderBy - no attributes
		 * 					orderByExpression - no attributes
		 * 						within orderByExpression - always order by operator then orderByElement
		 * 						function - attributes: name
		 * 						attribute - attributes: name 
		 * 						operator - attributes: name
		 * 				value - attributes: propertyName, dataType, value
		 * 				attribute - attributes: name, dataType
		 * 				limit - attributes: value
		 * 		
		 * 				Elements that compose other elements: predicate, condition, function, arithmeticCondition, orderBy
		 */

		if (inQuery) {
			// Order matters: inCondition is tested before inPredicate, so a condition nested in a
			// predicate (both flags true) sends its children to handleCondition; only the
			// innermost active context handles an element.
			if (inCriteria)
				handleCriteria(localName, atts);
			else if (inCondition)
				handleCondition(localName, atts);
			else if (inPredicate)
				handlePredicate(localName, atts);
			else if (inOrderBy)
				handleOrderBy(localName, atts);
			else if (localName.equals(XMLConstants.CRITERIA_ELEMENT))
				handleQueryCriteria();
			else if (localName.equals(XMLConstants.PREDICATE_ELEMENT))
				handleQueryPredicate();
			else if (localName.equals(XMLConstants.CONDITION_ELEMENT))
				handleQueryCondition();
			else if (localName.equals(XMLConstants.ORDER_BY_ELEMENT))
				handleQueryOrderBy();
			else if (localName.equals(XMLConstants.LIMIT_ELEMENT))
				handleQueryLimit(atts);
		} else {
			// Elements before the query element are ignored entirely.
			if (localName.equals(XMLConstants.QUERY_ELEMENT))
				handleQuery(atts);
		}
	}

	/**
	 * Each element child adds one entry to the Map on top of the stack; a later entry with the
	 * same name overwrites the earlier one.
	 */
	private void handleCriteria(String localName, Attributes atts) {
		if (localName.equals(XMLConstants.ELEMENT_ELEMENT)) {
			// Missing name or value attributes leave the empty string as key or value.
			String key = "", value = "";
			for (int i = 0; i < atts.getLength(); i++) {
				if (atts.getLocalName(i).equals(XMLConstants.NAME_ATTR))
					key = atts.getValue(i);
				else if (atts.getLocalName(i).equals(XMLConstants.VALUE_ATTR))
					value = atts.getValue(i);
			}
			Map criteriaMap = (Map) queryStack.peek();
			criteriaMap.put(key, value);
		}
	}

	private void handleQueryCriteria() {
		// Criteria are only collected for UserSelectQuery; for any other query inCriteria stays
		// false and the criteria element's children are dispatched as if they sat directly under
		// the query.
		if (selectQuery instanceof UserSelectQuery) {
			inCriteria = true;
			Map criteriaMap = new HashMap();
			((UserSelectQuery) selectQuery).setCriteria(criteriaMap);
			queryStack.push(criteriaMap);
		}
	}

	private void handleQueryLimit(Attributes atts) {
		Limit limit = parseLimit(atts);
		selectQuery.setLimit(limit);
	}

	/**
	 * A missing value attribute leaves the Limit as constructed; a non-numeric value throws
	 * NumberFormatException out of startElement, not a SAXException.
	 */
	private Limit parseLimit(Attributes atts) {
		Limit limit = new Limit();
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.VALUE_ATTR))
				limit.setLimitValue(Integer.parseInt(atts.getValue(i)));
		}
		return limit;
	}

	/**
	 * Pushed so orderByExpression children can find it with peek.
	 */
	private void handleQueryOrderBy() {
		inOrderBy = true;
		OrderBy orderBy = new OrderBy();
		selectQuery.setOrderBy(orderBy);
		queryStack.push(orderBy);
	}

	/**
	 * A condition directly under the query becomes the whole predicate, replacing any predicate
	 * set earlier.
	 */
	private void handleQueryCondition() {
		inCondition = true;
		Condition condition = new Condition();
		((IQuery) selectQuery).setPredicate(condition);
		queryStack.push(condition);
	}

	/**
	 * Root of a predicate tree; nested predicates and conditions are added to it in
	 * handlePredicate.
	 */
	private void handleQueryPredicate() {
		inPredicate = true;
		Predicate predicate = new Predicate();
		((IQuery) selectQuery).setPredicate(predicate);
		queryStack.push(predicate);
	}

	/**
	 * Arithmetic and function modes take priority, so operand elements inside a nested function or
	 * arithmetic condition are attached there and not to the condition itself.
	 */
	private void handleCondition(String localName, Attributes atts) throws SAXException {
		if (inArithmeticCondition)
			handleArithmeticCondition(localName, atts);
		else if (inFunction)
			handleFunction(localName, atts);
		else if (localName.equals(XMLConstants.OPERATOR_ELEMENT))
			handleConditionOperator(atts);
		else if (localName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT))
			handleConditionArithmeticCondition(atts);
		else if (localName.equals(XMLConstants.FUNCTION_ELEMENT))
			handleConditionFunction(atts);
		else if (localName.equals(XMLConstants.ATTRIBUTE_ELEMENT))
			handleConditionAttribute(atts);
		else if (localName.equals(XMLConstants.VALUE_ELEMENT))
			handleConditionValue(atts);
	}

	/**
	 * The first operand becomes the left operand; a second operand before the operator is
	 * rejected; every operand after the operator is added as another right operand, e.g.
	 * attribute, operator, value, value gives one left and two right operands.
	 */
	private void handleConditionValue(Attributes atts) throws SAXException {
		if (!foundConditionLeftOperand) {
			foundConditionLeftOperand = true;
		} else if (!foundOperator) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.VALUE_ELEMENT + " element before " + XMLConstants.OPERATOR_ELEMENT + " element.");
		}
		Value value = parseValue(atts);
		Condition condition = (Condition) queryStack.peek();
		if (!foundOperator)
			condition.setLeftOperand(value);
		else
			condition.addRightOperand(value);
	}

	/**
	 * Unknown attributes are skipped; dataType must parse as an int or NumberFormatException is
	 * thrown, while value is kept as raw text.
	 */
	private Value parseValue(Attributes atts) {
		Value value = new Value();
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.PROPERTY_NAME_ATTR))
				value.setPropertyName(atts.getValue(i));
			else if (atts.getLocalName(i).equals(XMLConstants.DATA_TYPE_ATTR))
				value.setDataType(Integer.parseInt(atts.getValue(i)));
			else if (atts.getLocalName(i).equals(XMLConstants.VALUE_ATTR))
				value.setValueString(atts.getValue(i));
		}
		return value;
	}

	/**
	 * Can be a left operand, or right operand of a condition.
	 */
	private void handleConditionAttribute(Attributes atts) throws SAXException {
		// Same left/right rule as handleConditionValue; attributes are leaves and are not pushed.
		if (!foundConditionLeftOperand) {
			foundConditionLeftOperand = true;
		} else if (!foundOperator) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.ATTRIBUTE_ELEMENT + " element before " + XMLConstants.OPERATOR_ELEMENT + " element.");
		}

		Attribute attribute = parseAttribute(atts);
		Condition condition = (Condition) queryStack.peek();
		if (!foundOperator)
			condition.setLeftOperand(attribute);
		else
			condition.addRightOperand(attribute);
	}

	/**
	 * Absent name or dataType leaves the Attribute's defaults.
	 */
	private Attribute parseAttribute(Attributes atts) {
		Attribute attribute = new Attribute();
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.NAME_ATTR))
				attribute.setName(atts.getValue(i));
			else if (atts.getLocalName(i).equals(XMLConstants.DATA_TYPE_ATTR))
				attribute.setDataType(Integer.parseInt(atts.getValue(i)));
		}
		return attribute;
	}

	/**
	 * inFunction is set before the check, so after success the function's children go to
	 * handleFunction until its end tag pops it.
	 */
	private void handleOrderByExpressionFunction(Attributes atts) throws SAXException {
		inFunction = true;
		if (!foundOperator) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.OPERATOR_ELEMENT + " element before the orderByElement.");
		}

		Function function = parseFunction(atts);
		OrderByExpression orderByExpression = (OrderByExpression) queryStack.peek();
		orderByExpression.setOrderByElement(function);
		queryStack.push(function);
	}

	/**
	 * Can be a left operand, or right operand of a condition.
	 */
	private void handleConditionFunction(Attributes atts) throws SAXException {
		// Same operand ordering rule as the value case; unlike a value the function is pushed, and
		// inFunction routes its children to handleFunction.
		inFunction = true;
		if (!foundConditionLeftOperand) {
			foundConditionLeftOperand = true;
		} else if (!foundOperator) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.FUNCTION_ELEMENT + " element before " + XMLConstants.OPERATOR_ELEMENT + " element.");
		}

		Function function = parseFunction(atts);
		Condition condition = (Condition) queryStack.peek();
		if (!foundOperator)
			condition.setLeftOperand(function);
		else
			condition.addRightOperand(function);
		// Popped in endElement, which then finds the Condition on top again and leaves both
		// nested-mode flags off.
		queryStack.push(function);
	}

	private Function parseFunction(Attributes atts) {
		Function function = new Function();
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.NAME_ATTR))
				function.setName(atts.getValue(i));
		}
		return function;
	}

	/**
	 * Can be a left operand, or right operand of a condition.
	 */
	private void handleConditionArithmeticCondition(Attributes atts) throws SAXException {
		// Pushed like a function; its children go to handleArithmeticCondition until its end tag.
		inArithmeticCondition = true;
		if (!foundConditionLeftOperand) {
			foundConditionLeftOperand = true;
		} else if (!foundOperator) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.ARITHMETIC_CONDITION_ELEMENT + " element before " + XMLConstants.OPERATOR_ELEMENT + " element.");
		}

		ArithmeticCondition arithmeticCondition = parseArithmeticCondition(atts);
		Condition condition = (Condition) queryStack.peek();
		if (!foundOperator)
			condition.setLeftOperand(arithmeticCondition);
		else
			condition.addRightOperand(arithmeticCondition);
		queryStack.push(arithmeticCondition);
	}

	/**
	 * An operator is only accepted after a left operand; from then on further operands become
	 * right operands.
	 */
	private void handleConditionOperator(Attributes atts) throws SAXException {
		if (!foundConditionLeftOperand) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.OPERATOR_ELEMENT + " element before left operand.");
		}
		foundOperator = true;
		Operator operator = parseOperator(atts);
		Condition condition = (Condition) queryStack.peek();
		condition.setOperator(operator);
	}

	private Operator parseOperator(Attributes atts) {
		Operator operator = new Operator();
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.NAME_ATTR)) {
				operator.setName(atts.getValue(i));
			}
		}
		return operator;
	}

	/**
	 * Children of the function on top of the stack: nested functions and arithmetic conditions are
	 * pushed, attributes and values are added directly.
	 */
	private void handleFunction(String localName, Attributes atts) throws SAXException {
		if (localName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)) {
			// Mode switches to arithmetic; endElement for the arithmetic condition sees the
			// Function parent and switches back.
			inFunction = false;
			inArithmeticCondition = true;
			ArithmeticCondition arithmeticCondition = parseArithmeticCondition(atts);
			Function parent = (Function) queryStack.peek();
			parent.addFunctionElement(arithmeticCondition);
			queryStack.push(arithmeticCondition);
		} else if (localName.equals(XMLConstants.FUNCTION_ELEMENT)) {
			Function function = parseFunction(atts);
			Function parent = (Function) queryStack.peek();
			parent.addFunctionElement(function);
			queryStack.push(function);
		} else if (localName.equals(XMLConstants.ATTRIBUTE_ELEMENT)) {
			Attribute attribute = parseAttribute(atts);
			Function parent = (Function) queryStack.peek();
			parent.addFunctionElement(attribute);
		} else if (localName.equals(XMLConstants.VALUE_ELEMENT)) {
			Value value = parseValue(atts);
			Function parent = (Function) queryStack.peek();
			parent.addFunctionElement(value);
		}
	}

	/**
	 * Mirror of handleFunction for an arithmetic condition on top of the stack; nested arithmetic
	 * conditions keep the mode unchanged.
	 */
	private void handleArithmeticCondition(String localName, Attributes atts) throws SAXException {
		if (localName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)) {
			ArithmeticCondition arithmeticCondition = parseArithmeticCondition(atts);
			ArithmeticCondition parent = (ArithmeticCondition) queryStack.peek();
			parent.addArithmeticConditionElement(arithmeticCondition);
			queryStack.push(arithmeticCondition);
		} else if (localName.equals(XMLConstants.FUNCTION_ELEMENT)) {
			// Mode switches to function; endElement for the function sees the ArithmeticCondition
			// parent and restores arithmetic mode.
			inArithmeticCondition = false;
			inFunction = true;
			Function function = parseFunction(atts);
			ArithmeticCondition parent = (ArithmeticCondition) queryStack.peek();
			parent.addArithmeticConditionElement(function);
			queryStack.push(function);
		} else if (localName.equals(XMLConstants.ATTRIBUTE_ELEMENT)) {
			// leaf element: not pushed, since endElement never pops it
			Attribute attribute = parseAttribute(atts);
			ArithmeticCondition parent = (ArithmeticCondition) queryStack.peek();
			parent.addArithmeticConditionElement(attribute);
		} else if (localName.equals(XMLConstants.VALUE_ELEMENT)) {
			Value value = parseValue(atts);
			ArithmeticCondition parent = (ArithmeticCondition) queryStack.peek();
			parent.addArithmeticConditionElement(value);
		}
	}

	/**
	 * Only the operation attribute is read and it is stored as text.
	 */
	private ArithmeticCondition parseArithmeticCondition(Attributes atts) {
		ArithmeticCondition arithmeticCondition = new ArithmeticCondition();
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.OPERATION_ATTR))
				arithmeticCondition.setArithmeticOperation(atts.getValue(i));
		}
		return arithmeticCondition;
	}

	/**
	 * Nested-mode flags are checked first so the children of a function used as the order-by
	 * element reach handleFunction.
	 */
	private void handleOrderByExpression(String localName, Attributes atts) throws SAXException {
		// always order by the operator first, orderByElement second
		if (inArithmeticCondition) {
			handleArithmeticCondition(localName, atts);
		} else if (inFunction) {
			handleFunction(localName, atts);
		} else if (localName.equals(XMLConstants.OPERATOR_ELEMENT)) {
			foundOperator = true;
			Operator operator = parseOperator(atts);
			OrderByExpression orderByExpression = (OrderByExpression) queryStack.peek();
			orderByExpression.setOperator(operator);
		} else if (localName.equals(XMLConstants.FUNCTION_ELEMENT)) {
			handleOrderByExpressionFunction(atts);
		} else if (localName.equals(XMLConstants.ATTRIBUTE_ELEMENT)) {
			handleOrderByExpressionAttribute(atts);
		}
	}

	/**
	 * An attribute here is a leaf, so the OrderByExpression stays on top of the stack.
	 */
	private void handleOrderByExpressionAttribute(Attributes atts) throws SAXException {
		if (!foundOperator) {
			throw new SAXException("XML Validation Error: Found " + XMLConstants.OPERATOR_ELEMENT + " element before the orderByElement.");
		}

		Attribute attribute = parseAttribute(atts);
		OrderByExpression orderByExpression = (OrderByExpression) queryStack.peek();
		orderByExpression.setOrderByElement(attribute);
	}

	/**
	 * Outside an expression, children other than orderByExpression are ignored.
	 */
	private void handleOrderBy(String localName, Attributes atts) throws SAXException {
		if (inOrderByExpression)
			handleOrderByExpression(localName, atts);
		else if (localName.equals(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT)) {
			inOrderByExpression = true;
			OrderByExpression orderByExpression = new OrderByExpression();
			OrderBy orderBy = (OrderBy) queryStack.peek();
			orderBy.addOrderByExpression(orderByExpression);
			queryStack.push(orderByExpression);
		}
	}

	/**
	 * Each child predicate or condition must be preceded by an operator, and adding the child
	 * clears foundOperator; a predicate's operator only sets its operator and pushes nothing.
	 */
	private void handlePredicate(String localName, Attributes atts) throws SAXException {
		if (localName.equals(XMLConstants.OPERATOR_ELEMENT)) {
			foundOperator = true;
			Operator operator = parseOperator(atts);
			Predicate predicate = (Predicate) queryStack.peek();
			predicate.setOperator(operator);
		} else if (localName.equals(XMLConstants.PREDICATE_ELEMENT)) {
			if (!foundOperator) {
				throw new SAXException("XML Validation Error: Found " + XMLConstants.PREDICATE_ELEMENT + " element before " + XMLConstants.OPERATOR_ELEMENT + " element.");
			}
			// Cleared so the nested predicate needs its own operator before its first child.
			foundOperator = false;
			Predicate predicate = new Predicate();
			Predicate parent = (Predicate) queryStack.peek();
			parent.addPredicateBase(predicate);
			queryStack.push(predicate);
		} else if (localName.equals(XMLConstants.CONDITION_ELEMENT)) {
			if (!foundOperator) {
				throw new SAXException("XML Validation Error: Found " + XMLConstants.CONDITION_ELEMENT + " element before " + XMLConstants.OPERATOR_ELEMENT + " element.");
			}
			// inPredicate stays true, but inCondition is tested first in startElement, so the
			// condition's children reach handleCondition.
			inCondition = true;
			foundOperator = false;
			Condition condition = new Condition();
			Predicate parent = (Predicate) queryStack.peek();
			parent.addPredicateBase(condition);
			queryStack.push(condition);
		}
	}

	/**
	 * Marks the query as started even without a class attribute, in which case the query supplied
	 * through setSelectQuery is used.
	 */
	private void handleQuery(Attributes atts) throws SAXException {
		inQuery = true;
		for (int i = 0; i < atts.getLength(); i++) {
			if (atts.getLocalName(i).equals(XMLConstants.CLASS_ATTR)) {
				try {
					// only load and instantiate classes that are select queries
					Class queryClass = Class.forName(atts.getValue(i), false, XMLSelectQueryContentHandler.class.getClassLoader());
					if (!ISelectQuery.class.isAssignableFrom(queryClass))
						throw new SAXException(queryClass.getName() + " is not an ISelectQuery");
					// Needs an accessible no-argument constructor.
					selectQuery = (ISelectQuery) queryClass.newInstance();
				} catch (Exception e) {
					// Also catches the SAXException from the type check above; every failure is
					// rethrown as a SAXException carrying only the original message.
					throw new SAXException(e.getMessage());
				}
			}
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// Only composite elements change state here; after popping, the parent's type chooses the
		// mode, e.g. a function inside an arithmetic condition restores arithmetic mode, while one
		// directly in a condition leaves both flags off.
		if (localName.equals(XMLConstants.FUNCTION_ELEMENT)) {
			inFunction = false;
			queryStack.pop();
			// Peek after pop assumes the function had a parent on the stack.
			Object parent = queryStack.peek();
			if (parent instanceof IArithmeticCondition)
				inArithmeticCondition = true;
			else if (parent instanceof IFunction)
				inFunction = true;
		} else if (localName.equals(XMLConstants.ARITHMETIC_CONDITION_ELEMENT)) {
			inArithmeticCondition = false;
			queryStack.pop();
			Object parent = queryStack.peek();
			if (parent instanceof IArithmeticCondition)
				inArithmeticCondition = true;
			else if (parent instanceof IFunction)
				inFunction = true;
		} else if (localName.equals(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT)) {
			// Resets foundOperator so the next expression must again give its operator first.
			inOrderByExpression = false;
			foundOperator = false;
			queryStack.pop();
		} else if (localName.equals(XMLConstants.ORDER_BY_ELEMENT)) {
			inOrderBy = false;
			queryStack.pop();
		} else if (localName.equals(XMLConstants.CONDITION_ELEMENT)) {
			// Clearing foundConditionLeftOperand lets the next condition take a fresh left
			// operand; foundOperator is not cleared here.
			inCondition = false;
			foundConditionLeftOperand = false;
			queryStack.pop();
		} else if (localName.equals(XMLConstants.PREDICATE_ELEMENT)) {
			// A predicate nested in another predicate returns to predicate mode; a top-level one,
			// or one whose parent is not a predicate, ends predicate mode.
			inPredicate = false;
			queryStack.pop();
			if (queryStack.isEmpty())
				inPredicate = false;
			else {
				Object parent = queryStack.peek();
				if (parent instanceof IPredicate)
					inPredicate = true;
			}
		} else if (localName.equals(XMLConstants.CRITERIA_ELEMENT)) {
			// Only the flag is cleared; the criteria map is not popped.
			inCriteria = false;
		}
	}

	/**
	 * @see org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#processingInstruction(String, String)
	 */
	public void processingInstruction(String target, String data) throws SAXException {
	}

	/**
	 * @see org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(String name) throws SAXException {
	}

	/**
	 * Null until a query element with a class attribute is parsed or a query is set directly.
	 */
	public ISelectQuery getSelectQuery() {
		return selectQuery;
	}

	/**
	 * Supplies the query object to be filled when the query element has no class attribute; a
	 * class attribute replaces it.
	 */
	public void setSelectQuery(ISelectQuery query) {
		this.selectQuery = query;
	}
}
