/*
 * Produces Java source fragments for JDBC access code and column type strings for DDL, for
 * generated resource classes. formatSQLStatementSetter emits code that binds a bean property to a
 * statement parameter, with an explicit setNull branch. formatSQLResultSetGetter emits code that
 * reads a column from a result set variable named "result" into the bean, wrapped in
 * caller-supplied text before and after the value. The private helpers choose the JDBC getter and
 * decide whether a primitive result must be boxed and checked with wasNull. formatDDLTypeString
 * picks a vendor-specific type pattern from the inherited tables by the first two letters of
 * vendorId, then fills in length and scale.
 */
package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.utils.DDLFormatStrings;

import java.text.MessageFormat;

/**
 * Inherits the JAVA_TO_*_TABLE maps that formatDDLTypeString uses to look up type patterns by SQL
 * type code.
 */
public class SQLFormatter 
extends DDLFormatStrings
{
	/** Vendor ID for DDL formatting, e.g. DB2
	*/
	protected String vendorId = "DB2";
	/**
	 * Separates the lines inside multi-line generated fragments; the last line of a fragment gets
	 * no trailing separator, so the caller adds it.
	 */
	protected String newLine = System.getProperties().getProperty("line.separator");
	
	public SQLFormatter()
	{
		super();
	}
	/**
	 * A null vendor keeps the "DB2" default, so vendorId is never null after construction.
	 */
	public SQLFormatter( String vendor )
	{
		super();
		if( vendor != null ) {
			vendorId = vendor;
		}
	}

	/**
	 * The generated code reads the value through a variable named res and calls the column's
	 * getter. For example, a BLOB column with property "photo", getter "getPhoto", sqlIndex "3"
	 * and statementName "ps" yields "byte[] photoTemp = res.getPhoto();" and then
	 * "ps.setBinaryStream(3, new ByteArrayInputStream(photoTemp), photoTemp.length);" behind a
	 * null test. The prefix is the indentation put before every line.
	 */
	protected String formatSQLStatementSetter( IResourceColumn column, String sqlIndex, String statementName, String prefix )
	{
		String text = "";
		switch( column.getSQLType() )
		{
		// The getter result goes into a temporary so the getter runs once, and so the array length
		// can be passed to setBinaryStream.
		case java.sql.Types.BLOB:
			text = new StringBuffer()
				.append( prefix ).append( "byte[] " ).append( column.getPropertyName() ).append( "Temp = res." ).append( column.getGetterName() ).append( "();" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "if (" ).append( column.getPropertyName() ).append( "Temp != null)" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( statementName ).append( ".setBinaryStream(" ).append( sqlIndex ).append( ", new ByteArrayInputStream(" ).append( column.getPropertyName() ).append( "Temp), " ).append( column.getPropertyName() ).append( "Temp.length);" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "else" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( statementName ).append( ".setNull(" ).append( sqlIndex ).append( ", java.sql.Types." ).append( column.getSQLTypeString() ).append( ");" ).toString();
			break;
		// LONGVARCHAR and CLOB share the character-stream path, which passes the String length as
		// the stream length.
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CLOB:
			text = new StringBuffer()
				.append( prefix ).append( "String " ).append( column.getPropertyName() ).append( "Temp = res." ).append( column.getGetterName() ).append( "();" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "if (" ).append( column.getPropertyName() ).append( "Temp != null)" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( statementName ).append( ".setCharacterStream(" ).append( sqlIndex ).append( ", new StringReader(" ).append( column.getPropertyName() ).append( "Temp), " ).append( column.getPropertyName() ).append( "Temp.length());" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "else" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( statementName ).append( ".setNull(" ).append( sqlIndex ).append( ", java.sql.Types." ).append( column.getSQLTypeString() ).append( ");" ).toString();
			break;
		// Other types call the getter twice in the generated code, once for the null test and once
		// for setObject, and pass the SQL type name so the driver knows the target type.
		default:
			text = new StringBuffer()
				.append( prefix ).append( "if (res." ).append( column.getGetterName() ).append( "() != null)" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( statementName ).append( ".setObject(" ).append( sqlIndex ).append( ", res." ).append( column.getGetterName() ).append( "(), java.sql.Types." ).append( column.getSQLTypeString() ).append( ");" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "else" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( statementName ).append( ".setNull(" ).append( sqlIndex ).append( ", java.sql.Types." ).append( column.getSQLTypeString() ).append( ");" ).toString();
		}
		return( text );
	}

	/**
	 * Delegates to the overload below, taking the property name, SQL type code and Java type
	 * string from the column.
	 */
	protected String formatSQLResultSetGetter( IResourceColumn column, String sqlIndex, String setReference, String mutatorTail, String prefix )
	{
		return( formatSQLResultSetGetter( column.getPropertyName(), column.getSQLType(), column.getJavaTypeString(), sqlIndex, setReference, mutatorTail, prefix ) );
	}

	/**	Generates a JDBC call to extract the indicated column from the result set and load it into the bean.
		@param  propertyName   Name of property/column
		@param  sqlIndex  Index of column in SQL result set.
		@param  setReference  Stuff before the result set value in the set method.
		@param  mutatorTail  Stuff after the result set value in the set method
		@param  prefix Indentation prefixed to each line.
		@return The generated code fragment.
	*/
	protected String formatSQLResultSetGetter( String propertyName, int sqlType, String javaTypeString, String sqlIndex, String setReference, String mutatorTail, String prefix )
	{
		// The value expression is placed between setReference and mutatorTail. For a SMALLINT,
		// sqlIndex "2", setReference "bean.setCount(" and mutatorTail ")" the result is
		// "bean.setCount(new Integer(result.getInt(2)));".
		String text = "";
		switch( sqlType )
		{
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
			text = new StringBuffer()
				.append( prefix ).append( setReference ).append( "result.getBytes(" ).append( sqlIndex ).append( ")" ).append( mutatorTail ).append( ";" ).toString();
			break;
		case java.sql.Types.SMALLINT:
			text = new StringBuffer()
				.append( prefix ).append( setReference ).append( "new Integer(result.getInt(" ).append( sqlIndex ).append( "))" ).append( mutatorTail ).append( ";" ).toString();
			break;
		// The Object returned by Array.getArray() is cast to the column's Java type string so the
		// generated setter call compiles.
		case java.sql.Types.ARRAY:
			text = new StringBuffer()
				.append( prefix ).append( setReference ).append( "(" ).append( javaTypeString ).append( ") result.getArray(" ).append( sqlIndex ).append( ").getArray()" ).append( mutatorTail ).append( ";" ).toString();
			break;
		// The generated code copies the Blob's stream into a byte array in 4096-byte chunks.
		// blobStream, outputStream and buffer are declared inside the generated braces, so several
		// BLOB columns can appear in one method. Only the "<property>Value" variable is declared
		// outside the braces, and the property name keeps it unique.
		case java.sql.Types.BLOB:
			text = new StringBuffer()
				.append( prefix ).append( "java.sql.Blob " ).append( propertyName ).append( "Value = result.getBlob(" ).append( sqlIndex ).append( ");" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "if (" ).append( propertyName ).append( "Value != null) {" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "InputStream blobStream = " ).append( propertyName ).append( "Value.getBinaryStream();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "ByteArrayOutputStream outputStream = new ByteArrayOutputStream();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "byte[] buffer = new byte[4096];" ).append( newLine ).toString();	
			// InputStream.read returns -1 at end of stream, which ends the generated loop.
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "for( int i=0; (i=blobStream.read(buffer))>=0; )" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "\t" ).append( "outputStream.write(buffer, 0, i);" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "outputStream.flush();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "outputStream.close();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( setReference ).append( "outputStream.toByteArray()" ).append( mutatorTail ).append( ";" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "}" ).toString();
			break;
		// Same shape as the BLOB case, but reads characters through a CharArrayWriter and passes
		// the text to the setter as a String.
		case java.sql.Types.CLOB:
			text = new StringBuffer()
				.append( prefix ).append( "java.sql.Clob " ).append( propertyName ).append( "Value = result.getClob(" ).append( sqlIndex ).append( ");" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "if (" ).append( propertyName ).append( "Value != null) {" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "Reader clobReader = " ).append( propertyName ).append( "Value.getCharacterStream();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "CharArrayWriter writer = new CharArrayWriter();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "char[] buffer = new char[4096];" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "for( int i=0; (i=clobReader.read(buffer))>=0; )" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "\t" ).append( "writer.write(buffer, 0, i);" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "writer.flush();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( "writer.close();" ).append( newLine ).toString();	
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "\t" ).append( setReference ).append( "writer.toString()" ).append( mutatorTail ).append( ";" ).append( newLine ).toString();
			text = new StringBuffer()
				.append( text ).append( prefix ).append( "}" ).toString();
			break;
		// Stores the referenced item's base type name as a string, not the Ref object.
		case java.sql.Types.REF:
			text = new StringBuffer()
				.append( prefix ).append( setReference ).append( "result.getRef(" ).append( sqlIndex ).append( ").getBaseTypeName()" ).append( mutatorTail ).append( ";" ).toString();
			break;
		default:
			// For a primitive-getter type the value is boxed, e.g. INTEGER, Java type "Integer"
			// and index "4" give "new Integer(result.getInt(4))".
			text = new StringBuffer()
				.append( prefix ).append( setReference ).append( formatGetXAsObject( sqlType, javaTypeString, sqlIndex, "result" ) ).append( mutatorTail ).append( ";" ).toString();
			// Test for null value, set null explicitly if necessary.
			if( isPrimitiveTypeGetter( sqlType ) ) {
				// JDBC primitive getters return 0 or false for SQL NULL, so a wasNull test is
				// emitted that sets the property to null again. The statement above runs first
				// because wasNull refers to the last value read.
				text = new StringBuffer()
					.append( text ).append( newLine ).append( prefix ).append( "if (result.wasNull())" ).append( newLine ).toString();
				text = new StringBuffer()
					.append( text ).append( prefix ).append( "\t" ).append( setReference ).append( "null" ).append( mutatorTail ).append( ";" ).toString();
			}
		}
		return( text );
	}
	//	Format a result we know to be a primitive type as an object for filling in a null value.
	private String formatGetXAsObject( int sqlType, String javaTypeString, String sqlIndex, String resultSetName )
	{
		// Wraps the getter in "new <javaType>(...)" only for primitive getters. DOUBLE with type
		// "Double", index "5" and result set "result" gives "new Double(result.getDouble(5))",
		// while VARCHAR gives "result.getString(5)".
		String text = new StringBuffer()
			.append( isPrimitiveTypeGetter( sqlType ) ? new StringBuffer().append( "new " ).append( javaTypeString ).append( "(" ).toString() : "" )
			.append( resultSetName )
			.append( "." )
			.append( formatGetX( sqlType ) )
			.append( "(" ).append( sqlIndex ).append( ")" )
			.append( isPrimitiveTypeGetter( sqlType ) ? ")" : "" )
			.toString();
		return( text );
	}
	/**
	 * Returns the ResultSet getter name for a type code, falling back to getObject. DATALINK,
	 * DISTINCT, JAVA_OBJECT, OTHER and any code not listed keep that fallback.
	 */
	private String formatGetX( int sqlType )
	{
		String prefix = "getObject";
		switch( sqlType )
		{
		case java.sql.Types.ARRAY:
			prefix = "getArray";
			break;
		case java.sql.Types.BLOB:
			prefix = "getBytes";
			break;
		case java.sql.Types.CLOB:
			prefix = "getString";
			break;
		case java.sql.Types.DATE:
			prefix = "getDate";
			break;
		case java.sql.Types.DECIMAL:
			prefix = "getBigDecimal";
			break;
		case java.sql.Types.DOUBLE:
			prefix = "getDouble";
			break;
		case java.sql.Types.DATALINK:
			break;
		case java.sql.Types.DISTINCT:
			break;
		case java.sql.Types.FLOAT:
			prefix = "getDouble";
			break;
		case java.sql.Types.BINARY:
		case java.sql.Types.VARBINARY:
		case java.sql.Types.LONGVARBINARY:
			prefix = "getBytes";
			break;
		case java.sql.Types.INTEGER:
			prefix = "getInt";
			break;
		case java.sql.Types.JAVA_OBJECT:
			break;
		case java.sql.Types.LONGVARCHAR:
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
			prefix = "getString";
			break;
		case java.sql.Types.BIGINT:
			prefix = "getLong";
			break;
		case java.sql.Types.NUMERIC:
			prefix = "getBigDecimal";
			break;
		case java.sql.Types.OTHER:
			break;
		case java.sql.Types.REAL:
			prefix = "getFloat";
			break;
		case java.sql.Types.REF:
			prefix = "getString";
			break;
		case java.sql.Types.SMALLINT:
			prefix = "getInt";
			break;
		case java.sql.Types.TIME:
			prefix = "getTime";
			break;
		case java.sql.Types.TIMESTAMP:
			prefix = "getTimestamp";
			break;
		case java.sql.Types.TINYINT:
			prefix = "getByte";
			break;
		case java.sql.Types.BIT:
			prefix = "getBoolean";
			break;
		}
		return( prefix );
	}
	/**
	 * Lists the type codes whose getter returns a Java primitive. These must agree with
	 * formatGetX, since only these get boxing and the wasNull check.
	 */
	private boolean isPrimitiveTypeGetter( int sqlType )
	{
		boolean result = false;
		switch( sqlType )
		{
		case java.sql.Types.BIGINT:
		case java.sql.Types.BIT:
		case java.sql.Types.TINYINT:
		case java.sql.Types.DOUBLE:
		case java.sql.Types.FLOAT:
		case java.sql.Types.INTEGER:
		case java.sql.Types.REAL:
		case java.sql.Types.SMALLINT:
			result = true;
			break;
		}
		return( result );
	}

	/** Format a column data type for output to the DDL file. Uses the DDL format strings utility class.
		@param  column  IResourceColumn for the column's type data.
		@param  isPrimaryKey  true if this is a primary key column. (This method does not determine this, the
			caller must pass it in.)
		@return A string describing the column's data type.
	 */
	protected String formatDDLTypeString( IResourceColumn column, boolean isPrimaryKey )
	{
		String type = null;
		int  sqltype = column.getSQLType();
		// A vendorId shorter than two characters cannot be tested by prefix, so it uses the
		// generic table. Otherwise the first two letters are matched ignoring case, e.g. "Oracle"
		// or "oracle" select the Oracle table and "db2" selects DB2.
		if( vendorId.length() > 1 ) {
			if( vendorId.substring(0,2).equalsIgnoreCase("OR")) {
				type = (String)JAVA_TO_ORACLE_TABLE.get( new Integer( sqltype ) );
			}
			else if( vendorId.substring(0,2).equalsIgnoreCase("SY")) {
				type = (String)JAVA_TO_SYBASE_TABLE.get( new Integer( sqltype ) );
			}
			else if( vendorId.substring(0,2).equalsIgnoreCase("MS")) {
				type = (String)JAVA_TO_SQLSERVER_TABLE.get( new Integer( sqltype ) );
			}
			else if( vendorId.substring(0,2).equalsIgnoreCase("IN")) {
				type = (String)JAVA_TO_INFORMIX_TABLE.get( new Integer( sqltype ) );
			}
			else if( vendorId.substring(0,2).equalsIgnoreCase("DB")) {
				type = (String)JAVA_TO_DB2_TABLE.get( new Integer( sqltype ) );
			}
			else if( vendorId.substring(0,2).equalsIgnoreCase("CL")) {
				type = (String)JAVA_TO_CLOUDSCAPE_TABLE.get( new Integer( sqltype ) );
			}
			else {
				type = (String)JAVA_TO_SQL_TABLE.get( new Integer( sqltype ) );
			}
		}
		else {
			type = (String)JAVA_TO_SQL_TABLE.get( new Integer( sqltype ) );
		}
		// A type code missing from the chosen table yields the literal "<UNKNOWN TYPE>" in the DDL
		// rather than null.
		if( type == null ) {
			type = "<UNKNOWN TYPE>";
		}

		// Now set up default data for length, precision, and scale
		String length = column.getLength();
		// A missing or blank length falls back to the precision; if that is also missing or blank,
		// a default is chosen by type below.
		if( !column.hasLength() || (length == null) || (length.trim().length() == 0) ) 
		{
			length = column.getPrecision();
			if( !column.hasPrecision() || (length == null) || (length.trim().length() == 0) ) 
			{   
				// This prefix test is case-sensitive, unlike the table choice above. Only a
				// vendorId starting with upper-case "OR" gives BINARY and VARBINARY a length of
				// "100"; any other vendorId gives them "100M" on the next branch.
				if ( vendorId.startsWith("OR")&& ( (sqltype == java.sql.Types.BINARY) ||(sqltype == java.sql.Types.VARBINARY))) {
					length = "100";
				}
				else if( (sqltype == java.sql.Types.BLOB) ||
					(sqltype == java.sql.Types.CLOB) ||
					(sqltype == java.sql.Types.LONGVARBINARY) ||
					(sqltype == java.sql.Types.BINARY) ||
					(sqltype == java.sql.Types.VARBINARY)) 
				{
					length = "100M";
				}
				else if( (sqltype == java.sql.Types.CHAR) ||
					(sqltype == java.sql.Types.VARCHAR)) 
				{
					length = "254";
				}
				else if( (sqltype == java.sql.Types.DECIMAL) ||
					(sqltype == java.sql.Types.NUMERIC)) 
				{
					length = "5";
				}
				else {
					length = "32";
				}
			}
		}
		
		String scale = column.getScale();
		if( !column.hasScale() || (scale == null) || (scale.trim().length() == 0) ) {
			// Scale defaults to "2", e.g. a DECIMAL with no length, precision or scale gets length
			// "5" and scale "2".
			scale = (new Integer(2)).toString();
		}
		// Length fills placeholder {0} and scale fills {1} in the pattern; a pattern with no
		// placeholders comes back unchanged. With the defaults above, a pattern "DECIMAL({0},{1})"
		// would become "DECIMAL(5,2)".
		type = MessageFormat.format( type, new String[]{length,scale} );
		// NOT NULL is added when the column is not nullable or is a primary key, but BIT columns
		// never get it.
		if( ( column.getSQLType() != java.sql.Types.BIT ) && ( !column.isNullable() || isPrimaryKey ) ) {
			type = new StringBuffer()
				.append( type ).append( " NOT NULL" ).toString();
		}
		return( type );
	}
}
