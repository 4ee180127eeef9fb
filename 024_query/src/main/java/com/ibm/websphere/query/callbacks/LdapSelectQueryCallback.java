package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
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
import com.ibm.websphere.query.base.Value;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;

/**
 * <P>
 * This class is the default implementation of the ISelectQueryCallback interface for LDAP query
 * languages.
 * 
 * <P>
 * 
 * <DL>
 * <DT><B>Notes:</B></DT>
 * <DD>The attribute name mapping uses a map object. The map has the attribute names as the key
 * and the LDAP attribute names as the value.
 * <DD>The LDAP query string does not contain the search base or filter setting, just an LDAP query
 * fragment.
 * <DD>The conditions <I>equals no value</I> (=&nbsp;null) and <I>in list</I> (IN) are supported by
 * LDAP.
 * <DD>The <I>like</I> operator is translated to the equal operator and the pattern string is more
 * or less unchanged to be able to verify the pattern by the query mechanism later on.
 * </DL>
 * 
 * @ibm-api
 */

public class LdapSelectQueryCallback implements ISelectQueryCallback {

	/**
	 * String to build the token <i>(</i> of a predicate or condition.
	 */
	public static final String LDAP_QUERY_LEFTPAREN = "(";

	/**
	 * String to build the token <i>)</i> of a predicate or condition.
	 */
	public static final String LDAP_QUERY_RIGHTPAREN = ")";

	/**
	 * String to build the token <i>(</i> of a predicate.
	 */
	public static final String LDAP_QUERY_PREDICATEHEAD = "(";

	/**
	 * String to build the token <i>)</i> of a predicate.
	 */
	public static final String LDAP_QUERY_PREDICATETAIL = ")";

	/**
	 * String to build the token <i>(</i> of a condition.
	 */
	public static final String LDAP_QUERY_CONDITIONHEAD = "(";

	/**
	 * String to build the token <i>)</i> of a condition.
	 */
	public static final String LDAP_QUERY_CONDITIONTAIL = ")";

	/**
	 * String to build the <i>AND</i> operator ('&').
	 */
	public static final String LDAP_QUERY_AND = "&";

	/**
	 * String to build the <i>OR</i> operator ('|').
	 */
	public static final String LDAP_QUERY_OR = "|";

	/**
	 * String to build the <i>=</i> operator ('=').
	 */
	public static final String LDAP_QUERY_EQ = "=";

	/**
	 * String to build the <i>&lt;=</i> operator ('&lt;=').
	 */
	public static final String LDAP_QUERY_LEQ = "<=";

	/**
	 * String to build the <i>&gt;=</i> operator ('&gt;=').
	 */
	public static final String LDAP_QUERY_GEQ = ">=";

	/**
	 * String to build the <i>!</i> operator ('!').
	 */
	public static final String LDAP_QUERY_NOT = "!";

	/**
	 * String to build the <i>LIKE</i> operator ('=').
	 */
	public static final String LDAP_QUERY_LIKE = "=";

	/**
	 * String to construct the orderby clause
	 */
	public static final String LDAP_QUERY_ORDERBYASC = "ASC";
	public static final String LDAP_QUERY_ORDERBYDES = "DESC";

	/**
	 * String to build the <i>any character</i> ('*').
	 */
	public static final String LDAP_QUERY_WILDCARD = "*";

	/**
	 * A table mapping the attribute names to the LDAP attribute names.
	 */
	private Map nameMapping = null;

	/**
	 * A table mapping the IAttribute names to their datatype.
	 */
	protected Map typeMapping = null;

	/**
	 * Creates an LdapSelectQueryCallback object
	 */
	public LdapSelectQueryCallback() {
		super();
	}

	/**
	 * Construct the <code>LdapSelectQueryCallback</code> with the given name mapping table.
	 * 
	 * @param nameMappingTable
	 *            a Hashtable to hold the name mapping table between the class or table attribute
	 *            names and the LDAP naming.
	 */
	public LdapSelectQueryCallback(Hashtable nameMappingTable) {
		this.nameMapping = nameMappingTable;
	}

	/**
	 * Constructor for the <code>LdapSelectQueryCallback</code> with the given name and type
	 * mapping tables.
	 * 
	 * @param newNameMapping
	 *            a map to hold the name mapping table between the class or table attribute
	 *            names and the LDAP naming.
	 * @param newTypeMapping
	 *            a map to hold the type mapping of the class or table attribute
	 *            names
	 */
	public LdapSelectQueryCallback(Map newNameMapping, Map newTypeMapping) {
		this.nameMapping = newNameMapping;
		this.typeMapping = newTypeMapping;
	}

	/**
	 * Builds a LDAP query fragment string.
	 * 
	 * @param attribute
	 *            an object which represents the attribute to build an LDAP query fragment (an
	 *            attribute name).
	 * @return a string representation of the attribute in the LDAP query. If a name mapping
	 *         exists, then the mapped name is returned.
	 */
	public String buildAttribute(IAttribute attribute) throws QueryException {

		String newName = attribute.getName();
		if (nameMapping != null && nameMapping.containsKey(newName)) {
			newName = (String) nameMapping.get(newName);
		}
		return (newName);
	}

	/**
	 * Build a LDAP query fragment string.
	 * 
	 * <P>
	 * <code>buildCondition()</code> produces a <code>Condition</code> in the following form: <br>
	 * <code>(LEFT OPERATOR RIGHT)</code> <br>
	 * where <code>LEFT</code> denotes a <code>LeftOperand</code>, <code>RIGHT</code> denotes a
	 * <code>RightOperand</code>, and <code>OPERATOR</code> denotes an <code>Operator</code>.
	 * 
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD><code>Condition</code>s with operator <i>equal no value</i> or <i>IS</i> result in a
	 * <i>condition</i> in the form: <br>
	 * <DD><code>(ldap_query_NOT (LEFTOP ldap_query_EQ ldap_query_WILDCARD))</code>
	 * <br>
	 * <DD>Operator is <i>=</i>, <i>&lt;=</i>, or <i>&gt;=</i>: <code>(LEFTOP OP RIGHTOP)</code>
	 * <br>
	 * 
	 * where the LEFT operand is an attribute name,and the RIGHT operand is a value.
	 * 
	 * <DD>Operator is <i>IN</i>: <code>(ldap_query_OR (LEFTOP ldap_query_EQ RIGHTOP(0))...(LEFTOP ldap_query_EQ RIGHTOP(n)))</code>
	 * 
	 * where the LEFT operand is an attribute name,and the RIGHT operand list is a list of values.
	 * <DD>Operator is <i>BETWEEN</i>: <code>(ldap_query_AND (LEFTOP ldap_query_GEQ RIGHTOP(0))(LEFTOP ldap_query_LEQ RIGHTOP(1)))</code>
	 * 
	 * where the LEFT operand is an attribute name,and the RIGHT operand list is a list of two
	 * values.
	 * <DD>Operator is <i>LIKE</i>: <code>(LEFTOP ldap_query_LIKE RIGHTOP)</code>
	 * <DD>Operator is <i>NOT LIKE</i>: <code>((ldap_query_NOT LEFTOP ldap_query_EQ RIGHTOP))</code>
	 * </DL>
	 * 
	 * @param condition
	 *            an object which represents a condition to build a LDAP query fragment.
	 * @return a String representing a LDAP query fragment for this condition object.
	 */
	public String buildCondition(ICondition condition) throws QueryException {
		String result = LDAP_QUERY_LEFTPAREN;

		IOperator op = condition.getOperator();
		ILeftOperand lop = condition.getLeftOperand();
		IRightOperand[] rops = condition.getRightOperands();

		boolean rNull = false;

		if (rops.length == 0 || rops[0] == null) {
			rNull = true;
		} else if (rops[0] instanceof Value) { // only works for value

			Value rop = (Value) rops[0];
			rNull = rop.getValueString() == null ? true : false;
		}

		String opName = op.getName();

		if (opName.equals(">=") || opName.equals("<="))
		// >= or <=
		{
			result += lop.buildString(this);
			result += op.buildString(this);
			result += rops[0].buildString(this);
		} else if (opName.equals("=") || opName.equals("IS")) // = or IS
		{
			if (rNull || opName.equals("IS")) {
				result += LDAP_QUERY_NOT;
				result += LDAP_QUERY_LEFTPAREN;
				result += lop.buildString(this);
				result += op.buildString(this);
				result += LDAP_QUERY_WILDCARD;
				result += LDAP_QUERY_RIGHTPAREN;
			} else {
				result += lop.buildString(this);
				result += op.buildString(this);
				result += rops[0].buildString(this);
			}
		} else if (opName.equals("BETWEEN")) // BETWEEN
		{
			String cond1 = lop.buildString(this);
			cond1 += LDAP_QUERY_GEQ;
			cond1 += rops[0].buildString(this);
			cond1 += LDAP_QUERY_RIGHTPAREN;
			cond1 = LDAP_QUERY_LEFTPAREN + cond1;

			String cond2 = lop.buildString(this);
			cond2 += LDAP_QUERY_LEQ;
			cond2 += rops[1].buildString(this);
			cond2 += LDAP_QUERY_RIGHTPAREN;
			cond2 = LDAP_QUERY_LEFTPAREN + cond2;
			result += LDAP_QUERY_AND + cond1 + cond2;
		} else if (opName.equals("IN")) // IN
		{
			String lop1 = lop.buildString(this);
			String cond = "";
			for (int i = 0; i < rops.length; i++) {
				cond += LDAP_QUERY_LEFTPAREN + lop1 + LDAP_QUERY_EQ
						+ rops[i].buildString(this) + LDAP_QUERY_RIGHTPAREN;
			}

			result += LDAP_QUERY_OR + cond;
		}

		else if (opName.equals("<>")) // !=
		{
			if (rNull) {
				// not equal to no value: the attribute is present
				result += lop.buildString(this);
				result += LDAP_QUERY_EQ;
				result += LDAP_QUERY_WILDCARD;
			} else {
				// lop != rops[0]
				result += lop.buildString(this);
				result += LDAP_QUERY_EQ; // equal
				result += rops[0].buildString(this);
				// make it is not equal
				result = LDAP_QUERY_NOT + result;
				// add parenthesis
				result = LDAP_QUERY_LEFTPAREN + result;
				result += LDAP_QUERY_RIGHTPAREN;
			}
		} else if (opName.equals(">")) // >
		{
			// lop > rops[0] => lop >= rops[0] && lop != rops[0]
			String cond1 = lop.buildString(this);
			cond1 += LDAP_QUERY_GEQ; // greater or equal
			cond1 += rops[0].buildString(this);
			cond1 += LDAP_QUERY_RIGHTPAREN;
			cond1 = LDAP_QUERY_LEFTPAREN + cond1;

			String cond2 = lop.buildString(this);
			cond2 += LDAP_QUERY_EQ; // equal
			cond2 += rops[0].buildString(this);
			cond2 += LDAP_QUERY_RIGHTPAREN;
			cond2 = LDAP_QUERY_LEFTPAREN + cond2;
			cond2 = LDAP_QUERY_NOT + cond2;
			cond2 = LDAP_QUERY_LEFTPAREN + cond2
					+ LDAP_QUERY_RIGHTPAREN;
			result += LDAP_QUERY_AND + cond1 + cond2;
		} else if (opName.equals("<")) // <
		{
			// lop < rops[0] => lop <= rops[0]&& lop != rops[0]
			String cond1 = lop.buildString(this);
			cond1 += LDAP_QUERY_LEQ; // less or equal
			cond1 += rops[0].buildString(this);
			cond1 += LDAP_QUERY_RIGHTPAREN;
			cond1 = LDAP_QUERY_LEFTPAREN + cond1;

			String cond2 = lop.buildString(this);
			cond2 += LDAP_QUERY_EQ; // equal
			cond2 += rops[0].buildString(this);
			cond2 += LDAP_QUERY_RIGHTPAREN;
			cond2 = LDAP_QUERY_LEFTPAREN + cond2;
			cond2 = LDAP_QUERY_NOT + cond2;
			cond2 = LDAP_QUERY_LEFTPAREN + cond2
					+ LDAP_QUERY_RIGHTPAREN;
			result += LDAP_QUERY_AND + cond1 + cond2;
		} else if (opName.equals("LIKE")) // LIKE
		{
			if (lop instanceof Attribute && rops[0] instanceof Value) {
				Value value = (Value) rops[0];
				int dataType = value.getDataType();
				// character data types only
				if (dataType == Types.CHAR
					|| dataType == Types.VARCHAR
					|| dataType == Types.LONGVARCHAR) {

					// If the pattern contains no LDAP_QUERY_WILDCARD
					// character, it is enclosed by wildcards, because
					// otherwise the condition 'like abc' is evaluated as
					// 'equal abc'.
					String valueString = value.getValueString();
					if (valueString.indexOf(LDAP_QUERY_WILDCARD) == -1) {
						valueString = LDAP_QUERY_WILDCARD
								+ valueString + LDAP_QUERY_WILDCARD;
					}
					value.setValueString(valueString);

					result += lop.buildString(this);
					result = result + op.buildString(this);
					result += restorePatternWildcards(rops[0].buildString(this));
				} else {
					throw new QueryException("Invalid data type for operator '" + opName + "'.",
							QueryException.OPERATOR_NOT_SUPPORTED);
				}
			} else {
				throw new QueryException("Operator '" + opName + "' not supported in this context.",
						QueryException.OPERATOR_NOT_SUPPORTED);
			}
		} else if (opName.equals("NOTLIKE")) // NOT LIKE
		{
			if (lop instanceof Attribute && rops[0] instanceof Value) {
				Value value = (Value) rops[0];
				int dataType = value.getDataType();
				// character data types only
				if (dataType == Types.CHAR
					|| dataType == Types.VARCHAR
					|| dataType == Types.LONGVARCHAR) {

					// If the pattern contains no LDAP_QUERY_WILDCARD
					// character, it is enclosed by wildcards, because
					// otherwise the condition 'not like abc' is evaluated as
					// 'not equal abc'.
					String valueString = value.getValueString();
					if (valueString.indexOf(LDAP_QUERY_WILDCARD) == -1) {
						valueString = LDAP_QUERY_WILDCARD
								+ valueString + LDAP_QUERY_WILDCARD;
					}
					value.setValueString(valueString);

					result += lop.buildString(this);
					result += LDAP_QUERY_EQ;
					result += restorePatternWildcards(rops[0].buildString(this));
					result = LDAP_QUERY_NOT + result;
					result = LDAP_QUERY_LEFTPAREN + result;
					result += LDAP_QUERY_RIGHTPAREN;
				} else {
					throw new QueryException("Invalid data type for operator '" + opName + "'.",
							QueryException.OPERATOR_NOT_SUPPORTED);
				}
			} else {
				throw new QueryException("Operator '" + opName + "' not supported in this context.",
						QueryException.OPERATOR_NOT_SUPPORTED);
			}
		} else {
			throw new QueryException("Operator '" + opName + "' not supported.",
					QueryException.OPERATOR_NOT_SUPPORTED);
		}

		result += LDAP_QUERY_CONDITIONTAIL;
		return (result);
	}

	/**
	 * Builds a LDAP query fragment from a <code>function</code> object.
	 * <P>
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>Not supported.
	 * </DL>
	 * 
	 * @param function
	 *            an object which represents a function to build a LDAP query fragment.
	 * @return never returns normally.
	 * @throws QueryException
	 *             always
	 */
	public String buildFunction(IFunction function) throws QueryException {
		throw new QueryException("Function '" + function.getName() + "' not supported.",
				QueryException.FUNCTION_NOT_SUPPORTED);
	}

	/**
	 * Builds an LDAP query fragment string from an <code>operator</code> object.
	 * 
	 * <P>
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>Supported operators are <i>AND</i>, <i>OR</i>, <i>=</i>, <i>IS</i>, <i>&gt;=</i>,
	 * <i>&lt;=</i>, <i>ASC</i>, <i>DES</i> and <i>LIKE</i>.
	 * </DL>
	 * 
	 * @param operator
	 *            an object which represents an operator to build an LDAP query fragment.
	 * @return a string representing an LDAP query fragment (value of an Operator).
	 */
	public String buildOperator(IOperator operator) throws QueryException {
		String result = "";
		String opName = operator.getName();
		if (opName.equals("AND")) {
			result = LDAP_QUERY_AND;
		} else if (opName.equals("OR")) {
			result = LDAP_QUERY_OR;
		} else if (opName.equals("=") || opName.equals("IS")) {
			result = LDAP_QUERY_EQ;
		} else if (opName.equals(">=")) {
			result = LDAP_QUERY_GEQ;
		} else if (opName.equals("<=")) {
			result = LDAP_QUERY_LEQ;
		} else if (opName.equals("ASC")) {
			result = LDAP_QUERY_ORDERBYASC;
		} else if (opName.equals("DES")) {
			result = LDAP_QUERY_ORDERBYDES;
		} else if (opName.equals("LIKE")) {
			result = LDAP_QUERY_EQ;
		} else {
			throw new QueryException("Operator '" + opName + "' not supported.",
					QueryException.OPERATOR_NOT_SUPPORTED);
		}
		return (result);
	}

	/**
	 * Builds an OrderBy object.
	 * <P>
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>The name and order of each orderby expression are stored in the sort strings (see
	 * <code>getSortStrings()</code>).
	 * </DL>
	 * 
	 * @param orderBy
	 *            an object which represents an OrderBy object.
	 * @return null.
	 */
	public String buildOrderBy(IOrderBy orderBy) throws QueryException {

		IOrderByExpression[] orderbyExpressions = orderBy.getOrderByExpressions();
		sortStrings = new String[2 * orderbyExpressions.length];
		nbSortStrings = 0;
		for (int i = 0; i < orderbyExpressions.length; i++) {
			orderbyExpressions[i].buildString(this);
		}
		return null;

	}

	/**
	 * Builds the OrderBy object of a select query, if there is one.
	 * <P>
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>The name and order of each orderby expression are stored in the sort strings (see
	 * <code>getSortStrings()</code>).
	 * </DL>
	 * 
	 * @param orderBy
	 *            the select query holding the OrderBy object.
	 * @return null.
	 */
	public String buildOrderBy(ISelectQuery orderBy) throws QueryException {
		IOrderBy o = orderBy.getOrderBy();
		if (o != null) {
			o.buildString(this);
		}
		return null;
	}

	/**
	 * Stores the name and the order of an <code>orderbyexpression</code> object in the sort
	 * strings.
	 * 
	 * @param orderExpression
	 *            an object which represents an OrderByExpression object.
	 * @return null.
	 */
	public String buildOrderByExpression(IOrderByExpression orderExpression) throws QueryException {
		IOperator operator = orderExpression.getOperator();
		IOrderByElement element = orderExpression.getOrderByElement();

		if (sortStrings != null) {
			sortStrings[nbSortStrings++] = element.buildString(this);
			sortStrings[nbSortStrings++] = operator.buildString(this);
		}
		return null;

	}

	public String buildPredicate(IPredicate predicate) throws QueryException {
		String result = LDAP_QUERY_PREDICATEHEAD;

		IOperator op = predicate.getOperator();
		PredicateBase[] predicates = predicate.getPredicateBases();

		for (int i = 0; i < predicates.length; i++) {
			if (i == 0) {
				result += op.buildString(this);
			}
			result += predicates[i].buildString(this);
		}
		result += LDAP_QUERY_PREDICATETAIL;

		return (result);
	}

	/**
	 * <P>
	 * This method builds the query predicate part.
	 * 
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>Translates the query into String representing the query predicate. If there is no query
	 * predicate, an empty String is returned.
	 * </DL>
	 * 
	 * @return a string representing the query predicate part.
	 */
	public String buildPredicate(IQuery query) throws QueryException {
		String result = "";

		PredicateBase pred = query.getPredicate();
		if (pred != null) {
			result = pred.buildString(this);
		}

		return (result);
	}

	public String buildQuery(IQuery query) throws QueryException {
		return (buildPredicate(query));
	}

	public String buildSelectQuery(ISelectQuery query) throws QueryException {
		// fills the sort strings
		buildOrderBy(query);

		String pred = buildPredicate(query);
		return pred;

	}

	/**
	 * Build a LDAP query fragment string from a <code>Value</code> object.
	 * <P>
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>When the value type is undefined and a type mapping exists, the data type is taken from
	 * the type mapping entry of the value's property name.
	 * <DD>For undefined, null and character data types the value String is returned with the LDAP
	 * filter special characters escaped. Other data types are not supported.
	 * </DL>
	 * 
	 * @param value
	 *            an object which represents a value to build an LDAP query fragment.
	 * @return a string representing an LDAP query fragment (value of a <code>Value</code>).
	 * @throws QueryException
	 *             for unsupported data types.
	 */
	public String buildValue(IValue value) throws QueryException {
		String result = buildValueString(value.getValueString());
		int dataType = value.getDataType();
		if (typeMapping != null && dataType == Constants.DATATYPE_UNKNOWN) {
			Object obj = null;
			String propertyName = value.getPropertyName();
			if (propertyName != null) {
				obj = typeMapping.get(propertyName);
				if (obj != null && obj instanceof Integer) {
					dataType = ((Integer) obj).intValue();
				}
			}
		}
		switch (dataType) {
		case Constants.DATATYPE_UNKNOWN:
		case Types.NULL:
			break;
		// Character data types are returned unchanged.
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			break;
		default: {
			throw new QueryException("Data type not supported.",
					QueryException.DATATYPE_NOT_SUPPORTED);
		}
		}
		return (result);

	}

	/**
	 * Provides the name mapping table between the class or table attribute names and the LDAP
	 * naming.
	 * 
	 * @return Map containing the name mapping.
	 */
	public Map getNameMapping() {
		return (nameMapping);
	}

	/**
	 * Sets the name mapping between the class or table attribute names and the LDAP naming.
	 * 
	 * @param newNameMapping a Hashtable containing the name mapping.
	 */
	public void setNameMapping(Hashtable newNameMapping) {
		nameMapping = newNameMapping;
	}

	/**
	 * used to return the orderby fragment including both name and order
	 * for each orderby expression, the format is as below:
	 *  name order
	 *   sortStrings[0] the name of the first orderby expression
	 *   sortStrings[1] the order of the first orderby expression i.e. ascending
	 *   sortStrings[2] the name of the second orderby expression
	 *   ...
	 */
	protected int nbSortStrings = 0;
	protected String[] sortStrings = null;

	/**
	 * <P>
	 * Internal method to build the value string from a value string in canonical type.
	 * 
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>This method returns the value string with the LDAP filter special characters
	 * (<i>\</i>, <i>*</i>, <i>(</i>, <i>)</i> and NUL) escaped. This method is used by the
	 * <code>buildValue</code> method.
	 * </DL>
	 * 
	 * @param value
	 *            a String representing the value without the query format.
	 * @return the value string.
	 * @see #buildValue
	 */
	protected String buildValueString(String value) throws QueryException {
		if (value == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				result.append("\\5c");
				break;
			case '*':
				result.append("\\2a");
				break;
			case '(':
				result.append("\\28");
				break;
			case ')':
				result.append("\\29");
				break;
			case '\u0000':
				result.append("\\00");
				break;
			default:
				result.append(c);
			}
		}
		return (result.toString());

	}

	/**
	 * Turns the escaped wildcard characters of a pattern value back into LDAP wildcards.
	 */
	private static String restorePatternWildcards(String escapedValue) {
		if (escapedValue == null) {
			return null;
		}
		StringBuffer result = new StringBuffer(escapedValue.length());
		int start = 0;
		int pos;
		while ((pos = escapedValue.indexOf("\\2a", start)) != -1) {
			result.append(escapedValue.substring(start, pos));
			result.append(LDAP_QUERY_WILDCARD);
			start = pos + 3;
		}
		result.append(escapedValue.substring(start));
		return result.toString();
	}

	/**
	 * Returns a String array consisting of the attribute name and order of each orderby element
	 * 
	 * @return String[] containing the name of the orderby element and its order.
	 */
	public String[] getSortStrings() {
		return sortStrings;
	}

	/**
	 * Arithmetic conditions are not supported.
	 * 
	 * @param arithmeticCondition
	 *            the arithmeticCondition to build
	 * @return null
	 */
	public String buildArithmeticCondition(IArithmeticCondition arithmeticCondition)
			throws QueryException {
		return null;
	}

	/**
	 * summary Finds the Limit part of the query, and returns the intValue
	 */
	public long getLimit(ISelectQuery query) throws QueryException {
		// limit part (at the end of query)
		ILimit limit = query.getLimit();
		long intLimit = 0;
		if (limit != null) {
			intLimit = limit.getLimitValue();
			return intLimit;
		} else {
			return 0;
		}

	}

	/**
	 * summary Builds the Limit part of the query, the returning String is the limit value.
	 */
	public String buildLimit(ILimit limit) throws QueryException {
		int intLimit = limit.getLimitValue();
		Integer i = new Integer(intLimit);
		return i.toString();

	}

	/**
	 * summary Builds the Limit part of the query, the returning String formated in correct format for
	 * the Ldap query. In this case only limit values are supported by ldap
	 */
	public String buildLimit(ISelectQuery query) throws QueryException {
		// limit part (at the end of query)

		String queryStr = "";
		ILimit limit = query.getLimit();
		if (limit != null) {
			queryStr += limit.buildString(this);
		}
		return queryStr;
	}
}
