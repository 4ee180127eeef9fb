package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.ArithmeticCondition;
import com.ibm.websphere.query.base.Attribute;
import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.Function;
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
import com.ibm.websphere.query.base.Value;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * <code>SqlSelectQueryCallback</code> is an implementation of the
 * <code>ISelectQueryCallback</code> interface. It is used with a select query
 * tree to provide implementation specific functionality that is used while
 * traversing the tree.
 * <p>
 * The only data structure used by an <code>SqlSelectQueryCallback</code> is
 * name and type data mapping. The name mapping, if provided, maps name keys to
 * name values. Name keys are strings that are used in a select query tree to
 * represent attributes. The name values are the Sql names that are used in a
 * Sql query to represent the corresponding attributes.
 * <p>
 * The name mapping, if provided, can contain two types of name values:
 * <ul>
 * <li>attribute name -- a string representing an attribute name
 * <li>array of attribute names -- a four element array, containing a table name
 * and three attribute names
 * </ul>
 * The values in the array are, in order, for a table name, a column name, an id
 * column name, and a collection attribute name.
 * 
 */
public class SqlSelectQueryCallback implements ISelectQueryCallback {

    public static final String SQL_QUERY_SPACE = " ";

    public static final String SQL_QUERY_STRINGSEP = "'";

    public static final String SQL_QUERY_LEFTPAREN = "(";

    public static final String SQL_QUERY_RIGHTPAREN = ")";

    public static final String SQL_QUERY_COMMA = ",";

    public static final String SQL_QUERY_WHEREHEAD = "WHERE ";

    public static final String SQL_QUERY_WHERETAIL = "";

    public static final String SQL_QUERY_PREDICATEHEAD = "(";

    public static final String SQL_QUERY_PREDICATETAIL = ")";

    public static final String SQL_QUERY_CONDITIONHEAD = "(";

    public static final String SQL_QUERY_CONDITIONTAIL = ")";

    public static final String SQL_QUERY_WILDCARD = "%";

    public static final String SQL_QUERY_AND = "AND";

    public static final String SQL_QUERY_OR = "OR";

    public static final String SQL_QUERY_EQ = "=";

    public static final String SQL_QUERY_NEQ = "<>";

    public static final String SQL_QUERY_LEQ = "<=";

    public static final String SQL_QUERY_LT = "<";

    public static final String SQL_QUERY_GEQ = ">=";

    public static final String SQL_QUERY_GT = ">";

    public static final String SQL_QUERY_BTW = "BETWEEN";

    public static final String SQL_QUERY_IN = "IN";

    public static final String SQL_QUERY_LIKE = "LIKE";

    public static final String SQL_QUERY_NOT_LIKE = "NOT LIKE";

    public static final String SQL_QUERY_IS = "IS";

    public static final String SQL_QUERY_ISN = "IS NOT";

    public static final String SQL_QUERY_NULL = "NULL";

    public static final String SQL_QUERY_ARITHMETIC_ADD = "+";

    public static final String SQL_QUERY_ARITHMETIC_SUBTRACT = "-";

    public static final String SQL_QUERY_ARITHMETIC_MULTIPLY = "*";

    public static final String SQL_QUERY_ARITHMETIC_DIVIDE = "/";

    public static final String SQL_QUERY_UPPER = "UPPER";

    public static final String SQL_QUERY_LOWER = "LOWER";

    public static final String SQL_QUERY_SELECT = "SELECT";

    public static final String SQL_QUERY_FROM = "FROM";

    public static final String SQL_QUERY_WHERE = "WHERE";

    public static final String SQL_QUERY_ORDERBYHEAD = "ORDER BY ";

    public static final String SQL_QUERY_ORDERBYTAIL = "";

    public static final String SQL_QUERY_ORDERBYEXPSEP = ",";

    public static final String SQL_QUERY_ORDERBYASIS = "";

    public static final String SQL_QUERY_ORDERBYRANDOM = "";

    public static final String SQL_QUERY_ORDERBYASC = "ASC";

    public static final String SQL_QUERY_ORDERBYDES = "DESC";

    public static final String SQL_QUERY_MVANY = "IN";

    public static final String SQL_QUERY_MVALL = "<MVALL>";

    private Map nameMapping = null;

    protected Map typeMapping = null;

    /**
     * Creates the Sql processing callback. This is the default constructor for
     * the callback.
     * <p>
     * No name or type mapping is used with this callback. All other methods in
     * this callback have default behaviour.
     */
    public SqlSelectQueryCallback() {

    }

    /**
     * Creates the Sql processing callback. This callback accepts a name mapping
     * that is to be used for attributes and array attributes in the select
     * query tree.
     * <p>
     * No type mapping is used with this callback. All other methods in this
     * callback have default behaviour.
     * 
     * @param newNameMapping
     *            A <code>Hashtable</code> containing attribute name mapping.
     */
    public SqlSelectQueryCallback(Hashtable newNameMapping) {
        nameMapping = newNameMapping;
    }

    /**
     * Creates the Sql processing callback. This callback accepts a name mapping
     * that us to be used for attributes and array attributes in the select
     * query tree and also a type mapping which will identify which attributes
     * need use single quotes based upon their property name.
     * <p>
     * All other methods in this callback have default behaviour.
     * 
     * @param newNameMapping
     *            A <code>Map</code> containing attribute name mapping.
     * @param newTypeMapping
     *            A <code>Map</code> containing type name mapping.
     */
    public SqlSelectQueryCallback(Map newNameMapping, Map newTypeMapping) {
        nameMapping = newNameMapping;

        typeMapping = newTypeMapping;
    }

    public String buildAttribute(IAttribute attribute) throws QueryException {
        String s = attribute.getName();

        if ((nameMapping != null) && nameMapping.containsKey(s)) {
            Object o = nameMapping.get(s);

            if (o.getClass().isArray()) {
                throw new QueryException("Cannot build multi-value attributes.", QueryException.OPERATOR_NOT_SUPPORTED);
            } else {
                s = (String) o;
            }
        }

        return s;
    }

    public String buildCondition(ICondition condition) throws QueryException {
        String s = SQL_QUERY_CONDITIONHEAD;

        IOperator o = condition.getOperator();
        ILeftOperand l = condition.getLeftOperand();
        IRightOperand[] r = condition.getRightOperands();

        boolean isLeftOperandMVAttribute = false;
        boolean isRightOperandsNull = false;

        if (l instanceof IAttribute) {
            isLeftOperandMVAttribute = isMultiValueAttribute((IAttribute) l);
        }

        if ((r.length == 0) || (r[0] == null)) {
            isRightOperandsNull = true;
        } else if (r[0] instanceof Value) {
            isRightOperandsNull = (((Value) r[0]).getValueString() == null);
        }

        String operatorName = o.getName();

        if (operatorName.equals(">")
                || operatorName.equals(">=")
                || operatorName.equals("<")
                || operatorName.equals("<=")
                || operatorName.equals("IS")
                || operatorName.equals("ISNOT")) {
            if (isLeftOperandMVAttribute) {
                return buildSMVCondition(condition);
            }

            s += l.buildString(this);
            s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
            s += r[0].buildString(this);
        } else if (operatorName.equals("=")) {
            if (isLeftOperandMVAttribute) {
                return buildSMVCondition(condition);
            }

            if (isRightOperandsNull) {
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + SQL_QUERY_IS + SQL_QUERY_SPACE
                        + SQL_QUERY_NULL;
            } else {
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
                s += r[0].buildString(this);
            }
        } else if (operatorName.equals("<>")) {
            if (isLeftOperandMVAttribute) {
                return buildSMVCondition(condition);
            }

            if (isRightOperandsNull) {
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + SQL_QUERY_ISN + SQL_QUERY_SPACE
                        + SQL_QUERY_NULL;
            } else {
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
                s += r[0].buildString(this);
            }
        } else if (operatorName.equals("BETWEEN")) {
            if (isLeftOperandMVAttribute) {
                return buildSMVCondition(condition);
            }

            s += l.buildString(this);
            s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
            s += r[0].buildString(this);
            s += SQL_QUERY_SPACE + SQL_QUERY_AND + SQL_QUERY_SPACE;
            s += r[1].buildString(this);
        } else if (operatorName.equals("IN")) {
            if (isLeftOperandMVAttribute) {
                return buildSMVCondition(condition);
            }

            if (isRightOperandsNull) {
                s += SQL_QUERY_LEFTPAREN;
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + SQL_QUERY_IS + SQL_QUERY_SPACE
                        + SQL_QUERY_NULL;
                s += SQL_QUERY_RIGHTPAREN;

                s += SQL_QUERY_SPACE + SQL_QUERY_AND + SQL_QUERY_SPACE;

                s += SQL_QUERY_LEFTPAREN;
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + SQL_QUERY_ISN + SQL_QUERY_SPACE
                        + SQL_QUERY_NULL;
                s += SQL_QUERY_RIGHTPAREN;
            } else {
                s += l.buildString(this);
                s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
                s += SQL_QUERY_LEFTPAREN;

                for (int i = 0; i < r.length; i++) {
                    if (i > 0) {
                        s += SQL_QUERY_COMMA;
                    }

                    s += r[i].buildString(this);
                }

                s += SQL_QUERY_RIGHTPAREN;
            }
        } else if (operatorName.equals("LIKE")
                || operatorName.equals("NOTLIKE")) {
            if (isLeftOperandMVAttribute) {
                return buildSMVCondition(condition);
            }

            if (!(r[0] instanceof Value)) {
                throw new QueryException("Operator '" + operatorName
                        + "' not supported in this context.", QueryException.OPERATOR_NOT_SUPPORTED);
            }

            Value v = (Value) r[0];
            int dt = v.getDataType();

            if ((dt != Types.CHAR) && (dt != Types.LONGVARCHAR)
                    && (dt != Types.VARCHAR)) {
                throw new QueryException("Invalid data type for operator '"
                        + operatorName + "'.", QueryException.OPERATOR_NOT_SUPPORTED);
            }

            String vs = v.getValueString();

            if (vs.indexOf(SQL_QUERY_WILDCARD) == -1) {
                vs = SQL_QUERY_WILDCARD + vs + SQL_QUERY_WILDCARD;
            }

            v.setValueString(vs);

            s += l.buildString(this);
            s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
            s += v.buildString(this);
        } else if (operatorName.equals("MVALL")) {
            s += processMvAll(l, r);
        } else if (operatorName.equals("MVANY")) {
            s += processMvAny(l, r);
        } else {
            throw new QueryException("Operator '" + o.getName()
                    + "' not supported.", QueryException.OPERATOR_NOT_SUPPORTED);
        }

        s += SQL_QUERY_CONDITIONTAIL;

        return s;
    }

    public String buildFunction(IFunction function) throws QueryException {
        String s = "";
        String functionName = function.getName();
        IFunctionElement[] fs = function.getFunctionElements();

        if (functionName.equals("UPPER")) {
            s = SQL_QUERY_UPPER + SQL_QUERY_LEFTPAREN;
            s += fs[0].buildString(this) + SQL_QUERY_RIGHTPAREN;
        } else if (functionName.equals("LOWER")) {
            s = SQL_QUERY_LOWER + SQL_QUERY_LEFTPAREN;
            s += fs[0].buildString(this) + SQL_QUERY_RIGHTPAREN;
        } else {
            throw new QueryException("Function '" + functionName
                    + "' not supported.", QueryException.FUNCTION_NOT_SUPPORTED);
        }

        return s;
    }

    public String buildOperator(IOperator operator) throws QueryException {
        String s = "";
        String operatorName = operator.getName();

        if (operatorName.equals("AND")) {
            s = SQL_QUERY_AND;
        } else if (operatorName.equals("OR")) {
            s = SQL_QUERY_OR;
        } else if (operatorName.equals("=")) {
            s = SQL_QUERY_EQ;
        } else if (operatorName.equals("<>")) {
            s = SQL_QUERY_NEQ;
        } else if (operatorName.equals(">")) {
            s = SQL_QUERY_GT;
        } else if (operatorName.equals(">=")) {
            s = SQL_QUERY_GEQ;
        } else if (operatorName.equals("<")) {
            s = SQL_QUERY_LT;
        } else if (operatorName.equals("<=")) {
            s = SQL_QUERY_LEQ;
        } else if (operatorName.equals("BETWEEN")) {
            s = SQL_QUERY_BTW;
        } else if (operatorName.equals("IN")) {
            s = SQL_QUERY_IN;
        } else if (operatorName.equals("LIKE")) {
            s = SQL_QUERY_LIKE;
        } else if (operatorName.equals("NOTLIKE")) {
            s = SQL_QUERY_NOT_LIKE;
        } else if (operatorName.equals("IS")) {
            s = SQL_QUERY_IS;
        } else if (operatorName.equals("ISNOT")) {
            s = SQL_QUERY_ISN;
        } else if (operatorName.equals("ASC")) {
            s = SQL_QUERY_ORDERBYASC;
        } else if (operatorName.equals("DES")) {
            s = SQL_QUERY_ORDERBYDES;
        } else {
            throw new QueryException("Operator '" + operatorName
                    + "' not supported.", QueryException.OPERATOR_NOT_SUPPORTED);
        }

        return s;
    }

    public String buildOrderBy(IOrderBy orderBy) throws QueryException {
        String s = "";

        IOrderByExpression[] oa = orderBy.getOrderByExpressions();

        for (int i = 0; i < oa.length; i++) {
            if (i > 0) {
                s += SQL_QUERY_ORDERBYEXPSEP + SQL_QUERY_SPACE;
            }

            s += oa[i].buildString(this);
        }

        return s;
    }

    public String buildOrderBy(ISelectQuery selectQuery) throws QueryException {
        String s = "";

        IOrderBy o = selectQuery.getOrderBy();

        if (o != null) {
            s = SQL_QUERY_ORDERBYHEAD + o.buildString(this);
        }

        return s;
    }

    public String buildOrderByExpression(IOrderByExpression orderByExpression)
            throws QueryException {
        String s = "";

        IOperator o = orderByExpression.getOperator();
        IOrderByElement oe = orderByExpression.getOrderByElement();

        s = oe.buildString(this) + SQL_QUERY_SPACE + o.buildString(this);

        return s;
    }

    public String buildPredicate(IPredicate predicate) throws QueryException {
        String s = SQL_QUERY_PREDICATEHEAD;

        IOperator o = predicate.getOperator();
        PredicateBase[] pb = predicate.getPredicateBases();

        for (int i = 0; i < pb.length; i++) {
            if (i > 0) {
                s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
            }
            String s2 = pb[i].buildString(this);
            s += s2;
        }

        s += SQL_QUERY_PREDICATETAIL;

        return s;
    }

    public String buildPredicate(IQuery query) throws QueryException {
        String s = "";

        PredicateBase pb = query.getPredicate();

        if (pb != null) {
            s = SQL_QUERY_WHEREHEAD + pb.buildString(this);
        }

        return s;
    }

    public String buildQuery(IQuery query) throws QueryException {
        return buildPredicate(query);
    }

    public String buildSelectQuery(ISelectQuery selectQuery)
            throws QueryException {
        return buildPredicate(selectQuery) + SQL_QUERY_SPACE
                + buildOrderBy(selectQuery) + SQL_QUERY_SPACE
                + buildLimit(selectQuery);
    }

    protected String buildSMVCondition(ICondition condition)
            throws QueryException {
        String s = SQL_QUERY_CONDITIONHEAD;
        String operatorName = condition.getOperator().getName();

        if (operatorName.equals("=")
                || operatorName.equals("<>")
                || operatorName.equals(">")
                || operatorName.equals(">=")
                || operatorName.equals("<")
                || operatorName.equals("<=")
                || operatorName.equals("IS")
                || operatorName.equals("ISNOT")
                || operatorName.equals("LIKE")
                || operatorName.equals("NOTLIKE")) {
            s += processSMVSingle(condition);
        } else if (operatorName.equals("IN")) {
            s += processSMVIn(condition);
        } else if (operatorName.equals("BETWEEN")) {
            s += processSMVBetween(condition);
        } else {
            throw new QueryException("Operator '" + operatorName
                    + "' not supported.", QueryException.OPERATOR_NOT_SUPPORTED);
        }

        s += SQL_QUERY_CONDITIONTAIL;

        return s;
    }

    public String buildValue(IValue value) throws QueryException {
        String s = value.getValueString();

        if (s.indexOf(SQL_QUERY_STRINGSEP) != -1) {
            s = makeQuerySafeValue(s);
        }

        int dataType = value.getDataType();

        // if typeMapping is specified then it will identify those attributes
        // which need quotes based on their property name.
        if (typeMapping != null && dataType == Constants.DATATYPE_UNKNOWN) {
            String propertyName = value.getPropertyName();

            if (propertyName != null) {
                Object o = typeMapping.get(propertyName);
                if (o != null && o instanceof Integer) {
                    dataType = ((Integer) o).intValue();
                }
            }
        }

        switch (dataType) {
        case Types.CHAR:
        case Types.VARCHAR:
        case Types.LONGVARCHAR:
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            s = SQL_QUERY_STRINGSEP + s + SQL_QUERY_STRINGSEP;
            break;
        case Constants.DATATYPE_UNKNOWN:
        case Types.BIGINT:
        case Types.DECIMAL:
        case Types.DOUBLE:
        case Types.FLOAT:
        case Types.INTEGER:
        case Types.NULL:
        case Types.NUMERIC:
        case Types.REAL:
        case Types.SMALLINT:
        case Types.TINYINT:
            break;
        default:
            throw new QueryException("Data type not supported.", QueryException.DATATYPE_NOT_SUPPORTED);
        }

        return s;
    }

    /**
     * Returns the name mapping.
     * 
     * @return Map name mapping.
     */
    public Map getNameMapping() {
        return nameMapping;
    }

    /**
     * Indicates if an attribute will return an array of values using the name
     * mapping provided with this callback. Note that an empty name mapping or
     * an attribute not in the name mapping will always result in false.
     * 
     * @param attribute
     *            An <code>IAttribute</code> to query for the multi-value
     *            indicator.
     * 
     * @return boolean True if the attribute will return an array of values (via
     *         the name mapping) or false otherwise.
     */
    public boolean isMultiValueAttribute(IAttribute attribute) {
        if ((nameMapping == null)
                || (!nameMapping.containsKey(attribute.getName()))) {
            return false;
        }

        Object o = nameMapping.get(attribute.getName());

        if (!o.getClass().isArray()) {
            return false;
        }

        return true;
    }

    protected String processMvAll(ILeftOperand l, IRightOperand[] r)
            throws QueryException {
        String s = "";

        if (!(l instanceof IAttribute)) {
            throw new QueryException(
                    "Left operand for multi value operation must be an attribute.", QueryException.QUERYTYPE_NOT_SUPPORTED);
        }

        boolean isRightOperandsNull = false;

        if ((r.length == 0) || (r[0] == null)) {
            isRightOperandsNull = true;
        } else if (r[0] instanceof Value) {
            isRightOperandsNull = (((Value) r[0]).getValueString() == null);
        }

        IAttribute attribute = (IAttribute) l;
        String mName = attribute.getName();

        if ((nameMapping == null) || !nameMapping.containsKey(mName)) {
            s += l.buildString(this) + SQL_QUERY_SPACE + SQL_QUERY_MVALL
                    + SQL_QUERY_SPACE + SQL_QUERY_LEFTPAREN;

            for (int i = 0; i < r.length; i++) {
                if (i > 0) {
                    s += SQL_QUERY_COMMA;
                }

                s += r[i].buildString(this);
            }

            s += SQL_QUERY_RIGHTPAREN;

            return s;
        }

        if (!isMultiValueAttribute(attribute)) {
            throw new QueryException(
                    "Left operand for multi value operation must be a multi-value attribute.", QueryException.QUERYTYPE_NOT_SUPPORTED);
        }

        String[] sa = (String[]) nameMapping.get(mName);

        String aTable = sa[0];
        String aName = sa[1];
        String aId = sa[2];
        String mId = sa[3];

        if (!isRightOperandsNull) {
            for (int i = 0; i < r.length; i++) {
                if (i > 0) {
                    s += SQL_QUERY_SPACE + SQL_QUERY_AND + SQL_QUERY_SPACE;
                }

                s += SQL_QUERY_LEFTPAREN + mId + SQL_QUERY_SPACE
                        + SQL_QUERY_MVANY + SQL_QUERY_SPACE
                        + SQL_QUERY_LEFTPAREN;

                s += SQL_QUERY_SELECT + SQL_QUERY_SPACE + aId + SQL_QUERY_SPACE;
                s += SQL_QUERY_FROM + SQL_QUERY_SPACE + aTable
                        + SQL_QUERY_SPACE;
                s += SQL_QUERY_WHERE + SQL_QUERY_SPACE + aName;
                s += SQL_QUERY_EQ + r[i].buildString(this)
                        + SQL_QUERY_RIGHTPAREN + SQL_QUERY_RIGHTPAREN;
            }

            return s;
        } else {
            s += SQL_QUERY_LEFTPAREN + mId;
            s += SQL_QUERY_SPACE + SQL_QUERY_IS + SQL_QUERY_SPACE
                    + SQL_QUERY_NULL;
            s += SQL_QUERY_RIGHTPAREN;

            s += SQL_QUERY_SPACE + SQL_QUERY_AND + SQL_QUERY_SPACE;

            s += SQL_QUERY_LEFTPAREN + mId;
            s += SQL_QUERY_SPACE + SQL_QUERY_ISN + SQL_QUERY_SPACE
                    + SQL_QUERY_NULL;
            s += SQL_QUERY_RIGHTPAREN;

            return s;
        }
    }

    protected String processMvAny(ILeftOperand l, IRightOperand[] r)
            throws QueryException {
        String s = "";

        if (!(l instanceof IAttribute)) {
            throw new QueryException(
                    "Left operand for multi value operation must be an attribute.", QueryException.QUERYTYPE_NOT_SUPPORTED);
        }

        boolean isRightOperandsNull = false;

        if ((r.length == 0) || (r[0] == null)) {
            isRightOperandsNull = true;
        } else if (r[0] instanceof Value) {
            isRightOperandsNull = (((Value) r[0]).getValueString() == null);
        }

        IAttribute attribute = (IAttribute) l;
        String mName = attribute.getName();

        if ((nameMapping == null) || !nameMapping.containsKey(mName)) {
            s += l.buildString(this) + SQL_QUERY_SPACE + SQL_QUERY_MVANY
                    + SQL_QUERY_SPACE + SQL_QUERY_LEFTPAREN;

            for (int i = 0; i < r.length; i++) {
                if (i > 0) {
                    s += SQL_QUERY_COMMA;
                }

                s += r[i].buildString(this);
            }

            s += SQL_QUERY_RIGHTPAREN;

            return s;
        }

        if (!isMultiValueAttribute(attribute)) {
            throw new QueryException(
                    "Left operand for multi value operation must be a multi-value attribute.", QueryException.QUERYTYPE_NOT_SUPPORTED);
        }

        String[] sa = (String[]) nameMapping.get(mName);

        String aName = sa[1];

        if (!isRightOperandsNull) {
            s = aName + SQL_QUERY_SPACE;
            s += SQL_QUERY_MVANY + SQL_QUERY_SPACE + SQL_QUERY_LEFTPAREN;

            for (int i = 0; i < r.length; i++) {
                if (i > 0) {
                    s += SQL_QUERY_COMMA;
                }

                s += r[i].buildString(this);
            }

            s += SQL_QUERY_RIGHTPAREN;

            return s;
        } else {
            s = SQL_QUERY_LEFTPAREN + SQL_QUERY_LEFTPAREN + aName;
            s += SQL_QUERY_SPACE + SQL_QUERY_IS + SQL_QUERY_SPACE
                    + SQL_QUERY_NULL;
            s += SQL_QUERY_RIGHTPAREN;

            s += SQL_QUERY_SPACE + SQL_QUERY_AND + SQL_QUERY_SPACE;

            s += SQL_QUERY_LEFTPAREN + aName;
            s += SQL_QUERY_SPACE + SQL_QUERY_ISN + SQL_QUERY_SPACE
                    + SQL_QUERY_NULL;
            s += SQL_QUERY_RIGHTPAREN + SQL_QUERY_RIGHTPAREN;

            return s;
        }
    }

    protected String processSMVBetween(ICondition condition)
            throws QueryException {
        String s = "";

        IOperator o = condition.getOperator();
        ILeftOperand l = condition.getLeftOperand();
        IRightOperand[] r = condition.getRightOperands();

        IAttribute attribute = (IAttribute) l;
        String mName = attribute.getName();

        if ((nameMapping != null) && nameMapping.containsKey(mName)) {
            String[] sa = (String[]) nameMapping.get(mName);

            String aName = sa[1];

            s += SQL_QUERY_LEFTPAREN + aName;
            s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
            s += r[0].buildString(this) + SQL_QUERY_SPACE + SQL_QUERY_AND
                    + SQL_QUERY_SPACE;
            s += r[1].buildString(this) + SQL_QUERY_RIGHTPAREN;

            return s;
        } else {
            throw new QueryException();
        }
    }

    protected String processSMVIn(ICondition condition) throws QueryException {
        String s = "";

        ILeftOperand l = condition.getLeftOperand();
        IRightOperand[] r = condition.getRightOperands();

        boolean isRightOperandsNull = false;

        if ((r.length == 0) || (r[0] == null)) {
            isRightOperandsNull = true;
        } else if (r[0] instanceof Value) {
            isRightOperandsNull = (((Value) r[0]).getValueString() == null);
        }

        IAttribute attribute = (IAttribute) l;
        String mName = attribute.getName();

        if ((nameMapping != null) && nameMapping.containsKey(mName)) {
            String[] sa = (String[]) nameMapping.get(mName);

            String aName = sa[1];

            if (!isRightOperandsNull) {
                s = aName + SQL_QUERY_SPACE;
                s += SQL_QUERY_IN + SQL_QUERY_SPACE + SQL_QUERY_LEFTPAREN;

                for (int i = 0; i < r.length; i++) {
                    if (i > 0) {
                        s += SQL_QUERY_COMMA;
                    }

                    s += r[i].buildString(this);
                }

                s += SQL_QUERY_RIGHTPAREN;

                return s;
            } else {
                s = SQL_QUERY_LEFTPAREN + SQL_QUERY_LEFTPAREN + aName;
                s += SQL_QUERY_SPACE + SQL_QUERY_IS + SQL_QUERY_SPACE
                        + SQL_QUERY_NULL;
                s += SQL_QUERY_RIGHTPAREN;

                s += SQL_QUERY_SPACE + SQL_QUERY_AND + SQL_QUERY_SPACE;

                s += SQL_QUERY_LEFTPAREN + aName;
                s += SQL_QUERY_SPACE + SQL_QUERY_ISN + SQL_QUERY_SPACE
                        + SQL_QUERY_NULL;
                s += SQL_QUERY_RIGHTPAREN + SQL_QUERY_RIGHTPAREN;

                return s;
            }
        } else {
            throw new QueryException();
        }
    }

    protected String processSMVSingle(ICondition condition)
            throws QueryException {
        String s = "";

        IOperator o = condition.getOperator();
        ILeftOperand l = condition.getLeftOperand();
        IRightOperand[] r = condition.getRightOperands();

        IAttribute attribute = (IAttribute) l;
        String mName = attribute.getName();
        String operatorName = o.getName();

        if (operatorName.equals("LIKE")
                || operatorName.equals("NOTLIKE")) {
            if (!(r[0] instanceof Value)) {
                throw new QueryException("Operator '" + operatorName
                        + "' not supported in this context.", QueryException.OPERATOR_NOT_SUPPORTED);
            }

            Value v = (Value) r[0];
            int dt = v.getDataType();

            if ((dt != Types.CHAR) && (dt != Types.LONGVARCHAR)
                    && (dt != Types.VARCHAR)) {
                throw new QueryException("Invalid data type for operator '"
                        + operatorName + "'.", QueryException.OPERATOR_NOT_SUPPORTED);
            }

            String vs = v.getValueString();

            if (vs.indexOf(SQL_QUERY_WILDCARD) == -1) {
                vs = SQL_QUERY_WILDCARD + vs + SQL_QUERY_WILDCARD;
            }

            v.setValueString(vs);

            if ((nameMapping == null) || !nameMapping.containsKey(mName)) {
                throw new QueryException();
            }

            String[] sa = (String[]) nameMapping.get(mName);

            String aName = sa[1];

            s += SQL_QUERY_LEFTPAREN + aName;
            s += SQL_QUERY_SPACE + o.buildString(this) + SQL_QUERY_SPACE;
            s += v.buildString(this) + SQL_QUERY_RIGHTPAREN;
        } else {
            if ((nameMapping == null) || !nameMapping.containsKey(mName)) {
                throw new QueryException();
            }

            String[] sa = (String[]) nameMapping.get(mName);

            String aName = sa[1];

            s += SQL_QUERY_LEFTPAREN + aName + SQL_QUERY_SPACE
                    + o.buildString(this);
            s += SQL_QUERY_SPACE + r[0].buildString(this) + SQL_QUERY_RIGHTPAREN;
        }

        return s;
    }

    /**
     * This method sets the name mapping that is to be used by this
     * <code>SqlSelectQueryCallback</code>. The name mapping maps name keys to
     * name values. Name keys are strings that are used in a select query tree
     * to represent attributes. The name values are the Sql names that are used
     * in a Sql query to represent the corresponding attributes.
     * <p>
     * The name mapping can contain two types of name values:
     * <ul>
     * <li>attribute name -- a string representing an attribute name
     * <li>array of attribute names -- a four element array, containing a table
     * name and three attribute names
     * </ul>
     * The values in the array are, in order, for a table name, a column name, an
     * id column name, and a collection attribute name.
     * <p>
     * If no name mapping is set, then all names are assumed to be columns in the
     * table name specified within the subsequently built Sql query string.
     * <p>
     * If no array of attribute names is found when a multi-value attribute is
     * encountered in a select query tree, an exception is thrown when building
     * the Sql query string.
     * 
     * @param newNameMapping
     *            A <code>Hashtable</code> containing attribute name mapping.
     */
    public void setNameMapping(Hashtable newNameMapping) {
        nameMapping = newNameMapping;
    }

    /**
     * This method returns a string in which single quotes are "escaped".
     * Escaped means that each single quote is made two single quotes.
     * <p>
     * For example, if the string Joe's Grill were future values of a resulting
     * query, the string expression becomes: Joe''s Grill. Then, when the whole
     * query string is evaluated, the fragment Joe''s Grill in the query makes
     * the fragment Joe's Grill when it is evaluated.
     * <p>
     * buildValue() already ensures that values that go into a query have quotes
     * escaped. This method is up to each application to decide whether return
     * values and attribute values are processed with this method.
     * 
     * @param myValueString
     *            A <code>String</code> containing a string with single
     *            quotes to escape.
     * 
     * @return String The modified string.
     */
    public String makeQuerySafeValue(String myValueString) {
        StringTokenizer st = new StringTokenizer(myValueString,
                SQL_QUERY_STRINGSEP, true);
        StringBuffer sb = new StringBuffer(myValueString.length() * 2);

        while (st.hasMoreTokens()) {
            String s = st.nextToken();

            if (s.equals(SQL_QUERY_STRINGSEP)) {
                sb.append(s + s);
            } else {
                sb.append(s);
            }
        }

        return sb.toString();
    }

     /**
     * This method provides support for arithmetic operation on database.
     * This method provides support for arithmetic operation on Attribute, Value and functions.
     * operations are represented by the elements of the arithmetic condition
     * 
     * @param arithmeticCondition
     *            An <code>IArithmeticCondition</code> for which build is to be performed
     * 
     * @return String The string representing the search predicate
     */
  
    public String buildArithmeticCondition(
            IArithmeticCondition arithmeticCondition) throws QueryException {
        String s = SQL_QUERY_SPACE;
		
		String arithmeticOperation = arithmeticCondition
                .getArithmeticOperation();
		
        ILeftOperand[] arithmeticOperands = arithmeticCondition.getArithmeticConditionElements();
		
        //If the arithmetic operation is divide, then add conditions to avoid division by zero
        //This is achieved by SQL case statement
		if(arithmeticOperation.equals(SQL_QUERY_ARITHMETIC_DIVIDE)){
			
			s += "case when ";
			for(int i=1;i<arithmeticOperands.length;i++){
				if(i > 1){
					s += SQL_QUERY_SPACE + SQL_QUERY_OR + SQL_QUERY_SPACE;
				}
				if (arithmeticOperands[i] instanceof Attribute ){
					s +=  ( (Attribute)arithmeticOperands[i]).buildString(this) + " = 0";
					s +=  SQL_QUERY_SPACE + SQL_QUERY_OR + SQL_QUERY_SPACE +
								((Attribute)arithmeticOperands[i]).buildString(this) + " is null";
				}
				else if (arithmeticOperands[i] instanceof Function){
					s +=  ( (Function)arithmeticOperands[i]).buildString(this) + " = 0";
					s +=  SQL_QUERY_SPACE + SQL_QUERY_OR + SQL_QUERY_SPACE +
								((Function)arithmeticOperands[i]).buildString(this) + " is null";
				}
				else if (arithmeticOperands[i] instanceof Value){
					s +=  ( (Value)arithmeticOperands[i]).buildString(this) + " = 0";
					s +=  SQL_QUERY_SPACE + SQL_QUERY_OR + SQL_QUERY_SPACE +
								((Value)arithmeticOperands[i]).buildString(this) + " is null";
				}
				else if (arithmeticOperands[i] instanceof ArithmeticCondition){
					s +=  "(" + ( (ArithmeticCondition)arithmeticOperands[i]).buildString(this) + ")" + " = 0";
					s +=  SQL_QUERY_SPACE + SQL_QUERY_OR + SQL_QUERY_SPACE +
								"(" + ((ArithmeticCondition)arithmeticOperands[i]).buildString(this) + ")" + " is null";
				}
			}
			s += " then null else ";
			
		
		}

        for(int i=0;i<arithmeticOperands.length;i++){
			if(i > 0){
				s += SQL_QUERY_SPACE + arithmeticOperation + SQL_QUERY_SPACE;
			}
			if (arithmeticOperands[i] instanceof Attribute ){
				s += ((Attribute)arithmeticOperands[i]).buildString(this);
			}
			else if (arithmeticOperands[i] instanceof Function){
				s += ((Function)arithmeticOperands[i]).buildString(this);
			}
			else if (arithmeticOperands[i] instanceof Value){
				s += ((Value)arithmeticOperands[i]).buildString(this);
			}
			else if (arithmeticOperands[i] instanceof ArithmeticCondition){
				s += "(" + ((ArithmeticCondition)arithmeticOperands[i]).buildString(this) + ")";
			}
		}
        if(arithmeticOperation.equals(SQL_QUERY_ARITHMETIC_DIVIDE))
			s += " end";
		s += SQL_QUERY_SPACE; 
       
        return s;
    }

    public String buildLimit(ILimit limit) throws QueryException {
        return new Integer(limit.getLimitValue()).toString();
    }
	
    public String buildLimit(ISelectQuery selectQuery) throws QueryException {
	String limitString = "";
	return limitString;
    }
	
}
