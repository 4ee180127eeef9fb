package com.ibm.websphere.query.callbacks;

import com.ibm.websphere.query.base.Constants;
import com.ibm.websphere.query.base.IAttribute;
import com.ibm.websphere.query.base.IOperator;
import com.ibm.websphere.query.base.IPredicate;
import com.ibm.websphere.query.base.IQuery;
import com.ibm.websphere.query.base.ISelectQuery;
import com.ibm.websphere.query.base.ISelectQueryCallback;
import com.ibm.websphere.query.base.IValue;
import com.ibm.websphere.query.base.PredicateBase;
import com.ibm.websphere.query.base.QueryException;

import java.util.Hashtable;
import java.util.Map;

/*******************************************************************************
 * Responds to call back, providing the specific Simple Query implementation
 * 
 * @see com.ibm.websphere.query.base.ISelectQueryCallback
 ******************************************************************************/
public class CmQueryCallback
  extends SqlSelectQueryCallback
  implements ISelectQueryCallback
{
    private Map propertyColumnMap;
    private Map propertyTypeMap;

    public CmQueryCallback()
    {
    }
    

    /*******************************************************************************
     * Constructor for specific property column name mapping
     ******************************************************************************/    
    public CmQueryCallback(Hashtable propertyColumnMap)
    {
        super(propertyColumnMap);
        this.propertyColumnMap = propertyColumnMap;
    }


    public CmQueryCallback(Map propertyColumnMap, Map propertyTypeMap)
    {
        super(propertyColumnMap, propertyTypeMap);
        this.propertyColumnMap = propertyColumnMap;
        this.propertyTypeMap   = propertyTypeMap;
    }
    
    
    /*******************************************************************************
     * Method buildAttribute.
     * @param attribute
     * @return String
     * @throws QueryException
     ******************************************************************************/
    public String buildAttribute(IAttribute attribute)
        throws QueryException
    {
        String s = super.buildAttribute(attribute);
        
        // remove escape characters put in by SqlSelectQueryCallback
        s = s.replace('\'', ' ');
        s = s.trim();
        
        String sNew = (propertyColumnMap != null) ? (String)propertyColumnMap.get(s) : null;
        if (sNew != null) {
            s = sNew;
        }
        
        // ensure the simple query property names start with the '@' char
        s = "@" + s;

        return s;
    }
    
    
    /*******************************************************************************
     * Method buildOperator.
     * @param operator
     * @return String
     * @throws QueryException
     ******************************************************************************/
    public String buildOperator(IOperator operator)
        throws QueryException
    {
        String s = super.buildOperator(operator);
        
        if (s.equals("==")) {
            s = "=";
        }

        if (s.equals("IS")) {
            s = "=";
        }

        if (s.equals("IS NOT")) {
            s = "!=";
        }
        
        if (s.equals("DESC")) {
            s = "DESCENDING";
        }
        else if (s.equals("ASC")) {
            s = "ASCENDING";
        }

        return s;
     }
     
     
     public String buildOrderBy(ISelectQuery selectQuery) 
        throws QueryException
     {
        String s = super.buildOrderBy(selectQuery);
        
        // simple query does not understand ORDER BY, it uses SORTBY (...)
        if (s.startsWith("ORDER BY")) {
            s = s.substring(9); // remove "ORDER BY"
            s = "SORTBY (" + s; // add "SORTBY ("
            s = s + ")"; // add ")"
        }

        return s;
     }

    public String buildPredicate(IPredicate predicate) 
        throws QueryException
    {
        String s = "";
        IOperator o = predicate.getOperator();
        
        PredicateBase[] pb = predicate.getPredicateBases();
        for (int i=0; i<pb.length; i++) {
            if (i > 0) {
               // For multiple predicates in simple query,
               // brackets are required around the original predicate.
               s = "(" + s + ")";
               s = s + " " + o.buildString(this) + " ";
             }
    
            s = s + "("+ pb[i].buildString(this) + ")";
          }
    
          return s;
     }


    public String buildPredicate(IQuery query) 
        throws QueryException
    {
        String s = "";
        PredicateBase pb = query.getPredicate();
        if(pb != null)
        {
            s = pb.buildString(this);
        }

        return s;
    }
    
    
    public String buildValue(IValue value) 
        throws QueryException
    {
        String s = super.buildValue(value);
        
        // determine the data type
        int dataType = value.getDataType();

        // if the type map exists then use type mapping if exists
        // this is used mostly for XML type processing
        if (typeMapping != null) {
            // DATATYPE_UNKNOWN means the value has no type, so try the typeMapping
            if (dataType == Constants.DATATYPE_UNKNOWN) {
                String propertyName = value.getPropertyName();
                if (propertyName != null) {
                    Object o = typeMapping.get(propertyName);
                    if (o != null && o instanceof java.lang.Integer) {
                        dataType = (Integer)o;
                    }
                }
            }
        }

        // for simple query time values use '.' instead of ':'
        if (dataType == java. sql.Types.TIME)
        {
           s = s.replace(':', '.');
        }
        
        // Simple query uses double quotes
        s = s.replace('\'', '"');
    
        // String indicating null is simply ""
        if (s.equalsIgnoreCase("NULL"))
        {
            s = "\"\"";
        }
        
        return s;
    }
}
