package com.ibm.websphere.query.base;

/*******************************************************************************
 * A object that represents an value specified in a condition.
 ******************************************************************************/
 
public class Value
  implements IValue
{
    private static final String copyright  = "Licensed Materials - Property of Example Corp\n\n" +
                                             "5724-B88\n\n" + 
                                             "© Copyright Example Corp.  2001, 2002"; 

    private String              valueString = ""; // INTERNAL The Value in Literal String Form
    private int                 dataType    = Constants.DATATYPE_UNKNOWN; // INTERNAL java.sql.Types value for the data type of the valueString, DATATYPE_UNKNOWN if none
    private String              propertyName = null;
         
    public Value()
    {
         
    }


    public Value(String newValueString)
    {
        valueString = newValueString;
    }
    
    public Value(String newValueString, int newDataType)
    {
      valueString = newValueString;
      dataType    = newDataType;
    }


    public Value(String newValueString, String newPropertyName)
    {
        valueString = newValueString;
        propertyName = newPropertyName;
    }

  
    /*******************************************************************************
     * Create a string from this Value
     * 
     * @param builder The builder to use
     * @return The query string to execute this Value
     * 
     * @throw QueryException if the Value cannot be created
     ******************************************************************************/
    public String buildString(ISelectQueryCallback builder) throws QueryException
    {
        return builder.buildValue(this);
    }
  
  
    public boolean equals(Object o)
    {
        boolean eq = true;
        if (o instanceof Value) {
            Value v = (Value)o;
            if (valueString != null) {
                eq = valueString.equals(v.valueString);
            }
            else {
                eq = (v.valueString == null);
            }
            if (eq) {
                eq = dataType == v.dataType;
            }
        }
        else {
            eq = false;
        }
        return eq;
    }
    
  
    /*******************************************************************************
     * Method getDataType.
     * @return int
     ******************************************************************************/
    public int getDataType()
    {
        return dataType;
    }


    /*******************************************************************************
     * Method getValueString.
     * @return String
     ******************************************************************************/
    public String getValueString()
    {
        return valueString;
    }
  
  
    /*******************************************************************************
     * Method getPropertyName.
     * @return String
     ******************************************************************************/
    public String getPropertyName()
    {
        return propertyName;
    }
  
  
    public int hashCode()
    {
        int hashCode = 0;
        if (valueString != null) {
            hashCode = valueString.hashCode();
        }
        hashCode = (hashCode*37) + dataType;
        return hashCode;
    }
  
  
    /*******************************************************************************
     * Method setDataType.
     * @param newDataType
     ******************************************************************************/
    public void setDataType(int newDataType) 
    {
        dataType = newDataType;
    }


    /*******************************************************************************
     * Method setValueString.
     * @param newValueString
     ******************************************************************************/
    public void setValueString(String newValueString) 
    {
        valueString = newValueString;
    }
  
  
    /*******************************************************************************
     * Method setPropertyName.
     * @param newPropertyName
     ******************************************************************************/
    public void setPropertyName(String newPropertyName)
    {
        propertyName = newPropertyName;
    }

}
