/*
 * Stand-in for the vendor IDE's relational schema model (com.ibm.etools.rdbschema.impl): the SQL
 * column types (one kind per java.sql.Types group, with the sizes the database reports) and the
 * names of the database products.
 */
package com.ibm.etools.rdbschema.impl;

import com.ibm.etools.rdbschema.RDBMemberType;
import com.ibm.etools.rdbschema.SQLArray;
import com.ibm.etools.rdbschema.SQLBinaryLargeObject;
import com.ibm.etools.rdbschema.SQLBitString;
import com.ibm.etools.rdbschema.SQLCharacterLargeObject;
import com.ibm.etools.rdbschema.SQLCharacterStringType;
import com.ibm.etools.rdbschema.SQLFloat;
import com.ibm.etools.rdbschema.SQLNumeric;
import com.ibm.etools.rdbschema.SQLTime;
import com.ibm.etools.rdbschema.SQLTimestamp;
import com.ibm.etools.rdbschema.SQLVendor;

import java.sql.Types;

public class SQLPrimitivesImpl {

	/** The name of the database product with that number, as the wizards show it. */
	public static String getRenderedDomainName(int domainType) {
		SQLVendor vendor = RDBSchemaFactoryImpl.getVendorFor(domainType);
		return vendor == null ? null : vendor.getDomainType().getName();
	}

	public static String getRenderedDomainName(Integer domainType) {
		return getRenderedDomainName(domainType.intValue());
	}

	/** The type of a column as DatabaseMetaData.getColumns reports it. */
	static RDBMemberType typeFor(int jdbcType, int size, int digits) {
		String s = String.valueOf(size);
		switch (jdbcType) {
			case Types.CHAR :
			case Types.VARCHAR :
			case Types.LONGVARCHAR :
				return new CharacterString(jdbcType, s);
			case Types.CLOB :
				return new CharacterLob(jdbcType);
			case Types.BLOB :
				return new BinaryLob(jdbcType, s);
			case Types.BINARY :
			case Types.VARBINARY :
			case Types.LONGVARBINARY :
				return new BitString(jdbcType, s);
			case Types.DECIMAL :
			case Types.NUMERIC :
				return new Numeric(jdbcType, s, String.valueOf(digits));
			case Types.FLOAT :
			case Types.REAL :
			case Types.DOUBLE :
				return new Float(jdbcType, s);
			case Types.TIME :
				return new Time(jdbcType);
			case Types.TIMESTAMP :
				return new Timestamp(jdbcType, String.valueOf(digits));
			case Types.ARRAY :
				return new Array(jdbcType, s);
			default :
				return new Type(jdbcType);
		}
	}

	static class Type implements RDBMemberType {
		private final int jdbcType;

		Type(int jdbcType) {
			this.jdbcType = jdbcType;
		}

		public int getJdbcEnumType() {
			return jdbcType;
		}
	}

	static class CharacterString extends Type implements SQLCharacterStringType {
		private final String length;

		CharacterString(int jdbcType, String length) {
			super(jdbcType);
			this.length = length;
		}

		public String getLength() {
			return length;
		}

		public String getCharacterSet() {
			return null;
		}
	}

	static class CharacterLob extends Type implements SQLCharacterLargeObject {
		CharacterLob(int jdbcType) {
			super(jdbcType);
		}

		/** The size is given in bytes, so no multiplier (K, M, G). */
		public String getMultiplier() {
			return null;
		}
	}

	static class BinaryLob extends Type implements SQLBinaryLargeObject {
		private final String length;

		BinaryLob(int jdbcType, String length) {
			super(jdbcType);
			this.length = length;
		}

		public String getLength() {
			return length;
		}

		public String getMultiplier() {
			return null;
		}
	}

	static class BitString extends Type implements SQLBitString {
		private final String length;

		BitString(int jdbcType, String length) {
			super(jdbcType);
			this.length = length;
		}

		public String getLength() {
			return length;
		}
	}

	static class Numeric extends Type implements SQLNumeric {
		private final String precision;
		private final String scale;

		Numeric(int jdbcType, String precision, String scale) {
			super(jdbcType);
			this.precision = precision;
			this.scale = scale;
		}

		public String getPrecision() {
			return precision;
		}

		public String getScale() {
			return scale;
		}
	}

	static class Float extends Type implements SQLFloat {
		private final String precision;

		Float(int jdbcType, String precision) {
			super(jdbcType);
			this.precision = precision;
		}

		public String getPrecision() {
			return precision;
		}
	}

	static class Time extends Type implements SQLTime {
		Time(int jdbcType) {
			super(jdbcType);
		}

		public String getPrecision() {
			return null;
		}

		public Boolean getTimezone() {
			return null;
		}
	}

	static class Timestamp extends Type implements SQLTimestamp {
		private final String precision;

		Timestamp(int jdbcType, String precision) {
			super(jdbcType);
			this.precision = precision;
		}

		public String getPrecision() {
			return precision;
		}

		public Boolean getTimezone() {
			return null;
		}
	}

	static class Array extends Type implements SQLArray {
		private final String maxCardinality;

		Array(int jdbcType, String maxCardinality) {
			super(jdbcType);
			this.maxCardinality = maxCardinality;
		}

		public String getMaxCardinality() {
			return maxCardinality;
		}
	}
}
