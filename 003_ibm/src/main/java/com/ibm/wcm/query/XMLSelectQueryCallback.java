/*
 * Serialises a query object tree into XML text by recursive descent. buildQuery and
 * buildSelectQuery write the XML declaration and a root query element, then hand the criteria,
 * predicate, order-by and limit parts to the build methods. Those methods send operands, function
 * elements and order-by elements by instanceof to the matching builder. Each builder returns its
 * own fragment as a String and the caller concatenates them, so the XML nesting follows the call
 * nesting. Whitespace is shared state: the indention buffer grows when an element opens its
 * children and shrinks when it closes, so opens and closes must pair up within one build.
 */
package com.ibm.wcm.query;

import com.ibm.wcm.utils.UserSelectQuery;
import com.ibm.wcm.utils.XMLUtility;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.IFunctionElement;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
import com.ibm.websphere.query.base.IOrderByElement;
import com.ibm.websphere.query.base.IOrderByExpression;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.IRightOperand;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;

import java.util.Iterator;
import java.util.Map;

/**
 * This class builds an XML string representation of IQuery sub objects.
 */
public class XMLSelectQueryCallback implements ISelectQueryCallback {

	/**
	 * When false, which is the default for the no-argument constructor, no line separators or
	 * indentation are written and each document comes out on a single line.
	 */
	private boolean addWhiteSpace;

	//Settings for formatting
	private String lineSeparator = "\n";
	/**
	 * One nesting level's worth of indentation. Change it only while indention is empty, because
	 * decreaseIndention removes indentionStr.length() characters and would cut the wrong amount if
	 * the string changed mid-build.
	 */
	private String indentionStr = "  ";
	/**
	 * Current indentation prefix, shared across all nested builder calls of one build. With the
	 * default two spaces, three open levels hold six spaces.
	 */
	private StringBuffer indention = new StringBuffer();
	
	/**
	 * Constructor for XMLSelectQueryCallback.
	 */
	public XMLSelectQueryCallback() {
	}
	
	/**
	 * Lets the caller choose pretty-printed output up front instead of calling setAddWhiteSpace
	 * later.
	 */
	public XMLSelectQueryCallback(boolean addWS) {
		addWhiteSpace = addWS;
	}
	
	/**
	 * Writes a self-closing attribute element with an optional name and a data type, on its own
	 * indented line when whitespace is on.
	 */
	public String buildAttribute(IAttribute attribute) throws QueryException {
		if (attribute == null){
			return "";
		}
		String attrValue;
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.ATTRIBUTE_ELEMENT);
		attrValue = attribute.getName();
		// Blank or whitespace-only names are left out entirely rather than written as an empty
		// attribute value, and the same rule holds for the other optional attributes in this
		// class.
		if ((attrValue != null) && (attrValue.trim().length() > 0)) {
			sb.append(" ");
			sb.append(XMLConstants.NAME_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(attrValue));
			sb.append("\"");
		}
		sb.append(" ");
		sb.append(XMLConstants.DATA_TYPE_ATTR);
		sb.append("=\"");
		sb.append(((ILeftOperand) attribute).getDataType());
		sb.append("\"");
		sb.append("/>");
		
		newLine(sb);
		return (sb.toString());
	}

	/**
	 * Wraps one condition as left operand, operator, then every right operand in array order, all
	 * one level deeper than the condition tags.
	 */
	public String buildCondition(ICondition Condition)
		throws QueryException {
		if (Condition == null){
			return "";
		}

		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.CONDITION_ELEMENT);
		sb.append(">");
		// Raises the depth for the children, and the matching decreaseAndAppendIndention below
		// lowers it again before the closing tag. With whitespace on and default settings, a
		// top-level condition yields the opening tag, child lines prefixed by two spaces, then the
		// closing tag with no prefix.
		newLineIncreaseIndention(sb);
		sb.append(buildLeftOperand(Condition.getLeftOperand()));
		sb.append(buildOperator(Condition.getOperator()));
		IRightOperand[] rightOperands = Condition.getRightOperands();
		// The right operand array is read without a null check, so getRightOperands must return an
		// array, possibly empty. An empty array gives a condition with only the left operand and
		// operator.
		for (int i = 0; i < rightOperands.length; i++) {
			sb.append(buildRightOperand(rightOperands[i]));
		}

		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.CONDITION_ELEMENT);
		sb.append(">");
		newLine(sb);
		return (sb.toString());
	}
	/**
	 * Dispatches on the runtime type, checked in this order, so an object implementing several of
	 * these interfaces is written by the first match. An operand matching none of them contributes
	 * nothing.
	 */
	private String buildLeftOperand(ILeftOperand leftOperand)
		throws QueryException {
		if (leftOperand == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (leftOperand instanceof IArithmeticCondition) {
			sb.append(
				buildArithmeticCondition((IArithmeticCondition) leftOperand));
		} else if (leftOperand instanceof IAttribute) {
			sb.append(buildAttribute((IAttribute) leftOperand));
		} else if (leftOperand instanceof IFunction) {
			sb.append(buildFunction((IFunction) leftOperand));
		} else if (leftOperand instanceof IValue) {
			sb.append(buildValue((IValue) leftOperand));
		}
		return (sb.toString());
	}
	/**
	 * Same dispatch as buildLeftOperand, in the same order, applied to a right operand.
	 */
	private String buildRightOperand(IRightOperand rightOperand)
		throws QueryException {
		if (rightOperand == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (rightOperand instanceof IArithmeticCondition) {
			sb.append(
				buildArithmeticCondition((IArithmeticCondition) rightOperand));
		} else if (rightOperand instanceof IAttribute) {
			sb.append(buildAttribute((IAttribute) rightOperand));
		} else if (rightOperand instanceof IFunction) {
			sb.append(buildFunction((IFunction) rightOperand));
		} else if (rightOperand instanceof IValue) {
			sb.append(buildValue((IValue) rightOperand));
		}

		return (sb.toString());
	}
	/**
	 * Same four-way dispatch for the arguments of a function. Nested functions recurse through
	 * buildFunction, which can recurse back here.
	 */
	private String buildFunctionElement(IFunctionElement functionElement)
		throws QueryException {
		if (functionElement == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (functionElement instanceof IArithmeticCondition) {
			sb.append(
				buildArithmeticCondition(
					(IArithmeticCondition) functionElement));
		} else if (functionElement instanceof IAttribute) {
			sb.append(buildAttribute((IAttribute) functionElement));
		} else if (functionElement instanceof IFunction) {
			sb.append(buildFunction((IFunction) functionElement));
		} else if (functionElement instanceof IValue) {
			sb.append(buildValue((IValue) functionElement));
		}
		return (sb.toString());
	}
	/**
	 * Order-by elements are only written when they are attributes or functions, and any other type
	 * yields an empty fragment.
	 */
	private String buildOrderByElement(IOrderByElement orderByElement)
		throws QueryException {
		if (orderByElement == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		if (orderByElement instanceof IAttribute) {
			sb.append(buildAttribute((IAttribute) orderByElement));
		} else if (orderByElement instanceof IFunction) {
			sb.append(buildFunction((IFunction) orderByElement));
		}

		return (sb.toString());
	}
	
	/**
	 * Writes the function element with optional name and data type, then each function element as
	 * a child one level deeper, in array order.
	 */
	public String buildFunction(IFunction function) throws QueryException {
		if (function == null){
			return "";
		}
		String attrValue;
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.FUNCTION_ELEMENT);
		attrValue = function.getName();
		if ((attrValue != null) && (attrValue.trim().length() > 0)) {
			sb.append(" ");
			sb.append(XMLConstants.NAME_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(attrValue));
			sb.append("\"");
		}
		sb.append(" ");
		sb.append(XMLConstants.DATA_TYPE_ATTR);
		sb.append("=\"");
		sb.append(((ILeftOperand) function).getDataType());
		sb.append("\">");
		newLineIncreaseIndention(sb);

		// Must not be null, and an empty array yields an open and close tag with nothing between.
		IFunctionElement[] functionElements = function.getFunctionElements();
		for (int i = 0; i < functionElements.length; i++) {
			sb.append(buildFunctionElement(functionElements[i]));
		}
		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.FUNCTION_ELEMENT);
		sb.append(">");
		newLine(sb);

		return (sb.toString());
	}

	/**
	 * Both the newline and the depth increase depend on the whitespace flag, so with whitespace
	 * off the indention buffer never changes.
	 */
	private void newLineIncreaseIndention(StringBuffer sb) {
		if (shouldAddWhiteSpace()) {
			sb.append(lineSeparator);
			increaseIndention();
		}
	}
	private void newLine(StringBuffer sb) {
		if (shouldAddWhiteSpace()) {
			sb.append(lineSeparator);
		}
	}
	/**
	 * Writes the current depth's prefix before an opening tag or a self-closing element.
	 */
	private void appendIndention(StringBuffer sb) {
		if (shouldAddWhiteSpace()) {
			sb.append(indention);
		}
	}
	/**
	 * Lowers the depth before appending, so a closing tag lines up with its opening tag. Keep the
	 * whitespace flag unchanged between an open and its close, otherwise the increase and decrease
	 * no longer pair up.
	 */
	private void decreaseAndAppendIndention(StringBuffer sb) {
		if (shouldAddWhiteSpace()) {
			decreaseIndention();
			sb.append(indention);
		}
	}
	/**
	 * Writes an arithmetic condition with an optional operation attribute and a data type, then
	 * its elements as nested left operands, so arithmetic expressions can nest through
	 * buildLeftOperand.
	 */
	public String buildArithmeticCondition(
		IArithmeticCondition arithmeticCondition)
		throws QueryException {
		if (arithmeticCondition == null){
			return "";
		}
		String attrValue;
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.ARITHMETIC_CONDITION_ELEMENT);
		attrValue = arithmeticCondition.getArithmeticOperation();
		if ((attrValue != null) && (attrValue.trim().length() > 0)) {
			sb.append(" ");
			sb.append(XMLConstants.OPERATION_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(attrValue));
			sb.append("\"");
		}
		sb.append(" ");
		sb.append(XMLConstants.DATA_TYPE_ATTR);
		sb.append("=\"");
		sb.append(((ILeftOperand) arithmeticCondition).getDataType());
		sb.append("\">");
		newLineIncreaseIndention(sb);

		ILeftOperand[] leftOperands =
			arithmeticCondition.getArithmeticConditionElements();
		for (int i = 0; i < leftOperands.length; i++) {
			sb.append(buildLeftOperand(leftOperands[i]));
		}
		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.ARITHMETIC_CONDITION_ELEMENT);
		sb.append(">");
		newLine(sb);

		return (sb.toString());
	}

	/**
	 * Self-closing operator element carrying only an optional name. It is reused by conditions,
	 * predicates and order-by expressions.
	 */
	public String buildOperator(IOperator operator) throws QueryException {
		if (operator == null){
			return "";
		}
		String attrValue;
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.OPERATOR_ELEMENT);
		attrValue = operator.getName();
		if ((attrValue != null) && (attrValue.trim().length() > 0)) {
			sb.append(" ");
			sb.append(XMLConstants.NAME_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(attrValue));
			sb.append("\"");
		}
		sb.append("/>");
		newLine(sb);
		return (sb.toString());
	}

	/**
	 * Writes the order-by wrapper with each expression as a child, one level deeper, in array
	 * order.
	 */
	public String buildOrderBy(IOrderBy orderBy) throws QueryException {
		if (orderBy == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.ORDER_BY_ELEMENT);
		sb.append(">");
		newLineIncreaseIndention(sb);
		IOrderByExpression[] orderByExpressions =
			orderBy.getOrderByExpressions();
		for (int i = 0; i < orderByExpressions.length; i++) {
			sb.append(buildOrderByExpression(orderByExpressions[i]));
		}
		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.ORDER_BY_ELEMENT);
		sb.append(">");
		newLine(sb);

		return (sb.toString());
	}
	
	/**
	 * @see com.ibm.websphere.query.base.ISelectQueryCallback#buildOrderBy(com.ibm.websphere.query.base.ISelectQuery)
	 */
	public String buildOrderBy(ISelectQuery selectQuery)
		throws QueryException {
		if (selectQuery == null){
			return "";
		}
		// A query without an order-by yields an empty string instead of an empty wrapper element.
		IOrderBy orderBy = selectQuery.getOrderBy();
		if (orderBy == null) {
			return "";
		} else {
			return (buildOrderBy(orderBy));
		}
	}
	
	/**
	 * Each expression is written as its operator followed by the element being sorted on, both
	 * nested one level deeper.
	 */
	public String buildOrderByExpression(IOrderByExpression orderByExpression)
		throws QueryException {
		if (orderByExpression == null){
			return "";
		}
		if (orderByExpression == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT);
		sb.append(">");
		newLineIncreaseIndention(sb);
		sb.append(buildOperator(orderByExpression.getOperator()));
		sb.append(buildOrderByElement(orderByExpression.getOrderByElement()));
		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.ORDER_BY_EXPRESSION_ELEMENT);
		sb.append(">");
		newLine(sb);

		return (sb.toString());
	}
	/**
	 * Writes a single self-closing limit element whose value attribute is the limit value's string
	 * form.
	 */
	public String buildLimit(ILimit limit) throws QueryException {
		if (limit == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.LIMIT_ELEMENT);
		sb.append(" ");
		sb.append(XMLConstants.VALUE_ATTR);
		sb.append("=\"");
		sb.append(limit.getLimitValue());
		sb.append("\"/>");
		newLine(sb);

		return (sb.toString());
	}
	/**
	 * @see com.ibm.websphere.query.base.ISelectQueryCallback#buildLimit(ISelectQuery)
	 */
	public String buildLimit(ISelectQuery selectQuery) throws QueryException {
		if (selectQuery == null){
			return "";
		}
		// A query without a limit yields an empty string.
		ILimit limit = selectQuery.getLimit();
		if (limit == null) {
			return "";
		} else {
			return (buildLimit(limit));
		}
	}
	
	/**
	 * Writes a predicate as its operator followed by its parts. A part that is itself a predicate
	 * recurses, so predicate trees of any depth nest as XML, one level per predicate.
	 */
	public String buildPredicate(IPredicate predicate) throws QueryException {
		if (predicate == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.PREDICATE_ELEMENT);
		sb.append(">");
		newLineIncreaseIndention(sb);

		sb.append(buildOperator(predicate.getOperator()));
		PredicateBase[] predicateBases = predicate.getPredicateBases();
		// Parts that are neither conditions nor predicates are skipped without output.
		for (int i = 0; i < predicateBases.length; i++) {
			if (predicateBases[i] instanceof ICondition) {
				sb.append(buildCondition((ICondition) predicateBases[i]));
			} else if (predicateBases[i] instanceof IPredicate) {
				sb.append(buildPredicate((IPredicate) predicateBases[i]));
			}
		}

		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.PREDICATE_ELEMENT);
		sb.append(">");
		newLine(sb);

		return (sb.toString());
	}
	
	/**
	 * @see com.ibm.websphere.query.base.ISelectQueryCallback#buildPredicate(IQuery)
	 */
	public String buildPredicate(IQuery query) throws QueryException {
		if (query == null){
			return "";
		}
		// Returns the bare condition or predicate fragment with no surrounding query element, and
		// an empty string when there is no predicate or it is of neither type.
		PredicateBase predicate = query.getPredicate();
		if (predicate != null) {
			if (predicate instanceof ICondition) {
				return buildCondition((ICondition) predicate);
			} else if (predicate instanceof IPredicate) {
				return buildPredicate((IPredicate) predicate);
			}
		}
		return "";
	}	

	/**
	 * Writes a full document for a general query: the declaration, a root element tagged with the
	 * query's runtime class name, optional criteria, then the predicate. Order-by and limit are
	 * not written here.
	 */
	public String buildQuery (IQuery query) throws QueryException
	{
		if (query == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		
		// The declaration is written before any indentation is added, so it always starts at
		// column zero.
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		newLine(sb);
		sb.append("<");
		sb.append(XMLConstants.QUERY_ELEMENT);
		// The fully qualified runtime class is recorded in the class attribute, not the declared
		// type.
		String queryClassName = query.getClass().getName();
		sb.append(" ");
		sb.append(XMLConstants.CLASS_ATTR);
		sb.append("=\"");
		sb.append(queryClassName);
		sb.append("\">");
		newLineIncreaseIndention(sb);
		
		// Only user select queries carry criteria, and they come before the predicate inside the
		// root element.
		if(query instanceof UserSelectQuery) {
			buildCriteria(query, sb);
		}
		
		PredicateBase predicate = query.getPredicate();
		if (predicate != null) {
			if (predicate instanceof ICondition) {
				sb.append(buildCondition((ICondition) predicate));
			} else if (predicate instanceof IPredicate) {
				sb.append(buildPredicate((IPredicate) predicate));
			}
		}

		// Brings the depth back to where it was before the root opened, so the instance can build
		// another document. No trailing newline follows the root closing tag.
		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.QUERY_ELEMENT);
		sb.append(">");
		return sb.toString();
	}
	
	/**
	 * Writes the criteria map of a user select query straight into the caller's buffer instead of
	 * returning a fragment, one self-closing child per name and value pair.
	 */
	private void buildCriteria(IQuery query, StringBuffer sb) {
		appendIndention(sb);
		Map criteria = ((UserSelectQuery)query).getCriteria();
		// A null or empty map produces no criteria element.
		if(criteria == null || criteria.isEmpty())
			return;
		sb.append("<");
		sb.append(XMLConstants.CRITERIA_ELEMENT);
		sb.append(">");
		newLineIncreaseIndention(sb);

		// Only String keys with String values are written out
		for (Iterator i = criteria.keySet().iterator(); i.hasNext();) {
			// Entries come out in the map's key-set iteration order, and pairs whose key or value
			// is not a String, including null values, are silently dropped.
			Object object = i.next();
			if(!(object instanceof String)) {
				continue;
			}
			String name = (String)object;
			Object value = criteria.get(object);
			if(!(value instanceof String)) {
				continue;
			}
			String valueStr = (String)value;
			appendIndention(sb);
			sb.append("<");
			sb.append(XMLConstants.ELEMENT_ELEMENT);
			sb.append(" ");
			sb.append(XMLConstants.NAME_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(name));
			sb.append("\"");
			sb.append(" ");
			sb.append(XMLConstants.VALUE_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(valueStr));
			sb.append("\"/>");
			newLine(sb);
		}

		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.CRITERIA_ELEMENT);
		sb.append(">");
		newLine(sb);
	}
	
	/**
	 * Same layout as buildQuery, then also appends the order-by and limit fragments after the
	 * predicate, so they appear in that order inside the root element.
	 */
	public String buildSelectQuery (ISelectQuery selectQuery) throws QueryException
	{
		if (selectQuery == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		newLine(sb);
		sb.append("<");
		sb.append(XMLConstants.QUERY_ELEMENT);
		String queryClassName = selectQuery.getClass().getName();
		sb.append(" ");
		sb.append(XMLConstants.CLASS_ATTR);
		sb.append("=\"");
		sb.append(queryClassName);
		sb.append("\">");
		newLineIncreaseIndention(sb);
		if(selectQuery instanceof UserSelectQuery) {
			buildCriteria(selectQuery, sb);
		}

		PredicateBase predicate = selectQuery.getPredicate();
		if (predicate != null) {
			if (predicate instanceof ICondition) {
				sb.append(buildCondition((ICondition) predicate));
			} else if (predicate instanceof IPredicate) {
				sb.append(buildPredicate((IPredicate) predicate));
			}
		}
		// Both builders return an empty string for null, so a select query without an order-by or
		// a limit simply omits those elements.
		sb.append(buildOrderBy(selectQuery.getOrderBy()));
		sb.append(buildLimit(selectQuery.getLimit()));		
		
		decreaseAndAppendIndention(sb);
		sb.append("</");
		sb.append(XMLConstants.QUERY_ELEMENT);
		sb.append(">");
		
		return sb.toString();
	}


	/**
	 * Writes a self-closing value element with an optional property name, the data type, and an
	 * optional value string, in that attribute order.
	 */
	public String buildValue(IValue value) throws QueryException {
		if (value == null){
			return "";
		}
		StringBuffer sb = new StringBuffer();
		String attrValue;
		appendIndention(sb);
		sb.append("<");
		sb.append(XMLConstants.VALUE_ELEMENT);
		attrValue = value.getPropertyName();
		if ((attrValue != null) && (attrValue.trim().length() > 0)) {
			sb.append(" ");
			sb.append(XMLConstants.PROPERTY_NAME_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(attrValue));
			sb.append("\"");
		}
		sb.append(" ");
		sb.append(XMLConstants.DATA_TYPE_ATTR);
		sb.append("=\"");
		sb.append(((ILeftOperand) value).getDataType());
		sb.append("\"");

		// A blank value string is omitted just like a missing one, so a value of only spaces is
		// written without a value attribute.
		attrValue = value.getValueString();
		if ((attrValue != null) && (attrValue.trim().length() > 0)) {
			sb.append(" ");
			sb.append(XMLConstants.VALUE_ATTR);
			sb.append("=\"");
			sb.append(XMLUtility.escapeStringForXML(attrValue));
			sb.append("\"");
		}
		sb.append("/>");
		newLine(sb);
		return (sb.toString());
	}

	/**
	 * Checked by every whitespace helper at the time of the call, not once per build.
	 */
	public boolean shouldAddWhiteSpace() {
		return addWhiteSpace;
	}

	/**
	 * Switching this while a build is in progress can leave the indention depth unbalanced, so set
	 * it between builds.
	 */
	public void setAddWhiteSpace(boolean b) {
		addWhiteSpace = b;
	}
	
	/**
	 * Adds one level. Called only when whitespace is on.
	 */
	private void increaseIndention() {
		indention.append(indentionStr);
	}
	/**
	 * Removes one level by truncating the buffer. It relies on a matching earlier
	 * increaseIndention using the same indentionStr.
	 */
	private void decreaseIndention() {
		indention.setLength(indention.length() - indentionStr.length());
	}
	
	public String getIndentionStr() {
		return indentionStr;
	}

	public String getLineSeparator() {
		return lineSeparator;
	}

	/**
	 * Takes effect on the next level added or removed, so set it only when no element is open.
	 */
	public void setIndentionStr(String string) {
		indentionStr = string;
	}

	/**
	 * Used for every line break, including the one after the XML declaration.
	 */
	public void setLineSeparator(String string) {
		lineSeparator = string;
	}
}
