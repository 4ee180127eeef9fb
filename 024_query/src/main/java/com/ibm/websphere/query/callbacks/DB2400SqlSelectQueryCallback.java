/*
 * Changes only value rendering on top of DB2SqlSelectQueryCallback, which supplies the FETCH FIRST
 * limit clause and the rest of the SQL. buildValue settles a data type, taking the value's own
 * type first and otherwise an Integer from typeMapping keyed by property name. That type then
 * decides whether the text is left bare, quoted, or rewritten as a timestamp literal. Types
 * outside those groups raise a QueryException.
 */
package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.QueryException;

import java.util.Hashtable;
import java.util.Map;

/*******************************************************************************
 * Responds to call back, providing the specific DB2 SQL implementation 
 * 
 * @see com.ibm.websphere.query.base.ISelectQueryCallback
 ******************************************************************************/ 
public class DB2400SqlSelectQueryCallback
  extends DB2SqlSelectQueryCallback
{
    public DB2400SqlSelectQueryCallback()
    {
    }


    /*******************************************************************************
     * Constructor for specific table name mapping
     ******************************************************************************/    
    public DB2400SqlSelectQueryCallback(Hashtable newNameMapping)
    {
      super(newNameMapping);
    }


    public DB2400SqlSelectQueryCallback(Map newNameMapping, Map newTypeMapping)
    {
        super(newNameMapping, newTypeMapping);
    }
    
    
    public String buildValue(IValue value) throws QueryException
    {
        // This needs a non-null value string, since indexOf is called on it; only text containing
        // an apostrophe goes through the inherited makeQuerySafeValue.
        String s = value.getValueString();
        if (s.indexOf("'") != -1) {
            s = makeQuerySafeValue(s);
        }

        // determine the data type
        int dataType = value.getDataType();

        // if the typeMapping exists then use type mapping if exists
        // this is used mostly for XML type processing
        if (typeMapping != null) {
            // DATATYPE_UNKNOWN means the value has no type, so try the typeMapping
            if (dataType == Constants.DATATYPE_UNKNOWN) {
                String propertyName = value.getPropertyName();
                if (propertyName != null) {
                    Object o = typeMapping.get(propertyName);
                    if (o != null && o instanceof java.lang.Integer) {
                        // The fallback applies only while the type is still unknown and a property
                        // name is set; a missing or non-Integer map entry keeps DATATYPE_UNKNOWN.
                        dataType = (Integer)o;
                    }
                }
            }
        }

        switch (dataType) {

            // These types, including an unresolved unknown type, leave the text unquoted, so a
            // number such as 3.5 is emitted as 3.5.
            case Constants.DATATYPE_UNKNOWN:
            case java.sql.Types.NULL:
            case java.sql.Types.BIGINT:
            case java.sql.Types.DECIMAL:
            case java.sql.Types.DOUBLE:
            case java.sql.Types.FLOAT:
            case java.sql.Types.INTEGER:
            case java.sql.Types.NUMERIC:
            case java.sql.Types.REAL:
            case java.sql.Types.SMALLINT:
            case java.sql.Types.TINYINT:
                break;

            case java.sql.Types.CHAR:
            case java.sql.Types.LONGVARCHAR:
            case java.sql.Types.VARCHAR:
            case java. sql.Types.DATE:
            case java. sql.Types.TIME:
                 // Text, date and time types get single quotes around the possibly escaped string,
                 // so abc becomes 'abc'.
                 s = "'" + s + "'";
                 break;

            case java. sql.Types.TIMESTAMP:
                 String s1 = s.trim(); // remove surrounding whitespace

                 // Colons become dots and the date/time space becomes a dash after trimming, so
                 // YYYY-MM-DD HH:MM:SS is emitted as 'YYYY-MM-DD-HH.MM.SS'.
                 s1 = s1.replace(':', '.');
                 s1 = s1.replace(' ', '-');
                 s = "'" + s1 + "'";
                 break;

            // Any type not listed above, such as BLOB, is refused with DATATYPE_NOT_SUPPORTED.
            default:
                 throw new QueryException("Data type not supported.",
                                                     QueryException.DATATYPE_NOT_SUPPORTED);
        }

        return s;
    }
}
