/*
 * Collects the shared codes used by query parts. Integer data type codes are mostly taken directly
 * from java.sql.Types, so they compare equal to JDBC type values. String tokens cover comparison
 * and logical operators, sort directions, function names, arithmetic operations and the null
 * literal. DATATYPE_UNKNOWN (-99) is distinct from every java.sql.Types code listed here, and the
 * getDataType methods of ArithmeticCondition and Function return it when they have no element. All
 * members are static and final, so the class holds no instance state.
 */
package com.ibm.websphere.query.base;

import java.io.Serializable;
import java.sql.Types;

/**
 * Defines constants used in this package.
 *
 */
public class Constants implements Serializable {
	
	private static final String copyright =
	"Licensed Materials - Property of Example Corp"
		+ "\n\n"
		+ "5724-B88"
		+ "\n\n"
		+ "© Copyright Example Corp.  2001, 2002";
	
	/**
	 * Data type used when the type is unknown.
	 */
	public static final int DATATYPE_UNKNOWN = -99;
	
	/**
	 * Data type associated with a variable length string.
	 */
	public static final int DATATYPE_LONGVARCHAR = Types.LONGVARCHAR;
	/**
	 * Data type associated with a binary byte string.
	 */
	public static final int DATATYPE_BINARY = Types.BINARY;
	/**
	 * Data type associated with byte string of variable length.
	 */
	public static final int DATATYPE_VARBINARY = Types.VARBINARY;
	/**
	 * Data type associated with byte string of variable length without a specified length limit.
	 */
	public static final int DATATYPE_LONGVARBINARY = Types.LONGVARBINARY;
	/**
	 * Data type associated with a 64-bit integer.
	 */
	public static final int DATATYPE_BIGINT = Types.BIGINT;
	/**
	 * Data type associated with an 8-bit integer.
	 */
	public static final int DATATYPE_TINYINT = Types.TINYINT;
	/**
	 * Data type associated with a bit.
	 */
	public static final int DATATYPE_BIT = Types.BIT;
	/**
	 * Data type associated with <code>SQL NULL</code>.
	 */
	public static final int DATATYPE_NULL = Types.NULL;
	/**
	 * Data type associated with a fixed length string.
	 */
	public static final int DATATYPE_CHAR = Types.CHAR;
	/**
	 * Data type associated with an exact value of precision p and scale s.
	 */
	public static final int DATATYPE_NUMERIC = Types.NUMERIC;
	/**
	 * Data type associated with an exact value of precision p and scale s
	 * that specified the same digts as the
	 * <code>NUMERIC</code> data type, but may specify more.
	 */
	public static final int DATATYPE_DECIMAL = Types.DECIMAL;
	/**
	 * Data type associated with a 32-bit integer.
	 */
	public static final int DATATYPE_INTEGER = Types.INTEGER;
	/**
	 * Data type associated with a 16-bit integer.
	 */
	public static final int DATATYPE_SMALLINT = Types.SMALLINT;
	/**
	 * Data type associated with a floating point number of precision p.
	 */
	public static final int DATATYPE_FLOAT = Types.FLOAT;
	/**
	 * Data type associated with a single precision floating point number.
	 */
	public static final int DATATYPE_REAL = Types.REAL;
	/**
	 * Data type associated with a double precision floating point number.
	 */
	public static final int DATATYPE_DOUBLE = Types.DOUBLE;
	/**
	 * Data type associated with a variable length string of a limited length.
	 */
	public static final int DATATYPE_VARCHAR = Types.VARCHAR;
	/**
	 * Data type associated with a date value.
	 * @see java.sql.Date
	 */
	public static final int DATATYPE_DATE = Types.DATE;
	/**
	 * Data type associated with a time value.
	 * @see java.sql.Time
	 */
	
	public static final int DATATYPE_TIME = Types.TIME;
	/**
	 * Data type associated with a timestamp value.
	 * @see java.sql.Timestamp
	 */
	public static final int DATATYPE_TIMESTAMP = Types.TIMESTAMP;
	/**
	 * Data type associated with a binary large object.
	 */
	public static final int DATATYPE_BLOB = Types.BLOB;
	/**
	 * Data type associated with a character large object.
	 */
	public static final int DATATYPE_CLOB = Types.CLOB;
	/**
	 * Data type associated with unknown data.
	 */
	public static final int DATATYPE_OTHER = Types.OTHER;
	
	/**
	 * Operator for equal comparison.
	 */
	public static final String OPERATOR_EQ = "=";
	/**
	 * Operator for not equal comparison.
	 */
	public static final String OPERATOR_NEQ = "<>";
	/**
	 * Operator for greater than comparison.
	 */
	public static final String OPERATOR_GT = ">";
	/**
	 * Operator for greater than or equal comparisons.
	 */
	public static final String OPERATOR_GEQ = ">=";
	/**
	 * Operator for less than comparison.
	 */
	public static final String OPERATOR_LT = "<";
	/**
	 * Operator for less than or equal comparison.
	 */
	public static final String OPERATOR_LEQ = "<=";
	/**
	 * Operator for between comparison.
	 */
	public static final String OPERATOR_BTW = "BETWEEN";
	/**
	 * Operator for in comparison.
	 */
	
	public static final String OPERATOR_IN = "IN";
	/**
	 * Operator for LIKE comparison.
	 */
	public static final String OPERATOR_LIKE = "LIKE";
	/**
	 * Operator for not LIKE comparison.
	 */
	public static final String OPERATOR_NOT_LIKE = "NOTLIKE";
	/**
	 * Operator for is comparison.
	 */
	public static final String OPERATOR_IS = "IS";
	/**
	 * Operator for is not comparison.
	 */

	public static final String OPERATOR_ISN = "ISNOT";
	/**
	 * Operator for multi-value all condition.
	 */
	
	public static final String OPERATOR_MVALL = "MVALL";
	/**
	 * Operator for multi-value any condition.
	 */
	
	public static final String OPERATOR_MVANY = "MVANY";
	/**
	 * Operator for a logical AND.
	 */
	 
	public static final String OPERATOR_AND = "AND";
	/**
	 * Operator for a logical OR.
	 */
	public static final String OPERATOR_OR = "OR";
	/**
	 * Operator for an <em>ORDER BY</em> ASCending condition.
	 */
	
	public static final String OPERATOR_ASC = "ASC";

	/**
	 * Operator for an <em>ORDER BY</em> DESCending condition.
	 */

	public static final String OPERATOR_DES = "DES";
	/**
	 * Function for converting to uppercase.
	 */

	public static final String FUNCTION_UPPER = "UPPER";
	/**
	 * Function for converting to lowercase.
	 */
	
	public static final String FUNCTION_LOWER = "LOWER";
	/**
	 * Function for extracting substring from the right.
	 */
	
	public static final String FUNCTION_RIGHT = "RIGHT";
	/**
	 * Function for extracting substring from the left.
	 */
	
	public static final String FUNCTION_LEFT = "LEFT";
	/**
	 * Function for connverting to DATE.
	 */
	 
	public static final String FUNCTION_DATE = "DATE";
	/**
	 * Function for connverting to DAY.
	 */
	
	public static final String FUNCTION_DAY = "DAY";
	/**
	 * Function for abs.
	 */
	
	public static final String FUNCTION_ABS = "ABS";
	/**
	 * Function for avg.
	 */
	
	public static final String FUNCTION_AVG = "AVG";

	/**
	 * Function for sum.
	 */
	
	public static final String FUNCTION_SUM = "SUM";
	/**
	 * Function for max.
	 */
	
	public static final String FUNCTION_MAX = "MAX";
	/**
	 * Function for min.
	 */
	
	public static final String FUNCTION_MIN = "MIN";

	/**
	 * Function for mod.
	 */
	
	public static final String FUNCTION_MOD = "MOD";

	/**
	 * Operator for arithmetic addition operation.
	 */
	public static final String ARITHMETIC_OPERATION_ADD = "+";
	/**
	 * Operator for arithmetic subtraction operation.
	 */
	public static final String ARITHMETIC_OPERATION_SUBTRACT = "-";
	/**
	 * Operator for arithmetic multiplication operation.
	 */
	public static final String ARITHMETIC_OPERATION_MULTIPLY = "*";
	/**
	 * Operator for arithmetic division operation.
	 */
	public static final String ARITHMETIC_OPERATION_DIVIDE = "/";

	/**
	 * The value null.
	 */
	public static final String VALUE_NULL = "NULL";

}
