package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.ILimit;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.QueryException;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Map;

/**
 * <P>
 * The class implements the <code>ISelectQueryCallback</code> interface for producing ORACLE
 * Structured Query Language (SQL) query string.
 * 
 * <P>
 * 
 * <DL>
 * <DT><B>Notes:</B></DT>
 * <DD>Any <code>Value</code> object needs to get a type before the string method is called. A
 * <i>Value</i> object of type boolean for example should be changed to a large integer type
 * containing a boolean constant.
 * </DL>
 * 
 */
public class OracleSqlSelectQueryCallback extends SqlSelectQueryCallback {
	/**
	 * The string form of the descriptor element for the limit part
	 */
	public static final String ORACLE_SQL_QUERY_LIMITHEAD = "rownum<=";

	/**
	 * constructs an OracleSqlSelectQueryCallback
	 * 
	 */
	public OracleSqlSelectQueryCallback() {
		super();
	}

	public OracleSqlSelectQueryCallback(Hashtable newNameMapping) {
		super(newNameMapping);
	}

	public OracleSqlSelectQueryCallback(Map newNameMapping, Map newTypeMapping) {
		super(newNameMapping, newTypeMapping);
	}

	/**
	 * Builds an SQL query fragment String from a <code>Value</code> object.
	 * <P>
	 * <DL>
	 * <DT><B>Notes:</B></DT>
	 * <DD>Single quotation marks in the value are made query safe.
	 * <DD>When the value type is undefined and a type mapping exists, the data type is taken from
	 * the type mapping entry of the value's property name.
	 * <DD>For undefined, null and numeric data types the return value is the raw value string
	 * without any change.
	 * <DD>For character data types the return value is the raw value string enclosed by single
	 * quotation marks.
	 * <DD>For date, time and timestamp data types the value is converted with <code>to_date</code>
	 * using the formats 'yyyy-mm-dd', 'hh24:mi:ss' and 'yyyy-mm-dd hh24:mi:ss'. Fractional seconds
	 * of a timestamp are cut off.
	 * </DL>
	 * 
	 * @param value
	 *            an object which represents a value to build an SQL query fragment.
	 * @return a string representing an SQL query fragment (value of a <code>Value</code>).
	 * @throws QueryException
	 *             for unsupported data types.
	 */
	public String buildValue(IValue value) throws QueryException {
		String valueString = value.getValueString();

		// if a single quota exists in the actual value, the quota is not
		// allowed.
		// hence, replace it with two single quota.
		if (valueString.indexOf("\'") != -1) {
			// Quotes are escaped before any type handling, so the escaped text is what later gets
			// wrapped in quotes or to_date. This applies to every data type, not only character
			// types.
			valueString = makeQuerySafeValue(valueString);
		}

		int dataType = value.getDataType();
		// The type mapping is consulted only for an undefined type (DATATYPE_UNKNOWN). Only an Integer entry
		// under the value's property name replaces it. Any other entry leaves the type undefined,
		// and the value is returned unquoted.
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
		// The numeric data types don't need to be enclosed by quotation
		// marks.
		case Types.INTEGER:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.BIGINT:
			break;
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			break;
		// Character data types must be enclosed by quotation marks.
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.LONGVARCHAR:
			// Character values are enclosed only after quote escaping. For example, O'Brien
			// becomes 'O''Brien'.
			valueString = "'" + valueString + "'";
			break;
		case Types.DATE: // Oracle Specific
			valueString = "to_date('" + valueString + "','yyyy-mm-dd')";
			break;
		case Types.TIME: // Oracle Specific
			valueString = "to_date('" + valueString + "','hh24:mi:ss')";
			break;
		case Types.TIMESTAMP: // Oracle Specific
			// Fractional seconds are cut at the first dot before conversion. For example,
			// "2001-02-03 04:05:06.789" becomes "2001-02-03 04:05:06". A dot at position 0 does
			// not count, so that string is passed on whole.
			if (valueString.indexOf(".") > 0) {
				valueString = valueString.substring(0, valueString.indexOf("."));
				valueString = "to_date('" + valueString
						+ "','yyyy-mm-dd hh24:mi:ss')";
				break;
			} else
				valueString = "to_date('" + valueString
						+ "','yyyy-mm-dd hh24:mi:ss')";
			break;
		default: {
			throw new QueryException("Data type not supported.",
					QueryException.DATATYPE_NOT_SUPPORTED);
		}
		}
		return (valueString);

	}

	/**
	 * Builds the Limit string. For Oracle, returns the string as:
	 * <code>rownum<=count</code>
	 * 
	 */
	public String buildLimit(ISelectQuery query) throws QueryException {
		// limit part (at the end of query)

		String queryStr = "";
		ILimit limit = query.getLimit();
		if (limit != null) {
			// For a limit of 10 this yields "rownum<=10". With no limit the result stays empty.
			queryStr = ORACLE_SQL_QUERY_LIMITHEAD + limit.buildString(this);
		}
		return queryStr;
	}

	public String buildSelectQuery(ISelectQuery query) throws QueryException {
		String pred = buildPredicate(query);
		String orderBy = buildOrderBy(query);
		String limit = buildLimit(query);
		String resultStr = pred;

		// When an order by fragment exists, the limit is not appended. The limit is joined with
		// AND only when there is no order by.
		if (orderBy != null && !orderBy.equals("")) {
			resultStr += " " + orderBy; // make sure of the blank
		} else if (limit != null && !limit.equals("")) {
			// The leading AND attaches the rownum condition to the predicate built above.
			resultStr += " AND " + limit; // append the limit
		}
		return resultStr;
	}
}
