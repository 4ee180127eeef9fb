package com.ibm.wcm.resource.wizards.model.sql;

import com.ibm.etools.rdbschema.RDBAbstractColumn;
import com.ibm.etools.rdbschema.RDBColumn;
import com.ibm.etools.rdbschema.RDBField;
import com.ibm.etools.rdbschema.RDBMember;
import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.SQLArray;
import com.ibm.etools.rdbschema.SQLBinaryLargeObject;
import com.ibm.etools.rdbschema.SQLBitString;
import com.ibm.etools.rdbschema.SQLCharacterLargeObject;
import com.ibm.etools.rdbschema.SQLCharacterStringType;
import com.ibm.etools.rdbschema.SQLFloat;
import com.ibm.etools.rdbschema.SQLNationalCharacterLargeObject;
import com.ibm.etools.rdbschema.SQLNationalCharacterStringType;
import com.ibm.etools.rdbschema.SQLNumeric;
import com.ibm.etools.rdbschema.SQLTime;
import com.ibm.etools.rdbschema.SQLTimestamp;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceTable;
import com.ibm.wcm.resource.wizards.model.impl.ResourceColumnImpl;

import java.sql.Types;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * Class to get Domain Columns for a given RDB Column.
 */
public class SQLResourceColumn extends ResourceColumnImpl {

	// Copyright
	private static final String copyright =
			  "Licensed Materials - Property of Example Corp\n"
			+ "\n"
			+ "5724-B88\n"
			+ "\n"
			+ "\u00a9 Copyright Example Corp.  2001, 2002";
			
	// The underlying object for this Domain Column.
	private RDBColumn underlyingObject;

	/**
	 * Constructor.
	 * 
	 * @param column - the RDBColumn for this domain column.
	 * @param resourceTable - the domain table containing this column
	 */
	protected SQLResourceColumn(RDBColumn column, IResourceTable resourceTable) {
		// A null column gives a null name here, but the constructor still dereferences the column
		// below, so a null column fails with a NullPointerException after super runs.
		super(column == null ? null : ((RDBField) column).getName(), resourceTable);
		this.underlyingObject = column;

		// The SQL type is computed first because the Oracle length rule below depends on it.
		int sqlType = computeSQLType();
		// Set the SQL type.
		setSQLType(sqlType);
			
		// Set the length and scale.
		// Domain type value 6 identifies an Oracle database.
		boolean isOracle = ((AbstractEnumerator) ((RDBAbstractColumn)column).getOwningTable().getDatabase().getDomain().getDomainType()).getValue() == 
			6;
		// For Oracle, BLOB and CLOB columns are not given a length.
		if (!((sqlType == Types.BLOB || sqlType == Types.CLOB) && isOracle ))
			setLength(computeLength());
		// Scale is set for every type; it stays null unless the type is SQLNumeric.
		setScale(computeScale());

		// Set nullable and default value.
		setNullable(computeNullable());
		// Default values are stored without surrounding single quotes.
		setDefaultValue(computeDefaultValue());
		
		// Set the multiplier and character set.
		setMultiplier(computeMultiplier());
		// Only SQLCharacterStringType carries a character set; national character types get null
		// here.
		setCharacterSet(computeCharacterSet());

		// support for timezone
		if (computeHasTimezone())
			setTimezone(new Boolean(computeTimezone()));
		
		// support for Max Cardinality
		setMaxCardinality(computeMaxCardinality());
	
		// support for precision 
		setPrecision(computePrecision());
				
		// Set this object to initialized
		setInitialized(true);		
	}

	/**
	 * Method to set the SQL type for this column.
	 * 
	 * @return the int value of the SQL type.
	 */
	private int computeSQLType() {
		// The value is the JDBC type code from java.sql.Types, so it can be compared with
		// Types.BLOB and Types.CLOB.
		RDBMemberType type = ((RDBField) underlyingObject).getType();
		return type.getJdbcEnumType();
	}

	/**
	 * Method to return the underlying EMF object.
	 */
	protected Object getUnderlyingObject() {
		return underlyingObject;
	}
	
	/**
	 * Method to get a clone of this object.
	 */
	public Object clone() {
		// Cloning builds a new column from the same RDB column and table, so every derived field
		// is recomputed; only the multi-value flag is copied from this object.
		IResourceColumn clone = new SQLResourceColumn(underlyingObject, getOwningTable());
		clone.setMultiValue(this.isMultiValue());
		return clone;
	}

	/**
	 * Method to compute the length field of the domain column.
	 * 
	 * @return a string representing the length of the field.
	 */
	private String computeLength() {
		RDBMemberType type = ((RDBField) underlyingObject).getType();
		
		// Checked in this order, the first matching type supplies the length; types with no length
		// give null.
		if (type instanceof SQLCharacterStringType)
			return ((SQLCharacterStringType) type).getLength();
		else if (type instanceof SQLNationalCharacterStringType)
			return ((SQLNationalCharacterStringType) type).getLength();
		else if (type instanceof SQLBinaryLargeObject)
			return ((SQLBinaryLargeObject) type).getLength();
		else if (type instanceof SQLBitString)
			return ((SQLBitString) type).getLength();
			
		return null;
	}
	
	/**
	 * Method to return the scale of this field.
	 * 
	 * @return a string representing the scale of this field.
	 */
	private String computeScale() {
		RDBMemberType type = ((RDBField) underlyingObject).getType();
						
		if (type instanceof SQLNumeric) 
			return ((SQLNumeric) type).getScale();
		return null;
	}

	/**
	 * Method to return the nullable field of the underlying object.
	 * 
	 * @return a boolean representing whether this object is nullable or not.
	 */
	private boolean computeNullable() {
		return ((RDBMember) underlyingObject).isAllowNull();
	}
	
	/**
	 * Method to return the default value of this field object.
	 * 
	 * @return a string representing the default value of the underlying object.
	 */
	private String computeDefaultValue() {
		String defaultValue = ((RDBMember) underlyingObject).getDefaultValue();
		// Only a value that is at least two characters long and starts and ends with a quote is
		// stripped. For example, 'abc' becomes abc, and '' becomes an empty string. A single quote
		// on its own stays as it is.
		if (defaultValue != null 
			&& defaultValue.length() > 1 
			&& defaultValue.startsWith("'") 
			&& defaultValue.endsWith("'")) {
				defaultValue = defaultValue.substring(1, defaultValue.length() - 1);
		}
		return defaultValue;
	}
	
	/**
	 * Method to return the multiplier value of this field object.
	 * 
	 * @return a string representing the multiplier value of the underlying object.
	 */
	private String computeMultiplier() {
		RDBMemberType type = ((RDBField) underlyingObject).getType();
		
		// Character, national character and binary large objects carry a multiplier; other types
		// give null.
		if (type instanceof SQLCharacterLargeObject)
			return ((SQLCharacterLargeObject) type).getMultiplier();
		else if (type instanceof SQLNationalCharacterLargeObject)
			return ((SQLNationalCharacterLargeObject) type).getMultiplier();
		else if (type instanceof SQLBinaryLargeObject)
			return ((SQLBinaryLargeObject) type).getMultiplier();
		return null;
	}

	/**
	 * Method to set the character set of this column.
	 * 
	 * @return a String representing this column's character set
	 */
	private String computeCharacterSet() {
		// Check to see if this is a character type
		RDBMemberType type = ((RDBField) underlyingObject).getType();
		if (type instanceof SQLCharacterStringType)
			return ((SQLCharacterStringType) type).getCharacterSet();
		
		return null;
	}
	/**
	 * Returns false both for types without a timezone and when none is set, so callers check
	 * computeHasTimezone first.
	 */
	private boolean computeTimezone() {

		RDBMemberType type = ((RDBField) underlyingObject).getType();
		if (type instanceof SQLTime)
			return ((SQLTime) type).getTimezone();
		else if (type instanceof SQLTimestamp)
			return ((SQLTimestamp) type).getTimezone();

		return false;
	}

	/**
	 * True only for a time or timestamp whose timezone is non-null; the constructor sets a
	 * timezone only in that case.
	 */
	private boolean computeHasTimezone() {

		RDBMemberType type = ((RDBField) underlyingObject).getType();
		if (type instanceof SQLTime && ((SQLTime)type).getTimezone() != null)
			return true;
		else if (type instanceof SQLTimestamp && ((SQLTimestamp) type).getTimezone() != null)
			return true;

		return false;
	}
	/**
	 * Method to return the max cardinality value of this field object.
	 * @return a string representing the max cardinality value of the 
	 *	underlying object.
	 */
	private String computeMaxCardinality() {
		RDBMemberType type = ((RDBField) underlyingObject).getType();
		if (type instanceof SQLArray)
			return ((SQLArray) type).getMaxCardinality();
		return null;
	}
	/**
	 * Method to return the precision value of this field object.
	 * @return a string representing the precision value of the 
	 *	underlying object.
	 */
	private String computePrecision() {
		// Float, time, timestamp and numeric types carry a precision; other types give null.
		RDBMemberType type = ((RDBField) underlyingObject).getType();
		//set precision
		if (type instanceof SQLFloat)
			return ((SQLFloat) type).getPrecision();
		else if (type instanceof SQLTime)
			return ((SQLTime) type).getPrecision();
		else if (type instanceof SQLTimestamp)
			return ((SQLTimestamp) type).getPrecision();
		else if (type instanceof SQLNumeric)
			return ((SQLNumeric)type).getPrecision();
		return null;
	}
}
