/*
 * Turns a query object tree into a condition string that starts with COND= and is made of nested
 * parenthesized predicates and conditions. buildSelectQuery and buildQuery both lead to
 * buildPredicate(IQuery), which passes this callback to the root predicate's buildString so each
 * part of the tree is rendered through the build methods here. Attribute names can be renamed
 * through a name map, and values with no data type can be typed through a type map; values are
 * quoted by type, with embedded single quotes doubled. Order by and functions throw a
 * QueryException, and limits render as an empty string.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.Function;
import com.ibm.websphere.query.base.IArithmeticCondition;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.ICondition;
import com.ibm.websphere.query.base.IFunction;
import com.ibm.websphere.query.base.ILeftOperand;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IOrderBy;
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
 * 	<b>This query language callback class generates Eip Select style query language.</b>
 *  <p>
 *  For a general description of the interface, 
 *  look at {@link com.ibm.websphere.query.base.ISelectQueryCallback}.
 *  <p>
 *  If a hashtable is specified, it should have 'key' set to the name of the field provided
 *  and 'value' the column you would like to rename it to :<br>
 *  For Example the following hashtable :<br>
 *  <pre>
 *                  Hashtable testHashTable = new Hashtable ();
 *                  testHashTable.put("current.lead.lead", "col1");
 *                  testHashTable.put("current.hamlet.country","col2"); 
 * </pre>
 * maps the field 'current.lead.lead' to 'col1' and 'current.hamlet.country'
 * to 'col2'.
 * <p>
 *  <pre>
 * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
 *  Value'o Lib
 * >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
 * SPACE           :=" " (blank space)" 
 * STRINGSEP       :="'" (single quote)
 * LEFTPAREN       :="(" 
 * RIGHTPAREN      :=")" 
 * COMMA           :="," 
 * WHEREHEAD       :="COND="
 * WHERETAIL       :=""
 * PREDICATEHEAD   :="(" 
 * PREDICATETAIL   :=")"
 * CONDITIONHEAD   :="(" 
 * CONDITIONTAIL   :=")"
 * AND             :="AND"
 * OR              :="OR"
 * EQ              :="==" 
 * NEQ             :="<>" 
 * LEQ             :="<=" 
 * LT              :="<"  
 * GEQ             :=">=" 
 * GT              :=">" 
 * BTW             :="BETWEEN"
 * IN              :="IN"
 * LIKE            :="LIKE"
 * NOTLIKE         :="NOT LIKE"
 * NULL            :="null"
 * WILDCARD        :="%"
 * </pre>
 */
public class EipSelectQueryCallback implements ISelectQueryCallback
{
  public static final String EIP_QUERY_SPACE = " ";
  public static final String EIP_QUERY_STRINGSEP = "'";
  public static final String EIP_QUERY_LEFTPAREN = "(";
  public static final String EIP_QUERY_RIGHTPAREN = ")";
  public static final String EIP_QUERY_COMMA = ",";
  /**
   * Prefix placed once in front of the whole rendered predicate by buildPredicate(IQuery).
   */
  public static final String EIP_QUERY_WHEREHEAD = "COND=";
  public static final String EIP_QUERY_WHERETAIL = "";
  /**
   * Predicates and conditions are both wrapped in plain parentheses, so nesting depth in the
   * output follows nesting depth in the query tree.
   */
  public static final String EIP_QUERY_PREDICATEHEAD = EIP_QUERY_LEFTPAREN;
  public static final String EIP_QUERY_PREDICATETAIL = EIP_QUERY_RIGHTPAREN;
  public static final String EIP_QUERY_CONDITIONHEAD = EIP_QUERY_LEFTPAREN;
  public static final String EIP_QUERY_CONDITIONTAIL = EIP_QUERY_RIGHTPAREN;
  public static final String EIP_QUERY_AND = "AND";
  public static final String EIP_QUERY_OR = "OR";
  /**
   * The query's "=" operator is emitted as a double equals sign by buildOperator.
   */
  public static final String EIP_QUERY_EQ = "==";
  public static final String EIP_QUERY_NEQ = "<>";
  public static final String EIP_QUERY_LEQ = "<=";
  public static final String EIP_QUERY_LT = "<";
  public static final String EIP_QUERY_GEQ = ">=";
  public static final String EIP_QUERY_GT = ">";
  public static final String EIP_QUERY_BTW = "BETWEEN";
  public static final String EIP_QUERY_IN = "IN";
  public static final String EIP_QUERY_LIKE = "LIKE";
  public static final String EIP_QUERY_NOT_LIKE = "NOT LIKE";
  /**
   * Literal written in place of a missing or null right operand for "=", "<>" and "IN" conditions.
   */
  public static final String EIP_QUERY_NULL = "null";
  /**
   * Used by LIKE handling to pad a pattern that holds no wildcard of its own.
   */
  public static final String EIP_QUERY_WILDCARD = "%";

  /**
   * Maps an attribute name to the column name to emit; when null, or when a name has no key, the
   * name is used as given.
   */
  private Map nameMapping = null;

  /**
   * Maps a value's property name to an Integer java.sql.Types code; consulted only for values
   * whose data type is Constants.DATATYPE_UNKNOWN.
   */
  private Map typeMapping = null;

  /**
   * Constructor
   */
  public EipSelectQueryCallback() {

  }

  /**
   * Sets only the name map; the type map stays null, so untyped values are rendered unquoted.
   */
  public EipSelectQueryCallback(Hashtable newNameMapping) {

    nameMapping = newNameMapping;
  }

  public EipSelectQueryCallback(Map newNameMapping, Map newTypeMapping) {

    nameMapping = newNameMapping;
    typeMapping = newTypeMapping;
  }

  /**
   * Looks up the name in the name map and wraps the result in single quotes; for example
   * "current.lead.lead" mapped to "col1" becomes 'col1'. Unlike values, the name is not passed
   * through quote doubling.
   */
  public String buildAttribute(IAttribute attribute) throws QueryException
  {
    String name = attribute.getName();
    if (nameMapping != null) {
      if (nameMapping.containsKey(name)) {
        name = (String) nameMapping.get(name);
      }
    }
    return new StringBuffer().append(EIP_QUERY_STRINGSEP).append(name).append(EIP_QUERY_STRINGSEP).toString();
  }

  /**
   * Renders one condition inside parentheses, choosing a layout by the operator's name; operator
   * text comes from the operator's own buildString, and unsupported operators or operand types
   * throw OPERATOR_NOT_SUPPORTED.
   */
  public String buildCondition(ICondition condition) throws QueryException
  {
    String predicateString = EIP_QUERY_CONDITIONHEAD;
    IOperator operator = condition.getOperator();
    ILeftOperand leftOperand = condition.getLeftOperand();
    IRightOperand rightOperands[] = condition.getRightOperands();
    // A null comparison is needed when there is no right operand, the first one is null, or the
    // first is a Value whose value string is null.
    boolean isNullNeeded = false;
    if ((rightOperands.length == 0) || (rightOperands[0] == null)) {
      isNullNeeded = true;
    } else if ((rightOperands[0] instanceof Value)) {
      if (((Value) (rightOperands[0])).getValueString() == null) {
        isNullNeeded = true;
      }
    }
    String opString = operator.getName();
    // Comparison parts are concatenated with no spaces; an attribute mapped to col1 compared with
    // the integer 5 gives ('col1'>5).
    if (opString.equals(">") || opString.equals(">=") || opString.equals("<") || opString.equals("<=")) {
      predicateString += leftOperand.buildString(this);
      predicateString += operator.buildString(this);
      predicateString += rightOperands[0].buildString(this);
    } else if (opString.equals("=") || opString.equals("<>")) {
      // A missing value becomes the null literal, so "=" with no value gives ('col1'==null).
      if (isNullNeeded) {
        predicateString += leftOperand.buildString(this);
        predicateString += operator.buildString(this);
        predicateString += EIP_QUERY_NULL;
      } else {
        predicateString += leftOperand.buildString(this);
        predicateString += operator.buildString(this);
        predicateString += rightOperands[0].buildString(this);
      }
    } else if (opString.equals("BETWEEN")) {
      // Takes exactly the first two right operands, separated only by spaces, giving ('col1'
      // BETWEEN 1 5).
      predicateString += leftOperand.buildString(this);
      predicateString += EIP_QUERY_SPACE;
      predicateString += operator.buildString(this);
      predicateString += EIP_QUERY_SPACE;
      predicateString += rightOperands[0].buildString(this);
      predicateString += EIP_QUERY_SPACE;
      predicateString += rightOperands[1].buildString(this);
    } else if (opString.equals("IN")) {
      // With a null value the IN operator is not emitted; instead an equality and an inequality
      // against null are joined by AND, giving (('col1'==null) AND ('col1'<>null)).
      if (isNullNeeded) {
        predicateString += EIP_QUERY_LEFTPAREN;
        predicateString += leftOperand.buildString(this);
        predicateString += EIP_QUERY_EQ;
        predicateString += EIP_QUERY_NULL;
        predicateString += EIP_QUERY_RIGHTPAREN;
        predicateString += EIP_QUERY_SPACE;
        predicateString += EIP_QUERY_AND;
        predicateString += EIP_QUERY_SPACE;
        predicateString += EIP_QUERY_LEFTPAREN;
        predicateString += leftOperand.buildString(this);
        predicateString += EIP_QUERY_NEQ;
        predicateString += EIP_QUERY_NULL;
        predicateString += EIP_QUERY_RIGHTPAREN;
      } else {
        // Every right operand is listed, joined by commas with no spaces, giving ('col1' IN
        // (1,2,3)).
        predicateString += leftOperand.buildString(this);
        predicateString += EIP_QUERY_SPACE;
        predicateString += operator.buildString(this);
        predicateString += EIP_QUERY_SPACE;
        predicateString += EIP_QUERY_LEFTPAREN;
        for (int i = 0; i < rightOperands.length; i++) {
          if (i > 0) {
            predicateString += EIP_QUERY_COMMA;
          }
          predicateString += rightOperands[i].buildString(this);
        }
        predicateString += EIP_QUERY_RIGHTPAREN;
      }
    } else if (opString.equals("LIKE") || opString.equals("NOTLIKE")) {
      // LIKE and NOTLIKE are accepted only with an Attribute on the left and a Value on the right,
      // and only for CHAR, VARCHAR or LONGVARCHAR values.
      if (leftOperand instanceof Attribute && rightOperands[0] instanceof Value) {
        Value val = (Value) rightOperands[0];
        int dataType = val.getDataType();
        if (dataType == Types.CHAR || dataType == Types.LONGVARCHAR || dataType == Types.VARCHAR) {
          String valueString = val.getValueString();
          // A pattern without any percent sign is wrapped in one on each side, so "abc" becomes
          // "%abc%" and renders as '%abc%'; a pattern that already has one is kept as is.
          if (valueString.indexOf(EIP_QUERY_WILDCARD) == -1) {
            valueString = new StringBuffer().append(EIP_QUERY_WILDCARD).append(valueString).append(EIP_QUERY_WILDCARD).toString();
          }
          // The pattern is written back into the Value object itself, so the change stays in the
          // query tree and a later build sees the wildcards already present and does not add more.
          val.setValueString(valueString);
          predicateString += leftOperand.buildString(this);
          predicateString += EIP_QUERY_SPACE;
          predicateString += operator.buildString(this);
          predicateString += EIP_QUERY_SPACE;
          predicateString += rightOperands[0].buildString(this);
        } else {
          // Reached for LIKE with a non-character value type.
          throw new QueryException(new StringBuffer().append("Invalid data type for operator '").append(
                  opString).append("'.").toString(), QueryException.OPERATOR_NOT_SUPPORTED);
        }
      } else {
        // Reached when the left side is not an Attribute or the right side is not a Value.
        throw new QueryException(new StringBuffer().append("Operator '").append(opString).append(
                "' not supported in this context.").toString(), QueryException.OPERATOR_NOT_SUPPORTED);
      }
    } else {
      // Any operator name not matched above, including AND and OR, is rejected here.
      throw new QueryException(new StringBuffer().append("Operator '").append(opString).append(
              "' not supported.").toString(), QueryException.OPERATOR_NOT_SUPPORTED);
    }
    predicateString += EIP_QUERY_CONDITIONTAIL;
    return predicateString;

  }

  /**
   * Every function is rejected, so any condition or arithmetic element that renders a function
   * through this callback fails.
   */
  public String buildFunction(IFunction function) throws QueryException
  {
    throw new QueryException(new StringBuffer().append("Function '").append(function.getName()).append(
            "' not supported.").toString(), QueryException.FUNCTION_NOT_SUPPORTED);
  }

  /**
   * Translates the query's operator names into this syntax; the name "NOTLIKE" (no space) becomes
   * "NOT LIKE", and any other unknown name throws OPERATOR_NOT_SUPPORTED.
   */
  public String buildOperator(IOperator operator) throws QueryException
  {
    String opString = "";
    String operatorName = operator.getName();
    if (operatorName.equals("AND")) {
      opString = EIP_QUERY_AND;
    } else if (operatorName.equals("OR")) {
      opString = EIP_QUERY_OR;
    } else if (operatorName.equals("=")) {
      opString = EIP_QUERY_EQ;
    } else if (operatorName.equals("<>")) {
      opString = EIP_QUERY_NEQ;
    } else if (operatorName.equals(">")) {
      opString = EIP_QUERY_GT;
    } else if (operatorName.equals(">=")) {
      opString = EIP_QUERY_GEQ;
    } else if (operatorName.equals("<")) {
      opString = EIP_QUERY_LT;
    } else if (operatorName.equals("<=")) {
      opString = EIP_QUERY_LEQ;
    } else if (operatorName.equals("BETWEEN")) {
      opString = EIP_QUERY_BTW;
    } else if (operatorName.equals("IN")) {
      opString = EIP_QUERY_IN;
    } else if (operatorName.equals("LIKE")) {
      opString = EIP_QUERY_LIKE;
    } else if (operatorName.equals("NOTLIKE")) {
      opString = EIP_QUERY_NOT_LIKE;
    } else {
      throw new QueryException(new StringBuffer().append("Operator '").append(operatorName).append(
              "' not supported.").toString(), QueryException.OPERATOR_NOT_SUPPORTED);
    }
    return opString;
  }

  /**
   * Ordering is unsupported in each of the three order-by methods, which throw
   * QUERYTYPE_NOT_SUPPORTED.
   */
  public String buildOrderBy(IOrderBy orderBy) throws QueryException
  {
    throw new QueryException("Order by not supported.", QueryException.QUERYTYPE_NOT_SUPPORTED);
  }

  public String buildOrderBy(ISelectQuery selectQuery) throws QueryException
  {
    throw new QueryException("Order by not supported.", QueryException.QUERYTYPE_NOT_SUPPORTED);
  }

  public String buildOrderByExpression(IOrderByExpression orderByExpression)
          throws QueryException
  {
    throw new QueryException("Order by not supported.", QueryException.QUERYTYPE_NOT_SUPPORTED);
  }

  /**
   * Joins the predicate's parts with its operator, padded by spaces, inside one pair of
   * parentheses; two conditions under AND give ((a) AND (b)). An empty part array gives "()".
   */
  public String buildPredicate(IPredicate predicate) throws QueryException
  {
    String predicateString = EIP_QUERY_PREDICATEHEAD;
    IOperator operator = predicate.getOperator();
    PredicateBase predicateBases[] = predicate.getPredicateBases();
    for (int i = 0; i < predicateBases.length; i++) {
      if (i > 0) {
        predicateString += EIP_QUERY_SPACE;
        predicateString += operator.buildString(this);
        predicateString += EIP_QUERY_SPACE;
      }
      predicateString += predicateBases[i].buildString(this);
    }
    predicateString += EIP_QUERY_PREDICATETAIL;
    return predicateString;
  }

  /**
   * Returns an empty string when the query has no predicate, otherwise COND= followed by the
   * rendered predicate.
   */
  public String buildPredicate(IQuery query) throws QueryException
  {
    String queryString = "";
    PredicateBase predicateBase = query.getPredicate();
    if (predicateBase != null) {
      queryString = new StringBuffer().append(EIP_QUERY_WHEREHEAD).append(predicateBase.buildString(
              this)).toString();
    }
    return queryString;
  }

  /**
   * Both query entry points render only the predicate; nothing else in a select query reaches the
   * output.
   */
  public String buildQuery(IQuery query) throws QueryException
  {
    return buildPredicate(query);
  }

  public String buildSelectQuery(ISelectQuery selectQuery) throws QueryException
  {
    return buildPredicate(selectQuery);

  }

  /**
   * Escapes quotes in the value string first, then decides quoting from the data type.
   */
  public String buildValue(IValue val) throws QueryException
  {
    String opString = buildValueString(val.getValueString());
    int dataType = val.getDataType();
    // an untyped value takes its type from the type mapping of its property
    if ((typeMapping != null) && (dataType == Constants.DATATYPE_UNKNOWN)) {
      // Without a property name, or without an Integer entry for it, the type stays unknown and
      // the value is emitted unquoted.
      String propertyName = val.getPropertyName();
      if (propertyName != null) {
        Object odataType = typeMapping.get(propertyName);
        if (odataType != null) {
          if (odataType instanceof Integer) {
            dataType = ((Integer) odataType).intValue();

          }
        }
      }
    }
    // Numeric, NULL and unknown types are emitted raw; date, time and character types are quoted,
    // so O'Brien as VARCHAR becomes 'O''Brien'; binary and any other type throw
    // DATATYPE_NOT_SUPPORTED.
    switch (dataType) {
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.FLOAT:
      case Types.REAL:
      case Types.DOUBLE:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.BIGINT:
      case Types.TINYINT:
      case Types.NULL:
      case Constants.DATATYPE_UNKNOWN:
        // no extra processing required
        break;
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
      case Types.CHAR:
      case Types.VARCHAR:
      case Types.LONGVARCHAR:
        opString = new StringBuffer().append(EIP_QUERY_STRINGSEP).append(opString).append(EIP_QUERY_STRINGSEP).toString();
        break;
      case Types.VARBINARY:
      case Types.LONGVARBINARY:
      case Types.BINARY:
      default:
        throw new QueryException("Data type not supported.", QueryException.DATATYPE_NOT_SUPPORTED);
    }
    return opString;
  }

  /**
   * Doubles every single quote by copying each run before a quote, then two quotes, then resuming
   * one past it; "a'b" gives "a''b". The input must be non-null, since indexOf is called on it
   * directly.
   */
  protected String buildValueString(String value) throws QueryException
  {
    String valueString = "";
    int pos = 0;
    int foundPos = value.indexOf(EIP_QUERY_STRINGSEP, pos);
    while (foundPos != -1) {
      valueString += value.substring(pos, foundPos);
      valueString += EIP_QUERY_STRINGSEP;
      valueString += EIP_QUERY_STRINGSEP;
      pos = foundPos + 1;
      foundPos = value.indexOf(EIP_QUERY_STRINGSEP, pos);
    }
    valueString += value.substring(pos);
    return valueString;

  }

  /**
   * Returns the field itself, so changes made to the returned map affect later builds.
   */
  public Map getNameMapping() {
    return nameMapping;
  }

  /**
   * Replaces the name map; passing null turns renaming off.
   */
  public void setNameMapping(Hashtable parNameMapping) {
    this.nameMapping = parNameMapping;
  }

  /**
   * Joins the elements with the operation text, padded by spaces, and adds a leading and trailing
   * space; an attribute col1 and the value 5 under "+" give " 'col1' + 5 ". Nested arithmetic
   * conditions are wrapped in parentheses, and elements of any other type add nothing but their
   * separators.
   */
  public String buildArithmeticCondition(IArithmeticCondition ac) throws QueryException {
    String queryString = EIP_QUERY_SPACE;
    String operation = ac.getArithmeticOperation();
    ILeftOperand[] arithmeticElements = ac.getArithmeticConditionElements();
    for (int i = 0; i < arithmeticElements.length; i++) {
      if (i > 0) {
        queryString += EIP_QUERY_SPACE;
        queryString += operation;
        queryString += EIP_QUERY_SPACE;
      }
      if (arithmeticElements[i] instanceof Attribute) {
        queryString += ((Attribute) arithmeticElements[i]).buildString(this);
      } else if (arithmeticElements[i] instanceof Function) {
        queryString += ((Function) arithmeticElements[i]).buildString(this);
      } else if (arithmeticElements[i] instanceof Value) {
        queryString += ((Value) arithmeticElements[i]).buildString(this);
      } else if (arithmeticElements[i] instanceof ArithmeticCondition) {
        queryString += "(";
        queryString += ((ArithmeticCondition) arithmeticElements[i]).buildString(this);
        queryString += ")";
      }
    }
    queryString += EIP_QUERY_SPACE;
    return queryString;
  }

  /**
   * Limits are not expressed in this syntax, so both limit methods return an empty string rather
   * than throwing.
   */
  public String buildLimit(ILimit limit) throws QueryException {
    return "";
  }

  public String buildLimit(ISelectQuery selectQuery) throws QueryException {
    return "";
  }

}
