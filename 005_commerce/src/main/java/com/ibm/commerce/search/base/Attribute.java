package com.ibm.commerce.search.base;

import java.util.Enumeration;
import java.util.Vector;

/************************************************************************
 * <code>Attribute</code> contains an attrName, the operation, and a
 * value or list of values.
 *
 *
 */

public class Attribute
{
        private static final String COPYRIGHT = "(c) Copyright Example Vendor 2000,2001";
        /*
        ** attrName          - meta data about an attribute of this object
        ** isUppercase                - uppercase the attribute indicator
        ** values             - the value(s) if any provided with this attribute
        ** operator               - the operation code
        */
        private AttributeInfo metaData;
        private Object values[];
        private Operator operator;
        private boolean isUppercase = false;

        private java.util.Vector                specialChr = new java.util.Vector();
        boolean isValueChanged  = false;

        /**
         * Constructor for empty attribute
         */
        public Attribute()
        {
                initSplChrVec();
        }

        /**
         * Construct an <code>Attribute</code> with an attribute object.
     * This constructor is only added for compatibility mode.
         * @param attrInfo  an attribute object.
         */
        public Attribute(AttributeInfo attrInfo)
        {
                metaData = attrInfo;

                initSplChrVec();
        }

        /**
         * Construct an <code>Attribute</code> with an attribute object,
     * and operator. (This is used for null predicate.)
         * @param attrInfo  an attribute object.
         * @param op the operator code.
         */
    public Attribute(AttributeInfo attrInfo, Operator op)
        {
                metaData = attrInfo;
                operator = op;
                values = null;

                initSplChrVec();
        }
        /**
         * Construct an <code>Attribute</code> with an attribute object,
     * an operator, and an object.
         * @param attrInfo  an attribute object.
         * @param op the operator code.
         * @param value the object.
         */
        public Attribute(AttributeInfo attrInfo, Operator op, Object value)
        {
                metaData = attrInfo;
                operator = op;
                values = new Object[1];
                values[0] = value;

                initSplChrVec();
        }

        /**
         * Construct an <code>Attribute</code> with an attribute object,
     * an operator, and an object array.
         * @param attrInfo  an attribute object.
         * @param op the operator code.
         * @param obj the object array.
         */
        public Attribute(AttributeInfo attrInfo, Operator op, Object obj[])
        {
                metaData = attrInfo;
                operator = op;
                values = obj;

                initSplChrVec();
        }
        
        /** 
         * Internal routine to String touch up for SQL escape character.
         * 1. Add extra escape character to one with existing escape character.
         * 2. Add escape character to special character for SQL.
         * '%' or '_' if it is like operator.
         * @param value the original string value.
         * @return the new string with escape character.
         */
        private String addEscapeChar(String value)
        {
                String newValue         = new String();
                String leadingChr       = new String();
                String nextChr          = null;
                int                     vecPtr          = 1;
                Character       ichar           = (Character)specialChr.elementAt(0);
                int                     index1          = 0;
        int                     index2     = 0;

                // Scan the value for added escape character.
        while (true)
                {
                        // each special character is searched from the start of the value
                        index1 = value.indexOf(ichar.charValue(), 0);

                        if (index1 != -1)
                        {
                                Character       echar           = null;

                                while ((index2 = value.indexOf(ichar.charValue(), index1)) != -1)
                                {
                                // For the prepostioning of escape character, check if the escape
                                // character is needed. (for repeated special character)
                                        if ((echar=getEscapeChr(ichar)) != null)
                                        {
                                                isValueChanged = true;

                                                leadingChr = value.substring(0, index2);
                                                nextChr = value.substring(index2, value.length());

                                                newValue = leadingChr + nextChr;

                                                leadingChr = newValue.substring(0, index2);
                                                nextChr    = newValue.substring(index2, newValue.length());

                                                leadingChr += echar;
                                                value = leadingChr + nextChr;

                                // skip the inserted escape char
                                                index1 = index2 + 2;
                                        }
                                        else
                                                index1 = index2 + 1;
                                }
                        }
                        else
                        {
                                if (specialChr.size() > vecPtr)
                                {
                                        ichar = new Character((Character)specialChr.elementAt(vecPtr++));
                                        continue;
                                }
                                else
                                        break;
                        }
                        if (specialChr.size() > vecPtr)
                                ichar = new Character((Character)specialChr.elementAt(vecPtr++));
                        else
                                break;
                }
                return value;
        }

    /**
     * Return meta data for this attribute.
     * @return AttributeInfo an <code>AttributeInfo</code>
     */
    public AttributeInfo getAttributeInfo()
    {
        return metaData;
    }
        
        /**
         * Internal routine that return the corresponding required escape character
     * according to an special character.
         * @param vIchar the special character for check.
         * @return Character if an leading escape character is required
     * returns right escape character. Otherwise returns <code>null.</code>
         */
        private Character getEscapeChr(Character vIchar)
        {
                Character rtnChr = null;
        
                // Check if an leading escape character is required
                // for operator with the leading escape character
                if ((operator.equals(Operator.leftlike) ||
                        operator.equals(Operator.notleftlike) ||
                        operator.equals(Operator.rightlike) ||
                        operator.equals(Operator.notrightlike) ||
                        operator.equals(Operator.like) ||
                        operator.equals(Operator.notlike)) &&
                        (vIchar.equals(new Character('%')) ||
                        vIchar.equals(new Character('_')) ||
                        vIchar.equals(new Character('\\')))
                   )
                        rtnChr = new Character('\\');

                if (vIchar.equals(new Character('\'')))
                        rtnChr = new Character('\'');
                return rtnChr;
        }

    /**
     * Return the comparison operator for this attribute.
     * @return Operator a comparison operator.
     */
    public Operator getOperator()
    {
        return operator;
    }

        /**
         * Internal routine that returns the the column information
     * required for this attribute.
         * @return Enumeration a set of column information.
         */
        public Enumeration getTableInfos()
        {
                if (isDisabled() == true)
                        return null;

                Vector         colByAttr = new Vector();

                colByAttr.addElement(metaData.getTableInfo());

                if (isSingleValue())
                {
                        if (values[0] instanceof AttributeInfo)
                                colByAttr.addElement(((AttributeInfo)values[0]).getTableInfo());

                        if (values[0] instanceof Predicate)
                        {
                                Enumeration tiEnum = ((Predicate)values[0]).getTableInfos();
                                while (tiEnum != null && tiEnum.hasMoreElements())
                                {
                                        TableInfo ti = (TableInfo)tiEnum.nextElement();

                                        colByAttr.addElement(ti);
                                }
                        }
                }
                if (colByAttr.size() == 0)
                        return null;

                return colByAttr.elements();
        }

    /**
     * Return value for this attribute. This routine is added for
     * compatibility only.
     * @return Object an <code>object</code>
     */
    public Object getValue()
    {
                return values[0];
    }

    /**
     * Return an object array for this attribute.
     * @return Object array an <code>object</code> array
     */
    public Object[] getValues()
    {
                return values;
    }

        /**
         * Internal routine that initialize the vector of special characters.
         */
        private void initSplChrVec()
        {
                specialChr.addElement(new Character('\\'));
                specialChr.addElement(new Character('%'));
                specialChr.addElement(new Character('_'));
                specialChr.addElement(new Character('\''));
        }

        /**
         * Test if this attribute is disabled.
         * The attribute is disabled if operator(except for isnull
     * and isnotnull) is not there and value is null.
         * @return boolean true if disabled
     */
    public boolean isDisabled()
    {
                if (values == null)
                {
                        if (!operator.equals(Operator.isnull) &&
                                !operator.equals(Operator.isnotnull))
                        {
                                return true;
                        }
                }
                return false;
    }

    /**
     * Check for uppercase qualifier
     * @return boolean true if it uses UPPER function
     */
    public boolean isIsUppercase()
    {
        return isUppercase;
    }

    /**
     * Check for single value operation. This routine is added for
     * compatibility only.
     * @return boolean true if there is one value.
     */
    public boolean isSingleValue()
    {
                if (values == null)
                        return false;

                if (values.length == 1)
                        return true;
                else
                        return false;
    }

    /**
     * Set the comparison operator for this attribute.
     * @param op the comparison operator.
     */
    public void setOperator(Operator op)
    {
        operator = op;
    }

    /**
     * Set an UPPER function qualifier for this attribute.
     * @param isUppercaseFlag true to wrap the attribute in the UPPER function.
     */
    public void setUppercaseQualifier(boolean isUppercaseFlag)
    {
        isUppercase = isUppercaseFlag;
    }

    /**
     * To set the value for this attribute. This routine is added for
     * compatibility only. Use <code>setValues</code>, instead.
     * @param newValue new value(s).
     */
    public void setValue( Object newValue )
    {
                values = new Object[1];
                values[0] = newValue;
    }

    /**
     * To set an object array for this attribute.
     * @param newValue new value.
     */
    public void setValues( Object[] newValue )
    {
                values = newValue;
    }
        
        /**
         * Internal routine that returns a well formed sql String. If needed,
     * leading special characters are added according to the <code>Operator</code>.
     * Commonly, <code>like</code>, <code>leftlike</code> and <code>rightlike</code>
     * may require extra escape characters.
     * A well formed String is also conform to reserved words in Database, and
     * modified from original (the data and operator from user).
         * @param value the original string value.
         * @return the well formed string with escape character.
         */
        public String sqlFormat(String value)
        {
                String newValue         = new String();

        // Compatible to compatibility mode ...
        // (Use application to check data type outside this api.)
                if (metaData.getSQLType() == 0)
                {
            if (operator == Operator.in || operator == Operator.notin)
                return "(" + value + ")";
            else
            return value;
                }
        
        // Do well formed sql String
                newValue = addEscapeChar(value);
        
                if (isValueChanged == true)
                {
                        if (operator.equals(Operator.leftlike) ||
                    operator.equals(Operator.notleftlike))
                        {
                                return "'" + newValue + "%'" + " ESCAPE '\\'";
                        }
                        if (operator.equals(Operator.rightlike) ||
                    operator.equals(Operator.notrightlike))
                        {
                                return "'%" + newValue + "'" + " ESCAPE '\\'";
                        }
                        if (operator.equals(Operator.like) ||
                         operator.equals(Operator.notlike))
                        {
                        return "'%" + newValue + "%'" + " ESCAPE '\\'";
                        }
               }
                else
                {
                        if (operator.equals(Operator.leftlike) ||
                                operator.equals(Operator.notleftlike))
                        {
                                return "'" + newValue + "%'";
                        }
                        if (operator.equals(Operator.rightlike) ||
                                operator.equals(Operator.notrightlike))
                        {
                                return "'%" + newValue + "'";
                        }
                        if (operator.equals(Operator.like) ||
                         operator.equals(Operator.notlike))
                        {
                        return "'%" + newValue + "%'";
                        }
                }
                return "'" + newValue + "'";
        }

        /**
         * Returns the description of the <code>Attribute</code> object.
         * @return an <code>Attribute</code> description.
         */
    public String toString()
    {
                StringBuffer buffer = new StringBuffer();

                if (isUppercase)
                        buffer.append("upper(").append(metaData.toString()).append(")");
                else
                        buffer.append(metaData.toString());

                buffer.append(operator.toString());

                if (values == null)
                {
                        if (operator.equals(Operator.isnull)||
                                operator.equals(Operator.isnotnull))
                        {
                                return buffer.toString();
                        }
                        else
                                return " ";
                }

                if (!isSingleValue())
                {
                        boolean first = true;
                        buffer.append("(");
                        for (int i = 0; i < values.length; i++)
                        {
                                if (first == false)
                                        buffer.append(", ");

                                if (values[i] instanceof String)
                                {
                                        if (isUppercase)
                                                buffer.append(sqlFormat(values[i].toString().toUpperCase()));
                                        else
                                                buffer.append(sqlFormat(values[i].toString()));
                                }
                                else
                                        buffer.append(String.valueOf(values[i]));
                                first = false;
                        }
                        buffer.append(")");
                }
                else
                {
                        if (values[0] instanceof String)
                        {
                                if (isUppercase)
                                        buffer.append(sqlFormat(values[0].toString().toUpperCase()));
                                else
                                        buffer.append(sqlFormat(values[0].toString()));
                        }
                        else
                                buffer.append("(").append(values[0].toString()).append(")");
                }
                return buffer.toString();
    }
}
