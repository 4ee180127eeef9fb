package com.ibm.wcm.resource.wizards.codegen.templates;

import com.ibm.wcm.resource.wizards.WizardEnvironment;
import com.ibm.wcm.resource.wizards.model.IResourceColumn;
import com.ibm.wcm.resource.wizards.model.IResourceModel;
import com.ibm.wcm.resource.wizards.model.IResourceProperty;
import com.ibm.wcm.resource.wizards.model.IResourceTable;

import java.sql.Types;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;

/**
 * Abstract base class for all generators.  Everything that all the templates
 * will need goes here.
 */
public abstract class AbstractGenerator implements IGenerator
{
	private static final String copyright = "Licensed Materials - Property of Example Corp.\n\n5724-B88\n\n\u00a9 Copyright Example Corp.  2001, 2002";

	private static final char escapeChar = '\\'; 
	private static final char doubleQuoteChar = '"';

	
	/**
	 * Strips leading and trailing quote characters, if they are present, 
	 * from the input string.  If not, the string is returned as is.
	 */
	protected static String stripQuotes( String s ) 
	{
		// A single character "\"" both starts and ends with a quote and becomes the empty string;
		// a null input throws NullPointerException.
		if (s.startsWith("\"") && s.endsWith("\"")) 
		{
			s = s.substring( 1, (s.length() - 1) );
		}
		return s;
	}
	
	
	/**
	 * This method will generate a new string with any backslash or double quotes preceded 
	 * by an extra backslash.
	 */
	protected static String escape( String input )
	{
		String output = input;
		
		// Null and empty input are returned as they are.
		if (output!=null && output.length()>0)
		{
			// Backslashes must be doubled before quotes are escaped; in the other order the
			// backslashes added for quotes would be doubled again. For example, a\"b becomes
			// a\\\"b.
			if (output.indexOf("\\")>=0)
			{
				// A new string that will potentially be larger than the original if there are
				// any escaped chars
				StringBuffer resultString = new StringBuffer();				
				
				// Split on backslash
				StringTokenizer t = new StringTokenizer(output, "\\", true);
				while (t.hasMoreTokens())
				{
					String nextToken = t.nextToken();				
					if (nextToken.equals("\\"))
					{
						// Add a backslash to the output before the escaped one
						resultString.append('\\').append(nextToken);	
					}
					else
					{
						resultString.append(nextToken);
					}				
				}	
				
				output = resultString.toString();							
			}	
			
			if (output.indexOf("\"")>=0)
			{
				// A new string that will potentially be larger than the original if there are
				// any escaped chars
				StringBuffer resultString = new StringBuffer();				
				
				// Split on double quote
				StringTokenizer t = new StringTokenizer(output, "\"", true);
				while (t.hasMoreTokens())
				{
					String nextToken = t.nextToken();				
					if (nextToken.equals("\""))
					{
						// Add a backslash to the output before the escaped one
						resultString.append('\\').append(nextToken);	
					}
					else
					{
						resultString.append(nextToken);
					}				
				}	
				
				output = resultString.toString();					
			}					   	
		}
		
		return output;
	}

	
	/**
	 * Return a list of columns suitable for use in a SELECT statement.
	 */	
	protected static IResourceColumn[] orderForStatement( IResourceColumn[] columns )
	{
		Comparator statementOrder = new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				// Nulls sort to the bottom
				if ( o1 == null )
				{
					return 1;
				}
				else if ( o2 == null )
				{
					return -1;
				}
				
				// Get the sql type for each object
				int sqlType1 = ((IResourceColumn)o1).getSQLType();
				int sqlType2 = ((IResourceColumn)o2).getSQLType();
				
				// Get the name of the column as stored in the database
				String columnName1 = ((IResourceColumn)o1).getName(false, false);				
				String columnName2 = ((IResourceColumn)o2).getName(false, false);
				
				// BLOB, CLOB, LONGVARCHAR and LONGVARBINARY columns sort first, in that order
				if ( sqlType1 == Types.BLOB )
				{
					if ( sqlType2 != Types.BLOB )
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}
				else if ( sqlType2 == Types.BLOB )
				{
					return 1;
				}
				else if ( sqlType1 == Types.CLOB )
				{
					if ( sqlType2 != Types.CLOB )
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}
				else if ( sqlType2 == Types.CLOB )
				{
					return 1;
				}
				if ( sqlType1 == Types.LONGVARCHAR )
				{
					if ( sqlType2 != Types.LONGVARCHAR )
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}
				else if ( sqlType2 == Types.LONGVARCHAR )
				{
					return 1;
				}
				else if ( sqlType1 == Types.LONGVARBINARY )
				{
					if ( sqlType2 != Types.LONGVARBINARY )
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}
				else if ( sqlType2 == Types.LONGVARBINARY )
				{
					return 1;
				}
				else
				{				
					// Result based on names as a tie breaker
					return columnName1.compareTo( columnName2 );
				}
			}
		};
		
		
		// Sorts the caller's array in place and returns that same array.
		Arrays.sort( columns, statementOrder );
		
		return columns;		
	}
	
	
		
	/**
	 * Order columns ahead of other properties, columns by ascending length.
	 */ 
	protected static IResourceProperty[] orderByDefaultColumnOrder(IResourceProperty[] properties)
	{
		Comparator wcpColumnOrder = new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				// Columns come before non-column properties. Among columns, an empty or null
				// length goes last, and numeric lengths ascend, so "8" sorts before "32", not
				// after it as a string sort would.
				if ( o1 instanceof IResourceColumn )
				{
					if ( !(o2 instanceof IResourceColumn) )
					{
						return -1;
					}
					else
					{
						String o1LengthString = ( (IResourceColumn)o1 ).getLength();
						String o2LengthString = ( (IResourceColumn)o2 ).getLength();
						
						try
						{
							if ( o1LengthString == null || o1LengthString.length() <= 0 )
							{
								if ( o2LengthString == null || o2LengthString.length() <= 0 )
								{
									return 0;
								}
								else
								{
									return 1;
								}
							}
							else if ( o2LengthString == null || o2LengthString.length() <= 0)
							{
								return -1;
							}
													
							return new Integer( o1LengthString ).compareTo(new Integer( o2LengthString ));
						}
						catch ( NumberFormatException e )
						{
							// When a length is not numeric, the error is reported and the pair
							// falls through to 0, which treats them as equal.
							WizardEnvironment.handleThrowable( e );
						}
					}
				}
				else if ( o2 instanceof IResourceColumn )
				{
					return 1;
				}
				
				return 0;
			}
		};
		
		
		// Sorts the caller's array in place and returns that same array.
		Arrays.sort( properties, wcpColumnOrder );
		
		return properties;
	}
	
	
	// cache different classes
	static Class queryConstantsClass;

	// class name of interfaces
	protected static final String QUERY_CONSTANTS_CLASS_NAME =
		(queryConstantsClass == null ?
			(queryConstantsClass = classForName
				("com.ibm.websphere.query.base.Constants")) :
			queryConstantsClass).getName();


	/**
	 * Returns the attribute type constant from
	 * com.ibm.websphere.query.base.Constants as a String, based on the SQL type.
	 */
	protected String getQueryAttributeTypeString (int sqlType)
	{
		String typeString;
		
		// The result is Java source text naming a constant, for example Types.INTEGER gives
		// QUERY_CONSTANTS_CLASS_NAME plus ".DATATYPE_INTEGER". Composite types map to
		// DATATYPE_OTHER and unlisted codes to DATATYPE_UNKNOWN.
		switch (sqlType)
		{
			case java.sql.Types.ARRAY :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_OTHER";
				break;
			case java.sql.Types.BIGINT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_BIGINT";
				break;
			case java.sql.Types.BINARY :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_BINARY";
				break;
			case java.sql.Types.BIT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_BIT";
				break;
			case java.sql.Types.BLOB :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_BLOB";
				break;
			case java.sql.Types.CHAR :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_CHAR";
				break;
			case java.sql.Types.CLOB :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_CLOB";
				break;
			case java.sql.Types.DATE :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_DATE";
				break;
			case java.sql.Types.DECIMAL :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_DECIMAL";
				break;
			case java.sql.Types.DISTINCT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_OTHER";
				break;
			case java.sql.Types.DOUBLE :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_DOUBLE";
				break;
			case java.sql.Types.FLOAT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_FLOAT";
				break;
			case java.sql.Types.INTEGER :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_INTEGER";
				break;
			case java.sql.Types.JAVA_OBJECT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_OTHER";
				break;
			case java.sql.Types.LONGVARBINARY :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_LONGVARBINARY";
				break;
			case java.sql.Types.LONGVARCHAR :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_LONGVARCHAR";
				break;
			case java.sql.Types.NULL :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_NULL";
				break;
			case java.sql.Types.NUMERIC :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_NUMERIC";
				break;
			case java.sql.Types.OTHER :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_OTHER";
				break;
			case java.sql.Types.REAL :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_REAL";
				break;
			case java.sql.Types.REF :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_OTHER";
				break;
			case java.sql.Types.SMALLINT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_SMALLINT";
				break;
			case java.sql.Types.STRUCT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_OTHER";
				break;
			case java.sql.Types.TIME :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_TIME";
				break;
			case java.sql.Types.TIMESTAMP :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_TIMESTAMP";
				break;
			case java.sql.Types.TINYINT :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_TINYINT";
				break;
			case java.sql.Types.VARBINARY :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_VARBINARY";
				break;
			case java.sql.Types.VARCHAR :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_VARCHAR";
				break;
			default :
				typeString = QUERY_CONSTANTS_CLASS_NAME + ".DATATYPE_UNKNOWN";
				break;
		}
		
		return typeString;
	}

	

	/**
	 *  Returns the left hand side of the statement that will be used to convert from String to the
	 *  proper Java primitive type.  Note that this may not do the right thing in some cases but it
	 *  is better to do this than nothing.
	 */
	protected String getConvertFromStringLHS( int sqlType )
	{
		// Unlisted types, character types included, get "" so the value expression is used
		// unchanged; this pairs with getConvertFromStringRHS.
		String lhs = "";
		switch( sqlType )
		{
			case Types.TINYINT :
			{
				lhs = "new Byte" + "(";
			}
			break;

			case Types.SMALLINT :
			{
				// SMALLINT is built as Integer, not Short.
				lhs = "new Integer" + "(";
			}
			break;

			case Types.INTEGER :
			{
				lhs = "new Integer" + "(";
			}
			break;

			case Types.BIGINT :
			{
				lhs = "new Long" + "(";
			}
			break;			

			case Types.DECIMAL :
			case Types.NUMERIC :
			{
				lhs = "new BigDecimal" + "(";
			}
			break;

			case Types.REAL :
			{
				lhs = "new Float" + "(";
			}
			break;

			case Types.DOUBLE :
			case Types.FLOAT :
			{
				lhs = "new Double" + "(";
			}   
			break;

			case Types.DATE :
			{
				lhs = "java.sql.Date.valueOf(";
			}   
			break;

			case Types.TIME :
			{
				lhs = "java.sql.Time.valueOf(";
			}   
			break;

			case Types.TIMESTAMP :
			{
				lhs = "java.sql.Timestamp.valueOf(";
			}   
			break;

			case Types.BIT :
			{
				lhs = "new Boolean" + "(";
			}                   
			break;
		}
		
		return lhs;
	}
	
	
	/**
	 *  Returns the right hand side of the statement that will be used to convert from String to the
	 *  proper Java primitive type.  Note that this may not do the right thing in some cases but it
	 *  is better to do this than nothing.
	 */
	protected String getConvertFromStringRHS( int sqlType )
	{
		// Every type given a constructor or valueOf prefix on the left gets ")" here; binary types
		// get no prefix and only ".getBytes()", so the string becomes a byte array.
		String rhs = "";
		switch( sqlType )
		{
			case Types.TINYINT :
			case Types.SMALLINT :
			case Types.INTEGER :
			case Types.BIGINT :
			case Types.DECIMAL :
			case Types.NUMERIC :
			case Types.REAL :
			case Types.DOUBLE :
			case Types.FLOAT :
			case Types.DATE :
			case Types.TIME :
			case Types.TIMESTAMP :
			case Types.BIT :
			{
				rhs = ")";
			}
			break;

                   
			case Types.VARBINARY :
			case Types.LONGVARBINARY :
			case Types.BINARY :
			case Types.BLOB :
			{
				rhs = ".getBytes()";
			}
			break;
		}
		
		return rhs;
	}
	
	protected boolean isLOB( IResourceColumn column )
	{
		return column.getSQLType() == Types.BLOB || column.getSQLType() == Types.CLOB;
	}
	
	static Class classForName (String className) 
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so a missing class fails during static
			// initialization.
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

	public abstract String generate( IResourceModel model, IResourceTable table );
}
